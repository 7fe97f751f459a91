/*
 * Reads the mantra to show from the "spMantra" preferences rather than from intent extras, so the
 * screen that opens it must write "title" and "text" there first. A missing key shows as empty
 * text.
 */
package com.weldevio.morningmantra.ReadMantra;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weldevio.morningmantra.R;

/**
 * Shows one mantra, handed over through the "spMantra" preferences as "title" and "text".
 */
public class WordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        SharedPreferences mSharedPreferences = getSharedPreferences("spMantra", MODE_PRIVATE);
        TextView title = findViewById(R.id.mantra_title);
        TextView text = findViewById(R.id.mantra_meaning);
        title.setText(mSharedPreferences.getString("title", ""));
        text.setText(mSharedPreferences.getString("text", ""));
    }
}
