/*
 * Checks three program rules on single screens built by Robolectric. First, how the point editor
 * keeps a picked time between its neighbours. Second, how timerActivity interpolates levels
 * between points around midnight. Third, how many points the sps preset holds for each device
 * type. mainActivity.deviceType and lineNumber are static, so each test sets them before building
 * a screen.
 */
package com.app.kelo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgramRulesTest {

    /**
     * The point editor between two neighbours; the time picked there, as the editor keeps it.
     */
    static String pick(int[] limits, int hour, int tenMinutes) {
        // limits are the neighbours' times in minutes, and -1 as the lower one means no point
        // before. The minute picker counts tens, so (11, 3) is 11:30. The result is read back from
        // the time view after the dialog's OK.
        Intent intent = new Intent();
        intent.putExtra("data", new int[]{11, 0, 50, 50, 50, 50, 50, 50});
        intent.putExtra("limittime", limits);
        intent.putExtra("type", "edit");
        setting editor = Robolectric.buildActivity(setting.class, intent).setup().get();
        editor.findViewById(R.id.time).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.hpicker)).setValue(hour);
        ((NumberPicker) dialog.findViewById(R.id.mpicker)).setValue(tenMinutes);
        ProgramScreenTest.ok();
        return ((TextView) editor.findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void editedTimeStaysBetweenItsNeighbours() {
        mainActivity.deviceType = "21";
        mainActivity.lineNumber = 6;
        // Between 10:00 (600) and 12:00 (720): 9:00 is raised to 10:10 and 13:00 is lowered to
        // 11:50, ten minutes inside each neighbour, while 11:30 stays as picked.
        assertEquals("10:10", pick(new int[]{600, 720}, 9, 0));
        assertEquals("11:50", pick(new int[]{600, 720}, 13, 0));
        assertEquals("11:30", pick(new int[]{600, 720}, 11, 3));
        // With no lower neighbour, 12:30 is still capped at 11:50, and 00:00 is accepted.
        assertEquals("11:50", pick(new int[]{-1, 720}, 12, 3));
        assertEquals("00:00", pick(new int[]{-1, 720}, 0, 0));
    }

    @Test
    public void levelsBetweenPointsFollowTheClockRoundTheDay() {
        mainActivity.deviceType = "21";
        mainActivity.lineNumber = 6;
        Intent intent = new Intent();
        intent.putExtra("type", "standard");
        timerActivity timer = Robolectric.buildActivity(timerActivity.class, intent).setup().get();
        List<com.app.function.Light> points = new ArrayList<>();
        points.add(StoreAndFormatRulesTest.point(8, 0, 0));
        points.add(StoreAndFormatRulesTest.point(20, 0, 100));
        timerActivity.timeData = points;
        // With points built at 8 and 20 with levels 0 and 100, 14:00 is 6 of the 12 hours, so 50
        // on channels 0 and 5. 22:00 is 2 of the 12 hours from 20:00 round to 08:00, so 100 -
        // 100·2/12 = 83.3, shown as 83. 02:00 is 6 of those 12 hours, so 50, and 08:00 itself
        // gives 0.
        assertEquals(50, timer.returnLightValueToTime(14 * 60)[0]);
        assertEquals(50, timer.returnLightValueToTime(14 * 60)[5]);
        assertEquals(83, timer.returnLightValueToTime(22 * 60)[0]);
        assertEquals(50, timer.returnLightValueToTime(2 * 60)[0]);
        assertEquals(0, timer.returnLightValueToTime(8 * 60)[0]);
    }

    @Test
    public void spsPresetFollowsTheDeviceType() {
        mainActivity.lineNumber = 6;
        Intent intent = new Intent();
        intent.putExtra("type", "sps");
        mainActivity.deviceType = "30";
        Robolectric.buildActivity(timerActivity.class, intent).setup();
        assertEquals(10, timerActivity.timeData.size());
        mainActivity.deviceType = "21";
        Robolectric.buildActivity(timerActivity.class, intent).setup();
        assertEquals(12, timerActivity.timeData.size());
    }
}
