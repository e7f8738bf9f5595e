/*
 * Screen that reads the phone's current Wi-Fi network, puts its name in the SSID field and labels
 * its security type from the latest scan results, then waits for a password. Start runs a
 * one-second Timer that advances progressBar1 and logs the SSID. After 120 ticks the timer task
 * hides the bar and sends a type-1 message to the showAlertDialog handler, which presses Stop and
 * shows a completion dialog. Stop, onStop and that completion path all end the run through the
 * Stop button's listener, and the two buttons are kept opposite: one enabled at full opacity, the
 * other disabled and dimmed.
 */
package com.app.setwifi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.app.function.XEditUtils;
import com.app.kelo.R;
import com.app.kelo.introduce;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SmartConnection2 extends AppCompatActivity {

	private static final String TAG = "SmartConnection";

	private WifiManager mWifiManager;
	private ProgressDialog mProgressDialog;

	private EditText mEditSSID;
	private EditText mEditPassword;
	private TextView mAuthModeView;
	private CheckBox mCheckBox;

	private Button mButtonStart;
	private Button mButtonStop;

	private ImageView showpwd;
	private ImageView btn_back;
	private TextView title;

	private String mConnectedSsid;

	private ProgressBar mProgressBar;
	private String mConnectedPassword;
	private String mAuthString;
	/**
	 * Holds one of the AuthMode codes below, chosen in onCreate; it stays 0, the open code, when
	 * no scan result matches the connected SSID.
	 */
	private byte mAuthMode;
	private byte AuthModeOpen = 0;
	private byte AuthModeShared = 1;
	private byte AuthModeAutoSwitch = 2;
	private byte AuthModeWPA = 3;
	private byte AuthModeWPAPSK = 4;
	private byte AuthModeWPANone = 5;
	private byte AuthModeWPA2 = 6;
	private byte AuthModeWPA2PSK = 7;
	private byte AuthModeWPA1WPA2 = 8;
	private byte AuthModeWPA1PSKWPA2PSK = 9;

	/**
	 * Timer period in milliseconds; with the 120-tick limit in the Start listener a run lasts
	 * about two minutes.
	 */
	private int DEFAULT_WAIT_TIME = 1000;

	/**
	 * Accepts ASCII letters, digits, hyphen and underscore, any number of them including none.
	 */
	public final static String LETTER_NUMBER = "[a-zA-Z\\d\\-\\_]*";
	/**
	 * Static, so one Timer slot is shared by every instance of this screen; each Start replaces it
	 * and Stop cancels whichever Timer was stored last.
	 */
	public static Timer testTimer;
	/**
	 * Counts timer runs since the last Start; the first run happens at once, so it is 1 right
	 * after Start.
	 */
	public int tickCount = 0;
	public ProgressBar progressBar1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smartconnection2);



		progressBar1 = findViewById(R.id.progressBar1);
		showpwd = findViewById(R.id.showpwd);
		showpwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//显示或者隐藏密码
				if (mEditPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
					mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT);
					showpwd.setImageResource(R.drawable.key_show);
				} else {
					mEditPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					showpwd.setImageResource(R.drawable.key_hind);
				}
			}
		});
		btn_back = findViewById(R.id.back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();//返回上一个界面

			}
		});
		mButtonStart = findViewById(R.id.StartButton);
		mButtonStop = findViewById(R.id.StopButton);

		mEditSSID = findViewById(R.id.SSIDEdit);
		XEditUtils editUtils = new XEditUtils();
		editUtils.set(mEditSSID, LETTER_NUMBER, "请输入字母或数字");
		mEditPassword = findViewById(R.id.PasswordEdit);
		mAuthModeView = findViewById(R.id.AuthModeView);
		title = findViewById(R.id.title);
		mCheckBox = findViewById(R.id.savekey);
		mProgressBar = findViewById(R.id.loadProgressBar);
		mProgressBar.setVisibility(View.INVISIBLE);
		title.setText(getResources().getString(R.string.addrounter));

		mButtonStart.setAlpha(1);
		mButtonStop.setAlpha(0.5f);
		mButtonStart.setEnabled(true);
		mButtonStop.setEnabled(false);

		mWifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		// SSID and security type are only filled in when Wi-Fi is on; otherwise mAuthString stays
		// null.
		if (mWifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			mConnectedSsid = wifiInfo.getSSID();
			int len = mConnectedSsid.length();
			// getSSID wraps a readable name in double quotes, so "Home" with quotes becomes Home;
			// a name without both quotes is used as it is.
			if (mConnectedSsid.startsWith("\"") && mConnectedSsid.endsWith("\"")) {
				mConnectedSsid = mConnectedSsid.substring(1, len - 1);
			}
			mEditSSID.setText(mConnectedSsid);
			Log.d(TAG, "SSID = " + mConnectedSsid);
			final List<ScanResult> scanResults = mWifiManager.getScanResults();
			final int size = scanResults.size();
			// Every result with the same SSID is checked; a recognised security type breaks out at
			// once, but the OPEN fallback does not break, so a later result with that name can
			// still replace it.
			for (int i = 0; i < size; ++i) {
				final ScanResult scanResult = scanResults.get(i);
				if (scanResult.SSID.equals(mConnectedSsid)) {
					final boolean hasWpaPsk = scanResult.capabilities.contains("WPA-PSK");
					final boolean hasWpa2Psk = scanResult.capabilities.contains("WPA2-PSK");
					final boolean hasWpaEap = scanResult.capabilities.contains("WPA-EAP");
					final boolean hasWpa2Eap = scanResult.capabilities.contains("WPA2-EAP");
					// WEP is tested first and reported as OPEN-WEP with the open code, so such a
					// network never reaches the WPA tests.
					if (scanResult.capabilities.contains("WEP")) { // WEP
						mAuthString = "OPEN-WEP";
						mAuthMode = AuthModeOpen;
						break;
					}
					// Combined tests must come before single ones: capabilities like
					// [WPA-PSK-CCMP][WPA2-PSK-CCMP] contain both tokens and give mode 9, which the
					// WPA2-PSK test alone would report as 7.
					if (hasWpaPsk && hasWpa2Psk) { // WPAPSK/WPA2PSK
						mAuthString = "WPA-PSK WPA2-PSK";
						mAuthMode = AuthModeWPA1PSKWPA2PSK;
						break;
					}
					if (hasWpa2Psk) { // WPA2PSK
						mAuthString = "WPA2-PSK";
						mAuthMode = AuthModeWPA2PSK;
						break;
					}
					if (hasWpaPsk) {// WPAPSK
						mAuthString = "WPA-PSK";
						mAuthMode = AuthModeWPAPSK;
						break;
					}
					if (hasWpaEap && hasWpa2Eap) { // WPA/WPA2
						mAuthString = "WPA-EAP WPA2-EAP";
						mAuthMode = AuthModeWPA1WPA2;
						break;
					}
					if (hasWpa2Eap) { // WPA2
						mAuthString = "WPA2-EAP";
						mAuthMode = AuthModeWPA2;
						break;
					}
					if (hasWpaEap) { // WPA
						mAuthString = "WPA-EAP";
						mAuthMode = AuthModeWPA;
						break;
					}

					mAuthString = "OPEN";
					mAuthMode = AuthModeOpen;
				}
			}
			Log.d(TAG, "Auth Mode = " + mAuthString);
			mAuthModeView.setText(mAuthString);
		}

		mCheckBox.setOnCheckedChangeListener(mShowPasswordListener);
		mButtonStart.setOnClickListener(mButtonStartListener);
		mButtonStop.setOnClickListener(mButtonStopListener);

		mEditPassword.requestFocus();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Sets the shared introduce.ifSmart flag each time this screen returns to the foreground.
		introduce.ifSmart = true;

	}


	@Override
	protected void onStop() {
		// Leaving the screen during a run stops it through the same listener as the button, so the
		// timer stops ticking and the buttons reset.
		if (mButtonStop.isEnabled())
			mButtonStop.performClick();
		super.onStop();
	}

	CompoundButton.OnCheckedChangeListener mShowPasswordListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	};
	View.OnClickListener mButtonStartListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			progressBar1.setVisibility(View.VISIBLE);
			tickCount = 0;
			// A new Timer is needed for each Start because a cancelled java.util.Timer cannot
			// schedule again.
			testTimer = new Timer();
			testTimer.schedule(new TimerTask() {
				@Override
				public void run() {

					// Runs on the Timer's background thread. With the one-second period, tick 1
					// runs at once, tick 120 sets progress 120, and tick 121, about two minutes
					// in, takes the completion branch.
					tickCount++;
					String mSsid = mEditSSID.getText().toString(); //获取输入的数据
					if (tickCount > 120) {
						// Views change on the main thread only.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressBar1.setProgress(0);
								progressBar1.setVisibility(View.INVISIBLE);
							}
						});
						// Cancelling from inside its own task stops later runs; this run still
						// goes on to send the message.
						testTimer.cancel();

						//配置完成
						Message message = new Message();
						Bundle bundle = new Bundle();
						// The handler reads this int; 1 means the run is complete.
						bundle.putInt("type", 1);
						message.setData(bundle);
						// Sending through the handler moves the Stop click and the dialog onto the
						// thread that created it, the main thread.
						showAlertDialog.sendMessage(message);

					} else {
						progressBar1.setProgress(tickCount);
						Log.d(TAG, "Smart connection with : ssid = " + mSsid);
					}
				}
			}, 0, DEFAULT_WAIT_TIME);//实时获取进度，设定刷新频率
			mButtonStart.setEnabled(false);
			mButtonStop.setEnabled(true);
			mButtonStart.setAlpha(0.5f);
			mButtonStop.setAlpha(1);


		}
	};
	View.OnClickListener mButtonStopListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			progressBar1.setVisibility(View.INVISIBLE);
			Log.d(TAG, "Smart connection Stop ");
			// Cancelling an already cancelled Timer has no effect, so this also works after the
			// completion branch cancelled it.
			testTimer.cancel();//结束获取进度，关闭定时器
			mButtonStart.setEnabled(true);
			mButtonStop.setEnabled(false);
			mButtonStart.setAlpha(1);
			mButtonStop.setAlpha(0.5f);

			progressBar1.setProgress(0);
		}
	};

	//配置完成后弹窗提示
	android.os.Handler showAlertDialog = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Built with the no-argument constructor while the activity is constructed on the main
			// thread, so messages arrive on that thread and may touch views.
			super.handleMessage(msg);
			if (msg.getData().getInt("type") == 1) {

				// Stop resets the bar and the buttons before the dialog appears.
				mButtonStop.performClick(); //停止配网，同时更新界面
				//弹窗提示
				AlertDialog.Builder builder = new AlertDialog.Builder(SmartConnection2.this);
				builder.setMessage("配置完毕");

				// OK finishes this activity and every activity below it in the task, then ends the
				// process with System.exit(0); Cancel only closes the dialog and leaves the screen
				// open.
				builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//finish掉这个Activity
						SmartConnection2.this.finish();
						// 关闭所有跳转过的活动
						SmartConnection2.this.finishAffinity();
						//退出进程
						System.exit(0);


					}
				});

				builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();

			} else if (msg.getData().getInt("type") == 2) {


			}
		}
	};


}
