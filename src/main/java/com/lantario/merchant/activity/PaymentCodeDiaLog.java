/*
 * Builds a payment-password dialog with a title, a six-digit PwdEditText and one button. The
 * Builder stores a title, a callback for the password field, and a text and click listener for the
 * button. create() reads those fields at the moment it is called, inflates the layout, wires the
 * values into the views and returns the dialog without showing it. The password callback goes
 * straight to the PwdEditText, which fires it once the entry reaches six digits.
 */
package com.lantario.merchant.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lantario.merchant.R;

/**
 * 支付密码弹层：标题、六位密码框和确认按钮
 */
public class PaymentCodeDiaLog extends Dialog {

    public PaymentCodeDiaLog(Context context) {
        super(context);
    }

    /**
     * All setters return the same Builder, so calls can be chained; setters called after create()
     * have no effect on a dialog that was already built.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String negativeText;
        private PwdEditText.OnInputFinishListener inputFinishListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** 输满六位密码时的回调 */
        public Builder setPositiveButton(String text, PwdEditText.OnInputFinishListener listener) {
            this.inputFinishListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public PaymentCodeDiaLog create() {
            final PaymentCodeDiaLog dialog = new PaymentCodeDiaLog(context);
            // Window features have to be requested before setContentView adds content, so this
            // call must stay ahead of the layout inflation.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_payment_code);
            ((TextView) dialog.findViewById(R.id.payment_code_title)).setText(title);
            ((PwdEditText) dialog.findViewById(R.id.payment_code_pwd)).setOnInputFinishListener(inputFinishListener);
            Button confirm = (Button) dialog.findViewById(R.id.payment_code_confirm);
            confirm.setText(negativeText);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the button just closes the dialog; with one, closing is
                    // left to the listener, which receives this dialog and BUTTON_NEGATIVE.
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }
    }
}
