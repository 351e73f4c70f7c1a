/*
 * Changes the merchant's payment password. The three fields are checked on the device first: none
 * may be empty, both new entries must be six characters long, and the two new entries must match.
 * When the checks pass, the old and new passwords are posted with the stored user id to the
 * pay_pass endpoint. The JSON "code" in the reply decides where the user goes next. bindView must
 * run before any listener is attached, because the listeners read the fields it fills.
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

/**
 * 修改支付密码的Activity
 */
public class SetPayPwdActivity extends Activity {
	
	private EditText payOldPass,payNewPass,payRepetitionNewPass;
	private Button btn_setPayPwdYes;
	private TextView forgetPasswordPay;
	private RelativeLayout setPayPwdBack;
	private CProgressDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpaypwd);
		
		bindView();
		
		forgetPasswordPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the recovery flow instead of changing the password here; this screen stays
				// on the back stack.
				FoundPayPSActivity.startIntentAct(SetPayPwdActivity.this);
			}
		});
		
		/**
		 * 设置新支付密码
		 */
		btn_setPayPwdYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The emptiness check comes first, so an empty form always shows the "cannot be
				// empty" alert and never the length or mismatch alerts.
				if(!TextUtils.isEmpty(payOldPass.getText()) && 
						!TextUtils.isEmpty(payNewPass.getText()) && 
						!TextUtils.isEmpty(payRepetitionNewPass.getText())) {
					// Only the two new entries are length-checked, not the old one. For example,
					// new "123456" with repeat "12345" fails here on the repeat's length before
					// the two are ever compared.
					if(payNewPass.getText().toString().length() != 6 ||
							payRepetitionNewPass.getText().length() != 6) {
						new AlertDialog.Builder(SetPayPwdActivity.this)  
				        .setTitle("提示")    
				        .setMessage("支付密码为6位")
				        .setPositiveButton("确定", null)  
				        .show(); 
					} else {
						// 判断新密码和重复密码是否一致
						if(payNewPass.getText().toString().equals(payRepetitionNewPass.getText().toString())) {
							// A new progress dialog is made for each submit, and every reply
							// branch below removes it.
							mDialog = new CProgressDialog(SetPayPwdActivity.this);
							mDialog.loadDialog();
							HttpUtils http = new HttpUtils();
							RequestParams params = new RequestParams();
							// The user id is not entered on this screen. It is read from the
							// shared preferences held in PublicStaticData.
							params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
							params.addBodyParameter("oldpass", payOldPass.getText().toString());
							params.addBodyParameter("newpass", payNewPass.getText().toString());
							http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Business/pay_pass", 
									params, new RequestCallBack<String>() {
										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											System.out.println(responseInfo.result);
											try {
												JSONObject json = new JSONObject(responseInfo.result);
												Integer code = json.getInt("code");
												String message = json.getString("message");
												// A code of 0 sends the user to the home page and
												// closes this screen. The server's message is shown
												// as a toast in every branch.
												if(code == 0) {
													mDialog.removeDialog();
													Intent intent = new Intent(SetPayPwdActivity.this,HomePageActivity.class);
													startActivity(intent);
													SetPayPwdActivity.this.finish();
													Toast.makeText(SetPayPwdActivity.this, message, Toast.LENGTH_SHORT).show();
												} else if(code == 188) {
													mDialog.removeDialog();
													// finish() only schedules this activity's teardown,
													// so the startActivity call that follows still runs
													// from this context.
													SetPayPwdActivity.this.finish();
													Intent intent = new Intent(SetPayPwdActivity.this,LoginActivity.class);
													startActivity(intent);
													Toast.makeText(SetPayPwdActivity.this, message, Toast.LENGTH_SHORT).show();
												} else {
													// For any other code, the user stays on the form
													// with the server's message, so they can correct the
													// entries and submit again.
													mDialog.removeDialog();
													Toast.makeText(SetPayPwdActivity.this, message, Toast.LENGTH_SHORT).show();
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										@Override
										public void onFailure(HttpException e, String s) {
											// A network failure only hides the dialog; no message
											// is shown to the user.
											mDialog.removeDialog();
										}
							});
						} else {
							new AlertDialog.Builder(SetPayPwdActivity.this)  
					        .setTitle("提示")    
					        .setMessage("密码不一致，请重填")
					        .setPositiveButton("确定", null)  
					        .show(); 
						}
					}
				} else {
					new AlertDialog.Builder(SetPayPwdActivity.this)  
			        .setTitle("提示")    
			        .setMessage("密码不能为空")
			        .setPositiveButton("确定", null)  
			        .show(); 
				}
			}
		});
		
		/**
		 * 返回
		 */
		setPayPwdBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SetPayPwdActivity.this.finish();
			}
		});
	}
	
	/**
	 * 绑定控件
	 */
	private void bindView() {
		payOldPass = (EditText) this.findViewById(R.id.pay_old_pass);
		payNewPass = (EditText) this.findViewById(R.id.pay_new_pass);
		payRepetitionNewPass = (EditText) this.findViewById(R.id.pay_repetition_new_pass);
		btn_setPayPwdYes = (Button) this.findViewById(R.id.btn_setPayPwdYes);
		forgetPasswordPay = (TextView) this.findViewById(R.id.forgetPasswordPay);
		setPayPwdBack = (RelativeLayout) this.findViewById(R.id.setPayPwdBack);
	}
}
