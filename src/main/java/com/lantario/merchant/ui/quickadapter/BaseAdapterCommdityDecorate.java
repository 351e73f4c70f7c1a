/*
 * Shows one row per goods entry in commdityList, with its brand, goods name, promoted price,
 * evaluation count and sold count, plus a remove button and an edit button. goodsIdList runs in
 * step with commdityList, so the id at index i belongs to the row at index i. Remove opens a
 * confirmation dialog. Its confirm button calls deleteGoodsPost, which posts the id and, once the
 * server answers code 0, drops the row from both lists and redraws. Edit starts
 * ModificationGoodsActivity with the row's id as the "goods_id" extra.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.lantario.merchant.activity.ModificationGoodsActivity;
import com.lantario.merchant.common.HttpURL;
import com.lantario.merchant.db.entity.DeleteBean;
import com.lantario.merchant.db.entity.ShowDataBean;
import com.lantario.merchant.utils.MyDiaLog;

import java.util.List;

public class BaseAdapterCommdityDecorate extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Rows to display. The constructor keeps the caller's list itself, so removals made in
	 * deleteGoodsPost also change the caller's list.
	 */
	private List<ShowDataBean.ShowData> commdityList;
	/**
	 * Ids that parallel commdityList. getView indexes this list with the same position, so
	 * whenever it is non-empty it needs at least as many entries as commdityList.
	 */
	private List<String> goodsIdList;
	/**
	 * Holds the most recently created confirmation dialog so that its buttons can dismiss it.
	 */
	private MyDiaLog myDiaLog;
	/**
	 * Id of the row being bound. When goodsIdList is null or empty it keeps whatever it last held,
	 * which is null before any row is bound.
	 */
	private String goodsId;

	public BaseAdapterCommdityDecorate(Context context, List<ShowDataBean.ShowData> commdityList,List<String> goodsIdList ) {
		this.context = context;
		this.commdityList = commdityList;
		this.goodsIdList = goodsIdList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return commdityList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(goodsIdList!=null&&goodsIdList.size()>0){
			goodsId=goodsIdList.get(position);
		}
		// Views are inflated and listeners attached only for a new row. Recycled rows reuse both,
		// so the listeners must read their row from the button tags set below rather than from
		// this call's position.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.commodity_decorate_item, null);
			holder.ivCommdityImage=(ImageView) convertView.findViewById(R.id.iv_commdity_decorate_image);
			holder.tvCommdityName=(TextView) convertView.findViewById(R.id.tv_commdity_decorate_name);
			holder.tvCommdityMoney=(TextView) convertView.findViewById(R.id.tv_commdity_decorate_money);
			holder.tvCommdityStandard=(TextView) convertView.findViewById(R.id.tv_commdity_decorate_standard);
			holder.tvCommdityEvaluate=(TextView) convertView.findViewById(R.id.tv_commdity_decorate_evaluate);
			holder.tvCommditySellNumber=(TextView) convertView.findViewById(R.id.tv_commdity_decorate_sell_number);
			holder.btnRemove=(Button) convertView.findViewById(R.id.btn_commdity_decorate_remove);
			holder.btnRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the position stored on the button at its latest bind. This shadows the
					// getView parameter, which would no longer match once the view is recycled for
					// another row.
					final int position = (Integer) v.getTag();
					MyDiaLog.Builder builder = new MyDiaLog.Builder(context);
					// The message is the brand and goods name separated by a space, followed by a
					// question suffix.
					builder.setTitle("确定删除").setMessage(commdityList.get(position).getBrand_name()+" "+commdityList.get(position).getGoods_name()+"吗？").setNegativeButton(
							"取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									myDiaLog.dismiss();
								}
							}).setPositiveButton(
							"确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The row leaves the list only once the server confirms the
									// delete (see deleteGoodsPost).
									myDiaLog.dismiss();
									try {
										deleteGoodsPost(position);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					myDiaLog = builder.create();
					myDiaLog.show();
					// The size is applied after show() and is 500 by 300 in WindowManager pixel
					// units.
					WindowManager.LayoutParams params = myDiaLog.getWindow().getAttributes();
					params.width = 500;
					params.height = 300;
					myDiaLog.getWindow().setAttributes(params);
				}
			});
			holder.btnModification=(Button) convertView.findViewById(R.id.btn_commdity_decorate_modification);
			holder.btnModification.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,ModificationGoodsActivity.class);
					intent.putExtra("goods_id",(String) v.getTag());
					context.startActivity(intent);
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Re-tagging on every bind keeps the shared listeners pointing at the row now on screen.
		// For example, a view first bound at position 2 and recycled for position 9 deletes row 9.
		holder.btnRemove.setTag(position);
		holder.btnModification.setTag(goodsId);
		// For example, a sellnum of 12 shows 已售12件.
		holder.tvCommditySellNumber.setText("已售"+commdityList.get(position).getSellnum()+"件");
		holder.tvCommdityEvaluate.setText(commdityList.get(position).getEvaluation_count()+"条评价");
		holder.tvCommdityStandard.setText(commdityList.get(position).getGoods_name());
		holder.tvCommdityMoney.setText(commdityList.get(position).getPromote_price());
		holder.tvCommdityName.setText(commdityList.get(position).getBrand_name());

		return convertView;
	}

	/**
	 * Posts the id of the row at position as "goods_id" using the cookies in HttpURL.cookieStore.
	 * The result arrives asynchronously; the row and its id leave both lists only when the server
	 * answers code 0, and a network failure is toasted.
	 */
	public void deleteGoodsPost(int position) throws Exception {
		// The row and id are captured now because the reply arrives later, when positions may have
		// shifted. Removing by object and by value still hits this entry. If ids are duplicated,
		// List.remove takes the first equal string.
		final ShowDataBean.ShowData row = commdityList.get(position);
		final String goodsId = goodsIdList.get(position);
		RequestParams params = new RequestParams();
		params.addBodyParameter("goods_id",goodsId);
		HttpUtils http = new HttpUtils();
		// Attaches the cookies held in the shared HttpURL.cookieStore to this request.
		http.configCookieStore(HttpURL.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop-backend.example/index.php/Api/BusinessGoods/goods_del", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				Gson gson = new Gson();
				DeleteBean dBean = gson.fromJson(responseInfo.result, DeleteBean.class);
				// Only code 0 counts as a completed delete. Any other code just toasts the
				// server's message and leaves both lists as they were.
				if (dBean.getCode() == 0) {
					Toast.makeText(context,dBean.getMessage(), Toast.LENGTH_SHORT).show();
					commdityList.remove(row);
					goodsIdList.remove(goodsId);
					// Redraws so that getCount and every position reflect the shortened lists.
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, dBean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				System.out.println(e.getExceptionCode() + "," + s);
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated view instead of on every
	 * bind.
	 */
	class ViewHolder{
		private ImageView ivCommdityImage;
		private TextView tvCommdityName;
		private TextView tvCommdityMoney;
		private TextView tvCommdityStandard;
		private TextView tvCommdityEvaluate;
		private TextView tvCommditySellNumber;
		private Button btnRemove;
		private Button btnModification;
	}

	public interface Callback {
		void click(View v);
	}
}
