/*
 * Shows the details of one order waiting to be shipped and leads on to the shipping screen.
 * onCreate shows a progress dialog, binds the views and listeners, and then posts the order_id
 * from the launching intent with the shared cookie store to fetch the order. On code 0 the parsed
 * bean fills in price, quantity, total, order and payment times, buyer message, consignee, phone,
 * address and zip. Code 188 closes the screen and opens LoginActivity; other codes and network
 * failures show a toast. The send button passes the same order_id to SendCargoActivity and closes
 * this screen.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.lantario.merchant.common.HttpURL;
import com.lantario.merchant.db.entity.SendOrderinFormationNetBean;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货管理订单详情页面
 */
public class SendOderinFormationActivity extends Activity {

	private TextView tvOrderinFormationContent, tvSendOrderinFormationSingleMoney, tvSendOrderinFormationNumber,
			tvSendOrderinFormationTotalMoney;
	private TextView tvSendOrderinFormationDate, tvSendOrderinFormationMessage, tvSendOrderinFormationConsignee,
			tvSendOrderinFormationTel;
	private TextView tvSendOrderinFormationAddressContent, tvSendOrderinFormationZip, tvSendOrderinFormationTime;
	private RelativeLayout sendOderinFormationBack;
	private Button btnSendCargo;
	/**
	 * Holds the launching intent, cached by HttpPost. The send button reads order_id from it,
	 * which works because HttpPost runs in onCreate before any click can happen.
	 */
	private Intent intent;
	/**
	 * Shown in onCreate before the request, and removed in the success branch, the 188 branch, the
	 * other-code branch and the failure callback.
	 */
	private CProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_oderin_formation);
		mDialog = new CProgressDialog(this);
		mDialog.loadDialog();
		view();
		listener();
		HttpPost();
	}

	private void listener() {
		// 订单详情的返回箭头
		sendOderinFormationBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SendOderinFormationActivity.this.finish();
			}
		});

		// 发货按钮——跳转到发货activity
		btnSendCargo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish() only marks this activity to close, so the lines below still run and
				// start SendCargoActivity, and this detail screen is not left in the back stack.
				SendOderinFormationActivity.this.finish();
				Intent intentsend = new Intent(SendOderinFormationActivity.this, SendCargoActivity.class);
				// order_id is passed through unchanged, and SendCargoActivity sends it back to the
				// server together with the tracking number.
				intentsend.putExtra("order_id", intent.getStringExtra("order_id"));
				startActivity(intentsend);
			}
		});
	}

	private void view() {
		tvOrderinFormationContent = (TextView) findViewById(R.id.tv_send_orderin_formation_content);
		tvSendOrderinFormationSingleMoney = (TextView) findViewById(R.id.tv_send_orderin_formation_single_money);
		tvSendOrderinFormationNumber = (TextView) findViewById(R.id.tv_send_orderin_formation_number);
		tvSendOrderinFormationTotalMoney = (TextView) findViewById(R.id.tv_send_orderin_formation_total_money);
		tvSendOrderinFormationTime = (TextView) findViewById(R.id.tv_send_orderin_formation_tiame);
		tvSendOrderinFormationDate = (TextView) findViewById(R.id.tv_send_orderin_formation_date);
		tvSendOrderinFormationMessage = (TextView) findViewById(R.id.tv_send_orderin_formation_message);
		tvSendOrderinFormationConsignee = (TextView) findViewById(R.id.tv_send_orderin_formation_consignee);
		tvSendOrderinFormationTel = (TextView) findViewById(R.id.tv_send_orderin_formation_tel);
		tvSendOrderinFormationAddressContent = (TextView) findViewById(R.id.tv_send_orderin_formation_address_content);
		tvSendOrderinFormationZip = (TextView) findViewById(R.id.tv_send_orderin_formation_zip);
		sendOderinFormationBack = (RelativeLayout) findViewById(R.id.sendOderinFormationBack);
		btnSendCargo = (Button) findViewById(R.id.btn_send_cargo);
	}

	private void HttpPost() {
		HttpUtils http = new HttpUtils();
		http.configCookieStore(HttpURL.cookieStore);
		RequestParams params = new RequestParams();
		// Kept in the field so that the success callback and the send button can read its extras
		// later.
		intent = getIntent();
		params.addBodyParameter("order_id", intent.getStringExtra("order_id"));
		// 发送请求 - get/post
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.merchant-shop.example/index.php/Api/Business/order_info", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);

						try {
							JSONObject object = new JSONObject(responseInfo.result);
							int code = object.getInt("code");
							String message = object.getString("message");
							if (code == 0) {
								Gson gson = new Gson();
								SendOrderinFormationNetBean bean = gson.fromJson(responseInfo.result,
										SendOrderinFormationNetBean.class);
								// The product name comes from the launching intent's goods_name
								// extra, not from the server response.
								tvOrderinFormationContent.setText(intent.getStringExtra("goods_name"));
								tvSendOrderinFormationSingleMoney.setText("单价：￥" + bean.getData().getGoods_price());
								tvSendOrderinFormationNumber.setText("数量：" + bean.getData().getGoodscount());
								tvSendOrderinFormationTotalMoney
										.setText("总价：￥" + bean.getData().getGoods_price_acount());
								// ordertime and pay_time arrive as strings that are parsed with
								// Long.valueOf. A value such as "abc" throws
								// NumberFormatException, which the JSONException handler does not
								// catch.
								String orderTime = Utils.formatData("yyyy-MM-dd HH:mm:ss",
										Long.valueOf(bean.getData().getOrdertime()));
								tvSendOrderinFormationTime.setText(orderTime);
								String payTime = Utils.formatData("yyyy-MM-dd HH:mm:ss",
										Long.valueOf(bean.getData().getPay_time()));
								tvSendOrderinFormationDate.setText(payTime);
								tvSendOrderinFormationMessage.setText("用户留言：" + bean.getData().getMessage());
								tvSendOrderinFormationConsignee.setText("收货人： " + bean.getData().getConsignee());
								tvSendOrderinFormationTel.setText(bean.getData().getTel());
								// The address parts are joined with no separator; for example,
								// province "X", city "Y", county "W" and detail "Z 1" are shown as
								// "XYWZ 1".
								tvSendOrderinFormationAddressContent.setText(bean.getData().getProvince()
										+ bean.getData().getCity() + bean.getData().getCounty()
										+ bean.getData().getDetailed());
								tvSendOrderinFormationZip.setText("邮编：" + bean.getData().getZip());
								// The dialog is removed only after every field has been set.
								mDialog.removeDialog();
							} else if (code == 188) {
								mDialog.removeDialog();
								// Code 188 closes this screen and opens LoginActivity.
								SendOderinFormationActivity.this.finish();
								// This local intent hides the field only inside this branch; the
								// field still holds the launching intent.
								Intent intent = new Intent(SendOderinFormationActivity.this, LoginActivity.class);
								startActivity(intent);
								Toast.makeText(SendOderinFormationActivity.this, message, Toast.LENGTH_SHORT).show();
							} else {
								mDialog.removeDialog();
								Toast.makeText(SendOderinFormationActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A parse failure is only logged.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure shows the message text from the HTTP library in a
						// toast.
						mDialog.removeDialog();
						Toast.makeText(SendOderinFormationActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
