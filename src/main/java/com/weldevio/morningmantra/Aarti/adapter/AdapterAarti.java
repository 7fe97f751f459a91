/*
 * Binds a list of aarti entries to RecyclerView rows, each showing the title and an image loaded
 * through Methods.GlideImageSimple with its own progress bar. Tapping a row starts
 * URLMediaPlayerActivity with that entry's fields as string extras.
 */
package com.weldevio.morningmantra.Aarti.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.Aarti.DataAarti;
import com.weldevio.morningmantra.Aarti.playActivity.URLMediaPlayerActivity;
import com.weldevio.morningmantra.Methods;
import com.weldevio.morningmantra.R;

import java.util.Collections;
import java.util.List;

public class AdapterAarti extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<DataAarti> data = Collections.emptyList();   // Reference of dataAarti for initialize
    DataAarti current;
    int currentPos = 0;


    public AdapterAarti(Context c, List<DataAarti> data) {

        this.context =c;
        inflater = LayoutInflater.from(context);


        // Keeps the caller's list itself rather than a copy, so rows and getItemCount follow later
        // changes once the adapter is notified.
        this.data = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params apply.
        View view = inflater.inflate(R.layout.aarti_row, viewgroup, false);
        return new MyHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int i) {

        final MyHolder myHolder = (MyHolder) viewholder;
        // Final local captured by the click listener, so a tap opens the entry bound to this row;
        // it shadows the field of the same name, which stays unchanged.
        final DataAarti current = data.get(i);
        myHolder.textMantraName.setText(current.aartiTitle);
        Methods.GlideImageSimple(myHolder.imageMantra,current.aartiImage,context,myHolder.progressBars);
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(context, URLMediaPlayerActivity.class);
                i.putExtra("id",current.id);
                i.putExtra("name",current.aartiTitle);
                i.putExtra("image",current.aartiImage);
                i.putExtra("text",current.aartiText);
                // The receiving activity must read these same five keys.
                i.putExtra("url",current.aartiUrl);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView textMantraName;
        TextView textMantra;
        ImageView imageMantra;
        ProgressBar progressBars;
        public MyHolder(View itemView) {
            super(itemView);
            textMantraName = itemView.findViewById(R.id.aartiTitle);
            imageMantra = itemView.findViewById(R.id.aartiImages);
            progressBars=itemView.findViewById(R.id.progressbar_life);
        }
    }
}
