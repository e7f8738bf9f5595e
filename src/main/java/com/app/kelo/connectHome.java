/*
 * Collects a home Wi-Fi SSID and password and sends them through mainActivity.connectTcp as five
 * 18-byte frames. Each frame has the same two header bytes and a third byte that differs per frame
 * (1, 2, 4, 8, 16). msg2 and msg3 carry the SSID, msg4 and msg5 the password, and msg6 carries no
 * user text. An empty SSID, CJK ideographs in either field, or more than 30 bytes stops the send.
 * After the last frame a dialog sets mainActivity.ifFinish and closes the screen.
 */
package com.app.kelo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class connectHome extends AppCompatActivity {

    Button connectHomeBtn;
    EditText ssid, psw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_home);

        getIntent().getStringExtra("type");
        ssid = findViewById(R.id.SSIDEdit);
        psw  = findViewById(R.id.PasswordEdit);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        connectHomeBtn = findViewById(R.id.StartButton);
        connectHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("connectHome", "sendData");
                // Lengths are counted in bytes from getBytes() in the default charset (UTF-8 on
                // Android), not in characters, so one non-ASCII character can take several bytes.
                byte[] ssidText = ssid.getText().toString().getBytes();
                byte[] pswText = psw.getText().toString().getBytes();
                // Payload bytes sit at indexes 3 to 17 and stay zero wherever no text is copied
                // in.
                byte[] msg2 = {(byte) 0xE6, (byte) 0xFA, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                byte[] msg3 = {(byte) 0xE6, (byte) 0xFA, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                byte[] msg4 = {(byte) 0xE6, (byte) 0xFA, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                byte[] msg5 = {(byte) 0xE6, (byte) 0xFA, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                byte[] msg6 = {(byte) 0xE6, (byte) 0xFA, 16, 57, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                // An empty SSID returns without a message. An empty password is allowed and leaves
                // the payloads of msg4 and msg5 untouched.
                if (ssidText.length == 0) {
                    return;
                }
                // Any character from U+4E00 to U+9FA5 in either field stops the send with a
                // warning.
                if (isChinese(ssid.getText().toString()) || isChinese(psw.getText().toString())) {
                    new AlertDialog.Builder(connectHome.this)
                            .setMessage("不可含有中文")
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).show();
                    return;
                }
                // Two frames carry 30 bytes of each, so a longer one is refused before any is sent.
                if (ssidText.length > 30 || pswText.length > 30) {
                    new AlertDialog.Builder(connectHome.this)
                            .setMessage(R.string.toolong)
                            .setPositiveButton(R.string.ok, null).show();
                    return;
                }
                // Example: a 20-byte SSID puts bytes 0–14 in msg2[3..17] and bytes 15–19 in
                // msg3[3..7]. A 10-byte SSID fills msg2[3..12] and leaves msg3's payload
                // untouched, and exactly 15 bytes takes the else branch and copies nothing into
                // msg3.
                if (ssidText.length < 15) {
                    for (int i = 0; i < ssidText.length; ++i) {
                        msg2[i + 3] = ssidText[i];
                    }
                } else {
                    for (int i = 0; i < 15; ++i) {
                        msg2[i + 3] = ssidText[i];
                    }
                    for (int i = 0; i < ssidText.length - 15; ++i) {
                        msg3[i + 3] = ssidText[i + 15];
                    }
                }
                // The password is split across msg4 and msg5 in the same way.
                if (pswText.length < 15) {
                    for (int i = 0; i < pswText.length; ++i) {
                        msg4[i + 3] = pswText[i];
                    }
                } else {
                    for (int i = 0; i < 15; ++i) {
                        msg4[i + 3] = pswText[i];
                    }
                    for (int i = 0; i < pswText.length - 15; ++i) {
                        msg5[i + 3] = pswText[i + 15];
                    }
                }
                // All five frames go out in fixed order, with a 500 ms pause after each, even when
                // msg3 or msg5 carry no text. The click handler returns only after about 2.5
                // seconds of pauses.
                mainActivity.connectTcp.SendType2V1msg(msg2);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainActivity.connectTcp.SendType2V1msg(msg3);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainActivity.connectTcp.SendType2V1msg(msg4);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainActivity.connectTcp.SendType2V1msg(msg5);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mainActivity.connectTcp.SendType2V1msg(msg6);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                new AlertDialog.Builder(connectHome.this)
                        .setMessage("已提交家庭网信息，软件即将退出，请接入家庭网wifi后重新打开软件搜索灯具。" )
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The flag is set only when the user confirms this dialog, just
                                // before the screen closes.
                                mainActivity.ifFinish = true;
                                finish();
                            }
                        }).show();
            }
        });
    }

        /**
         * Only characters in the CJK Unified Ideographs range count, so Chinese punctuation and
         * full-width symbols pass the check.
         */
        public boolean isChinese(char c) {
            return c >= 0x4E00 &&  c <= 0x9FA5;// 根据字符编码范围判断
        }

        /**
         * Null counts as no Chinese, and the scan stops at the first match.
         */
        public boolean isChinese(String str) {
            if (str == null) {
                return false;
            }
            for (char c : str.toCharArray()) {
                if (isChinese(c)) {
                    return true;// 有一个中文字符就返回
                }
            }
            return false;
        }

}
