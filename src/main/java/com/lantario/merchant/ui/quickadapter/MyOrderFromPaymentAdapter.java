/*
 * Lists orders awaiting payment using the same order bean as the completed list, showing time,
 * goods name, unit price, count, total and thumbnail without any delete action. Rows are recycled
 * through a ViewHolder kept in the view tag, and each bind overwrites the text fields from the
 * order at that position.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.AccomplishNetBean;
import com.lantario.merchant.utils.MyDiaLog;

import java.util.List;

public class MyOrderFromPaymentAdapter extends BaseAdapter {
    private List<AccomplishNetBean.AccomplishData> orders;
    private LayoutInflater inflater;

    public MyOrderFromPaymentAdapter(Context context, List<AccomplishNetBean.AccomplishData> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Declared after the constructor but assigned inside it; used to create the BitmapUtils for
     * each thumbnail.
     */
    private Context context;
    private MyDiaLog myDiaLog;

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the order, and getItemId below reports 0 for
        // every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag; recycled rows
        // reuse them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.itm_my_order_form_fragment_payment, null);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_my_order_form_payment_order_time);//订单时间
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_my_order_form_payment_goods_name);//商品名称
            holder.tvGoodsPriceAcount = (TextView) convertView.findViewById(R.id.tv_my_order_form_payment_money);//商品单价
            holder.tvGoodsCount = (TextView) convertView.findViewById(R.id.tv_my_order_form_payment_number);//商品数量
            holder.tvConsignee = (TextView) convertView.findViewById(R.id.tv_payment_consignee);
            holder.goodsThumb = (ImageView) convertView.findViewById(R.id.iv_my_order_form_payment_photo);
            holder.tvAllnumber = (TextView) convertView.findViewById(R.id.tv_my_order_form_payment_all_number);//共几件商品
            holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_my_order_form_payment_total);//商品总价
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvOrderTime.setText(orders.get(position).getOrdertime());
        holder.tvGoodsName.setText(orders.get(position).getGoods_name());
        holder.tvGoodsPriceAcount.setText("¥" + orders.get(position).getPromote_price() + "");
        //商品数量
        if (orders.get(position).getGoodscount() != null && !orders.get(position).getGoodscount().equals(" ") && !orders.get(position).getGoodscount().equals("")) {
            // Reached only for a count that is not null, empty or a single space, e.g. "2" gives
            // X2; otherwise the else branch hides the label.
            holder.tvGoodsCount.setText("X" + orders.get(position).getGoodscount());
        } else {
            holder.tvGoodsCount.setVisibility(View.GONE);
        }
        // The item total and sum come straight from the bean as strings, e.g. goodscount "2" and
        // total "30" give 共2件商品 and 合计：￥30.
        holder.tvAllnumber.setText("共" + orders.get(position).getGoodscount() + "件商品");
        holder.tvTotal.setText("合计：￥" + orders.get(position).getGoods_price_acount() + "");
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        // The thumbnail address is the host prefix plus the order's relative thumbnail path,
        // loaded by a BitmapUtils made for this bind.
        bitmapUtils.display(holder.goodsThumb, "http://www.merchant-shop.example" + orders.get(position).getGoods_thumb() + "");
        return convertView;
    }

    private class ViewHolder {
        TextView tvOrderTime;//订单时间
        TextView tvGoodsName;//商品名称
        TextView tvGoodsPriceAcount;//商品单价
        TextView tvGoodsCount;//商品数量
        ImageView goodsThumb;//图片
        TextView tvAllnumber;//总数量(商品数量)
        TextView tvTotal;//总金额(商品单价*商品数量)
        TextView tvConsignee;//收货人

    }
}
