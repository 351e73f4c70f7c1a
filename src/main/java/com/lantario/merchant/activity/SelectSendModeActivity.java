/*
 * Lets the user pick a shipping company from a list supplied by the server and returns its name to
 * the caller as the "name" extra with RESULT_OK. onCreate binds the views, installs the listeners,
 * and then starts an asynchronous POST that uses the shared cookie store. On code 0 the response
 * is parsed into bean and shown through a single-choice adapter. A row tap records the company and
 * tells the adapter which index to highlight, and the confirm button returns that choice.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.common.HttpURL;
import com.lantario.merchant.db.entity.SendModeNetBean;
import com.lantario.merchant.ui.quickadapter.BaseAdapterSendMode;
import com.lantario.merchant.utils.CProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSendModeActivity extends Activity {

	private ListView lvSelectSendMode;
	private Button btnOk;
	private BaseAdapterSendMode adapter;
	/**
	 * Set only after a successful response; it stays null until then.
	 */
	private SendModeNetBean bean;
	/**
	 * Stays null until a row is tapped; if it is still null, the confirm button fills it from the
	 * first entry.
	 */
	private String company;
	private CProgressDialog mDialog;
	private RelativeLayout selectSendModeBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_send_mode);

		view();

		listener();

		try {
			HttpPost();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void listener() {
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// For example, with companies [A, B] loaded and no tap, A is returned; if nothing
				// has loaded, the "name" extra is null.
				if (company == null && bean != null && !bean.getData().isEmpty()) {
					company = bean.getData().get(0).getCompany();
				}
				intent.putExtra("name", company);
				setResult(RESULT_OK, intent);
				SelectSendModeActivity.this.finish();
			}
		});

		lvSelectSendMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The highlight state lives in the adapter while the chosen name is kept here, so
				// both must be updated together.
				adapter.setSelectedIndex(position);
				company = bean.getData().get(position).getCompany();
			}
		});

		selectSendModeBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectSendModeActivity.this.finish();
			}
		});
	}

	private void view() {
		lvSelectSendMode = (ListView) findViewById(R.id.lv_select_send_mode);
		btnOk = (Button) findViewById(R.id.btn_ok);
		selectSendModeBack = (RelativeLayout) findViewById(R.id.selectSendModeBack);
	}

	private void HttpPost() throws Exception {
		HttpUtils http = new HttpUtils();
		// Using HttpURL.cookieStore makes this request carry the same cookies as the other
		// requests that use that store.
		http.configCookieStore(HttpURL.cookieStore);
		// 发送请求 - get/post
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.merchant-shop.example/index.php/Api/Business/logistics_list", new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int code = json.getInt("code");
							// A non-zero code leaves bean null, so confirm then returns a null
							// name.
							if (code == 0) {
								Gson gson = new Gson();
								bean = gson.fromJson(responseInfo.result, SendModeNetBean.class);
								adapter = new BaseAdapterSendMode(SelectSendModeActivity.this, bean.getData());
								lvSelectSendMode.setAdapter(adapter);
								lvSelectSendMode.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
							} else {
								Toast.makeText(SelectSendModeActivity.this, json.getString("message"),
										Toast.LENGTH_SHORT).show();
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
}
