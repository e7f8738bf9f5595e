/*
 * Robolectric tests of the app's rules for storage and formatting. They check DataBaseUtil's DIY
 * slots and the programs saved in them (ten effect ints plus a list of Light points per slot).
 * They also check function's time, hex, MD5 and decimal formatters and its connection-type codes.
 * seed empties the database before each test, so every test starts with no slot in use.
 */
package com.app.kelo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import com.app.function.DataBaseUtil;
import com.app.function.LightAllData;
import com.app.function.Light;
import com.app.function.function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StoreAndFormatRulesTest {

    @Before
    public void seed() {
        DataBaseUtil.clearDataBase();
    }

    static Light point(int hour, int minute, int a) {
        Light l = new Light();
        l.setHour(hour);
        l.setMinute(minute);
        l.setA(a);
        l.setF(100 - a);
        return l;
    }

    @Test
    public void diySlots() {
        assertEquals(0, DataBaseUtil.getDiylistUse().size());
        // On an empty store the first free slot is 1, and an unnamed slot reads "DIY".
        assertEquals(1, DataBaseUtil.getDiyFirstUseable());
        assertEquals("DIY", DataBaseUtil.getDiyName(7));

        DataBaseUtil.setDiyUse(1, true);
        DataBaseUtil.setDiyName(1, "Reef");
        assertEquals(2, DataBaseUtil.getDiyFirstUseable());
        // getDiyUse reports a used slot as the string "1", not a boolean.
        assertEquals("1", DataBaseUtil.getDiyUse(1));
        assertEquals("Reef", DataBaseUtil.getDiylistUse().get(0).getName());
        assertEquals("DIY", DataBaseUtil.getDiyName(2));

        for (int slot = 2; slot <= 7; slot++) {
            DataBaseUtil.setDiyUse(slot, true);
        }
        // With slots 1 to 7 all in use there is no free slot, and the answer is 0.
        assertEquals(0, DataBaseUtil.getDiyFirstUseable());

        // Gives slot 1 a program before releasing it, to show that release also clears it: no
        // name, no points, and ten zero effects. The six slots from 2 to 7 stay listed.
        DataBaseUtil.saveDatabase(1, new int[]{1, 2, 3, 4, 5, 6, 1, 8, 9, 10}, List.of(point(8, 0, 10)));
        DataBaseUtil.setDiyUse(1, false);
        assertEquals(1, DataBaseUtil.getDiyFirstUseable());
        assertEquals("DIY", DataBaseUtil.getDiyName(1));
        assertEquals(0, DataBaseUtil.getDatabase(1).getLightList().size());
        assertArrayEquals(new int[10], DataBaseUtil.getIntArrayByLightAllData(DataBaseUtil.getDatabase(1)));
        assertEquals(6, DataBaseUtil.getDiylistUse().size());
    }

    @Test
    public void programsSaveAndLoad() {
        List<Light> points = new ArrayList<>(List.of(point(8, 30, 20), point(20, 0, 75)));
        int[] effects = {600, 30, 70, 900, 20, 40, 1, 1200, 360, 25};
        DataBaseUtil.saveDatabase(3, effects, points);
        // Saving the same slot twice still reads back two points, so a save replaces the slot's
        // program rather than appending to it.
        DataBaseUtil.saveDatabase(3, effects, points);
        LightAllData loaded = DataBaseUtil.getDatabase(3);
        assertArrayEquals(effects, DataBaseUtil.getIntArrayByLightAllData(loaded));
        List<Light> back = DataBaseUtil.getLightByLightAllData(loaded);
        assertEquals(2, back.size());
        assertEquals(30, back.get(0).getMinute());
        assertEquals(75, back.get(1).getA());
        assertEquals(25, back.get(1).getF());
        // Slot 4 was never saved yet still returns a record, only empty. Slot 9 gives null, and a
        // blank name instead of "DIY".
        assertEquals(0, DataBaseUtil.getDatabase(4).getLightList().size());

        assertNull(DataBaseUtil.getDatabase(9));
        assertNull(DataBaseUtil.getIntArrayByLightAllData(null));
        assertEquals("", DataBaseUtil.getDiyName(9));
    }

    @Test
    public void timeAndHexFormats() {
        assertEquals("00:00", function.TimeCountToTimer(0));
        assertEquals("00:05", function.TimeCountToTimer(5));
        assertEquals("02:05", function.TimeCountToTimer(125));
        // TimeCountToTimer reads its count as seconds (125 gives 02:05) and shows a negative count
        // as 00:00.
        assertEquals("00:00", function.TimeCountToTimer(-65));
        assertEquals("00:00", function.getTimeCountformat(0));
        assertEquals("00:05", function.getTimeCountformat(5));
        // getTimeCountformat reads minutes: 1430 is 23 h 50 min. For -65 the parts are -1 and -5,
        // each padded with a 0, which gives "0-1:0-5".
        assertEquals("23:50", function.getTimeCountformat(1430));
        assertEquals("0-1:0-5", function.getTimeCountformat(-65));

        assertEquals("900150983CD24FB0D6963F7D28E17F72", function.MD5("abc"));
        assertNull(function.MD5(null));
        assertNull(function.bytesToHexString(null));
        assertNull(function.bytesToHexString(new byte[0]));
        // bytesToHexString writes lower-case pairs each followed by a space, while
        // bytesToHexStringArray gives upper-case strings, one per byte.
        assertEquals("0a ff ", function.bytesToHexString(new byte[]{0x0A, (byte) 0xFF}));
        assertTrue(function.bytesToHexStringArray(new byte[]{0x0A})[0].equals("0A"));
        Locale phone = Locale.getDefault();
        // Germany's comma decimal separator must not change the parse: "1234" still becomes 12.34.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(12.34f, function.divide100("1234"), 0f);
        } finally {
            Locale.setDefault(phone);
        }
    }

    @Test
    public void connectionKinds() {
        Lights.loopbackWifi();
        // On the loopback Wi-Fi setup the type code is 4 and on mobile it is 1; on mobile
        // getConnectInfo2int gives null.
        assertEquals(4, function.getConnectInfoType(RuntimeEnvironment.getApplication()));
        Lights.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, function.getConnectInfoType(RuntimeEnvironment.getApplication()));
        assertNull(function.getConnectInfo2int(RuntimeEnvironment.getApplication()));
    }
}
