/*
 * Shows the device search screen, where discovery through mTCP and UDPsearch starts in onCreate.
 * Progress and list-refresh messages arrive on the static searchHandler, which runs on the main
 * thread. localAdapter draws the static localDeviceData list and takes device names from the
 * activity's preferences under keloname:<mac>. Ticking rows builds ipconnect, which the connect
 * button sends to mainActivity as an IP array; tapping a row opens that one device instead, and
 * the back button opens a preview by series. onStop calls mtcp.setRun(false) and stops the radar,
 * and onResume clears the ticks.
 */
package com.app.kelo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.TCP.UDPsearch;
import com.app.TCP.mTCP;
import com.app.function.MyApplication;
import com.app.widget.IPEditText;
import com.app.widget.RadarScanView;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class connectActivity extends AppCompatActivity {

    /**
     * Device rows the adapter draws, each map read for the keys deviceIP, mac and type. init
     * replaces it with a new empty list each time the activity is created, so rows from an earlier
     * instance are dropped.
     */
    public static List<HashMap<String, Object>> localDeviceData;

    public static List<HashMap<String, Object>> deviceData;

    public static List<HashMap<String, Object>> MultipleIPData;

    /**
     * editor and sp2 both come from getPreferences(MODE_PRIVATE), this activity's own preferences
     * file. The code keeps the first-launch flag and the per-MAC device names there.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sp2;
    /**
     * The current discovery object. onCreate and handler action 1 each replace it, and onStop
     * calls setRun(false) on whichever instance it holds at that moment.
     */
    public static mTCP mtcp;

    private RecyclerView.Adapter localmAdapter;
    private RecyclerView.LayoutManager localLayoutManager;

    public static InputStream in;
    public static PrintWriter outputTCP;
    public static PrintStream outputTCPPrintStream;
    public static OutputStream out;
    public static Socket socketTCP;

    public RadarScanView radar;
    private RecyclerView localRecyclerView;
    ImageView back;
    TextView progress;
    TextView title;
    RelativeLayout firstpage;
    /**
     * Static and rebuilt by initHandler, so after each onCreate it points at that instance's
     * handler.
     */
    static public Handler searchHandler;
    /**
     * Ticked devices as maps with keys ip and ltype, kept in tick order with one entry per ip. In
     * this class only addIP, deleteIP and onResume's clear change it.
     */
    List<HashMap<String, Object>> ipconnect = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because init looks up every view by id.
        setContentView(R.layout.connect);
        init();
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);
        editor = preferences.edit();
        sp2 = getPreferences(MODE_PRIVATE);
        initHandler();

        // initHandler has already set searchHandler by the time the discovery threads start.
        mtcp = new mTCP(connectActivity.this);
        mtcp.findDevice_Thread.start();
        UDPsearch udpsearch = new UDPsearch();
        udpsearch.startSearch();
        // The first launch shows the first page full screen, then IntroTimer opens the
        // introduction; later launches go straight to the search.
        if (!sp2.getBoolean("ifNotFirstTime", false)) {
            firstpage.setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Only the 3000 ms total matters here; every 1000 ms the timer calls an onTick that
            // does nothing.
            new IntroTimer(this, 3000, 1000).start();
            // The flag is written at once, not when the timer ends, so leaving during the splash
            // still counts as a past first launch.
            editor.putBoolean("ifNotFirstTime", true).apply();
        }

        findViewById(R.id.input_ip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View inputipview = inflater.inflate(R.layout.input_ip, null);
                IPEditText mycustom =  inputipview.findViewById(R.id.mycustom);

                // OK passes the typed text to mtcp.sendIDhandler when getText() is not null, and
                // Cancel only closes the dialog. The dialog neither ticks nor lists anything
                // itself.
                new AlertDialog.Builder(connectActivity.this)
                        .setView(inputipview)
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Log.d("intput_IP", ""+mycustom.getText());
                                boolean same = false;
                                if(mycustom.getText()!=null){//输入不为空
                                    if(!same)
                                    mtcp.sendIDhandler(mycustom.getText());
                                }
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

    }

    public void init() {
        radar = findViewById(R.id.leida);
        progress = findViewById(R.id.progress);
        title = findViewById(R.id.title);
        title.setText(R.string.searchdevice);
        back = findViewById(R.id.back);
        localDeviceData = new ArrayList<>();

        localRecyclerView = findViewById(R.id.local_recycler_view);
        localRecyclerView.setHasFixedSize(true);
        localLayoutManager = new LinearLayoutManager(this);
        localRecyclerView.setLayoutManager(localLayoutManager);
        // The adapter reads the static localDeviceData and the ipconnect field at bind time, so no
        // data is handed to it here.
        localmAdapter = new localAdapter();
        localRecyclerView.setAdapter(localmAdapter);
        firstpage = findViewById(R.id.firstpage2);
        // The back button offers a preview by series. Each choice sets mainActivity.ifPreviewMode,
        // starts mainActivity with type 21, 30 or 40 (the codes the adapter names AE200, AR150 and
        // AO100) and finishes this screen.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater.from(connectActivity.this);

                AlertDialog.Builder builder = new AlertDialog.Builder(connectActivity.this);
                builder.setNeutralButton("AE系列", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                mainActivity.ifPreviewMode = true;
                                intent.putExtra("type", "21");
                                intent.setClass(connectActivity.this, mainActivity.class);
                                startActivity(intent);
                                finish();
                    }
                });
                builder.setNegativeButton("AR系列", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent();
                                mainActivity.ifPreviewMode = true;
                                intent.putExtra("type", "30");
                                intent.setClass(connectActivity.this, mainActivity.class);
                                startActivity(intent);
                                finish();

                    }
                });
                builder.setPositiveButton("AO系列", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent();
                                mainActivity.ifPreviewMode = true;
                                intent.putExtra("type", "40");
                                intent.setClass(connectActivity.this, mainActivity.class);
                                startActivity(intent);
                                finish();

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });

        // Opens every ticked device together. All IPs go as the ipconnect array in tick order,
        // while type and openIP come from the first ticked entry. For example, ticking A (type 30)
        // and then B (type 21) sends [A, B], type 30 and openIP A; with nothing ticked the tap
        // does nothing.
        findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ipconnect.size() == 0) {
                    return;
                }
                String[] ipcon = new String[ipconnect.size()];
                for (int i = 0; i < ipconnect.size(); ++i) {
                    Log.d("ipconnect", "ip: " + ipconnect.get(i).get("ip"));
                    ipcon[i] = (String) ipconnect.get(i).get("ip");
                }
                Intent intent = new Intent();
                intent.putExtra("ipconnect", ipcon);
                intent.putExtra("type", (String) ipconnect.get(0).get("ltype"));
                Log.d("11111", "setText: " + ipconnect.get(0).get("ltype"));
                System.out.println();
                intent.putExtra("openIP", ipcon[0]);
                // Unlike the preview and single-row paths, this path does not call finish(), so
                // going back lands here again and onResume clears the ticks.
                mainActivity.ifPreviewMode = false;
                intent.setClass(connectActivity.this, mainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 处理重新搜索、设备列表刷新与搜索进度消息
     */
    public  void initHandler() {
        // Message data keys: "video" selects the action and "pro" drives the percentage. A "video"
        // of 1 restarts TCP and UDP discovery with the application context, 2 redraws the list,
        // and a message with "pro" updates progress.
        searchHandler = new Handler() {
            // The no-argument Handler binds to the looper of the thread that builds it, here the
            // main thread because initHandler runs from onCreate, so this method may touch views
            // directly.
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A missing "video" reads as 0, so a progress message only updates progress.
                int action = msg.getData().getInt("video");
                int pro = msg.getData().getInt("pro");
                switch (action) {

                    case 1:
                        // Action 1 builds its mTCP from the application context rather than from
                        // this activity and stores it in the static field in place of the previous
                        // instance.
                        mtcp = new mTCP(MyApplication.getContext());
                        mtcp.findDevice_Thread.start();

                        UDPsearch udpsearch = new UDPsearch();
                        udpsearch.startSearch();
                        break;
                    case 2:
                        // Action 2 rebinds every row, since the message does not say which entries
                        // of localDeviceData changed.
                        localmAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

                // pro is clamped to 1..51 and shown as (pro-1)*2. A value of 1 gives 0%, 26 gives
                // 50%, and 51 gives 100% and stops the radar. A list message without "pro" leaves
                // the percentage as it is.
                if (!msg.getData().containsKey("pro")) {
                    return;
                }
                pro = pro < 1 ? 1 : pro;
                pro = pro > 51 ? 51 : pro;
                progress.setText((pro - 1) * 2 + "%");
                if (pro == 51) {
                    radar.stop();
                }
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Ticks are forgotten whenever the screen returns to the front, on the boxes too.
        ipconnect.clear();
        localmAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs each time the screen leaves the front, including when mainActivity is opened.
        // onResume does not restart discovery; in this class only a new onCreate or handler action
        // 1 does.
        mtcp.setRun(false);
        radar.stop();
    }


    /**
     * 本地设备列表的视图适配器
     */

    public class localAdapter extends RecyclerView.Adapter<localAdapter.ViewHolder> {

        // Create new views (invoked by the layout manager)
        @Override
        public localAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.device_list, parent, false);
            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            String ip = (String) localDeviceData.get(position).get("deviceIP");


            String mac = (String) localDeviceData.get(position).get("mac");
            final String type = (String) localDeviceData.get(position).get("type");
            String lightname="";

            // A row's title is the name saved under keloname:<mac>. If none is saved, or it was
            // saved empty, a default is built from the type: type 30 with mac M gives AR150-M, and
            // any unrecognised type falls back to the AE200 prefix.
            if(sp2.getString(("keloname:" + mac), "").equals("")){
                if (type.equals("21"))lightname = "AE200-" + mac;
                else if (type.equals("30"))lightname = "AR150-" + mac;
                else if (type.equals("10"))lightname = "AR100-" + mac;
                else if (type.equals("40"))lightname = "AO100-" + mac;
                    else lightname = "AE200-" + mac;
            } else  lightname = sp2.getString(("keloname:" + mac), "");
            holder.textView.setText(lightname);
            holder.textViewip.setText(ip);
            Log.d("positionip", "setText: " +ip);
            // The listener is set again on each bind so it uses this row's ip and type. Checking
            // adds the row to ipconnect and unchecking removes that IP. A recycled row's box
            // shows whether this row's ip is ticked.
            boolean ticked = false;
            for (HashMap<String, Object> item : ipconnect) {
                ticked |= ip.equals(item.get("ip"));
            }
            holder.checkBox.setChecked(ticked);
            // A CheckBox toggles before its click listener runs, so isChecked() true means the
            // user has just ticked it.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.checkBox.isChecked()){
                        addIP(ip, type);
                    }
                    else{
                        deleteIP(ip);
                    }
                }
            });

            holder.longclickly.setFocusable(false);

            // Captured for the rename dialog, so it opens prefilled with the title shown on this
            // row.
            final  String s = lightname;

            holder.longclickly.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    LayoutInflater inflater = LayoutInflater.from(connectActivity.this);
                    View editnamedialog = inflater.inflate(R.layout.editname, null);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(connectActivity.this);
                    dialogBuilder.setView(editnamedialog);
                    final EditText name = editnamedialog.findViewById(R.id.name);
                    name.setText(s);
                    dialogBuilder.setMessage(R.string.namelight);
                    dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving writes the text under this row's MAC and redraws the list so
                            // the new title appears. Saving empty text brings back the default
                            // name on the next bind.
                            editor.putString(("keloname:" + mac), name.getText().toString()).apply();
                            localAdapter.this.notifyDataSetChanged();
                        }
                    });
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.show();
                    return true;
                }
            });

            // A plain tap opens only this device with its own ip and type, ignores the ticked
            // selection and closes this screen.
            holder.longclickly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("positionip", "click: " +ip);
                    Intent intent = new Intent();
                    intent.putExtra("openIP", ip);
                    intent.putExtra("type", type);
                    mainActivity.ifPreviewMode = false;
                    intent.setClass(connectActivity.this, mainActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


        }

        @Override
        public int getItemCount() {
                // Reads the static list each time, so changes to localDeviceData show only after a
                // notify call such as handler action 2.
                return localDeviceData.size();

        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view
        // holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView textView;
            public TextView textViewip;
            public LinearLayout longclickly;
            public CheckBox checkBox;
            public ViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.textview);
                textViewip = v.findViewById(R.id.textViewip);
                longclickly = v.findViewById(R.id.longclickly);
                checkBox = v.findViewById(R.id.checkbox);
            }
        }
    }



    /**
     * Scans for the IP first, so ticking a device that is already selected keeps its original
     * entry and type. New devices go to the end, which sets the order the connect button sends.
     */
    void addIP(String ip, String ltype){
        for(int i = 0; i < ipconnect.size(); ++i){
            if(ip.equals(ipconnect.get(i).get("ip"))){
                Log.d("ipcon", "same: " + ip);
                return;
            }
        }
        HashMap<String, Object> item = new HashMap<>();
        item.put("ip", ip);
        item.put("ltype", ltype);
        Log.d("ipcon", "add: " + ip);
        ipconnect.add(item);
    }

    void deleteIP(String ip){
        // Builds a new list of copies holding every entry whose ip differs, then swaps it in. All
        // entries for that ip go, and removing an ip that is not listed leaves the same contents.
        List<HashMap<String, Object>> mip = new ArrayList<HashMap<String, Object>>();
        for(int i = 0; i < ipconnect.size(); ++i){
            if(!ip.equals(ipconnect.get(i).get("ip"))){
                HashMap<String, Object> item = new HashMap<>();
                item.put("ip", ipconnect.get(i).get("ip"));
                item.put("ltype", ipconnect.get(i).get("ltype"));
                mip.add(item);
                Log.d("ipcon", "delete: " + ip);

            }else  Log.d("ipcon", "delete: " + ip);
        }
        ipconnect.clear();
        ipconnect = mip;
    }
}
