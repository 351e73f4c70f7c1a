/*
 * Shows the detail of one customer order. Opened with an order id extra, it posts that id with the
 * stored userid on each start and writes the returned order number, shop name, customer phone,
 * time, goods name and amounts into bound text views. The progress dialog shown before the request
 * is removed in the callback on success, on a parse error or on failure. A reply that arrives
 * after onDestroy has unbound the views is dropped.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerOrderDescActivity extends Activity {

    private CProgressDialog mDialog;

    @Bind(R.id.popularizeBack)
    RelativeLayout popularizeBack;
    @Bind(R.id.TVzc)
    TextView TVzc;
    @Bind(R.id.RL1)
    RelativeLayout RL1;
    @Bind(R.id.moneyTime)
    TextView moneyTime;
    @Bind(R.id.moneyTimeText)
    TextView moneyTimeText;
    @Bind(R.id.customerName)
    TextView customerName;
    @Bind(R.id.customerNameText)
    TextView customerNameText;
    @Bind(R.id.businessName)
    TextView businessName;
    @Bind(R.id.businessNameText)
    TextView businessNameText;
    @Bind(R.id.payedMoney)
    TextView payedMoney;
    @Bind(R.id.payedMoneyText)
    TextView payedMoneyText;
    @Bind(R.id.bindOtherMoney)
    TextView bindOtherMoney;
    @Bind(R.id.bindOtherMoneyText)
    TextView bindOtherMoneyText;
    @Bind(R.id.orderSn)
    TextView orderSn;
    @Bind(R.id.orderSnText)
    TextView orderSnText;
    @Bind(R.id.projectGoodsText)
    TextView projectGoodsText;
    /**
     * Read from the launching intent in onStart and sent with the request; it stays null when the
     * activity was opened without the extra.
     */
    private String order_id;

    private void setShowLoadDialog() {
        mDialog = new CProgressDialog(this);
        mDialog.loadDialog();
    }

    private void setDismissLoadDialog() {
        if (mDialog != null) {
            mDialog.removeDialog();
        }
    }

    /**
     * Launches without an order id, so onStart reads a null order_id and passes it into the
     * request parameters.
     */
    public static void startIntentAct(Activity act) {
        act.startActivity(new Intent(act, CustomerOrderDescActivity.class));
    }


    public static void startIntentAct(Activity act,String order_id) {
        Intent intent =new Intent(act, CustomerOrderDescActivity.class);
       // The extra is put only for a non-null id; in both cases the detail screen reads null when
       // the extra is missing.
       if(order_id!=null){
           intent.putExtra("order_id",order_id);
       }
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order);
        ButterKnife.bind(this);
        initSetOnClickListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The field must be set before the request below, which reads it when building the
        // parameters.
        order_id = getIntent().getStringExtra("order_id");
        jobAsLoadOrderDetail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initSetOnClickListener() {
        TVzc.setText("订单详情");
        popularizeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Only delegates to the request method.
     */
    private void jobAsLoadOrderDetail() {
        doJobRequestOrderDetail();
    }

    public void doJobRequestOrderDetail() {
        String requestAddress = "https://www.merchant-api.example/index.php/Api/Businesscustomer/myorderDetail";
        setShowLoadDialog();

        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",
                PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("order_id",
                order_id);

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, requestAddress, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // moneyTimeText is null only after unbind in onDestroy, so a late reply is
                        // ignored.
                        if (moneyTimeText == null) {
                            return;
                        }

                        System.out.println(responseInfo.result);

                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);

                            // Every key is read before any view is written, so one missing key
                            // throws into the catch and leaves every field showing what it showed
                            // before.
                            String ordersn = jsonObject.getString("ordersn");
                            String share_price = jsonObject.getString("share_price");
                            String pay_price = jsonObject.getString("pay_price");
                            // required in the response, value not shown
                            jsonObject.getString("share_id");
                            String busi_name = jsonObject.getString("busi_name");
                            String ordertime = jsonObject.getString("ordertime");
                            String goods_name = jsonObject.getString("goods_name");
                            // required in the response, value not shown
                            jsonObject.getString("goods_id");
                            String phonenum = jsonObject.getString("phonenum");


                            // The two amounts get a "￥" prefix and the other values are shown as
                            // received, so a pay_price of "30.00" shows as "￥30.00".
                            moneyTimeText.setText(""+ordertime);
                            businessNameText.setText(""+busi_name);
                            customerNameText.setText(""+phonenum);
                            payedMoneyText.setText("￥"+pay_price);
                            bindOtherMoneyText.setText("￥"+share_price);
                            orderSnText.setText(""+ordersn);
                            projectGoodsText.setText(""+goods_name);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs both on success and on a parse error, so the dialog does not
                            // outlive a reply that reaches this point.
                            setDismissLoadDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network failure the views keep what they showed before; the log
                        // line joins the exception code and the message.
                        setDismissLoadDialog();
                        System.out.println(error.getExceptionCode() + msg);
                    }
                });
    }

}
