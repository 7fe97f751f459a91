package com.weldevio.morningmantra;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubs.Device;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
    }

    @Test
    public void homeShowsDailyThoughtAndFourCategories() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = Device.texts(home.getWindow().getDecorView());
        List<String> thoughts = Arrays.asList(home.getResources().getStringArray(R.array.MessageArray));
        assertTrue(shown.toString(), thoughts.contains(shown.get(0)));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Mantra", "Meditation", "Life", "Strota")));
    }
}
