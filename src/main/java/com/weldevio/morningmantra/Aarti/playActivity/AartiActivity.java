/*
 * Fetches the aarti list with a Volley GET request as soon as the screen is created, showing a
 * progress bar until the reply arrives. The reply's result array is parsed into DataAarti objects
 * appended to the data list, which is then handed to an AdapterAarti on a reversed
 * LinearLayoutManager. A parse or network error shows a server-problem alert through Methods
 * instead of the list.
 */
package com.weldevio.morningmantra.Aarti.playActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.weldevio.morningmantra.Aarti.DataAarti;
import com.weldevio.morningmantra.Aarti.adapter.AdapterAarti;
import com.weldevio.morningmantra.Methods;
import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AartiActivity extends AppCompatActivity {

    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    private static long back_pressed;
    private String JSON_STRING;
    private String Value;
    int puk = 31;
    int cod = 28;
    RecyclerView recyclerView;
    AdapterAarti mAdapter;
    private final String TAG = AartiActivity.class.getSimpleName();
    ImageView imageLanguage;
    List<DataAarti> data = new ArrayList<>();
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aarti_activity);
        imageLanguage=findViewById(R.id.language_change);
        progressBar=findViewById(R.id.progressBarMsg);


        TextView txt_toolbar=findViewById(R.id.txt_toolbar);
        txt_toolbar.setText("God Aarti");
        loadAartis();
    }


    public void exit_lifemantra(View view)
    {
        finish();
    }

    public void loadAartis()
    {
        // Volley delivers this reply on the main thread, so views are touched directly here.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://mantra-api.example/mainapi/aarti.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so it is gone whether parsing succeeds or ends in the
                // catch.
                progressBar.setVisibility(View.GONE);
                try {


                    JSONObject jsonObject = new JSONObject(response);

                    // getJSONArray throws if result is missing or not an array, which leads to the
                    // alert below.
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    Log.e("Ye result",response);
                    // getString throws on a missing key, so one bad element stops the loop with
                    // earlier entries already in data and no adapter set.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject json = jsonArray.getJSONObject(i);
                        DataAarti data1 = new DataAarti();


                        data1.id = json.getString("id");
                        data1.aartiTitle = json.getString("aarti_title");
                        data1.aartiUrl = json.getString("aarti_url");
                        data1.aartiImage = json.getString("aarti_image");
                        data1.aartiText=json.getString("aarti_text");
                        // The field list is never cleared here, so each call of loadAartis appends
                        // a full new set.
                        data.add(data1);
                    }


                    recyclerView = findViewById(R.id.mantraList);
                    mAdapter = new AdapterAarti(AartiActivity.this, data);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(AartiActivity.this);
                    // Reverse layout puts position 0 at the bottom, so entries A, B, C parsed in
                    // that order read C, B, A from the top.
                    layoutManager.setReverseLayout(true);
                    layoutManager.setStackFromEnd(true);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(layoutManager);
                } catch (JSONException e) {
                    Methods.showAlertDialog(AartiActivity.this,getString(R.string.server_title_problem),getString(R.string.server_subject_problem), false, true );
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs for timeouts, lost connections and error status codes, showing the same
                // alert as a parse failure.
                Methods.showAlertDialog(AartiActivity.this,getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The empty map adds no form parameters; a GET request sends no body in any case.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        VolleySingleton.getInstance(AartiActivity.this).addToRequestQueue(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // back_pressed is static and shared by every instance; within 2000 ms of it the default
        // back handling runs, otherwise the screen just finishes.
        if (back_pressed + 2000 > System.currentTimeMillis())
        {
            super.onBackPressed();
        }

        else {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // Both calls run on every resume, including the one right after onCreate.
        Methods.DetectInternet(this);
        Methods.FullScreenAds(this);
        super.onResume();
    }
}
