/*
 * Collects the reserved phone number, branch name and SMS code for a bank card whose number,
 * holder, bank name and card type arrive as intent extras. Tapping the code button checks the
 * phone format, then posts to the SMS endpoint and starts a sixty-second countdown on the button
 * when the reply arrives. The confirm button checks that branch, phone and code are non-empty
 * before posting everything to the add-card endpoint. A successful add either opens
 * AddBankcardPwdActivity with the new card id or closes with a success toast, depending on the
 * returned is_payment flag.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.GetFillinBankcard;
import com.lantario.merchant.db.entity.GetVerificationCode;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

public class FillInBankCardActivity extends Activity implements View.OnClickListener {
	private Button button_verificationCode_yes;
	private RelativeLayout fillBankCardMessageBack;
	private Button button_verificationCode;
	private EditText bankcardPhoneNumber;
	private EditText et_verificationCode;
	/**
	 * The reBank fields and reBankcardType are set once in onCreate from the extras and are later
	 * sent unchanged in the add-card request.
	 */
	private String reBankcardNumber;
	private String reBankName;
	private String reBankUsername;
	private TextView tv_bankname;
	private TextView tv_banktype;
	private String reBankcardType;
	private String phonenum;
	/**
	 * Built fresh on each onResume as sixty seconds in one-second ticks, and started only after an
	 * SMS request gets a reply.
	 */
	private TimeCount timeCount;
	private EditText et_bankname_kai;
	private CProgressDialog mDialog;
	private String bankcardId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fillin_bankcard);
		Intent fillinBankcard = getIntent();
		reBankcardNumber = fillinBankcard.getStringExtra("bankcard_number");
		reBankUsername = fillinBankcard.getStringExtra("bankcard_username");
		reBankName = fillinBankcard.getStringExtra("bankname");
		reBankcardType = fillinBankcard.getStringExtra("bankcardType");
		view();
		listener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// It must exist before the callback in verificationCode calls start(), and onResume always
		// runs before the user can tap.
		timeCount = new TimeCount(60000, 1000);
	}

	private void listener() {
		button_verificationCode_yes.setOnClickListener(this);
		fillBankCardMessageBack.setOnClickListener(this);
		button_verificationCode.setOnClickListener(this);
		// The phone field is registered too, but onClick has no case for its id, so tapping it
		// does nothing here.
		bankcardPhoneNumber.setOnClickListener(this);
	}

	private void view() {
		button_verificationCode_yes = (Button) findViewById(R.id.bt_verificationCode_yes);
		button_verificationCode = (Button) findViewById(R.id.verificationCode);
		fillBankCardMessageBack = (RelativeLayout) findViewById(R.id.fillInBankcardBack);
		et_verificationCode = (EditText) findViewById(R.id.et_verificationCode);
		bankcardPhoneNumber = (EditText) findViewById(R.id.et_bankcard_phonenumber);
		et_bankname_kai = (EditText) findViewById(R.id.et_bankname_kai);
		tv_bankname = (TextView) findViewById(R.id.tv_bankname);
		tv_bankname.setText(reBankName);
		tv_banktype = (TextView) findViewById(R.id.tv_bankcard_type);
		tv_banktype.setText(reBankcardType);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fillInBankcardBack:
			finish();
			break;
		case R.id.verificationCode:
			// Only a number that passes isMobileNO sends an SMS request; anything else gets a
			// toast.
			if (isMobileNO(bankcardPhoneNumber.getText().toString())) {
				try {
					// 验证码请求
					verificationCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(FillInBankCardActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_verificationCode_yes:
			// The checks run in the order branch name, phone, code, and only the first empty field
			// is reported; the phone format is not checked again here.
			if (TextUtils.isEmpty(et_bankname_kai.getText().toString())) {
				Toast.makeText(FillInBankCardActivity.this, "请填写开户行名称", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(bankcardPhoneNumber.getText().toString())) {
				Toast.makeText(FillInBankCardActivity.this, "请填写银行卡预留手机号", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(et_verificationCode.getText().toString())) {
				Toast.makeText(FillInBankCardActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
			} else {
				try {
					// A new dialog is made for each submit and removed in every callback path of
					// AddBankCardHttpRequest.
					mDialog = new CProgressDialog(FillInBankCardActivity.this);
					mDialog.loadDialog();
					// 添加银行卡请求
					AddBankCardHttpRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * 验证码
	 * 
	 * @throws Exception
	 */
	private void verificationCode() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
		params.addBodyParameter("phonenum", bankcardPhoneNumber.getText().toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.merchant-api.example/index.php/Api/Sms/business_addbank_sms", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Gson gson = new Gson();
						GetVerificationCode beanCode = gson.fromJson(responseInfo.result, GetVerificationCode.class);
						Toast.makeText(FillInBankCardActivity.this, beanCode.getMessage(), Toast.LENGTH_LONG).show();

						// The countdown starts whatever code the SMS reply carries, since only its
						// message is read.
						timeCount.start();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						System.out.println(s);
					}
				});
	}

	/**
	 * 添加银行卡请求
	 * 
	 * @throws Exception
	 */
	private void AddBankCardHttpRequest() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
		params.addBodyParameter("banknum", reBankcardNumber);
		// The branch text is appended to the bank name with no separator, so bank "X" and branch
		// "Y" give "XY".
		params.addBodyParameter("bankname", (reBankName + et_bankname_kai.getText().toString()));
		params.addBodyParameter("banktype", reBankcardType);
		params.addBodyParameter("bankphone", bankcardPhoneNumber.getText().toString());
		params.addBodyParameter("cardholder", reBankUsername);
		params.addBodyParameter("vf_code", et_verificationCode.getText().toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Business/bank_add",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("添加银行卡结果===" + responseInfo.result);
						Gson gson = new Gson();
						GetFillinBankcard bean = gson.fromJson(responseInfo.result, GetFillinBankcard.class);
						// Any non-zero code stops here with the server message, so the checks
						// below see only code 0.
						if (bean.getCode() != 0) {
							mDialog.removeDialog();
							Toast.makeText(FillInBankCardActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						bankcardId = bean.getData().getId().toString();
						int isPayment = bean.getData().getIs_payment();
						// With code 0 already assured above, only is_payment decides: any value
						// but 1 sends the user to set a password for the new card id.
						if (bean.getCode() == 0 && isPayment != 1) {
							Intent addBankcardPwd = new Intent();
							addBankcardPwd.setClass(FillInBankCardActivity.this, AddBankcardPwdActivity.class);
							addBankcardPwd.putExtra("id", bankcardId);
							startActivity(addBankcardPwd);
							mDialog.removeDialog();
							finish();
						} else {
							mDialog.removeDialog();
							finish();
							Toast.makeText(FillInBankCardActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						System.out.println(s);
						mDialog.removeDialog();
					}
				});
	}

	/* 倒计时 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		public void onFinish() {// 计时完毕时触发
			button_verificationCode.setText("重新验证");
			button_verificationCode.setClickable(true);
		}

		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Keeps the button disabled on every tick until onFinish enables it again.
			button_verificationCode.setClickable(false);
			// Integer division drops the fraction, so 59500 ms left shows "(59)秒".
			String time = "(" + millisUntilFinished / 1000 + ")" + "秒";
			button_verificationCode.setText(time);
		}
	}

	// 判断手机格式是否正确
	private boolean isMobileNO(String mobiles) {
		// The pattern needs eleven digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more
		// digits. matches() needs the whole string to fit, so a number starting with 12, or one
		// containing a space, fails.
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Empty or null input returns false before the regex runs.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

}
