/*
 * Shows the orders for the logged-in user and an optional mid taken from the launching intent.
 * onCreate binds the views, hides the customer-manager row and its divider, reads mid and wires
 * the back button. Each onStart creates a fresh list and POSTs userid and mid to the order-list
 * endpoint, with a loading dialog shown while it waits. The JSON array in the reply is mapped by
 * Gson into OrderListEntity items and given to AdapterCustomer. Each row shows one order, and
 * tapping a row opens CustomerOrderDescActivity with that order's id.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.manager.BasicAdapterManager;
import com.lantario.merchant.model_json.OrderListEntity;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerOrderListActivity extends Activity {

    @Bind(R.id.popularizeBack)
    RelativeLayout popularizeBack;
    @Bind(R.id.TVzc)
    TextView TVzc;
    @Bind(R.id.RL1)
    RelativeLayout RL1;
    @Bind(R.id.lv_popularizeList)
    ListView lvPopularizeList;
    @Bind(R.id.customManagerLinear)
    LinearLayout customManagerLinear;
    @Bind(R.id.customManagerLine)
    View customManagerLine;
    @Bind(R.id.SumMemberNumbers)
    TextView SumMemberNumbers;
    @Bind(R.id.SumIncomeNumUnit)
    TextView SumIncomeNumUnit;
    @Bind(R.id.customerTotalCount)
    RelativeLayout customerTotalCount;
    @Bind(R.id.SumIncome)
    TextView SumIncome;
    @Bind(R.id.SumBalanceUnit)
    TextView SumBalanceUnit;
    @Bind(R.id.SumBalanceNumber)
    TextView SumBalanceNumber;
    @Bind(R.id.SumIncomeLayout)
    RelativeLayout SumIncomeLayout;
    @Bind(R.id.SumBalance)
    TextView SumBalance;

    /**
     * A new dialog replaces this one on every show call, and dismiss acts only on the latest.
     */
    private CProgressDialog mDialog;
    private AdapterCustomer mAdapterCustomer;
    /**
     * This list is rebuilt before every request and the adapter is built on it.
     */
    private List<OrderListEntity> mOrderListEntitys;
    /**
     * Null when the launcher passed no mid, because startIntentAct adds the extra only when mid is
     * non-null.
     */
    private String mid;

    // method get-----into loading dialog
    private void setShowLoadDialog() {
        mDialog = new CProgressDialog(this);
        mDialog.loadDialog();
    }

    // method get-----dismiss loading dialog.
    private void setDismissLoadDialog() {
        // The null check lets dismiss run safely before any dialog has been shown.
        if (mDialog != null) {
            mDialog.removeDialog();
        }
    }

    /**
     * Starts this screen from act. A null mid is left out of the intent, so getStringExtra later
     * returns null.
     */
    public static void startIntentAct(Activity act, String mid) {
        Intent intent = new Intent(act, CustomerOrderListActivity.class);
        if (mid != null) {
            intent.putExtra("mid", mid);
        }
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_manager);
        ButterKnife.bind(this);
        // These two views are in the layout but are hidden on this screen.
        customManagerLinear.setVisibility(View.GONE);
        customManagerLine.setVisibility(View.GONE);
        mid = getIntent().getStringExtra("mid");
        initSetOnClickListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request is made in onStart, so it runs again each time the screen comes back into
        // view, for example after returning from an order's detail page.
        jobAsSetAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This nulls all bound views. Any HTTP callback still pending must check for that before
        // it touches them.
        ButterKnife.unbind(this);
    }

    private void initSetOnClickListener() {
        TVzc.setText("订单列表");
        popularizeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void jobAsSetAdapter() {
        // Starting from a new list means a repeated onStart does not add the same orders twice.
        mOrderListEntitys = new ArrayList<OrderListEntity>();
        doJobRequestOrders();
    }

    public void doJobRequestOrders() {
        String requestAddress = "https://www.merchant-api.example/index.php/Api/Businesscustomer/myorder";

        setShowLoadDialog();
        final RequestParams params = new RequestParams();
        params.addBodyParameter("userid",
                PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("mid", mid);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, requestAddress, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null view means ButterKnife.unbind has already run in onDestroy, so
                        // the reply is dropped.
                        if (lvPopularizeList == null) {
                            return;
                        }
                        System.out.println(responseInfo.result);

                        setDismissLoadDialog();
                        JSONArray jsonArray = null;
                        try {
                            // The body must be a top-level JSON array. For example, [{...},{...}]
                            // gives two entities. Any other shape throws a JSONException, which is
                            // printed, and no adapter is set.
                            jsonArray = new JSONArray(responseInfo.result);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJsonObj = jsonArray.optJSONObject(i);
                                // Gson fills OrderListEntity by matching JSON keys to its field
                                // names. Each element is turned back into a string for this.
                                OrderListEntity orderListEntity = new Gson().fromJson(
                                        mJsonObj.toString(), OrderListEntity.class);
                                mOrderListEntitys.add(orderListEntity);
                            }
                            mAdapterCustomer = new AdapterCustomer(CustomerOrderListActivity.this,
                                    mOrderListEntitys);
                            lvPopularizeList.setAdapter(mAdapterCustomer);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeded or threw, so the dialog is always
                            // dismissed on this path.
                            setDismissLoadDialog();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        setDismissLoadDialog();
                        // Only logs the error code and message. The list stays empty and the user
                        // sees no message.
                        System.out.println(error.getExceptionCode() + msg);
                    }
                });

    }

    /**
     * Binds each OrderListEntity to an item_my_order row. The base BasicAdapterManager supplies
     * the view holder and the data through getDataResource.
     */
    private class AdapterCustomer extends BasicAdapterManager<OrderListEntity> {

        /**
         * These fields are overwritten on every bind, so they only ever hold the widgets of the
         * row bound most recently.
         */
        private TextView timeText;
        private TextView textStoreNameOrder; // 店铺
        private TextView contentMoneyText;
        private TextView nameTitleText;

        public AdapterCustomer(Context context, List<OrderListEntity> resourceData) {
            super(context, resourceData);
        }

        @Override
        public int obtainItemLayout() {
            return R.layout.item_my_order;
        }

        @Override
        public void bindAdapterLayoutWidget(BasicAdapterManager.BasicViewHolder viewHolder, int position) {
            timeText = (TextView) viewHolder.getWidgetInViewHolder(R.id.timeText);
            textStoreNameOrder = (TextView) viewHolder
                    .getWidgetInViewHolder(R.id.textStoreNameOrder);
            contentMoneyText = (TextView) viewHolder.getWidgetInViewHolder(R.id.contentMoneyText);
            nameTitleText = (TextView) viewHolder.getWidgetInViewHolder(R.id.nameTitleText);

            timeText.setText(getDataResource().get(position).getOrdertime());
            nameTitleText.setText(getDataResource().get(position).getGoods_name());
            textStoreNameOrder.setText(getDataResource().get(position).getBusi_name());
            // Puts a yuan sign before the raw price string, so a pay_price of "12.50" shows as
            // "￥12.50".
            contentMoneyText.setText("￥" + getDataResource().get(position).getPay_price());

            // Copies position into a final local so the anonymous listener can capture it.
            final int indexAt = position;
            // The listener is replaced on every bind, so a reused row view opens the order it
            // currently shows.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read when the row is clicked, not when it is bound.
                    String order_id = getDataResource().get(indexAt).getId();
                    CustomerOrderDescActivity.startIntentAct(CustomerOrderListActivity.this,
                            order_id);
                }
            });

        }
    }
}
