package com.weldevio.morningmantra;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user write the positivity line that the home screen shows, kept under "tya" in
 * "MYPREFS". The home screen finished itself before opening this one, so Save opens it again.
 */
public class Positive extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_positive);

        final SharedPreferences sharedPreferences = getSharedPreferences("MYPREFS", Context.MODE_PRIVATE);
        final EditText positiveText = findViewById(R.id.positivity_message);
        positiveText.setText(sharedPreferences.getString("tya", ""));

        Button save = findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences.edit().putString("tya", positiveText.getText().toString()).apply();
                startActivity(new Intent(Positive.this, MainActivity.class));
                finish();
            }
        });
    }
}
