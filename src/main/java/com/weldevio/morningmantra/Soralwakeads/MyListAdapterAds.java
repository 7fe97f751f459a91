/*
 * Holds the array as given, and its length sets the row count. Each bind sets the row_name text
 * and the row_image drawable from the entry at that position.
 */
package com.weldevio.morningmantra.Soralwakeads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.R;

/**
 * Shows each listed app's image and name, in the order of the array.
 */
public class MyListAdapterAds extends RecyclerView.Adapter<MyListAdapterAds.ViewHolder> {
    private MyListData[] listdata;

    public MyListAdapterAds(MyListData[] listdata) {
        this.listdata = listdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // image_row is the same row layout the home screen's categories use, with row_image and
        // row_name.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_row, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(listdata[position].getDescription());
        // setImageResource decodes the drawable on the UI thread while the row binds.
        holder.imageView.setImageResource(listdata[position].getImgId());
    }

    @Override
    public int getItemCount() {
        return listdata.length;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it looks up its two views once per
     * inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.row_image);
            textView = itemView.findViewById(R.id.row_name);
        }
    }
}
