/*
 * Lists the signed-in merchant's consumption records. onCreate shows a progress dialog, binds the
 * back button and posts the stored userid to the consumption endpoint. On code 0 the Gson-parsed
 * list feeds an ExpenseCalendarAdapter, while an empty or missing list shows the bean's message
 * instead. Code 188 closes the screen and opens LoginActivity, and other codes show the server
 * message.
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
import com.lantario.merchant.db.entity.ExpenseCalendarNetBean;
import com.lantario.merchant.ui.quickadapter.ExpenseCalendarAdapter;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消费记录
 */
public class ExpenseCalendarActivity extends Activity {
	private ListView listView;
	private RelativeLayout expenseCalendarBack;
	private CProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense_calendar);
		mDialog = new CProgressDialog(this);
		mDialog.loadDialog();

		listView = (ListView) findViewById(R.id.myExpenseCalendar);
		expenseCalendarBack = (RelativeLayout) findViewById(R.id.expenseCalendarBack);
		expenseCalendarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The send call is wrapped because HttpPost declares Exception; anything thrown is only
		// printed.
		try {
			HttpPost();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void HttpPost() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Business/consumption",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						try {
							JSONObject json;
							try {
								json = new JSONObject(responseInfo.result);
								if (json.getInt("code") == 0) {
									Gson gson = new Gson();
									ExpenseCalendarNetBean bean = gson.fromJson(responseInfo.result,
											ExpenseCalendarNetBean.class);
									// A null or empty data list means there is nothing to show, so
									// the server message is toasted and the list view gets no
									// adapter.
									if (bean.getData() != null && bean.getData().size() > 0) {
										ExpenseCalendarAdapter adapter = new ExpenseCalendarAdapter(
												ExpenseCalendarActivity.this, bean.getData());
										listView.setAdapter(adapter);
									} else {
										Toast.makeText(ExpenseCalendarActivity.this, bean.getMessage(),
												Toast.LENGTH_SHORT).show();
									}
									mDialog.removeDialog();
								} else if (json.getInt("code") == 188) {
									mDialog.removeDialog();
									finish();
									Intent intent = new Intent(ExpenseCalendarActivity.this, LoginActivity.class);
									startActivity(intent);
									Toast.makeText(ExpenseCalendarActivity.this, json.getString("message"),
											Toast.LENGTH_SHORT).show();
								} else {
									mDialog.removeDialog();
									Toast.makeText(ExpenseCalendarActivity.this, json.getString("message"),
											Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} finally {
							mDialog.removeDialog();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// A failure only prints the error text and removes the dialog, and the
						// list stays empty.
						System.out.print(s);
						mDialog.removeDialog();
					}
				});
	}
}
