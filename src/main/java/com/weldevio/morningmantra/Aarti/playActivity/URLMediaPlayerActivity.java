package com.weldevio.morningmantra.Aarti.playActivity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.weldevio.morningmantra.Aarti.AartiActivityold;
import com.weldevio.morningmantra.R;

/**
 * The aarti player: shows the aarti that AdapterAarti hands over in its extras and plays its
 * stream through AartiActivityold.
 */
public class URLMediaPlayerActivity extends AartiActivityold {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView title = findViewById(R.id.mantra_title);
        TextView text = findViewById(R.id.mantra_meaning);
        title.setText(intent.getStringExtra("name"));
        text.setText(intent.getStringExtra("text"));
        imageChange(intent.getStringExtra("image"));
        music(intent.getStringExtra("url"));
    }
}
