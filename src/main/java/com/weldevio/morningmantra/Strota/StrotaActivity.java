/*
 * Shows a dropdown of stotra titles and, when one is picked, fills two text views with that
 * entry's id and full text from string resources. onCreate builds two parallel lists, users
 * holding the id and text and user_spinner_string holding the dropdown labels. It then calls
 * initSpinner, which binds the labels to the spinner and maps the selected position back into
 * users. The back button in the layout and the system back key both close the screen.
 */
package com.weldevio.morningmantra.Strota;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldevio.morningmantra.Aarti.Utils;
import com.weldevio.morningmantra.R;

import java.util.ArrayList;

public class StrotaActivity extends Activity {
    /**
     * users and user_spinner_string are parallel, so index i in one describes the same entry as
     * index i in the other; onItemSelected relies on this, and adding to one list without the
     * other shifts every later selection.
     */
    ArrayList<Utils> users;
    ArrayList<String> user_spinner_string;
    /**
     * Static, so its value is shared by all instances and survives the activity being recreated.
     */
    private static long back_pressed;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.strota_layout);
        ImageButton imageButton=findViewById(R.id.back_exit);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View views) {
                finish();
            }
        });
        users = new ArrayList<Utils>();
        user_spinner_string = new ArrayList<String>();
        String strota=getResources().getString(R.string.strota);
        String laxmy=getResources().getString(R.string.laxmi_strota);
        String aditya=getResources().getString(R.string.aditya_hriday);
        String astlaxmiStotra=getResources().getString(R.string.astlaxmi_stotra);
        String saraswatiStotra=getResources().getString(R.string.saraswati_stotra);
        String shiva_rudrakshraStotra=getResources().getString(R.string.shiva_rudakshra_stotra);
        String shiv_tandav=getResources().getString(R.string.shiv_tandav_strota);

        // Entry 0 is a placeholder labelled "Tap here " that shows the general strota text; the
        // spinner starts on position 0, so this entry's text appears first.
        Utils user0 = new Utils();
        user0.setId("Nothing Selected");
        user0.setName(strota);
        users.add(user0);
        user_spinner_string.add("Tap here ");

        Utils user = new Utils();
        user.setId("Laxmi Stotra");
        user.setName(laxmy);
        users.add(user);
        user_spinner_string.add("Laxmi Stotra");

        Utils user1 = new Utils();
        user1.setId("Aditya Hridaya Stotra");
        user1.setName(aditya);
        users.add(user1);
        user_spinner_string.add("Aditya Hridaya Stotra");

        Utils user2 = new Utils();
        user2.setId("Ashtalakshmi Stotram");
        user2.setName(astlaxmiStotra);
        users.add(user2);
        user_spinner_string.add("Ashtalakshmi Stotram");

        Utils user3 = new Utils();
        user3.setId("Saraswati Stotram");
        user3.setName(saraswatiStotra);
        users.add(user3);
        user_spinner_string.add("Saraswati Stotram");

        Utils user4 = new Utils();
        user4.setId("Shiva Ramashtakam");
        user4.setName(shiva_rudrakshraStotra);
        users.add(user4);
        user_spinner_string.add("Shiva Ramashtakam");

        Utils user5 = new Utils();
        user5.setId("Shiv Tandav Stotra");
        user5.setName(shiv_tandav);
        users.add(user5);
        user_spinner_string.add("Shiv Tandav Stotra");
        
        // Runs only after both lists are filled, because the adapter and the listener read them.
        initSpinner();
    }
    
    public void initSpinner() {
        // Spinner Drop down elements
        Spinner s = findViewById(R.id.my_spinner);
        // The adapter wraps user_spinner_string, so the dropdown shows that list's labels in the
        // same order.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, user_spinner_string);
        s.setAdapter(dataAdapter);
        
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes users directly; for example, picking "Saraswati Stotram" at
                // position 4 shows users.get(4)'s id and text.
                TextView id = findViewById(R.id.id);
                TextView name = findViewById(R.id.name);
                
                id.setText(users.get(i).getId());
                name.setText(users.get(i).getName());
            }
            
            // Nothing is cleared here, so the text views keep showing the last selected entry.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        
    }
    @Override
    public void onBackPressed() {
        // A back press within 2000 ms of the time stored in back_pressed goes to the default back
        // handling; otherwise the activity is finished directly.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
