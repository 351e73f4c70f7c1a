/*
 * Forgot-password screen that checks a verification code on the device before moving on. Tapping
 * the code button checks the phone number with IsMobileUtil and posts it to the SMS reset
 * endpoint. If the JSON reply has code 0, the returned verification code is stored in sentAuthCode
 * and a 60-second TimeCount starts and locks the button. Tapping confirm compares the typed code
 * with sentAuthCode. On a match it opens SetNewPwdActivity with the phone number as the extra
 * "phoneNumber" and closes itself, so it can only succeed after a successful request has filled
 * sentAuthCode.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.AuthCodeNetBean;
import com.lantario.merchant.utils.IsMobileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	private EditText etPhoneNumber;
	private EditText etAuthCode;
	private Button btn_forgetPwdYes;
	private Button btnAuthCode;
	private ImageView btnBack;

	/**
	 * One timer per activity, 60000 ms in total and ticking every 1000 ms; it is started only
	 * after the server accepts a code request.
	 */
	private TimeCount timeCount;
	// 用来接收验证码的变量(本地)
	private String sentAuthCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);

		btn_forgetPwdYes = (Button) findViewById(R.id.btn_forgetPwdYes);
		btn_forgetPwdYes.setOnClickListener(this);

		etPhoneNumber = (EditText) findViewById(R.id.et_photo_number);
		btnAuthCode = (Button) findViewById(R.id.btn_auth_code);
		btnAuthCode.setOnClickListener(this);
		etAuthCode = (EditText) findViewById(R.id.et_auth_code);
		btnBack = (ImageView) findViewById(R.id.black);
		btnBack.setOnClickListener(this);
		timeCount = new TimeCount(60000, 1000);

		initMemberVars();
	}

	/**
	 * 初始化成员变量
	 */
	private void initMemberVars() {
		// Starts empty rather than null, so the equals check in onClick never meets null. An empty
		// typed code is rejected before that check, so no input can match until a code arrives.
		sentAuthCode = "";

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.black:
			// 返回
			finish();
			break;

		case R.id.btn_auth_code:
			// 判断输入的手机号码是否正确
			if (IsMobileUtil.isMobileNO(etPhoneNumber.getText().toString())) {
				// 向服务器请求获取验证码
				try {
					authCodeHttpPost();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ForgetPwdActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.btn_forgetPwdYes:
			// Either field empty gives the one combined toast; the code comparison runs only when
			// both are filled.
			if (!(etPhoneNumber.getText().toString().equals("") || etAuthCode.getText().toString().equals(""))) {
				// 验证码对了，跳转到设置新密码界面
				if (etAuthCode.getText().toString().equals(sentAuthCode)) {
					intent = new Intent();
					intent.setClass(ForgetPwdActivity.this, SetNewPwdActivity.class);
					intent.putExtra("phoneNumber", etPhoneNumber.getText().toString());
					startActivity(intent);
					finish();
				} else {
					// 验证码错误
					Toast.makeText(ForgetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ForgetPwdActivity.this, "手机号/验证码不能为空", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @throws Exception
	 */
	private void authCodeHttpPost() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("phnum", etPhoneNumber.getText().toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Sms/business_reset_sms",
				params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					// Only code 0 means success. Any other code shows the server's message field
					// and leaves sentAuthCode and the timer as they were. A reply without a code
					// key throws JSONException, which is only printed.
					if (object.getInt("code") == 0) {
						Gson gson = new Gson();
						AuthCodeNetBean bean = gson.fromJson(responseInfo.result, AuthCodeNetBean.class);
						sentAuthCode = bean.getData().getCode();
						timeCount.start();

					} else {
						Toast.makeText(ForgetPwdActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(error.getExceptionCode() + ":" + msg);
			}
		});

	}

	/**
	 * 定义验证码的时间
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Called right after start(), so the button stays locked for the whole countdown. The
			// label shows whole seconds left by integer division, e.g. 45300 ms shows (45)秒.
			btnAuthCode.setClickable(false);
			String time = "(" + millisUntilFinished / 1000 + ")" + "秒";
			btnAuthCode.setText(time);
		}

		@Override
		public void onFinish() {
			// Re-enables the button so a new code can be requested; sentAuthCode keeps its old
			// value until a new request succeeds.
			btnAuthCode.setText("重新验证");
			btnAuthCode.setClickable(true);
		}
	}
}
