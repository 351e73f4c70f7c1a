/*
 * Sets a new payment password from a single field, with no old password asked for. ButterKnife
 * binds the fields in onCreate before the listeners are attached, and unbinds them in onDestroy. A
 * submit sends the stored user id and the trimmed password to setPassword, with an access token
 * read from string resources. An errcode of 0 closes the screen; any other errcode shows the
 * server's errmsg. One progress dialog is created on first use and reused for later submits.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPaymentNewPasswordAct extends Activity {
	
	
	@Bind(R.id.RL1)RelativeLayout RL1;
	@Bind(R.id.RL2)RelativeLayout RL2;
	@Bind(R.id.iv_back)ImageView ivBack;
	@Bind(R.id.settingBack)RelativeLayout settingBack;
	
	@Bind(R.id.examineUpdate)RelativeLayout examineUpdate;
	@Bind(R.id.payPsEdit)EditText payPsEdit;
	
	@Bind(R.id.regTitle)TextView regTitle;
	
	
	@Bind(R.id.OkBtn)RelativeLayout OkBtn;
	private CProgressDialog mDialog;
	 
	/**
	 * Creates the dialog only once, so repeated submits show the same instance again rather than
	 * stacking new ones.
	 */
	private void setShowDialog() {
		if(mDialog == null) {
			mDialog = new CProgressDialog(this);
			mDialog.loadDialog();
		} else {
			mDialog.loadDialog();
		}
	}
	/**
	 * The null check makes dismissing a no-op if no dialog was ever shown.
	 */
	private void setDismissDialog() {
		if(mDialog != null) {
			mDialog.removeDialog();
		}
	}
	
	/**
	 * Finishes the calling activity, so pressing back from this screen does not return to it.
	 */
	public static void startActivityIntent(Activity activity) {
		Intent i=new Intent(activity,SetPaymentNewPasswordAct.class);
		activity.startActivity(i);
		activity.finish();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_pay_password);
		// Must run before initSetViewsVariable, because the bound fields stay null until this call
		// fills them.
		ButterKnife.bind(this);
		
		initSetViewsVariable();
	}
	

	private void initSetViewsVariable(){
		// Both the back icon and its surrounding layout close the screen.
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		settingBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		OkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doJobRequestSetNewPayPassword();//设置新的支付密码
			}
		});
		
	}
	
	private void doJobRequestSetNewPayPassword() {
		// Only the trimmed length is checked. For example, " 12345 " trims to five characters, so
		// it is rejected and the field is cleared.
		String payPassword=payPsEdit.getText().toString().trim();
		if(payPassword.length()!=6) {
			Toast.makeText(SetPaymentNewPasswordAct.this,"支付密码必需为六位数字",Toast.LENGTH_SHORT).show();
			payPsEdit.setText("");
			return;
		}
		// The dialog is shown before the request is built, so it stays up for the whole round
		// trip.
		setShowDialog();
		String accessToken=getString(R.string.AccessToken);//从资源中读取access_token
		String setPasswordApi="https://www.merchant-api.example/index.php/TdApi/Business/setPassword?access_token="+accessToken;
		RequestParams params=new RequestParams();//设置post 上传的命令参数
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid","")); //用户id
		params.addBodyParameter("paypwd", payPassword);//新支付密码
		
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, setPasswordApi, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int errcode;
				System.out.println(responseInfo.result);
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					// getInt throws if "errcode" is missing, and control then goes to the catch
					// block.
					errcode=jsonObject.getInt("errcode");
					if(errcode==0){
						setDismissDialog();
						Toast.makeText(SetPaymentNewPasswordAct.this,"新支付密码设置成功",Toast.LENGTH_SHORT).show();
						finish();
					}
                    else {
                        String errmsg=jsonObject.getString("errmsg");
                        Toast.makeText(SetPaymentNewPasswordAct.this, ""+errmsg, Toast.LENGTH_SHORT).show();
                    }
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs on every path of the success callback, including a JSON parse failure,
					// so the dialog is always hidden once a reply arrives.
					setDismissDialog();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				setDismissDialog();
				// Network failures are only logged, as the exception code followed by the message;
				// the user sees no toast.
				System.out.println(error.getExceptionCode()+msg);
			}

		});
	}
	
	
	
	
}
