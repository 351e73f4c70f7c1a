package com.lantario.merchant.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

/**
 * 图片验证码：随机4位数字加干扰线，点击换一张
 */
public class NumberCodeTextView extends TextView implements View.OnClickListener {
    private final Random random = new Random();
    private final Paint noise = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long noiseSeed;

    public NumberCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        noise.setStrokeWidth(2);
    }

    @Override
    public void onClick(View v) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(random.nextInt(10));
        }
        noiseSeed = random.nextLong();
        setText(code.toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Random r = new Random(noiseSeed);
        for (int i = 0; i < 5; i++) {
            noise.setColor(Color.rgb(r.nextInt(200), r.nextInt(200), r.nextInt(200)));
            canvas.drawLine(r.nextInt(getWidth() + 1), r.nextInt(getHeight() + 1),
                    r.nextInt(getWidth() + 1), r.nextInt(getHeight() + 1), noise);
        }
    }
}
