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

/**
 * Binds shipment order rows; each row's button opens the send-order screen for that order.
 */
public class MyOrderFromShipmentsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AccomplishNetBean.AccomplishData>date;
	private MyDiaLog myDiaLog;

	public MyOrderFromShipmentsAdapter(Context context,
			List<AccomplishNetBean.AccomplishData> date) {
		this.context = context;
		this.date = date;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return date.size();
	}

	public Object getItem(int i) {
		// Returns the position itself, not the row's data object.
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View view, ViewGroup viewGroup) {

		ViewHolder hodler = null;
		final AccomplishNetBean.AccomplishData data = date.get(position);
		if (view == null) {
			hodler = new ViewHolder();
			view = inflater.inflate(
					R.layout.itm_my_order_form_fragment_shipments, null);
			hodler.tvOrderTime = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_order_time);
			hodler.tvGoodsName = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_goods_name);
			hodler.tvGoodsPriceAcount = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_money);
			hodler.tvGoodsCount = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_number);
			hodler.tvConsiGnee = (TextView) view
					.findViewById(R.id.tv_shipments_consignee);
			hodler.goodsThumb = (ImageView) view
					.findViewById(R.id.iv_my_order_form_shipments_photo);
			hodler.tvAllnumber = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_all_number);
			hodler.tvTotal = (TextView) view
					.findViewById(R.id.tv_my_order_form_shipments_total);
			hodler.btnAccomplishRemoveIndent = (Button) view
					.findViewById(R.id.btn_my_order_form_shipments_examine);
			view.setTag(hodler);
		} else {
			hodler = (ViewHolder) view.getTag();

		}
		hodler.tvOrderTime.setText(date.get(position).getOrdertime());

		hodler.tvGoodsName
				.setText(date.get(position).getGoods_name());
		hodler.tvGoodsPriceAcount.setText("\u00a5"
				+ date.get(position).getPromote_price());

		hodler.tvGoodsCount.setText("X"
				+ date.get(position).getGoodscount());

		hodler.tvConsiGnee.setText("收货人：" + date.get(position).getConsignee());

		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// The thumbnail field is a path appended to the fixed host.
		bitmapUtils.display(hodler.goodsThumb, "http://www.merchant-shop.example"
				+ date.get(position).getGoods_thumb());
		hodler.tvAllnumber.setText("共"+ date.get(position).getGoodscount()+"件商品");
		hodler.tvTotal.setText("合计：\uffe5"+date.get(position).getGoods_price_acount());
		// The listener is set on every bind so a recycled row opens the order at its current
		// position, not the one it was first built for.
		hodler.btnAccomplishRemoveIndent
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						Intent i = new Intent(context, SendOderinFormationActivity.class);
						// The target activity reads these two extras by these keys.
						i.putExtra("order_id",date.get(position).getOrder_id());
						i.putExtra("goods_name",date.get(position).getGoods_name());
						context.startActivity(i);
					}
				});

		return view;
	}

	private class ViewHolder {
		TextView tvOrderTime, tvGoodsName, tvGoodsPriceAcount, tvGoodsCount,tvConsiGnee,
				tvAllnumber,tvTotal;
		Button btnAccomplishRemoveIndent;
		ImageView goodsThumb;
	}
}
