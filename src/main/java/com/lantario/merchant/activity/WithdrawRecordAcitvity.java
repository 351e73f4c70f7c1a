/*
 * Shows the merchant's withdrawal history. onCreate opens a progress dialog and posts the stored
 * user id. The callback fills the ListView through WithdrawRecordAdapter, sends code 188 to
 * LoginActivity, and shows the server message for other codes or an empty list. Every callback
 * path removes the dialog.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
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
import com.lantario.merchant.db.entity.WithdrawRecordNetBean;
import com.lantario.merchant.ui.quickadapter.WithdrawRecordAdapter;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRecordAcitvity extends Activity {
	private ListView listView;
	private RelativeLayout myIntegralBack;
	private CProgressDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity_myintegral layout supplies both the myWithdrawRecord list and the
		// myIntegralBack button.
		setContentView(R.layout.activity_myintegral);
		System.out.println("===1===");
		listView = (ListView) findViewById(R.id.myWithdrawRecord);
		myIntegralBack = (RelativeLayout) findViewById(R.id.myIntegralBack);
		// 设置事件
		myIntegralBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The dialog must exist before HttpPost runs, because its callbacks call removeDialog
		// without a null check.
		try {
			mDialog = new CProgressDialog(this);
			mDialog.loadDialog();
			HttpPost();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 访问数据
	private void HttpPost() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES
				.getString("userid", ""));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop-api.example/index.php/Api/Balance/tixian_log",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							System.out.println("提现记录===");
							JSONObject json = new JSONObject(responseInfo.result);
							// Code 0 is parsed a second time with Gson into WithdrawRecordNetBean
							// to get the typed record list.
							if (json.getInt("code") == 0) {
								Gson gson = new Gson();
								WithdrawRecordNetBean bean = gson.fromJson(
										responseInfo.result, WithdrawRecordNetBean.class);
								// A null or empty list leaves the ListView without an adapter and
								// shows the bean's message instead.
								if (bean.getData() != null
										&& bean.getData().size() > 0) {
									WithdrawRecordAdapter adapter = new WithdrawRecordAdapter(
											WithdrawRecordAcitvity.this, bean
													.getData());
									listView.setAdapter(adapter);
								} else {
									Toast.makeText(
											WithdrawRecordAcitvity.this,
											bean.getMessage(), Toast.LENGTH_SHORT)
											.show();
								}
								mDialog.removeDialog();
							} else if (json.getInt("code") == 188) {
								mDialog.removeDialog();
								finish();
								Intent intent = new Intent(
										WithdrawRecordAcitvity.this,
										LoginActivity.class);
								startActivity(intent);
								Toast.makeText(WithdrawRecordAcitvity.this,
										json.getString("message"),
										Toast.LENGTH_SHORT).show();
							} else {
								mDialog.removeDialog();
								Toast.makeText(WithdrawRecordAcitvity.this,
										json.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// Removing the dialog again here also covers a JSONException thrown
							// before any branch ran.
							mDialog.removeDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						mDialog.removeDialog();
					}
				});
	}

}
