/*
 * Shows a popup that lists the current user's bank cards and writes the index of the tapped row
 * into a TextView supplied by the caller. The constructor first starts an asynchronous POST for
 * the list. It then inflates the layout, wires item clicks, hands the add-card and cancel views to
 * the caller's click listener, and configures the window. When the server answers with code 0 and
 * a non-empty data list, the callback builds the adapter and attaches it to the list view;
 * otherwise it shows a toast. A touch released above the top of the personal_selectSex view closes
 * the popup.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.lantario.merchant.uploadpic.adapter.BaseAdapterBankcardList;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankcardPopupWindow extends PopupWindow {

	private ImageView btn_cancel;
	private RelativeLayout addNewBankcard;
	private ListView bankcardList;

	private View mMenuView;
	private Activity activity;
	private BaseAdapterBankcardList baseAdapterBankcardList;
	private int myPosition = 123;
	/**
	 * Holds the index of the last tapped row as a decimal string; for example, tapping the third
	 * row gives "2", which is then copied into container.
	 */
	private String selectedPosition;
	/**
	 * This view belongs to the caller and receives the selected index; this popup only writes to
	 * it.
	 */
	private TextView container;


	public SelectBankcardPopupWindow(Activity context, View.OnClickListener itemsOnClick, TextView container) {
		super(context);
		activity = context;
		this.container = container;
		// The request returns at once, and the list is filled later in onSuccess. That callback
		// writes to bankcardList, which is assigned further down in this constructor.
		try {
			httpPostBankcardList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 导入布局
		mMenuView = inflater.inflate(R.layout.select_bankcard_popupwindow, null);
		// 增加新的银行卡
		addNewBankcard = (RelativeLayout) mMenuView.findViewById(R.id.rl_add_new_bankcard);
		// 银行卡列表
		bankcardList = (ListView) mMenuView.findViewById(R.id.select_bankcard_bankcardlist);
		bankcardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 把选择的银行卡位置写入容器
				selectedPosition = String.valueOf(position);
				System.out.println("=======1234======" + selectedPosition);

				// The index is a position in the adapter's list, so "0" means the first card the
				// server returned.
				container.setText(selectedPosition);
				System.out.println("=======123======" + container.getText());

				dismiss();
			}
		});
		// 取消按钮
		btn_cancel = (ImageView) mMenuView.findViewById(R.id.select_bankcard_cancel);
		// 设置按钮监听
		addNewBankcard.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);

		// 设置内容视图
		this.setContentView(mMenuView);
		// 设置宽度
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗口可获取焦点
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.DiaLog);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置背景颜色
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The event's y is measured in mMenuView's coordinates, and getTop is measured
				// from the view's parent. With a top of 300px, a release at y=120 dismisses the
				// popup and a release at y=450 does not.
				int height = mMenuView.findViewById(R.id.personal_selectSex).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, whether or not
				// the touch closed the popup.
				return true;
			}
		});

	}

	/**
	 * 网络请求获取银行卡列表
	 * 
	 * @throws Exception
	 */
	public void httpPostBankcardList() throws Exception {
		RequestParams params = new RequestParams();
		// The user id is read from shared preferences; if none is stored, an empty string is sent.
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-shop.example/index.php/Api/Business/bank_show",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("银行卡列表===");
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							int code = json.getInt("code");
							// Only code 0 counts as success; any other code shows the server's
							// message field in a long toast.
							if (code == 0) {

								Gson gson = new Gson();
								BankcardList bean = gson.fromJson(responseInfo.result, BankcardList.class);

								// An empty data array leaves the list view without an adapter and
								// only shows a toast.
								if (bean.getData().size() <= 0) {
									Toast.makeText(activity, "没有数据", Toast.LENGTH_SHORT).show();
								} else {
									// Each successful response builds a new adapter rather than
									// updating an existing one.
									baseAdapterBankcardList = new BaseAdapterBankcardList(activity, bean.getData());
									bankcardList.setAdapter(baseAdapterBankcardList);
									baseAdapterBankcardList.notifyDataSetChanged();
								}

							} else {
								Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
					}
				});
	}
}
