/*
 * Shows the merchant's saved bank cards and hands the chosen card back to the screen that opened
 * this one. onCreate shows a progress dialog and wires the views. onStart then fetches the list
 * each time the screen becomes visible, and the reply builds a BaseAdapterBankCard for the
 * ListView. Picking a card, through either the ListView or the adapter's own listener, puts its
 * number, type, bank name and id into an intent. That intent is set as the result with
 * ResponseActivityCode before finishing. The add link instead opens AddBankCardActivity and closes
 * this screen without a result.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.lantario.merchant.ui.quickadapter.BaseAdapterBankCard;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *银行卡管理列表
 *@Package: com.lantario.merchant.activity
 */

public class BankCardActivity extends Activity implements View.OnClickListener{

	/**
	 * Result code passed to setResult together with the chosen card's extras.
	 */
	public static final int ResponseActivityCode = 280;
	private TextView textViewAdd_bank_card;
	private RelativeLayout bankcardBack;
	private ListView listView;
	private BaseAdapterBankCard baseAdapterBankCard;
	private CProgressDialog mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card);
		mDialog = new CProgressDialog(BankCardActivity.this);
		// The dialog is opened only here, but it is removed after every list reply, including the
		// refetches made by later onStart calls.
		mDialog.loadDialog();
		view();
		listener();
		// listView must be assigned here because the request begins in onStart, which runs after
		// onCreate, and the reply sets the adapter on it.
		listView = (ListView) findViewById(R.id.lv_bankCardList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter field stays null until a non-empty list has loaded; before then the
				// ListView has no adapter and so no items to click.
				if(baseAdapterBankCard.getCount()>0){
					Intent intent = new Intent(BankCardActivity.this,WithdrawActivity.class);
					intent.putExtra("bankCardNumber", ((BankcardList.BankcardListData) baseAdapterBankCard.getItem(position)).getBanknum());
					intent.putExtra("bankCardType", ((BankcardList.BankcardListData) baseAdapterBankCard.getItem(position)).getBanktype());
					intent.putExtra("bankCardName", ((BankcardList.BankcardListData) baseAdapterBankCard.getItem(position)).getBankname());
					intent.putExtra("bankCardId", ((BankcardList.BankcardListData) baseAdapterBankCard.getItem(position)).getId());
					setResult(ResponseActivityCode, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Fetching in onStart rather than onCreate refreshes the cards whenever the user comes
			// back to this screen.
			xutilsHttpPostBankcard();//银行卡列表
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void view() {
		textViewAdd_bank_card = (TextView) findViewById(R.id.tv_add_bank_card);
		bankcardBack = (RelativeLayout) findViewById(R.id.bankcardBack);
	}

	private void listener() {
		textViewAdd_bank_card.setOnClickListener(this);
		bankcardBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bankcardBack:
			finish();
			break;
		case R.id.tv_add_bank_card:
			Intent intent = new Intent(BankCardActivity.this, AddBankCardActivity.class);
			startActivity(intent);
			// Finishing here ends the screen without calling setResult, so the opener gets the
			// default cancelled result rather than a card.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 银行卡列表
	 * @throws Exception
     */
	public void xutilsHttpPostBankcard() throws Exception{
		RequestParams params = new RequestParams();
		// A missing user id is sent as an empty string because of the empty default.
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));//user ID
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.merchant-api.example/index.php/Api/Business/bank_show",
				params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("银行卡列表===");
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							if(json.getInt("code")==0){
								Gson gson = new Gson();
								BankcardList bean =  gson.fromJson(responseInfo.result, BankcardList.class);
								// An empty list only shows a toast and leaves in place any adapter
								// set by an earlier fetch.
								if (bean.getData().size() == 0) {
									Toast.makeText(BankCardActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
								} else {
									baseAdapterBankCard = new BaseAdapterBankCard(BankCardActivity.this,bean.getData());
									// Same card hand-off as the ListView listener in onCreate, for
									// clicks reported through the adapter's own listener.
									baseAdapterBankCard.setOnItemAdapterClickListener(new BaseAdapterBankCard.OnItemAdapterClickListener() {
										@Override
										public void onItemAdapterClick(int position, View v) {
											if(baseAdapterBankCard.getCount()>0){
												Intent intent = new Intent(BankCardActivity.this,WithdrawActivity.class);
												intent.putExtra("bankCardNumber", ((BankcardList.BankcardListData) baseAdapterBankCard.getItem(position)).getBanknum());
												intent.putExtra("bankCardType", ((BankcardList.BankcardListData) baseAdapterBankCard.getItem(position)).getBanktype());
												intent.putExtra("bankCardName", ((BankcardList.BankcardListData) baseAdapterBankCard.getItem(position)).getBankname());
												intent.putExtra("bankCardId", ((BankcardList.BankcardListData) baseAdapterBankCard.getItem(position)).getId());
												setResult(ResponseActivityCode, intent);
												finish();
											}
										}
									});
									listView.setAdapter(baseAdapterBankCard);
									baseAdapterBankCard.notifyDataSetChanged();
								}
								// The dialog is dismissed on both the empty and the filled branch.
								mDialog.removeDialog();
							}else{
								// A nonzero code only dismisses the dialog; no message is shown.
								mDialog.removeDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
						mDialog.removeDialog();
						Toast.makeText(BankCardActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Public wrapper around finish, so code that holds this activity can close it.
	 */
	public void mFinish(){
		finish();
	}
}
