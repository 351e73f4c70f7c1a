/*
 * Final step of a password reset: the user enters a new password twice for the phone number passed
 * in the starting intent. A click on the confirm button validates the entries and, if they pass,
 * shows a progress dialog and calls setNewPwHttpPost, which posts the phone number and both
 * entries. The reply, parsed with Gson, decides what follows: code 0 opens LoginActivity and
 * closes this screen, 188 opens LoginActivity without closing this screen, and any other code only
 * shows the server message.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.GetLoginNetBean;
import com.lantario.merchant.utils.CProgressDialog;

public class SetNewPwdActivity extends Activity implements View.OnClickListener {
    /**
     * Read from the "phoneNumber" intent extra and sent to the server as "phnum"; it is null if
     * the starting intent has no such extra.
     */
    private String phoneNumber;
    private Button btn_setNewPwdYes;
    private EditText newPwOne,newPwdSecond;
    private RelativeLayout setNewPasswordBack;
    private CProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnewpassword);
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        newPwOne = (EditText)findViewById(R.id.et_setNewPw_one);
        newPwdSecond = (EditText)findViewById(R.id.et_setNewPw_second);

        btn_setNewPwdYes = (Button)findViewById(R.id.btn_setNewPwdYes);
        btn_setNewPwdYes.setOnClickListener(this);

        setNewPasswordBack = (RelativeLayout) findViewById(R.id.setNewPasswordBack);
        setNewPasswordBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two handled below are ignored.
        switch (v.getId()){
            case R.id.btn_setNewPwdYes: {
                //密码逻辑是否符合要求依次判断,如果两次都为空，提醒
                if ("".equals(newPwOne.getText().toString()) || "".equals(newPwdSecond.getText().toString())) {
                    Toast.makeText(SetNewPwdActivity.this, "两次密码不能为空，请填写完整", Toast.LENGTH_LONG).show();

                }else {
                    //如果两次不一样的时候，提醒
                    if (!newPwdSecond.getText().toString().equals(newPwOne.getText().toString())) {
                        Toast.makeText(SetNewPwdActivity.this,"两次密码不一致，请重新输入", Toast.LENGTH_LONG).show();
                    }else {
                        //如果两次一样，但是少于6个字符，提醒密码长度不符
                        if ((newPwOne.getText().toString()).length() >= 6 && (newPwdSecond.getText().toString()).length() >= 6) {
                            // 如果两次一样，且多余6个字符，判断是否满足要求
                            if ((newPwdSecond.getText().toString()).matches("^[0-9a-zA-Z]+$")) {
                                // 如果是密码格式没有错误，就提交后台，后台确认结果返回验证状态码
                                try {
                                    // The dialog is opened before the request so the callbacks can
                                    // close it. An exception thrown by setNewPwHttpPost is only
                                    // printed.
                                    mDialog = new CProgressDialog(SetNewPwdActivity.this);
                                    mDialog.loadDialog();
                                    setNewPwHttpPost();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else {
                                // 如果是密码格式有误，提醒密码支持数字、字母组合
                                Toast.makeText(SetNewPwdActivity.this,"密码支持数字、字母组合", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            //如果密码少于6个字符，提醒密码长度不符
                            Toast.makeText(SetNewPwdActivity.this,"密码长度不能少于六位", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            }
            case R.id.setNewPasswordBack:{
                finish();
                break;

            }
        }
    }
    /**
     * Posts the phone number as "phnum" and the two entries as "password" and "cf_password". It
     * must run after mDialog is created, because every callback branch calls
     * mDialog.removeDialog().
     */
    public void setNewPwHttpPost() throws Exception{
        RequestParams setNPwParams = new RequestParams();
        setNPwParams.addBodyParameter("phnum",phoneNumber);
        setNPwParams.addBodyParameter("password",newPwOne.getText().toString());
        setNPwParams.addBodyParameter("cf_password",newPwdSecond.getText().toString());

        System.out.println(phoneNumber);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-service.example/index.php/Api/Login/password_update_two", setNPwParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                // Stays null when Gson rejects the body; in that case only the dialog is closed
                // and no message is shown.
                GetLoginNetBean newPwdBean = null;
                try {
                    newPwdBean = gson.fromJson(responseInfo.result,GetLoginNetBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                System.out.println(responseInfo.result);
                if (newPwdBean == null) {
                    mDialog.removeDialog();
                } else if (newPwdBean.getCode() == 0){
                    Intent intent = new Intent();
                    intent.setClass(SetNewPwdActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(SetNewPwdActivity.this, newPwdBean.getMessage(), Toast.LENGTH_LONG).show();
                    mDialog.removeDialog();
                    finish();
                }else if(newPwdBean.getCode() == 188){
                    mDialog.removeDialog();
                    Intent intent = new Intent(SetNewPwdActivity.this,LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(SetNewPwdActivity.this, newPwdBean.getMessage(), Toast.LENGTH_LONG).show();
                }else {
                    mDialog.removeDialog();
                    Toast.makeText(SetNewPwdActivity.this, newPwdBean.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Prints the xUtils exception code together with the failure text, then closes the
                // dialog; no message is shown to the user.
                System.out.println(e.getExceptionCode()+":"+s);
                mDialog.removeDialog();
            }
        });
    }
}
