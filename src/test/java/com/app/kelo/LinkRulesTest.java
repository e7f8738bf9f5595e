/*
 * Tests the link layer against local sockets: mTCP's identity handshake and stored-address lookup,
 * ConnectTcp's 20-byte frame building, connecting and timer-point sending, how UDPsearch ends, and
 * how mainActivity splits incoming bytes into frames. setUp fills connectActivity's static
 * preferences, device list and handler directly instead of launching that screen. tearDown stops
 * the lights and closes every server that fakeDevice opened. Replies come back on other threads,
 * so tests poll with Lights.waitFor and pause with Lights.runFor before asserting.
 */
package com.app.kelo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.app.TCP.ConnectTcp;
import com.app.TCP.UDPsearch;
import com.app.TCP.mTCP;
import com.app.function.Light;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import standin.LightStandIn;

@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {
    /**
     * Every ServerSocket opened by fakeDevice, kept so tearDown can close it; closing one makes
     * its blocked accept throw, which ends that device's thread.
     */
    final List<ServerSocket> fakes = new ArrayList<>();

    @Before
    public void setUp() {
        Lights.loopbackWifi();
        // The static fields are set by hand, so the listing lands in a fresh device list and in
        // this test's own preferences. listed and the ipStoreString check read these same fields.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("search", Context.MODE_PRIVATE);
        connectActivity.sp2 = prefs;
        connectActivity.editor = prefs.edit();
        // A new list for each test, so the size checks count only this test's devices.
        connectActivity.localDeviceData = new ArrayList<>();
        connectActivity.searchHandler = new Handler(Looper.getMainLooper());
    }

    @After
    public void tearDown() throws Exception {
        Lights.stopAll();
        // Servers are closed after the lights stop; each close ends its accept loop.
        for (ServerSocket fake : fakes) {
            fake.close();
        }
    }

    /**
     * A device on address:8080 that answers each identity request with reply.
     */
    void fakeDevice(String address, byte[] reply) throws Exception {
        // Each server binds its own loopback address, so several can share port 8080 at once; 5 is
        // the accept backlog.
        ServerSocket server = new ServerSocket(8080, 5, InetAddress.getByName(address));
        fakes.add(server);
        // Loop: accept one connection, wait for the request, write reply, then keep the connection
        // open 1.5 s before try-with-resources closes it. Any exception, including the one accept
        // throws once the server is closed, ends the thread.
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    // readNBytes blocks until all 20 bytes arrive or the stream ends, so the reply
                    // goes out only after a full request.
                    in.readNBytes(20);
                    s.getOutputStream().write(reply);
                    Thread.sleep(1500);
                } catch (Exception e) {
                    return;
                }
            }
        });
        // Daemon, so a thread still waiting in accept does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Fills fixed values at indices 0, 1, 10 and the last index, and puts byte9 at index 9; length
     * must be at least 11. identity(20, 0x14) is the reply that gets listed in the first test,
     * while byte 9 set to 0x15 or a length of 21 gives a reply that is not listed.
     */
    static byte[] identity(int length, int byte9) {
        byte[] reply = new byte[length];
        reply[0] = (byte) 0xF1;
        reply[1] = (byte) 0xE1;
        reply[9] = (byte) byte9;
        reply[10] = 21;
        reply[length - 1] = (byte) 0xF3;
        return reply;
    }

    /**
     * True when some entry in connectActivity.localDeviceData holds this ip under the key
     * "deviceIP".
     */
    static boolean listed(String ip) {
        for (java.util.HashMap<String, Object> device : connectActivity.localDeviceData) {
            if (ip.equals(device.get("deviceIP"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void identityReplyIsCheckedAndListedOnce() throws Exception {
        fakeDevice("127.0.4.1", identity(20, 0x14));
        fakeDevice("127.0.4.2", identity(20, 0x15));
        fakeDevice("127.0.4.3", identity(21, 0x14));
        for (int i = 1; i <= 3; i++) {
            mTCP.sendIDhandler("127.0.4." + i);
        }
        mTCP.sendIDhandler("127.0.4.1");
        Lights.waitFor("good device listed", () -> listed("127.0.4.1"));
        Lights.runFor(1500);
        assertEquals(1, connectActivity.localDeviceData.size());
        assertEquals("/0.0.0.000/127.0.4.1", connectActivity.sp2.getString("ipStoreString", ""));
    }

    @Test
    public void storedAddressesAreAskedOnlyOnTheGatewaySubnet() throws Exception {
        LightStandIn same = Lights.start("127.0.0.7", 21, "0A1B");
        LightStandIn other = Lights.start("127.0.3.8", 21, "0C2D");
        connectActivity.editor.putString("ipStoreString", "/0.0.0.000/127.0.0.7/127.0.3.8").commit();
        mTCP.useStore(RuntimeEnvironment.getApplication());
        Lights.waitFor("same subnet asked", () -> listed("127.0.0.7"));
        Lights.runFor(500);
        assertFalse(Lights.logged(other, "<- f1 e1 fc"));
        assertTrue(Lights.logged(same, "<- f1 e1 fc"));
    }

    @Test
    public void framesAre20BytesAndPointsCarryIndexAndCount() throws Exception {
        // formatType2V1msg works without a link, so every constructor argument is null.
        ConnectTcp tcp = new ConnectTcp(null, null, null, null, null, null);
        // The body goes in from index 1 and the rest is zero-filled: E3 FC becomes F1 E3 FC 00 …
        // F3, 20 bytes in all.
        byte[] shortFrame = tcp.formatType2V1msg(new byte[]{(byte) 0xE3, (byte) 0xFC});
        assertEquals(20, shortFrame.length);
        assertEquals((byte) 0xF1, shortFrame[0]);
        assertEquals((byte) 0xE3, shortFrame[1]);
        assertEquals(0, shortFrame[3]);
        assertEquals((byte) 0xF3, shortFrame[19]);
        // An 18-byte body fills indices 1 to 18 exactly, so body[17] = 9 shows up at full[18],
        // just before the final byte.
        byte[] body = new byte[18];
        body[17] = 9;
        byte[] full = tcp.formatType2V1msg(body);
        assertEquals(20, full.length);
        assertEquals(9, full[18]);

        LightStandIn light = Lights.start("127.0.0.5", 21, "0A1B");
        List<String> reports = new ArrayList<>();
        // Each connect report is recorded as its "connect" and "type" strings joined by a space,
        // so a missing field reads "null".
        mainActivity.connectHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reports.add(msg.getData().getString("connect") + " " + msg.getData().getString("type"));
            }
        };
        mainActivity.getMsgHandler = new Handler(Looper.getMainLooper());
        // MultipleIP is static, so it is cleared before connecting.
        mainActivity.MultipleIP = null;
        tcp.tryConnect(light.address);
        Lights.waitFor("connected", () -> Lights.logged(light, "<- f1 e3 fc"));
        List<Light> points = List.of(StoreAndFormatRulesTest.point(7, 30, 40), StoreAndFormatRulesTest.point(19, 10, 90));
        tcp.SendType2TimerSetting2(2, points);
        tcp.SendType2TimerSetting2(1, points);
        // Index 2 is sent before index 1. In the expected index-2 frame, 13 0a 5a are 19, 10 and
        // 90, the arguments of the second point, and the 02 before f3 is the count of two points.
        Lights.waitFor("point frame", () -> Lights.logged(light, "<- f1 e4 fa 02 01 13 0a 5a 00 00 00 00 0a 00 00 00 00 00 02 f3"));
        Lights.runFor(400);
        // No frame with index 3 goes out, because the list holds only two points.
        assertFalse(Lights.logged(light, "<- f1 e4 fa 03"));

        // A name that can't be looked up fails, and is not the light linked before.
        tcp.tryConnect("no-such-light.invalid");
        // A failed lookup reports "connectfail" with no type.
        Lights.waitFor("lookup failure reported", () -> reports.contains("connectfail null"));
        assertFalse(reports.toString(), reports.contains("no-such-light.invalid null"));

        // Connect's link gets what is sent next.
        LightStandIn second = Lights.start("127.0.0.6", 40, "0C2D");
        tcp.Connect(second.address);
        // Connect reports with no "connect" value and type "connected".
        Lights.waitFor("second link", () -> reports.contains("null connected"));
        tcp.SendType2V1msg(new byte[]{(byte) 0xE2, (byte) 0xFC});
        Lights.waitFor("frame on the second link", () -> Lights.logged(second, "<- f1 e2 fc"));
    }

    @Test
    public void udpSearchEndsWhenNoSendGoesOut() throws Exception {
        // A host name under .invalid never resolves, so no search datagram can be sent.
        System.setProperty("kelo.udp.address", "no-such-light.invalid");
        long start = System.currentTimeMillis();
        try {
            new UDPsearch().startSearch();
            // The one-second sleep lets the search take port 2000 first, so a free port found
            // later means the search ended, not that it had not started yet.
            Thread.sleep(1000);
            // The listener holds port 2000 until the search ends, after the eleventh tick.
            boolean free = false;
            // Probe every half second until port 2000 binds or 35 s have passed since start.
            while (!free && System.currentTimeMillis() - start < 35_000) {
                Thread.sleep(500);
                // The probe socket closes at once, so the probe itself never keeps the port from
                // the search.
                try (DatagramSocket port = new DatagramSocket(2000)) {
                    free = true;
                } catch (java.net.BindException held) {
                    free = false;
                }
            }
            assertTrue("search still running", free);
        } finally {
            // System properties are process-wide, so the address is set back for later tests.
            System.setProperty("kelo.udp.address", "127.0.0.1");
        }
    }

    @Test
    public void incomingBytesAreSplitIntoFrames() {
        // A preview screen has no link, so frames are fed to getType2V1msg directly.
        mainActivity main = MainScreenTest.preview("21");
        // Two frames back to back in 40 bytes, each 20 long with 0xF3 at its index 19; one call
        // applies both.
        byte[] two = new byte[40];
        byte[][] frames = {{(byte) 0xF1, (byte) 0xE2, (byte) 0xFC, 11, 22, 33, 44, 55, 66},
                {(byte) 0xF1, (byte) 0xE3, (byte) 0xFC, 26, 12, 17, 9, 5, 0}};
        for (int f = 0; f < 2; f++) {
            System.arraycopy(frames[f], 0, two, f * 20, frames[f].length);
            two[f * 20 + 19] = (byte) 0xF3;
        }
        main.getType2V1msg(two);
        // 66 is the sixth level of the first frame; 09:05 comes from bytes 6 and 7 (9 and 5) of
        // the second frame.
        assertEquals("66%", ((TextView) main.findViewById(R.id.htv5)).getText().toString());
        assertEquals("09:05", ((TextView) main.findViewById(R.id.time)).getText().toString());

        // A 15-byte piece with no end byte, and byte 3 changed to 99. htv0 still shows 11% from
        // the earlier frame, so the piece is dropped.
        byte[] cut = new byte[15];
        System.arraycopy(frames[0], 0, cut, 0, 9);
        cut[3] = 99;
        main.getType2V1msg(cut);
        assertEquals("11%", ((TextView) main.findViewById(R.id.htv0)).getText().toString());

        List<String> posts = new ArrayList<>();
        timerActivity.mhandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                posts.add(msg.getData().getString("post"));
            }
        };
        // A lone 0xF5 posts "sendTime" to timerActivity.mhandler only while sendingtime is true,
        // so two calls give one post. The flag is static, so it is cleared again afterwards.
        mainActivity.sendingtime = false;
        main.getType2V1msg(new byte[]{(byte) 0xF5});
        mainActivity.sendingtime = true;
        main.getType2V1msg(new byte[]{(byte) 0xF5});
        mainActivity.sendingtime = false;
        // Lets the posted message reach the handler before the check.
        Lights.runFor(50);
        assertArrayEquals(new Object[]{"sendTime"}, posts.toArray());
    }
}
