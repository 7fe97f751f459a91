package com.weldevio.morningmantra.Aarti;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.weldevio.morningmantra.ConnectionDetector;
import com.weldevio.morningmantra.Methods;
import com.weldevio.morningmantra.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays one aarti stream chosen through music(). Playback pauses while a phone call rings or is
 * active, and start() is called again once the phone goes idle.
 */
public class AartiActivityold extends Activity
{
    ProgressBar progressBar;
    /**
     * Static, so every instance of this activity shares one player. onDestroy releases it and sets
     * it to null, which the null checks elsewhere depend on.
     */
    static MediaPlayer mPlayer;
    private static long back_pressed;
    ImageButton bt_start_pause;
    boolean paused=true;

    private boolean ongoingCall = false;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;

    ArrayList<String> user_spinner_string;
    ArrayList<Utils> users;

    private int resumePosition;
    AsyncTask<String, Void, Boolean> runner;

    public AartiActivityold()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aarti_layout);

        bt_start_pause=findViewById(R.id.bt_start_pause);
        bt_start_pause.setImageResource(R.drawable.ic_action_play);
        progressBar=findViewById(R.id.progressbar);

        mPlayer = new MediaPlayer();

        ImageButton btn_exit=findViewById(R.id.back_exit);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        callStateListener();
    }

    @Override
    public void onBackPressed() {
        // Both branches close the activity: one through the default back handling, the other
        // through finish().
        if (back_pressed + 2000 > System.currentTimeMillis())
            super.onBackPressed();
        else
            finish();
    }

    /**
     * Stops the stream if it is playing, puts back the play icon, and swaps the spinner for the
     * button. It does nothing to the player when it is not playing.
     */
    public void changer()
    {
        if(mPlayer != null && mPlayer.isPlaying())
        {
            mPlayer.stop();
            paused=true;
            bt_start_pause.setImageResource(R.drawable.ic_action_play);
        }

        progressBar.setVisibility(View.GONE);
        bt_start_pause.setVisibility(View.VISIBLE);
    }

    /**
     * Only binds the button; nothing plays until it is tapped. Each call replaces the earlier
     * listener, so the URL from the latest call is the one used.
     */
    public void music(final String Audios)
    {
        bt_start_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            // Connectivity is checked on every tap, so with no connection even stopping is refused
            // and only the toast shows.
            if(new ConnectionDetector(AartiActivityold.this).isConnectingToInternet())
            {
                if(paused)
                {
                    // A call may have paused the player: reset returns it to idle for the new
                    // source, and the end of that call no longer starts it.
                    mPlayer.reset();
                    ongoingCall = false;
                    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try
                    {
                        // Set the audio stream source
                        runner = new AsyncTaskRunner().execute(Audios);
                    }
                    catch (IllegalArgumentException| SecurityException| IllegalStateException e)
                    {
                        Toast.makeText(getApplicationContext(),"Error in Fetching Song!",Toast.LENGTH_LONG).show();
                    }

                    paused=false;
                    bt_start_pause.setImageResource(R.drawable.ic_action_stop);
                }
                else if (mPlayer != null && mPlayer.isPlaying())
                {
                    // reset() returns the player to idle, so the next tap can set the source again.
                    mPlayer.stop();
                    mPlayer.reset();
                    paused=true;
                    bt_start_pause.setImageResource(R.drawable.ic_action_play);
                }
            }
            else
            {
                Toast.makeText(AartiActivityold.this, "Internet Connection Needed",Toast.LENGTH_SHORT).show();
            }
            }
        });
    }

    /**
     * Loads the URL into the shared player off the main thread, because prepare() on a network
     * source blocks. The spinner replaces the button until onPostExecute starts playback.
     */
    private class AsyncTaskRunner extends AsyncTask<String, Void, Boolean>
    {
        private String resp;

        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
            bt_start_pause.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            try
            {
                mPlayer.setDataSource(params[0]);
                mPlayer.prepare();
                // stop() then reset() on completion returns the player to its idle state. Without
                // that, the next setDataSource() would throw IllegalStateException.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                {
                    public void onCompletion(MediaPlayer arg0)
                    {
                        paused=true; bt_start_pause.setImageResource(R.drawable.ic_action_play);
                        mPlayer.stop();
                        mPlayer.reset();
                    }
                });
                return true;
            }
            catch (IllegalArgumentException| IOException| IllegalStateException| SecurityException e)
            {
                e.printStackTrace();
            }
          return false;

        }

        @Override
        protected void onPostExecute(Boolean prepared)
        {
            progressBar.setVisibility(View.GONE);
            bt_start_pause.setVisibility(View.VISIBLE);
            if (prepared)
            {
                mPlayer.start();  //Start Mediaplayer
            }
            else
            {
                paused=true;
                bt_start_pause.setImageResource(R.drawable.ic_action_play);
                Toast.makeText(getApplicationContext(),"Error in Fetching Song!",Toast.LENGTH_LONG).show();
            }
        }
    }

    private void callStateListener()
    {
        // Get the telephony manager
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Start listening for PhoneState changes
        phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                // RINGING falls through to OFFHOOK handling. ongoingCall is set only when the call
                // paused playback, so IDLE calls start() only to resume it.
                switch (state)
                {
                    //if at least one call exists or the phone is ringing
                    //pause the MediaPlayer
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mPlayer != null && mPlayer.isPlaying())
                        {
                            mPlayer.pause();
                            paused = true;
                            bt_start_pause.setImageResource(R.drawable.ic_action_play);
                            ongoingCall = true;
                        }
                    break;

                    // IDLE also arrives when no call happened; ongoingCall keeps that case from
                    // starting playback.
                    case TelephonyManager.CALL_STATE_IDLE:

                        // Phone idle. Start playing.
                        if (ongoingCall)
                        {
                            ongoingCall = false;
                            mPlayer.start();
                            paused=false;
                            bt_start_pause.setImageResource(R.drawable.ic_action_stop);
                        }
                    break;
                }
            }
        };
        // Register the listener with the telephony manager
        // Listen for changes to the device call state.
        telephonyManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Uses its own progress bar from R.id.showprogress, not the progressBar field.
     */
    public void imageChange(String data)
    {
        ImageView imageView=findViewById(R.id.godpic);
        ProgressBar progressBar=findViewById(R.id.showprogress);
        Methods.GlideImageSimple(imageView, data, this, progressBar);
    }
    // Called when MediaPlayer is ready
    public void onPrepared(MediaPlayer player) {
        player.start();
    }


    @Override
    protected void onDestroy()
    {
        // super.onDestroy() runs first, then a stream still loading is cancelled, so that it never
        // starts the released player. The shared player is released and cleared, and the call
        // listener is removed.
        super.onDestroy();
        if (runner != null)
        {
            runner.cancel(true);
        }
        if (mPlayer != null)
        {
            mPlayer.release();
            mPlayer = null;
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

}
