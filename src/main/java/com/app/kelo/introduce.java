/*
 * Shows a bundled HTML instruction page in a WebView, picking the asset by
 * mainActivity.deviceType: "30" or "10" load ARSer.html, "40" loads AOSer.html, and any other
 * value loads AESer.html. Every branch sets the same title and hides the connect button. The
 * static ifSmart flag lets other screens make this one close when it next resumes.
 */
package com.app.kelo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.function.function;
import com.app.setwifi.SmartConnection2;

public class introduce extends AppCompatActivity {
    /**
     * Set by other code; onResume clears it and closes this screen.
     */
    public static boolean ifSmart=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduce);
        Intent in=getIntent();
        final String type=in.getStringExtra("type");
        WebView web=findViewById(R.id.web);
        TextView title=findViewById(R.id.title);
        Button jump=findViewById(R.id.connect);
        function.isChinese();
        if (mainActivity.deviceType.equals("30") || mainActivity.deviceType.equals("10")) {
            web.loadUrl("file:///android_asset/intro/ARSer.html");
            title.setText(R.string.instruction);
            jump.setVisibility(View.INVISIBLE);

        } else if (mainActivity.deviceType.equals("40")) {
            web.loadUrl("file:///android_asset/intro/AOSer.html");
            title.setText(R.string.instruction);
            jump.setVisibility(View.INVISIBLE);

        } else {
            web.loadUrl("file:///android_asset/intro/AESer.html");
            title.setText(R.string.instruction);
            jump.setVisibility(View.INVISIBLE);

        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        type.equals("");
        // The label and listener are still attached, although every deviceType branch above hides
        // the button.
        jump.setText(getResources().getString(R.string.next));
        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(introduce.this, connectActivity.class);
                    startActivity(intent);
                    finish();
                } else if (type.equals("")) {
                    Intent intent = new Intent();
                    intent.setClass(introduce.this, SmartConnection2.class);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (ifSmart) {
            // Cleared before finishing so that a later instance of this screen is not closed as
            // well.
            ifSmart=false;
            finish();
        }
    }
}
