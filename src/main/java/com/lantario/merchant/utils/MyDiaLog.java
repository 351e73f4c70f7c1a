/*
 * Builds a dialog from the my_dialog layout. The Builder only records texts and listeners, and
 * create() applies them in one pass, hiding any title, message or button whose text was never set.
 * create() does not show the dialog; the caller calls show() on the result.
 */
package com.lantario.merchant.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lantario.merchant.R;

/**
 * 自定义提示框：标题、内容和左右两个按钮
 */
public class MyDiaLog extends Dialog {

    public MyDiaLog(Context context) {
        super(context);
    }

    /**
     * Each setter returns the Builder so calls chain; calling the same setter again replaces the
     * earlier text and listener.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public MyDiaLog create() {
            final MyDiaLog dialog = new MyDiaLog(context);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.my_dialog);
            show((TextView) dialog.findViewById(R.id.dialog_title), title);
            show((TextView) dialog.findViewById(R.id.dialog_message), message);
            button(dialog, (TextView) dialog.findViewById(R.id.dialog_negative), negativeText, negativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            button(dialog, (TextView) dialog.findViewById(R.id.dialog_positive), positiveText, positiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void show(TextView view, String text) {
            // Only null hides the view; an empty string leaves it visible and blank.
            if (text == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }

        private void button(final MyDiaLog dialog, TextView view, String text,
                            final DialogInterface.OnClickListener listener, final int which) {
            show(view, text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener a tap just dismisses the dialog. With a listener the dialog
                    // stays open unless the listener dismisses it, and which tells it
                    // BUTTON_NEGATIVE or BUTTON_POSITIVE.
                    if (listener == null) {
                        dialog.dismiss();
                    } else {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
