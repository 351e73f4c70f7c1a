/*
 * Screen for recovering the payment password by phone number, using a picture code and an SMS
 * code. After ButterKnife binds the views, initVariableViews disables the OK button and triggers
 * the picture code view once, and onViewsEventListener wires the handlers. The SMS button checks
 * the phone number, and doJobRequestSms compares the typed picture code with the view's text
 * before posting to the sendsms endpoint. The OK button is enabled once four picture-code
 * characters are typed; it sends the phone number and SMS code to the check endpoint, and errcode
 * 0 opens SetPaymentNewPasswordAct. Both requests share one progress dialog, shown before sending
 * and removed in both success and failure callbacks.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.ui.NumberCodeTextView;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.IsMobileUtil;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 找回支付密码
 */
public class FoundPayPSActivity extends Activity {

    /**
     * Package-visible rather than private because the generated FoundPayPSActivity$$ViewBinder
     * writes these fields directly; they are null before ButterKnife.bind and after
     * ButterKnife.unbind.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.settingBack)
    RelativeLayout settingBack;
    @Bind(R.id.regTitle)
    TextView regTitle;
    @Bind(R.id.RL1)
    RelativeLayout RL1;
    @Bind(R.id.payPsFoundEdit)
    EditText payPsFoundEdit;
    @Bind(R.id.examineUpdate)
    RelativeLayout examineUpdate;
    @Bind(R.id.pictureNumCode)
    EditText pictureNumCode;
    @Bind(R.id.numberCode)
    NumberCodeTextView textNumberCode;
    @Bind(R.id.changePassword_setting)
    RelativeLayout changePasswordSetting;
    @Bind(R.id.smsCodeBtn)
    Button smsCodeBtn;
    @Bind(R.id.smsNumCode)
    EditText smsNumCode;
    @Bind(R.id.foundPayPassword)
    RelativeLayout foundPayPassword;
    @Bind(R.id.OkBtn)
    RelativeLayout OkBtn;
    @Bind(R.id.RL2)
    RelativeLayout RL2;

    /**
     * Created lazily by setShowDialog on first use and then reused for every later request.
     */
    private CProgressDialog mDialog;
    /* 记录服务器返回的手机验证码 */
    private String sentSmsCode;


    /**
     * Static entry point so callers can open this screen with only an Activity; no extras are
     * passed.
     */
    public static void startIntentAct(Activity act){
        act.startActivity(new Intent(act,FoundPayPSActivity.class));
    }

