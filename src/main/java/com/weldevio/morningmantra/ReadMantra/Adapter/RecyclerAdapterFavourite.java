/*
 * Shows each Model's title in the platform's simple_list_item_1 row and reports taps to a
 * ClickListener with the row position. The holder reads the listener field when a click happens,
 * so setListener takes effect for rows already on screen.
 */
package com.weldevio.morningmantra.ReadMantra.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.ReadMantra.Model;

import java.util.List;

/**
 * Lists the favourite mantras by title. A row tap goes to the listener with the row's position.
 */
public class RecyclerAdapterFavourite extends RecyclerView.Adapter<RecyclerAdapterFavourite.ItemsViewHolder> {

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    private ClickListener listener;
    private List<Model> wordsList;

    public RecyclerAdapterFavourite(android.content.Context context, ClickListener listener, List<Model> words) {
        this.listener = listener;
        this.wordsList = words;
    }

    /**
     * Applies at once to every row, shown or not, since clicks read this field when they happen.
     */
    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ItemsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemsViewHolder holder, int position) {
        // Only the title is shown; the mantra text is not.
        holder.txtViewWord.setText(wordsList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        TextView txtViewWord;

        /**
         * The click listener is set once per holder, not on each bind, so it asks for the position
         * at click time to report the row the holder shows then.
         */
        public ItemsViewHolder(@NonNull View itemView) {
            super(itemView);
            txtViewWord = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.itemClicked(v, getAdapterPosition());
                }
            });
        }
    }
}
