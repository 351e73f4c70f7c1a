/*
 * Collects a shipping company and a tracking number for one order and posts them to the server as
 * a shipment. The company is chosen in SelectSendModeActivity, which is launched for a result; the
 * name it returns goes into tvMode, whose text is later sent as the logistics field. Confirm
 * checks the length of the tracking number, shows a progress dialog, and posts logistics,
 * logistics_num and the launching intent's order_id using the shared cookie store. Code 0 closes
 * this screen. Code 188 closes it and opens LoginActivity. Any other code keeps the screen open
 * and shows a toast.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.lantario.merchant.common.HttpURL;
import com.lantario.merchant.utils.CProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SendCargoActivity extends Activity {

	private View rlMode;
	private Button btnConfirm;
	private EditText etSerialNumber;
	private TextView tvMode;
	/**
	 * Request code used to match the SelectSendModeActivity result in onActivityResult.
	 */
	public static final int REQUEST_SELECT_MODE = 0;
	/**
	 * A new dialog is created for each confirm tap, before the request is sent.
	 */
	private CProgressDialog mDialog;
	private RelativeLayout sendCargoBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_cargo);
		initView();

		listener();
	}

	private void listener() {
		// 确认按钮
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Accepts 9 to 19 characters inclusive: a 12-character number passes, while an
					// 8- or 20-character one shows the error toast. Only the length is checked,
					// not the characters.
					if (etSerialNumber.getText().length() >= 9 && etSerialNumber.getText().length() <= 19) {
						// The dialog must exist before HttpPost runs, because every callback path
						// calls removeDialog on it.
						mDialog = new CProgressDialog(SendCargoActivity.this);
						mDialog.loadDialog();

						HttpPost();
					} else {
						Toast.makeText(SendCargoActivity.this, "订单号错误！", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// 模式
		rlMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentselectmode = new Intent(SendCargoActivity.this, SelectSendModeActivity.class);
				startActivityForResult(intentselectmode, REQUEST_SELECT_MODE);
			}
		});

		// 发货Activity的返回
		sendCargoBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SendCargoActivity.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the picker with back or with its own back view gives no RESULT_OK, so tvMode
		// keeps its text.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_MODE:
				// The picker can return a null name, and TextView shows a null text as empty.
				tvMode.setText(data.getExtras().getString("name"));
				break;

			default:
				break;
			}
		}
	}

	private void initView() {
		tvMode = (TextView) findViewById(R.id.tv_mode);
		etSerialNumber = (EditText) findViewById(R.id.et_serial_number);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		// 模式选择
		rlMode = findViewById(R.id.rl_mode);
		sendCargoBack = (RelativeLayout) findViewById(R.id.sendCargoBack);
	}

	private void HttpPost() throws Exception {

		HttpUtils http = new HttpUtils();
		http.configCookieStore(HttpURL.cookieStore);
		RequestParams params = new RequestParams();
		// The logistics value is whatever tvMode currently shows, so if no company was picked, its
		// existing text is sent.
		params.addBodyParameter("logistics", tvMode.getText().toString());
		params.addBodyParameter("logistics_num", etSerialNumber.getText().toString());
		// The launching activity must supply order_id; SendOderinFormationActivity passes it
		// through.
		params.addBodyParameter("order_id", getIntent().getStringExtra("order_id"));
		// 发送请求 - get/post
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.merchant-shop.example/index.php/Api/Business/send_goods", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int code = json.getInt("code");
							String message = json.getString("message");
							if (code == 0) {
								SendCargoActivity.this.finish();
								mDialog.removeDialog();
								Toast.makeText(SendCargoActivity.this, message, Toast.LENGTH_SHORT).show();
							} else if (code == 188) {
								mDialog.removeDialog();
								SendCargoActivity.this.finish();
								Intent intent = new Intent(SendCargoActivity.this, LoginActivity.class);
								startActivity(intent);
								Toast.makeText(SendCargoActivity.this, message, Toast.LENGTH_SHORT).show();
							} else {
								mDialog.removeDialog();
								Toast.makeText(SendCargoActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							mDialog.removeDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.removeDialog();
					}
				});
	}
}
