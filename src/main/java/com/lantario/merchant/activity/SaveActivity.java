/*
 * Lets the user edit the shop name, the contact person and the address. onCreate fills six text
 * fields from intent extras. The save button posts the trimmed values, together with the stored
 * user id, through xUtils. The JSON reply's code decides the outcome: 0 closes the screen with a
 * success toast, 188 closes it and opens LoginActivity, and any other code shows the server's
 * message. The back area only finishes the activity.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑店铺资料
 */
public class SaveActivity extends Activity implements View.OnClickListener {

	private EditText etShopname, etPerson, etProvince, etCity, etCounty, etDetailed;
	private Button btnSave;
	private RelativeLayout saveBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save);
		etShopname = (EditText) findViewById(R.id.et_save_shopname);
		etPerson = (EditText) findViewById(R.id.et_save_person);
		etProvince = (EditText) findViewById(R.id.et_save_province);
		etCity = (EditText) findViewById(R.id.et_save_city);
		etCounty = (EditText) findViewById(R.id.et_save_county);
		etDetailed = (EditText) findViewById(R.id.et_save_detailed);
		btnSave = (Button) findViewById(R.id.btn_save);
		saveBack = (RelativeLayout) findViewById(R.id.saveBack);

		// Extra keys must match the ones the calling screen puts; the first key is capitalised as
		// "Shopname" while the other five are lowercase.
		Intent intent = getIntent();
		etShopname.setText(intent.getStringExtra("Shopname"));
		etPerson.setText(intent.getStringExtra("person"));
		etProvince.setText(intent.getStringExtra("province"));
		etCity.setText(intent.getStringExtra("city"));
		etCounty.setText(intent.getStringExtra("county"));
		etDetailed.setText(intent.getStringExtra("detailed"));

		saveBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveBack:
			finish();
			break;
		case R.id.btn_save:
			xUtilsHttpPostSave();
			break;
		}
	}

	private void xUtilsHttpPostSave() {
		RequestParams params = new RequestParams();
		// The user id comes from the shared preferences with an empty-string default, so the
		// request is still sent when no id is stored.
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
		params.addBodyParameter("shopname", etShopname.getText().toString().trim());
		params.addBodyParameter("person", etPerson.getText().toString().trim());
		params.addBodyParameter("province", etProvince.getText().toString().trim());
		params.addBodyParameter("city", etCity.getText().toString().trim());
		params.addBodyParameter("county", etCounty.getText().toString().trim());
		params.addBodyParameter("detailed", etDetailed.getText().toString().trim());
		// send returns immediately; the outcome arrives later in onSuccess or onFailure, and the
		// edited fields stay as typed until then.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Business/update", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							// getInt throws JSONException when code is missing or not numeric,
							// which skips every branch below and lands in the catch.
							int code = jo.getInt("code");
							if (code == 0) {
								finish();
								Toast.makeText(SaveActivity.this, "修改成功", Toast.LENGTH_LONG).show();
							} else if (code == 188) {
								finish();
								startActivity(new Intent(SaveActivity.this, LoginActivity.class));
								Toast.makeText(SaveActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(SaveActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A reply that isn't valid JSON is only printed; no toast is shown and
							// the screen stays open.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// A transport failure prints the message and shows a generic failure
						// toast, and the activity stays open with the entered values.
						System.out.println(msg);
						Toast.makeText(SaveActivity.this, "修改失败", Toast.LENGTH_LONG).show();
					}
				});
	}
}
