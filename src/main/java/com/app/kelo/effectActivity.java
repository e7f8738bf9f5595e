/*
 * Edits one weather effect, chosen by the "type" extra as "cloud" or "strom", either as a
 * scheduled entry or as a live effect, depending on whether the "now" extra is "false" or "true".
 * In scheduled mode it unpacks an int array (start minute of day, duration, percentage) into a
 * time label and two seek bars, and packs the edited values back into the same array as the
 * activity result when the user leaves. In live mode it hides the scheduling views and sends a
 * start command over mainActivity.connectTcp on each resume. The save button toggles a preview
 * that sends commands to the device, and the static handler lets other code push device state into
 * update.
 */
package com.app.kelo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.function.MyApplication;
import com.app.widget.mySeekbar;

public class effectActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back;
    Button save;
    ImageView image;
    TextView time;
    TextView minuteText;
    TextView percentText;
    mySeekbar seekbar0;
    mySeekbar seekbar1;
    TextView title;
    String type;
    String now;
    /**
     * Layout is [0] start as minutes since midnight, [1] duration in minutes, [2] percentage;
     * onCreate replaces this array with the caller's extra.
     */
    int[] effect = new int[3];
    /**
     * Defaults to 12 only until init or update overwrite it, so in live mode the time dialog
     * starts at 12:00.
     */
    int starthour = 12;
    int startminute;
    int endhour;
    int endminute;
    /**
     * Static and reassigned in every onCreate, so messages reach whichever instance was created
     * last.
     */
    public static Handler handler;
    LinearLayout durly;
    /**
     * True while the demo preview is running; it gates the commands the percentage bar sends.
     */
    boolean ifPre = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        now = intent.getStringExtra("now");
        // In scheduled mode init reads indexes 0 to 2 of this array, so the caller must supply at
        // least three ints then.
        effect = intent.getIntArrayExtra("data");
        init();
        // Created after init so that update only ever runs against views that are already bound.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // update reads indexes 2 to 6, so a message must carry at least seven ints under
                // the key "data".
                int[] data = msg.getData().getIntArray("data");
                update(data);
            }
        };

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Together with onResume this keeps mainActivity.ifEffect true only while this screen is
        // between resume and stop.
        mainActivity.ifEffect = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainActivity.ifEffect = true;
        if (type.equals("cloud")) {
            // The command is sent again each time the screen returns to the foreground, not only
            // when it first opens; across this class the third byte is 0x02 for cloud and 0x01 for
            // strom.
            if (now.equals("true")) {
                byte[] msg = {(byte) 0xE5, (byte) 0xFC, (byte) 0x02, (byte) 0x00, (byte) 0x02};
                mainActivity.connectTcp.SendType2V1msg(msg);
            }
        } else if (type.equals("strom")) {
            if (now.equals("true")) {
                byte[] msg = {(byte) 0xE5, (byte) 0xFC, (byte) 0x01, (byte) 0x00, (byte) 0x01};
                mainActivity.connectTcp.SendType2V1msg(msg);
            }
        }
    }

    void init() {
        durly = findViewById(R.id.durly);
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        // The button is relabelled because it starts and stops a preview instead of saving.
        save.setText(R.string.demo);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        image = findViewById(R.id.image);
        time = findViewById(R.id.time);
        time.setOnClickListener(this);
        minuteText = findViewById(R.id.a0);
        percentText = findViewById(R.id.a1);
        title = findViewById(R.id.title);
        // Any type other than "cloud" gets the strom title and image, but the commands and results
        // below check for "strom" by name.
        if (type.equals("cloud")) {
            title.setText(getResources().getString(R.string.cloud));
        } else {
            title.setText(getResources().getString(R.string.strom));
        }
        seekbar0 = findViewById(R.id.seekBar0);
        seekbar0.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Also runs on setProgress calls from init and update, which keeps the label in
                // step with the bar.
                minuteText.setText(progress + getResources().getString(R.string.min));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        seekbar1 = findViewById(R.id.seekBar1);
        seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Only while the preview is on does releasing the bar resend the percentage; the
                // byte cast keeps the low eight bits, so progress up to 127 is sent unchanged.
                if (ifPre) {
                    if (type.equals("cloud")) {
                        byte[] msg = {(byte) 0xE5, (byte) 0xFB, (byte) 0x02, (byte) 0x01, (byte) seekbar1.getProgress()};
                        mainActivity.connectTcp.SendType2V1msg(msg);
                    } else {
                        byte[] msg = {(byte) 0xE5, (byte) 0xFB, (byte) 0x01, (byte) 0x01, (byte) seekbar1.getProgress()};
                        mainActivity.connectTcp.SendType2V1msg(msg);
                    }
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                percentText.setText(progress + "%");
            }
        });
        if (type.equals("cloud")) {
            image.setImageResource(R.drawable.cloud1);
        } else {
            image.setImageResource(R.drawable.storm1);
        }

        // The start minute is split into a padded clock string; for example 545 gives h 9 and m 5,
        // shown as "09:05".
        if (now.equals("false")) {
            int h = effect[0] / 60;
            int m = effect[0] % 60;
            time.setText((h < 10 ? "0" + h : "" + h) + ":" + (m < 10 ? "0" + m : "" + m));
            starthour = h;
            startminute = m;
            minuteText
                    .setText(effect[1] + getResources().getString(R.string.min));
            seekbar0.setProgress(effect[1]);
            // The percentage label is filled in by this bar's change listener rather than directly
            // here.
            seekbar1.setProgress(effect[2]);
            time.setVisibility(View.VISIBLE);
            durly.setVisibility(View.VISIBLE);

        } else {
            time.setVisibility(View.GONE);
            durly.setVisibility(View.GONE);

        }
    }

    void update(int[] data) {
        // Duration is end minus start in minutes; for example 8:30 to 9:15 gives 555 - 510 = 45.
        int dur = (data[4] * 60 + data[5]) - (data[2] * 60 + data[3]);
        starthour = data[2];
        startminute = data[3];
        endhour = data[4];
        endminute = data[5];
        time.setText((data[2] < 10 ? "0" + data[2] : "" + data[2]) + ":" + (data[3] < 10 ? "0" + data[3] : data[3] + ""));
        // Both the label and the bar are capped at 60 minutes, so a 90-minute span shows as 60.
        minuteText.setText((dur > 60 ? 60 : dur) + getResources().getString(R.string.min));
        seekbar0.setProgress(dur >= 60 ? 60 : dur);
        seekbar1.setProgress(data[6]);
        percentText.setText(data[6] + "%");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // In scheduled mode the current start time and bar values are written back into
                // effect and returned with the type's result code; for example 7:40 is stored as
                // 460. In live mode the screen finishes without setting a result.
                if (type.equals("cloud")) {
                    if (now.equals("false")) {
                        Intent intent = new Intent();
                        effect[0] = starthour * 60 + startminute;
                        effect[1] = seekbar0.getProgress();
                        effect[2] = seekbar1.getProgress();
                        intent.putExtra("data", effect);
                        setResult(timerActivity.CLOUD, intent);
                    }
                } else if (type.equals("strom")) {
                    if (now.equals("false")) {
                        Intent intent = new Intent();
                        effect[0] = starthour * 60 + startminute;
                        effect[1] = seekbar0.getProgress();
                        effect[2] = seekbar1.getProgress();
                        intent.putExtra("data", effect);
                        setResult(timerActivity.STROM, intent);
                    }
                }
                finish();
                break;
            case R.id.save:
                // Turning the preview off sends a four-byte command with 0x00 and no value;
                // turning it on sends 0x01 followed by the current percentage, and the dimmed
                // button marks the active state.
                if (ifPre) {
                    ifPre = false;
                    save.setAlpha(1f);
                    if (type.equals("cloud")) {
                        byte[] msg = {(byte) 0xE5, (byte) 0xFB, (byte) 0x02, (byte) 0x00};
                        mainActivity.connectTcp.SendType2V1msg(msg);
                    } else {
                        byte[] msg = {(byte) 0xE5, (byte) 0xFB, (byte) 0x01, (byte) 0x00};
                        mainActivity.connectTcp.SendType2V1msg(msg);
                    }
                } else {
                    ifPre = true;
                    save.setAlpha(0.5f);
                    if (type.equals("cloud")) {
                        byte[] msg = {(byte) 0xE5, (byte) 0xFB, (byte) 0x02, (byte) 0x01, (byte) seekbar1.getProgress()};
                        mainActivity.connectTcp.SendType2V1msg(msg);
                    } else {
                        byte[] msg = {(byte) 0xE5, (byte) 0xFB, (byte) 0x01, (byte) 0x01, (byte) seekbar1.getProgress()};
                        mainActivity.connectTcp.SendType2V1msg(msg);
                    }
                }
                break;

            case R.id.time:
                // The dialog edits only the start time; the duration stays on seekbar0, and cancel
                // leaves everything unchanged.
                View contentView = getLayoutInflater().inflate(R.layout.diding_ml2, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(contentView);
                final TimePicker timepicker = contentView.findViewById(R.id.timepicker);
                timepicker.setIs24HourView(true);
                // API 23 and later use setHour/setMinute, older releases the
                // setCurrentHour/setCurrentMinute calls.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timepicker.setHour(starthour);
                    timepicker.setMinute(startminute);
                } else {
                    timepicker.setCurrentHour(starthour);
                    timepicker.setCurrentMinute(startminute);
                }

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The chosen time only updates the fields and the label; it reaches the
                        // caller later through the result set on leaving.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            starthour = timepicker.getHour();
                            startminute = timepicker.getMinute();
                        } else {
                            starthour = timepicker.getCurrentHour();
                            startminute = timepicker.getCurrentMinute();
                        }
                        time.setText((starthour < 10 ? "0" + starthour : "" + starthour) + ":" + (startminute < 10 ? "0" + startminute : startminute + ""));
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Repeats the back-button packing so the system back key returns the same result; the
        // result is set before super.onBackPressed, which also finishes the activity.
        if (type.equals("cloud")) {
            if (now.equals("false")) {
                Intent intent = new Intent();
                effect[0] = starthour * 60 + startminute;
                effect[1] = seekbar0.getProgress();
                effect[2] = seekbar1.getProgress();
                intent.putExtra("data", effect);
                setResult(timerActivity.CLOUD, intent);
                finish();

            }
        } else if (type.equals("strom")) {
            if (now.equals("false")) {
                Intent intent = new Intent();
                effect[0] = starthour * 60 + startminute;
                effect[1] = seekbar0.getProgress();
                effect[2] = seekbar1.getProgress();
                intent.putExtra("data", effect);
                setResult(timerActivity.STROM, intent);
                finish();
            }
        }
        super.onBackPressed();
    }

    /**
     * Shows the custom mytoast layout centred for a short time, built on the application context
     * rather than this activity.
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

}
