/*
 * Shows a phone-number and password form and signs the merchant in by posting both fields to the
 * login endpoint, then opens the home page. onCreate sets up the views through enableRunApp.
 * Unless the launching intent carries logout=1, enableRunApp restores the saved credentials from
 * SharedPreferenceManager and, when auto login was saved as on, immediately calls postAutoLogin. A
 * button press goes through onClick to httpPost, which first saves or clears the credentials
 * according to the checkbox. On a response code of 0, both request paths store the userid in
 * PublicStaticData.SHARED_PREFERENCES, copy the HTTP client's cookie store into
 * HttpURL.cookieStore and start HomePageActivity with the phone number.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.internal.DiskLruCache;
import com.lantario.merchant.R;
import com.lantario.merchant.common.HttpURL;
import com.lantario.merchant.db.entity.GetLoginNetBean;
import com.lantario.merchant.manager.SharedPreferenceManager;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.NetWorkUtils;
import com.lantario.merchant.utils.PublicStaticData;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form views and the credentials restored for auto login; mDialog is replaced by each
 * request, and the callbacks read the field, so they close whichever dialog was created last.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private EditText phoneNumber;
    private EditText password;
    private CProgressDialog mDialog;
    private CheckBox autoLogin;
    /**
     * Filled only in enableRunApp when auto login is on; postAutoLogin sends these values rather
     * than reading the EditTexts.
     */
    private String remLoginPhoneNumber;
    private String remLoginPassword;
    SharedPreferences sharedPreferences = null;
    private DiskLruCache mDiskLruCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run after setContentView, because it looks up every view by id in that layout.
        enableRunApp();
    }

    /**
     * enableRunApp()为登陆组件，包含界面跳转（忘记密码、登陆）
     */
    private void enableRunApp() {

        //电话号码EditText
        phoneNumber = (EditText)findViewById(R.id.login_phoneNumber);
        // The icon gets fixed 60x60 pixel bounds because setCompoundDrawables, unlike
        // setCompoundDrawablesWithIntrinsicBounds, draws the drawable with whatever bounds it
        // already has.
        Drawable phoneDrawable = ActivityCompat.getDrawable(LoginActivity.this, R.drawable.ren);
        phoneDrawable.setBounds(0, 0, 60, 60);
        phoneNumber.setCompoundDrawables(phoneDrawable, null, null, null);
        //密码EditText
        password = (EditText)findViewById(R.id.login_password);
        Drawable passwordDrawable = ActivityCompat.getDrawable(LoginActivity.this,R.drawable.suo);
        passwordDrawable.setBounds(0, 0, 60, 60);
        password.setCompoundDrawables(passwordDrawable,null,null,null);
        //忘记密码
        TextView forgetPassword_login = (TextView) findViewById(R.id.forgetPassword_login);
        forgetPassword_login.setOnClickListener(this);
        //登陆按钮
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        //自动登陆checkBox
        autoLogin = (CheckBox)findViewById(R.id.autoLogin);
        //获取intent传值的int
        int isLogout = getIntent().getIntExtra("logout",-1);
        // The extra defaults to -1 when absent, so only an explicit logout=1 skips restoring: a
        // normal launch gives -1 and checks the saved flag, while a logout leaves both fields
        // empty and the checkbox as the layout sets it.
        if(isLogout!=1) {
            boolean isAutoLogin = SharedPreferenceManager.getInstance().getIsAutoLogin();
            if (isAutoLogin) {
                autoLogin.setChecked(true);
                remLoginPhoneNumber = SharedPreferenceManager.getInstance().getUserName();
                remLoginPassword = SharedPreferenceManager.getInstance().getPassword();

                phoneNumber.setText(remLoginPhoneNumber);
                password.setText(remLoginPassword);

                // Exceptions while building or sending the request are only printed, so the form
                // stays on screen for a manual login.
                try {
                    postAutoLogin();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else{
                autoLogin.setChecked(false);

            }
        }

    }
    /**
     * postAutoLogin()在勾选了自动登陆时，将自动进行登陆
     */
    public void postAutoLogin() throws Exception{
        //创建加载框
        mDialog = new CProgressDialog(LoginActivity.this);
        mDialog.loadDialog();
        //请求参数
        RequestParams params = new RequestParams();
        // Sends the values read from preferences; the fields were just set to the same values, so
        // the screen matches what is sent.
        params.addBodyParameter("phnum", remLoginPhoneNumber);
        params.addBodyParameter("password", remLoginPassword);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Login/login", params

                , new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            System.out.println("自动登录====="+responseInfo.result);
                            //org.json.JSONObject
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // Only code 0 counts as success; any other code shows the server's
                                // message field, and a body that is not JSON is only printed by
                                // the catch below.
                                if (jsonObject.getInt("code") == 0) {
                                    //判断状态码，0为成功
                                    Gson gson = new Gson();
                                    GetLoginNetBean user = gson.fromJson(responseInfo.result, GetLoginNetBean.class);
                                    // Saves the user id for later screens; commit writes
                                    // synchronously, so the value is stored before
                                    // HomePageActivity starts.
                                    PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", user.getData().getUserid()).commit();
                                    // finish only marks the activity to close, so the rest of this
                                    // block still runs and the home page is still started.
                                    finish();
                                    //模块跳转，使用intent
                                    Intent intentHome = new Intent();
                                    intentHome.putExtra("phnum",remLoginPhoneNumber);
                                    //处理 cookie
                                    DefaultHttpClient client = (DefaultHttpClient) http.getHttpClient();
                                    HttpURL.cookieStore = client.getCookieStore();
                                    intentHome.setClass(LoginActivity.this, HomePageActivity.class);
                                    startActivity(intentHome);
                                    mDialog.removeDialog();
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                    mDialog.removeDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } finally {
                            // Runs on every path through onSuccess, including a JSONException, so
                            // the dialog is always closed.
                            mDialog.removeDialog();
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        mDialog.removeDialog();
                        System.out.println(e.getExceptionCode() + ":" + s);
                        //自动登录时只在断网时显示Toast
                        if(!NetWorkUtils.isNetworkAvailable(LoginActivity.this)){
                            Toast.makeText(LoginActivity.this, "网络异常，请检查异常后再登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        Intent intentForgetPwd = null;

        switch (v.getId()) {
            case R.id.forgetPassword_login:
                /**
                 * 模块跳转，使用intent
                 */
                intentForgetPwd = new Intent();
                intentForgetPwd.setClass(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intentForgetPwd);

                break;
            // Login is tried only when both fields are non-empty; whitespace-only text passes this
            // check, and an empty field shows a toast instead of sending a request.
            case R.id.btn_login:
                /**
                 * 登陆按钮的onClick(),调用httppost，进行登陆功能
                 */
                if(!phoneNumber.getText().toString().equals("")&&!password.getText().toString().equals("")){
                    //启动登录
                    try {
                        httpPost();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else{
                    Toast.makeText(this,"账号/密码不能为空",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Reads the fields once and saves or clears the credentials before sending, so the checkbox
     * choice is stored even if the login then fails.
     */
    public void httpPost() throws Exception{
        //请求参数
        RequestParams params = new RequestParams();
        String loginPhoneNumber = phoneNumber.getText().toString();
        String loginPassword = password.getText().toString();
        //是否自动登陆
        if(autoLogin.isChecked()){
            SharedPreferenceManager.getInstance().setIsAutoLogin(true);
            SharedPreferenceManager.getInstance().setUserName(loginPhoneNumber);
            SharedPreferenceManager.getInstance().setPassword(loginPassword);
        }else {
            // Unchecking clears the saved phone and password to empty strings, so the next launch
            // has nothing to restore.
            SharedPreferenceManager.getInstance().setIsAutoLogin(false);
            SharedPreferenceManager.getInstance().setUserName("");
            SharedPreferenceManager.getInstance().setPassword("");
        }
        //创建对话框
        mDialog =new CProgressDialog(LoginActivity.this);
        mDialog.loadDialog();
        params.addBodyParameter("phnum", loginPhoneNumber);
        params.addBodyParameter("password", loginPassword);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Login/login", params
                , new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            System.out.println("登录======"+responseInfo.result);
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                if (jsonObject.getInt("code") == 0) {
                                    //判断状态码，0为成功
                                    Gson gson = new Gson();
                                    GetLoginNetBean user = gson.fromJson(responseInfo.result, GetLoginNetBean.class);
                                    PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", user.getData().getUserid()).commit();
                                    //模块跳转，使用intent
                                    Intent intentHome = new Intent();
                                    //处理 cookie
                                    DefaultHttpClient client = (DefaultHttpClient) http.getHttpClient();
                                    HttpURL.cookieStore = client.getCookieStore();
                                    // Rereads the phone field at success time, where the
                                    // auto-login path uses the stored remLoginPhoneNumber.
                                    intentHome.putExtra("phnum",phoneNumber.getText().toString());
                                    intentHome.setClass(LoginActivity.this,HomePageActivity.class);
                                    startActivity(intentHome);
                                    mDialog.removeDialog();
                                    finish();
                                }else{
                                    mDialog.removeDialog();
                                    Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } finally {
                            mDialog.removeDialog();
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        System.out.println(e.getExceptionCode() + ":" + s);
                        mDialog.removeDialog();
                        // Any failure message containing "out" shows the timeout toast, e.g.
                        // "Connection timed out"; the network check below is separate, so both
                        // toasts can appear.
                        if(s.contains("timed out")||s.contains("out")){
                            Toast.makeText(LoginActivity.this,"连接服务器超时，请重试...",Toast.LENGTH_SHORT).show();
                        }
                        if(!NetWorkUtils.isNetworkAvailable(LoginActivity.this)){
                            Toast.makeText(LoginActivity.this, "网络异常，请检查异常后再登录", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause in onPause, so the push SDK is told of each resume
        // and pause of this screen.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not close this screen: it starts the home intent, which moves to the launcher
        // and leaves this activity in its task, and returns true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }


}
