/*
 * Shows one news entry passed in as intent extras and reports a view to the server, plus a like
 * when the likes label is tapped. onCreate fills the views from the extras, renders the content as
 * HTML, loads the image with Glide, and calls updateViews last. The counts stay strings and are
 * parsed to int just before each report, so non-numeric extras throw.
 */
package com.weldevio.morningmantra.News;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.weldevio.morningmantra.LifeMantra.RequestHandler;
import com.weldevio.morningmantra.R;

import java.util.HashMap;

public class SingleNewsActivity extends AppCompatActivity {
    /**
     * Filled once from the intent in onCreate; the click and share listeners read them later.
     */
    String id, views,user_likes, mean,time,nam;
    private TextView title, mantra, meaning;
    ImageView myview;
    ImageButton exit;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_single_activity);

        exit = findViewById(R.id.back_exit);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        nam = intent.getStringExtra("name");
        String image = intent.getStringExtra("image");
        views = intent.getStringExtra("views");
        user_likes = intent.getStringExtra("likes");
        mean = intent.getStringExtra("meaning");
        time = intent.getStringExtra("timestamp");

        TextView nameTextView = findViewById(R.id.mantra_title);
        TextView mantraTextView = findViewById(R.id.show_mantra);
        ImageView godImage = findViewById(R.id.godImage);
        TextView descriptionTextView = findViewById(R.id.mantra_meaning);
        TextView textViews = findViewById(R.id.message_views);
        TextView textLike = findViewById(R.id.message_likes);
        TextView message_time_stamp = findViewById(R.id.time_stamp);

        textViews.setText(views+" views");
        textLike.setText(user_likes+" likes");
        nameTextView.setText(nam);

        // Flag 0 on API 24 and up is the legacy HTML mode, matching the one-argument call used
        // below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            descriptionTextView.setText(Html.fromHtml(mean,0));
        }else{ descriptionTextView.setText(Html.fromHtml(mean)); }
        // The logo shows while the image loads and stays if the load fails.
        Glide.with(this).load(image)
                .placeholder(R.drawable.om_logo)
                .error(R.drawable.om_logo)
                .into(godImage);

        //Method for like button
        textLike.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(View view) {
                        // user_likes itself never changes, so every tap sends and shows the same
                        // figure: an extra of 7 gives 8 on each tap. After the first tap the label
                        // reads "Likes" instead of "likes".
                        updateLikes(); int likes = Integer.parseInt(user_likes)+1;
                        textLike.setText(likes +" Likes"); }});

        // The timestamp is read as epoch milliseconds and shown relative to now at second
        // granularity, such as "1 minute ago". Without the extra the label is left as it is.
        if (time != null) { message_time_stamp.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(time), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS)); }
        shareMantra();
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each opening of the screen reports one view.
        updateViews();
    }

    public void shareMantra(){
        ImageButton shareMe=findViewById(R.id.share_life_mantra);
        shareMe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, nam+"");
                // The content goes out as the raw extra, HTML markup included, after the title and
                // followed by a blank line and the store line.
                sendIntent.putExtra(Intent.EXTRA_TEXT, nam+"\n"+mean+"\n\n Best Melodious God Mantras with full of positivity :- https://play.google.com/store/apps/details?id=com.weldevio.morningmantra");
                startActivity(Intent.createChooser(sendIntent, "Share thought through"));
            }});
    }

    /**
     * The views count is parsed on the calling thread, so a bad extra fails in onCreate before any
     * request is sent. The count plus this view is sent.
     */
    private void updateViews() {
        int views_new = Integer.parseInt(views)+1;
        class UpdateViews extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", id);
                // The server gets the new total, not an increment; views 41 sends 42.
                hashMap.put("news_views", String.valueOf(views_new));
                RequestHandler rh = new RequestHandler();
                return rh.sendPostRequest("https://news-api.example/mainapi/mmNewsViews.php", hashMap);
            }
        }
        UpdateViews ue = new UpdateViews();
        ue.execute();
    }

    /**
     * The likes count plus this like is sent, the same figure shown on screen.
     */
    private void updateLikes() {
        int likes_new = Integer.parseInt(user_likes)+1;
        class UpdateLikes extends AsyncTask<Void, Void, String> {
            @Override
            protected String doInBackground(Void... params) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("id", id);
                hashMap.put("news_likes", String.valueOf(likes_new));
                RequestHandler rh = new RequestHandler();
                return rh.sendPostRequest("https://news-api.example/mainapi/mmNewsLikes.php", hashMap);
            }
        }
        UpdateLikes ue = new UpdateLikes();
        ue.execute();
    }

    /**
     * Static, so all instances share it. Nothing in this class assigns it, so it stays 0.
     */
    private static long back_pressed;

    @Override
    public void onBackPressed(){
        // With back_pressed at 0, the test holds only in the first two seconds of the epoch. So
        // the else branch runs, and either way the screen closes.
        if (back_pressed + 2000 > System.currentTimeMillis()){super.onBackPressed();}
        else{

            finish();

        }
    }
}
