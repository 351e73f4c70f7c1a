/*
 * Lets a signed-in merchant change the login password by entering the old password and the new one
 * twice. The confirm button checks the input in a fixed order, shows an alert and stops at the
 * first failure, and only after every check passes does it post the stored user id with the old
 * and new passwords. The server's JSON reply decides the outcome: code 0 or 188 sends the user to
 * LoginActivity, and any other code shows the returned message. A separate link opens
 * ForgetPwdActivity, and the back area closes the screen.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLoginPwdActivtiy extends Activity {
    private TextView forgetPassword_login;
    private EditText etOldPass,etNewPass,etRepetitionNewPass;
    private Button setLoginPwdYes;
    /**
     * Created for each request that passes validation and closed by the response callbacks.
     */
    private CProgressDialog mDialog;
    private RelativeLayout setLoginPwdBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setloginpwd);
        forgetPassword_login = (TextView)findViewById(R.id.forgetPassword_login);
        // Opens the forgot-password screen without passing any data.
        forgetPassword_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentForgetPwd = new Intent();
                intentForgetPwd.setClass(SetLoginPwdActivtiy.this, ForgetPwdActivity.class);
                startActivity(intentForgetPwd);
            }
        });
        etOldPass = (EditText)findViewById(R.id.et_old_pass);
        etNewPass = (EditText)findViewById(R.id.et_new_pass);
        etRepetitionNewPass = (EditText)findViewById(R.id.et_repetition_new_pass);
        setLoginPwdYes = (Button)findViewById(R.id.btn_setLoginPwdYes);
        setLoginPwdYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: all three fields are filled, both new entries have at
                // least 6 characters, the first new entry has letters and digits only, and the two
                // new entries are equal.
                if (TextUtils.isEmpty(etOldPass.getText()) || TextUtils.isEmpty(etNewPass.getText()) || TextUtils.isEmpty(etRepetitionNewPass.getText())){
                    new AlertDialog.Builder(SetLoginPwdActivtiy.this).setTitle("提示").setMessage("密码不能为空").setPositiveButton("确定", null).show();
                }else {
                    // A length of exactly 6 passes: "abc123" moves on to the format check, while
                    // "abc12" gets the length alert.
                    if (etNewPass.getText().toString().length() < 6  || etRepetitionNewPass.getText().toString().length() < 6){
                        //如果密码少于6个字符，提醒密码长度不符
                        new AlertDialog.Builder(SetLoginPwdActivtiy.this).setTitle("提示").setMessage("密码长度必须大于6位").setPositiveButton("确定", null).show();
                    }else {
                        // Only the first new entry is tested against the pattern. The equality
                        // check that follows holds the second entry to the same rule.
                        if (!(etNewPass.getText().toString()).matches("^[0-9a-zA-Z]+$")) {
                            // 如果是密码格式有误，提醒密码支持数字、字母组合
                            new AlertDialog.Builder(SetLoginPwdActivtiy.this).setTitle("提示").setMessage("密码支持数字、字母组合").setPositiveButton("确定", null).show();
                        } else {
                            // 如果是密码格式没有错误，判断两次密码是否一样
                            if (!(etNewPass.getText().toString()).equals(etRepetitionNewPass.getText().toString())) {
                                new AlertDialog.Builder(SetLoginPwdActivtiy.this).setTitle("提示").setMessage("密码不一致，请重填").setPositiveButton("确定", null).show();
                            } else {
                                //请求网络
                                mDialog = new CProgressDialog(SetLoginPwdActivtiy.this);
                                // The dialog is shown before the request is sent and stays up
                                // until a callback closes it.
                                mDialog.loadDialog();
                                HttpUtils http = new HttpUtils();
                                RequestParams params = new RequestParams();
                                // The user id comes from shared preferences, and an empty string
                                // is sent when none is stored. The old password is posted as
                                // typed, with no local format check.
                                params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
                                params.addBodyParameter("oldpass", etOldPass.getText().toString());
                                params.addBodyParameter("newpass", etNewPass.getText().toString());
                                http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-service.example/index.php/Api/Business/login_pass", params, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        System.out.println(responseInfo.result);
                                        try {
                                            // The reply must hold a string "message" and an int
                                            // "code". If either is missing or the body is not
                                            // JSON, the JSONException is caught and only printed.
                                            JSONObject json = new JSONObject(responseInfo.result);
                                            String message = json.getString("message");
                                            // On success the user is sent to log in again with the
                                            // new password, and this screen is finished.
                                            if ((json.getInt("code")) == 0) {
                                                Toast.makeText(SetLoginPwdActivtiy.this, message, Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(SetLoginPwdActivtiy.this,LoginActivity.class);
                                                startActivity(intent);
                                                mDialog.removeDialog();
                                                finish();
                                            } else if(json.getInt("code") == 188) {
                                                mDialog.removeDialog();
                                                SetLoginPwdActivtiy.this.finish();
                                                Intent intent = new Intent(SetLoginPwdActivtiy.this,LoginActivity.class);
                                                startActivity(intent);
                                                Toast.makeText(SetLoginPwdActivtiy.this,message,Toast.LENGTH_SHORT).show();
                                            }else {
                                                mDialog.removeDialog();
                                                Toast.makeText(SetLoginPwdActivtiy.this, message, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String msg) {
                                        // The failure text is printed and the dialog closed; no
                                        // message is shown to the user.
                                        System.out.print("" + msg);
                                        mDialog.removeDialog();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
        setLoginPwdBack = (RelativeLayout)findViewById(R.id.setLoginpwdBack);
        setLoginPwdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
