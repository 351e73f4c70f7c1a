/*
 * Collects a cardholder name and card number, checks them on the device, then asks the server to
 * identify the card before moving on to the next form. onClick validates in order: name present,
 * number present after trimming, then the card-number check. The first failure shows a toast and
 * stops. Input that passes opens a progress dialog and sends a POST. Its callback either forwards
 * the number, name, bank name and card type to FillInBankCardActivity and closes this screen, or
 * shows the server's message.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.click_anr.ClickANRControl;
import com.lantario.merchant.db.entity.GetBankcardType;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.IsBankCardUtil;
import com.lantario.merchant.utils.PublicStaticData;

public class AddBankCardActivity extends Activity implements View.OnClickListener{

	private RelativeLayout addBankcardBack;
	private Button button_xia_yi_bu;
	private EditText bankcardUsername;
	private EditText bankcardNumber;
	private CProgressDialog mDialog;
	/**
	 * Filled only from a successful server reply, just before both values are copied into the next
	 * screen's intent.
	 */
	private String bankname;
	private String bankcardtype;
	/**
	 * Guards the next-step button: when isFastDoubleClick reports true, the tap is dropped, so one
	 * request is not repeated by quick taps.
	 */
	private ClickANRControl addBankCardClickANRControl = new ClickANRControl();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);

		initView();
	}

	private void initView() {
		button_xia_yi_bu = (Button) findViewById(R.id.bt_xia_yi_bu);
		bankcardNumber = (EditText) findViewById(R.id.et_bankcardnumber);
		bankcardUsername = (EditText) findViewById(R.id.et_bankcard_name);
		addBankcardBack = (RelativeLayout) findViewById(R.id.addBankcardBack);
		button_xia_yi_bu.setOnClickListener(this);
		addBankcardBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBankcardBack:
			finish();
			break;
		case R.id.bt_xia_yi_bu:
			if (addBankCardClickANRControl.isFastDoubleClick()){
				return;
			}
			// The name is not trimmed, so a name of only spaces passes this check, while the card
			// number below is trimmed before its empty test.
			if(TextUtils.isEmpty(bankcardUsername.getText().toString())){//判断持卡人姓名
				Toast.makeText(AddBankCardActivity.this,"请输入持卡人姓名"
						,Toast.LENGTH_SHORT).show();
                return;
			}else if(bankcardNumber.getText().toString().trim().equals("")){//判断卡号
                Toast.makeText(AddBankCardActivity.this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                return;
            }
            else if(!IsBankCardUtil.checkBankCard(bankcardNumber.getText().toString())){
                Toast.makeText(AddBankCardActivity.this, "请输入完整正确的银行卡号", Toast.LENGTH_SHORT).show();
                return;
            }else
            {
                // A new dialog is made for each attempt; the callbacks below dismiss whichever one
                // this field holds when they run.
                mDialog = new CProgressDialog(AddBankCardActivity.this);
            	mDialog.loadDialog();//loading开启
            	try {
					xUtilsHttpPostAddBankcard();//卡号正确性验证
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			break;
		default:
			break;
		}
	}

	/**
	 * 银行卡验证接口
	 * @throws Exception
     */
	public void xUtilsHttpPostAddBankcard() throws Exception{
		RequestParams params = new RequestParams();
		// The user id comes from shared preferences with an empty default, so a missing id is sent
		// as an empty string rather than failing here.
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
		params.addBodyParameter("banknum",bankcardNumber.getText().toString());
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.merchant-api.example/index.php/Api/Business/get_bankinfo",
				params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Gson gson = new Gson();
						GetBankcardType bean =  gson.fromJson(responseInfo.result, GetBankcardType.class);
						// Code 0 means the card was recognised; any other code leaves the user on
						// this screen with the server's message.
						if(bean.getCode().equals(0)){
							bankname = bean.getData().getBankname();
							bankcardtype = bean.getData().getBanktype();
							Intent intentBankCard = new Intent();
							intentBankCard.setClass(AddBankCardActivity.this,FillInBankCardActivity.class);
							intentBankCard.putExtra("bankcard_number", bankcardNumber.getText().toString());
							intentBankCard.putExtra("bankcard_username", bankcardUsername.getText().toString());
							intentBankCard.putExtra("bankname", bankname);
							intentBankCard.putExtra("bankcardType", bankcardtype);
							startActivity(intentBankCard);
							mDialog.removeDialog();
							// Finishing after starting the next screen removes this one from the
							// back stack, so pressing back from the next screen skips it.
							finish();
						}else{
							mDialog.removeDialog();
							Toast.makeText(AddBankCardActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if(mDialog != null){
							mDialog.removeDialog();
						}
						Toast.makeText(AddBankCardActivity.this, msg, Toast.LENGTH_SHORT).show();
						System.out.println(msg);
					}
				});
	}
}
