/*
 * Shows the details of one completed order. onCreate binds the text views, wires the back button,
 * then posts the stored "userid" and the intent's "order_id" to the order-info endpoint and fills
 * the views from the reply. The views must be bound before HttpPost runs because its success
 * callback writes to them. The goods name comes from the intent's "goods_name" extra, while
 * prices, count, times, consignee, address and logistics come from the parsed
 * OrderinFormationNetBean.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.lantario.merchant.db.entity.OrderinFormationNetBean;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderinFormationActivity extends Activity {
    /**
     * 商品内容
     */
    private TextView tvOrderinFormationContent;
    /**
     * 商品的单价
     */
    private TextView tvOrderinFormationSingleMoney;
    /**
     * 商品的数量
     */
    private TextView tvOrderinFormationNumber;
    /**
     * 商品的总价格
     */
    private TextView tvOrderinFormationTotalMoney;
    /**
     * 创建订单的时间
     */
    private TextView tvOrderinFormationTime;
    /**
     * 用户付款的时间
     */
    private TextView tvOrderinFormationDate;
    /**
     * 用户留言
     */
    private TextView tvOrderinFormationMessage;
    /**
     * 收货人
     */
    private TextView tvOrderinFormationConsignee;
    /**
     * 收货人的电话
     */
    private TextView tvOrderinFormationTel;
    /**
     * 收货人的详细地址
     */
    private TextView tvOrderinFormationAddressContent;
    /**
     * 收货人的邮编
     */
    private TextView tvOrderinFormationZip;
    /**
     * 发货时间
     */
    private TextView tvOrderinShipmentsDate;
    /**
     * 关于发货，物流公司
     */
    private TextView tvOrderinLogistics;
    /**
     * 物流公司的快递编号
     */
    private TextView tvOrderinFormationLogisticsNum;
    /**
     * Kept as a field so the response callback can read the "goods_name" extra after the request
     * returns.
     */
    private Intent intent;
    private RelativeLayout orderinFormationBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderin_formation);
        // view() must run first: listener() uses orderinFormationBack and the request callback
        // writes to the text views it finds.
        view();
        listener();
        HttpPost();
    }

    /**
     * 点击事件的监听
     */
    private void listener() {
        orderinFormationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderinFormationActivity.this.finish();
            }
        });
    }

    /**
     * 初始化控件
     */
    private void view() {
        tvOrderinFormationContent = (TextView) findViewById(R.id.tv_orderin_formation_content);
        tvOrderinFormationSingleMoney = (TextView) findViewById(R.id.tv_orderin_formation_single_money);
        tvOrderinFormationNumber = (TextView) findViewById(R.id.tv_orderin_formation_number);
        tvOrderinFormationTotalMoney = (TextView) findViewById(R.id.tv_orderin_formation_total_money);
        tvOrderinFormationTime = (TextView) findViewById(R.id.tv_orderin_formation_tiame);
        tvOrderinFormationDate = (TextView) findViewById(R.id.tv_orderin_formation_date);
        tvOrderinFormationMessage = (TextView) findViewById(R.id.tv_orderin_formation_message);
        tvOrderinFormationConsignee = (TextView) findViewById(R.id.tv_orderin_formation_consignee);
        tvOrderinFormationTel = (TextView) findViewById(R.id.tv_orderin_formation_tel);
        tvOrderinFormationAddressContent = (TextView) findViewById(R.id.tv_orderin_formation_address_content);
        tvOrderinFormationZip = (TextView) findViewById(R.id.tv_orderin_formation_zip);
        tvOrderinShipmentsDate = (TextView) findViewById(R.id.tv_orderin_shipments_date);
        tvOrderinLogistics = (TextView) findViewById(R.id.tv_orderin_logistics);
        tvOrderinFormationLogisticsNum = (TextView) findViewById(R.id.tv_orderin_formation_logistics_num);
        orderinFormationBack = (RelativeLayout) findViewById(R.id.orderinFormationBack);
    }

    /**
     * 网络请求
     */
    private void HttpPost() {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        intent = getIntent();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid",""));
        // The order id comes only from the launching intent; nothing here checks that it is
        // present.
        params.addBodyParameter("order_id", intent.getStringExtra("order_id"));
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.merchant-api.example/index.php/Api/Business/complete_order_info",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("已完成订单信息=====" + responseInfo.result);
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            // Both code and message are read before branching; the message is
                            // shown only when code is not 0.
                            int code = object.getInt("code");
                            String message = object.getString("message");
                            if (code == 0) {
                                Gson gson = new Gson();
                                OrderinFormationNetBean bean = gson.fromJson(responseInfo.result, OrderinFormationNetBean.class);
                                // The goods name is taken from the intent, not from the server
                                // reply.
                                tvOrderinFormationContent.setText(intent.getStringExtra("goods_name"));
                                tvOrderinFormationSingleMoney.setText("单价：￥" + bean.getData().getGoods_price());
                                tvOrderinFormationNumber.setText("数量：" + bean.getData().getGoodscount());
                                tvOrderinFormationTotalMoney.setText("总价：￥" + bean.getData().getGoods_price_acount());

                                // The server sends the time as a string; Long.valueOf turns it
                                // into a number and Utils.formatData renders it with the given
                                // pattern.
                                String orderTime = Utils.formatData("yyyy-MM-dd HH:mm:ss", Long.valueOf(bean.getData().getOrdertime()));
                                tvOrderinFormationTime.setText(orderTime);

                                String payTime = Utils.formatData("yyyy-MM-dd HH:mm:ss", Long.valueOf(bean.getData().getPay_time()));
                                tvOrderinFormationDate.setText(payTime);


                                // A send time of exactly one space leaves the shipment date blank;
                                // any other value is parsed as a number and formatted like the
                                // order and pay times.
                                if (bean.getData().getSend_time().equals(" ")) {
                                    tvOrderinShipmentsDate.setText("");
                                } else {
                                    String sendTime = Utils.formatData("yyyy-MM-dd HH:mm:ss", Long.valueOf(bean.getData().getSend_time()));
                                    tvOrderinShipmentsDate.setText(sendTime);
                                }

                                tvOrderinFormationMessage.setText("用户留言：" + bean.getData().getMessage());
                                tvOrderinFormationConsignee.setText("收货人： " + bean.getData().getConsignee());

                                tvOrderinFormationTel.setText(bean.getData().getTel());
                                // Province, city, county and detailed address are joined directly,
                                // with no separator between them.
                                tvOrderinFormationAddressContent.setText(bean.getData().getProvince() + bean.getData().getCity() + bean.getData().getCounty() + bean.getData().getDetailed());
                                tvOrderinFormationZip.setText("邮编：" + bean.getData().getZip());

                                tvOrderinLogistics.setText(bean.getData().getLogistics());
                                // Each label is a fixed prefix followed by the raw server value,
                                // so a missing value shows as the text "null".
                                tvOrderinFormationLogisticsNum.setText("快递编号：" + bean.getData().getLogistics_num());
                            } else {
                                Toast.makeText(OrderinFormationActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                    }
                });
    }
}
