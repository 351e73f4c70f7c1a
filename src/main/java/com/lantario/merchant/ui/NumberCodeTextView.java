/*
 * onClick fills the view with four independent random digits, for example 0, 3, 8 and 7 give
 * "0387". Digits are appended as text, so leading zeros are kept and the code always has four
 * characters.
 */
package com.lantario.merchant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

/**
 * 图片验证码：随机4位数字，点击换一张
 */
public class NumberCodeTextView extends TextView implements View.OnClickListener {
    private final Random random = new Random();

    public NumberCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        setText(code.toString());
    }
}
