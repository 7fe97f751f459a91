/*
 * Runs a devotional screen: picking a spinner entry slides a curtain image away, loads a picture
 * of the chosen deity into an ImageView and streams a matching audio track. Each pick goes through
 * openCurtain, an image loader chosen by the hour captured when the activity was built, changer to
 * stop the current stream, and music to start a new one. Streaming uses one static MediaPlayer
 * that is prepared on a background AsyncTask and started on the UI thread, and a phone-state
 * listener stops it when a call rings or is taken. Two buttons play short local sounds through a
 * separate player, and onDestroy cancels the loader and releases the players.
 */
package com.weldevio.morningmantra.Darshans;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.weldevio.morningmantra.R;
import com.weldevio.morningmantra.mantras.AudioPlay;
import com.waynell.library.DropAnimationView;

import java.io.IOException;
import java.util.Calendar;

public class DarshuNew extends Activity {


    private static long back_pressed;
    protected String mSelection;
    protected int mPos;
    ImageView bhagwan, curtain;
    ImageButton bt_start_pause, exit;
    Spinner mySpinner;
    /**
     * The hour is read once, when the instance is built, so the image choice stays fixed while the
     * activity lives; opened at 14:59, it keeps the first picture after 15:00.
     */
    Calendar c = Calendar.getInstance();
    int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
    boolean paused = true;
    /**
     * shank, ganeshamp, krishnamp, saiamp and shivji are created in onCreate and released in
     * onDestroy, and mp holds whichever short button sound was started last.
     */
    MediaPlayer bell, shank, ganeshamp, krishnamp, saiamp, shivji, mp;
    /**
     * Static, so it is shared across instances; onCreate replaces it and onDestroy releases it and
     * sets it to null.
     */
    static MediaPlayer mPlayer;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private boolean ongoingCall = false;
    private int resumePosition;
    /**
     * Holds the latest stream loader, so a newer pick or onDestroy can cancel it before it starts
     * the player.
     */
    AsyncTask<String, Void, Boolean> runner;


    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.drashu_test);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mPlayer = new MediaPlayer();

        exit = findViewById(R.id.back_exit);

        shank = MediaPlayer.create(DarshuNew.this, R.raw.shank_tone);
        ganeshamp = MediaPlayer.create(DarshuNew.this, R.raw.ganu);
        krishnamp = MediaPlayer.create(DarshuNew.this, R.raw.shreekrisna_sharnam);
        saiamp = MediaPlayer.create(DarshuNew.this, R.raw.omsai);
        shivji = MediaPlayer.create(DarshuNew.this, R.raw.omshiva);

        bhagwan = findViewById(R.id.god1);
        curtain = findViewById(R.id.curto);
        mySpinner = findViewById(R.id.my_spinner);
        // The entries come from a string array resource, and the switch below acts only on
        // positions 1 to 4, so entry 0 loads no image and plays nothing.
        String[] values = getResources().getStringArray(R.array.godDarshan);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(DarshuNew.this,
                android.R.layout.simple_spinner_dropdown_item, values);
        mySpinner.setAdapter(adapter);
        // initControls also registers the call listener, before any stream can start.
        initControls();
        dropFlowers();


        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

    }

    //Method for Drop Flower Animation
    public void dropFlowers() {
        DropAnimationView dropAnimationView = findViewById(R.id.drop_animation_view);
        dropAnimationView.setDrawables(
                R.drawable.flower1,
                R.drawable.flower2,
                R.drawable.flower3,
                R.drawable.flower4,
                R.drawable.flower5,
                R.drawable.flower6,
                R.drawable.flower6);

        dropAnimationView.startAnimation();
    }

    //to Initialize and perform all the interactive activity on various button click event
    public void initControls() {
        callStateListener();
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int selectedItemPosition, long arg3) {

                mPos = selectedItemPosition;
                mSelection = arg0.getItemAtPosition(selectedItemPosition).toString();

                // The order matters: changer must stop the current stream before music runs,
                // because music starts nothing while the player is playing, and a second pick
                // would otherwise be ignored.
                switch (selectedItemPosition) {

                    case 1:
                        openCurtain();
                        shivjis();
                        changer();
                        music("http://audio.example/Bhajan/godaudio/Mahamrityunjaya_Mantra.mp3");
                        break;

                    case 2:
                        openCurtain();
                        ganesha();
                        changer();
                        music("http://audio.example/Bhajan/godaudio/Ganesha%20Slokas%20By%20Suresh%20Wadkar.mp3");
                        break;

                    case 3:
                        openCurtain();
                        krishna();
                        changer();
                        music("http://audio.example/Bhajan/godaudio/Govind%20Bolo.mp3");
                        break;
                    case 4:
                        openCurtain();
                        sai();
                        changer();
                        music("http://www.balaji.net/mp3/Balaji_Jay_Balaji!/Balaji_Jay_Balaji!-07-Balaji,_He,_Balaji.mp3");
                        break;

                    default:

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        final ImageButton ganta = findViewById(R.id.ganta);
        ImageButton shanka = findViewById(R.id.shanka);

        ganta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share mp, so each tap releases the previous sound's player before
                // creating a new one, which also cuts off a bell still ringing when the conch is
                // tapped.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(DarshuNew.this, R.raw.ganta);
                mp.start();
            }


        });

        shanka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(DarshuNew.this, R.raw.shank_tone);
                mp.start();
            }


        });

    }

    public void shivjis() {

        // Hours 1–14 use one image and hours 15–23 and 0 use another.
        if (timeOfDay >= 1 && timeOfDay < 15) {
            String url="https://www.wordzz.com/wp-content/uploads/2017/05/Sri-Siva.gif";
            // Glide shows the local placeholder until the remote image arrives, and the request is
            // tied to this activity's lifecycle.
            Glide.with(this).load(url).placeholder(R.drawable.pre_darshan).into(bhagwan);
        }
        // This test is the exact complement of the first one, so exactly one picture loads: hour
        // 14 gives the first, and hours 15 and 0 give the second.
        if (timeOfDay >= 15 || timeOfDay < 1) {
            String url="https://thumbs.gfycat.com/BelovedMajorChinesecrocodilelizard-max-1mb.gif";
            Glide.with(this).load(url).placeholder(R.drawable.pre_darshan).into(bhagwan);
        }
    }

    public void ganesha() {

        if (timeOfDay >= 1 && timeOfDay < 15) {

            String url="https://i.pinimg.com/originals/29/c4/0f/29c40f000a658330d7dd606906be4c0e.gif";
            Glide.with(this).load(url).placeholder(R.drawable.pre_darshan).into(bhagwan);
        }
        if (timeOfDay >= 15 || timeOfDay < 1) {

            String url="http://sherly.mobile9.com/download/media/210/ganeshje_pylb5nsz.gif";
            Glide.with(this).load(url).placeholder(R.drawable.pre_darshan).into(bhagwan);
        }
    }

    public void krishna() {

        if (timeOfDay >= 1 && timeOfDay < 15) {

            String url="https://images-wixmp-ed30a86b8c4ca887773594c2.wixmp.com/f/a363f8a4-4455-4645-bff9-cfa7e8245acc/dafg5t3-6ed4dad6-997c-40c8-922d-3a621ff0c5db.gif?token=YOUR_WIXMP_TOKEN";
            Glide.with(this).load(url).placeholder(R.drawable.pre_darshan).into(bhagwan);
        }
        if (timeOfDay >= 15 || timeOfDay < 1) {

            String url="https://images-wixmp-ed30a86b8c4ca887773594c2.wixmp.com/f/a363f8a4-4455-4645-bff9-cfa7e8245acc/datndi9-0c9d50a8-2c81-4ce6-9778-a77a9ec97534.gif?token=YOUR_WIXMP_TOKEN";
            Glide.with(this).load(url).placeholder(R.drawable.pre_darshan).into(bhagwan);
        }
    }

    public void sai() {

        if (timeOfDay >= 1 && timeOfDay < 15) {

            String url="https://media-cdn.tripadvisor.com/media/photo-s/0e/16/0e/98/balaji-temple-also-there.jpg";
            Glide.with(this).load(url).placeholder(R.drawable.pre_darshan).into(bhagwan);
        }
        if (timeOfDay >= 15 || timeOfDay < 1) {
            String url="https://4.imimg.com/data4/GO/XJ/ANDROID-892203/product-500x500.jpeg";
            Glide.with(this).load(url).placeholder(R.drawable.pre_darshan).into(bhagwan);
        }
    }

    public void openCurtain() {
        // The animation is loaded fresh and restarted on the curtain on every pick, so each
        // selection replays the reveal.
        Animation aniFade = AnimationUtils.loadAnimation(this, R.anim.slideleft);
        curtain.startAnimation(aniFade);

    }


    //Handle call during the MP
    /* Define how to handle the state of the phone call */
    private void callStateListener() {

        // Get the telephony manager
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //Starting listening for PhoneState changes
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // RINGING falls through to OFFHOOK's handling, so both stop the stream, and
                // ongoingCall records that a call happened so the IDLE branch acts only once after
                // it.
                switch (state) {
                    //if at least one call exists or the phone is ringing
                    //stop the MediaPlayer
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        mPlayer.stop();
                        ongoingCall = true;
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Phone idle after a call: stop the MediaPlayer.
                        if (ongoingCall) {
                            ongoingCall = false;
                            mPlayer.stop();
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
        // Players that were never created are skipped; for example mp stays null if neither sound
        // button was tapped.
        for (MediaPlayer p : new MediaPlayer[] {shank, ganeshamp, krishnamp, saiamp, shivji, mp}) {
            if (p != null) {
                p.release();
            }
        }
        // Setting the static field to null keeps a later reference from reaching the released
        // player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // The listener is unregistered so later call-state changes no longer reach mPlayer.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onBackPressed() {

        AudioPlay.stopAudio();
        // Within 2000 ms of back_pressed the default back handling runs; otherwise the activity
        // finishes directly.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {

            finish();
        }
    }

    public void music(String s) {
        // A new stream is queued only when nothing is playing; changer makes that true for spinner
        // picks.
        if (!mPlayer.isPlaying()) {
            // The stream type has to be set before prepare, which doInBackground calls.
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // Preparing a network stream blocks, so it runs on a background thread.
                // onPostExecute then starts playback back on the UI thread. A stream still
                // loading from an earlier pick is cancelled, so only the latest one starts.
                if (runner != null) {
                    runner.cancel(true);
                }
                runner = new AsyncTaskRunner().execute(s);
            } catch (
                    IllegalArgumentException | SecurityException | IllegalStateException e) {
                // This catches failures while the task is being set up on the UI thread; loading
                // errors are reported by onPostExecute instead.
                Toast.makeText(getApplicationContext(), "Error in Fetching Song!",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only a playing stream is stopped. A stopped player cannot restart without reset and prepare,
     * which the next load does in doInBackground.
     */
    public void changer() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                paused = true;
            }
        }
    }

    private class AsyncTaskRunner extends AsyncTask<String, Void, Boolean> {

        private String resp;

        protected void onPreExecute() {}

        @Override
        protected Boolean doInBackground(final String... params) {
            try {
                // A stopped or used player must return to the idle state before a new source
                mPlayer.reset();
                // The URL passed to execute arrives as the first element of params.
                mPlayer.setDataSource(params[0]);
                mPlayer.prepare();
                // On completion the player is stopped and reset to idle, leaving it ready for the
                // next load, and paused is set back to true.
                mPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                paused = true;
                                mPlayer.stop();
                                mPlayer.reset();
                            }
                        });
                // Returning true tells onPostExecute that the source is prepared and can be
                // started.
                return true;
            } catch (
                    IllegalArgumentException | IOException | IllegalStateException |
                            SecurityException e) {
                // A failed load is printed, and onPostExecute then starts nothing.
                e.printStackTrace();
            }


            return false;
        }

        @Override
        protected void onPostExecute(Boolean prepared) {
            // AsyncTask skips onPostExecute for a cancelled task, so a stream from an earlier
            // pick, or one still loading when the activity is destroyed, never starts the player.
            if (prepared) {
                mPlayer.start();
            } else {
                Toast.makeText(getApplicationContext(), "Error in Fetching Song!",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

}
