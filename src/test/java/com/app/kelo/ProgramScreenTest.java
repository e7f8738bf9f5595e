/*
 * Exercises the program pages against the light from OneLightTest: preset programs, adding,
 * renaming and deleting DIY programs, and editing, saving, uploading and downloading one of them.
 * The helpers open a tile from the main screen's list and build the started timerActivity by hand,
 * and they confirm the newest dialog. They also run the point editor and the effect screens,
 * handing each result back to the timer with receiveResult. Checks read the light's log, the tab
 * labels of the point bar, and texts under layoutRoot for snackbars.
 */
package com.app.kelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.widget.timeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramScreenTest extends OneLightTest {
    /**
     * A view holder exists only for rows that are laid out, so the list is scrolled to the
     * position and given 100 ms before the holder is fetched.
     */
    static View tile(mainActivity main, int position) {
        RecyclerView rv = main.findViewById(R.id.rv);
        rv.scrollToPosition(position);
        Lights.runFor(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses OK on the newest dialog and lets its work run for 50 ms.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Lights.runFor(50);
    }

    /**
     * Clicking a tile starts timerActivity; the started intent is taken from the main screen and
     * built by hand.
     */
    static timerActivity openTile(mainActivity main, int position) {
        tile(main, position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(timerActivity.class, intent).setup().get();
    }

    /**
     * A new DIY program added on the program page under its default name, then opened.
     */
    static timerActivity newDiy(mainActivity main) {
        // Tile 3 follows the three presets at positions 0 to 2. While it reads Add, clicking it
        // opens the name dialog, and OK keeps the default name, which shows as "DIY".
        main.findViewById(R.id.program).performClick();
        tile(main, 3).performClick();
        ok();
        return openTile(main, 3);
    }

    /**
     * Tab labels joined by single spaces, for example "08:30 12:00 20:00".
     */
    static String tabs(timerActivity timer) {
        return Lights.texts(timer.findViewById(R.id.magic_indicator1)).replace('\n', ' ').trim();
    }

    /**
     * Gives the snackbar 100 ms to appear before its text is collected.
     */
    static String snackbar(timerActivity timer) {
        Lights.runFor(100);
        return Lights.texts(timer.findViewById(R.id.layoutRoot));
    }

    /**
     * LPS on tile 1 has 11 points and 11 tabs, and it shows textCLine for type 21. Demo toggles:
     * the first press sends levels, and the second ends with f1 e1 fa 05 00. Upload writes each
     * point, index 01 through 0b (11), and effect frames 01 to 03.
     */
    @Test
    public void presetProgramsShowDemoAndUpload() {
        mainActivity main = MainScreenTest.open(light.address, "21");
        main.findViewById(R.id.program).performClick();
        timerActivity lps = openTile(main, 1);
        assertEquals("LPS", text(lps, R.id.title));
        List<?> points = ReflectionHelpers.getField(lps.findViewById(R.id.timeview), "Data");
        assertEquals(11, points.size());
        assertEquals(11, tabs(lps).split(" ").length);
        assertEquals(View.VISIBLE, lps.findViewById(R.id.textCLine).getVisibility());

        lps.findViewById(R.id.demo).performClick();
        Lights.waitFor("demo levels on the light", () -> Lights.logged(light, "<- f1 e2 fa"));
        lps.findViewById(R.id.demo).performClick();
        Lights.waitFor("demo ended", () -> Lights.logged(light, "<- f1 e1 fa 05 00"));

        lps.findViewById(R.id.upload).performClick();
        ok();
        Lights.waitFor("last point stored", () -> Lights.logged(light, "<- f1 e4 fa 0b 01"));
        Lights.waitFor("effects written", () -> Lights.logged(light, "<- f1 e5 fa 03"));
        assertTrue(Lights.logged(light, "<- f1 e5 fa 01") && Lights.logged(light, "<- f1 e5 fa 02"));
        assertTrue(Lights.logged(light, "<- f1 e4 fa 01 01"));

        // Tile 0 is the Standard preset.
        timerActivity standard = openTile(main, 0);
        assertEquals("Standard", text(standard, R.id.title));
    }

    /**
     * On a type 40 preview, SPS hides textCLine, and upload with no light only shows a snackbar.
     */
    @Test
    public void presetOnATwoChannelPreviewRefusesToUpload() {
        mainActivity main = MainScreenTest.preview("40");
        main.findViewById(R.id.program).performClick();
        timerActivity sps = openTile(main, 2);
        assertEquals("SPS", text(sps, R.id.title));
        assertEquals(View.GONE, sps.findViewById(R.id.textCLine).getVisibility());
        sps.findViewById(R.id.upload).performClick();
        assertTrue(snackbar(sps).contains("No light connected"));
    }

    /**
     * Naming the Add tile "Night" makes it the first DIY tile, and a long press renames it. In
     * select mode its delete cross shows, and confirming the delete empties diyData and brings Add
     * back at position 3.
     */
    @Test
    public void diyProgramsAreAddedRenamedAndDeleted() {
        mainActivity main = MainScreenTest.open(light.address, "21");
        main.findViewById(R.id.program).performClick();
        tile(main, 3).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.name)).setText("Night");
        ok();
        assertEquals("Night", ((TextView) tile(main, 3).findViewById(R.id.tv)).getText().toString());

        assertTrue(tile(main, 3).performLongClick());
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name)).setText("Evening");
        ok();
        assertEquals("Evening", ((TextView) tile(main, 3).findViewById(R.id.tv)).getText().toString());

        main.findViewById(R.id.select).performClick();
        View cross = tile(main, 3).findViewById(R.id.delete);
        assertEquals(View.VISIBLE, cross.getVisibility());
        Lights.tap(cross);
        ok();
        Lights.runFor(100);
        assertEquals(0, mainActivity.diyData.size());
        assertEquals("Add", ((TextView) tile(main, 3).findViewById(R.id.tv)).getText().toString());
    }

    /**
     * Seven DIY programs fill the list to 10 tiles with no Add tile. Tapping the cross twice opens
     * two confirm dialogs, yet confirming both deletes one program, leaving 6 programs and 10
     * tiles with Add at 9.
     */
    @Test
    public void deletingOneOfSevenDiyProgramsBringsBackTheAddTile() {
        mainActivity main = MainScreenTest.open(light.address, "21");
        main.findViewById(R.id.program).performClick();
        for (int i = 0; i < 7; i++) {
            tile(main, 3 + i).performClick();
            ok();
        }
        RecyclerView rv = main.findViewById(R.id.rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        // What the list is told adds up to the tiles it then has.
        int[] told = {10};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }
        });

        main.findViewById(R.id.select).performClick();
        View cross = tile(main, 3).findViewById(R.id.delete);
        Lights.tap(cross);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        Lights.tap(cross);
        ok();
        // The older dialog is confirmed after the newer one, and the count still drops by only
        // one.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Lights.runFor(500);
        assertEquals(6, mainActivity.diyData.size());
        assertEquals(10, told[0]);
        assertEquals("Add", ((TextView) tile(main, 9).findViewById(R.id.tv)).getText().toString());
    }

    /**
     * The point editor opened by the timer page's last start, previewing on the light, its result
     * handed back.
     */
    static void editPoint(timerActivity timer, int hour, int tenMinutes, int levelA) {
        // Takes the intent from timer's latest startActivityForResult, picks the time, taps
        // presetting, sets slider 0 and reports the drag's end. It then leaves by the back button
        // and feeds the editor's result code and intent to timer.
        Intent asked = shadowOf(timer).getNextStartedActivityForResult().intent;
        setting editor = Robolectric.buildActivity(setting.class, asked).setup().get();
        editor.findViewById(R.id.time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hpicker)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.mpicker)).setValue(tenMinutes);
        ok();
        Lights.tap(editor.findViewById(R.id.presetting));
        SeekBar a = editor.findViewById(R.id.seekBar0);
        a.setProgress(levelA);
        MainScreenTest.seekListener(editor).onStopTrackingTouch(a);
        editor.findViewById(R.id.back).performClick();
        shadowOf(timer).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void diyProgramIsEditedSavedUploadedAndDownloaded() {
        mainActivity main = MainScreenTest.open(light.address, "21");
        timerActivity diy = newDiy(main);
        assertEquals("DIY", text(diy, R.id.title));
        diy.findViewById(R.id.upload).performClick();
        // An empty program cannot be uploaded.
        assertTrue(snackbar(diy).contains("A program needs at least two time points"));

        diy.findViewById(R.id.addtime).performClick();
        editPoint(diy, 8, 3, 80);
        // 80 is 0x50, the first level the editor previews on the light.
        Lights.waitFor("point previewed on the light", () -> Lights.logged(light, "<- f1 e2 fa 50"));
        timeView line = diy.findViewById(R.id.timeview);
        // After setMinute, measuring again at the same width must not move the line, so 1200
        // remains.
        line.setMinute(1200);
        line.measure(View.MeasureSpec.makeMeasureSpec(line.getWidth(), View.MeasureSpec.EXACTLY), 0);
        assertEquals(1200, line.getMinute());
        diy.findViewById(R.id.addtime).performClick();
        editPoint(diy, 20, 0, 10);
        ((timeView) diy.findViewById(R.id.timeview)).setMinute(720);
        diy.findViewById(R.id.addtime).performClick();
        editPoint(diy, 12, 0, 60);
        // The tabs come out sorted by time, though 12:00 was added last, and the level shown is
        // the one of the point just added, 60%.
        assertEquals("08:30 12:00 20:00", tabs(diy));
        assertEquals("60%", text(diy, R.id.vaule0));

        ((ViewGroup) ((ViewGroup) diy.findViewById(R.id.magic_indicator1)).getChildAt(0)).getChildAt(1).performClick();
        editPoint(diy, 13, 0, 65);
        assertEquals("08:30 13:00 20:00", tabs(diy));
        diy.findViewById(R.id.deletetime).performClick();
        assertEquals("08:30 20:00", tabs(diy));

        diy.findViewById(R.id.cloud).performClick();
        Intent asked = shadowOf(diy).getNextStartedActivityForResult().intent;
        effectActivity cloud = Robolectric.buildActivity(effectActivity.class, asked).setup().get();
        ((SeekBar) cloud.findViewById(R.id.seekBar0)).setProgress(45);
        cloud.findViewById(R.id.back).performClick();
        shadowOf(diy).receiveResult(asked, shadowOf(cloud).getResultCode(), shadowOf(cloud).getResultIntent());

        diy.findViewById(R.id.strom).performClick();
        asked = shadowOf(diy).getNextStartedActivityForResult().intent;
        effectActivity storm = Robolectric.buildActivity(effectActivity.class, asked).setup().get();
        ((SeekBar) storm.findViewById(R.id.seekBar1)).setProgress(35);
        storm.onBackPressed();
        shadowOf(diy).receiveResult(asked, shadowOf(storm).getResultCode(), shadowOf(storm).getResultIntent());

        diy.findViewById(R.id.lunar).performClick();
        asked = shadowOf(diy).getNextStartedActivityForResult().intent;
        lunarActivity lunar = Robolectric.buildActivity(lunarActivity.class, asked).setup().get();
        // Lunar screen: switch turned on and end time set to 02:00.
        lunar.findViewById(R.id.mSwitchView).performClick();
        lunar.findViewById(R.id.timeend).performClick();
        EffectScreenTest.pickTime(2, 0);
        lunar.onBackPressed();
        shadowOf(diy).receiveResult(asked, shadowOf(lunar).getResultCode(), shadowOf(lunar).getResultIntent());

        // Save and confirm, then reopen tile 3, so the points shown come from storage.
        diy.findViewById(R.id.save).performClick();
        ok();
        timerActivity reopened = openTile(main, 3);
        assertEquals("08:30 20:00", tabs(reopened));

        reopened.findViewById(R.id.upload).performClick();
        ok();
        // The upload frames carry the values set above. 02 00 in the lunar frame is the 02:00 end,
        // and in the index-2 point frame 14 00 0a is 20:00 at level 10. 0x2d (45) from the cloud
        // screen is in the fa 02 effect frame, and 0x23 (35) from the storm screen is in the fa 01
        // frame.
        Lights.waitFor("lunar of the program written", () -> Lights.logged(light, "<- f1 e5 fa 03 01 03 00 00 02 00"));
        assertTrue(Lights.logged(light, "<- f1 e4 fa 02 01 14 00 0a"));
        assertTrue(Lights.logged(light, "<- f1 e5 fa 02 01 02 00 00 00 2d"));
        assertTrue(Lights.logged(light, "<- f1 e5 fa 01 00 01 00 00 00 00 23"));

        // timeData is cleared, so the two points after the download can only have come from the
        // light; the first one's A level is the 80 set earlier.
        timerActivity.timeData.clear();
        Lights.tap(reopened.findViewById(R.id.getData));
        ok();
        Lights.waitFor("program downloaded", () -> tabs(reopened).equals("08:30 20:00") && timerActivity.timeData.size() == 2);
        assertEquals(80, timerActivity.timeData.get(0).getA());
    }

    @Test
    public void emptyDiyProgramDemosDarkAndDownloadsNothing() {
        mainActivity main = MainScreenTest.open(light.address, "21");
        timerActivity diy = newDiy(main);
        diy.findViewById(R.id.demo).performClick();
        Lights.waitFor("demo levels on the light", () -> Lights.logged(light, "<- f1 e2 fa 00 00 00 00 00 00 00"));
        diy.findViewById(R.id.demo).performClick();
        Lights.waitFor("demo ended", () -> Lights.logged(light, "<- f1 e1 fa 05 00"));

        Lights.tap(diy.findViewById(R.id.getData));
        ok();
        Lights.waitFor("error toast", () -> ShadowToast.getLatestToast() != null
                && Lights.texts(ShadowToast.getLatestToast().getView()).contains("That did not work"));
    }
}
