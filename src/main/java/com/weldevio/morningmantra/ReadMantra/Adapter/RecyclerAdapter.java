/*
 * Backs a RecyclerView of Model words where each row shows a title and a star, and the star's
 * state is looked up in the SQLite favourites on every bind. Tapping a row writes the word's title
 * and text to the "spMantra" shared preferences and then starts WordActivity with an intent that
 * carries no extras. Tapping the star adds the word through DBSQLiteHandler or removes it, and a
 * snackbar offers to undo an add. Filtering goes to one CustomFilter built over filterList that
 * also holds a reference back to this adapter.
 */
package com.weldevio.morningmantra.ReadMantra.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.ReadMantra.DBSQLiteHandler;
import com.weldevio.morningmantra.ReadMantra.Model;
import com.weldevio.morningmantra.ReadMantra.WordActivity;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemsViewHolder> implements Filterable {
    private Context mContext;
    /**
     * Only wordsList is read by binding and counting, so a filter has to reassign or change
     * wordsList for the visible rows to change.
     */
    public ArrayList<Model> filterList;
    public CustomFilter filter;
    public ArrayList<Model> wordsList;
    private DBSQLiteHandler dbHandler;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    public RecyclerAdapter(Context context, ArrayList<Model> words) {
        this.wordsList = words;
        this.mContext = context;
        dbHandler = new DBSQLiteHandler(mContext);
        // Both lists start as the same ArrayList object passed in, so a change made through one
        // field shows through the other until one of the fields is reassigned.
        this.filterList = words;
    }

    @NonNull
    @Override
    public ItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflates the row layout for the viewholder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);
        return new ItemsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ItemsViewHolder holder, int position) {

        // The bound Model is kept on the holder so that the snackbar's undo can check whether this
        // row has since been rebound to another word.
        holder.wordMapper = wordsList.get(position);
        //Binds our data to our items
        holder.txtViewWord.setText(holder.wordMapper.getTitle());

        //If the item is already in the database, shows the filled star

        if (checkFavouriteItem(holder.wordMapper)) {
            // Binding sets all three of background, tag and starred, because the star's click
            // handler decides between add and remove from the tag and the flag together.
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_favourite_filled, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, 24, 24);
            }
            holder.imgButtonFavourite.setBackground(drawable);
            holder.imgButtonFavourite.setTag("filled");
            holder.starred = true;
        } else {
            Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.ic_favourite, null);
            if (drawable != null) {
                drawable.setBounds(0, 0, 24, 24);
            }
            holder.imgButtonFavourite.setBackground(drawable);
            holder.imgButtonFavourite.setTag("empty");
            holder.starred = false;
        }

    }

    @Override
    public int getItemCount() {
        return wordsList.size();
    }


    @Override
    public Filter getFilter() {
        // The filter is created on the first call and then reused, so it keeps the filterList
        // reference it was given at that point even if the field is reassigned later.
        if (filter == null) {
            filter = new CustomFilter(filterList, this);
        }

        return filter;
    }


    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView txtViewWord;
        TextView txtViewAnt;
        TextView txtViewEng;
        ImageButton imgButtonFavourite;
        Model wordMapper;
        boolean starred = false;
        public ItemsViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewID);
            txtViewWord = itemView.findViewById(R.id.txtView_Word);
            txtViewEng = itemView.findViewById(R.id.txtView_Eng);
            imgButtonFavourite = itemView.findViewById(R.id.imgButton_Favourite);
            //OnClick on the row opens the item at the current adapter position
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen word reaches the next screen only through these preference keys,
                    // so WordActivity must read "title" and "text" from "spMantra".
                    mSharedPreferences = mContext.getSharedPreferences("spMantra", Context.MODE_PRIVATE);
                    mEditor = mSharedPreferences.edit();
                    mEditor.putString("title", wordsList.get(getAdapterPosition()).getTitle());
                    mEditor.putString("text", wordsList.get(getAdapterPosition()).getText());
                    mEditor.apply();
                    Intent intent = new Intent(mContext, WordActivity.class);
                    // This flag is needed because mContext may not be an Activity, and starting an
                    // activity from a non-Activity context without a new task throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);


                }
            });
            //Stars the item to db
            imgButtonFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The word is added only when the tag is "empty" and starred is false; any
                    // other combination, including a mismatched tag and flag, takes the removal
                    // branch.
                    if (imgButtonFavourite.getTag().toString().equalsIgnoreCase("empty") && !starred) {
                        // add to db

                        final Model word = wordsList.get(getAdapterPosition());
                        // The word is captured as a final local so the undo removes this exact
                        // word even if the row has scrolled and been rebound by then.
                        dbHandler.addWord(word);
                        imgButtonFavourite.setTag("filled");
                        Drawable drawable = ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_favourite_filled, null);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 24, 24);
                        }
                        imgButtonFavourite.setBackground(drawable);
                        Snackbar.make(view, "Added to Favorites", Snackbar.LENGTH_LONG)
                                .setAction("Remove", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Removes the word starred above. The star changes only
                                        // if this holder still shows that word.
                                        dbHandler.removeWord(word);
                                        // Removal from the database always happens, but the star
                                        // is reset only when wordMapper is the same object as the
                                        // captured word, compared by reference. The undo sets
                                        // starred to false directly instead of toggling it.
                                        if (wordMapper != word) return;
                                        Drawable drawable = ResourcesCompat.getDrawable(v.getResources(), R.drawable.ic_favourite, null);
                                        if (drawable != null) {
                                            drawable.setBounds(0, 0, 24, 24);
                                        }
                                        imgButtonFavourite.setBackground(drawable);
                                        imgButtonFavourite.setTag("empty");
                                        starred = false;
                                    }
                                })
                                .show();
                    } else {
                        //removes from db

                        dbHandler.removeWord(wordsList.get(getAdapterPosition()));
                        imgButtonFavourite.setTag("empty");
                        Drawable drawable = ResourcesCompat.getDrawable(view.getResources(), R.drawable.ic_favourite, null);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, 24, 24);
                        }
                        imgButtonFavourite.setBackground(drawable);
                    }

                    // Both branches rely on this toggle. For example, an add turns starred from
                    // false to true, and a later tap then takes the removal branch.
                    starred = !starred;

                }
            });



        }
    }

    public boolean checkFavouriteItem(Model checkItem) {
        // Every stored favourite is read on each call, which runs once per bind. Titles are
        // compared with equals, so two words with the same title count as one favourite, and a
        // null list from the handler counts as no favourites.
        ArrayList<Model> words = dbHandler.getWords();
        if (words == null) return false;
        boolean check = false;
        for (Model item : words) {
            if (item.getTitle().equals(checkItem.getTitle())) {
                check = true;
                break;
            }
        }
        return check;
    }
}
