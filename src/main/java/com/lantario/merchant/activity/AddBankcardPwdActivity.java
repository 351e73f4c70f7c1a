/*
 * Final step of adding a bank card: the user enters a six-character payment password twice, and
 * the pair is posted to the server. The Done listener only checks that both fields hold exactly 6
 * characters. The two entries are not compared here; both are sent as payment and qpayment along
 * with the stored user id. A code of 0 in the JSON reply shows the server's message and opens
 * WithdrawActivity. Any other code shows the message and stays on this screen.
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

/**
 * 添加银行卡填写支付密码
 * @Package com.lantario.merchant.activity
 */
public class AddBankcardPwdActivity extends Activity{
    private EditText setPayPassword;
    private EditText confirmPayPwd;
    private RelativeLayout addBankcardPwdBack;
    private Button addBankcardPwdYes;
    private CProgressDialog mDialog;//dialog
    private String bankcardId;//银行卡ID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbankcard_pwd);

        bankcardId = getIntent().getStringExtra("id");
        setPayPassword = (EditText)findViewById(R.id.et_setPayPassword);
        confirmPayPwd = (EditText)findViewById(R.id.et_confirmPayPwd);
        addBankcardPwdYes = (Button)findViewById(R.id.bt_addbankcard_pwd_yes);
        addBankcardPwdBack = (RelativeLayout)findViewById(R.id.addBankcardPwdBack);
        addBankcardPwdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**完成按钮点击事件*/
        addBankcardPwdYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A field of the wrong length in either box blocks the request: for example, 5
                // characters in the first and 6 in the confirmation gives 5 != 6, so only the
                // toast is shown.
                if(setPayPassword.getText().length()!=6 || confirmPayPwd.getText().length()!=6 ) {//判断密码长度
                    Toast.makeText(AddBankcardPwdActivity.this, "支付密码应为6位", Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog exists before the request starts, which is why both callbacks
                    // below can dismiss it without a null check.
                    mDialog = new CProgressDialog(AddBankcardPwdActivity.this);
                    mDialog.loadDialog();
                    try {
                        xutilsHttpPostAddBankcardPwd();//提交资料，进行账户创建
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * 提交商家资料形成账号
     * @throws Exception
     */
    public void xutilsHttpPostAddBankcardPwd() throws Exception{
        RequestParams params = new RequestParams();
        // The user id comes from shared preferences with an empty default, so a missing id is
        // posted as an empty string.
        params.addBodyParameter("userid",PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("payment", setPayPassword.getText().toString());
        params.addBodyParameter("qpayment", confirmPayPwd.getText().toString());

        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.merchant-api.example/index.php/Api/Business/setbusiness",
                params,new RequestCallBack<String>(){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getInt throws JSONException if code is absent or not a number, and that
                    // lands in the catch below.
                    if(jsonObject.getInt("code")==0){//设置成功
                        Toast.makeText(AddBankcardPwdActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        mDialog.removeDialog();
                        Intent intent = new Intent();
                        intent.setClass(AddBankcardPwdActivity.this,WithdrawActivity.class);
                        // This screen is not finished after opening WithdrawActivity, so it stays
                        // below it on the back stack.
                        startActivity(intent);//跳转至提现界面
                    }else{
                        mDialog.removeDialog();
                        // A failure message uses a long toast, so the server's reason stays on
                        // screen longer than the success message does.
                        Toast.makeText(AddBankcardPwdActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println(msg);
                mDialog.removeDialog();
                Toast.makeText(AddBankcardPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
