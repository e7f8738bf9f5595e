/*
 * Edits a moonlight schedule made of an on/off switch, a start time, an end time and a strength
 * percentage. The string extra "now" picks the mode. With "false", the intent's int array fills
 * the screen and the edited array goes back to the caller through setResult when the user leaves.
 * With "true", each resume sends a request over mainActivity.connectTcp, Save sends the edits, and
 * the static handler passes incoming arrays to update. The hour and minute fields are the state
 * shared by both time dialogs, update, the Save message and the returned array.
 */
package com.app.kelo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.function.MyApplication;
import com.app.function.function;
import com.app.widget.mSwitchView;
import com.app.widget.mySeekbar;

import java.util.Arrays;

public class lunarActivity extends AppCompatActivity implements View.OnClickListener {
    Button save;
    ImageView back;
    /**
     * Static so code outside this activity can post incoming data here; each onCreate replaces it
     * with a handler tied to the new instance.
     */
    public static Handler handler;
    int[] lunar =new int[4];
    TextView timeStart, timeEnd, switchtv, strengthText, dayText;
    int starthour, startminute, endhour, endminute, strength;
    mSwitchView mSwitch;
    mySeekbar seekbar0, seekbar1;
    /**
     * Compared against "true" and "false" in onCreate, onResume and onBackPressed to choose
     * between the intent-result mode and the live-connection mode.
     */
    String  now;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moonlight);
        Intent intent=this.getIntent();
       now=intent.getStringExtra("now");
       lunar=intent.getIntArrayExtra("data");
      Log.d("lunar", "onCreate: "+ Arrays.toString(lunar));

        init();
        // Intent mode: the screen is filled from the passed array and Save is hidden, because the
        // result is returned in onBackPressed instead.
        if(now.equals("false")){
            if(lunar[0]  ==1){
                if (!mSwitch.isOpened()) {
                    mSwitch.setOpened(true);
                }
            }else {
                if (mSwitch.isOpened()) {
                    mSwitch.setOpened(false);
                }
            }

            timeStart.setText(function.getTimeCountformat(lunar[1]));
            timeEnd.setText(function.getTimeCountformat(lunar[2]));
            seekbar0.setProgress(lunar[3]);
            strengthText.setText(lunar[3]+"%");
            // Minutes since midnight are split into hour and minute for the time dialogs, e.g.
            // 1290 gives 1290/60 = 21 and 1290%60 = 30, so 21:30.
            starthour=lunar[1]/60;
            startminute=lunar[1]%60;
            endhour=lunar[2]/60;
            endminute=lunar[2]%60;
            save.setVisibility(View.GONE);

        }else{
            save.setVisibility(View.VISIBLE);
        }

        // The no-argument Handler is bound to the thread running onCreate. It expects a Bundle
        // holding an int array under "data" and hands that array to update.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int[] data = msg.getData().getIntArray("data");
                update(data);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag on mainActivity is true while this screen is between onResume and onStop.
        mainActivity.ifLunar = true;
        if(now.equals("true")){
            // In live mode a fixed five-byte message goes out through the shared connection on
            // every resume, including a return from another screen.
            byte[] b=new byte[]{(byte) 0xe5,(byte) 0xfc,3,0,3};
            mainActivity.connectTcp.SendType2V1msg(b);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainActivity.ifLunar = false;
    }

    /**
     * The array read here uses a different layout from the intent array: [1] switch flag, [2] and
     * [3] start hour and minute, [4] and [5] end hour and minute, [6] strength. Index 0 is not
     * read.
     */
    void update(int[] lunar) {
        // 是否打开
        boolean open = lunar[1] == 1;
        // 开始时分
        starthour = lunar[2];
        startminute = lunar[3];
        // 结束时分
        endhour = lunar[4];
        endminute = lunar[5];
        // 强度
        strength = lunar[6];

        // The switch, labels and bar are overwritten from the received values. strength is also
        // stored, so a Save right after an update sends these values back unchanged.
        mSwitch.setOpened(open);
        timeStart.setText(function.getHMformat(starthour, startminute));
        timeEnd.setText(function.getHMformat(endhour, endminute));
        strengthText.setText(strength + "%");
        seekbar0.setProgress(strength);
    }

    void init() {
        save = findViewById(R.id.save);
        save.setText(R.string.save);
        timeStart = findViewById(R.id.timestart);
        timeEnd = findViewById(R.id.timeend);
        switchtv = findViewById(R.id.switchtv);
        strengthText = findViewById(R.id.a0);
        dayText = findViewById(R.id.a1);
        back = findViewById(R.id.back);
        mSwitch = findViewById(R.id.mSwitchView);
        // On a user toggle the listener flips the switch and sets the on/off label text.
        mSwitch.setOnStateChangedListener(new mSwitchView.OnStateChangedListener() {
            public void toggleToOn(View view) {
                mSwitch.toggleSwitch(true);
                switchtv.setText(R.string.on);
            }

            public void toggleToOff(View view) {
                mSwitch.toggleSwitch(false);
                switchtv.setText(R.string.off);
            }
        });

        save.setOnClickListener(this);
        back.setOnClickListener(this);
        timeStart.setOnClickListener(this);
        timeEnd.setOnClickListener(this);

        seekbar0 = findViewById(R.id.seekBar0);
        seekbar1 = findViewById(R.id.seekBar1);
        TextView title = findViewById(R.id.title);
        title.setText(R.string.lunar);

        // The label follows the bar while it moves, but strength changes only when the touch ends.
        // The Save message reads strength, not the bar.
        seekbar0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                strengthText.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                strength = seekbar0.getProgress();
            }
        });
        // This bar only drives the day label. Its value is never stored, sent or returned.
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                dayText.setText(progress + " " + getResources().getString(R.string.day));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if(now.equals("false")){
            Intent intent=new Intent();
            // Start and end go back to minutes since midnight, e.g. 21:30 gives 21*60+30 = 1290,
            // which matches the layout read in onCreate.
            lunar[0]= mSwitch.isOpened()?1:0;
            lunar[1]=starthour*60+startminute;
            lunar[2]=endhour*60+endminute;
            // Read from the bar rather than from strength, which is not set from the incoming
            // array in this mode.
            lunar[3]=seekbar0.getProgress();
            intent.putExtra("data",lunar);
            // The caller reads the result under the code timerActivity.LUNAR and the extra "data".
            setResult(timerActivity.LUNAR,intent);
            finish();


        }
        // Runs in both modes. In intent mode it follows finish(), so the activity closes once with
        // the result already set.
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:

                // The toast shows before the send and does not depend on whether the send
                // succeeds.
                setToast();

                // After the fixed leading bytes, the message carries the switch flag, start hour,
                // start minute, end hour, end minute and strength, each cast to one byte. The
                // hours are 0–23 and the minutes 0–59, so they fit without change.
                byte[] b=new byte[]{(byte) 0xe5,(byte) 0xfa,3,(byte)(mSwitch.isOpened()?1:0),3,(byte)starthour,(byte)startminute,(byte)endhour,(byte)endminute,(byte)strength};
                System.out.println("当前月相提交强度：：："+(int)(byte)strength);
                mainActivity.connectTcp.SendType2V1msg(b);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.timestart:
                LayoutInflater inflater = this.getLayoutInflater();
                View window = inflater.inflate(R.layout.diding_ml2, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(window);
                // The dialog starts at the current start time and uses a 24-hour picker.
                final TimePicker timepicker = window.findViewById(R.id.timepicker);

                timepicker.setIs24HourView(true);
                // From API 23 (M) on, the picker uses setHour and setMinute. Before that it uses
                // the older setCurrentHour and setCurrentMinute calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timepicker.setHour(starthour);
                    timepicker.setMinute(startminute);
                } else {
                    timepicker.setCurrentHour(starthour);
                    timepicker.setCurrentMinute(startminute);
                }

                // Cancel leaves starthour, startminute and the label unchanged.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                });
                builder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                // Only OK copies the picked time into the shared fields. Save,
                                // update and onBackPressed then read these fields.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    starthour = timepicker.getHour();
                                    startminute = timepicker.getMinute();
                                } else {
                                    starthour = timepicker.getCurrentHour();
                                    startminute = timepicker.getCurrentMinute();
                                }
                                timeStart.setText(function.getHMformat(starthour, startminute));
                            }
                        });

                builder.show();

                break;
            // Same flow as the start-time dialog, applied to endhour and endminute and the end
            // label.
            case R.id.timeend:
                LayoutInflater inflater2 = this.getLayoutInflater();
                View window2 = inflater2.inflate(R.layout.diding_ml2, null);
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setView(window2);
                final TimePicker timepicker2 = window2.findViewById(R.id.timepicker);
                timepicker2.setIs24HourView(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timepicker2.setHour(endhour);
                    timepicker2.setMinute(endminute);
                } else {
                    timepicker2.setCurrentHour(endhour);
                    timepicker2.setCurrentMinute(endminute);
                }
                builder2.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    }
                });
                builder2.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    endhour = timepicker2.getHour();
                                    endminute = timepicker2.getMinute();
                                } else {
                                    endhour = timepicker2.getCurrentHour();
                                    endminute = timepicker2.getCurrentMinute();
                                }
                                timeEnd.setText(function.getHMformat(endhour, endminute));
                            }
                        });
                builder2.show();
                break;
        }
    }

    public void setToast( ) {
        // The toast uses the application context and a custom layout, and shows centred on screen
        // for the short duration.
        Context context= MyApplication.getContext();
        LayoutInflater inflater=getLayoutInflater();
        View layout =inflater.inflate(R.layout.mytoast,null);

        Toast toast=new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }



}
