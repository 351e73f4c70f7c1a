/*
 * Screen for editing one existing service item, identified by the "goodsId" intent extra. onCreate
 * shows a progress dialog and sends two asynchronous POST requests. One loads the service types
 * into the spinner and preselects the row whose name equals the "typeName" extra. The other loads
 * the item's name, description, prices and price-display flag into the form, then closes the
 * dialog. Save checks the form and posts the edited values. Every response is handled the same
 * way: code 0 is success, code 188 closes the screen and opens LoginActivity, and any other code
 * shows the server's message.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.GetChangeService;
import com.lantario.merchant.db.entity.ServiceSpinnerBean;
import com.lantario.merchant.ui.quickadapter.BaseAdapterChangeServiceSpinnerItem;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeServiceItemActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds the item name; it is filled from the server and must be non-empty before a save is
	 * sent.
	 */
	private TextView changeServiceName;// 服务名称
	private TextView changeServicePorjcetItem;
	/**
	 * Goods description, sent as goods_desc; a save is refused if it is longer than 25 characters.
	 */
	private TextView changeServiceContent;// 服务详情
	/**
	 * Promotion price, loaded from promote_price and sent back under the same key.
	 */
	private EditText changeServiceMoney;// 服务项目的金额
	/**
	 * Original price, loaded from shop_price and sent back under the same key; save does not check
	 * whether it is empty.
	 */
	private EditText changeServiceOriginalCost;
	private Button changeServiceSave;// 保存按钮
	private RelativeLayout changeServiceItemBack;// 返回键
	/**
	 * Category name from the intent, compared with each type's cat_name to find the spinner row to
	 * preselect.
	 */
	private String typeName;
	/**
	 * Item id from the intent, sent as goods_id by both the load request and the save request.
	 */
	private String goodsId;
	private String reChangeServicePorjcetItem;
	private String reChangeServiceContent;
	private String reChangeServiceName;
	private String reChangeServiceMoney;
	private String reChangeServiceOriginalCost;
	private Spinner typeSpinner;// 定义spinner
	private BaseAdapterChangeServiceSpinnerItem spinnerAdapter;
	private RelativeLayout spinnerLayout;
	/**
	 * Set only by the spinner listener when type changes are allowed; the save request does not
	 * include it.
	 */
	private String selectedCatId;// 选中的服务类型id
	private String reNewServiceNameItem;// 新服务项
	private String cashPercent;
	private CheckBox isDisplay;
	private ToggleButton toggleButtonIsShow;
	private CProgressDialog mDialog;
	/**
	 * Starts false. While it stays false, tapping the spinner layout or selecting a spinner row
	 * only shows a toast saying the service type cannot be changed.
	 */
	private boolean isAllowClickable = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_service_item);

		// The dialog stays up until the item-details request returns, on either success or
		// failure; the type request does not close it.
		mDialog = new CProgressDialog(this);
		mDialog.loadDialog();

		typeName = getIntent().getStringExtra("typeName");
		goodsId = getIntent().getStringExtra("goodsId");

		System.out.println("==========" + goodsId);

		try {
			// Sent before the views are looked up below. Its callback uses typeSpinner, so it
			// depends on the response being delivered after onCreate has assigned that field.
			getTypes();
		} catch (Exception e) {
			e.printStackTrace();
		}

		spinnerLayout = (RelativeLayout) findViewById(R.id.spinnerLayout);
		spinnerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAllowClickable) {
					if (spinnerAdapter != null) {
						spinnerAdapter.notifyDataSetInvalidated();
					}
				} else {
					Toast.makeText(ChangeServiceItemActivity.this, "服务类型不允许更改", Toast.LENGTH_SHORT).show();
				}
			}
		});

			changeServiceName = (TextView) findViewById(R.id.changeServiceName);
			changeServiceContent = (TextView) findViewById(R.id.changeServiceContent);
			changeServiceOriginalCost = (EditText) findViewById(R.id.changeServiceOriginalCost);
			changeServiceMoney = (EditText) findViewById(R.id.changeServiceMoney);
			changeServiceSave = (Button) findViewById(R.id.changeServiceSave);
			changeServiceItemBack = (RelativeLayout) findViewById(R.id.changeServiceItemBack);
			typeSpinner = (Spinner) findViewById(R.id.ChangeServiceSpinnerItem);

			isDisplay = (CheckBox) findViewById(R.id.changeService_isDisplay);
			// Default checked state until the loaded is_oldprice value sets both controls.
			isDisplay.setChecked(true);

			toggleButtonIsShow = (ToggleButton) findViewById(R.id.toggleButtonIsShow);
			toggleButtonIsShow.setChecked(true);


		try {
			// Sent after the views are assigned, because its callbacks write straight into these
			// fields and close mDialog.
			xUtilsHttpPostRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		changeServiceItemBack.setOnClickListener(this);
		changeServiceSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changeServiceItemBack:
			finish();
			break;

		case R.id.changeServiceSave:

			// Name and promotion price must both be non-empty; either one blank shows a toast and
			// sends nothing.
			if(changeServiceName.getText().toString().equals("")||changeServiceMoney.getText().toString().equals("")){
				Toast.makeText(ChangeServiceItemActivity.this, "将服务填写完整", Toast.LENGTH_SHORT).show();
				break;
			}
			// The limit is counted in characters: a 25-character description passes and a
			// 26-character one is refused.
			if(changeServiceContent.getText().toString().length()>25){
				Toast.makeText(ChangeServiceItemActivity.this, "请输入小于25个字的商品详情", Toast.LENGTH_SHORT).show();
				break;
			}

			try {
				xUtilsHttpPostSave();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the stored userid (an empty string if none is saved) to fetch the service types. On
	 * code 0 it builds the spinner adapter from the returned list.
	 */
	public void getTypes() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid" , ""));
		HttpUtils http = new HttpUtils();
		// 发送请求。如果服务器端接收的方法是GET方法，则使用HttpMethod.GET,
		// 如果后台接收的方法是POST方法，则使用HttpMethod.POST
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/BusinessServe/type_select", params,
				new RequestCallBack<Object>() {

					// 成功请求
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						System.out.println("responseInfo.result-------->"
								+ responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result + "");
							if (jo.getInt("code") == 0) {
								Gson gson = new Gson();
								final ServiceSpinnerBean bean = gson.fromJson(
										responseInfo.result + "", ServiceSpinnerBean.class);
								// Stays -1 when no type name matches. For names ["A","B","C"] and
								// typeName "B", the loop stops at i = 1.
								int positionSelect = -1;
								for(int i = 0 ; i<bean.getData().size();i++) {
									// If typeName is null, equals throws here, the catch below
									// absorbs it, and the spinner gets no adapter.
									if(typeName.equals(bean.getData().get(i).getCat_name())){
										positionSelect = i;
										break;
									}
								}
								spinnerAdapter = new BaseAdapterChangeServiceSpinnerItem(ChangeServiceItemActivity.this,
										bean.getData());

								// The adapter gets the same index as the spinner so it can mark
								// the preselected row itself.
								spinnerAdapter.setSelectPosition(positionSelect , BaseAdapterChangeServiceSpinnerItem.TypeResource.ChangeType);
								typeSpinner.setAdapter(spinnerAdapter);
								typeSpinner.setSelection(positionSelect, true);
								typeSpinner.setEnabled(true);
								typeSpinner
										.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
											@Override
											public void onItemSelected(
													AdapterView<?> parent, View view,
													int position, long id) {

												if(!isAllowClickable){
													Toast.makeText(ChangeServiceItemActivity.this, "服务类型不允许更改", Toast.LENGTH_SHORT).show();
												}else{
												// Records the chosen row's name, id and cash
												// percent, read from the same list the adapter was
												// built from.
												reNewServiceNameItem=bean.getData().get(position).getCat_name();
												selectedCatId=bean.getData().get(position).getCat_id();
												cashPercent=bean.getData().get(position).getCash_percent();
												if (selectedCatId.equals("110")) {

												}}
											}

											@Override
											public void onNothingSelected(
													AdapterView<?> parent) {

											}
										});

							} else if (jo.getInt("code") == 188) {
								// Code 188 closes this screen, opens the login screen and shows
								// the server's message.
								finish();
								Intent intent = new Intent(ChangeServiceItemActivity.this,
										LoginActivity.class);
								startActivity(intent);
								Toast.makeText(ChangeServiceItemActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ChangeServiceItemActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// 请求失败
					@Override
					public void onFailure(HttpException e, String msg) {
						System.out.print(msg + "");
					}
				});
	}

	/**
	 * Posts userid and goods_id to load the item's current values. It fills the form on code 0,
	 * and on every path it closes the progress dialog.
	 */
	public void xUtilsHttpPostRequest() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				PublicStaticData.SHARED_PREFERENCES.getString("userid" , ""));
		params.addBodyParameter("goods_id", this.goodsId);
		HttpUtils http = new HttpUtils();
		// 发送请求。如果服务器端接收的方法是GET方法，则使用HttpMethod.GET,
		// 如果后台接收的方法是POST方法，则使用HttpMethod.POST
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/BusinessServe/up", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						System.out.println(msg);
						mDialog.removeDialog();
						Toast.makeText(ChangeServiceItemActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Gson gson = new Gson();
						// Unlike the other two requests, the body is parsed directly with Gson,
						// not through JSONObject first.
						GetChangeService bean = gson.fromJson(responseInfo.result,GetChangeService.class);
						if (bean.getCode() == 0) {
							changeServiceName.setText(bean.getData().getGoods_name());
							changeServiceContent.setText(bean.getData().getGoods_desc());
							changeServiceOriginalCost.setText(bean.getData().getShop_price());
							changeServiceMoney.setText(bean.getData().getPromote_price());
							// Only "1" checks both controls; any other value unchecks both.
							if(bean.getData().getIs_oldprice().equals("1")){
								isDisplay.setChecked(true);
								toggleButtonIsShow.setChecked(true);
							}else{
								isDisplay.setChecked(false);
								toggleButtonIsShow.setChecked(false);
							}
						} else if (bean.getCode() == 188) {
							finish();
							Intent intent = new Intent(ChangeServiceItemActivity.this,
									LoginActivity.class);
							startActivity(intent);
							Toast.makeText(ChangeServiceItemActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ChangeServiceItemActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
						}
						// Reached after every code branch, so the dialog closes even when the
						// screen is finishing or an error toast is shown.
						mDialog.removeDialog();
					}
				});
	}

	/**
	 * Sends the form's current text plus the price-display flag to the update endpoint. Only a
	 * code 0 reply closes the screen with a success toast.
	 */
	public void xUtilsHttpPostSave() throws Exception {
		String isOldPrice = null;
		// The flag comes from the toggle button alone: checked sends "1" and unchecked sends "2".
		// The CheckBox isDisplay is not read.
		if(toggleButtonIsShow.isChecked()){
			isOldPrice = "1";
		}else{
			isOldPrice = "2";
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid" , ""));
		params.addBodyParameter("goods_id", this.goodsId);
		params.addBodyParameter("goods_name", changeServiceName.getText().toString());
		params.addBodyParameter("goods_desc", changeServiceContent.getText().toString());
		params.addBodyParameter("shop_price", changeServiceOriginalCost.getText().toString());
		params.addBodyParameter("promote_price", changeServiceMoney.getText().toString());
		params.addBodyParameter("is_oldprice", isOldPrice);
		System.out.println("========="+isOldPrice);
		HttpUtils http = new HttpUtils();
		// 发送请求。如果服务器端接收的方法是GET方法，则使用HttpMethod.GET,
		// 如果后台接收的方法是POST方法，则使用HttpMethod.POST
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/BusinessServe/update", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						System.out.println(msg);
						// A transport failure leaves the screen open with the user's edits, so the
						// save can be tried again.
						Toast.makeText(ChangeServiceItemActivity.this, "修改失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							// Success closes the editor before the toast; the toast still shows
							// because it is built with this activity as its context.
							if (jo.getInt("code") == 0) {
								finish();
								Toast.makeText(ChangeServiceItemActivity.this, "修改成功", Toast.LENGTH_LONG).show();
							} else if (jo.getInt("code") == 188) {
								finish();
								Intent intent = new Intent(ChangeServiceItemActivity.this,LoginActivity.class);
								startActivity(intent);
								Toast.makeText(ChangeServiceItemActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(ChangeServiceItemActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
