/*
 * Shows the signed-in merchant's shop profile and lets the user open an edit screen. onCreate
 * binds the views and click handlers. Every onResume starts a thread that posts the stored userid
 * to the profile endpoint, and its success callback fills the bean, the address strings and the
 * text views. onClick reads those same fields to pass them to SaveActivity, so editing opens only
 * once a response has loaded. A code 188 reply closes this screen and opens LoginActivity.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.lantario.merchant.db.entity.DataCompileNetBean;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.utils.Storage;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCompileActivity extends Activity implements View.OnClickListener {
	private TextView tvDataCompile;
	private TextView tvDataNameContent;
	private TextView tvDataPrincipalContent;
	private TextView tvDataCityContent;
	private TextView tvDataAddressContent;
	private TextView tvDataCellphoneNumberContent;
	private RelativeLayout dataCompileBack;
	/**
	 * Null until the first successful response; onClick treats it as the sign that profile data
	 * has loaded.
	 */
	private DataCompileNetBean bean;
	private String detailed;
	private String person;
	private String province;
	private String city;
	private String county;
	private ImageView ivDataRetreat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_compile);
		view();
		listener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only the first, so the profile is fetched again whenever
		// the screen returns to the front, such as after coming back from SaveActivity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataCompileHttpPost();
			}
		}).start();
	}

	private void view() {
		tvDataCompile = (TextView) findViewById(R.id.tv_data_compile);
		tvDataNameContent = (TextView) findViewById(R.id.tv_data_name_content);
		tvDataPrincipalContent = (TextView) findViewById(R.id.tv_data_principal_content);
		tvDataCityContent = (TextView) findViewById(R.id.tv_data_city_content);
		tvDataAddressContent = (TextView) findViewById(R.id.tv_data_address_content);
		tvDataCellphoneNumberContent = (TextView) findViewById(R.id.tv_data_cellphone_number_content);
		dataCompileBack = (RelativeLayout) findViewById(R.id.dataCompileBack);
	}

	private void listener() {
		tvDataCompile.setOnClickListener(this);
		dataCompileBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_data_compile:
			// 资料尚未加载完成
			if (bean == null) {
				// The tap is ignored while bean is null, so getData() is never read on an unloaded
				// profile.
				break;
			}
			// Passes the address parts and contact person kept from the last response, plus the
			// shop name from the parsed bean, so the edit screen can start filled in.
			Intent intent = new Intent(this, SaveActivity.class);
			intent.putExtra("detailed", detailed);
			intent.putExtra("person", person);
			intent.putExtra("province", province);
			intent.putExtra("city", city);
			intent.putExtra("county", county);
			intent.putExtra("Shopname", bean.getData().getShopname());
			startActivity(intent);
			break;
		case R.id.dataCompileBack:
			finish();
			break;
		}
	}

	/**
	 * 查看资料
	 */
	private void DataCompileHttpPost() {
		RequestParams params = new RequestParams();
		// The userid comes from shared preferences, with an empty string as the fallback when none
		// is stored.
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Business/up", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						JSONObject json;
						try {
							json = new JSONObject(responseInfo.result);
							Integer code = json.getInt("code");
							String message = json.getString("message");
							if (code == 0) {
								Gson gson = new Gson();
								// The same body is parsed twice: Gson gives the bean for shop name
								// and phone, while the raw JSONObject supplies the address fields
								// and person that onClick later passes on.
								bean = gson.fromJson(responseInfo.result, DataCompileNetBean.class);
								JSONObject jsonObject = json.getJSONObject("data");
								detailed = jsonObject.getString("detailed");
								person = jsonObject.getString("person");
								province = jsonObject.getString("province_name");
								city = jsonObject.getString("city_name");
								county = jsonObject.getString("county_name");
								tvDataAddressContent.setText(detailed);
								tvDataNameContent.setText(bean.getData().getShopname());
								tvDataPrincipalContent.setText(person);
								tvDataCellphoneNumberContent.setText(bean.getData().getPhnum());
								// The parts are joined with no separator, so province "A", city
								// "B" and county "C" show as "ABC".
								tvDataCityContent.setText(province + city + county);
								Storage storage = new Storage();
								// Saves the city name through Storage so it can be used outside
								// this screen.
								storage.setCityName(DataCompileActivity.this, city);
							} else if (code == 188) {
								finish();
								Intent intent = new Intent(DataCompileActivity.this, LoginActivity.class);
								startActivity(intent);
								Toast.makeText(DataCompileActivity.this, message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(DataCompileActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Log.v("Tang", s + "");
					}
				});
	}
}
