package com.app.kelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.widget.DrawView;
import com.app.widget.mSwitchView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.LightStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends OneLightTest {
    /**
     * The main screen opened as the search list's tap opens it.
     */
    static mainActivity open(String ip, String type) {
        // openIP and type are the extras the screen opens with. ifPreviewMode is static, so it is
        // set before every build.
        Intent intent = new Intent();
        intent.putExtra("openIP", ip);
        intent.putExtra("type", type);
        mainActivity.ifPreviewMode = false;
        intent.setClassName("com.app.kelo", mainActivity.class.getName());
        mainActivity main = Robolectric.buildActivity(mainActivity.class, intent).setup().get();
        // setup runs the activity through resume; the wait then lasts until homebody is hidden,
        // which marks the page as usable.
        Lights.waitFor("home page unlocked", () -> main.findViewById(R.id.homebody).getVisibility() == View.GONE);
        return main;
    }

    /**
     * The main screen opened as the search screen's series buttons open it, with no light.
     */
    static mainActivity preview(String type) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        // No openIP extra and connected cleared, so the screen opens with no light.
        mainActivity.ifPreviewMode = true;
        mainActivity.connected = false;
        return Robolectric.buildActivity(mainActivity.class, intent).setup().get();
    }

    /**
     * The manual page, once the light has answered its opening commands.
     */
    void manualPage(mainActivity main) {
        main.findViewById(R.id.manual).performClick();
        // Returns only after the light logs f1 e2 fc, plus half a second, so later commands come
        // after the page's first exchange.
        Lights.waitFor("manual mode on", () -> Lights.logged(light, "<- f1 e2 fc"));
        Lights.runFor(500);
    }

    /**
     * Current text of a TextView on main, as a String.
     */
    static String text(mainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * From the search list to the main screen: tapping the listed row starts main and finishes the
     * search screen, and that started intent builds mainActivity. The levels sent from the light
     * show as 10% on htv0 and 60% on htv5, and the clock shows the phone's time.
     */
    @Test
    public void opensOneLightFromTheSearchList() throws Exception {
        Lights.send(light, 0xE2, 0xFA, 10, 20, 30, 40, 50, 60);
        connectActivity search = Robolectric.buildActivity(connectActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.local_recycler_view);
        Lights.waitFor("light listed", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.longclickly).performClick();
        Intent tapped = shadowOf(search).getNextStartedActivity();
        assertTrue(search.isFinishing());

        mainActivity main = Robolectric.buildActivity(mainActivity.class, tapped).setup().get();
        Lights.waitFor("clock set on the light", () -> Lights.logged(light, "<- f1 e3 fa"));
        Lights.waitFor("levels shown", () -> text(main, R.id.htv5).equals("60%"));
        assertEquals("10%", text(main, R.id.htv0));
        // Expected clock from mainActivity.phoneTime, zero-padded as HH:MM.
        String phone = String.format("%02d:%02d", mainActivity.phoneTime.hour, mainActivity.phoneTime.minute);
        Lights.waitFor("clock shown", () -> text(main, R.id.time).equals(phone));
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Hardware version: 12", nav.getMenu().findItem(R.id.hversion).getTitle().toString());

        // New levels from the light while the page is open replace the shown ones, here all 5%.
        Lights.send(light, 0xE2, 0xFA, 5, 5, 5, 5, 5, 5);
        Lights.waitFor("heartbeat refreshes the levels", () -> text(main, R.id.htv0).equals("5%"));

        // One back press only warns; the warning text is searched for under layoutRoot.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Lights.runFor(100);
        assertTrue(Lights.texts(main.findViewById(R.id.layoutRoot)).contains("Press back again to leave"));
    }

    /**
     * With two lights listed, ticking one, connecting and coming back through the lifecycle must
     * leave both boxes unticked. Ticking both and connecting then sends one slider change to both:
     * 77 shows as 0x4d in each light's log.
     */
    @Test
    public void commandsReachEveryTickedLight() throws Exception {
        LightStandIn second = Lights.start("127.0.0.6", 21, "0C2D");
        ActivityController<connectActivity> screen = Robolectric.buildActivity(connectActivity.class).setup();
        connectActivity search = screen.get();
        RecyclerView list = search.findViewById(R.id.local_recycler_view);
        Lights.waitFor("two lights listed", () -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        search.findViewById(R.id.connect).performClick();
        // The first started intent is discarded; only the screen's state after coming back is
        // checked.
        shadowOf(search).getNextStartedActivity();
        // Back on the search screen, the ticks are gone from the boxes too.
        screen.pause().stop().restart().start().resume();
        Lights.runFor(100);
        for (int i = 0; i < 2; i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.checkbox);
            assertFalse(box.isChecked());
            box.performClick();
        }
        search.findViewById(R.id.connect).performClick();
        mainActivity main = Robolectric.buildActivity(mainActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        Lights.waitFor("connected", () -> main.findViewById(R.id.homebody).getVisibility() == View.GONE);
        main.findViewById(R.id.manual).performClick();
        SeekBar a = main.findViewById(R.id.seekBar0);
        a.setProgress(77);
        seekListener(main).onStopTrackingTouch(a);
        Lights.waitFor("both lights set", () -> Lights.logged(light, "<- f1 e2 fa 4d") && Lights.logged(second, "<- f1 e2 fa 4d"));
    }

    /**
     * SeekBar has no getter for its listener, so the private mOnSeekBarChangeListener is read by
     * reflection. Calling onStopTrackingTouch on it reports the end of a drag, which setProgress
     * alone does not.
     */
    static SeekBar.OnSeekBarChangeListener seekListener(android.app.Activity activity) {
        return org.robolectric.util.ReflectionHelpers.getField(activity.findViewById(R.id.seekBar0), "mOnSeekBarChangeListener");
    }

    /**
     * The back button's dialog offers AE on neutral, AR on negative and AO on positive, and each
     * choice opens a preview. AO hides manualSeebar2View, only AE shows moon, and only AR shows
     * cycle4_2.
     */
    @Test
    public void previewsEachSeriesWithoutALight() {
        String[] buttons = {"AE", "AR", "AO"};
        for (int which = 0; which < 3; which++) {
            connectActivity search = Robolectric.buildActivity(connectActivity.class).setup().get();
            search.findViewById(R.id.back).performClick();
            AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            int[] button = {AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};
            assertTrue(dialog.getButton(button[which]).getText().toString().startsWith(buttons[which]));
            dialog.getButton(button[which]).performClick();
            Lights.runFor(50);
            mainActivity main = Robolectric.buildActivity(mainActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
            assertTrue(mainActivity.ifPreviewMode);
            boolean twoChannels = which == 2;
            assertEquals(twoChannels ? View.GONE : View.VISIBLE, main.findViewById(R.id.manualSeebar2View).getVisibility());
            assertEquals(which == 0 ? View.VISIBLE : View.GONE, main.findViewById(R.id.moon).getVisibility());
            assertEquals(which == 1 ? View.VISIBLE : View.GONE, main.findViewById(R.id.cycle4_2).getVisibility());
        }
    }

    /**
     * Slider 1 at 42 sends f1 e2 fa 00 2a: 00 for level 0 and 0x2a = 42 for level 1, and the chart
     * then holds 0.42 for channel 1. The picker on a2 set to 64 adds 0x40 as the third level.
     * Going home sends f1 e1 fa 05 00.
     */
    @Test
    public void manualPageSetsTheLevels() throws Exception {
        mainActivity main = open(light.address, "21");
        manualPage(main);
        SeekBar b = main.findViewById(R.id.seekBar1);
        b.setProgress(42);
        seekListener(main).onStopTrackingTouch(b);
        Lights.waitFor("slider level on the light", () -> Lights.logged(light, "<- f1 e2 fa 00 2a"));
        // mcurrentLight is private in DrawView and holds fractions, so 42 reads as 0.42.
        float[] drawn = org.robolectric.util.ReflectionHelpers.getField(main.findViewById(R.id.manualview), "mcurrentLight");
        assertEquals(0.42f, drawn[1], 0.001f);
        // The scale fits the columns drawn: none rises above the top gridline, 20dp down.
        DrawView chart = main.findViewById(R.id.manualview);
        // Only the last column is at full height, the tallest case.
        chart.setValue(new float[]{0, 0, 0, 0, 0, 1});
        float[] highest = {Float.MAX_VALUE};
        // A Canvas that records instead of drawing: among lines with a round cap and no path
        // effect, the smallest start y is the highest column top.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (paint.getStrokeCap() == Paint.Cap.ROUND && paint.getPathEffect() == null) {
                    highest[0] = Math.min(highest[0], startY);
                }
            }
        });
        // d2p turns 20 dp into pixels; half a pixel of slack absorbs rounding.
        assertTrue(highest[0] + " px", highest[0] >= chart.d2p(20) - 0.5f);

        main.findViewById(R.id.a2).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker)).setValue(64);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Lights.waitFor("picked level on the light", () -> Lights.logged(light, "<- f1 e2 fa 00 2a 40"));

        main.findViewById(R.id.home).performClick();
        Lights.waitFor("back to the program", () -> Lights.logged(light, "<- f1 e1 fa 05 00"));
    }

    /**
     * Each control is checked through the bytes the light logs and the screen state: lock sends fa
     * 01 01 and then 01 00, power fa 02 00 and then 02 01, signal light fa 03 01 and then 03 00.
     */
    @Test
    public void lockPowerAndSignalLightReachTheLight() throws Exception {
        mainActivity main = open(light.address, "21");
        manualPage(main);
        // On the manual page the lock label shows and nav_text is hidden; on the home page
        // lock_text is gone and nav_text opens the drawer.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lock_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_text).getVisibility());
        Lights.tap(main.findViewById(R.id.lock));
        Lights.waitFor("locked", () -> Lights.logged(light, "<- f1 e1 fa 01 01"));
        Lights.runFor(500);
        // While locked, the state line shows the lock message; after unlocking, the line hides.
        assertEquals("Manual levels locked", text(main, R.id.lockly));
        main.findViewById(R.id.lock).performClick();
        Lights.waitFor("unlocked", () -> Lights.logged(light, "<- f1 e1 fa 01 00"));
        Lights.waitFor("state line gone", () -> main.findViewById(R.id.lockly).getVisibility() == View.GONE);
        main.findViewById(R.id.home).performClick();
        Lights.runFor(500);
        assertEquals(View.GONE, main.findViewById(R.id.lock_text).getVisibility());
        Lights.tap(main.findViewById(R.id.nav_text));
        // DrawerLayout keeps its left ViewDragHelper in a private field; STATE_SETTLING means the
        // drawer is moving, here opening after the tap.
        ViewDragHelper drawer = org.robolectric.util.ReflectionHelpers.getField(main.findViewById(R.id.drawer_layout), "mLeftDragger");
        assertEquals("drawer opening", ViewDragHelper.STATE_SETTLING, drawer.getViewDragState());

        Lights.tap(main.findViewById(R.id.mswitch));
        Lights.waitFor("power off", () -> Lights.logged(light, "<- f1 e1 fa 02 00"));
        Lights.runFor(500);
        // Power off shows on the state line and clears the static ifLightOn; after power on, the
        // wait lasts until it is true again.
        assertEquals("Light off", text(main, R.id.lockly));
        assertFalse(mainActivity.ifLightOn);
        main.findViewById(R.id.mswitch).performClick();
        Lights.waitFor("power on", () -> Lights.logged(light, "<- f1 e1 fa 02 01"));
        Lights.waitFor("light on again", () -> mainActivity.ifLightOn);

        NavigationView nav = main.findViewById(R.id.nav_view);
        // The signal switch is in the navigation header, not on the page.
        mSwitchView signal = nav.getHeaderView(0).findViewById(R.id.signalLight);
        signal.performClick();
        Lights.waitFor("signal light on", () -> Lights.logged(light, "<- f1 e1 fa 03 01"));
        assertTrue(signal.isOpened());
        signal.performClick();
        Lights.waitFor("signal light off", () -> Lights.logged(light, "<- f1 e1 fa 03 00"));
        assertFalse(signal.isOpened());
    }
}
