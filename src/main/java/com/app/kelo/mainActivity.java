/*
 * Runs the main control screen for a networked light over TCP. It reads the IP and device type
 * from the launch intent, lays out two or six channels, and connects through ConnectTcp. The
 * shared handlerTime then polls the device every 2 seconds and reconnects after more than five
 * polls go unanswered. Every reply reaches getType2V1msg through getMsgHandler. That method cuts
 * the reply into 20-byte frames that start with 0xF1 and sends their contents to the home gauges,
 * the manual sliders, the lock banner and the clock. Through static flags and handlers it also
 * forwards frames to timerActivity, effectActivity or lunarActivity. Downloading timer entries
 * depends on the sendNum, getNum and failNum counters, which getRunnableTime and the 0xE4 frame
 * branch share.
 */
package com.app.kelo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.TCP.ConnectTcp;
import com.app.function.DataBaseUtil;
import com.app.function.Diy;
import com.app.function.Light;
import com.app.function.function;
import com.app.widget.DrawView;
import com.app.widget.SendDialog;
import com.app.widget.cycleProgress;
import com.app.widget.mSwitchView;
import com.app.widget.mySeekbar;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.Thing;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.tablemanager.Connector;

public class mainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate and reset to the current moment by each sysTime call before its fields
     * are packed into the clock command.
     */
    public static Time phoneTime;



    /**
     * Static, so another instance's dialog can still be referenced here. onCreate shows it unless
     * preview mode is on. The first 0xE2 level frame parsed by getType2V1msg dismisses it.
     */
    public static SendDialog connectingDialog;
    /**
     * Built in initHandler on the thread running onCreate. Each message must carry a byte array
     * under the key "msg", which is passed unchanged to getType2V1msg, so all parsing and view
     * updates happen on that thread.
     */
    public static Handler getMsgHandler;
    /**
     * Reads an int under "sysTime" and a string under "connect". A missing int reads as 0 and a
     * missing string as null, so a message with neither key does nothing.
     */
    public static Handler connectHandler;
    /**
     * Checked by runnableTime, getRunnableTime, the lock button and onStop. This class only ever
     * clears it, so while it is false both runnables return without reposting and their loops end.
     */
    public static boolean connected = false;
    /**
     * Mirrors the power state. The power button flips it, and every 0xE1 status frame overwrites
     * it: status value 8 sets it false and any other value sets it true.
     */
    public static boolean ifLightOn = true;
    /**
     * Set by the lock button and by 0xE1 status frames. While true, neither tab() nor onStop sends
     * the release command that normally follows leaving the manual panel.
     */
    public static boolean lockManual = false;


    /**
     * While this or downloadingTime is true, runnableTime sends no poll requests but still reposts
     * itself and still counts connectCount up. A one-byte 0xF5 reply is forwarded to timerActivity
     * only while this is true.
     */
    public static boolean sendingtime = false;
    /**
     * Cleared here when a timer download completes (the last entry arrives) or fails (more than
     * five retries).
     */
    public static boolean downloadingTime = false;
    /**
     * True from onResume until onStop, and also set by each poll tick. The 0xE3 clock frame
     * updates the time label only while this is true.
     */
    public static boolean ifMainActivity = false;
    /**
     * When false, an incoming 0xE4 frame ends the whole parse at once, so no timer entries are
     * collected. It is also the last choice when routing 0xE5 frames.
     */
    public static boolean ifTimeActivity = false;
    /**
     * Routing for 0xE5 frames is checked in this order: effect first, then lunar, then timer. Only
     * the first flag that is true receives the data.
     */
    public static boolean ifEffect = false;
    public static boolean ifLunar = false;
    public static String[] MultipleIP;

    /**
     * When true, onCreate skips the connecting dialog altogether.
     */
    public static boolean ifPreviewMode = false;
    public static boolean ifIniteFirstTime = false;
    /**
     * When set, the next onResume finishes this activity and ends the process instead of
     * restarting the poll.
     */
    public static boolean ifFinish = false;

    /**
     * Counts poll ticks since the last received message. getType2V1msg resets it to 0 on every
     * call, and runnableTime reconnects once it exceeds 5.
     */
    public static int connectCount = 0;
    /**
     * Read from the "openIP" extra. A null or empty value means onCreate never attempts a
     * connection.
     */
    public static String ip = "";
    /**
     * Read from the "type" extra and compared with equals directly, so it must not be null. "40"
     * selects two channels. "30" and "10" switch channels 4 and 5 to the alternate gauges and hide
     * the moon effect.
     */
    public static String deviceType = "";
    /**
     * Number of channel rows to show. Only 2 changes anything: init then hides rows 2 to 5 and the
     * moon controls.
     */
    public static int lineNumber = 6;
    /**
     * Redrawn from mcurrentLight each time any slider's progress changes, whether the user dragged
     * it or a parsed frame set it.
     */
    public static DrawView manualView;
    public static List<Light> timeData = new ArrayList<>();
    /**
     * Loaded from DataBaseUtil.getDiylistUse in onCreate and again after each add. Its size
     * decides where the grid's "add" tile sits.
     */
    public static List<Diy> diyData = new ArrayList<>();


    /**
     * Toggled by the select button on the program tab and reset by every tab() call. The grid
     * adapter is refreshed after each change.
     */
    public static boolean ifDelete = false;
    /**
     * Both come from the activity-private preferences and hold only the "ifUseDataBase" first-run
     * marker.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sp2;
    public Handler restoreHandler;
    static Button home;
    mSwitchView lightSwitch;
    static Button manual;
    static Button effect;
    static Button program;
    static Button select;

    static LinearLayout connectly;
    static LinearLayout mainviewly;

    static LinearLayout homebody;
    /**
     * Static, so other code can reach the live connection. It is created once per onCreate, and
     * every outgoing command goes through its SendType2V1msg.
     */
    static ConnectTcp connectTcp;
    static Socket socket;

    TextView sta;
    TextView e_text;
    TextView f_text;
    TextView time;
    TextView title;
    TextView lockly;

    RelativeLayout homeRL;
    RelativeLayout effectRL;
    RelativeLayout manualRL;
    RelativeLayout programRL;
    RelativeLayout firstpage;

    TextView tv;
    TextView searchdevice;

    LinearLayout connectbt;
    static ImageView mswitch;
    ImageView lock;
    /**
     * One handler created when the class loads and shared by both runnables and every instance.
     * Callers must therefore remove a specific runnable by reference rather than clear the whole
     * queue.
     */
    public static Handler handlerTime = new Handler();

    /**
     * Back-press flag for exitBy2Click. A java.util.Timer thread resets it after 2 seconds.
     */
    private static Boolean isExit = false;


    TextView apSetupText;
    ImageView homeimage;
    ImageView manualimage;
    ImageView effectimage;
    ImageView programimage;
    Button hometv;
    Button effecttv;
    Button manualtv;
    Button programtv;

    Menu menu;

    Toolbar toolbar;
    DrawerLayout drawer;

    private RecyclerView rv;
    private RvAdapter rvAdapter;

    Button cloud;
    Button strom;
    Button fill;
    Button moon;
    TextView moon_text;
    Context context;
    DisplayMetrics metrics;

    LinearLayout cycleLineView2;
    LinearLayout manualSeebar2View;
    LinearLayout cycleLineView3;
    LinearLayout manualSeebar3View;
    LinearLayout cycleLineView4;
    LinearLayout manualSeebar4View;
    LinearLayout cycleLineView5;
    LinearLayout manualSeebar5View;

    cycleProgress cycle0;
    cycleProgress cycle1;
    cycleProgress cycle2;
    cycleProgress cycle3;
    cycleProgress cycle4;
    cycleProgress cycle4_2;
    cycleProgress cycle5;
    cycleProgress cycle5_2;

    TextView htv0;
    TextView htv1;
    TextView htv2;
    TextView htv3;
    TextView htv4;
    TextView htv5;


    TextView percentLabel0;
    TextView percentLabel1;
    TextView percentLabel2;
    TextView percentLabel3;
    TextView percentLabel4;
    TextView percentLabel5;

    mySeekbar seekbar0;
    mySeekbar seekbar1;
    mySeekbar seekbar2;
    mySeekbar seekbar3;
    mySeekbar seekbar4;
    mySeekbar seekbar5;


    private CoordinatorLayout coordinatorLayout;

    /**
     * Six slider levels scaled to fractions for manualView. For example, progress 45 becomes
     * 0.45f.
     */
    float[] mcurrentLight = {0, 0, 0, 0, 0, 0};

    /**
     * Seven values taken from a 0xE5 frame: bytes 3 and 4, then bytes 6 to 10. Byte 5 is skipped.
     * Each is masked to 0..255.
     */
    int[] cloudData = new int[7];
    /**
     * Collects the timer entries during a download and is then assigned to timerActivity.timeData.
     * The assignment passes the same list object, not a copy, and the next download's clear()
     * empties that same object.
     */
    List<Light> datalist = new ArrayList<>();
    boolean ifDestroy = false;


    OutputStream outputStream;
    InputStream inputStream;

    PrintWriter printWriter;
    PrintStream printStream;

    Boolean[] programUse = new Boolean[10];
    /**
     * Entry count announced by the header frame of a download, from byte 18. Entries are numbered
     * from 1 up to this value.
     */
    int usingtimerEnableNumber = 0;
    /**
     * Highest entry number stored so far. getRunnableTime asks for the next number only when
     * sendNum has caught up with this.
     */
    int getNum = 0;
    /**
     * Entry number most recently requested with an 0xE4 0xFC request.
     */
    int sendNum = 0;
    /**
     * Consecutive 500 ms ticks on which the requested entry had not arrived. More than 5 aborts
     * the download.
     */
    int failNum = 0;
    /**
     * Twenty-six bytes: a header of 0xF1 0xE2 0xFA followed by zeros. Passing this to
     * getType2V1msg makes it parse like a real level frame, which sets every gauge, label and
     * slider to 0%.
     */
    byte[] initLightData = {(byte) 0xF1, (byte) 0xE2, (byte) 0xFA, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    int sendnum = 0;


    boolean ifCheckUpdate = true;


    public int deviceCode[][] = new int[20][2];



    /**
     * Order matters here. lineNumber must be set before init(), which hides rows based on it.
     * initToolbar must run before the version title is written into the menu. initHandler must run
     * before tryConnect so that connection results have handlers to post to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        //加载状态
        Intent intent = getIntent();
        ip = intent.getStringExtra("openIP");
        deviceType = intent.getStringExtra("type");
        System.out.println(deviceType);
        // Every type except "40" ends up with six channels. For example, "21", "30", "10" and any
        // unknown value all give 6, while "40" gives 2.
        if (deviceType.equals("21")) {
            lineNumber = 6;
        } else if (deviceType.equals("30") || deviceType.equals("10")) {
            lineNumber = 6;
        } else if (deviceType.equals("40")) {
            lineNumber = 2;
        } else {
            lineNumber = 6;
        }

        init();//初始化各种控件
        initToolbar();//初始化toolbar
        sendingtime = false;
        downloadingTime = false;
        try {
            // The drawer's version item becomes the version-label string followed by this
            // package's versionName.
            String appname = getResources().getString(R.string.sversion);
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            menu.findItem(R.id.sversion).setTitle(appname + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // The UI starts in the "on" state. The first 0xE1 status frame corrects it if the light
        // reports status 8.
        mswitch.setImageResource(R.drawable.v_power1);
        ifLightOn = true;
        programUse[0] = true;
        programUse[1] = true;
        programUse[2] = true;
        programUse[3] = true;
        programUse[4] = true;
        programUse[5] = true;
        programUse[6] = true;
        programUse[7] = true;
        programUse[8] = true;
        programUse[9] = true;

        // Label i takes its colour from Light.lightColor[i], so that table needs at least six
        // entries.
        percentLabel0.setTextColor(Light.lightColor[0]);
        percentLabel1.setTextColor(Light.lightColor[1]);
        percentLabel2.setTextColor(Light.lightColor[2]);
        percentLabel3.setTextColor(Light.lightColor[3]);
        percentLabel4.setTextColor(Light.lightColor[4]);
        percentLabel5.setTextColor(Light.lightColor[5]);
        // LitePal's Connector.getDatabase opens or creates the database before DataBaseUtil reads
        // the saved custom entries.
        Connector.getDatabase();
        diyData = DataBaseUtil.getDiylistUse();

        MultipleIP = intent.getStringArrayExtra("ipconnect");

        phoneTime = new Time();


        initHandler();

        // Any socket the new wrapper already reports as open is closed first, so the tryConnect
        // that follows starts from a closed state.
        connectTcp = new ConnectTcp(this, socket, printWriter, printStream, outputStream, inputStream);
        if (connectTcp.getSocket() != null && !connectTcp.getSocket().isClosed()) {
            try {
                connectTcp.getSocket().close();
                Log.d("getSocket", "close: ");
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("getSocket", "close fail: ");
            }
        }

        editor = getPreferences(MODE_PRIVATE).edit();
        sp2 = getPreferences(MODE_PRIVATE);

        // With no IP, no connection is attempted and the panels stay as the layout set them.
        // Otherwise the connect and lock panels are hidden and tryConnect starts.
        if (ip == null || ip.equals("")) {
            connected = false;
        } else {
            ifMainActivity = true;
            connectly.setVisibility(View.GONE);
            Log.d("first:", "fistTimeTryConnect");
            connectTcp.tryConnect(ip);
            lockly.setVisibility(View.GONE);
        }

        // An empty or missing marker means first run. The database is cleared once and the marker
        // is saved as "used", so later launches keep their stored entries.
        if (sp2.getString("ifUseDataBase", "").equals("")) {
            DataBaseUtil.clearDataBase();
            editor.putString("ifUseDataBase", "used").apply();
        }
        Log.d("", "onCreate: ");
        // The blank levels come first, so the connecting dialog stays until the light answers.
        getType2V1msg(initLightData);
        // Touches outside the dialog do not dismiss it. It closes only when getType2V1msg parses a
        // level frame.
        if (!ifPreviewMode) {
            connectingDialog = new SendDialog(mainActivity.this);
            connectingDialog.setText(getResources().getString(R.string.connecting)+"\n");
            connectingDialog.show();
            connectingDialog.setCanceledOnTouchOutside(false);

        }
    }

    /**
     * Connection watchdog and status poll. Example: after a reply, connectCount is 0. Each tick
     * sends requests, reposts itself 2 s later and counts up, so the seventh tick without any
     * reply sees 6 and reconnects instead, after about 12 seconds of silence.
     */
    public Runnable runnableTime = new Runnable() {
        @Override
        public void run() {

            // No repost happens here, so the poll stops until connectHandler or onResume posts it
            // again.
            if (connected == false) {
                return;
            }
            Log.d("runnableTime", "sendNum: " + sendNum);
            if (connectCount > 5) {
                connectCount = 0;
                // The poll is not reposted after a reconnect. A successful connection result in
                // connectHandler restarts it.
                handlerTime.removeCallbacks(this);
                if (connectTcp.getSocket() != null && !connectTcp.getSocket().isClosed()) {
                    try {
                        connectTcp.getSocket().close();
                        Log.d("getSocket", "close: ");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("getSocket", "close fail: ");
                    }
                }
                connectTcp.tryConnect(ip);
            } else {
                // During a timer transfer no requests go out, but the tick still reposts itself
                // and counts connectCount up. Replies to the transfer reset the count.
                if (sendingtime == false && downloadingTime == false) {
                    byte[] data1 = {(byte) 0xE1, (byte) 0xFC};
                    connectTcp.SendType2V1msg(data1);
                    Log.d("devicesend", "");
                    // The 0xE2 and 0xE3 requests are skipped while the manual panel is visible.
                    // The 0xE2 reply would otherwise overwrite the sliders the user is setting.
                    if (manualRL.getVisibility() == View.GONE) {
                        ifMainActivity = true;
                        Log.d("connectCount", "runnableTime: " + ip + ": " + connectCount);
                        connectTcp.SendType2V1msg(new byte[]{(byte) 0xE2, (byte) 0xFC});
                        connectTcp.SendType2V1msg(new byte[]{(byte) 0xE3, (byte) 0xFC});
                    }
                }
                handlerTime.postDelayed(this, 2000);
                connectCount++;
            }
        }
    };
    /**
     * Paces a timer download every 500 ms. Example: with getNum 2 and sendNum 2 it asks for entry
     * 3 and clears failNum. If entry 3 has not arrived by the next tick, the same request is sent
     * again and failNum counts up.
     */
    public Runnable getRunnableTime = new Runnable() {
        @Override
        public void run() {
            if (connected == false) {
                return;
            }
            Log.d("getRunnableTime", "sendNum: " + sendNum);
            if (sendNum == getNum) {
                sendNum++;
                byte[] data0 = {(byte) 0xE4, (byte) 0xFC, (byte) sendNum};
                connectTcp.SendType2V1msg(data0);
                failNum = 0;
                handlerTime.postDelayed(this, 500);
            } else {
                byte[] data0 = {(byte) 0xE4, (byte) 0xFC, (byte) sendNum};
                connectTcp.SendType2V1msg(data0);
                failNum++;
                handlerTime.postDelayed(this, 500);
            }
            // After six straight resends, about 3 s, the download is abandoned. The counters
            // reset, timerActivity's dialog is closed and told "error", and the repost queued just
            // above is cancelled.
            if (failNum > 5) {
                sendNum = 0;
                getNum = 0;
                failNum = 0;
                if (timerActivity.downloadDialog != null) {
                    timerActivity.downloadDialog.dismiss();
                }
                downloadingTime = false;
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("post", "error");
                message.setData(bundle);
                timerActivity.mhandler.sendMessage(message);
                handlerTime.removeCallbacks(this);
            }
        }
    };

    /**
     * ifFinish ends the process instead of resuming. Otherwise the poll restarts after 1 s. onStop
     * removes it, so stopping and starting again does not leave two copies queued.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("", "onResume: ");
        if (ifFinish) {
            finish();
            System.exit(0);
        } else {
            ifMainActivity = true;
            connectly.setVisibility(View.GONE);
            handlerTime.postDelayed(runnableTime, 1000);
        }
    }

    /**
     * When the manual panel is unlocked, the light is on and the link is up, this sends the same
     * release command tab() sends on leaving manual. Both runnables are then cancelled, so nothing
     * is sent while the activity is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ifMainActivity = false;
        if (lockManual == false && ifLightOn == true && connected) {
            byte[] data2 = {(byte) 0xE1, (byte) 0xFA, (byte) 0x05, (byte) 0x00};
            connectTcp.SendType2V1msg(data2);
        }
        handlerTime.removeCallbacks(getRunnableTime);
        handlerTime.removeCallbacks(runnableTime);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("", "onRestart: ");
    }

    /**
     * Only runnableTime is removed here. getRunnableTime was already removed in onStop. The
     * download counters are reset so a later instance starts at entry 1.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("", "onDestroy: ");
        ifDestroy = true;
        handlerTime.removeCallbacks(runnableTime);
        sendNum = 0;
        getNum = 0;
        failNum = 0;
        if (connectTcp.getSocket() != null) {
            if (!connectTcp.getSocket().isClosed()) {
                try {
                    connectTcp.getSocket().close();
                    Log.d("getSocket", "close: ");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("getSocket", "close fail: ");
                }
            }
            Log.d("getSocket", "close: end");
        }
    }

    /**
     * Sets up the toolbar, the navigation drawer, the header light switch and the drawer menu
     * actions. The drawer is opened by a plain click listener, not by the toggle's own indicator.
     */
    void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            // The title is cleared on both the toolbar and the action bar so that only the custom
            // navigation icon shows.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
            toolbar.setNavigationIcon(R.drawable.v_list2);
        }

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
        // With the toggle's indicator turned off, the icon set above stays in place and clicks
        // reach the listener below, which opens or closes the drawer itself.
        toggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        drawer.addDrawerListener(toggle);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        menu = navigationView.getMenu();
        View v = navigationView.getHeaderView(0);
        lightSwitch = v.findViewById(R.id.signalLight);
        // Moves the header switch to the new position, then sends 0xE1 0xFA 0x03 with 1 for on or
        // 0 for off. No status is read back here.
        lightSwitch.setOnStateChangedListener( new mSwitchView.OnStateChangedListener(){

            @Override
            public void toggleToOn(View view) {
                lightSwitch.toggleSwitch(true);
                byte[] lightdata = {(byte) 0xE1, (byte) 0xFA, (byte) 0x03, (byte) 0x01};
                connectTcp.SendType2V1msg(lightdata);
            }

            @Override
            public void toggleToOff(View view) {
                lightSwitch.toggleSwitch(false);
                byte[] lightdata = {(byte) 0xE1, (byte) 0xFA, (byte) 0x03, (byte) 0x00};
                connectTcp.SendType2V1msg(lightdata);
            }
        });
        // The help item is shown only when function.isChinese() is true. The handler below checks
        // the same condition again.
        if (!function.isChinese()) {
            menu.findItem(R.id.nav_help).setVisible(false);
        }


        // The help image dialog's builder is prepared once, and each selection of the help item
        // creates a new dialog from it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rq);
        final CustomPopDialog.Builder dialogBuild = new CustomPopDialog.Builder(this);
        dialogBuild.setImage(bitmap);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Each item either starts another screen or sends a command. The drawer is closed
                // afterwards whatever was chosen, and the click always counts as handled.
                switch (menuItem.getItemId()) {
                    // Opens a fixed web page in the default browser.
                    case R.id.nav_us:
                        String url3 = "http://www.vendor.example";
                        Intent intent3 = new Intent(Intent.ACTION_VIEW);
                        Uri content_uri_browsers3 = Uri.parse(url3);
                        intent3.setData(content_uri_browsers3);
                        startActivity(intent3);
                        break;
                    case R.id.nav_joinhome:
                        Intent intent2 = new Intent();
                        intent2.putExtra("type", "home");
                        intent2.setClass(mainActivity.this, connectHome.class);
                        startActivity(intent2);
                        break;
                    case R.id.nav_help:
                        if (function.isChinese()) {
                            CustomPopDialog dialog = dialogBuild.create();
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                        break;
                    // The restore command 0xE1 0xFA 0x04 is sent only after the user confirms.
                    // Cancel does nothing.
                    case R.id.nav_defult:
                        new AlertDialog.Builder(mainActivity.this).setMessage(R.string.ifrestore)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        byte[] cmd = {(byte) 0xE1, (byte) 0xFA, (byte) 0x04};
                                        connectTcp.SendType2V1msg(cmd);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                })
                                .show();

                        break;
                    case R.id.nav_version:
                        // Any connection reaches the page, mobile data too.
                        if (function.getConnectInfoType(mainActivity.this) != 0) {
                            String url2 = "http://www.vendor.example";
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri content_uri_browsers = Uri.parse(url2);
                            intent.setData(content_uri_browsers);
                            startActivity(intent);
                        }
                        break;

                    // Opens the introduce screen with type "instruction". The sta and ap actions
                    // open the same screen with an empty type.
                    case R.id.nav_intro:
                        Intent intent5 = new Intent();
                        intent5.putExtra("type", "instruction");
                        intent5.setClass(mainActivity.this, introduce.class);
                        startActivity(intent5);
                        break;

                }

                ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                return true;
            }
        });

    }


    /**
     * Binds the views, lays out the two-column program grid and attaches every listener. The
     * percent listener is created before the seekbars are looked up, which works because it reads
     * them only when a label is tapped.
     */
    void init() {

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        rv = findViewById(R.id.rv);
        // Two columns, with item spacing worked out from the screen width in pixels.
        final GridLayoutManager gm = new GridLayoutManager(this, 2);
        rv.addItemDecoration(new GridSpacingItemDecoration(metrics.widthPixels));
        rv.setLayoutManager(gm);
        rvAdapter = new RvAdapter(this);
        rv.setAdapter(rvAdapter);
        // Grid positions: 0, 1 and 2 are the three built-in programs, 3 up to size+2 are saved
        // custom entries, and size+3 is the add tile. For example, with 2 custom entries,
        // positions 3 and 4 open those entries and 5 opens the add dialog.
        rvAdapter.setOnItemClickListener(new RvAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                Intent intent = new Intent();
                if (position == 0) {
                    intent.putExtra("type", "standard");
                    intent.setClass(mainActivity.this, timerActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    intent.putExtra("type", "lps");
                    intent.setClass(mainActivity.this, timerActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    intent.putExtra("type", "sps");
                    intent.setClass(mainActivity.this, timerActivity.class);
                    startActivity(intent);
                } else if (diyData.size() + 3 == position) {
                    LayoutInflater inflater = getLayoutInflater();
                    View view1 = inflater.inflate(R.layout.editname, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity.this);
                    builder.setView(view1);
                    final EditText name = view1.findViewById(R.id.name);
                    name.setText(R.string.diy);
                    builder.setMessage(R.string.adddiy);
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        }
                    });
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            // Nothing is added when the first usable slot comes back as 0.
                            // Otherwise the slot is marked used, named, and the list is reloaded.
                            if (DataBaseUtil.getDiyFirstUseable() != 0) {
                                int slot = DataBaseUtil.getDiyFirstUseable();
                                DataBaseUtil.setDiyUse(slot, true);
                                DataBaseUtil.setDiyName(slot, name.getText().toString());
                                diyData = DataBaseUtil.getDiylistUse();
                                Log.d("", "" + diyData.size());
                                // Below 7 entries only the tapped position is animated as an
                                // insert. Otherwise the whole grid is redrawn.
                                if (diyData.size() < 7) {
                                    rvAdapter.notifyItemInserted(position);
                                } else {
                                    rvAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // Position 3 maps to diyData index 0, so the intent type becomes "diy"
                    // followed by that entry's stored type.
                    intent.putExtra("type", "diy" + diyData.get(position - 3).getType());
                    intent.setClass(mainActivity.this, timerActivity.class);
                    startActivity(intent);
                }
            }
        });
        home = findViewById(R.id.home);
        manual = findViewById(R.id.manual);
        effect = findViewById(R.id.effect);
        program = findViewById(R.id.program);
        select = findViewById(R.id.select);
        hometv = findViewById(R.id.hometv);

        effecttv = findViewById(R.id.effecttv);

        manualtv = findViewById(R.id.manualtv);

        programtv = findViewById(R.id.programtv);

        cloud = findViewById(R.id.cloud);
        strom = findViewById(R.id.strom);
        fill = findViewById(R.id.fill_light);
        moon = findViewById(R.id.moon);
        moon_text = findViewById(R.id.moon_text);

        mswitch = findViewById(R.id.mswitch);

        manualView = findViewById(R.id.manualview);
        connectbt = findViewById(R.id.connectbt);
        sta = findViewById(R.id.sta);
        apSetupText = findViewById(R.id.ap);
        searchdevice = findViewById(R.id.searchdevice);
        title = findViewById(R.id.title);

        htv0 = findViewById(R.id.htv0);
        htv1 = findViewById(R.id.htv1);
        htv2 = findViewById(R.id.htv2);
        htv3 = findViewById(R.id.htv3);
        htv4 = findViewById(R.id.htv4);
        htv5 = findViewById(R.id.htv5);

        e_text = findViewById(R.id.e_text);
        f_text = findViewById(R.id.f_text);

        cycle0 = findViewById(R.id.cycle0);
        cycle1 = findViewById(R.id.cycle1);
        cycle2 = findViewById(R.id.cycle2);
        cycle3 = findViewById(R.id.cycle3);
        cycle4 = findViewById(R.id.cycle4);
        cycle5 = findViewById(R.id.cycle5);

        cycle4_2 = findViewById(R.id.cycle4_2);
        cycle5_2 = findViewById(R.id.cycle5_2);

        cycleLineView2 = findViewById(R.id.cycleLine2);
        cycleLineView3 = findViewById(R.id.cycleLine3);
        cycleLineView4 = findViewById(R.id.cycleLine4);
        cycleLineView5 = findViewById(R.id.cycleLine5);

        percentLabel0 = findViewById(R.id.a0);
        percentLabel1 = findViewById(R.id.a1);
        percentLabel2 = findViewById(R.id.a2);
        percentLabel3 = findViewById(R.id.a3);
        percentLabel4 = findViewById(R.id.a4);
        percentLabel5 = findViewById(R.id.a5);
        manualSeebar2View = findViewById(R.id.manualSeebar2View);
        manualSeebar3View = findViewById(R.id.manualSeebar3View);
        manualSeebar4View = findViewById(R.id.manualSeebar4View);
        manualSeebar5View = findViewById(R.id.manualSeebar5View);

        time = findViewById(R.id.time);

        lock = findViewById(R.id.lock);

        homeimage = findViewById(R.id.homeimage);
        manualimage = findViewById(R.id.manualimage);
        effectimage = findViewById(R.id.effectimage);
        programimage = findViewById(R.id.programimage);

        tv = findViewById(R.id.tv);
        coordinatorLayout = findViewById(R.id.layoutRoot);

        firstpage = findViewById(R.id.firstpage);

        home.setOnClickListener(this);
        manual.setOnClickListener(this);
        effect.setOnClickListener(this);
        program.setOnClickListener(this);
        select.setOnClickListener(this);
        cloud.setOnClickListener(this);
        strom.setOnClickListener(this);
        fill.setOnClickListener(this);
        moon.setOnClickListener(this);

        // Two-channel devices hide channel rows 2 to 5 on both the home and manual panels, and
        // also hide the moon effect button.
        if (lineNumber == 2) {
            cycleLineView2.setVisibility(View.GONE);
            cycleLineView3.setVisibility(View.GONE);
            cycleLineView4.setVisibility(View.GONE);
            cycleLineView5.setVisibility(View.GONE);
            manualSeebar2View.setVisibility(View.GONE);
            manualSeebar3View.setVisibility(View.GONE);
            manualSeebar4View.setVisibility(View.GONE);
            manualSeebar5View.setVisibility(View.GONE);
            moon.setVisibility(View.GONE);
            moon_text.setVisibility(View.GONE);
        }
        // Types "30" and "10" switch channels 4 and 5 to the alternate gauges, whose colours the
        // level parser sets. The gauge captions and the moon effect are blanked.
        if (deviceType.equals("30") || deviceType.equals("10")) {
            cycle4.setVisibility(View.GONE);
            cycle4_2.setVisibility(View.VISIBLE);
            cycle5.setVisibility(View.GONE);
            cycle5_2.setVisibility(View.VISIBLE);

            e_text.setBackgroundResource(0);
            e_text.setText("");
            f_text.setBackgroundResource(0);
            f_text.setText("");

            //去除月光
            moon.setVisibility(View.GONE);
            moon_text.setVisibility(View.GONE);

        }

        // Tapping a percent label opens a 0 to 100 picker set to that channel's slider. Example:
        // tap label 2 and choose 35, and seekbar2 and its label become 35, then 0xE2 0xFA is sent
        // with all six slider values and 35 in the fifth byte.
        View.OnClickListener percentListener = new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                final int tag = (int) paramView.getTag();
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.changelight, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity.this);
                builder.setView(view);
                final NumberPicker hpicker = view.findViewById(R.id.picker);
                hpicker.setMinValue(0);
                hpicker.setMaxValue(100);
                switch (tag) {
                    case 0:
                        hpicker.setValue(seekbar0.getProgress());
                        break;
                    case 1:
                        hpicker.setValue(seekbar1.getProgress());
                        break;
                    case 2:
                        hpicker.setValue(seekbar2.getProgress());
                        break;
                    case 3:
                        hpicker.setValue(seekbar3.getProgress());
                        break;
                    case 4:
                        hpicker.setValue(seekbar4.getProgress());
                        break;
                    case 5:
                        hpicker.setValue(seekbar5.getProgress());
                        break;
                    default:
                        break;
                }
                // NumberPicker needs at least one display string per value in its range, so 0 to
                // 100 takes 101 entries, "0%" to "100%".
                String[] strh = new String[101];
                for (int i = 0; i < strh.length; i++) {
                    strh[i] = i + "%";
                }
                hpicker.setDisplayedValues(strh);

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                });
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // Clearing focus makes the picker accept any value typed into its text
                        // field before getValue is read.
                        hpicker.clearFocus();
                        switch (tag) {
                            case 0:
                                seekbar0.setProgress(hpicker.getValue());
                                percentLabel0.setText(hpicker.getValue() + "%");
                                break;
                            case 1:
                                seekbar1.setProgress(hpicker.getValue());
                                percentLabel1.setText(hpicker.getValue() + "%");
                                break;
                            case 2:
                                seekbar2.setProgress(hpicker.getValue());
                                percentLabel2.setText(hpicker.getValue() + "%");
                                break;
                            case 3:
                                seekbar3.setProgress(hpicker.getValue());
                                percentLabel3.setText(hpicker.getValue() + "%");
                                break;
                            case 4:
                                seekbar4.setProgress(hpicker.getValue());
                                percentLabel4.setText(hpicker.getValue() + "%");
                                break;
                            case 5:
                                seekbar5.setProgress(hpicker.getValue());
                                percentLabel5.setText(hpicker.getValue() + "%");
                                break;

                            default:
                                break;
                        }
                        // Eight bytes: the two header bytes, then channels 0 to 5 in order, each 0
                        // to 100.
                        byte data1[] = new byte[8];
                        data1[0] = (byte) 0xE2;
                        data1[1] = (byte) 0xFA;
                        data1[2] = (byte) seekbar0.getProgress();
                        data1[3] = (byte) seekbar1.getProgress();
                        data1[4] = (byte) seekbar2.getProgress();
                        data1[5] = (byte) seekbar3.getProgress();
                        data1[6] = (byte) seekbar4.getProgress();
                        data1[7] = (byte) seekbar5.getProgress();
                        connectTcp.SendType2V1msg(data1);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
        percentLabel0.setTag(0);
        percentLabel1.setTag(1);
        percentLabel2.setTag(2);
        percentLabel3.setTag(3);
        percentLabel4.setTag(4);
        percentLabel5.setTag(5);
        percentLabel0.setOnClickListener(percentListener);
        percentLabel1.setOnClickListener(percentListener);
        percentLabel2.setOnClickListener(percentListener);
        percentLabel3.setOnClickListener(percentListener);
        percentLabel4.setOnClickListener(percentListener);
        percentLabel5.setOnClickListener(percentListener);

        connectbt.setOnClickListener(this);
        sta.setOnClickListener(this);
        apSetupText.setOnClickListener(this);
        searchdevice.setOnClickListener(this);
        mswitch.setOnClickListener(this);
        lock.setOnClickListener(this);

        seekbar0 = findViewById(R.id.seekBar0);
        seekbar1 = findViewById(R.id.seekBar1);
        seekbar2 = findViewById(R.id.seekBar2);
        seekbar3 = findViewById(R.id.seekBar3);
        seekbar4 = findViewById(R.id.seekBar4);
        seekbar5 = findViewById(R.id.seekBar5);

        homeRL = findViewById(R.id.homerl);
        manualRL = findViewById(R.id.manualrl);
        effectRL = findViewById(R.id.effectrl);
        programRL = findViewById(R.id.programrl);
        mainviewly = findViewById(R.id.mainviewly);
        connectly = findViewById(R.id.connectly);
        homebody = findViewById(R.id.homebody);
        lockly = findViewById(R.id.lockly);


        //seekbar拖动监听

        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mcurrentLight[0] = (float) seekbar0.getProgress() / 100;
                mcurrentLight[1] = (float) seekbar1.getProgress() / 100;
                mcurrentLight[2] = (float) seekbar2.getProgress() / 100;
                mcurrentLight[3] = (float) seekbar3.getProgress() / 100;
                mcurrentLight[4] = (float) seekbar4.getProgress() / 100;
                mcurrentLight[5] = (float) seekbar5.getProgress() / 100;

                manualView.setValue(mcurrentLight);
                manualView.invalidate();
                percentLabel0.setText(seekbar0.getProgress() + "%");
                percentLabel1.setText(seekbar1.getProgress() + "%");
                percentLabel2.setText(seekbar2.getProgress() + "%");
                percentLabel3.setText(seekbar3.getProgress() + "%");
                percentLabel4.setText(seekbar4.getProgress() + "%");
                percentLabel5.setText(seekbar5.getProgress() + "%");



            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int a0 = seekbar0.getProgress();
                int a1 = seekbar1.getProgress();
                int a2 = seekbar2.getProgress();
                int a3 = seekbar3.getProgress();
                int a4 = seekbar4.getProgress();
                int a5 = seekbar5.getProgress();
                // All six current levels are sent together, not just the slider that moved.
                byte data1[] = {(byte) 0xE2, (byte) 0xFA, (byte) a0, (byte) a1, (byte) a2, (byte) a3, (byte) a4, (byte) a5,};
                connectTcp.SendType2V1msg(data1);

            }
        };
        seekbar0.setTag(0);
        seekbar0.setOnSeekBarChangeListener(seekListener);
        seekbar1.setTag(1);
        seekbar1.setOnSeekBarChangeListener(seekListener);
        seekbar2.setTag(2);
        seekbar2.setOnSeekBarChangeListener(seekListener);
        seekbar3.setTag(3);
        seekbar3.setOnSeekBarChangeListener(seekListener);
        seekbar4.setTag(4);
        seekbar4.setOnSeekBarChangeListener(seekListener);
        seekbar5.setTag(5);
        seekbar5.setOnSeekBarChangeListener(seekListener);
        // The screen opens on the home panel. tab(1) is not called here, so no release command is
        // sent at startup.
        homeRL.setVisibility(View.VISIBLE);
        manualRL.setVisibility(View.GONE);
        effectRL.setVisibility(View.GONE);
        programRL.setVisibility(View.GONE);
    }

    /**
     * Builds the two handlers that ConnectTcp and other code post to. Both are created on the
     * calling thread, which is the UI thread when called from onCreate.
     */
    void initHandler() {
        getMsgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                getType2V1msg(msg.getData().getByteArray("msg"));
            }
        };

        connectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int sysTime = msg.getData().getInt("sysTime");
                String connectip = msg.getData().getString("connect");
                // Only when sysTime is 1 is the phone's clock pushed, the controls enabled and the
                // poll started.
                if (sysTime == 1) {
                    sysTime();
                    System.out.println("同步了时间！！！");
                    setClickable(true);
                    handlerTime.postDelayed(runnableTime, 1000);
                }
                Snackbar snackbar;
                if (connectip != null) {
                    if (connectip.equals("connectfail")) {
                        snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.connectfail) + " " + connectip, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    } else if (!connectip.equals("")) {
                        snackbar = Snackbar.make(coordinatorLayout, getResources().getString(R.string.connectsuccess) + " " + connectip, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        handlerTime.removeCallbacks(runnableTime);
                        handlerTime.postDelayed(runnableTime, 1000);
                    }
                }
            }
        };

    }


    /**
     * Tabs are numbered 1 for home, 2 for manual, 3 for effect and 4 for program. Other values
     * only run the shared part before the switch. Example: from an unlocked manual panel, tab(4)
     * first sends 0xE1 0xFA 0x05 0x00, then shows the program panel and its select button.
     */
    void tab(int tab) {
        if (tab != 2) {
            if (manualRL.getVisibility() == View.VISIBLE) {
                if (lockManual == false) {
                    byte[] data1 = {(byte) 0xE1, (byte) 0xFA, (byte) 0x05, (byte) 0x00};
                    connectTcp.SendType2V1msg(data1);
                }
            }
        }
        // Every tab change leaves delete mode and refreshes the grid.
        ifDelete = false;
        select.setText(R.string.select);
        rvAdapter.notifyDataSetChanged();
        switch (tab) {
            case 1:
                homeRL.setVisibility(View.VISIBLE);
                manualRL.setVisibility(View.GONE);
                effectRL.setVisibility(View.GONE);
                programRL.setVisibility(View.GONE);
                home.setVisibility(View.INVISIBLE);
                manual.setVisibility(View.VISIBLE);
                effect.setVisibility(View.VISIBLE);
                program.setVisibility(View.VISIBLE);
                homeimage.setVisibility(View.VISIBLE);
                manualimage.setVisibility(View.INVISIBLE);
                effectimage.setVisibility(View.INVISIBLE);
                programimage.setVisibility(View.INVISIBLE);
                hometv.setVisibility(View.VISIBLE);
                manualtv.setVisibility(View.INVISIBLE);
                effecttv.setVisibility(View.INVISIBLE);
                programtv.setVisibility(View.INVISIBLE);
                lock.setVisibility(View.GONE);
                select.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                connectbt.setVisibility(View.VISIBLE);
                toolbar.setNavigationIcon(R.drawable.v_list2);
                // The drawer can be opened only on the home tab. The other tabs lock it closed and
                // remove its icon.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;
            case 2: {
                homeRL.setVisibility(View.GONE);
                manualRL.setVisibility(View.VISIBLE);
                effectRL.setVisibility(View.GONE);
                programRL.setVisibility(View.GONE);
                home.setVisibility(View.VISIBLE);
                manual.setVisibility(View.INVISIBLE);
                effect.setVisibility(View.VISIBLE);
                program.setVisibility(View.VISIBLE);
                homeimage.setVisibility(View.INVISIBLE);
                manualimage.setVisibility(View.VISIBLE);
                effectimage.setVisibility(View.INVISIBLE);
                programimage.setVisibility(View.INVISIBLE);
                hometv.setVisibility(View.INVISIBLE);
                manualtv.setVisibility(View.VISIBLE);
                effecttv.setVisibility(View.INVISIBLE);
                programtv.setVisibility(View.INVISIBLE);
                lock.setVisibility(View.VISIBLE);
                select.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                title.setText(R.string.manual);
                connectbt.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            }
            case 3:
                homeRL.setVisibility(View.GONE);
                manualRL.setVisibility(View.GONE);
                effectRL.setVisibility(View.VISIBLE);
                programRL.setVisibility(View.GONE);
                home.setVisibility(View.VISIBLE);
                manual.setVisibility(View.VISIBLE);
                effect.setVisibility(View.INVISIBLE);
                program.setVisibility(View.VISIBLE);
                homeimage.setVisibility(View.INVISIBLE);
                manualimage.setVisibility(View.INVISIBLE);
                effectimage.setVisibility(View.VISIBLE);
                programimage.setVisibility(View.INVISIBLE);
                hometv.setVisibility(View.INVISIBLE);
                manualtv.setVisibility(View.INVISIBLE);
                effecttv.setVisibility(View.VISIBLE);
                programtv.setVisibility(View.INVISIBLE);
                lock.setVisibility(View.GONE);
                select.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                title.setText(R.string.effect);
                connectbt.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
            case 4:
                homeRL.setVisibility(View.GONE);
                manualRL.setVisibility(View.GONE);
                effectRL.setVisibility(View.GONE);
                programRL.setVisibility(View.VISIBLE);
                home.setVisibility(View.VISIBLE);
                manual.setVisibility(View.VISIBLE);
                effect.setVisibility(View.VISIBLE);
                program.setVisibility(View.INVISIBLE);
                homeimage.setVisibility(View.INVISIBLE);
                manualimage.setVisibility(View.INVISIBLE);
                effectimage.setVisibility(View.INVISIBLE);
                programimage.setVisibility(View.VISIBLE);
                hometv.setVisibility(View.INVISIBLE);
                manualtv.setVisibility(View.INVISIBLE);
                effecttv.setVisibility(View.INVISIBLE);
                programtv.setVisibility(View.VISIBLE);
                lock.setVisibility(View.GONE);
                select.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                title.setText(R.string.program);
                connectbt.setVisibility(View.GONE);
                toolbar.setNavigationIcon(null);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;

            default:
                break;
        }
        // The lock caption follows the lock icon's visibility, and the navigation caption is shown
        // only while the toolbar has a navigation icon.
        findViewById(R.id.lock_text).setVisibility(lock.getVisibility());
        findViewById(R.id.nav_text).setVisibility(toolbar.getNavigationIcon() == null ? View.GONE : View.VISIBLE);
    }


    /**
     * One click handler serves every button wired in init. The fill button is registered but
     * matches no case, so tapping it does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.select:
                ifDelete = !ifDelete;
                select.setText(ifDelete ? getResources().getString(R.string.done) : getResources().getString(R.string.select));
                rvAdapter.notifyDataSetChanged();
                break;
            case R.id.connectbt:
                connectly.setVisibility(connectly.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                break;
            case R.id.home:
                tab(1);
                connectly.setVisibility(View.GONE);
                break;
            case R.id.manual:
                tab(2);
                // After switching panels, 0xE1 0xFA 0x05 0x01 is sent, then one 0xE2 request. That
                // request loads the sliders once, because the poll skips it while manual is
                // visible.
                connectTcp.SendType2V1msg(new byte[]{(byte) 0xE1, (byte) 0xFA, (byte) 0x05, (byte) 0x01});
                connectTcp.SendType2V1msg(new byte[]{(byte) 0xE2, (byte) 0xFC});
                break;
            case R.id.effect:
                tab(3);
                break;
            case R.id.program:
                tab(4);
                break;
            case R.id.cloud:
                intent.putExtra("type", "cloud");
                intent.putExtra("now", "true");
                intent.setClass(this, effectActivity.class);
                startActivity(intent);
                break;
            case R.id.strom:
                intent.putExtra("type", "strom");
                intent.putExtra("now", "true");
                intent.setClass(this, effectActivity.class);
                startActivity(intent);
                break;
            case R.id.moon:
                intent.putExtra("now", "true");
                intent.setClass(this, lunarActivity.class);
                startActivity(intent);
                break;
            case R.id.sta:
                // When the connection info is empty or "null" the user is asked first, otherwise
                // the introduce screen opens directly.
                if (function.getConnectInfo().equals("") || function.getConnectInfo().equals("null")) {
                    new AlertDialog.Builder(this).setMessage(R.string.ifhome)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    intent.putExtra("type", "");
                                    intent.setClass(mainActivity.this, introduce.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            })
                            .show();

                } else {
                    intent.putExtra("type", "");
                    intent.setClass(mainActivity.this, introduce.class);
                    startActivity(intent);
                }
                break;
            case R.id.ap:
                intent.putExtra("type", "");
                intent.setClass(this, introduce.class);
                startActivity(intent);
                break;
            case R.id.searchdevice:
                // "ap" and "sta" go to the device search screen and close this one. "null" shows a
                // no-network message. Any other value does nothing.
                switch (function.getConnectInfo()) {
                    case "ap":
                    case "sta":
                        Intent intent2 = new Intent(this, connectActivity.class);
                        startActivity(intent2);
                        finish();
                        break;
                    case "null":
                        new AlertDialog.Builder(this).setMessage(R.string.nointernet)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                })
                                .show();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.mswitch:
                // The local state and icon change before the command is sent, and the next 0xE1
                // status frame can set them back. Byte 3 is 1 for on and 0 for off.
                if (ifLightOn) {
                    ifLightOn = false;
                    mswitch.setImageResource(R.drawable.v_power0);
                } else {
                    ifLightOn = true;
                    mswitch.setImageResource(R.drawable.v_power1);
                }
                byte data1[] = {(byte) 0xE1, (byte) 0xFA, (byte) 0x02, (byte) (ifLightOn ? 1 : 0)};
                connectTcp.SendType2V1msg(data1);
                break;
            case R.id.lock:
                // Without a link the lock state is left unchanged.
                if (connected == false) {
                    return;
                }
                if (lockManual) {
                    lockManual = false;
                    lock.setImageResource(R.drawable.v_unlock);
                    byte data0[] = {(byte) 0xE1, (byte) 0xFA, (byte) 0x01, (byte) 0x00};
                    connectTcp.SendType2V1msg(data0);
                    lockly.setVisibility(View.GONE);
                } else {
                    lockManual = true;
                    lock.setImageResource(R.drawable.v_lock);
                    byte data0[] = {(byte) 0xE1, (byte) 0xFA, (byte) 0x01, (byte) 0x01};
                    connectTcp.SendType2V1msg(data0);
                    lockly.setVisibility(View.VISIBLE);
                    lockly.setText(R.string.lockmanual);
                    lockly.setBackgroundColor(0xFF4A90E2);

                }
                break;
        }
    }

    /**
     * Packs the phone's clock into 0xE3 0xFA plus six fields. The year is sent modulo 100, and the
     * month gets +1 because Time counts months from 0, so month 0 is sent as 1.
     */
    public void sysTime() {
        phoneTime.setToNow();
        byte[] data = {(byte) 0xE3, (byte) 0xFA, (byte) (phoneTime.year % 100), (byte) (phoneTime.month + 1), (byte) phoneTime.monthDay,
                (byte) phoneTime.hour, (byte) phoneTime.minute, (byte) phoneTime.second};
        connectTcp.SendType2V1msg(data);
    }

    /**
     * Parses one received message. Every call resets connectCount, so any reply keeps the watchdog
     * quiet. Single-byte messages are handled first, and an empty array falls through to a loop
     * that does not run.
     */
    public void getType2V1msg(byte[] getdata) {
        int k;
        connectCount = 0;
        // Of the one-byte replies only 0xF5 has an effect, and only during a timer upload. 0xF6
        // and any other single byte are only logged or ignored.
        if (getdata.length == 1) {
            if (getdata[0] == (byte) 0xF5) {
                Log.d("getnew3", "");
                if (sendingtime) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("post", "sendTime");
                    message.setData(bundle);
                    timerActivity.mhandler.sendMessage(message);
                }
            } else if (getdata[0] == (byte) 0xF6) {
                Log.d("getnew", "");
            }
            return;
        }
        Log.d("getnew99", "------");
        // Stopping at length-2 keeps i+2 inside the array when the second and third bytes are
        // read.
        for (int i = 0; i < getdata.length - 2; i++) {
            if (getdata[i] == (byte) 0xF1) {
                // A frame needs at least 20 bytes from its 0xF1. Example: in a 40-byte message,
                // frames at 0 and 20 are both parsed, but a 0xF1 at index 21 has only 19 bytes
                // left and is skipped.
                if (getdata.length - i > 19) {
                    byte[] data = null;
                    switch (getdata[i + 1]) {
                        case (byte) 0xE2:
                            Log.d("getnew", "tiaoguang1" + getdata[i + 2]);
                            // A level frame is accepted with either 0xFA or 0xFC as its third
                            // byte. Bytes 3 to 8 hold channels 0 to 5.
                            if (getdata[i + 2] == (byte) 0xFA || getdata[i + 2] == (byte) 0xFC) {
                                Log.d("getnew", "tiaoguang2=");
                                data = new byte[20];
                                for (k = 0; k < data.length; k++) {
                                    data[k] = getdata[i];
                                    i++;
                                }
                                // Channel 5 is capped at 100 before it is shown. Values 128 and
                                // above are negative as Java bytes and are not caught by this
                                // test.
                                if (data[8] > 100) {
                                    data[8] = 100;
                                }
                                cycle0.setText("");
                                cycle1.setText("");
                                cycle2.setText("");
                                cycle3.setText("");
                                // A channel at 0 draws its gauge text grey, and any other value
                                // draws it blue.
                                if (data[3] == 0) {
                                    cycle0.setTextColor(0xffaaaaaa);
                                } else {
                                    cycle0.setTextColor(0xFF4A90E2);
                                }
                                if (data[4] == 0) {
                                    cycle1.setTextColor(0xffaaaaaa);
                                } else {
                                    cycle1.setTextColor(0xFF4A90E2);
                                }

                                if (data[5] == 0) {
                                    cycle2.setTextColor(0xffaaaaaa);
                                } else {
                                    cycle2.setTextColor(0xFF4A90E2);
                                }

                                if (data[6] == 0) {
                                    cycle3.setTextColor(0xffaaaaaa);
                                } else {
                                    cycle3.setTextColor(0xFF4A90E2);
                                }

                                if (data[7] == 0) {
                                    // Types "30" and "10" colour the alternate gauges. Other types
                                    // swap the fill and moon drawables for channels 4 and 5.
                                    if (deviceType.equals("30") || deviceType.equals("10")) {
                                        cycle4_2.setText("");
                                        cycle4_2.setTextColor(0xffaaaaaa);
                                    } else {
                                        cycle4.setBackground(R.drawable.fill0);
                                    }
                                } else {
                                    if (deviceType.equals("30") || deviceType.equals("10")) {
                                        cycle4_2.setText("");
                                        cycle4_2.setTextColor(0xFF4A90E2);
                                    } else {
                                        cycle4.setBackground(R.drawable.fill1);
                                    }

                                }
                                if (data[8] == 0) {
                                    if (deviceType.equals("30") || deviceType.equals("10")) {
                                        cycle5_2.setText("");
                                        cycle5_2.setTextColor(0xffaaaaaa);
                                    } else {
                                        cycle5.setBackground(R.drawable.moon0);
                                    }

                                } else {
                                    if (deviceType.equals("30") || deviceType.equals("10")) {
                                        cycle5_2.setText("");
                                        cycle5_2.setTextColor(0xFF4A90E2);
                                    } else {
                                        cycle5.setBackground(R.drawable.moon1);
                                    }
                                }
                                // Masking with 0xff turns the signed byte into 0..255. For
                                // example, the byte -56 is shown as "200%".
                                htv0.setText((data[3] & 0x000000ff)+ "%");
                                htv1.setText((data[4] & 0x000000ff) + "%");
                                htv2.setText((data[5] & 0x000000ff) + "%");
                                htv3.setText((data[6] & 0x000000ff) + "%");
                                htv4.setText((data[7] & 0x000000ff) + "%");
                                htv5.setText((data[8] & 0x000000ff) + "%");

                                percentLabel0.setText((data[3] & 0x000000ff) + "%");
                                percentLabel1.setText((data[4] & 0x000000ff) + "%");
                                percentLabel2.setText((data[5] & 0x000000ff) + "%");
                                percentLabel3.setText((data[6] & 0x000000ff) + "%");
                                percentLabel4.setText((data[7] & 0x000000ff) + "%");
                                percentLabel5.setText((data[8] & 0x000000ff) + "%");
                                // These setProgress calls fire the seekbar listener, which redraws
                                // manualView and relabels. No command is sent, because sending
                                // happens only when a drag ends.
                                seekbar0.setProgress((data[3] & 0x000000ff));
                                seekbar1.setProgress((data[4] & 0x000000ff));
                                seekbar2.setProgress((data[5] & 0x000000ff));
                                seekbar3.setProgress((data[6] & 0x000000ff));
                                seekbar4.setProgress((data[7] & 0x000000ff));
                                seekbar5.setProgress((data[8] & 0x000000ff));
                                cycle0.setProgress((data[3] & 0x000000ff));
                                cycle1.setProgress((data[4] & 0x000000ff));
                                cycle2.setProgress((data[5] & 0x000000ff));
                                cycle3.setProgress((data[6] & 0x000000ff));

                                if (deviceType.equals("30") || deviceType.equals("10")) {
                                    cycle4_2.setProgress((data[7] & 0x000000ff));
                                    cycle5_2.setProgress((data[8] & 0x000000ff));
                                } else {
                                    cycle4.setProgress((data[7] & 0x000000ff));
                                    cycle5.setProgress((data[8] & 0x000000ff));
                                }
                                // The first level frame received, including the blank one from
                                // onCreate, closes the connecting dialog.
                                if (connectingDialog != null) {
                                    connectingDialog.dismiss();
                                }
                            }
                            break;
                        // Byte 4 is the status value. 0 unlocks, 1 locks manual, and 2, 3, 4, 5
                        // and 8 each show their banner text. Any other value leaves the banner
                        // unchanged.
                        case (byte) 0xE1:
                            if (getdata[i + 2] == (byte) 0xFC) {
                                connectCount = 0;
                                Log.d("connectCount", "" + connectCount);
                                Log.d("getdevice", "system");
                                data = new byte[20];
                                for (k = 0; k < data.length; k++) {
                                    data[k] = getdata[i];
                                    i++;
                                }
                                if (data[4] == 0) {
                                    lockManual = false;
                                    lockly.setVisibility(View.GONE);
                                    lock.setImageResource(R.drawable.v_unlock);
                                } else {
                                    if (data[4] == 1) {
                                        lockManual = true;
                                        lockly.setVisibility(View.VISIBLE);
                                        lockly.setText(R.string.lockmanual);
                                        lockly.setBackgroundColor(0xFF4A90E2);
                                        lock.setImageResource(R.drawable.v_lock);
                                    } else {
                                        if (data[4] == 2) {
                                            lockly.setVisibility(View.VISIBLE);
                                            lockly.setText(R.string.runingstrom);
                                        } else if (data[4] == 3) {
                                            lockly.setVisibility(View.VISIBLE);
                                            lockly.setText(R.string.runingcloud);
                                        } else if (data[4] == 4) {
                                            lockly.setVisibility(View.VISIBLE);
                                            lockly.setText(R.string.runingstrompre);
                                        } else if (data[4] == 5) {
                                            lockly.setVisibility(View.VISIBLE);
                                            lockly.setText(R.string.runingcloudpre);
                                        } else if (data[4] == 8) {
                                            lockly.setVisibility(View.VISIBLE);
                                            lockly.setText(R.string.poweroff);
                                        }
                                    }
                                }
                                // The power state is set again from every status frame: 8 shows
                                // off, and every other value, including 0 and 1, shows on.
                                if (data[4] == 8) {
                                    mswitch.setImageResource(R.drawable.v_power0);
                                    ifLightOn = false;
                                } else {
                                    mswitch.setImageResource(R.drawable.v_power1);
                                    ifLightOn = true;
                                }
                                // The hardware version is bytes 7 and 8 written out as decimal
                                // text one after the other. For example, bytes 2 and 10 give
                                // "210".
                                menu.findItem(R.id.hversion)
                                        .setTitle(getResources().getString(R.string.hversion) + "" + data[7] + data[8]);
                            }
                            break;
                        // Bytes 6 and 7 are each padded to two digits and joined with a colon. For
                        // example, 7 and 5 become "07:05". The label changes only while this
                        // screen counts as active.
                        case (byte) 0xE3: {
                            if (getdata[i + 2] == (byte) 0xFC) {
                                Log.d("getnew", "sycntime");
                                data = new byte[20];
                                for (k = 0; k < data.length; k++) {
                                    data[k] = getdata[i];
                                    i++;
                                }
                                String timeS = "";

                                if (data[6] < 10) {
                                    timeS += "0" + data[6];
                                } else {
                                    timeS += data[6];
                                }
                                if (data[7] < 10) {
                                    timeS += ":0" + data[7];
                                } else {
                                    timeS += ":" + data[7];
                                }
                                if (ifMainActivity == true) {
                                    Log.d("getnew", "sycntime+mainActivity");
                                    time.setText(timeS);
                                }
                            }
                            break;
                        }
                        case (byte) 0xE4:
                            if (getdata[i + 2] == (byte) 0xFC) {
                                Log.d("getnew", "timer");
                                data = new byte[20];
                                for (k = 0; k < data.length; k++) {
                                    data[k] = getdata[i];
                                    i++;
                                }
                                // This return ends the whole parse, so any frames after this one
                                // in the same message are dropped.
                                if (ifTimeActivity == false) {
                                    return;
                                }
                                Log.d("devicetime", "timer=" + Arrays.toString(data));
                                Log.d("devicetime", "using timerNumber=" + data[3] + "/" + usingtimerEnableNumber);
                                // A header frame has bytes 3 and 4 both 0. It sets the entry
                                // count, clears the list, starts the 500 ms request loop and tells
                                // timerActivity the download has begun.
                                if (data[3] == 0 && data[4] == 0) {
                                    usingtimerEnableNumber = data[18];
                                    datalist.clear();
                                    handlerTime.postDelayed(getRunnableTime, 500);
                                    Message message1 = new Message();
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("post", "getStart");
                                    message1.setData(bundle1);
                                    timerActivity.mhandler.sendMessage(message1);
                                } else {
                                    // An entry frame is stored only if its number is within the
                                    // count, equals the last request and is exactly one past
                                    // getNum. A repeated entry is therefore ignored.
                                    if (data[3] > 0 && data[4] == 1) {
                                        if ((data[3] < usingtimerEnableNumber + 1)) {
                                            if (data[3] == sendNum) {
                                                if (sendNum == getNum + 1) {
                                                    getNum++;
                                                    Light lightdata = new Light();
                                                    // Bytes 5 and 6 go to hour and minute, and bytes 7
                                                    // to 12 go to channels A to F, each masked to
                                                    // 0..255.
                                                    lightdata.setHour(data[5] & 0x000000ff);
                                                    lightdata.setMinute(data[6] & 0x000000ff);
                                                    lightdata.setA(data[7] & 0x000000ff);
                                                    lightdata.setB(data[8] & 0x000000ff);
                                                    lightdata.setC(data[9] & 0x000000ff);
                                                    lightdata.setD(data[10] & 0x000000ff);
                                                    lightdata.setE(data[11] & 0x000000ff);
                                                    lightdata.setF(data[12] & 0x000000ff);
                                                    datalist.add(lightdata);
                                                    // Example with a count of 3: entries 1, 2 and 3
                                                    // arrive in turn. Entry 3 stops the loop, resets the
                                                    // counters, hands over the list, posts "getEnd" and
                                                    // clears downloadingTime.
                                                    if (data[3] >= usingtimerEnableNumber) {
                                                        handlerTime.removeCallbacks(getRunnableTime);
                                                        sendNum = 0;
                                                        getNum = 0;
                                                        failNum = 0;
                                                        timerActivity.timeData = datalist;
                                                        Message message = new Message();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("post", "getEnd");
                                                        message.setData(bundle);
                                                        timerActivity.mhandler.sendMessage(message);
                                                        downloadingTime = false;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            break;
                        case (byte) 0xE5:
                            if (getdata[i + 2] == (byte) 0xFC) {

                                Log.d("getnew", "effect");
                                data = new byte[20];
                                for (k = 0; k < data.length; k++) {
                                    data[k] = getdata[i];
                                    i++;
                                }
                                cloudData[0] = data[3] & 0x000000ff;
                                cloudData[1] = data[4] & 0x000000ff;
                                cloudData[2] = data[6] & 0x000000ff;
                                cloudData[3] = data[7] & 0x000000ff;
                                cloudData[4] = data[8] & 0x000000ff;
                                cloudData[5] = data[9] & 0x000000ff;
                                cloudData[6] = data[10] & 0x000000ff;

                                Log.d("cloudData", "cloudData" + Arrays.toString(cloudData));
                                // Only the first active screen among effect, lunar and timer gets
                                // the values. With none active they are only kept in cloudData.
                                if (ifEffect == true) {
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putIntArray("data", cloudData);
                                    message.setData(bundle);
                                    effectActivity.handler.sendMessage(message);
                                } else if (ifLunar == true) {
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putIntArray("data", cloudData);
                                    message.setData(bundle);
                                    lunarActivity.handler.sendMessage(message);
                                } else if (ifTimeActivity == true) {
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putIntArray("data", cloudData);
                                    message.setData(bundle);
                                    timerActivity.mhandler.sendMessage(message);
                                }
                            }
                            break;

                    }
                    // A copied frame leaves i just past its end: step back so the loop's i++ lands on
                    // the next frame's F1.
                    if (data != null) {
                        i--;
                    }
                }
            }
        }
    }


    /**
     * Home is consumed. Back goes to the double-press exit check, then false is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }


    /**
     * The first back press shows a hint and arms isExit for 2 seconds. A second press inside that
     * window finishes the activity and ends the process.
     */
    private void exitBy2Click() {
        if (isExit == false) {
            isExit = true;
            // 准备退出
            Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.pressagain, Snackbar.LENGTH_SHORT);
            snackbar.show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            System.exit(0);
        }
    }


    /**
     * Enables or disables the four tab buttons and the power button. The homebody overlay is shown
     * while they are disabled and hidden once they are enabled.
     */
    public void setClickable(boolean able) {
        home.setClickable(able);
        manual.setClickable(able);
        effect.setClickable(able);
        program.setClickable(able);
        mswitch.setClickable(able);
        homebody.setVisibility(able ? View.GONE : View.VISIBLE);
    }
    /**
     * Describes this screen as a completed view action for the app-indexing API.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
