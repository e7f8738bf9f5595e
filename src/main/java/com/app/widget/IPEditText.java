/*
 * Lays out four number fields in a row with a dot before each field but the first, and joins their
 * texts into a dotted address when asked. Each field takes at most three digits, but no range is
 * checked, so a part such as 999 passes through getText unchanged.
 */
package com.app.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Four number fields for an IPv4 address, with dots between them.
 */
public class IPEditText extends LinearLayout {
    private final EditText[] fields = new EditText[4];

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The row comes out as field, dot, field, dot, field, dot, field.
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                TextView dot = new TextView(context);
                dot.setText(".");
                addView(dot);
            }
            fields[i] = new EditText(context);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            fields[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            // Width 0 with weight 1 splits the row's spare width equally among the four fields,
            // while the dots keep their wrapped size.
            addView(fields[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * The address as "a.b.c.d", or null while any field is empty.
     */
    public String getText() {
        StringBuilder ip = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            String part = fields[i].getText().toString().trim();
            // A single blank field makes the whole result null rather than a partial address.
            if (part.isEmpty()) {
                return null;
            }
            ip.append(i > 0 ? "." : "").append(part);
        }
        return ip.toString();
    }
}
