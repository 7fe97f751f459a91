package com.weldevio.morningmantra;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weldevio.morningmantra.Startting.StartingFragment;

/**
 * The app's start: hosts the home screen, StartingFragment, in its container.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new StartingFragment())
                    .commit();
        }
    }
}
