/*
 * Shows the merchant's account balance and gates withdrawal on having a bank card. Each onResume
 * opens a progress dialog and sends two POST requests for the stored userid: one for the balance,
 * which fills the text and accountBalance, and one for the bank card list, which sets
 * isHaveBankcard and enables the withdraw button. Both callbacks call removeDialog on the shared
 * dialog, and a code of 188 from either closes this screen and opens LoginActivity. The withdraw
 * button then opens WithdrawActivity with the balance, or offers to open BankCardActivity when no
 * card was found.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.common.AppContext;
import com.lantario.merchant.db.entity.BankcardList;
import com.lantario.merchant.db.entity.GetBalance;
import com.lantario.merchant.ui.RoundAngleImageView;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBalanceActivity extends Activity {
	private TextView textBalance;
	private RoundAngleImageView ivWalletHeader;
	private Button btn_withdraw;
	private CProgressDialog mDialog;
	private RelativeLayout accountBalanceBack;
	/**
	 * Written only by the bank card callback; it stays false until a code 0 response with a
	 * non-empty list arrives.
	 */
	private boolean isHaveBankcard = false;
	/**
	 * Stays "" until a code 0 balance response brings data other than a single space, and is
	 * passed to WithdrawActivity as is.
	 */
	private String accountBalance = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountbalance);
		
		ivWalletHeader = (RoundAngleImageView) findViewById(R.id.iv_wallet_head);
		Glide.with(this).load(AppContext.headerImgAddress).into(ivWalletHeader);
		
		textBalance = (TextView) findViewById(R.id.tv_accountbalance_textBalance);
		btn_withdraw = (Button) findViewById(R.id.btn_withdraw);
		accountBalanceBack = (RelativeLayout) findViewById(R.id.accountBalanceBack);
		
		// The button stays disabled until the bank card response parses as JSON, so a failed
		// request leaves it disabled.
		doBtnClickDisable();
		
		btn_withdraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isHaveBankcard) {
					Intent intent = new Intent();
					intent.setClass(AccountBalanceActivity.this,
							WithdrawActivity.class);
					intent.putExtra("accountBalance", accountBalance);
					startActivity(intent);
				} else {
					showDialog();
				}
				
			}
		});
		
		accountBalanceBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 加载dialog
		try {
			// A new dialog is made on every resume and shared by both requests, whose responses
			// may come back in either order.
			this.mDialog = new CProgressDialog(this);
			mDialog.loadDialog();
			HttpPostBalance();
			httpPostBankcardList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 用来获取用户银行卡列表信息
	public void httpPostBankcardList() throws Exception {
		RequestParams params = new RequestParams();
		// Falls back to an empty userid when none is stored.
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString(
				"userid", ""));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.merchant-api.example/index.php/Api/Business/bank_show", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("银行卡列表===");
						try {
							JSONObject object = new JSONObject(
									responseInfo.result);
							// Enabling comes before the code is read, so any response that parses
							// as JSON enables the button, even code 188 or an unknown code.
							doBtnClickEnable();
							if (object.getInt("code") == 0) {
								// 解析返回的银行卡列表
								Gson gson = new Gson();
								BankcardList list = gson.fromJson(
										responseInfo.result,
										BankcardList.class);
								// 判断银行卡数量是否为0
								if (list.getData().size() <= 0) {
									isHaveBankcard = false;
									Toast.makeText(AccountBalanceActivity.this,
											"没有数据", Toast.LENGTH_SHORT).show();
								} else {
									isHaveBankcard = true;
								}

							} else if (object.getInt("code") == 188) {
								isHaveBankcard = false;
								finish();
								Intent intent = new Intent(
										AccountBalanceActivity.this,
										LoginActivity.class);
								startActivity(intent);
								Toast.makeText(AccountBalanceActivity.this,
										object.getString("message"),
										Toast.LENGTH_SHORT).show();
							} else {
								isHaveBankcard = false;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// In finally, so the dialog is removed whether parsing succeeds or
							// throws.
							if (mDialog != null) {
								mDialog.removeDialog();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (mDialog != null) {
							mDialog.removeDialog();
						}
						System.out.println(msg);
					}
				});
	}

	public void HttpPostBalance() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString(
				"userid", ""));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.merchant-api.example/index.php/Api/Business/business_balance", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						if (mDialog != null) {
							mDialog.removeDialog();
						}
						System.out.println(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Gson gson = new Gson();
						// A JsonSyntaxException leaves balanceJson null, which the first branch
						// handles by only removing the dialog.
						GetBalance balanceJson = null;
						try {
							balanceJson = gson.fromJson(
									responseInfo.result, GetBalance.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (balanceJson == null || balanceJson.getCode() == null) {
							if (mDialog != null) {
								mDialog.removeDialog();
							}
						} else if (balanceJson.getCode().equals(0)) {
							// Data exactly " " shows "0元" without touching accountBalance. Other
							// data, for example "12.50", is stored and shown as "12.50元".
							if (!balanceJson.getData().equals(" ")) {
								accountBalance = balanceJson.getData();
								textBalance.setText(accountBalance + "元");
							} else if (balanceJson.getData().equals(" ")) {
								textBalance.setText("0元");
							}
							if (mDialog != null) {
								mDialog.removeDialog();
							}
						} else if (balanceJson.getCode().intValue() == 188) {
							if (mDialog != null) {
								mDialog.removeDialog();
							}
							finish();
							Intent intent = new Intent(
									AccountBalanceActivity.this,
									LoginActivity.class);
							startActivity(intent);
							Toast.makeText(AccountBalanceActivity.this,
									balanceJson.getMessage(), Toast.LENGTH_SHORT)
									.show();
						} else {
							// Any other code dismisses the dialog and shows the server's message,
							// leaving the balance text as it was.
							if (mDialog != null) {
								mDialog.removeDialog();
							}

							Toast.makeText(AccountBalanceActivity.this,
									balanceJson.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

				});

	}

	// 展示对话框提示商户添加银行卡
	private void showDialog() {
		// "暂不添加" only closes the dialog, while "马上添加" opens BankCardActivity and finishes this
		// screen, so returning requires a new launch.
		new AlertDialog.Builder(this)
				.setMessage("还未添加银行卡，是否添加")
				.setNegativeButton("暂不添加", null)
				.setPositiveButton("马上添加",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent addNewBankcard = new Intent();
								addNewBankcard.setClass(
										AccountBalanceActivity.this,
										BankCardActivity.class);
								startActivity(addNewBankcard);
								AccountBalanceActivity.this.finish();
							}
						}).show();
	}

	/**
	 * The enabled look is the blue_light color, which undoes the gray drawable set by
	 * doBtnClickDisable.
	 */
	private void doBtnClickEnable() {
		btn_withdraw.setEnabled(true);
		btn_withdraw.setBackgroundColor(ActivityCompat.getColor(this, R.color.blue_light));
	}
	
	private void doBtnClickDisable() {
		btn_withdraw.setEnabled(false);
		btn_withdraw.setBackgroundDrawable(ActivityCompat.getDrawable(this, R.drawable.rect_gray));
	}
}
