/*
 * A numeric password field capped at six characters that reports the full entry to a listener. The
 * constructor sets the input type, the length filter and a hidden cursor. onTextChanged checks the
 * length after each edit and passes the text to the listener set with setOnInputFinishListener.
 */
package com.lantario.merchant.activity;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六位数字支付密码输入框，输满六位时回调
 */
public class PwdEditText extends EditText {
    private static final int LENGTH = 6;
    private OnInputFinishListener onInputFinishListener;

    public interface OnInputFinishListener {
        void onInputFinish(String pwd);
    }

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter stops input at LENGTH, so the text never exceeds six characters and the
        // equality test in onTextChanged is the only completion check.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        onInputFinishListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires on every edit that leaves exactly six characters. For example, deleting the sixth
        // digit and typing it again calls the listener a second time. With no listener set,
        // nothing happens.
        if (text.length() == LENGTH && onInputFinishListener != null) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }
}
