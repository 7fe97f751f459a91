/*
 * Lists the mantras saved in the local SQLite table and opens one when tapped. onCreate reads
 * every row once through DBSQLiteHandler and builds the adapter. onResume runs after onCreate and
 * again on each return; it attaches the listener and the adapter. A tap passes the chosen title
 * and text to WordActivity through the spMantra preferences, not through intent extras.
 */
package com.weldevio.morningmantra.ReadMantra;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.weldevio.morningmantra.Methods;
import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.ReadMantra.Adapter.RecyclerAdapterFavourite;

import java.util.List;

public class FavouriteListActivity extends AppCompatActivity implements RecyclerAdapterFavourite.ClickListener {

    Toolbar mToolBar;

    ReadMantraActivity mObject;

    RecyclerView mRecyclerView;

    SharedPreferences mSharedPreferences;


    SharedPreferences.Editor mEditor;
    RecyclerAdapterFavourite mRecyclerAdapter;
    public List<Model> wordsListFavourite;
    DBSQLiteHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favword_list);

        Methods.ShowFullAds(this);

        mSharedPreferences=getSharedPreferences("spMantra",MODE_PRIVATE);

        mToolBar=findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("My Mantras");

        dbHandler = new DBSQLiteHandler(getApplicationContext());
        // Read only here. onResume reattaches this same list and does not query again.
        wordsListFavourite = dbHandler.getWords();
        if(wordsListFavourite == null) {
            Snackbar.make(findViewById(R.id.favList_Layout), "No favourite - Null", Snackbar.LENGTH_SHORT).show();
        } else {
            // An empty table still gets an adapter below, so onResume has one to attach.
            if(wordsListFavourite.size() == 0) {
                Snackbar.make(findViewById(R.id.favList_Layout), "No favourite - size 0", Snackbar.LENGTH_SHORT).show();
            }
            mRecyclerView=findViewById(R.id.recyclerView);
            if(wordsListFavourite!=null){
                mRecyclerAdapter=new RecyclerAdapterFavourite(getApplicationContext(),FavouriteListActivity.this,wordsListFavourite);
                // The adapter itself is attached in onResume, not here.
                mRecyclerView.setHasFixedSize(true);
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // There is no break, so after finishing, the item still goes to the superclass
            // handler.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void itemClicked(View view, int position) {

        // position indexes wordsListFavourite, the same list the adapter was built with.
        Model model = wordsListFavourite.get(position);
        String title = model.getTitle();
        String txt = model.getText();
        mEditor=mSharedPreferences.edit();
        // The selection travels in these two spMantra keys; the started activity gets no extras.
        mEditor.putString("title",title);
        mEditor.putString("text",txt);
        mEditor.apply();
        Intent intent=new Intent(getApplication(),WordActivity.class);
        startActivity(intent);

    }
    @Override
    public void onResume(){
        // Runs before super.onResume.
        Methods.DetectInternet(FavouriteListActivity.this);
        super.onResume();
        Methods.FullScreenAds(this);
        // Done on every resume, reattaching the same adapter and list built in onCreate.
        mRecyclerAdapter.setListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
