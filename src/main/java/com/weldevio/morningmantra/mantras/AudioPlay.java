/*
 * Plays mantra audio from raw resources in three modes: one clip looping (playAudio), one clip
 * repeated a set number of times while a label shows progress (playAudioCount), or the tracks
 * table played in order and wrapping around (repeatAudio). Every mode calls release first, so
 * starting one ends whatever the previous mode was playing. stopAudio, pauseAudio and resumeAudio
 * then act on that current player. isplayingAudio is a public flag that play, pause and resume set
 * for callers to read, and mCompleted holds repeatAudio's position in tracks.
 */
package com.weldevio.morningmantra.mantras;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.TextView;
import android.widget.Toast;

import com.weldevio.morningmantra.R;

/**
 * Static holder for one shared MediaPlayer. Each play method releases mediaPlayer and replaces it,
 * so stop, pause, resume and release act on the player created most recently.
 */
public class AudioPlay {
  public static MediaPlayer mediaPlayer;
  private static SoundPool soundPool;
    public static boolean isplayingAudio;
    public static int mCompleted = 0;

    public static void playAudio(Context context, int audio) {

    release();
    mediaPlayer = MediaPlayer.create(context, audio);
    if (soundPool == null) {
        // Created once and kept across calls; release does not touch it.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
    }
    if (!mediaPlayer.isPlaying()) {
          isplayingAudio = true;
      mediaPlayer.start();
      // Looping makes the clip repeat until it is paused, stopped or released, so no completion
      // listener is set here.
      mediaPlayer.setLooping(true);
    } else {
        isplayingAudio = true;
    }
  }
    
    public static void playAudioCount(Context context, int audio, int totalCount, TextView mantra) {
        release();
        mediaPlayer = MediaPlayer.create(context, audio);
        
        // MediaPlayer.create returns null when the resource cannot be prepared, and in that case
        // nothing plays.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // The counter lives in this listener, so each call starts a fresh count; 1 stands
                // for the play just started.
                int count = 1;
                
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // With totalCount 3, the first completion moves count to 2 and shows "Count :
                    // 2 / 3", the second moves it to 3 and shows "Count : 3 / 3", and the third
                    // completion replays nothing; the label first changes only after the first
                    // play ends.
                    if (count < totalCount) {
                        isplayingAudio = true;
                        count++;
                        // Rewinds to 1 ms so start replays the clip from its beginning on the same
                        // player.
                        mp.seekTo(1);
                        mp.start();
                        mantra.setText("Count : " + count + " / " + totalCount);
                        
                    } else {
                        if (totalCount > count) {
                            count = 1;
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                    
                }
            });
        } else {
            release();
        }
        
    }
    
    /**
     * Stop does not release the player, which stays held in mediaPlayer until release or the next
     * play call; isplayingAudio is left unchanged.
     */
    public static void stopAudio() {
        if(mediaPlayer!=null){
            mediaPlayer.stop();
        
        }
    
  }

  public static void pauseAudio() {
      isplayingAudio = false;
      if(mediaPlayer!=null){
          mediaPlayer.pause();
      }
  }

  public static void resumeAudio() {
      isplayingAudio = true;
      mediaPlayer.start();
    
  }
    /**
     * The array order is repeatAudio's playback order across its 26 entries; some resources appear
     * more than once and so play more than once per cycle.
     */
    public static int[] tracks = {R.raw.harekrishna,
            R.raw.om,
            R.raw.shree_sm,
            R.raw.shreeram,
            R.raw.saraswatimantra,
            R.raw.ganu,
            R.raw.ommnamo,
            R.raw.navg,
            R.raw.shreeram,
            R.raw.kuber,
            R.raw.suurya,
            R.raw.durga,
            R.raw.krish1,
            R.raw.vishnujii,
            R.raw.mahallaxmi,
            R.raw.shreeram,
            R.raw.omsai,
            R.raw.ekomkar,
            R.raw.omshiva,
            R.raw.gurubrama,
            R.raw.gayatri,
            R.raw.ram,
            R.raw.mahamritunjay,
            R.raw.durga,
            R.raw.shanti,
            R.raw.shanimantra,};
    

    /**
     * Nulling the field lets the null checks elsewhere treat the player as gone.
     */
    public static void release() {
        if(mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    // Plays the tracks one after another, starting over after the last one
    public static void repeatAudio(Context context) {
        mCompleted = 0;
        release();
        // Only tracks[0] is loaded here; the listener loads each later track into this same player
        // object.
        mediaPlayer = MediaPlayer.create(context, tracks[0]);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // mCompleted is the index of the track that just ended; each repeatAudio call starts
                // it again at tracks[0].
                mCompleted++;
                // reset returns the player to its idle state, which setDataSource requires on a
                // player that has already played.
                mp.reset();
                if (mCompleted < tracks.length) {
                    try {
                        AssetFileDescriptor afd = context.getResources().openRawResourceFd(tracks[mCompleted]);
                        if (afd == null) return;
                        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        // The descriptor can be closed as soon as setDataSource returns.
                        afd.close();
                        // prepare is synchronous, so this completion callback waits until the next
                        // track is ready.
                        mp.prepare();
                        mp.start();
                        Toast.makeText(context, "Playing Next Mantra", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Wrap case: when index 25 ends, mCompleted becomes 26, which equals
                    // tracks.length, so playback returns to tracks[0] and the cycle continues.
                    if (mCompleted >= tracks.length) {
                        mCompleted = 0;
                        try {
                            AssetFileDescriptor afd = context.getResources().openRawResourceFd(tracks[mCompleted]);
                            if (afd == null) return;
                            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            afd.close();
                            mp.prepare();
                            mp.start();
                            Toast.makeText(context, "Playing Next", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mCompleted = 0;

                        mp.release();
                    }
                }
            }
        });
        mediaPlayer.start();
    }
}
