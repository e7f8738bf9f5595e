/*
 * Checks the cloud, storm and lunar effect pages opened from the main screen. setUp first writes
 * two frames to the light, as another phone would, then opens the main screen for device type 21
 * and the effect panel, so each page starts from values held by the light. Each page is built from
 * the intent the main screen started. The checks poll the page's text or the light's log, because
 * replies arrive on the app's network threads.
 */
package com.app.kelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.app.widget.mSwitchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EffectScreenTest extends OneLightTest {
    mainActivity main;

    @Before
    public void setUp() throws Exception {
        // These frames carry 10, 0, 30 and 70 for the cloud and 20, 0, 6, 30 and 25 for the
        // moonlight. The pages later show them as 10:00, 30min, 70% and 20:00, 06:30, 25%.
        Lights.send(light, 0xE5, 0xFA, 2, 1, 2, 10, 0, 10, 30, 70);
        Lights.send(light, 0xE5, 0xFA, 3, 1, 3, 20, 0, 6, 30, 25);
        main = MainScreenTest.open(light.address, "21");
        main.findViewById(R.id.effect).performClick();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cloudAndStormNow() {
        main.findViewById(R.id.cloud).performClick();
        effectActivity cloud = Robolectric.buildActivity(effectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Lights.waitFor("the light's cloud shown", () -> text(cloud, R.id.a1).equals("70%"));
        assertEquals("10:00", text(cloud, R.id.time));
        assertEquals("30min", text(cloud, R.id.a0));

        cloud.findViewById(R.id.save).performClick();
        // 0x46 is 70, the strength the page showed when it opened.
        Lights.waitFor("cloud demo on", () -> Lights.logged(light, "<- f1 e5 fb 02 01 46"));
        SeekBar strength = cloud.findViewById(R.id.seekBar1);
        strength.setProgress(40);
        // setProgress alone ends no touch, so the bar's own listener is read by reflection and its
        // onStopTrackingTouch is called to send the new level. 0x28 is 40.
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(strength, "mOnSeekBarChangeListener").onStopTrackingTouch(strength);
        Lights.waitFor("strength during the demo", () -> Lights.logged(light, "<- f1 e5 fb 02 01 28"));
        Lights.waitFor("state line: cloud demo", () -> text(main, R.id.lockly).equals("Cloud demo running"));
        // A second save on the same page turns the demo off again.
        cloud.findViewById(R.id.save).performClick();
        Lights.waitFor("cloud demo off", () -> Lights.logged(light, "<- f1 e5 fb 02 00"));

        main.findViewById(R.id.strom).performClick();
        effectActivity storm = Robolectric.buildActivity(effectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The storm page asks the light for its settings as soon as it opens, before any save.
        Lights.waitFor("the light's storm asked", () -> Lights.logged(light, "<- f1 e5 fc 01 00 01"));
        storm.findViewById(R.id.save).performClick();
        Lights.waitFor("storm demo on", () -> Lights.logged(light, "<- f1 e5 fb 01 01"));
    }

    /**
     * Fills in the time picker of the latest dialog and confirms it. The last click must be the
     * one that opened that dialog.
     */
    static void pickTime(int hour, int minute) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timepicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Lights.runFor(50);
    }

    @Test
    public void lunarNowShowsAndSaves() {
        main.findViewById(R.id.moon).performClick();
        lunarActivity lunar = Robolectric.buildActivity(lunarActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Lights.waitFor("the light's moonlight shown", () -> text(lunar, R.id.a0).equals("25%"));
        mSwitchView on = lunar.findViewById(R.id.mSwitchView);
        assertTrue(on.isOpened());
        assertEquals("20:00", text(lunar, R.id.timestart));
        assertEquals("06:30", text(lunar, R.id.timeend));

        // The switch must read off right after the click.
        on.performClick();
        assertFalse(on.isOpened());
        lunar.findViewById(R.id.timestart).performClick();
        pickTime(21, 15);
        lunar.findViewById(R.id.timeend).performClick();
        pickTime(5, 45);
        SeekBar strength = lunar.findViewById(R.id.seekBar0);
        strength.setProgress(60);
        ReflectionHelpers.<SeekBar.OnSeekBarChangeListener>getField(strength, "mOnSeekBarChangeListener").onStopTrackingTouch(strength);
        lunar.findViewById(R.id.save).performClick();
        // In hex, 15 0f, 05 2d and 3c are 21:15, 05:45 and 60, the times and level just chosen.
        Lights.waitFor("lunar written", () -> Lights.logged(light, "<- f1 e5 fa 03 00 03 15 0f 05 2d 3c"));
    }
}
