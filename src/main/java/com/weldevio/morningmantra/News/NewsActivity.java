/*
 * Shows a list of news entries fetched from a remote endpoint, in the language saved under key
 * tyas in the MYPREFS preferences. onCreate maps the saved code to a language and calls news_load.
 * Its background task posts that language, and on the main thread the JSON reply is parsed into
 * DataNews objects, appended to the data list and shown through an AdapterNews. The language icon
 * opens a dialog that saves a new code, so that dialog writes what the next onCreate reads.
 */
package com.weldevio.morningmantra.News;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevio.morningmantra.LifeMantra.RequestHandler;
import com.weldevio.morningmantra.Methods;
import com.weldevio.morningmantra.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

    ImageView imageLanguage;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    AdapterNews mAdapter;
    public static final int CONNECTION_TIMEOUT=10000;
    public static final int READ_TIMEOUT=15000;
    int puk = 12+15+4;
    int cod = 30-2;
    /**
     * Every load appends to this list and nothing here clears it, so a second load in the same
     * instance adds its entries after the first.
     */
    List<DataNews> data = new ArrayList<>();
    private String Value;

    @Override
    protected void onCreate(Bundle bundle2) {
        super.onCreate(bundle2);
        setContentView(R.layout.news_activity);
        Methods.ShowFullAds(this);

        imageLanguage = findViewById(R.id.language_change);
        progressBar  = findViewById(R.id.progressBarMsg);

        // The dialog in showChangeLangDialog writes this same file and key, with en or hi.
        SharedPreferences prefs = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
        String languageCode = prefs.getString("tyas", "");

        // An empty string (nothing saved yet) maps to 0 and hi maps to 2, and both load Hindi; en
        // maps to 1. Any other saved string becomes -1, which the second switch has no case for,
        // so no load starts.
        int languageNumber = 0;
        switch (languageCode) {
            case "":
                break;
            case "en":
                languageNumber = 1;
                break;
            case "hi":
                languageNumber = 2;
                break;
            default:
                languageNumber = -1; //default nonzero value
        }

        switch (languageNumber) {
            // no language saved yet
            case 0:
                news_load("hi");
                break;
            case 1:
                news_load("en");
                break;
            case 2:
                news_load("hi");
                break;
        }

        imageLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeLangDialog();
            }
        });

    }

    public void exit_lifemantra(View view) {
        finish();
    }

    public void news_load(String state) {
        // A local class, so it can read state and the activity's fields. Each news_load call
        // builds and runs its own task, so each call sends its own request.
        @SuppressLint("StaticFieldLeak") class AsyncFetch extends AsyncTask<Void, Void, String> {

            private ProgressDialog pdLoading = new ProgressDialog(NewsActivity.this);
            HttpURLConnection conn;
            URL url = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(Void... params) {
                // This map is local to doInBackground. In onPostExecute, data is the activity's
                // list field instead.
                HashMap<String, String> data = new HashMap<>();
                RequestHandler rh = new RequestHandler();
                data.put("lang",state);
                // Runs off the main thread and hands the raw response string to onPostExecute.
                return rh.sendPostRequest("https://news-api.example/mainapi/news.php", data);
            }

            @Override
            protected void onPostExecute(String result) {
                progressBar.setVisibility(View.GONE);
                try {
                    // A body that is not JSON, or that lacks the result array or any of the seven
                    // keys in an entry, throws JSONException and goes to the catch. Entries added
                    // before the failure stay in data.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray arrayList = jsonObject.getJSONArray("result");
                    Log.e("Ye result", result);
                    for (int i = 0; i < arrayList.length(); i++) {
                        JSONObject jSONObject = arrayList.getJSONObject(i);
                        DataNews mlist = new DataNews();
                        mlist.id = jSONObject.getString("id");
                        mlist.image = jSONObject.getString("news_image");
                        mlist.name = jSONObject.getString("news_title");
                        mlist.views = jSONObject.getString("news_views");
                        mlist.likes = jSONObject.getString("news_likes");
                        mlist.time = jSONObject.getString("news_timestamp");
                        mlist.meaning = jSONObject.getString("news_content");
                        data.add(mlist);
                    }
                    // The adapter and layout manager are set only after a full parse, so a failed
                    // load leaves the list without an adapter.
                    recyclerView = findViewById(R.id.mantraList);
                    mAdapter = new AdapterNews(NewsActivity.this, data);
                    LinearLayoutManager llm = new LinearLayoutManager(NewsActivity.this);
                    // Reverse layout puts item 0 at the bottom, so the last array entry appears at
                    // the top.
                    llm.setReverseLayout(true);
                    llm.setStackFromEnd(true);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(llm);
                } catch (JSONException e) {
                    Methods.showAlertDialog(NewsActivity.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
                }
            }
        }
        AsyncFetch af = new AsyncFetch();
        af.execute();
    }

    public void showChangeLangDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.language_dialog, null);
        dialogBuilder.setView(dialogView);

        final Spinner languageSpinner = dialogView.findViewById(R.id.spinner1);

        dialogBuilder.setTitle("Change Language");
        dialogBuilder.setMessage("Select your preferred language.");
        // Spinner position 0 saves en and position 1 saves hi. Both start a load and then recreate
        // the activity, and the new onCreate reads the saved code and loads again. Any other
        // position saves hi and loads without recreating, appending to the current list.
        dialogBuilder.setPositiveButton("Change", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                int position = languageSpinner.getSelectedItemPosition();
                SharedPreferences prefs = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs.edit();
                switch (position) {
                    case 0:
                        editor2.putString("tyas", "en");
                        // apply writes to disk asynchronously but updates the in-memory
                        // preferences at once, so the recreated activity reads the new code.
                        editor2.apply();
                        news_load("en");
                        NewsActivity.this.recreate();
                        break;
                    case 1:
                        editor2.putString("tyas", "hi");
                        editor2.apply();
                        news_load("hi");
                        NewsActivity.this.recreate();
                        break;
                    default:
                        editor2.putString("tyas", "hi");
                        editor2.apply();
                        news_load("hi");
                }
            }
        });
        // Cancel leaves the saved language and the list unchanged.
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
