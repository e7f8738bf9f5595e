package com.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A small dialog that shows one line of progress text, such as "Connecting" or "Uploading 2/8".
 */
public class SendDialog extends Dialog {
    private final TextView text;

    public SendDialog(Context context) {
        super(context);
        text = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(16);
        setContentView(text);
    }

    public void setText(String message) {
        text.setText(message);
    }
}
