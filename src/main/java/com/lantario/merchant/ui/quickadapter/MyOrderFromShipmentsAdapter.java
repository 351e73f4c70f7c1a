/*
 * Binds each shipped order in a list to a row showing its time, goods name, promote price,
 * quantity, consignee, thumbnail and total. getView inflates a row only when no recycled view is
 * supplied and caches its child views in a ViewHolder stored as the view's tag. Each row's button
 * opens SendOderinFormationActivity for that row's order.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.SendOderinFormationActivity;
import com.lantario.merchant.db.entity.AccomplishNetBean;
import com.lantario.merchant.utils.MyDiaLog;

import java.util.List;

public class MyOrderFromShipmentsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list is stored as given, so getCount and every bind read whatever it holds at
	 * that moment.
	 */
	private List<AccomplishNetBean.AccomplishData>orders;
	private MyDiaLog myDiaLog;

	public MyOrderFromShipmentsAdapter(Context context,
			List<AccomplishNetBean.AccomplishData> orders) {
		this.context = context;
		this.orders = orders;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return orders.size();
	}

	/**
	 * Returns the boxed position itself, not the order at that position.
	 */
	public Object getItem(int i) {
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {

		ViewHolder holder = null;
		// Lookups run once per inflated row; a recycled view gets its holder back from the tag
		// instead.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(
					R.layout.itm_my_order_form_fragment_shipments, null);
			holder.tvOrderTime = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_order_time);
			holder.tvGoodsName = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_goods_name);
			holder.tvGoodsPriceAcount = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_money);
			holder.tvGoodsCount = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_number);
			holder.tvConsignee = (TextView) view
					.findViewById(R.id.tv_shipments_consignee);
			holder.goodsThumb = (ImageView) view
					.findViewById(R.id.iv_my_order_form_shipments_photo);
			holder.tvAllnumber = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_all_number);
			holder.tvTotal = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_total);
			holder.btnShipmentsExamine = (Button) view
					.findViewById(R.id.btn_my_order_form_shipments_examine);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}
		// Every field is set again on each call, because a recycled view still shows the previous
		// row's values.
		holder.tvOrderTime.setText(orders.get(position).getOrdertime());

		holder.tvGoodsName
				.setText(orders.get(position).getGoods_name());
		// A yen sign is prefixed to the promote price, e.g. 12.50 shows as "¥12.50"; the total
		// line below uses the full-width yen sign instead.
		holder.tvGoodsPriceAcount.setText("\u00a5"
				+ orders.get(position).getPromote_price());

		holder.tvGoodsCount.setText("X"
				+ orders.get(position).getGoodscount());

		holder.tvConsignee.setText("收货人：" + orders.get(position).getConsignee());

		// A new BitmapUtils is created per bind; the image URL is a fixed host joined with the
		// order's relative thumbnail path.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.goodsThumb, "http://www.merchant-shop.example"
				+ orders.get(position).getGoods_thumb());
		holder.tvAllnumber.setText("共"+ orders.get(position).getGoodscount()+"件商品");
		holder.tvTotal.setText("合计：\uffe5"+orders.get(position).getGoods_price_acount());
		// The listener is replaced on every bind so that its click uses this row's position, not
		// the position the recycled view was first built for.
		holder.btnShipmentsExamine
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// The receiving activity gets the order id and goods name as extras under
						// the keys "order_id" and "goods_name".
						Intent i = new Intent(context, SendOderinFormationActivity.class);
						i.putExtra("order_id",orders.get(position).getOrder_id());
						i.putExtra("goods_name",orders.get(position).getGoods_name());
						context.startActivity(i);
					}
				});

		return view;
	}

	private class ViewHolder {
		TextView tvOrderTime, tvGoodsName, tvGoodsPriceAcount, tvGoodsCount,tvConsignee,
				tvAllnumber,tvTotal;
		Button btnShipmentsExamine;
		ImageView goodsThumb;
	}
}
