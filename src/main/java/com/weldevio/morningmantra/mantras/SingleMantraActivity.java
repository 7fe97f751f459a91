/*
 * Shows one mantra picked by intent extras: it sets the text and title, then matches the title
 * against a fixed set of English and Hindi names to choose an image and a raw audio clip, and
 * starts counted playback through the static AudioPlay helper. The repeat target comes from shared
 * preferences. The same match wires the overflow menu through MenuShow, so its wallpaper and
 * ringtone actions use that drawable and clip. The play and pause buttons, the bell and conch
 * buttons and a call-state listener all act on playback, and onDestroy stops AudioPlay, releases
 * the effect player and unregisters the listener. The ringtone action checks the write-settings
 * permission on Android 6 and later. It then copies the clip to external storage, records it in
 * MediaStore and makes it the default ringtone.
 */
package com.weldevio.morningmantra.mantras;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.weldevio.morningmantra.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SingleMantraActivity extends AppCompatActivity {
    /**
     * cont_value shows the progress label, such as "Count : 1 / 11". toptext shows the title that
     * allaudios matches on.
     */
    TextView mantra_txt, toptext,cont_value;
    ImageView mantra_image;
    ImageView back_icon, menu_icon;
    String topname;
    String name,image;
    String []categories;
    String about;
    //Audio
    MediaPlayer audioPlayer = AudioPlay.mediaPlayer;
    ImageView pause_btn, play_btn;
    /**
     * Starts as an empty player, so the first bell or conch tap has an object to release. Each
     * later tap replaces it with a new player.
     */
    MediaPlayer effectPlayer = new MediaPlayer();
    String mediafile;
    /**
     * Like audioPlayer above, this is read from AudioPlay's static field once, when the activity
     * object is built. Neither field follows later changes to AudioPlay, so the play and pause
     * handlers test the value seen at creation.
     */
    boolean isAudioPlaying = AudioPlay.isplayingAudio;
    /**
     * Set only when a ringing or off-hook state actually paused playback. This way the IDLE state
     * resumes only what a call interrupted.
     */
    private boolean ongoingCall = false;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    SharedPreferences sharedPreferences;
    /**
     * countText keeps the raw preference string for the progress label, and count holds its parsed
     * value.
     */
    String countText;
    int count,clickCount=0;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_mantra);
        mantra_txt = findViewById(R.id.mantra12);
        mantra_image = findViewById(R.id.god_photo);
        toptext = findViewById(R.id.toptext);
        back_icon = findViewById(R.id.back);
        play_btn = findViewById(R.id.play_mantra);
        pause_btn = findViewById(R.id.pause_mantra);
        menu_icon = findViewById(R.id.menu_new_icn);
        cont_value=findViewById(R.id.count_value);
        // The preferences file name and the "number" key must match whatever screen stores the
        // repeat target.
        sharedPreferences = getSharedPreferences("SHAREDPREFERENCES", MODE_PRIVATE);
        countText = sharedPreferences.getString("number", "");
        // Precondition: "number" must already hold a decimal integer. With the "" default,
        // Integer.parseInt throws NumberFormatException and onCreate fails.
        count=Integer.parseInt(countText);


        Intent intent = getIntent();
        name = intent.getStringExtra("m_name");
        // topname selects the image and clip in allaudios. Its string switch throws
        // NullPointerException if the "m_topname" extra is absent.
        topname = intent.getStringExtra("m_topname");
        about = intent.getStringExtra("m_about");
        mantra_txt.setText(name);
        toptext.setText(topname);
        // Playback starts later in onCreate, so the screen opens showing pause rather than play.
        play_btn.setVisibility(View.GONE);
        pause_btn.setVisibility(View.VISIBLE);
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a player existed when the activity was built, it is released and counted
                // playback restarts at 1. For example, countText "11" sets the label to "Count : 1
                // / 11" and calls allaudios(11). Otherwise AudioPlay resumes where it paused.
                if(audioPlayer!=null){
                    audioPlayer.release();
                    cont_value.setText("Count : 1 / " + countText);
                    allaudios(Integer.parseInt(countText));
                }
                else{
                    AudioPlay.resumeAudio();
                }
                play_btn.setVisibility(View.GONE);
                pause_btn.setVisibility(View.VISIBLE);
            }
        });
        pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same creation-time test as play: with a captured player, AudioPlay is
                // released. Without one, it is only paused, so a later play can resume it.
                if(audioPlayer!=null){
                    AudioPlay.release();
                }
              else{
                    AudioPlay.pauseAudio();

                }
                // The visible button always swaps, whichever branch ran.
                play_btn.setVisibility(View.VISIBLE);
                pause_btn.setVisibility(View.GONE);
            }
        });

        // The label is set before allaudios starts playback, so the counter reads 1 from the first
        // repetition.
        cont_value.setText("Count : 1 / " + countText);
        allaudios(Integer.parseInt(countText));

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Registered here and removed in onDestroy with LISTEN_NONE.
        callStateListener();


        //Instrument
        ImageButton ganta, shanka;
        ganta = findViewById(R.id.ganta);
        shanka = findViewById(R.id.shanka);
        ganta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releasing the previous effect before creating the next one means repeated taps
                // restart the sound instead of stacking players.
                if (effectPlayer != null) {
                    effectPlayer.release();
                }
                effectPlayer = MediaPlayer.create(SingleMantraActivity.this, R.raw.ganta);
                effectPlayer.start();
            }
        });
        shanka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (effectPlayer != null) {
                    effectPlayer.release();
                }
                effectPlayer = MediaPlayer.create(SingleMantraActivity.this, R.raw.shank_tone);
                effectPlayer.start();
            }
        });

    }

    /**
     * Each case pairs a Hindi label with its English one, and the match is exact, so spaces and
     * spelling are part of the key. Every branch sets the image, and most call AudioPlay.release
     * before starting their own counted clip, then pass the same clip and a drawable to MenuShow.
     * The parameter count shadows the field of the same name. A title that matches no case changes
     * nothing: no image is set, nothing plays and the menu icon gets no listener.
     */
    private void allaudios(int count) {
        switch (topname) {

            // The leading space belongs to the key. A title without it matches only the English
            // label.
            case " गायत्री मंत्र":
            case "Gayatri Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.laxmi_mantra);
                // The count and the label view go to AudioPlay, which drives the repetitions and
                // the counter text from there.
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.gayatri,count,cont_value);
                MenuShow(R.raw.gayatri, topname, R.drawable.laxmi_mantra);
                break;
            case "महामृत्युंजय जाप":
            case "Mahamritunjay Jap":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.shiva_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.mahamritunjay,count,cont_value);
                MenuShow(R.raw.mahamritunjay, topname, R.drawable.shiva_mantra);
                break;
            case "दुर्गा मंत्र":
            case "Durga Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.durgaji);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.durga,count,cont_value);
                MenuShow(R.raw.durga, topname, R.drawable.durgaji);
                break;
            case "हनुमान चालीसा":
            case "Hanuman Chalisa":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.hanuman_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.hancha,count,cont_value);
                MenuShow(R.raw.hancha, topname, R.drawable.hanuman_mantra);
                break;
            case "गणेशा मंत्र":
            case "Ganesha Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.ganesha_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.ganu,count,cont_value);
                MenuShow(R.raw.ganu, topname, R.drawable.ganesha_mantra);
                break;
            case "सूर्य मंत्र":
            case "Surya Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.surya_dev);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.suurya,count,cont_value);
                MenuShow(R.raw.suurya, topname, R.drawable.surya_dev);
                break;
            case "साई मंत्र":
            case "Sai Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.sai_baba);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.omsai,count,cont_value);
                MenuShow(R.raw.omsai, topname, R.drawable.sai_baba);
                break;
            case "कृष्णा मंत्र":
            case "Krishna Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.krishna_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.krish1,count,cont_value);
                MenuShow(R.raw.krish1, topname, R.drawable.krishna_mantra);
                break;

            case "रामा मंत्र":
            case "Rama Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.rama_sita);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.ramramjaii,count,cont_value);
                MenuShow(R.raw.ramramjaii, topname, R.drawable.rama_sita);
                break;
            case "शिवा मंत्र":
            case "Shiva Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.shiva_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.omshiva,count,cont_value);
                MenuShow(R.raw.omshiva, topname, R.drawable.shiva_mantra);
                break;
            case "गुरु मंत्र":
            case "Guru Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.guru_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.gurubrama,count,cont_value);
                MenuShow(R.raw.gurubrama, topname, R.drawable.guru_mantra);
                break;
            case "ॐ ध्वनि":
            case "Om Chant":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.oms);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.om,count,cont_value);
                MenuShow(R.raw.om, topname, R.drawable.om_logo);
                break;
            case "Ek Onkar":
            case "एक ओंकार":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.waheguru);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.ekomkar,count,cont_value);
                MenuShow(R.raw.ekomkar, topname, R.drawable.waheguru);
                break;
            case "हरे कृष्णा":
            case "Hare Krishna":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.krishna_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.harekrishna,count,cont_value);
                MenuShow(R.raw.harekrishna, topname, R.drawable.krishna_mantra);
                break;
            case "आल गॉड मंत्र":
            case "All God Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.all_god);
                // This branch plays through repeatAudio without a count and never calls MenuShow.
                // For this title the menu icon has no click listener and the count label isn't
                // updated after the initial "Count : 1".
                AudioPlay.repeatAudio(SingleMantraActivity.this);
                break;
            case "बालाजी मंत्र":
            case "Balaji Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.balaji);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.tirupati,count,cont_value);
                MenuShow(R.raw.tirupati, topname, R.drawable.balaji);
                break;
            case " शनि मंत्र":
            case "Shani Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.shani_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.shanimantra,count,cont_value);
                MenuShow(R.raw.shanimantra, topname, R.drawable.shani_mantra);
                break;
            case "सरस्वती मंत्र":
            case "Saraswati Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.saraswati_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.saraswatimantra,count,cont_value);
                MenuShow(R.raw.saraswatimantra, topname, R.drawable.saraswati_mantra);
                break;
            case "विष्णु जी मंत्र":
            case "Vishnu ji Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.vishnuji);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.ommnamo,count,cont_value);
                MenuShow(R.raw.ommnamo, topname, R.drawable.vishnuji);
                break;
            case "विष्णु मंत्र":
            case "Vishnu Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.vishnuji);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.vishnujii,count,cont_value);
                MenuShow(R.raw.vishnujii, topname, R.drawable.vishnuji);
                break;
            case "स्वामी समर्थ मंत्र":
            case "Swami Samarth Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.swami_samarth);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.shree_sm,count,cont_value);
                MenuShow(R.raw.shree_sm, topname, R.drawable.swami_samarth);
                break;
            case "महालक्मी मंत्":
            case "Malaxmi Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.mahalaxmi_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.mahallaxmi,count,cont_value);
                MenuShow(R.raw.mahallaxmi, topname, R.drawable.mahalaxmi_mantra);
                break;
            case "शांति मंत्र":
            case "Shanti Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.shanti);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.shanti,count,cont_value);
                MenuShow(R.raw.shanti, topname, R.drawable.shanti);
                break;
            // This title has only an English label, so only the exact string "Shri Ram" reaches
            // it.
            case "Shri Ram":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.rama_stita);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.ram,count,cont_value);
                MenuShow(R.raw.ram, topname, R.drawable.rama_stita);
                break;
            case "रामा मूल मंत्र":
            case "Rama Mool Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.rama_stita);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.shreeram,count,cont_value);
                MenuShow(R.raw.shreeram, topname, R.drawable.rama_sita);
                break;
            case "कुबेर मंत्र":
            case "Kuber Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.kuber_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.kuber,count,cont_value);
                MenuShow(R.raw.kuber, topname, R.drawable.kuber_mantra);
                break;
            case "नवग्रह मंत्":
            case "Navgrah Manta":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.navgraah);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.navg,count,cont_value);
                MenuShow(R.raw.navg, topname, R.drawable.navgraah);
                break;
            case "णमोकार मंत्र":
            case "Namokar Mantra":
                AudioPlay.release();
                mantra_image.setImageResource(R.drawable.jain_mantra);
                AudioPlay.playAudioCount(SingleMantraActivity.this, R.raw.namokar,count,cont_value);
                MenuShow(R.raw.namokar, topname, R.drawable.jain_mantra);
                break;


        }


    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Pauses AudioPlay while a call rings or is active, and resumes what the call paused once the
     * phone is idle.
     */
    private void callStateListener() {
        // Get the telephony manager
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //Starting listening for PhoneState changes
        phoneStateListener = new PhoneStateListener() {
            // The incoming number is not used; only the state value decides the action.
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing or off-hook pauses playback, if it plays, and records the call. IDLE acts
                // only after a recorded call: it clears the flag and resumes playback.
                switch (state) {
                    //if at least one call exists or the phone is ringing
                    //pause the MediaPlayer
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        // The null check comes first, so isPlaying is never called on a missing
                        // player.
                        if (AudioPlay.mediaPlayer != null && AudioPlay.mediaPlayer.isPlaying()) {
                            AudioPlay.pauseAudio();
                            ongoingCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Phone idle after a call.
                        if (ongoingCall) {
                            ongoingCall = false;
                            AudioPlay.resumeAudio();
                        }
                        break;
                }
            }
        };
        // Listen for changes to the device call state.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    /**
     * Each call replaces the menu icon's click listener, so the most recent allaudios branch
     * decides which clip, name and image the menu uses. The parameters are final so the nested
     * listeners can capture them.
     */
    public void MenuShow(final int ringName, final String mantraName, final int imageRes) {
        menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built and inflated on every tap, anchored to the menu icon.
                PopupMenu popupMenu = new PopupMenu(SingleMantraActivity.this, menu_icon);
                popupMenu.getMenuInflater().inflate(R.menu.menu_mantra, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Item ids outside these three cases do nothing but are still reported as
                        // handled by returning true.
                        switch (item.getItemId()) {
                            case R.id.action_wallpaper:
                                SetWallpaper(imageRes);
                                break;
                            case R.id.action_ringtone:
                                setRingtone(ringName, mantraName);
                                break;

                            case R.id.action_info:
                                ShowInfo();
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Shows the "m_about" extra read in onCreate. The single button only closes the dialog.
     */
    private void ShowInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(about);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Clicking OK just dismisses the dialog
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Copies the raw resource to MorningMantra/<mantraName>.mp3 in external storage, records it in
     * MediaStore, writes the clip into that row and makes it the default ringtone. Using the same
     * mantraName again overwrites the file, because FileOutputStream truncates. Returns false, after
     * an error toast, when the copy or the setting fails.
     */
    private boolean setNewRingtone(int ringName, String mantraName) {
        File newFile;

        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard, "/MorningMantra/");

        // have the object build the directory structure, if needed.
        boolean noDirAvailable = dir.mkdir();
        if (noDirAvailable) {
            noDirAvailable = dir.mkdir();
            Log.e("No Dir Available", String.valueOf(noDirAvailable));
        }

        // create a File object for the output file
        if (!noDirAvailable) {
            // The file is named after the mantra. For example, "Gayatri Mantra" gives
            // MorningMantra/Gayatri Mantra.mp3.
            newFile = new File(dir.getAbsolutePath() + "/", mantraName + ".mp3");


            // An android.resource URI addresses the clip by its numeric resource id under /raw/,
            // so ContentResolver can open it without a file path.
            Uri path = Uri.parse("android.resource://" + getPackageName() + "/raw/" + ringName);
            ContentResolver contentResolver = getContentResolver();
            AssetFileDescriptor assetFileDescriptor = null;
            try {
                // If the open throws FileNotFoundException, the descriptor stays null.
                assetFileDescriptor = contentResolver.openAssetFileDescriptor(path, "r");
            } catch (FileNotFoundException e) {

            }

            try {
                // Copies in 1024-byte chunks and writes only the count each read returns. For
                // example, a 2500-byte clip reads 1024, 1024, then 452 bytes, and the fourth read
                // returns -1 to end the loop.
                byte[] readData = new byte[1024];
                FileInputStream fis = assetFileDescriptor != null ? assetFileDescriptor.createInputStream() : null;
                FileOutputStream fos = new FileOutputStream(newFile);
                int i = fis.read(readData);

                while (i != -1) {
                    fos.write(readData, 0, i);
                    i = fis.read(readData);
                }

                // Both streams are closed only on success; the catch below returns without closing
                // them.
                fos.close();
                fis.close();
            } catch (final IOException e) {
                // An IOException shows a toast, and nothing is recorded or set.
                Toast.makeText(SingleMantraActivity.this, "Error" + e, Toast.LENGTH_SHORT).show();
                return false;
            }


            // The row is flagged as ringtone, notification, alarm and music, so the clip can be
            // picked in any of those system lists.
            ContentValues content = new ContentValues();
            content.put(MediaStore.MediaColumns.TITLE, mantraName);
            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            // The length is read after the copy has finished, so SIZE matches the bytes written.
            content.put(MediaStore.MediaColumns.SIZE, newFile.length());
            content.put(MediaStore.MediaColumns.ARTIST, getString(R.string.app_name));
            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            content.put(MediaStore.Audio.Media.IS_ALARM, true);
            content.put(MediaStore.Audio.Media.IS_MUSIC, true);

            // getContentUriForPath chooses the MediaStore audio table from the file path. insert
            // may return null. The store refuses a path in _data from Android 10 on, so the clip is
            // written through the URI that insert returns.
            Uri newUri = contentResolver.insert(MediaStore.Audio.Media.getContentUriForPath(newFile.getAbsolutePath()), content);
            // Catching Throwable turns any failure while writing the clip or changing system
            // settings into a toast instead of a crash.
            try {
                // Writes the same bytes again, from the local copy into the MediaStore row, in the
                // same 1024-byte chunk loop as above.
                FileInputStream in = new FileInputStream(newFile);
                OutputStream out = contentResolver.openOutputStream(newUri);
                byte[] clip = new byte[1024];
                for (int n = in.read(clip); n != -1; n = in.read(clip)) {
                    out.write(clip, 0, n);
                }
                in.close();
                out.close();
                // Setting the default ringtone and writing Settings.System.RINGTONE both need the
                // write-settings permission that setRingtone checks on Android 6 and later.
                RingtoneManager.setActualDefaultRingtoneUri(SingleMantraActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
                if (newUri != null) {
                    Settings.System.putString(contentResolver, Settings.System.RINGTONE, newUri.toString());
                }
            } catch (Throwable t) {
                Toast.makeText(SingleMantraActivity.this, "Error" + t, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        // Reached when the directory branch above is skipped. Nothing is copied and the caller
        // shows no success toast.
        return false;
    }

    /**
     * Applies the drawable resource through WallpaperManager. An IOException is logged and
     * reported with an "Error" toast instead of the success toast.
     */
    private void SetWallpaper(int imageRes) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        try {
            wallpaperManager.setResource(imageRes);
            Toast.makeText(this, "Wallpaper Set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }


    }


    private void setRingtone(final int ringname, final String ringtoneName) {
        // From Android 6 (API 23), changing system settings needs a separate user grant, which
        // Settings.System.canWrite reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Toast.makeText(this, "To Set Ringtone, Allow this Permission", Toast.LENGTH_LONG).show();
                // Opens the system screen that grants write-settings to this package, using
                // request code 200. This method does not retry afterwards; the user has to choose
                // the ringtone action again once access is granted.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 200);
            } else {
                // setCancelable(false) stops the back key and outside taps from closing the
                // prompt, so it ends only through Yes or No.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Set Ringtone");
                builder.setMessage("Do you want to set this as ringtone")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The success toast appears only when setNewRingtone reports success.
                                if (setNewRingtone(ringname, ringtoneName))
                                    Toast.makeText(SingleMantraActivity.this, "Ringtone set successfully", Toast.LENGTH_SHORT).show();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }

        } else {
            // Below Android 6 there is no write-settings check, so the same confirmation prompt is
            // shown right away.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Set Ringtone");
            builder.setMessage("Do you want to set this as ringtone")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            if (setNewRingtone(ringname, ringtoneName))
                                Toast.makeText(SingleMantraActivity.this, "Ringtone set successfully", Toast.LENGTH_SHORT).show();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }



    @Override
    protected void onDestroy() {
        // Stop playback, release the bell or conch effect and unregister the call listener before
        // super.onDestroy, so none outlives the activity.
        AudioPlay.stopAudio();
        if (effectPlayer != null) {
            effectPlayer.release();
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }
}
