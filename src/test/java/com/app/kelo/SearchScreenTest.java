/*
 * Robolectric tests that drive connectActivity's search screen: lights are started on loopback
 * addresses, the activity is built, and each test waits until they appear as rows of
 * R.id.local_recycler_view, each row reading type-id, newline, address. Tests also cover the
 * first-launch page and introduction, adding a light by a typed address, and renaming a row
 * through its long-click dialog. Lights.stopAll runs after each test. The UDP test changes the
 * kelo.udp.address system property, which tearDown sets back to 127.0.0.1. The helpers list,
 * typeIp and rename are reused by these tests.
 */
package com.app.kelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.TCP.mTCP;
import com.app.widget.IPEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.LightStandIn;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Before
    public void setUp() {
        Lights.loopbackWifi();
    }

    @After
    public void tearDown() {
        Lights.stopAll();
        // Only findsLightsByScanAndUdp changes this property, and it persists across tests in the
        // same JVM, so it is put back here.
        System.setProperty("kelo.udp.address", "127.0.0.1");
    }

    static RecyclerView list(connectActivity a) {
        return a.findViewById(R.id.local_recycler_view);
    }

    @Test
    public void findsLightsByScanAndUdp() throws Exception {
        // Each light is started with an address, a number and a hex id, and the expected row text
        // follows from them: 21 with "0A1B" shows as AE200-0A1B, 30 with "0E3F" as AR150-0E3F, and
        // 40 with "0C2D" as AO100-0C2D.
        LightStandIn ae = Lights.start("127.0.0.5", 21, "0A1B");
        // The last address of the scan's second band.
        Lights.start("127.0.0.102", 30, "0E3F");
        // Off the scanned 127.0.0.x, so only its UDP answer can list it.
        LightStandIn ao = Lights.start("127.0.1.6", 40, "0C2D");
        // Points the app's UDP search at the third light, whose log line "udp -> " is awaited
        // further down.
        System.setProperty("kelo.udp.address", "127.0.1.6");
        connectActivity a = Robolectric.buildActivity(connectActivity.class).setup().get();
        RecyclerView list = list(a);
        // Waits for three laid-out child rows as well as three adapter items, because the adapter
        // count can reach three before the rows exist for Lights.texts to read.
        Lights.waitFor("three lights listed", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        String shown = Lights.texts(list);
        assertTrue(shown, shown.contains("AE200-0A1B\n127.0.0.5"));
        assertTrue(shown, shown.contains("AR150-0E3F\n127.0.0.102"));
        assertTrue(shown, shown.contains("AO100-0C2D\n127.0.1.6"));
        Lights.waitFor("the UDP search", () -> Lights.logged(ao, "udp -> "));
        // The extra 300 ms lets the scan finish after the UDP reply, so the progress text reaches
        // 100% and the leida view's private running flag, read by reflection, is false.
        Lights.runFor(300);
        assertEquals("100%", ((TextView) a.findViewById(R.id.progress)).getText().toString());
        assertFalse(ReflectionHelpers.<Boolean>getField(a.findViewById(R.id.leida), "running"));
        assertTrue(Lights.logged(ae, "<- f1 e1 fc"));
        assertTrue(mTCP.ipStoreString, mTCP.ipStoreString.contains("/127.0.0.5"));
    }

    @Test
    public void firstLaunchShowsTheFirstPageThenTheIntroduction() {
        connectActivity first = Robolectric.buildActivity(connectActivity.class).setup().get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.firstpage2).getVisibility());
        // The first page is still visible right after setup and only hides after the main looper
        // has been idled for 4 seconds.
        Lights.runFor(200);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.GONE, first.findViewById(R.id.firstpage2).getVisibility());
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(introduce.class.getName(), intro.getComponent().getClassName());

        // A second launch in the same test skips the first page, so the first launch must leave
        // state behind that outlasts its activity.
        connectActivity later = Robolectric.buildActivity(connectActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.firstpage2).getVisibility());
    }

    /**
     * Writes parts into the EditText children in order and skips any other child views. It needs
     * at least as many parts as there are EditText children, or parts[field++] throws.
     */
    static void typeIp(IPEditText ip, String... parts) {
        int field = 0;
        for (int i = 0; i < ip.getChildCount(); i++) {
            if (ip.getChildAt(i) instanceof EditText) {
                ((EditText) ip.getChildAt(i)).setText(parts[field++]);
            }
        }
    }

    @Test
    public void addsALightByItsAddress() throws Exception {
        LightStandIn light = Lights.start("127.0.1.9", 10, "1234");
        connectActivity a = Robolectric.buildActivity(connectActivity.class).setup().get();
        Lights.runFor(500);

        a.findViewById(R.id.input_ip).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the last field left empty nothing is added: after 1.5 s the list still has no
        // items.
        typeIp(dialog.findViewById(R.id.mycustom), "127", "0", "1", "");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Lights.runFor(1500);
        assertEquals(0, list(a).getAdapter().getItemCount());

        a.findViewById(R.id.input_ip).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        typeIp(dialog.findViewById(R.id.mycustom), "127", "0", "1", "9");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Lights.waitFor("light listed", () -> list(a).getChildCount() == 1);
        assertTrue(Lights.texts(list(a)).contains("AR100-1234\n127.0.1.9"));
        assertTrue(Lights.logged(light, "<- f1 e1 fc"));
    }

    @Test
    public void renamesALightAndAnEmptyNameBringsBackTheDefault() throws Exception {
        Lights.start("127.0.0.5", 21, "0A1B");
        connectActivity a = Robolectric.buildActivity(connectActivity.class).setup().get();
        Lights.waitFor("light listed", () -> list(a).getChildCount() == 1);
        rename(a, "Reef left");
        assertTrue(Lights.texts(list(a)).contains("Reef left"));

        // A new activity shows the name given in the first one, so the rename is stored and not
        // just set on the row.
        connectActivity again = Robolectric.buildActivity(connectActivity.class).setup().get();
        Lights.waitFor("light listed again", () -> list(again).getChildCount() == 1);
        assertTrue(Lights.texts(list(again)).contains("Reef left"));
        // An empty name brings back the default type-id text AE200-0A1B.
        rename(again, "");
        assertTrue(Lights.texts(list(again)).contains("AE200-0A1B"));
    }

    static void rename(connectActivity a, String name) {
        // Long-clicks the first row's longclickly view. The assertion needs performLongClick to
        // report that a listener handled it, and the 300 ms run afterwards lets the new name reach
        // the list.
        View row = list(a).getChildAt(0).findViewById(R.id.longclickly);
        assertTrue(row.performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Lights.runFor(300);
    }
}
