package com.app.kelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    }

    @Test
    public void findsLightsByScanAndUdp() throws Exception {
        LightStandIn ae = Lights.start("127.0.0.5", 21, "0A1B");
        LightStandIn ao = Lights.start("127.0.0.6", 40, "0C2D");
        System.setProperty("kelo.udp.address", "127.0.0.6");
        connectActivity a = Robolectric.buildActivity(connectActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.local_recycler_view);
        Lights.waitFor("two lights listed", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        String shown = Lights.texts(list);
        assertTrue(shown, shown.contains("AE200-0A1B\n127.0.0.5"));
        assertTrue(shown, shown.contains("AO100-0C2D\n127.0.0.6"));
        Lights.waitFor("100 %", () -> ((TextView) a.findViewById(R.id.progress)).getText().toString().equals("100%"));
        assertTrue(Lights.logged(ao, "udp <- "));
        assertTrue(Lights.logged(ae, "<- f1 e1 fc"));
    }
}
