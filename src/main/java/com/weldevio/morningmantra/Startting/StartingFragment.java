/*
 * Builds the app's home screen. After inflation, onViewCreated binds the views and shows a message
 * saved in shared preferences. When a connection is reported, it posts a Volley request through
 * GetNews, whose callback fills the vertical news list. The same method wires card taps to other
 * activities and fills a horizontal category list from two parallel resource lists. It also asks
 * the host activity for permissions and puts a random message in top_message, which a tap turns
 * into a share dialog. update_app and push_message build similar dialogs from the host activity's
 * AnotherMessage extra.
 */
package com.weldevio.morningmantra.Startting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.weldevio.morningmantra.Aarti.playActivity.AartiActivity;
import com.weldevio.morningmantra.AppRater;
import com.weldevio.morningmantra.ConnectionDetector;
import com.weldevio.morningmantra.Methods;
import com.weldevio.morningmantra.News.AdapterNews;
import com.weldevio.morningmantra.News.DataNews;
import com.weldevio.morningmantra.News.NewsActivity;
import com.weldevio.morningmantra.Positive;
import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.VolleySingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartingFragment extends Fragment {

    CardView cardAarti, cardAudio, cardKahaniya;
    RecyclerView recyclerView;
    TextView mPositive;
    TextView mPositiveMessage;
    private ProgressDialog progressDialog;
    LinearLayout no_internet;
    ProgressBar progressBar;
    Context mContext;
    String TOPIC = "mantra_users";
    /**
     * GetNews appends one DataNews here for each element of the response's result array. Nothing
     * in this class clears the list, so a later call adds to the earlier entries.
     */
    List<DataNews> data = new ArrayList<>();
    /**
     * Created anew from data on each parsed response and set on the mantraList view.
     */
    AdapterNews mAdapter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Entry i here goes with entry i of categoryImages; both go together to StartingAdapter.
     * Keep both lists in the same order and length.
     */
    ArrayList categoryNames = new ArrayList<>(Arrays.asList(R.string.mantra_str,
            R.string.medit_str, R.string.life_str,
            R.string.strota_str));

    ArrayList categoryImages = new ArrayList<>(Arrays.asList(R.drawable.mantras,
            R.drawable.yoga, R.drawable.my_life_mantra,
            R.drawable.navgrah));

    private LinearLayout row2;
    private AppRater mRater = new AppRater();
    private static final int RESULT_SETTINGS = 1;
    private static final String APP_TITLE = "Morning Mantra";


    TextView top_message;

    protected static final int REQUEST_PERMISSIONS = 1;


    /**
     * Passing false leaves attaching to the fragment manager, which adds the returned view to
     * container itself; attaching here too would give the view a parent before that add.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.starting_screen_fragment, container, false);
    }


    /**
     * Every findViewById here goes through the given view, and the getActivity() calls rely on the
     * fragment being attached during this callback. message_every must run after top_message is
     * bound, because showThought only reads back what it set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);

        progressBar = view.findViewById(R.id.progressBarMsg);
        no_internet = view.findViewById(R.id.no_internet);
        top_message = view.findViewById(R.id.toptexts);
        cardAarti = view.findViewById(R.id.god_aarti);
        cardAudio = view.findViewById(R.id.god_audio);
        cardKahaniya = view.findViewById(R.id.god_kahaniya);
        mPositive = view.findViewById(R.id.positivity);
        mPositiveMessage = view.findViewById(R.id.positivity_message);

        // This is the mantraList view, which GetNews later fills with news. The local recyclerView
        // declared further down is a different view that shows the categories.
        recyclerView = view.findViewById(R.id.mantraList);

        // Turns off nested scrolling, so this list does not pass its scroll events on to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        // findViewById returns null when the inflated layout has no such id, so the saved text is
        // shown only where that view exists.
        if (mPositiveMessage != null) {
            // This local shadows the sharedPreferences field; the key tya yields an empty string
            // until something stores a value under it.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    "MYPREFS", Context.MODE_PRIVATE);
            mPositiveMessage.setText(sharedPreferences.getString("tya", ""));
        }

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // A request is made only when a connection is reported, and the progress bar stays visible
        // until the response handler in GetNews hides it. Without a connection, the no_internet
        // panel shows instead and no request is sent.
        if (cd.isConnectingToInternet()) {
            no_internet.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            GetNews();
        } else {
            no_internet.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host before starting Positive keeps that activity off the back
                // stack, so Back from Positive does not return to it.
                getActivity().finish();
                startActivity(new Intent(getActivity(), Positive.class));
            }
        });


        cardAarti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked again at tap time because it may have changed since
                // onViewCreated. Without a connection, only a Snackbar is shown and no activity
                // starts.
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                if (cd.isConnectingToInternet()) {
                    startActivity(new Intent(getActivity(), AartiActivity.class));
                } else {
                    Snackbar.make(v, "Internet Connection Required", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        cardKahaniya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(getActivity());
                if (cd.isConnectingToInternet()) {
                    startActivity(new Intent(getActivity(), NewsActivity.class));
                } else {
                    Snackbar.make(v, "Internet Connection Required", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        });

        row2 = view.findViewById(R.id.next_two);

        mRater.Initialize(getActivity());

        // A second list that shares the field's name only inside this method; it shows the
        // categories in one horizontal row.
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);



        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        StartingAdapter startingAdapter = new StartingAdapter(getActivity(), categoryNames, categoryImages);
        recyclerView.setAdapter(startingAdapter);

        check_permission();
        message_every();
        LinearLayout textLayout=view.findViewById(R.id.text_layout);
        // A tap anywhere on the text layout opens the thought dialog for whatever message
        // message_every last set.
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThought();
            }
        });



    }

    /**
     * Shows one random MessageArray entry in top_message. showThought and its Share button read
     * the text back from that view instead of keeping the string.
     */
    public void message_every() {

        // nextInt throws if MessageArray is empty. Otherwise index is in 0..length-1; for 10
        // messages that is 0..9.
        String[] arrayMessage = getResources().getStringArray(R.array.MessageArray);
        Random random = new Random();
        int index = random.nextInt(arrayMessage.length);

        String message = arrayMessage[index];

        top_message.setText(message);

    }


    /**
     * If any of the three permissions is missing, all three are requested together. The result
     * goes to the host activity with request code REQUEST_PERMISSIONS.
     */
    public void check_permission() {
        // Requested as one batch: hasPermissions checks them in this order, and the results the
        // host activity receives follow the same order.
        String[] PERMISSIONS = {

                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS


        };
        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, REQUEST_PERMISSIONS);

        }
    }

    /**
     * Returns false at the first permission not granted, so later entries go unchecked: with
     * READ_PHONE_STATE granted and WRITE_EXTERNAL_STORAGE denied, it stops at the second entry.
     * Below API 23, or with a null context or null array, it returns true without checking, and it
     * also returns true for an empty array. Before API 23, permissions are granted at install
     * time.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows the current top_message text in a dialog with Share and No buttons. The dialog is
     * built on the host activity, so the fragment must be attached when this runs.
     */
    public void showThought(){

        String thought=top_message.getText().toString();
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(getActivity());



        alertDialog1.setTitle("Today's thought is" );
        alertDialog1.setMessage(thought);


        alertDialog1.setPositiveButton("Share",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {



                        // Read again at tap time instead of reusing thought; the two match unless
                        // top_message changes while the dialog is open.
                        String sharedThought=top_message.getText().toString();

                        Intent sendIntent = new Intent();

                        sendIntent.setAction(Intent.ACTION_SEND);

                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                "Today's thought ");
                        // The body is a header line, the thought between underscores, two blank
                        // lines, then the link; for the thought Be kind, the middle line reads _Be
                        // kind_.
                        sendIntent.putExtra(
                                Intent.EXTRA_TEXT,
                                "*Morning Mantra Quote :-*"+ "\n"+"_"+sharedThought+"_"+"\n\n\n"+"https://goo.gl/bdK2MO" );
                        startActivity(Intent.createChooser(sendIntent,
                                "Share thought through"));

                    }
                });
        alertDialog1.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    // Empty handler: an AlertDialog button dismisses its dialog by itself, so No
                    // just closes it.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog1.create().show();

    }



    /**
     * Shows an update prompt whose body is the host activity's AnotherMessage extra.
     * getStringExtra gives null when that extra is absent, which leaves a title with no message.
     * Download opens the app's store page through the market scheme.
     */
    public void update_app(){

        Intent intent=getActivity().getIntent();
        String mymsg= intent.getStringExtra("AnotherMessage");

        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(getActivity());


        alertDialog1.setTitle("Update Now!!" );
        alertDialog1.setMessage(mymsg);


        alertDialog1.setPositiveButton("Download",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.weldevio.morningmantra")));
                    }
                });


        alertDialog1.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        alertDialog1.create().show();
    }


    public void push_message(){

        ConnectionDetector cd = new ConnectionDetector(getActivity());
        // Without a reported connection, nothing is shown at all. With one, the dialog shows the
        // AnotherMessage extra, and Share sends it in the same format showThought uses.
        if(cd.isConnectingToInternet()) {
            Intent intent=getActivity().getIntent();
            // Declared final so the Share listener below can capture it; that listener shares this
            // value, not the text in top_message.
            final String mymsg= intent.getStringExtra("AnotherMessage");

            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(getActivity());


            alertDialog1.setTitle("Beautiful Day Quote" );
            alertDialog1.setMessage(mymsg);


            alertDialog1.setPositiveButton("Share",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            Intent sendIntent = new Intent();

                            sendIntent.setAction(Intent.ACTION_SEND);

                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                                    "Today's thought ");
                            sendIntent.putExtra(Intent.EXTRA_TEXT,
                                    "*Morning Mantra Quote :-*"+ "\n"+"_"+mymsg+"_"+"\n\n\n"+"https://goo.gl/bdK2MO" );
                            startActivity(Intent.createChooser(sendIntent,
                                    "Share thought through"));

                        }
                    });
            alertDialog1.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            alertDialog1.create().show();

        }
    }


    /**
     * Each item goes straight to the base Fragment implementation, which returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }




    /**
     * Posts to the news endpoint with the form field lang=hi, and Volley delivers the reply on the
     * main thread. A successful body must be a JSON object whose result array holds objects with
     * the seven string keys read below.
     */
    public void GetNews() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.mantra-app.example/mainapi/news.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A fragment that has left its screen shows nothing.
                        if (!isAdded()) return;
                        progressBar.setVisibility(View.GONE);
                        try {
                            // A non-JSON body or a missing key throws JSONException. Entries added
                            // to data before the failing element stay there, no new adapter is
                            // set, and the server-problem dialog shows instead.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Log.e("Ye result", response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                DataNews data1 = new DataNews();
                                data1.id = json.getString("id");
                                data1.image = json.getString("news_image");
                                data1.name = json.getString("news_title");
                                data1.views = json.getString("news_views");
                                data1.likes = json.getString("news_likes");
                                data1.time = json.getString("news_timestamp");
                                data1.meaning = json.getString("news_content");
                                data.add(data1);
                            }
                            mAdapter = new AdapterNews(getContext(), data);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                            // With reverse layout and stack-from-end, the last element of data is
                            // drawn at the top: items a, b, c read c, b, a from top to bottom.
                            mLayoutManager.setReverseLayout(true);
                            mLayoutManager.setStackFromEnd(true);
                            recyclerView.setAdapter(mAdapter);
                            recyclerView.setLayoutManager(mLayoutManager);
                        } catch (JSONException e) {
                            Methods.showAlertDialog(getContext(), getString(R.string.server_title_problem),
                                    getString(R.string.server_subject_problem), false, true);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // getString below needs an attached fragment, so a reply that arrives
                        // after the fragment has left returns before any of it runs.
                        if (!isAdded()) return;

                        Methods.showAlertDialog(getContext(), getString(R.string.server_title_problem),
                                getString(R.string.server_subject_problem), false, true);

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this for the POST body and form-encodes the map; lang is the only
                // field and is always hi.
                Map<String, String> params = new HashMap<String, String>();
                params.put("lang", "hi");
                return params;
            }

        };
        // Adds the request to the queue shared through VolleySingleton; the request runs in the
        // background, and its outcome reaches one of the two listeners above.
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

}
