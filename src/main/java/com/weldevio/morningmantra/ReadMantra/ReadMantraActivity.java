/*
 * Builds the mantra list from two string-array resources, shows it through RecyclerAdapter, and
 * feeds every change in the search field to the adapter's filter, which replaces the list on
 * screen. A button opens FavouriteListActivity.
 */
package com.weldevio.morningmantra.ReadMantra;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.ReadMantra.Adapter.RecyclerAdapter;

import java.util.ArrayList;

/**
 * Lists the mantras to read, with a search field over their titles and a star to keep each one
 * among the favourites.
 */
public class ReadMantraActivity extends AppCompatActivity {

    /**
     * Held as a field so the search listener can reach the adapter's filter.
     */
    RecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_mantra);

        // Entry i of the titles goes with entry i of the texts.
        String[] titles = getResources().getStringArray(R.array.mantra_titles);
        String[] texts = getResources().getStringArray(R.array.mantra_texts);
        ArrayList<Model> words = new ArrayList<>();
        // Loops over the titles, so the texts array needs at least as many entries or this throws
        // ArrayIndexOutOfBoundsException; extra texts are ignored.
        for (int i = 0; i < titles.length; i++) {
            words.add(new Model(titles[i], texts[i]));
        }

        mAdapter = new RecyclerAdapter(this, words);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        EditText search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke with the whole current text, so the list follows the
                // field as typed and clearing it shows all mantras again.
                mAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.my_mantras).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReadMantraActivity.this, FavouriteListActivity.class));
            }
        });
    }
}
