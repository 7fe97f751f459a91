/*
 * Filters the RecyclerAdapter's mantras: performFiltering builds the matching list, and
 * publishResults then swaps it into the adapter and redraws. filterList is the full list kept for
 * every search, so each query starts from all mantras, not from the last result.
 */
package com.weldevio.morningmantra.ReadMantra.Adapter;

import android.widget.Filter;

import com.weldevio.morningmantra.ReadMantra.Model;

import java.util.ArrayList;

/**
 * Keeps the mantras whose title contains the typed text, in any case; an empty text keeps all.
 * The result becomes the adapter's wordsList.
 */
public class CustomFilter extends Filter {

    RecyclerAdapter adapter;
    ArrayList<Model> filterList;

    public CustomFilter(ArrayList<Model> filterList, RecyclerAdapter adapter) {
        this.adapter = adapter;
        this.filterList = filterList;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<Model> filteredModels = new ArrayList<>();
        if (constraint != null && constraint.length() > 0) {
            // Both sides are upper-cased before comparing, so "om" matches "Om Namah".
            String query = constraint.toString().toUpperCase();
            for (Model model : filterList) {
                if (model.getTitle().toUpperCase().contains(query)) {
                    filteredModels.add(model);
                }
            }
        } else {
            // An empty or null query copies the whole list into a new list, which shows all
            // mantras again.
            filteredModels.addAll(filterList);
        }
        results.count = filteredModels.size();
        results.values = filteredModels;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.wordsList = (ArrayList<Model>) results.values;
        adapter.notifyDataSetChanged();
    }
}