    /**
     * Unbinding after super.onDestroy sets the view fields to null through the generated
     * ViewBinder.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * ButterKnife.bind must run before the other two calls, since both use the bound view fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        ButterKnife.bind(this);
        initVariableViews();
        onViewsEventListener(); /* 事件 */
    }

    private void initVariableViews() {
        // Draws the picture code view in software instead of with hardware acceleration.
        textNumberCode.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        OkBtn.setEnabled(false);
        OkBtn.setBackgroundResource(R.color.light_white);
        // Calls the view's own click handler once at startup; it is the same handler a tap reaches
        // after onViewsEventListener registers it.
        textNumberCode.onClick(textNumberCode);
    }

    private void onViewsEventListener() {
        settingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smsCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed, so surrounding spaces pass. An empty number and a badly
                // formed one get separate toasts, and only a well-formed number reaches
                // doJobRequestSms.
                String phoneNum = payPsFoundEdit.getText().toString().trim();
                if(phoneNum!=null && !phoneNum.equals("")){
                    if(!IsMobileUtil.isMobileNO(phoneNum)){
                        Toast.makeText(FoundPayPSActivity.this,"请输入正确格式的手机号...",Toast.LENGTH_LONG).show();
                    }else{
                        /* 手机号验证成功...请求服务器返回短信验证码... */
                        doJobRequestSms(phoneNum);
                    }
                }else{
                    Toast.makeText(FoundPayPSActivity.this,"请输入手机号...",Toast.LENGTH_LONG).show();
                }
            }
        });
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doJobRequestSetNewPassword();
            }
        });
        textNumberCode.setOnClickListener(textNumberCode);
        pictureNumCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editNumberPicture = pictureNumCode.getText().toString().trim();
                // Enables the button when the trimmed picture code is exactly four characters,
                // e.g. after typing abcd. No branch disables it again, so it stays enabled even if
                // the text later gets shorter.
                if(editNumberPicture.length() == 4){
                    OkBtn.setEnabled(true);
                    OkBtn.setBackgroundResource(R.color.blue_light);
                }
            }
        });
    }

    /**
     * Both branches call loadDialog; the null check only makes sure that one CProgressDialog
     * instance is built and kept.
     */
    private void setShowDialog(){
        if(mDialog==null){
            mDialog = new CProgressDialog(this);
            mDialog.loadDialog();
        }else{
            mDialog.loadDialog();
        }
    }
    /**
     * Does nothing if no dialog was ever created.
     */
    private void setDismissDialog(){
        if(mDialog!=null){
            mDialog.removeDialog();
        }
    }
    /* 请求发送短信验证码 */
    private void doJobRequestSms(String phone){
        /* 先判断图片验证码是否正确 */
        String codeImg = pictureNumCode.getText().toString().trim();
        // A mismatched picture code stops here without any request: the view's click handler is
        // called again and the typed code is cleared. Clearing the EditText fires afterTextChanged
        // with length 0, which leaves the OK button as it was.
        if(!textNumberCode.getText().equals(codeImg)){
            Toast.makeText(this,"图片验证码错误",Toast.LENGTH_SHORT).show();
            textNumberCode.onClick(textNumberCode);
            pictureNumCode.setText("");
        }else{
            setShowDialog();
            RequestParams params = new RequestParams();
            // The access token comes from a string resource and is appended to the URL query.
            // userid (an empty string if it is absent from the shared preferences) and phone go in
            // the POST body.
            String accessToken = getString(R.string.AccessToken);
            String smsApi = "https://www.merchant-api.example/index.php/TdApi/Business/sendsms?access_token="+accessToken;
            params.addBodyParameter("userid",PublicStaticData.SHARED_PREFERENCES.getString("userid",""));
            params.addBodyParameter("phone",phone);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    smsApi,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            System.out.println(responseInfo.result);
                            try{
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                int errcode = jsonObject.getInt("errcode");
                                // Only errcode 0 stores the returned smscode in sentSmsCode and
                                // confirms with the phone number the server echoes; any other
                                // errcode shows nothing. A reply lacking errcode, data, phone or
                                // smscode throws JSONException, which is printed, and the finally
                                // block still removes the dialog.
                                if(errcode == 0){    /* 请求成功了*/
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    String phone = dataObject.getString("phone");
                                    String smsCode = dataObject.getString("smscode");
                                    sentSmsCode = smsCode;             /* 验证码 */
                                    Toast.makeText(FoundPayPSActivity.this,"验证码已发送至"+phone,Toast.LENGTH_SHORT).show();
                                }
                            }catch(JSONException e){
                                e.printStackTrace();
                            }finally{
                                setDismissDialog();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A network failure also removes the dialog, so the progress indicator
                            // does not stay on screen.
                            setDismissDialog();
                            System.out.println(error.getExceptionCode() + msg);
                        }
                    });
        }
    }
    /* 检验本地 短信验证码 */
    private void checkLocalSmsCode(){
        String phoneNum = payPsFoundEdit.getText().toString().trim();
        if(phoneNum!=null && !phoneNum.equals("")){
            if(!IsMobileUtil.isMobileNO(phoneNum)){
                Toast.makeText(FoundPayPSActivity.this,"请输入正确格式的手机号...",Toast.LENGTH_LONG).show();
            }else{
                /* 手机号验证成功...检查输入的验证码是否正确... */
                String smsCode = smsNumCode.getText().toString().trim();
                if(smsCode.equals("")){
                    Toast.makeText(FoundPayPSActivity.this,"请输入短信验证码...",Toast.LENGTH_LONG).show();
                }else{
                    /* 未请求过短信验证码时 sentSmsCode 为 null */
                    if(smsCode.equals(sentSmsCode)){
                        SetPaymentNewPasswordAct.startActivityIntent(FoundPayPSActivity.this);
                    }else{
                        Toast.makeText(FoundPayPSActivity.this,"验证码错误",Toast.LENGTH_LONG).show();
                    }
                }
            }
        }else{
            Toast.makeText(FoundPayPSActivity.this,"请输入手机号...",Toast.LENGTH_LONG).show();
        }
    }
    /* 请求设置新密码 */
    private void doJobRequestSetNewPassword(){
        // Same phone and SMS-code checks as the SMS button, in the same order. The SMS code is
        // sent to the server to be checked rather than compared with sentSmsCode.
        String phoneNum = payPsFoundEdit.getText().toString().trim();
        if(phoneNum!=null && !phoneNum.equals("")){
            if(!IsMobileUtil.isMobileNO(phoneNum)){
                Toast.makeText(FoundPayPSActivity.this,"请输入正确格式的手机号...",Toast.LENGTH_LONG).show();
            }else{
                /* 手机号验证成功...检查输入的验证码是否正确... */
                String smsCode = smsNumCode.getText().toString().trim();
                if(smsCode.equals("")){
                    Toast.makeText(FoundPayPSActivity.this,"请输入短信验证码...",Toast.LENGTH_LONG).show();
                }else{
                    // Posts smscode and phone with the token in the query, like doJobRequestSms
                    // but without userid.
                    RequestParams params = new RequestParams();
                    String accessToken = getString(R.string.AccessToken);
                    String checkApi = "https://www.merchant-api.example/index.php/TdApi/Business/check?access_token="+accessToken;
                    params.addBodyParameter("smscode",smsCode);
                    params.addBodyParameter("phone",phoneNum);
                    HttpUtils http = new HttpUtils();
                    setShowDialog();
                    http.send(HttpRequest.HttpMethod.POST,
                            checkApi,
                            params, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    System.out.println(responseInfo.result);
                                    try{
                                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                                        int errcode = jsonObject.getInt("errcode");
                                        // errcode 0 opens SetPaymentNewPasswordAct and this screen
                                        // stays in the back stack; other codes toast the server's
                                        // errmsg. As in doJobRequestSms, parse errors are printed
                                        // and finally removes the dialog.
                                        if(errcode == 0){    /* 验证成功了*/
                                            SetPaymentNewPasswordAct.startActivityIntent(FoundPayPSActivity.this);
                                        }else{
                                            String errmsg = jsonObject.getString("errmsg");
                                            Toast.makeText(FoundPayPSActivity.this,""+errmsg,Toast.LENGTH_SHORT).show();
                                        }
                                    }catch(JSONException e){
                                        e.printStackTrace();
                                    }finally{
                                        setDismissDialog();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    // Failure prints the code and message, then removes the
                                    // dialog; no toast is shown.
                                    System.out.println(error.getExceptionCode() + msg);
                                    setDismissDialog();
                                }
                            });
                }
            }
        }else{
            Toast.makeText(FoundPayPSActivity.this,"请输入手机号...",Toast.LENGTH_LONG).show();
        }
    }
}
