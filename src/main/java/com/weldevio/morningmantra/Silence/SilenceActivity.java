package com.weldevio.morningmantra.Silence;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.weldevio.morningmantra.R;

import java.io.IOException;
import java.util.Random;

/**
 * Plays one of two remote tracks picked at random. Playback pauses when a call starts and resumes
 * when the phone goes idle again.
 */
public class SilenceActivity extends AppCompatActivity {

    ImageButton bt_start_pause;
    boolean paused=true;
    /**
     * Static, so it outlives a single activity instance. onDestroy releases it and sets it to
     * null, which is why most uses check for null first.
     */
    static MediaPlayer mPlayer;
    ProgressBar progressBar;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private boolean ongoingCall = false;
    private int resumePosition;
    AsyncTask<String, Void, Boolean> runner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.silence_layout);

        bt_start_pause = findViewById(R.id.bt_start_pause);
        bt_start_pause.setImageResource(R.drawable.ic_action_play);
        progressBar = findViewById(R.id.progressbar);

        mPlayer = new MediaPlayer();
        String[] SongList = {"http://www.sanatansociety.org/indian_epics_and_stories/indian_music_morning_meditation_Aheer_Bhairavi.mp3",
                "http://cdn.meditation-blog.example/blog/wp-content/uploads/music/gayatri_meditation_music_free.mp3"};

        Random r = new Random();
        // nextInt(2) returns 0 or 1, one value for each entry in SongList. The bound must change
        // if tracks are added or removed.
        int index = r.nextInt(2);
        final String Song = SongList[index];
        // This only wires the button; nothing is fetched or played until the first tap.
        music(Song);
        // On first launch the player is not playing, so this only hides the progress bar and shows
        // the button.
        changer();
        callStateListener();
        ImageView logo = findViewById(R.id.medi_image);

        final String gif = "https://68.media.tumblr.com/8375babcc6e0f18996f11174bf5fabf4/tumblr_nyfcwzooxZ1v04fz5o1_500.gif";

        Glide.with(this).load(gif)
                .thumbnail(0.5f).placeholder(R.drawable.om_logo)
                .error(R.drawable.om_logo).into(logo);
    }

    public void rateGoogle(View view) {
        Toast.makeText(SilenceActivity.this, "Share Your Experience", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.weldevio.morningmantra"));
        startActivity(intent);
    }

    public void exit_meditation(View view) {
        finish();
    }

    /**
     * Stops playback if it is running and puts the button back to the play state. The visibility
     * changes apply either way.
     */
    public void changer() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            paused = true;
            bt_start_pause.setImageResource(R.drawable.ic_action_play);
        }
        progressBar.setVisibility(View.GONE);
        bt_start_pause.setVisibility(View.VISIBLE);
    }

    /**
     * A tap while paused starts a new AsyncTaskRunner for the given URL. A tap while playing stops
     * the player and resets it to idle, so the next tap can set the source again.
     */
    public void music(final String Audios) {
        bt_start_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paused) {
                    // A call may have paused the player: reset returns it to idle for the new
                    // source, and the end of that call no longer starts it.
                    mPlayer.reset();
                    ongoingCall = false;
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        // This catch only covers what execute itself throws. Failures while
                        // setting the source or preparing are caught inside doInBackground.
                        runner = new AsyncTaskRunner().execute(Audios);
                    } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
                        Toast.makeText(SilenceActivity.this.getApplicationContext(), "Error in Fetching Song!", Toast.LENGTH_LONG).show();
                    }
                    paused = false;
                    bt_start_pause.setImageResource(R.drawable.ic_action_stop);
                } else {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mPlayer.reset();
                        paused = true;
                        bt_start_pause.setImageResource(R.drawable.ic_action_play);
                    }
                }
            }
        });
    }

    /**
     * Ringing or off-hook pauses playback and, if it did, marks ongoingCall. Idle resumes playback
     * only if ongoingCall was marked.
     */
    private void callStateListener() {
        // Get the telephony manager
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //Starting listening for PhoneState changes
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    //if at least one call exists or the phone is ringing
                    //pause the MediaPlayer
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.pause();
                            paused = true;
                            bt_start_pause.setImageResource(R.drawable.ic_action_play);
                            ongoingCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Phone idle. Start playing.
                        if (ongoingCall) {
                            ongoingCall = false;
                            mPlayer.start();
                            paused = false;
                            bt_start_pause.setImageResource(R.drawable.ic_action_stop);

                        }
                        break;
                }
            }
        };
        // Register the listener with the telephony manager
        // Listen for changes to the device call state.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A stream still loading is cancelled, so it never starts the released player.
        if (runner != null) {
            runner.cancel(true);
        }
        if (mPlayer != null) {
            // Setting the field to null afterwards lets the null checks in changer and the call
            // listener skip a released player.
            mPlayer.release();
            mPlayer = null;
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Prepares the stream off the main thread, then starts playback from onPostExecute on the UI
     * thread.
     */
    private class AsyncTaskRunner extends AsyncTask<String, Void, Boolean> {

        private String resp;

        @Override
        protected void onPreExecute() {
            // The button is hidden while preparing, so it cannot be tapped again before prepare
            // finishes.
            progressBar.setVisibility(View.VISIBLE);
            bt_start_pause.setVisibility(View.GONE);
        }


        @Override
        protected Boolean doInBackground(String... params) {
            try {
                mPlayer.setDataSource(params[0]);
                mPlayer.prepare();
                // After stop, reset returns the player to the idle state. That lets the next tap's
                // setDataSource be accepted.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        paused = true;
                        bt_start_pause.setImageResource(R.drawable.ic_action_play);
                        mPlayer.stop();
                        mPlayer.reset();

                    }
                });
                return true;
            } catch (IllegalArgumentException | IOException | IllegalStateException | SecurityException e) {
                // Errors are logged; onPostExecute then starts nothing and puts back the play icon.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean prepared) {
            progressBar.setVisibility(View.GONE);
            bt_start_pause.setVisibility(View.VISIBLE);
            if (prepared) {
                mPlayer.start();
            } else {
                paused = true;
                bt_start_pause.setImageResource(R.drawable.ic_action_play);
                Toast.makeText(SilenceActivity.this.getApplicationContext(), "Error in Fetching Song!", Toast.LENGTH_LONG).show();
            }
        }
    }

}
