/*
 * Shows a title-less progress dialog at 0.9 alpha that a touch outside won't close, and keeps the
 * Dialog it built so removeDialog can close it later.
 */
package com.lantario.merchant.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.lantario.merchant.R;

/**
 * 加载进度条
 */
public class CProgressDialog {

    private Context mContext;
    private Dialog mDialog;

    public CProgressDialog(Context mContext) {
        this.mContext = mContext;
    }

    public Dialog loadDialog() {
        mDialog = new Dialog(mContext);
        View viewDialog = LayoutInflater.from(mContext).inflate(
                R.layout.progress_dialog, null);
        viewDialog.setAlpha((float) 0.9);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(viewDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        return mDialog;
    }

    /**
     * Does nothing before loadDialog has run; after several loads, only the latest dialog is
     * dismissed.
     */
    public void removeDialog() {
        if (mDialog != null && this != null)
            mDialog.dismiss();
    }

}
