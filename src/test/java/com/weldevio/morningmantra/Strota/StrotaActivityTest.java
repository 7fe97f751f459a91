/*
 * Robolectric test for StrotaActivity's spinner. Before any pick, the id view shows "Nothing
 * Selected" and the name view shows the first text. Each later pick shows the item's label in the
 * id view and the matching string in the name view.
 */
package com.weldevio.morningmantra.Strota;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.weldevio.morningmantra.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StrotaActivityTest {

    @Test
    public void spinnerListsSevenEntriesAndPickShowsNameAndText() {
        StrotaActivity a = Robolectric.buildActivity(StrotaActivity.class).setup().get();
        Spinner s = a.findViewById(R.id.my_spinner);
        TextView id = a.findViewById(R.id.id), name = a.findViewById(R.id.name);
        // Each index lines up with a spinner position, so texts[i] is what position i must show.
        int[] texts = {R.string.strota, R.string.laxmi_strota, R.string.aditya_hriday, R.string.astlaxmi_stotra,
                R.string.saraswati_stotra, R.string.shiva_rudakshra_stotra, R.string.shiv_tandav_strota};
        assertEquals(7, s.getCount());
        // Idling lets the posted selection callback run before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nothing Selected", id.getText().toString());
        assertEquals(a.getString(texts[0]), name.getText().toString());
        for (int i = 1; i < 7; i++) {
            // Starting at 1 makes each pick a change from the current selection, so the listener
            // fires.
            s.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(s.getItemAtPosition(i), id.getText().toString());
            assertEquals(a.getString(texts[i]), name.getText().toString());
        }
    }
}
