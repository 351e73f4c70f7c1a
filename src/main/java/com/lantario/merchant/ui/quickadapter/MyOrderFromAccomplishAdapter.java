/*
 * Lists completed orders with time, goods name, unit price, count, consignee, total and thumbnail,
 * and lets each row be deleted. Tapping the delete button builds a confirmation dialog, stores it
 * in the shared myDiaLog field and widens it to 90% of the screen. Confirming dismisses it and
 * calls RemoveHttpPost, which posts the stored user id and the order id. A response code of 0
 * removes the row at the bound position and refreshes the list, code 188 opens LoginActivity, and
 * the server message is toasted whenever the JSON parses.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.db.entity.AccomplishNetBean;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFromAccomplishAdapter extends BaseAdapter {
    private List<AccomplishNetBean.AccomplishData> orders;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Shared by every row: each delete tap overwrites it, and the dialog buttons read it when
     * pressed, which is after create has assigned it.
     */
    private MyDiaLog myDiaLog;

    public MyOrderFromAccomplishAdapter(Context context, List<AccomplishNetBean.AccomplishData> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.itm_my_order_form_fragment_accomplish, null);
            holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_my_order_form_accomplish_order_time);//订单时间
            holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_my_order_form_accomplish_goods_name);//商品名称
            holder.tvGoodsPriceAcount = (TextView) convertView.findViewById(R.id.tv_my_order_form_accomplish_money);//商品单价
            holder.tvGoodsCount = (TextView) convertView.findViewById(R.id.tv_my_order_form_accomplish_number);//商品数量
            holder.tvConsignee = (TextView) convertView.findViewById(R.id.tv_consignee);
            holder.goodsThumb = (ImageView) convertView.findViewById(R.id.iv_my_order_form_accomplish_photo);
            holder.tvAllnumber = (TextView) convertView.findViewById(R.id.tv_my_order_form_accomplish_all_number);//共几件商品
            holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_my_order_form_accomplish_total);//商品总价
            holder.btnAccomplishRemoveIndent = (Button) convertView.findViewById(R.id.btn_my_order_form_accomplish_remove_indent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvOrderTime.setText(orders.get(position).getOrdertime());
        holder.tvGoodsName.setText(orders.get(position).getGoods_name());
        holder.tvGoodsPriceAcount.setText("¥" + orders.get(position).getPromote_price() + "");
        holder.tvGoodsCount.setText("X" + orders.get(position).getGoodscount());
        // A consignee of exactly one space counts as absent and clears the label, which matters
        // because the view may be recycled from a row that had one; a null consignee would throw
        // here.
        if (!orders.get(position).getConsignee().equals(" ")) {
            holder.tvConsignee.setText("收货人：" + orders.get(position).getConsignee() + "");
        } else {
            holder.tvConsignee.setText("");
        }

        // The count text is reused for the item total line, e.g. goodscount "3" gives 共3件商品.
        holder.tvAllnumber.setText("共" + orders.get(position).getGoodscount() + "件商品");
        holder.tvTotal.setText("合计：￥" + orders.get(position).getGoods_price_acount() + "");
        // A new BitmapUtils is created per bind to load the thumbnail from the host prefix plus
        // the order's relative path.
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(holder.goodsThumb, "http://www.merchant-shop.example" + orders.get(position).getGoods_thumb() + "");
        // The listener is replaced on every bind so that a recycled button captures the current
        // position rather than the one it was first bound to.
        holder.btnAccomplishRemoveIndent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyDiaLog.Builder builder = new MyDiaLog.Builder(context);
                String message = orders.get(position).getGoods_name();
                StringBuffer builderTitle = new StringBuffer("确定删除");
                // Title and message split the confirmation text: a null, empty or single-space
                // name puts the question mark in the title; otherwise the title stays 确定删除 and the
                // message becomes the name followed by 吗？, e.g. the name "Wash" gives the message
                // "Wash吗？".
                if (message == null || message.equals("") || message.equals(" ")) {
                    builderTitle.append("吗？");
                }
                builder.setTitle(builderTitle.toString());
                if (message != null && !message.equals("")) {
                    builder.setMessage(orders.get(position).getGoods_name() + "吗？");
                }
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        myDiaLog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        myDiaLog.dismiss();
                        //连接网络删除
                        RemoveHttpPost(orders.get(position).getOrder_id(), position);
                    }
                });
                // create must run before show, and the window attributes can only be changed after
                // the dialog exists; assigning the field here also lets the button listeners
                // dismiss it.
                myDiaLog = builder.create();
                myDiaLog.show();

                //设置弹出框的宽
                WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display d = m.getDefaultDisplay();//为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p =
                        myDiaLog.getWindow().getAttributes();  //获取对话框当前的参数值
                // The width is 90% of the display width, truncated, e.g. 1080 px gives 972 px.
                p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕宽度的90%
                myDiaLog.getWindow().setAttributes(p);     //设置生效
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvOrderTime;//订单时间
        TextView tvGoodsName;//商品名称
        TextView tvGoodsPriceAcount;//商品单价
        TextView tvGoodsCount;//商品数量
        TextView tvConsignee;//收货人
        ImageView goodsThumb;//图片
        TextView tvAllnumber;//总数量(商品数量)
        TextView tvTotal;//总金额(商品单价*商品数量)
        Button btnAccomplishRemoveIndent;//删除订单

    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the order object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 删除已完成的订单网络接口
     */
    private void RemoveHttpPost(String id, final int position) {
        // Sends the user id saved in shared preferences, or an empty string when none is stored,
        // together with the order id as POST body parameters.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("order_id", id);

        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-shop.example" + "/index.php/Api/Business/order_del", params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);

                try {
                    // A missing code or message key throws JSONException, which is only printed,
                    // so neither the list nor a toast changes.
                    JSONObject json = new JSONObject(responseInfo.result);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if (code == 0) {
                        // Removes by the index captured at bind time, so the list must not have
                        // shifted since the row was bound.
                        orders.remove(position);
                        notifyDataSetChanged();
                    } else if (code == 188) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    // The message is shown for every parsed response, including codes other than 0
                    // and 188.
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On a transport failure nothing changes and no message is shown.
            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

}
