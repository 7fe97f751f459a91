/*
 * Binds each DataNews to a news_row view: the title, the view and like counts with their words,
 * and the image through Methods.GlideImageSimple, which hides the row's progress bar when loading
 * ends. The click listener captures the bound item, so a tap hands that item's fields to
 * SingleNewsActivity.
 */
package com.weldevio.morningmantra.News;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.Methods;
import com.weldevio.morningmantra.R;

import java.util.List;

/**
 * Lists news items. Tapping a row opens SingleNewsActivity with that item's fields as extras.
 */
public class AdapterNews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<DataNews> data;

    /**
     * Keeps the list it is given rather than a copy, so changes the caller makes show once the
     * adapter is notified.
     */
    public AdapterNews(Context context, List<DataNews> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row itself.
        return new MyHolder(inflater.inflate(R.layout.news_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        MyHolder myHolder = (MyHolder) viewholder;
        final DataNews current = data.get(position);
        myHolder.textTitle.setText(current.name);
        // The numbers are joined to fixed words as they stand, e.g. 12 shows "12 views".
        myHolder.textViews.setText(current.views + " views");
        myHolder.textLikes.setText(current.likes + " likes");
        Methods.GlideImageSimple(myHolder.imageNews, current.image, context, myHolder.progressBar);
        // A new listener is set on every bind, replacing the one left from the row's previous
        // item, so a recycled row opens the item it now shows.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys must match the ones SingleNewsActivity reads.
                Intent i = new Intent(context, SingleNewsActivity.class);
                i.putExtra("id", current.id);
                i.putExtra("name", current.name);
                i.putExtra("image", current.image);
                i.putExtra("views", current.views);
                i.putExtra("likes", current.likes);
                i.putExtra("meaning", current.meaning);
                // The time field is sent under the key "timestamp", not "time".
                i.putExtra("timestamp", current.time);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated row so that each bind only sets them.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView textTitle, textViews, textLikes;
        ImageView imageNews;
        ProgressBar progressBar;

        public MyHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.aartiTitle);
            imageNews = itemView.findViewById(R.id.aartiImages);
            progressBar = itemView.findViewById(R.id.progressbar_life);
            textViews = itemView.findViewById(R.id.message_views);
            textLikes = itemView.findViewById(R.id.message_likes);
        }
    }
}
