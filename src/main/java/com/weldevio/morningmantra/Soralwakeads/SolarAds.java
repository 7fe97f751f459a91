/*
 * Shows five fixed entries, each a title with a drawable, in a vertical RecyclerView. The entries
 * are shuffled into random order each time the activity is created, and MyListAdapterAds receives
 * the array only after that shuffle.
 */
package com.weldevio.morningmantra.Soralwakeads;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SolarAds extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solarads_activity);
        MyListData[] myListData = new MyListData[]{
                new MyListData("CPU ZX", R.drawable.cpuzxlogo),
                new MyListData("Fast Status Downloader", R.drawable.statuslogo),
                new MyListData("Voice Recorder", R.drawable.voixologo),
                new MyListData("Shri Hanuman Chalisa", R.drawable.godhanuman),
                new MyListData("Ram Raksha Stotram", R.drawable.shriramlogo),
        };

        RecyclerView recyclerView=findViewById(R.id.recyclerView);

        // the list view is backed by the array, so this shuffles myListData itself
        List<MyListData> shuffleList = Arrays.asList(myListData);
        Collections.shuffle(shuffleList);

        MyListAdapterAds adapter=new MyListAdapterAds(myListData);
        // Declares that item changes never change the list's own size, so the list can skip
        // re-measuring itself when its contents change.
        recyclerView.setHasFixedSize(true);
        // here we have defined the Adapter class and passed the myListData to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
