/*
 * Edits one timer entry, a time of day plus six light levels from 0 to 100, which arrives in
 * intent extras and goes back to the launching screen as the activity result when the user leaves.
 * Levels change either by dragging a slider or by tapping a percentage label, which opens a picker
 * dialog. Each change redraws the chart and the labels, and each committed change is written into
 * the shared data array. While preview is on, every committed change is also sent through
 * mainActivity.connectTcp. The time dialog uses 10-minute steps and moves the chosen time back
 * inside the limittime bounds.
 */
package com.app.kelo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.function.Light;
import com.app.widget.DrawView;
import com.app.widget.mySeekbar;

public class setting extends AppCompatActivity implements View.OnClickListener {

    ImageView back, presetting;
    TextView time, title, e_text, f_text;
    /**
     * Layout: [0] hour, [1] minute, [2..7] the six channel levels in percent. onCreate replaces
     * this initial array with the one from the intent, and the same array is returned as the
     * result.
     */
    int data[] = new int[8];
    /**
     * Bounds in minutes since midnight: [0] is the lower bound and [1] the upper. A negative [0]
     * means only the upper bound is checked.
     */
    int limitTime[] = new int[2];
    int hour, minute;
    DrawView drawview;
    String type;
    mySeekbar seekbar0, seekbar1, seekbar2, seekbar3, seekbar4, seekbar5;
    LinearLayout manualSeebar2View, manualSeebar3View, manualSeebar4View, manualSeebar5View;
    TextView percentLabel0, percentLabel1, percentLabel2, percentLabel3, percentLabel4, percentLabel5;
    /**
     * True while preview is on. Each committed level change is then sent at once. onResume always
     * resets it to false.
     */
    boolean ifPre = false;
    /**
     * Index of the entry being edited. It is sent back only for "edit" and defaults to 100 when
     * the extra is absent.
     */
    int changenum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtime);
        // init must run first: it looks up the views and attaches the slider listeners, and the
        // restore steps below then write into those views.
        init();
        Intent intent = getIntent();
        data = intent.getIntArrayExtra("data");
        limitTime = intent.getIntArrayExtra("limittime");
        type = intent.getStringExtra("type");
        changenum = intent.getIntExtra("num", 100);
        hour = data[0];
        minute = data[1];
        // Pads each part to two digits, for example hour 7 and minute 5 give "07:05".
        time.setText(((hour < 10) ? "0" + hour : hour + "") + ":" + ((minute < 10) ? "0" + minute : minute + ""));
        percentLabel0.setTextColor(Light.lightColor[0]);
        percentLabel1.setTextColor(Light.lightColor[1]);
        percentLabel2.setTextColor(Light.lightColor[2]);
        percentLabel3.setTextColor(Light.lightColor[3]);
        percentLabel4.setTextColor(Light.lightColor[4]);
        percentLabel5.setTextColor(Light.lightColor[5]);
        // The listeners are already attached, so restoring progress here goes through the same
        // slider change handling as a drag.
        seekbar0.setProgress(data[2]);
        seekbar1.setProgress(data[3]);
        seekbar2.setProgress(data[4]);
        seekbar3.setProgress(data[5]);
        seekbar4.setProgress(data[6]);
        seekbar5.setProgress(data[7]);

        // Draws the chart once from the restored levels, each scaled to 0..1. For example, 45
        // becomes 0.45.
        float[] mcurrentLight = {0, 0, 0, 0, 0, 0};
        mcurrentLight[0] = (float) seekbar0.getProgress() / 100;
        mcurrentLight[1] = (float) seekbar1.getProgress() / 100;
        mcurrentLight[2] = (float) seekbar2.getProgress() / 100;
        mcurrentLight[3] = (float) seekbar3.getProgress() / 100;
        mcurrentLight[4] = (float) seekbar4.getProgress() / 100;
        mcurrentLight[5] = (float) seekbar5.getProgress() / 100;
        drawview.setValue(mcurrentLight);
        drawview.invalidate();
    }

    void init() {
        back = findViewById(R.id.back);
        presetting = findViewById(R.id.presetting);
        time = findViewById(R.id.time);
        title = findViewById(R.id.title);
        title.setText(R.string.settingtime);
        e_text = findViewById(R.id.e_text);
        f_text = findViewById(R.id.f_text);
        drawview = findViewById(R.id.drawview);
        back.setOnClickListener(this);
        presetting.setOnClickListener(this);
        time.setOnClickListener(this);
        seekbar0 = findViewById(R.id.seekBar0);
        seekbar1 = findViewById(R.id.seekBar1);
        seekbar2 = findViewById(R.id.seekBar2);
        seekbar3 = findViewById(R.id.seekBar3);
        seekbar4 = findViewById(R.id.seekBar4);
        seekbar5 = findViewById(R.id.seekBar5);

        manualSeebar2View = findViewById(R.id.manualSeebar2View);
        manualSeebar3View = findViewById(R.id.manualSeebar3View);
        manualSeebar4View = findViewById(R.id.manualSeebar4View);
        manualSeebar5View = findViewById(R.id.manualSeebar5View);
        // With two lines, only channels 0 and 1 stay visible. The hidden sliders still hold
        // values, and those values are still stored and sent.
        if (mainActivity.lineNumber == 2) {
            manualSeebar2View.setVisibility(View.GONE);
            manualSeebar3View.setVisibility(View.GONE);
            manualSeebar4View.setVisibility(View.GONE);
            manualSeebar5View.setVisibility(View.GONE);
        }

        // For device types "30" and "10", the e and f labels lose both their text and their
        // background.
        if (mainActivity.deviceType.equals("30") || mainActivity.deviceType.equals("10")) {
            e_text.setBackgroundResource(0);
            e_text.setText("");
            f_text.setBackgroundResource(0);
            f_text.setText("");
        }

        percentLabel0 = findViewById(R.id.a0);
        percentLabel1 = findViewById(R.id.a1);
        percentLabel2 = findViewById(R.id.a2);
        percentLabel3 = findViewById(R.id.a3);
        percentLabel4 = findViewById(R.id.a4);
        percentLabel5 = findViewById(R.id.a5);
        // Shared by all six labels. The view tag, set below to 0..5, picks which slider the dialog
        // reads and writes.
        View.OnClickListener percentListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int tag = (Integer) view.getTag();
                final NumberPicker hpicker;
                LayoutInflater inflater = getLayoutInflater();
                final View timeSelector = inflater.inflate(R.layout.changelight, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(setting.this);
                builder.setView(timeSelector);
                hpicker = timeSelector.findViewById(R.id.picker);
                hpicker.setMinValue(0);
                // The picker covers 0..100, matching the percent range of the sliders, so the
                // current progress can be shown unchanged.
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
                }
                // setDisplayedValues needs one string per value in the range, here 101 entries
                // from "0%" to "100%".
                String[] strh = new String[101];
                for (int i = 0; i < strh.length; i++) {
                    strh[i] = i + "%";
                }
                hpicker.setDisplayedValues(strh);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        // Clearing focus commits any value typed into the picker's text field
                        // before getValue reads it.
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
                        }
                        // Setting progress from code does not end a touch, so onStopTrackingTouch
                        // never copies these values. They are copied into data here instead.
                        data[2] = seekbar0.getProgress();
                        data[3] = seekbar1.getProgress();
                        data[4] = seekbar2.getProgress();
                        data[5] = seekbar3.getProgress();
                        data[6] = seekbar4.getProgress();
                        data[7] = seekbar5.getProgress();
                        // With preview on, the light shows the new level as a slider would set it.
                        if (ifPre) {
                            // Sends the same eight-byte message as a finished drag. Progress is at
                            // most 100, so each level fits in a byte unchanged.
                            mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE2, (byte) 0xFA, (byte) data[2], (byte) data[3], (byte) data[4], (byte) data[5], (byte) data[6], (byte) data[7]});
                        }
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
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                float[] mcurrentLight = {0, 0, 0, 0, 0, 0};
                mcurrentLight[0] = (float) seekbar0.getProgress() / 100;
                mcurrentLight[1] = (float) seekbar1.getProgress() / 100;
                mcurrentLight[2] = (float) seekbar2.getProgress() / 100;
                mcurrentLight[3] = (float) seekbar3.getProgress() / 100;
                mcurrentLight[4] = (float) seekbar4.getProgress() / 100;
                mcurrentLight[5] = (float) seekbar5.getProgress() / 100;
                drawview.setValue(mcurrentLight);
                drawview.invalidate();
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
                data[2] = seekbar0.getProgress();
                data[3] = seekbar1.getProgress();
                data[4] = seekbar2.getProgress();
                data[5] = seekbar3.getProgress();
                data[6] = seekbar4.getProgress();
                data[7] = seekbar5.getProgress();
                if (ifPre) {
                    byte[] msg = {(byte) 0xE2, (byte) 0xFA, (byte) seekbar0.getProgress(), (byte) seekbar1.getProgress(), (byte) seekbar2.getProgress(), (byte) seekbar3.getProgress(), (byte) seekbar4.getProgress(), (byte) seekbar5.getProgress()};
                    Log.d("1111111", "yes");
                    mainActivity.connectTcp.SendType2V1msg(msg);
                }

            }
        };
        seekbar0.setOnSeekBarChangeListener(seekListener);
        seekbar1.setOnSeekBarChangeListener(seekListener);
        seekbar2.setOnSeekBarChangeListener(seekListener);
        seekbar3.setOnSeekBarChangeListener(seekListener);
        seekbar4.setOnSeekBarChangeListener(seekListener);
        seekbar5.setOnSeekBarChangeListener(seekListener);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Same result as onBackPressed. "edit" also returns the entry index, "add" returns
                // only the data, and any other type sets no result.
                if (type.equals("edit")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    intent.putExtra("num", changenum);
                    setResult(timerActivity.EDIT_TIME, intent);
                } else if (type.equals("add")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    setResult(timerActivity.ADD_TIME, intent);
                }
                finish();
                break;
            case R.id.presetting://預瀏覽
                // Turning preview off sends the four-byte message, which onStop also sends.
                // Turning it on immediately sends the current six levels.
                if (ifPre) {
                    ifPre = false;
                    presetting.setImageResource(R.drawable.v_prelight0);
                    Log.d("1111111", "");
                    mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE1, (byte) 0xFA, (byte) 0x05, (byte) 0x00});
                } else {
                    ifPre = true;
                    presetting.setImageResource(R.drawable.v_prelight1);
                    byte[] msg = {(byte) 0xE2, (byte) 0xFA, (byte) seekbar0.getProgress(), (byte) seekbar1.getProgress(), (byte) seekbar2.getProgress(), (byte) seekbar3.getProgress(), (byte) seekbar4.getProgress(), (byte) seekbar5.getProgress()};
                    Log.d("1111111", "yes");
                    mainActivity.connectTcp.SendType2V1msg(msg);

                }
                break;

            case R.id.time:
                final NumberPicker hpicker, mpicker;
                LayoutInflater inflater = getLayoutInflater();
                final View timeSelector = inflater.inflate(R.layout.changetime, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(timeSelector);
                hpicker = timeSelector.findViewById(R.id.hpicker);
                mpicker = timeSelector.findViewById(R.id.mpicker);
                hpicker.setMinValue(0);
                hpicker.setMaxValue(23);
                // The hour picker index equals the hour, so the 0..23 range lines up with the
                // two-digit labels built below.
                hpicker.setValue(data[0]);//h

                mpicker.setMinValue(0);
                // Minutes are picked in 10-minute steps. The index is minutes divided by 10, so a
                // stored 35 opens on index 3, shown as "30".
                mpicker.setMaxValue(5);
                String[] strh = new String[24];
                for (int i = 0; i < strh.length; i++) {
                    strh[i] = (i < 10) ? "0" + i : "" + i;
                }
                hpicker.setDisplayedValues(strh);

                String[] strm = {"00", "10", "20", "30", "40", "50"};
                mpicker.setDisplayedValues(strm);
                mpicker.setValue(data[1] / 10);//m
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        hpicker.clearFocus();
                        mpicker.clearFocus();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            data[0] = hpicker.getValue();
                            // Turns the picker index back into minutes, for example index 4
                            // becomes 40.
                            data[1] = mpicker.getValue() * 10;
                        } else {
                            data[0] = hpicker.getValue();
                            data[1] = mpicker.getValue() * 10;
                        }
                        // The chosen time is compared as minutes since midnight. For example, with
                        // limits {-1, 480}, picking 08:00 gives 480, which is not below 480, so
                        // the time becomes 470, shown as 07:50.
                        if (limitTime[0] < 0) {
                            if (limitTime[1] <= (data[0] * 60 + data[1])) {
                                data[0] = (limitTime[1] - 10) / 60;
                                data[1] = (limitTime[1] - 10) % 60;
                            }
                        } else {
                            // With a lower bound, a time at or before it moves 10 minutes past it.
                            // For example, with limits {360, 720}, picking 06:00 gives 370, shown
                            // as 06:10. A time at or after the upper bound moves 10 minutes before
                            // that bound.
                            if (limitTime[0] >= (data[0] * 60 + data[1])) {
                                data[0] = (limitTime[0] + 10) / 60;
                                data[1] = (limitTime[0] + 10) % 60;
                            } else if (limitTime[1] <= (data[0] * 60 + data[1])) {
                                data[0] = (limitTime[1] - 10) / 60;
                                data[1] = (limitTime[1] - 10) % 60;
                            }
                        }
                        // The dialog writes only data. The hour and minute fields keep their
                        // values from onCreate.
                        time.setText(((data[0] < 10) ? "0" + data[0] : data[0] + "")
                                + ":" + ((data[1] < 10) ? "0" + data[1] : data[1] + ""));
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        // Preview always starts off when the screen comes to the front, and the toggle icon is
        // reset to match.
        super.onResume();
        ifPre = false;
        presetting.setImageResource(R.drawable.v_prelight0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen with preview on sends the same message as switching preview off. The
        // flag itself is reset later, in onResume.
        if (ifPre) {
            mainActivity.connectTcp.SendType2V1msg(new byte[]{(byte) 0xE1, (byte) 0xFA, (byte) 0x05, (byte) 0x00});
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result before the superclass call, which finishes the activity. The result must
        // already be set when the activity closes.
        if (type.equals("edit")) {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            intent.putExtra("num", changenum);
            setResult(timerActivity.EDIT_TIME, intent);
        } else if (type.equals("add")) {
            Intent intent = new Intent();
            intent.putExtra("data", data);
            setResult(timerActivity.ADD_TIME, intent);
        }
        super.onBackPressed();
    }
}
