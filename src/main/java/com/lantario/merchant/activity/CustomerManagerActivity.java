/*
 * Shows a merchant's customers: a header with a member count and a balance total, and a list of
 * customers, each of which opens that customer's order list when tapped. onCreate binds the views
 * and posts the totals request once, while onStart posts the customer list request every time the
 * screen becomes visible, so the list is rebuilt after returning from a customer's orders. Both
 * requests send the stored userid, parse the reply in xUtils callbacks and share one progress
 * dialog field. The callbacks stop early when ButterKnife has already nulled the views in
 * onDestroy.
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.manager.BasicAdapterManager;
import com.lantario.merchant.model_json.BusinessCuatomer;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.CircleImage.CircularImage;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerManagerActivity extends Activity {


    @Bind(R.id.popularizeBack)
    RelativeLayout popularizeBack;
    @Bind(R.id.TVzc)
    TextView TVzc;
    @Bind(R.id.RL1)
    RelativeLayout RL1;
    @Bind(R.id.lv_popularizeList)
    ListView lvPopularizeList;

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
    @Bind(R.id.customManagerLinear)
    LinearLayout customManagerLinear;
    @Bind(R.id.customManagerLine)
    View customManagerLine;
    /**
     * Replaced with a fresh list on each successful customer reply; the adapter is built over this
     * list.
     */
    private List<BusinessCuatomer> customers;
    private AdapterManagerCustomer mAdapterManager;

    /**
     * Shared by both requests: setShowLoadDialog overwrites it with a new dialog, and
     * setDismissLoadDialog removes whichever dialog was stored last.
     */
    private CProgressDialog mDialog;

    private void setShowLoadDialog() {
        mDialog = new CProgressDialog(this);
        mDialog.loadDialog();
    }

    /**
     * The null check covers a dismiss that runs before any dialog has been created.
     */
    private void setDismissLoadDialog() {
        if (mDialog != null) {
            mDialog.removeDialog();
        }
    }


    /**
     * Static launcher that passes no extras, because the screen reads the userid from shared
     * preferences.
     */
    public static void startIntentAct(Activity act) {
        act.startActivity(new Intent(act, CustomerManagerActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_manager);
        ButterKnife.bind(this);
        // Totals are fetched only here, so unlike the list in onStart they are not refreshed when
        // the screen is shown again.
        doJobRequestSumData();
        initSetOnClickListener();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, showing the loading dialog and rebuilding the adapter each time.
        doJobRequestCustomer();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields; pending request callbacks test those fields for null and
        // return before touching any view.
        ButterKnife.unbind(this);
    }

    /**
     * Row adapter over BusinessCuatomer items: the base class inflates item_customer and hands
     * each row's holder to bindAdapterLayoutWidget. The widget fields hold only the widgets of the
     * row bound last.
     */
    private class AdapterManagerCustomer extends BasicAdapterManager<BusinessCuatomer> {
        private CircularImage headMemberImg;
        private TextView memberNameText;
        private TextView memberIncomeText;
        private TextView memberVipNum;

        public AdapterManagerCustomer(Context context, List<BusinessCuatomer> resourceData) {
            super(context, resourceData);
        }

        @Override
        public int obtainItemLayout() {
            return R.layout.item_customer;
        }

        @Override
        public void bindAdapterLayoutWidget(BasicViewHolder viewHolder, final int position) {
            headMemberImg = (CircularImage) viewHolder.getWidgetInViewHolder(R.id.headMember);
            memberNameText = (TextView) viewHolder.getWidgetInViewHolder(R.id.memberNameText);
            memberIncomeText = (TextView) viewHolder.getWidgetInViewHolder(R.id.memberIncomeText);
            memberVipNum = (TextView) viewHolder.getWidgetInViewHolder(R.id.memberVipNum);
            Glide.with(CustomerManagerActivity.this).load("" + getDataResource().get(position).getHead()).into(headMemberImg);
            memberNameText.setText(getDataResource().get(position).getPhonenum());
            // A missing or empty money value shows as "￥0.00"; otherwise the raw string gets the
            // prefix, so "12.5" becomes "￥12.5".
            if (getDataResource().get(position).getMoney() != null && !getDataResource().get(position).getMoney().equals("")) {
                memberIncomeText.setText("￥" + getDataResource().get(position).getMoney());
            } else {
                memberIncomeText.setText("￥0.00");
            }
            // The level is appended as it is, so level 3 reads "VIP3".
            memberVipNum.setText("VIP" + getDataResource().get(position).getLevel());
            // A new listener is attached on each bind and captures this row's position, so a tap
            // opens the order list for the customer id at that position.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mid = getDataResource().get(position).getId();
                    CustomerOrderListActivity.startIntentAct(CustomerManagerActivity.this, mid);
                }
            });
        }
    }

    private void initSetOnClickListener() {
        TVzc.setText("我的客户列表");
        popularizeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Builds a new adapter over the current customers list on each call, replacing any earlier
     * adapter instead of updating it.
     */
    private void jobAsSetAdapter() {
        mAdapterManager = new AdapterManagerCustomer(this, customers);
        lvPopularizeList.setAdapter(mAdapterManager);
    }


    public void doJobRequestCustomer() {
        String requestAddress = "https://www.merchant-api.example/index.php/Api/Businesscustomer/mycustomer";
        setShowLoadDialog();

        RequestParams params = new RequestParams();
        // If the userid preference is absent, an empty string is sent.
        params.addBodyParameter("userid",
                PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, requestAddress, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // lvPopularizeList is null only after unbind, so a reply that arrives
                        // after the screen is destroyed is dropped here.
                        if (lvPopularizeList == null) {
                            return;
                        }

                        System.out.println(responseInfo.result);

                        try {
                            // The reply must be a JSON array. A parse error goes to the catch and
                            // leaves the previous adapter in place, and the finally removes the
                            // dialog in both cases.
                            JSONArray jsonArray = new JSONArray(responseInfo.result);
                            customers = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject mJsonObj = jsonArray.optJSONObject(i);

                                // Each array element is serialised back to text and mapped by Gson
                                // onto the BusinessCuatomer field names.
                                BusinessCuatomer customer = new Gson().fromJson(
                                        mJsonObj.toString(), BusinessCuatomer.class);

                                customers.add(customer);
                            }

                            jobAsSetAdapter();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            setDismissLoadDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a network failure the list stays as it was and only the dialog is
                        // removed; the log line joins the exception code and the message.
                        setDismissLoadDialog();
                        System.out.println(error.getExceptionCode() + msg);
                    }
                });
    }


    private void doJobRequestSumData() {
        String requestAddress = "https://www.merchant-api.example/index.php/Api/Businesscustomer/countMember";

        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",
                PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, requestAddress, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // SumMemberNumbers is null only after unbind, so a late reply is ignored.
                        if (SumMemberNumbers == null) {
                            return;
                        }
                        System.out.println(responseInfo.result);

                        try {
                            // The reply must be an object with both "count" and "sum". getString
                            // throws if either key is missing, and then nothing is shown.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String count = jsonObject.getString("count");
                            String sum = jsonObject.getString("sum");

                            SumMemberNumbers.setText(count);
                            // An empty or single-space sum shows "￥0.0"; otherwise the value gets
                            // the prefix, so "250" becomes "￥250".
                            if (sum == null || sum.equals("") || sum.equals(" ")) {
                                SumBalanceNumber.setText("￥0.0");

                            } else {
                                SumBalanceNumber.setText("￥" + sum);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // This request creates no dialog of its own, so the call acts on
                            // whatever dialog mDialog currently holds.
                            setDismissLoadDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        setDismissLoadDialog();
                        System.out.println(error.getExceptionCode() + msg);
                    }
                });
    }
}
