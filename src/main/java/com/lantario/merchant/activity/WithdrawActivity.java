/*
 * Lets a merchant withdraw account balance to a bank card. The balance comes from the launching
 * Intent or, failing that, from MyWalletGetMoney. A card is chosen through BankCardActivity for
 * result or through a bottom popup whose dismissal refetches the card list. The chosen card id is
 * kept in the hidden bankcardId TextView, and withdraw reads it from there. A withdraw click
 * validates the input and then calls postIspwd, which either opens password setup or shows the
 * payment dialog; that dialog stores the typed password before HttpPostWithdraw submits it.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import com.lantario.merchant.db.entity.BankcardList;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawActivity extends Activity implements View.OnClickListener {
	// 选择银行列表自定义popupWindow
	private SelectBankcardPopupWindow selectBankcardPopupWindow;
	// 跳转到银行列表
	private static final int RequestActivityCode = 2;
	// 再在底部PopuWindow中点击银行位置时，赋值点击的位置
	private TextView container;
	// 支付密码
	private String password;
	// 收款账户
	private TextView selectBankcard;
	// 银行账号
	private TextView banknum;
	// 收款账户ID
	private TextView bankcardId;
	// 账户余额
	private TextView mymoney;
	/**
	 * Amount typed by the user, sent verbatim as the "money" parameter and cleared after each
	 * successful balance refresh.
	 */
	private EditText etMoney;
	private Button withdrawButton;
	/**
	 * Shared progress dialog: MyWalletGetMoney and the payment confirm button each create a new
	 * one into this field, and the network callbacks remove whichever instance is current at that
	 * moment.
	 */
	private CProgressDialog mDialog;
	// 再在底部PopuWindow中点击银行位置时，赋值点击的位置
	private int selectedPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		container = (TextView) findViewById(R.id.tv_savemoney_container);
		selectBankcard = (TextView) findViewById(R.id.tv_select_bankcard);
		banknum = (TextView) findViewById(R.id.tv_select_bankcardnumber);
		bankcardId = (TextView) findViewById(R.id.tv_savemoney_bankcardId);
		mymoney = (TextView) findViewById(R.id.tv_withdraw_mymoney);
		TextView withdrawAll = (TextView) findViewById(R.id.tv_withdraw_all);
		withdrawAll.setOnClickListener(this);
		withdrawButton = (Button) findViewById(R.id.withdrawButton);
		withdrawButton.setOnClickListener(this);
		RelativeLayout withdrawBack = (RelativeLayout) findViewById(R.id.withdrawBack);
		withdrawBack.setOnClickListener(this);
		RelativeLayout selectBankCard = (RelativeLayout) findViewById(R.id.selectBankCard);
		selectBankCard.setOnClickListener(this);
		etMoney = (EditText) findViewById(R.id.et_withdraw_money);
		Intent intent = getIntent();
		// A non-empty "accountBalance" extra is shown as is; a missing or empty one triggers a
		// server fetch of the balance instead.
		String accountBalance = intent.getStringExtra("accountBalance");

		if (accountBalance != null && !(accountBalance.equals(""))) {
			mymoney.setText(accountBalance);
		} else {
			try {
				MyWalletGetMoney();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.withdrawBack:
			finish();
			break;
		// The result comes back through onActivityResult, matched by RequestActivityCode 2.
		case R.id.selectBankCard:
			Intent addNewBankcard = new Intent();
			addNewBankcard.setClass(WithdrawActivity.this,
					BankCardActivity.class);
			startActivityForResult(addNewBankcard, RequestActivityCode);
			break;
		// Copies the displayed balance text verbatim into the amount field, e.g. "128.50", so
		// withdrawing everything needs no typing.
		case R.id.tv_withdraw_all:
			etMoney.setText(mymoney.getText().toString());
			break;
		// Checks run in order: the amount must parse, a card id must be present, and the amount
		// must not exceed the balance while the balance text is not "0.00". For example, an amount
		// of "abc" gives NaN and a prompt, and 200 against a balance of 150.5 gives "余额不足". Only
		// when all checks pass does postIspwd run.
		case R.id.withdrawButton:
			if (Float.isNaN(money(etMoney))) {
				Toast.makeText(WithdrawActivity.this, "请输入提现金额", Toast.LENGTH_SHORT)
						.show();
			} else if (bankcardId.getText().toString().isEmpty()) {
				Toast.makeText(WithdrawActivity.this, "请选择银行卡",
						Toast.LENGTH_SHORT).show();
			} else if (money(etMoney) > money(mymoney)
					|| mymoney.getText().toString().equals("0.00")) {

				Toast.makeText(WithdrawActivity.this, "余额不足",
						Toast.LENGTH_SHORT).show();

			} else {
				// 判断是否给设置过支付密码
				postIspwd();
			}
			break;
		}
	}

	/** 金额文本的数值，不是数字时为NaN **/
	private static float money(TextView text) {
		// Float.valueOf throws NumberFormatException on text such as "" or "12a", so an empty
		// field also reads as NaN and counts as no amount entered.
		try {
			return Float.valueOf(text.getText().toString());
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	/**
	 * 接收选择的银行卡
	 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores any result that does not carry BankCardActivity's ResponseActivityCode, as well
		// as a null Intent.
		if (requestCode == RequestActivityCode && resultCode == BankCardActivity.ResponseActivityCode) {
			if (data != null) {
				// 传递过来的银行卡信息
				String bankCardId = data.getStringExtra("bankCardId");
				String bankCardType = data.getStringExtra("bankCardType");
				String bankCardNumber = data.getStringExtra("bankCardNumber");
				// An empty id only shows a toast. Otherwise the card type, the last four digits in
				// parentheses ("6222001234" gives "(1234)") and the id are shown. The substring
				// requires a card number of at least four characters.
				if (bankCardId.equals(""))
					Toast.makeText(WithdrawActivity.this, "没有数据",
							Toast.LENGTH_SHORT).show();
				else {
					selectBankcard.setText(bankCardType);
					String lastFour = "(" + bankCardNumber.substring(
							bankCardNumber.length() - 4, bankCardNumber
									.length()) + ")";
					banknum.setText(lastFour);
					bankcardId.setText(bankCardId);
				}
			}
		}
	}

	/**
	 * 选择银行列表自定义popupWindow
	 * */
	private void initSetPopWindowBankCards() {
		// The popup receives container and writes the clicked position into it. On dismissal the
		// listener reads container: "-1" means cancel, "-2" means add a new card, and any other
		// text must parse as a list index.
		selectBankcardPopupWindow = new SelectBankcardPopupWindow(
				WithdrawActivity.this, selectBankcardOnClick, container);
		selectBankcardPopupWindow.showAtLocation(
				(View) findViewById(R.id.savemoney_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		selectBankcardPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 当取消时
				if (container.getText().toString().equals("-1")) {
					selectBankcard.setText("请选择银行卡");
					banknum.setText("");
					Toast.makeText(WithdrawActivity.this, "请选择银行卡",
							Toast.LENGTH_SHORT).show();
				}
				// 添加新银行卡
				else if (container.getText().toString().equals("-2")) {
					Intent addNewBankcard = new Intent();
					addNewBankcard.setClass(WithdrawActivity.this,
							BankCardActivity.class);
					// Started without a result code, so a card added here is not returned to this
					// screen.
					startActivity(addNewBankcard);
				}
				// 选中银行卡
				else {
					// selectedPosition is stored because the asynchronous callback in
					// HttpPostSetShowBankcard indexes the refetched list with it.
					selectedPosition = Integer.parseInt(container.getText()
							.toString());
					try {
						HttpPostSetShowBankcard();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/** 获取银行卡列表并显示选中的银行卡 **/
	private void HttpPostSetShowBankcard() throws Exception {
		// Fetches the full card list again instead of reading the popup's data. On code 0, Gson
		// parses the list and the entry at selectedPosition fills the card type, masked number and
		// id. The index must lie within the returned list, and the number must have at least four
		// characters.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES
				.getString("userid", ""));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop-api.example/index.php/Api/Business/bank_show",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("银行卡列表===");
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							if (json.getInt("code") != 0) {
								Toast.makeText(WithdrawActivity.this,
										json.getString("message"),
										Toast.LENGTH_LONG).show();
							} else {
								Gson gson = new Gson();
								BankcardList bean = gson.fromJson(responseInfo.result,
										BankcardList.class);
								if (bean.getData().size() < 0) {
									Toast.makeText(WithdrawActivity.this, "没有数据",
											Toast.LENGTH_SHORT).show();
								} else {
									selectBankcard.setText(bean.getData()
											.get(selectedPosition).getBanktype());
									String lastFour = "("
											+ bean.getData().get(selectedPosition)
													.getBanknum()
													.substring(
															bean.getData()
																	.get(selectedPosition)
																	.getBanknum()
																	.length() - 4,
															bean.getData()
																	.get(selectedPosition)
																	.getBanknum()
																	.length())
											+ ")";
									banknum.setText(lastFour);
									bankcardId.setText(bean.getData().get(
											selectedPosition).getId());
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/** 提交提现申请 **/
	private void HttpPostWithdraw() throws Exception {
		// Posts userid, the raw amount text, the card id held in bankcardId, and the password
		// captured by the payment dialog's input-finish listener. The password is whatever input
		// last completed in that dialog.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES
				.getString("userid", ""));
		params.addBodyParameter("money", etMoney.getText().toString());

		params.addBodyParameter("bank_id", bankcardId.getText().toString());
		params.addBodyParameter("password", password);
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop-api.example/index.php/Api/Business/extract", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						// The dialog is removed up front and again in finally, so every parse path
						// clears the spinner.
						if (mDialog != null) {
							mDialog.removeDialog();
						}
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String message = json.getString("message");
							// Code 0 refreshes the balance, shows the server message and closes
							// the screen. Code 188 closes it and opens LoginActivity. Any other
							// code only shows the message.
							if (json.getInt("code") == 0) {
								MyWalletGetMoney();
								Toast.makeText(WithdrawActivity.this, message,
										Toast.LENGTH_SHORT).show();
								finish();
							} else if (json.getInt("code") == 188) {
								finish();
								Intent intent = new Intent(
										WithdrawActivity.this,
										LoginActivity.class);
								startActivity(intent);
								Toast.makeText(WithdrawActivity.this, message,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(WithdrawActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							Toast.makeText(WithdrawActivity.this,
									e1.toString(),
									Toast.LENGTH_SHORT).show();
						}catch (Exception e) {
							e.printStackTrace();
						} finally {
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
						Toast.makeText(WithdrawActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/** 支付密码弹层 **/
	private void setModeOfPaymentDialog() throws Exception {
		// The positive slot carries a PwdEditText input-finish listener that only stores the
		// password. The negative button labelled "确认支付" is the actual confirm action: it
		// dismisses, shows progress and submits the withdrawal.
		PaymentCodeDiaLog.Builder codebuilder = new PaymentCodeDiaLog.Builder(
				this);
		codebuilder.setTitle("请输入支付密码")
				.setPositiveButton("", new PwdEditText.OnInputFinishListener() {
					@Override
					public void onInputFinish(String pwd) {
						password = pwd;
					}
				})
				.setNegativeButton("确认支付",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								try {
									mDialog = new CProgressDialog(
											WithdrawActivity.this);
									mDialog.loadDialog();
									HttpPostWithdraw();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
		codebuilder.create().show();
	}

	/** 访问链接请求商家个人账户金额 **/
	private void MyWalletGetMoney() throws Exception {
		// Replaces mDialog with a new spinner before the request, and every callback path removes
		// it.
		mDialog = new CProgressDialog(WithdrawActivity.this);
		mDialog.loadDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES
				.getString("userid", ""));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop-api.example/index.php/Api/Business/business_balance", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("账户余额======="+responseInfo.result);
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					if (json.getInt("code") != 0) {
						if (mDialog != null) {
							mDialog.removeDialog();
						}
						Toast.makeText(WithdrawActivity.this,
								json.getString("message"), Toast.LENGTH_LONG)
								.show();
					} else {
						if (mDialog != null) {
							mDialog.removeDialog();
						}
						// A data value of a single space is shown as "0.00", which the withdraw
						// check then treats as an empty balance. Any other value is shown
						// verbatim, and the amount field is cleared.
						if (json.getString("data").equals(" ")) {
							mymoney.setText("0.00");
						} else {
							mymoney.setText(json.getString("data"));
						}
						etMoney.setText("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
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

	/** 选择银行卡监听事件 **/
	private View.OnClickListener selectBankcardOnClick = new View.OnClickListener() {
		// Cancel writes "-1" and add writes "-2" before dismissing. Any other view dismisses
		// without touching container, so the position the popup wrote there stays for the
		// dismissal listener.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 取消选择
			case R.id.select_bankcard_cancel:
				container.setText("-1");
				selectBankcardPopupWindow.dismiss();
				break;
			case R.id.rl_add_new_bankcard:
				container.setText("-2");
				selectBankcardPopupWindow.dismiss();
				break;
			default:
				selectBankcardPopupWindow.dismiss();
			}
		}
	};

	/** 查询是否设置过支付密码 **/
	private void postIspwd() {
		// On code 0, a data value of 0 opens AddBankcardPwdActivity to set a payment password, and
		// 99 opens the payment dialog. Any other data value does nothing. Code 188 closes this
		// screen and opens LoginActivity.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES
				.getString("userid", ""));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop-api.example/index.php/Api/Business/setstatec",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("是否设置过密码======="+responseInfo.result);
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							if (json.getInt("code") == 0) {
								if (json.getInt("data") == 0) {

									Intent intent = new Intent(WithdrawActivity.this,AddBankcardPwdActivity.class);
									startActivity(intent);
								} else if (json.getInt("data") == 99) {
									try {
										setModeOfPaymentDialog();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} else if (json.getInt("code") == 188) {
								finish();
								Intent intent = new Intent(
										WithdrawActivity.this,
										LoginActivity.class);
								startActivity(intent);
								Toast.makeText(WithdrawActivity.this,
										json.getString("message"),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(WithdrawActivity.this,
										json.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// postIspwd never creates a dialog itself, so this removes only a spinner
						// left from an earlier request, if any.
						if (mDialog != null) {
							mDialog.removeDialog();
						}
						System.out.println("错误======" + error.getMessage() + "消息："
								+ msg);

					}
				});
	}
}
