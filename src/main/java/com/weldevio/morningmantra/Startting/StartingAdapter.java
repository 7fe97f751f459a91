/*
 * Fills each image_row with a category name and picture taken from two parallel lists of resource
 * ids. On a tap it picks the screen to start by comparing the name's string id. The lists are raw
 * ArrayLists, so each entry is cast to int when bound, and an entry that is not an Integer fails
 * there.
 */
package com.weldevio.morningmantra.Startting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.News.NewsActivity;
import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.ReadMantra.ReadMantraActivity;
import com.weldevio.morningmantra.Silence.SilenceActivity;
import com.weldevio.morningmantra.Strota.StrotaActivity;

import java.util.ArrayList;

/**
 * The home screen's categories: entry i of names (string ids) goes with entry i of images
 * (drawable ids). Tapping one opens its screen.
 */
public class StartingAdapter extends RecyclerView.Adapter<StartingAdapter.MyViewHolder> {

    /**
     * The row count comes from categoryNames alone, so categoryImages needs at least as many
     * entries.
     */
    ArrayList categoryNames;
    ArrayList categoryImages;
    Context context;

    public StartingAdapter(Context context, ArrayList categoryNames, ArrayList categoryImages) {
        this.context = context;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The click compares the string id, not the shown text, so the choice of screen does not
        // depend on the language.
        final int name = (int) categoryNames.get(position);
        holder.name.setText(name);
        holder.image.setImageResource((int) categoryImages.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Class<?> screen;
                // Three ids map to their own screens; any other name id, such as a fourth
                // category, opens StrotaActivity.
                switch (name) {
                    case R.string.mantra_str:
                        screen = ReadMantraActivity.class;
                        break;
                    case R.string.medit_str:
                        screen = SilenceActivity.class;
                        break;
                    case R.string.life_str:
                        screen = NewsActivity.class;
                        break;
                    default:
                        screen = StrotaActivity.class;
                }
                // Started from the context given to the adapter, not from the clicked view.
                context.startActivity(new Intent(context, screen));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.row_name);
            image = itemView.findViewById(R.id.row_image);
        }
    }
}
