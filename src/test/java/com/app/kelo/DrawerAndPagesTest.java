/*
 * Drives the main screen's side drawer and the pages it opens, checking what each item starts and
 * which frames reach the light from OneLightTest. Drawer picks go through pick, which fires the
 * menu action, runs the looper and takes the next started activity. The join-home page is rebuilt
 * from one intent for every try through joinHome. The network is switched with Lights.network
 * between picks. Dialog checks read ShadowDialog's latest dialog, so each check must come right
 * after the action that opened that dialog.
 */
package com.app.kelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.setwifi.SmartConnection2;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DrawerAndPagesTest extends OneLightTest {
    /**
     * Puts the static mainActivity.ifFinish back to false after every test, so each test begins
     * from the same value.
     */
    @After
    public void tearDown() {
        mainActivity.ifFinish = false;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each pick sees only what its own
     * item started, or null when nothing was started.
     */
    static Intent pick(mainActivity main, int item) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        // 50 ms of real time lets work posted by the item run before the queue is read.
        Lights.runFor(50);
        return shadowOf(main).getNextStartedActivity();
    }

    static void joinHome(connectHome page, String ssid, String password) {
        ((EditText) page.findViewById(R.id.SSIDEdit)).setText(ssid);
        ((EditText) page.findViewById(R.id.PasswordEdit)).setText(password);
        page.findViewById(R.id.StartButton).performClick();
        // 800 ms gives the page time to check the input and then either show its dialog or reach
        // the light before the caller looks.
        Lights.runFor(800);
    }

    @Test
    public void drawerItems() {
        mainActivity main = MainScreenTest.open(light.address, "21");
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Software version: 1.0", nav.getMenu().findItem(R.id.sversion).getTitle().toString());
        // In the default locale the help item is hidden; helpPictureInAChineseLocale below shows
        // it under zh.
        assertFalse(nav.getMenu().findItem(R.id.nav_help).isVisible());
        assertEquals(Intent.ACTION_VIEW, pick(main, R.id.nav_us).getAction());
        assertEquals(Intent.ACTION_VIEW, pick(main, R.id.nav_version).getAction());
        // The version item must open the same ACTION_VIEW on a mobile network as on Wi-Fi. Wi-Fi
        // is restored before the intro item.
        Lights.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(Intent.ACTION_VIEW, pick(main, R.id.nav_version).getAction());
        Lights.network(ConnectivityManager.TYPE_WIFI);
        assertEquals(introduce.class.getName(), pick(main, R.id.nav_intro).getComponent().getClassName());

        pick(main, R.id.nav_defult);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // waitFor polls the light's log for up to 15 seconds while the reset frame travels on the
        // app's thread.
        Lights.waitFor("defaults restored", () -> Lights.logged(light, "<- f1 e1 fa 04"));

        Intent home = pick(main, R.id.nav_joinhome);
        // An empty SSID is tried first; it is only checked later, by the absence of any join
        // frame.
        joinHome(Robolectric.buildActivity(connectHome.class, home).setup().get(), "", "x");
        joinHome(Robolectric.buildActivity(connectHome.class, home).setup().get(), "家", "x");
        assertTrue(Lights.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不可含有中文"));
        // 31 ASCII characters is 31 bytes, one over the 30-byte limit. It is used once as the SSID
        // and once as the password.
        String thirtyOne = "HomeNetwork-2.4GHz-Upstairs-Ext";
        joinHome(Robolectric.buildActivity(connectHome.class, home).setup().get(), thirtyOne, "x");
        joinHome(Robolectric.buildActivity(connectHome.class, home).setup().get(), "Home", thirtyOne);
        // Only the second too-long try is checked by its dialog; the first counts through the log
        // check that follows.
        assertTrue(Lights.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("at most 30 bytes"));
        // None of the four rejected tries may reach the light, so no log line may carry this
        // prefix.
        assertFalse(Lights.logged(light, "<- f1 e6"));
        // An 18-byte SSID and a 26-byte password both fit, so this try must arrive at the light
        // with both values.
        joinHome(Robolectric.buildActivity(connectHome.class, home).setup().get(), "HomeNetwork-2.4GHz", "a-long-password-0123456789");
        Lights.waitFor("home network sent", () -> Lights.logged(light, "home network: ssid=\"HomeNetwork-2.4GHz\" password=\"a-long-password-0123456789\""));
    }

    @Test
    public void searchDeviceGoesBackToTheSearchOnWifiOnly() {
        mainActivity main = MainScreenTest.preview("21");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at all, the search must warn and keep the main screen open.
        shadowOf(net).setActiveNetworkInfo(null);
        main.findViewById(R.id.searchdevice).performClick();
        assertTrue(Lights.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No network"));
        assertFalse(main.isFinishing());

        Lights.network(ConnectivityManager.TYPE_MOBILE);
        // Reset so that getLatestDialog cannot hand back the first warning and let this check pass
        // without a new dialog.
        ShadowDialog.reset();
        main.findViewById(R.id.searchdevice).performClick();
        assertTrue(Lights.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No network"));
        assertFalse(main.isFinishing());

        // No reset is needed here, because the Wi-Fi case is judged by the started intent and by
        // the main screen finishing.
        Lights.network(ConnectivityManager.TYPE_WIFI);
        main.findViewById(R.id.searchdevice).performClick();
        assertEquals(connectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void helpPictureInAChineseLocale() {
        mainActivity main = MainScreenTest.open(light.address, "21");
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_help).isVisible());
        pick(main, R.id.nav_help);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomPopDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void introductionShowsTheSeriesPage() {
        // The static deviceType 40 picks the AO series page.
        mainActivity.deviceType = "40";
        Intent intent = new Intent();
        intent.putExtra("type", "instruction");
        introduce page = Robolectric.buildActivity(introduce.class, intent).setup().get();
        assertEquals("file:///android_asset/intro/AOSer.html", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("Introduction", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Lights.tap sends a real touch at the centre of the control, so the tap also passes
        // through any view laid over it.
        Lights.tap(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void smartConnectionRunsToTheDoneDialogAndStops() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(wifi).setConnectionInfo(info);
        // The SSID comes from the connection info, and the auth mode from the matching scan
        // result's capabilities: [WPA2-PSK-CCMP][ESS] is expected to show as WPA2-PSK.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
        SmartConnection2 page = Robolectric.buildActivity(SmartConnection2.class).setup().get();
        assertEquals("HomeNet", ((EditText) page.findViewById(R.id.SSIDEdit)).getText().toString());
        assertEquals("WPA2-PSK", ((TextView) page.findViewById(R.id.AuthModeView)).getText().toString());
        EditText password = page.findViewById(R.id.PasswordEdit);
        // The first click shows the password and the second hides it again.
        page.findViewById(R.id.showpwd).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        page.findViewById(R.id.showpwd).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        Button start = page.findViewById(R.id.StartButton);
        ProgressBar progress = page.findViewById(R.id.progressBar1);
        start.performClick();
        // Waiting for the bar to move ensures the stop interrupts a run already in progress.
        Lights.waitFor("progress", () -> progress.getProgress() > 0);
        page.findViewById(R.id.StopButton).performClick();
        assertEquals(0, progress.getProgress());
        assertTrue(start.isEnabled());

        // Setting the page's private DEFAULT_WAIT_TIME to 5 by reflection lets the second run
        // reach its end within waitFor's 15-second limit.
        ReflectionHelpers.setField(page, "DEFAULT_WAIT_TIME", 5);
        start.performClick();
        Lights.waitFor("done dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Lights.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("配置完毕"));
        assertTrue(start.isEnabled());
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }
}
