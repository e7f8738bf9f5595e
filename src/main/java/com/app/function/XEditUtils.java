package com.app.function;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText to text that matches a pattern: an edit that breaks it is taken back, and the
 * hint shows as the field's error.
 */
public class XEditUtils {

    public void set(final EditText editText, final String regex, final String hint) {
        editText.addTextChangedListener(new TextWatcher() {
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().matches(regex)) {
                    editText.removeTextChangedListener(this);
                    editText.setText(before);
                    editText.setSelection(before.length());
                    editText.addTextChangedListener(this);
                    editText.setError(hint);
                }
            }
        });
    }
}
