/*
 * Shows and edits a daily lighting program of up to 24 time points, each holding an hour, a minute
 * and six channel levels A to F, together with cloud, strom and lunar effect windows kept in
 * effectValue. onCreate loads the list from a fixed preset or from one of seven saved slots, and
 * setView fills the time view, the tab strip and the six value labels from it. The add button and
 * a second tap on a selected tab send a point to the setting screen, and onActivityResult merges
 * the returned point back into timeData in time order. The static mhandler runs on the main thread
 * and handles download, upload, incoming effect data and the demo clock's minute updates. While
 * the screen is resumed, runnableTime sends a heartbeat every two seconds and reconnects once
 * connectCount passes 5; onStop halts both the heartbeat and any running demo.
 */
package com.app.kelo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.app.function.DataBaseUtil;
import com.app.function.DefultData;
import com.app.function.Light;
import com.app.function.MyApplication;
import com.app.widget.SendDialog;
import com.app.widget.timeView;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class timerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult picks its branch by
     * comparing resultCode against these same values.
     */
    static final int NONE = 0;
    static final int ADD_TIME = 1;
    static final int EDIT_TIME = 2;
    static final int CLOUD = 3;
    static final int STROM = 4;
    static final int LUNAR = 5;

    ImageView back;
    Button save;
    Button demo;
    ImageView cloud;
    ImageView strom;
    ImageView lunar;
    Button upload;
    Button addTime;
    Button deleteTime;
    ImageView getData;
    LinearLayout edittime;

    LinearLayout light_pic;
    LinearLayout moon_pic;
    TextView textE;
    TextView textF;
    TextView lunar_text;

    /**
     * Program points, static so that the static setValue can read them. The add and edit paths
     * keep them in ascending minute-of-day order, and the add, edit and delete paths replace the
     * reference with a new list rather than changing it in place.
     */
    public static List<Light> timeData = new ArrayList<>();
    public static int demoingTimerStep = 0;

    private CoordinatorLayout coordinatorLayout;

    public String type;
    private List<String> mDataList;

    /**
     * Tracks the selected tab index. The delete and edit paths read getSelected() from it, so it
     * must be attached to the indicator before any tab is tapped.
     */
    public static FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    timeView timeview;
    /**
     * Public static, so it can be reached without an instance; it is created at the end of
     * onCreate.
     */
    public static Handler mhandler;

    CommonNavigator commonNavigator;
    MagicIndicator magicIndicator;

    public static SendDialog downloadDialog;
    public static SendDialog uploadDialog;
    /**
     * Labels for channels A to F of the selected point, static so that setValue can be static.
     */
    static TextView value0;
    static TextView value1;
    static TextView value2;
    static TextView value3;
    static TextView value4;
    static TextView value5;
    TextView title;
    LinearLayout textCLine;
    LinearLayout textCLineP;
    TextView textD;
    ImageView imageViewMoon0;

    /**
     * Demo clock in minutes of day, advanced once per 20 ms timer tick and reset to 0 when the
     * demo stops.
     */
    int num = 0;
    /**
     * Index of the next point to upload; 0 means the next sendTime message starts a new upload and
     * opens the progress dialog.
     */
    int sendnum = 0;
    /**
     * Effect settings in fixed slots: 0 to 2 hold cloud start minute, duration and level; 3 to 5
     * hold the same for strom; 6 is the lunar on flag, 7 and 8 the lunar start and end minutes,
     * and 9 the lunar level.
     */
    int[] effectValue = new int[10];

    public static Time phoneTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer);
        phoneTime = new Time();
        // init must run before the switch below, because setView and setEffect2timeview draw into
        // the time view and labels that init looks up.
        init();
        downloadDialog = new SendDialog(this);

        // Created before the switch because setView builds the tab strip through this navigator.
        commonNavigator = new CommonNavigator(this);

        type = getIntent().getStringExtra("type");

        // Empties the shared static list so no earlier program lingers; every known type then
        // replaces the reference with freshly loaded data, and for an unknown type the list stays
        // empty.
        timeData.clear();

        // Preset types load fixed data and hide the edit row, download and save controls. diy1 to
        // diy7 load the matching saved slot, take their title from the slot's stored name, and
        // show those controls.
        switch (type) {
            case "standard":
                title.setText(R.string.standard);
                setEditControlsVisible(false);
                timeData = DefultData.getData(DefultData.STANDARD);
                effectValue = DefultData.getEffect(DefultData.STANDARD);
                Log.d("kelotime", "standard: " + timeData.size());
                setView(timeData);
                setEffect2timeview();
                break;
            case "sps":
                title.setText(R.string.sps);
                setEditControlsVisible(false);
                timeData = DefultData.getData(DefultData.SPS);
                effectValue = DefultData.getEffect(DefultData.SPS);
                setView(timeData);
                setEffect2timeview();
                break;
            case "lps":
                title.setText(R.string.lps);
                setEditControlsVisible(false);
                timeData = DefultData.getData(DefultData.LPS);
                effectValue = DefultData.getEffect(DefultData.LPS);
                setView(timeData);
                setEffect2timeview();
                break;
            case "diy1":
                title.setText(DataBaseUtil.getDiyName(1));
                timeData = DataBaseUtil.getLightByLightAllData(DataBaseUtil.getDatabase(1));
                effectValue = DataBaseUtil.getIntArrayByLightAllData(DataBaseUtil.getDatabase(1));
                setView(timeData);
                setEffect2timeview();
                setEditControlsVisible(true);
                break;
            case "diy2":
                title.setText(DataBaseUtil.getDiyName(2));
                timeData = DataBaseUtil.getLightByLightAllData(DataBaseUtil.getDatabase(2));
                effectValue = DataBaseUtil.getIntArrayByLightAllData(DataBaseUtil.getDatabase(2));
                setView(timeData);
                setEffect2timeview();
                setEditControlsVisible(true);
                break;
            case "diy3":
                title.setText(DataBaseUtil.getDiyName(3));
                timeData = DataBaseUtil.getLightByLightAllData(DataBaseUtil.getDatabase(3));
                effectValue = DataBaseUtil.getIntArrayByLightAllData(DataBaseUtil.getDatabase(3));
                setView(timeData);
                setEffect2timeview();
                setEditControlsVisible(true);
                break;
            case "diy4":
                title.setText(DataBaseUtil.getDiyName(4));
                timeData = DataBaseUtil.getLightByLightAllData(DataBaseUtil.getDatabase(4));
                effectValue = DataBaseUtil.getIntArrayByLightAllData(DataBaseUtil.getDatabase(4));
                setView(timeData);
                setEffect2timeview();
                setEditControlsVisible(true);
                break;
            case "diy5":
                title.setText(DataBaseUtil.getDiyName(5));
                timeData = DataBaseUtil.getLightByLightAllData(DataBaseUtil.getDatabase(5));
                effectValue = DataBaseUtil.getIntArrayByLightAllData(DataBaseUtil.getDatabase(5));
                setView(timeData);
                setEffect2timeview();
                setEditControlsVisible(true);
                break;
            case "diy6":
                title.setText(DataBaseUtil.getDiyName(6));
                timeData = DataBaseUtil.getLightByLightAllData(DataBaseUtil.getDatabase(6));
                effectValue = DataBaseUtil.getIntArrayByLightAllData(DataBaseUtil.getDatabase(6));
                setView(timeData);
                setEffect2timeview();
                setEditControlsVisible(true);
                break;
            case "diy7":
                title.setText(DataBaseUtil.getDiyName(7));
                timeData = DataBaseUtil.getLightByLightAllData(DataBaseUtil.getDatabase(7));
                effectValue = DataBaseUtil.getIntArrayByLightAllData(DataBaseUtil.getDatabase(7));
                setView(timeData);
                setEffect2timeview();
                setEditControlsVisible(true);
                break;
            default:
                break;
        }

        // Created on the main thread, so messages posted from the demo TimerTask thread are
        // handled where views may be touched. One message can carry a post command, an int array
        // of effect data, an update minute, or several at once, and each part is checked
        // separately.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String post = msg.getData().getString("post");
                int[] data = msg.getData().getIntArray("data");
                int update = msg.getData().getInt("update");
                if (post != null) {
                    switch (post) {
                        case "getStart":
                            // Returns without showing the dialog when the application context is
                            // gone.
                            if (MyApplication.getContext() == null) {
                                return;
                            }
                            downloadDialog.setText(getResources().getString(R.string.download));
                            downloadDialog.show();
                            downloadDialog.setCanceledOnTouchOutside(false);
                            break;
                        case "getEnd":
                            // The three fixed frames go out on a separate thread, so the dialog
                            // dismissal and list refresh below do not wait for them.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE5, (byte) 0xFC, (byte) 0x01, (byte) 0x00, (byte) 0x01});
                                    mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE5, (byte) 0xFC, (byte) 0x02, (byte) 0x00, (byte) 0x02});
                                    mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE5, (byte) 0xFC, (byte) 0x03, (byte) 0x00, (byte) 0x03});
                                }
                            }).start();


                            if (MyApplication.getContext() == null) {
                                return;
                            }
                            if (downloadDialog != null)
                                downloadDialog.dismiss();
                            // Redraws the time view, tab strip and labels from the current
                            // timeData and selects the first point.
                            setView(timeData);
                            setToast();
                            break;
                        case "sendTime":
                            // Upload sends one point per sendTime message. Once sendnum reaches
                            // the list size every point has gone, so the counter resets and the
                            // three effect frames follow. With 3 points, messages 1 to 3 send
                            // points 0, 1 and 2, and the fourth sends the effects.
                            if (sendnum >= timeData.size()) {
                                sendnum = 0;
                                // Cloud and strom count as on whenever their duration is non-zero;
                                // lunar needs its flag set to 1 and distinct start and end
                                // minutes.
                                byte cloudOn = (byte) (effectValue[1] == 0 ? 0 : 1);
                                byte stromOn = (byte) (effectValue[4] == 0 ? 0 : 1);
                                byte lunarOn = (byte) ((effectValue[7] != effectValue[8] && effectValue[6] == 1) ? 1 : 0);

                                // Times travel as hour and minute bytes. For example, cloud start
                                // 390 with duration 45 gives 6, 30 for the start and 435 as 7, 15
                                // for the end, followed by the level byte.
                                byte[] cloudMsg = {(byte) 0xe5, (byte) 0xfa, 2, cloudOn, 2,
                                        (byte) (effectValue[0] / 60), (byte) (effectValue[0] % 60),
                                        (byte) ((effectValue[0] + effectValue[1]) / 60), (byte) ((effectValue[0] + effectValue[1]) % 60),
                                        (byte) effectValue[2]};
                                mainActivity.connectTcp.SendType2V1msg(cloudMsg);

                                byte[] stromMsg = {(byte) 0xe5, (byte) 0xfa, 1, stromOn, 1,
                                        (byte) (effectValue[3] / 60), (byte) (effectValue[3] % 60),
                                        (byte) ((effectValue[3] + effectValue[4]) / 60), (byte) ((effectValue[3] + effectValue[4]) % 60),
                                        (byte) effectValue[5]};
                                mainActivity.connectTcp.SendType2V1msg(stromMsg);

                                byte[] lunarMsg = {(byte) 0xe5, (byte) 0xfa, 3, lunarOn, 3,
                                        (byte) (effectValue[7] / 60), (byte) (effectValue[7] % 60),
                                        (byte) (effectValue[8] / 60), (byte) (effectValue[8] % 60),
                                        (byte) effectValue[9]};
                                mainActivity.connectTcp.SendType2V1msg(lunarMsg);

                                setToast();
                                // Clears the sending flag so runnableTime sends heartbeats again.
                                mainActivity.sendingtime = false;
                                if (uploadDialog != null) {
                                    uploadDialog.dismiss();
                                }
                            } else {
                                // The first point of an upload creates a new progress dialog;
                                // later points only update its counter text, so the second of five
                                // points reads the upload text followed by 2/5.
                                if (sendnum == 0) {
                                    uploadDialog = new SendDialog(timerActivity.this);
                                    uploadDialog.setText(getResources().getString(R.string.upload) + "" + (sendnum + 1) + "/" + timeData.size() + "");
                                    uploadDialog.show();
                                    uploadDialog.setCanceledOnTouchOutside(false);
                                } else {
                                    if (uploadDialog != null) {
                                        uploadDialog.setText(getResources().getString(R.string.upload) + "" + (sendnum + 1) + "/" + timeData.size() + "");
                                    }
                                }
                                // Stays set while points are being sent, so runnableTime skips its
                                // heartbeat.
                                mainActivity.sendingtime = true;
                                mainActivity.connectTcp.SendType2TimerSetting2(sendnum, timeData);
                                sendnum++;
                            }
                            break;
                        case "error":
                            if (MyApplication.getContext() == null) {
                                return;
                            }
                            setErrorToast();
                            break;
                    }
                }
                // The data layout is: [0] effect kind (1 fills the strom slots, 2 the cloud slots,
                // 3 the lunar slots), [1] on flag, [2] and [3] start hour and minute, [4] and [5]
                // end hour and minute, [6] level.
                if (data != null) {
                    Log.d("", "get data: " + Arrays.toString(data));

                    int type = data[0];
                    int start = data[2] * 60 + data[3];
                    int end = data[4] * 60 + data[5];
                    // Duration in minutes for cloud and strom, capped at 60. For example, data 2,
                    // 1, 6, 30, 8, 0, 70 gives start 390, end 480 and tmp 90, so cloud is stored
                    // as start 390, duration 60 and level 70. An off flag keeps the start but
                    // stores duration 0.
                    int tmp = end - start;
                    if (type == 1) {
                        if (data[1] == 1) {
                            effectValue[3] = start;
                            effectValue[4] = (tmp <= 60 ? tmp : 60);
                        } else if (data[1] == 0) {
                            effectValue[3] = start;
                            effectValue[4] = 0;
                        }
                        effectValue[5] = data[6];
                    } else if (type == 2) {
                        if (data[1] == 1) {
                            effectValue[0] = start;
                            effectValue[1] = (tmp <= 60 ? tmp : 60);
                        } else if (data[1] == 0) {
                            effectValue[0] = start;
                            effectValue[1] = 0;
                        }
                        effectValue[2] = data[6];
                    } else if (type == 3) {
                        // Lunar stores its flag and its absolute end minute instead of a duration.
                        effectValue[6] = data[1];
                        effectValue[7] = start;
                        effectValue[8] = end;
                        effectValue[9] = data[6];
                    }
                    setEffect2timeview();
                }

                // update is a minute from the demo clock, and 1441 means the demo has ended: the
                // view is parked at minute 0 and the demo button returns to full opacity. Minute 0
                // itself arrives as 0, which this check skips, so the view first moves at minute
                // 1.
                if (update != 0) {
                    if (update == 1441) {
                        timeview.setMinute(0);
                        timeview.setAutoMove(false);
                        demo.setAlpha(1f);
                    } else {
                        timeview.setMinute(update);
                        timeview.setAutoMove(true);
                        demo.setAlpha(0.5f);
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as active in mainActivity; onStop clears the flag again.
        mainActivity.ifTimeActivity = true;
        // Starts the heartbeat one second after resuming; runnableTime then reposts itself every
        // two seconds.
        handlerTime.postDelayed(runnableTime, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainActivity.ifTimeActivity = false;
        // A running demo is stopped the same way the demo button stops it: the timer is cancelled,
        // the fixed stop frame is sent, and a 1441 update resets the view.
        if (ifDemo) {
            ifDemo = false;
            previewTimer.cancel();
            mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE1, (byte) 0xFA, (byte) 0x05, (byte) 0x00});
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("update", 1441);
            message.setData(bundle);
            mhandler.sendMessage(message);
            num = 0;
            Log.d("", "handleMessage: ");
        }
        // Removing the callback breaks the heartbeat chain until the next onResume.
        handlerTime.removeCallbacks(runnableTime);
    }

    /**
     * Looks up every view and wires the click listeners. It must run after setContentView and
     * before anything that draws into these views.
     */
    void init() {

        coordinatorLayout = findViewById(R.id.layoutRoot);

        magicIndicator = findViewById(R.id.magic_indicator1);

        save = findViewById(R.id.save);
        demo = findViewById(R.id.demo);
        cloud = findViewById(R.id.cloud);
        strom = findViewById(R.id.strom);
        lunar = findViewById(R.id.lunar);
        back = findViewById(R.id.back);
        deleteTime = findViewById(R.id.deletetime);
        addTime = findViewById(R.id.addtime);
        title = findViewById(R.id.title);
        getData = findViewById(R.id.getData);
        upload = findViewById(R.id.upload);

        value0 = findViewById(R.id.vaule0);
        value1 = findViewById(R.id.vaule1);
        value2 = findViewById(R.id.vaule2);
        value3 = findViewById(R.id.vaule3);
        value4 = findViewById(R.id.vaule4);
        value5 = findViewById(R.id.vaule5);

        textCLine = findViewById(R.id.textCLine);
        textCLineP = findViewById(R.id.textCLineP);
        textD = findViewById(R.id.textD);
        imageViewMoon0 = findViewById(R.id.imageMoon0);


        light_pic = findViewById(R.id.light_pic);
        moon_pic = findViewById(R.id.moon_pic);
        textE = findViewById(R.id.textE);
        textF = findViewById(R.id.textF);
        lunar_text = findViewById(R.id.lunar_text);


        // When mainActivity.lineNumber is 2, the labels for channels C to F turn white and the C
        // line, the D text and the first moon image are hidden.
        if (mainActivity.lineNumber == 2) {
            value2.setTextColor(Color.WHITE);
            value3.setTextColor(Color.WHITE);
            value4.setTextColor(Color.WHITE);
            value5.setTextColor(Color.WHITE);
            textCLine.setVisibility(View.GONE);
            textCLineP.setVisibility(View.GONE);
            textD.setVisibility(View.INVISIBLE);
            imageViewMoon0.setVisibility(View.GONE);
        }

        // The lunar controls and pictures depend on the device. lineNumber 2 hides them, while
        // device types "30" and "10" hide them and show the E and F labels instead. The lineNumber
        // check comes first, so it decides when both hold.
        if (mainActivity.lineNumber == 2) {
            lunar.setVisibility(View.GONE);
            lunar_text.setVisibility(View.GONE);
            light_pic.setVisibility(View.INVISIBLE);
            moon_pic.setVisibility(View.GONE);
        } else if (mainActivity.deviceType.equals("30") || mainActivity.deviceType.equals("10")) {
            lunar.setVisibility(View.GONE);
            lunar_text.setVisibility(View.GONE);
            light_pic.setVisibility(View.GONE);
            moon_pic.setVisibility(View.GONE);
            textE.setVisibility(View.VISIBLE);
            textF.setVisibility(View.VISIBLE);
        }

        edittime = findViewById(R.id.edittime);

        timeview = findViewById(R.id.timeview);

        save.setOnClickListener(this);
        demo.setOnClickListener(this);
        addTime.setOnClickListener(this);
        deleteTime.setOnClickListener(this);
        upload.setOnClickListener(this);
        back.setOnClickListener(this);
        cloud.setOnClickListener(this);
        strom.setOnClickListener(this);
        lunar.setOnClickListener(this);
        getData.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Shared intent, filled only by the branches that open another screen.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.save:
                new AlertDialog.Builder(this).setMessage(R.string.savephone).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the diy slots are written, each with both effectValue and
                                // timeData. For preset types nothing is saved, and
                                // setEditControlsVisible(false) has already hidden the save button
                                // for them.
                                switch (type) {
                                    case "diy1":
                                        DataBaseUtil.saveDatabase(1, effectValue, timeData);
                                        setToast();
                                        break;
                                    case "diy2":
                                        DataBaseUtil.saveDatabase(2, effectValue, timeData);
                                        setToast();
                                        break;
                                    case "diy3":
                                        DataBaseUtil.saveDatabase(3, effectValue, timeData);
                                        setToast();
                                        break;
                                    case "diy4":
                                        DataBaseUtil.saveDatabase(4, effectValue, timeData);
                                        setToast();
                                        break;
                                    case "diy5":
                                        DataBaseUtil.saveDatabase(5, effectValue, timeData);
                                        setToast();
                                        break;
                                    case "diy6":
                                        DataBaseUtil.saveDatabase(6, effectValue, timeData);
                                        setToast();
                                        break;
                                    case "diy7":
                                        DataBaseUtil.saveDatabase(7, effectValue, timeData);
                                        setToast();
                                        break;
                                }
                            }
                        }
                ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();

                break;
            case R.id.back:
                finish();
                break;
            case R.id.deletetime:
                // With no points there is nothing to delete, so only a notice is shown.
                if (timeData.size() == 0) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.notimer, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    return;
                }
                // The selected tab index is the point to remove.
                int select = mFragmentContainerHelper.getSelected();

                timeData = DeleteAndArray(select, timeData);
                timeview.setData(timeData);
                String[] s = new String[timeData.size()];
                for (int i = 0; i < timeData.size(); i++) {
                    int h = timeData.get(i).getHour();
                    int m = timeData.get(i).getMinute();
                    // Tab labels are zero-padded as hours and minutes, so 7 and 5 become 07:05.
                    s[i] = (h < 10 ? "0" + h : h + "") + ":" + (m < 10 ? "0" + m : m + "");
                }
                mDataList = Arrays.asList(s);
                // With no points left the strip is rebuilt empty; setValue is not called, so the
                // six labels keep their last text.
                if (timeData.size() == 0) {
                    initMagicIndicatordata(0);
                } else {
                    // If the last point was removed, the old index is now past the end, so the
                    // selection moves back by one. For example, with 3 points, deleting index 2
                    // leaves size 2 and selects index 1.
                    if (select == timeData.size()) {
                        initMagicIndicatordata(select - 1);
                        setValue(select - 1);
                        timeview.setSelect(select - 1);
                    } else {
                        initMagicIndicatordata(select);
                        setValue(select);
                        timeview.setSelect(select);
                    }

                }
                break;
            case R.id.addtime:
                // A program holds at most 24 points.
                if (timeData.size() == 24) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.nomore24, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    return;
                }

                // The new point takes the minute under the time view's cursor, so 725 becomes
                // 12:05.
                int hour = timeview.getMinute() / 60;
                int minute = timeview.getMinute() % 60;
                int addTimeCount = timeview.getMinute();

                // data is laid out as hour, minute, then levels A to F. limitData holds the
                // previous point's minute and the next point's minute, with -1 and 1440 meaning
                // there is no neighbour. The setting screen receives both arrays.
                int[] data = new int[8];
                int[] limitData = new int[2];


                data[0] = hour;
                data[1] = minute;
                // An empty program starts the new point at level 50 on all six channels, with the
                // whole day open.
                if (timeData == null || timeData.size() <= 0) {
                    data[2] = 50;
                    data[3] = 50;
                    data[4] = 50;
                    data[5] = 50;
                    data[6] = 50;
                    data[7] = 50;
                    limitData[0] = -1;
                    limitData[1] = 1440;
                } else {
                    // A point already exists at this minute, so the add is refused.
                    for (int i = 0; i < timeData.size(); i++) {
                        int timeCount2 = timeData.get(i).getHour() * 60 + timeData.get(i).getMinute();

                        if (addTimeCount == timeCount2) {
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.noaddhave, Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            return;
                        }
                    }

                    // Relies on timeData being in ascending time order. When the cursor is after
                    // the first point, the scan from the end finds the last earlier point, copies
                    // its levels, and bounds the new point between that point and its successor.
                    // With points at 360 and 1080, cursor 720 copies the 360 point with limits 360
                    // and 1080, and cursor 1200 gives limits 1080 and 1440.
                    if (addTimeCount >= timeData.get(0).getHour() * 60 + timeData.get(0).getMinute()) {
                        Log.d("addtime", "onClick: 2");
                        for (int i = timeData.size() - 1; i >= 0; i--) {
                            int timeCount1 = timeData.get(i).getHour() * 60 + timeData.get(i).getMinute();
                            if (addTimeCount > timeCount1) {
                                data[2] = timeData.get(i).getA();
                                data[3] = timeData.get(i).getB();
                                data[4] = timeData.get(i).getC();
                                data[5] = timeData.get(i).getD();
                                data[6] = timeData.get(i).getE();
                                data[7] = timeData.get(i).getF();
                                limitData[0] = timeData.get(i).getHour() * 60 + timeData.get(i).getMinute();
                                if (i == timeData.size() - 1) {
                                    limitData[1] = 1440;
                                } else {
                                    limitData[1] = timeData.get(i + 1).getHour() * 60 + timeData.get(i + 1).getMinute();
                                }
                                Log.d("addtime", "addTimeCout: " + addTimeCount);
                                Log.d("addtime", "data: " + Arrays.toString(data));
                                break;
                            }
                        }
                    } else {
                        // Before the first point, the new point copies the first point's levels,
                        // with limits -1 and the first point's minute; cursor 200 with a first
                        // point at 360 gives -1 and 360.
                        data[2] = timeData.get(0).getA();
                        data[3] = timeData.get(0).getB();
                        data[4] = timeData.get(0).getC();
                        data[5] = timeData.get(0).getD();
                        data[6] = timeData.get(0).getE();
                        data[7] = timeData.get(0).getF();
                        limitData[0] = -1;
                        limitData[1] = timeData.get(0).getHour() * 60 + timeData.get(0).getMinute();
                    }
                }

                intent.putExtra("data", data);
                intent.putExtra("type", "add");
                intent.putExtra("limittime", limitData);
                intent.setClass(this, setting.class);
                startActivityForResult(intent, ADD_TIME);
                break;
            case R.id.demo:
                // The demo button toggles. Pressing it during a demo cancels the timer, sends the
                // fixed stop frame and posts 1441 to reset the view.
                if (ifDemo) {
                    ifDemo = false;
                    previewTimer.cancel();
                    mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE1, (byte) 0xFA, (byte) 0x05, (byte) 0x00});
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("update", 1441);
                    message.setData(bundle);
                    mhandler.sendMessage(message);
                    num = 0;
                    //禁用
                } else {
                    // Starting a demo creates a new Timer below, because a Timer that has been
                    // cancelled cannot schedule tasks again.
                    ifDemo = true;
                    demo.setAlpha(0.5f);
                    //启用
                    previewTimer = new Timer();
                    // The first point's levels are sent at once, so the preview starts from them.
                    if (timeData.size() > 0) {
                        byte[] msg = {(byte) 0xe2, (byte) 0xfa, (byte) timeData.get(0).getA(), (byte) timeData.get(0).getB(), (byte) timeData.get(0).getC(), (byte) timeData.get(0).getD(), (byte) timeData.get(0).getE(), (byte) timeData.get(0).getF()};
                        mainActivity.connectTcp.SendType2V1msg(msg);
                    }
                    demoingTimerStep = 0;
                    // Runs every 20 ms on the timer thread and advances one simulated minute per
                    // tick, so the minutes from 0 to 1440 take about 29 seconds. Every 60th minute
                    // the interpolated levels for that minute are sent. Each tick also posts the
                    // minute to mhandler, so the time view follows on the main thread.
                    previewTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Past minute 1440 the demo ends by itself, using the same steps as
                            // pressing the button again.
                            if (num > 1440) {
                                previewTimer.cancel();
                                mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE1, (byte) 0xFA, (byte) 0x05, (byte) 0x00});
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("update", 1441);
                                message.setData(bundle);
                                mhandler.sendMessage(message);
                                ifDemo = false;
                                num = 0;
                            } else {
                                if (num % 60 == 0) {
                                    byte[] resultData = returnLightValueToTime(num);
                                    byte[] msg = {(byte) 0xe2, (byte) 0xfa, resultData[0], resultData[1], resultData[2], resultData[3], resultData[4], resultData[5]};
                                    mainActivity.connectTcp.SendType2V1msg(msg);
                                }
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putInt("update", num);
                                message.setData(bundle);
                                mhandler.sendMessage(message);
                                num++;
                            }
                        }
                    }, 0, 20);
                }
                break;
            case R.id.getData:
                if (!mainActivity.connected) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.noconnect, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    return;
                }
                // Confirming sends the request frame and sets downloadingTime, which pauses the
                // heartbeat; mhandler's getStart and getEnd messages show and dismiss the progress
                // dialog.
                new AlertDialog.Builder(this).setMessage(R.string.loaddata).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE4, (byte) 0xFC, (byte) 0x00});
                                mainActivity.downloadingTime = true;
                            }
                        }
                ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
                break;
            case R.id.upload:
                if (!mainActivity.connected) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.noconnect, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    return;
                }
                // Upload requires at least two points.
                if (timeData.size() < 2) {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.atleast2, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    return;
                }
                new AlertDialog.Builder(this).setMessage(R.string.uploaddata).setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Posting the first sendTime message starts the point-by-point
                                // upload handled in mhandler.
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("post", "sendTime");
                                message.setData(bundle);
                                mhandler.sendMessage(message);
                            }
                        }
                ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
                break;
            case R.id.cloud:
                // Each effect screen receives the current values of its own effectValue slots;
                // onActivityResult copies its result back into them.
                intent.putExtra("type", "cloud");
                intent.putExtra("now", "false");
                intent.putExtra("data", new int[]{effectValue[0], effectValue[1], effectValue[2]});
                intent.setClass(this, effectActivity.class);
                startActivityForResult(intent, CLOUD);
                break;
            case R.id.strom:
                intent.putExtra("type", "strom");
                intent.putExtra("now", "false");
                intent.putExtra("data", new int[]{effectValue[3], effectValue[4], effectValue[5]});
                intent.setClass(this, effectActivity.class);

                startActivityForResult(intent, STROM);
                break;
            case R.id.lunar:
                intent.putExtra("now", "false");
                intent.putExtra("data", new int[]{effectValue[6], effectValue[7], effectValue[8], effectValue[9]});
                intent.setClass(this, lunarActivity.class);
                startActivityForResult(intent, LUNAR);
                break;
        }
    }

    /**
     * Returns the six channel levels at minute timeValue by linear interpolation between the
     * points on either side. The day is treated as a loop, so the last point fades toward the
     * first across midnight.
     */
    public byte[] returnLightValueToTime(int timeValue) {
        byte[] value = new byte[6];
        // An empty program has no levels to follow: every channel stays at 0.
        if (timeData.isEmpty()) {
            return value;
        }
        //ABCDEF
        int checkingTimer = timeData.size();
        // checkingTimer becomes the index of the first point later than timeValue, or the list
        // size when no point is later.
        for (int i = 0; i < timeData.size(); i++) {
            if (timeValue < returnTimerCount(i)) {
                checkingTimer = i;
                break;
            }
        }
        // Before the first point, the interval runs from the last point across midnight to the
        // first. With points 360 (A 0) and 1080 (A 100) and timeValue 120, the percent is
        // (1440-1080+120)/(1440-1080+360) = 480/720, about 0.67, so A is 100-66.7, truncated to
        // 33.
        if (checkingTimer == 0) {
            float showPercent = (float) ((1440 - returnTimerCount(timeData.size() - 1) + timeValue)) / (float) ((1440 - returnTimerCount(timeData.size() - 1) + returnTimerCount(0)));
            value[0] = (byte) (timeData.get(timeData.size() - 1).getA() + (timeData.get(0).getA() - timeData.get(timeData.size() - 1).getA()) * showPercent);
            value[1] = (byte) (timeData.get(timeData.size() - 1).getB() + (timeData.get(0).getB() - timeData.get(timeData.size() - 1).getB()) * showPercent);
            value[2] = (byte) (timeData.get(timeData.size() - 1).getC() + (timeData.get(0).getC() - timeData.get(timeData.size() - 1).getC()) * showPercent);
            value[3] = (byte) (timeData.get(timeData.size() - 1).getD() + (timeData.get(0).getD() - timeData.get(timeData.size() - 1).getD()) * showPercent);
            value[4] = (byte) (timeData.get(timeData.size() - 1).getE() + (timeData.get(0).getE() - timeData.get(timeData.size() - 1).getE()) * showPercent);
            value[5] = (byte) (timeData.get(timeData.size() - 1).getF() + (timeData.get(0).getF() - timeData.get(timeData.size() - 1).getF()) * showPercent);
        } else {
            // After the last point, the same wrapped interval is measured from the last point.
            // With the same points and timeValue 1200, the percent is (1200-1080)/720, about 0.17,
            // so A is 100-16.7, truncated to 83.
            if (checkingTimer == timeData.size()) {
                float showPercent = (float) ((timeValue - returnTimerCount(checkingTimer - 1))) / (float) ((1440 - returnTimerCount(checkingTimer - 1) + returnTimerCount(0)));
                value[0] = (byte) (timeData.get(checkingTimer - 1).getA() + (timeData.get(0).getA() - timeData.get(checkingTimer - 1).getA()) * showPercent);
                value[1] = (byte) (timeData.get(checkingTimer - 1).getB() + (timeData.get(0).getB() - timeData.get(checkingTimer - 1).getB()) * showPercent);
                value[2] = (byte) (timeData.get(checkingTimer - 1).getC() + (timeData.get(0).getC() - timeData.get(checkingTimer - 1).getC()) * showPercent);
                value[3] = (byte) (timeData.get(checkingTimer - 1).getD() + (timeData.get(0).getD() - timeData.get(checkingTimer - 1).getD()) * showPercent);
                value[4] = (byte) (timeData.get(checkingTimer - 1).getE() + (timeData.get(0).getE() - timeData.get(checkingTimer - 1).getE()) * showPercent);
                value[5] = (byte) (timeData.get(checkingTimer - 1).getF() + (timeData.get(0).getF() - timeData.get(checkingTimer - 1).getF()) * showPercent);
            } else {
                // Between two points, the levels are interpolated directly. With timeValue 720
                // between 360 and 1080, the percent is (720-360)/720 = 0.5, so A is 50.
                float showPercent = (float) (timeValue - returnTimerCount(checkingTimer - 1)) / (float) (returnTimerCount(checkingTimer) - returnTimerCount(checkingTimer - 1));
                value[0] = (byte) (timeData.get(checkingTimer - 1).getA() + (timeData.get(checkingTimer).getA() - timeData.get(checkingTimer - 1).getA()) * showPercent);
                value[1] = (byte) (timeData.get(checkingTimer - 1).getB() + (timeData.get(checkingTimer).getB() - timeData.get(checkingTimer - 1).getB()) * showPercent);
                value[2] = (byte) (timeData.get(checkingTimer - 1).getC() + (timeData.get(checkingTimer).getC() - timeData.get(checkingTimer - 1).getC()) * showPercent);
                value[3] = (byte) (timeData.get(checkingTimer - 1).getD() + (timeData.get(checkingTimer).getD() - timeData.get(checkingTimer - 1).getD()) * showPercent);
                value[4] = (byte) (timeData.get(checkingTimer - 1).getE() + (timeData.get(checkingTimer).getE() - timeData.get(checkingTimer - 1).getE()) * showPercent);
                value[5] = (byte) (timeData.get(checkingTimer - 1).getF() + (timeData.get(checkingTimer).getF() - timeData.get(checkingTimer - 1).getF()) * showPercent);
            }
        }

        return value;
    }

    /**
     * Minute of day of point timer, so 7:30 gives 450.
     */
    public int returnTimerCount(int timer) {
        return timeData.get(timer).getHour() * 60 + timeData.get(timer).getMinute();
    }

    /**
     * Shows point i's six levels as percentages. A null or empty list, or an i past the end,
     * leaves the labels unchanged.
     */
    public static void setValue(int i) {
        if (timeData == null) {
            return;
        }
        if (timeData.size() == 0) {
            return;
        }
        if (i >= timeData.size()) {
            return;
        }

        value0.setText(timeData.get(i).getA() + "%");
        value1.setText(timeData.get(i).getB() + "%");
        value2.setText(timeData.get(i).getC() + "%");
        value3.setText(timeData.get(i).getD() + "%");
        value4.setText(timeData.get(i).getE() + "%");
        value5.setText(timeData.get(i).getF() + "%");
    }

    /**
     * Fills the time view, tab labels and value labels from data and selects the first tab; a null
     * or empty list changes nothing.
     */
    void setView(List<Light> data) {
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }

        timeview.setData(data);
        String[] s = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            int h = data.get(i).getHour();
            int m = data.get(i).getMinute();
            s[i] = (h < 10 ? "0" + h : h + "") + ":" + (m < 10 ? "0" + m : m + "");
        }
        mDataList = Arrays.asList(s);
        initMagicIndicator();
        // Selects tab 0 so it matches the values shown by setValue(0).
        mFragmentContainerHelper.handlePageSelected(0, false);
        setValue(0);

    }

    /**
     * Carries the heartbeat; onResume starts it and onStop removes it.
     */
    public static Handler handlerTime = new Handler();

    public Runnable runnableTime = new Runnable() {
        @Override
        public void run() {
            // When not connected, this returns without reposting, so the heartbeat chain stops
            // until the next onResume.
            if (!mainActivity.connected) {
                return;
            }
            Log.d("runnableTime", "sendNum: ++++");
            // connectCount grows by one for each heartbeat sent. Once it passes 5, the counter is
            // reset to 0, the chain stops, the socket is closed if it is open, and a reconnect to
            // mainActivity.ip is started.
            if (mainActivity.connectCount > 5) {
                mainActivity.connectCount = 0;
                handlerTime.removeCallbacks(this);
                if (mainActivity.connectTcp.getSocket() != null && !mainActivity.connectTcp.getSocket().isClosed()) {
                    try {
                        mainActivity.connectTcp.getSocket().close();
                        Log.d("getSocket", "close: ");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("getSocket", "close fail: ");
                    }
                }
                mainActivity.connectTcp.tryConnect(mainActivity.ip);
                return;
            }
            // No heartbeat is sent during an upload or download, but the next check is still
            // scheduled.
            if (!mainActivity.sendingtime && !mainActivity.downloadingTime) {
                mainActivity.connectCount++;
                Log.d("kelosend", "runnableTime22: " + mainActivity.ip + ": " + mainActivity.connectCount);
                mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE1, (byte) 0xFC});
            }
            // Every run that gets this far reposts itself, keeping the heartbeat at one run every
            // two seconds.
            handlerTime.postDelayed(this, 2000);// 延时2秒进行下一次心跳
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branch is chosen by comparing resultCode with the request constants, and each branch
        // reads the returned intent's data int array.
        switch (resultCode) {
            case ADD_TIME:
                Bundle bundle = data.getExtras();
                int[] result = bundle.getIntArray("data");
                if (result != null) {
                    // Appends the new point and re-sorts. getPositionByTime then finds the point
                    // at the new time, so the strip, labels and view all select it.
                    timeData = addAndArray(result, timeData);
                    timeview.setData(timeData);
                    String[] s = new String[timeData.size()];
                    for (int i = 0; i < timeData.size(); i++) {
                        int h = timeData.get(i).getHour();
                        int m = timeData.get(i).getMinute();
                        s[i] = (h < 10 ? "0" + h : h + "") + ":" + (m < 10 ? "0" + m : m + "");
                    }
                    mDataList = Arrays.asList(s);
                    int count = result[0] * 60 + result[1];
                    updateBychangetime(getPositionByTime(count, timeData));
                }
                break;
            case EDIT_TIME:
                Bundle bundle2 = data.getExtras();
                int[] result2 = bundle2.getIntArray("data");
                int changenum = bundle2.getInt("num");
                if (result2 != null) {
                    // An edit deletes the old index and then inserts the result, so a point whose
                    // time changed moves to its new sorted place. For example, points 360, 720 and
                    // 1080 with index 1 edited to 900 become 360, 900 and 1080, with index 1
                    // selected.
                    timeData = DeleteAndArray(changenum, timeData);
                    timeData = addAndArray(result2, timeData);
                    timeview.setData(timeData);
                    String[] s = new String[timeData.size()];
                    for (int i = 0; i < timeData.size(); i++) {
                        int h = timeData.get(i).getHour();
                        int m = timeData.get(i).getMinute();
                        s[i] = (h < 10 ? "0" + h : h + "") + ":" + (m < 10 ? "0" + m : m + "");
                    }
                    mDataList = Arrays.asList(s);
                    int count = result2[0] * 60 + result2[1];
                    updateBychangetime(getPositionByTime(count, timeData));
                }
                break;
            // Copies cloud start, duration and level into slots 0 to 2 and redraws the effect
            // bands.
            case CLOUD:
                Bundle bundle3 = data.getExtras();
                int[] effect = bundle3.getIntArray("data");
                if (effect != null) {
                    effectValue[0] = effect[0];
                    effectValue[1] = effect[1];
                    effectValue[2] = effect[2];
                }
                setEffect2timeview();
                break;
            case STROM:
                Bundle bundle4 = data.getExtras();
                int[] effect2 = bundle4.getIntArray("data");
                if (effect2 != null) {
                    effectValue[3] = effect2[0];
                    effectValue[4] = effect2[1];
                    effectValue[5] = effect2[2];
                }
                setEffect2timeview();
                break;
            case LUNAR:
                Bundle bundle5 = data.getExtras();
                int[] data2 = bundle5.getIntArray("data");
                // Lunar redraws only when a result array came back; the cloud and strom branches
                // redraw in either case.
                if (data2 != null) {
                    effectValue[6] = data2[0];
                    effectValue[7] = data2[1];
                    effectValue[8] = data2[2];
                    effectValue[9] = data2[3];
                    setEffect2timeview();
                }
                break;
        }
    }

    /**
     * Returns copies of the items ordered by minute of day. The minutes are sorted first, then for
     * each sorted minute every item with that minute is copied through getLight, so the result
     * shares no Light objects with list.
     */
    List<Light> arrayListByTime(List<Light> list) {
        List<Light> mTime = new ArrayList<>();
        int[] arrayOfInts = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            arrayOfInts[i] = list.get(i).getHour() * 60 + list.get(i).getMinute();
        }
        Arrays.sort(arrayOfInts);
        for (int arrayOfInt : arrayOfInts) {
            for (int j = 0; j < list.size(); j++) {
                int Count = list.get(j).getHour() * 60 + list.get(j).getMinute();
                if (arrayOfInt == Count) {
                    mTime.add(getLight(j, list));
                }
            }
        }
        return mTime;
    }

    /**
     * Adds a point built from hour, minute and levels A to F to list itself, then returns a new
     * sorted copy; callers go on with the returned list.
     */
    List<Light> addAndArray(int[] addData, List<Light> list) {
        Light item = new Light();
        item.setHour(addData[0]);
        item.setMinute(addData[1]);
        item.setA(addData[2]);
        item.setB(addData[3]);
        item.setC(addData[4]);
        item.setD(addData[5]);
        item.setE(addData[6]);
        item.setF(addData[7]);
        list.add(item);
        return arrayListByTime(list);
    }

    /**
     * Returns a copy of list without index n; an n outside the list yields a full copy.
     */
    List<Light> DeleteAndArray(int n, List<Light> list) {
        List<Light> mTime = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i != n) {
                mTime.add(getLight(i, list));
            }
        }
        return mTime;
    }

    /**
     * Index of the first point at minute timecount, or 0 when no point matches.
     */
    int getPositionByTime(int timecount, List<Light> list) {
        for (int i = 0; i < list.size(); i++) {
            if (timecount == list.get(i).getHour() * 60 + list.get(i).getMinute()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Field-by-field copy of point i, so later edits to the copy leave the source list untouched.
     */
    Light getLight(int i, List<Light> list) {
        Light item = new Light();
        item.setHour(list.get(i).getHour());
        item.setMinute(list.get(i).getMinute());
        item.setA(list.get(i).getA());
        item.setB(list.get(i).getB());
        item.setC(list.get(i).getC());
        item.setD(list.get(i).getD());
        item.setE(list.get(i).getE());
        item.setF(list.get(i).getF());
        return item;
    }

    /**
     * changePoint is the index of the first point later than the new time. The value 100 lies
     * beyond any index of a list that the add button caps at 24, so it marks the case where no
     * point is later.
     */
    List<HashMap<String, Object>> addData2List2(int[] addData, List<Light> list) {
        int changeTimerCount = addData[0] * 60 + addData[1],
                Count = 0,
                changePoint = 100;
        List<HashMap<String, Object>> mTime = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Count = list.get(i).getHour() * 60 + list.get(i).getMinute();
            if (Count > changeTimerCount) {
                changePoint = i;
                break;
            }
        }
        // When no point is later, the new entry is appended after the last existing one.
        if (changePoint == 100) {
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> item = new HashMap<>();
                item.put("", list.get(i).getHour());
                item.put("", list.get(i).getMinute());
                item.put("", list.get(i).getA());
                item.put("", list.get(i).getB());
                item.put("", list.get(i).getC());
                item.put("", list.get(i).getD());
                item.put("", list.get(i).getE());
                item.put("", list.get(i).getF());
                mTime.add(item);
                if (i == list.size() - 1) {
                    item = new HashMap<>();
                    item.put("", addData[0]);
                    item.put("", addData[1]);
                    item.put("", addData[2]);
                    item.put("", addData[3]);
                    item.put("", addData[4]);
                    item.put("", addData[5]);
                    item.put("", addData[6]);
                    item.put("", addData[7]);
                    mTime.add(item);
                }
            }
        } else {
            for (int i = 0; i < timeData.size(); i++) {
                if (i == changePoint) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("", addData[0]);
                    item.put("", addData[1]);
                    item.put("", addData[2]);
                    item.put("", addData[3]);
                    item.put("", addData[4]);
                    item.put("", addData[5]);
                    item.put("", addData[6]);
                    item.put("", addData[7]);
                    mTime.add(item);
                }
                HashMap<String, Object> item = new HashMap<>();
                item.put("", timeData.get(i).getHour());
                item.put("", timeData.get(i).getMinute());
                item.put("", timeData.get(i).getA());
                item.put("", timeData.get(i).getB());
                item.put("", timeData.get(i).getC());
                item.put("", timeData.get(i).getD());
                item.put("", timeData.get(i).getE());
                item.put("", timeData.get(i).getF());
                mTime.add(item);
            }
        }
        return mTime;
    }

    /**
     * Selects point n in the tab strip, the value labels and the time view together. The strip is
     * rebuilt first so its labels match the current mDataList.
     */
    void updateBychangetime(int n) {
        initMagicIndicatordata(n);
        setValue(n);
        timeview.setSelect(n);
    }

    /**
     * Builds the tab strip from mDataList. Tapping the tab that is already selected opens the
     * setting screen to edit that point; tapping any other tab only selects it.
     */
    private void initMagicIndicator() {
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mFragmentContainerHelper.getSelected() == index) {
                            if (timeData != null && timeData.size() > 0) {
                                int[] data = new int[8];
                                int[] limitData = new int[2];
                                data[0] = timeData.get(index).getHour();
                                data[1] = timeData.get(index).getMinute();
                                data[2] = timeData.get(index).getA();
                                data[3] = timeData.get(index).getB();
                                data[4] = timeData.get(index).getC();
                                data[5] = timeData.get(index).getD();
                                data[6] = timeData.get(index).getE();
                                data[7] = timeData.get(index).getF();
                                // The limits keep the edited time between its neighbours: a single
                                // point gets -1 and 1440, the last point gets its predecessor and
                                // 1440, the first gets -1 and its successor, and any other point
                                // gets both neighbours. For points 360, 720 and 1080, editing
                                // index 1 gives 360 and 1080.
                                if (timeData.size() == 1) {
                                    limitData[0] = -1;
                                    limitData[1] = 1440;
                                } else if (timeData.size() == index + 1) {
                                    limitData[0] = timeData.get(index - 1).getHour() * 60 + timeData.get(index - 1).getMinute();
                                    limitData[1] = 1440;
                                } else {
                                    if (index == 0) {
                                        limitData[0] = -1;
                                        limitData[1] = timeData.get(index + 1).getHour() * 60 + timeData.get(index + 1).getMinute();
                                    } else {
                                        limitData[0] = timeData.get(index - 1).getHour() * 60 + timeData.get(index - 1).getMinute();
                                        limitData[1] = timeData.get(index + 1).getHour() * 60 + timeData.get(index + 1).getMinute();
                                    }
                                }
                                Intent intent = new Intent();
                                intent.putExtra("data", data);
                                intent.putExtra("limittime", limitData);
                                intent.putExtra("type", "edit");
                                intent.putExtra("num", index);
                                intent.setClass(timerActivity.this, setting.class);
                                startActivityForResult(intent, EDIT_TIME);
                            }
                        } else {
                            // Selecting a different tab also updates the labels and the time view
                            // cursor, so all three stay on the same point.
                            mFragmentContainerHelper.handlePageSelected(index);
                            setValue(index);
                            timeview.setSelect(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#4a90e2"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Attaching the helper to the indicator lets later handlePageSelected calls move the
        // highlight.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
    }

    /**
     * Builds the same strip as initMagicIndicator after the list has changed, then selects tab num
     * so the selection follows the changed point.
     */
    private void initMagicIndicatordata(int num) {
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mFragmentContainerHelper.getSelected() == index) {
                            if (timeData != null && timeData.size() > 0) {
                                int[] data = new int[8];
                                int[] limitData = new int[2];
                                data[0] = timeData.get(index).getHour();
                                data[1] = timeData.get(index).getMinute();
                                data[2] = timeData.get(index).getA();
                                data[3] = timeData.get(index).getB();
                                data[4] = timeData.get(index).getC();
                                data[5] = timeData.get(index).getD();
                                data[6] = timeData.get(index).getE();
                                data[7] = timeData.get(index).getF();
                                if (timeData.size() == 1) {//size=1
                                    limitData[0] = -1;
                                    limitData[1] = 1440;
                                } else if (timeData.size() == index + 1) {//end
                                    limitData[0] = timeData.get(index - 1).getHour() * 60 + timeData.get(index - 1).getMinute();
                                    limitData[1] = 1440;
                                } else {
                                    if (index == 0) {//start
                                        limitData[0] = -1;
                                        limitData[1] = timeData.get(index + 1).getHour() * 60 + timeData.get(index + 1).getMinute();
                                    } else {//middle
                                        limitData[0] = timeData.get(index - 1).getHour() * 60 + timeData.get(index - 1).getMinute();
                                        limitData[1] = timeData.get(index + 1).getHour() * 60 + timeData.get(index + 1).getMinute();
                                    }
                                }
                                Intent intent = new Intent();
                                intent.putExtra("data", data);
                                intent.putExtra("limittime", limitData);
                                intent.putExtra("type", "edit");
                                intent.putExtra("num", index);
                                intent.setClass(timerActivity.this, setting.class);
                                startActivityForResult(intent, EDIT_TIME);
                            }
                        } else {
                            mFragmentContainerHelper.handlePageSelected(index);
                            setValue(index);
                            timeview.setSelect(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#4a90e2"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator);
        // Selects tab num after attaching; the callers have already set the labels and time view
        // for the same index.
        mFragmentContainerHelper.handlePageSelected(num, false);
    }

    /**
     * previewTimer and ifDemo track the running demo; the demo button and onStop both stop the
     * demo through them.
     */
    Timer previewTimer;
    boolean ifDemo = false;

    /**
     * Passes the cloud and strom start and duration, plus the lunar flag, start and end, to the
     * time view; the three effect levels are not shown there.
     */
    public void setEffect2timeview() {
        if (effectValue == null) {
            return;
        }
        timeview.setEffectByMinute(effectValue[0], effectValue[1],
                effectValue[3], effectValue[4],
                effectValue[6] == 1, effectValue[7], effectValue[8]);
    }

    /**
     * Shows or hides the time editing row, the download button and the save button together.
     */
    public void setEditControlsVisible(boolean state) {
        edittime.setVisibility(state ? View.VISIBLE : View.GONE);
        getData.setVisibility(state ? View.VISIBLE : View.GONE);
        save.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the success toast as a custom layout, centred on screen, using the application
     * context.
     */
    public void setToast() {
        Context context = MyApplication.getContext();
        View view = getLayoutInflater().inflate(R.layout.mytoast, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * Same as setToast, but inflates the error layout.
     */
    public void setErrorToast() {
        Context context = MyApplication.getContext();
        View view = getLayoutInflater().inflate(R.layout.mynotwork, null);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
