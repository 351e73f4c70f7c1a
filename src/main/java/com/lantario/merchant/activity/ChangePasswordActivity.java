/*
 * Password settings menu: the back bar closes the screen, and the two rows open
 * SetLoginPwdActivtiy and SetPayPwdActivity. This screen is not finished when either one opens, so
 * returning from them lands back here.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantario.merchant.R;

/**
 * 修改密码
 * @Package com.lantario.merchant.activity
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener{
    private RelativeLayout changePasswordBack;
    private ImageView changePwd_black;
    private RelativeLayout changeLoginPwd;
    private RelativeLayout changePayPwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_changepassword);
        changePasswordBack = (RelativeLayout)findViewById(R.id.changePasswordBack);
        changePasswordBack.setOnClickListener(this);
        changeLoginPwd = (RelativeLayout)findViewById(R.id.changeLoginPwd);
        changeLoginPwd.setOnClickListener(this);
        changePayPwd = (RelativeLayout)findViewById(R.id.changePayPwd);
        changePayPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All three click targets share this switch keyed by view id; any other id falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.changePasswordBack:
                finish();
                break;
                /**修改登录密码*/
            case R.id.changeLoginPwd:
                Intent intentLoginPwd = new Intent();
                intentLoginPwd.setClass(ChangePasswordActivity.this,SetLoginPwdActivtiy.class);
                startActivity(intentLoginPwd);
                break;
                /**修改支付密码*/
            case R.id.changePayPwd:
                Intent intentPayPwd = new Intent();
                intentPayPwd.setClass(ChangePasswordActivity.this,SetPayPwdActivity.class);
                startActivity(intentPayPwd);
                break;
            default:
                break;
        }
    }

}
