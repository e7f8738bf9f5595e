package com.app.kelo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.LightStandIn;

/**
 * Test helpers: the phone's Wi-Fi on a loopback gateway, stand-in lights, and a main looper that
 * keeps pace with the real clock while the app's threads talk to the lights.
 */
public class Lights {
    static final List<LightStandIn> running = new ArrayList<>();

    /**
     * Wi-Fi, connected and active, with gateway 127.0.0.1, so the subnet scan stays on 127.0.0.x.
     */
    static void loopbackWifi() {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 127 | (1 << 24);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(dhcp);
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The phone's connected, active network: ConnectivityManager.TYPE_WIFI, or TYPE_MOBILE with
     * Wi-Fi off.
     */
    static void network(int type) {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo.State wifi = type == ConnectivityManager.TYPE_WIFI ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(wifi.name()), ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(net).setNetworkInfo(type, info);
        shadowOf(net).setActiveNetworkInfo(info);
    }

    static LightStandIn start(String address, int type, String mac) throws Exception {
        LightStandIn light = new LightStandIn(address, type, mac).start();
        running.add(light);
        return light;
    }

    static void stopAll() {
        for (LightStandIn light : running) {
            light.stop();
        }
        running.clear();
    }

    /**
     * Runs the main looper for about ms of real time, its clock moving with the real one.
     */
    static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            step();
        }
    }

    private static void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Another phone's command: one 20-byte frame written to the light, as the app frames it.
     */
    static void send(LightStandIn light, int... body) throws Exception {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xF1;
        for (int i = 0; i < body.length; i++) {
            frame[i + 1] = (byte) body[i];
        }
        frame[19] = (byte) 0xF3;
        try (java.net.Socket socket = new java.net.Socket(light.address, 8080)) {
            socket.getOutputStream().write(frame);
            Thread.sleep(100);
        }
    }

    static boolean logged(LightStandIn light, String part) {
        for (String line : light.log()) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger's tap at the middle of a control, through whatever its screen lays over it there.
     */
    static void tap(View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        control.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every text shown under a view, one per line.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
