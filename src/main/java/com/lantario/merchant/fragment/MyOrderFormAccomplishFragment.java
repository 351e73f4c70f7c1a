/*
 * Fetches the merchant's order list for state "4", shows it in a ListView and opens the order
 * detail screen when a row is tapped. Once the view exists and the fragment is visible, lazyLoad
 * starts a thread that issues the POST. The xUtils success callback hands the body to
 * doJobAsUiThread, which reads code and message on the UI thread. For code 0 the body is passed in
 * a message to MessageHandler, which parses it with Gson into the shared bean field and binds the
 * adapter. The click listener reads the order id and goods name from that same bean by row
 * position, and onDestroy drops any message still queued.
 */
package com.lantario.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.MyOrderFormActivity;
import com.lantario.merchant.activity.OrderinFormationActivity;
import com.lantario.merchant.db.entity.AccomplishNetBean;
import com.lantario.merchant.ui.quickadapter.MyOrderFromAccomplishAdapter;
import com.lantario.merchant.utils.PublicStaticData;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已完成中的FragMent
 * */
public class MyOrderFormAccomplishFragment extends MyFragment{

    /**
     * Set in onCreateView; lazyLoad does nothing until it is true.
     */
    private boolean isPrepared;
    private ListView listView;
    /**
     * Set to false on network failure and to true in the finally block once a response body has
     * been handled, whatever its code.
     */
    private boolean isObtainRemoteSuccess = false;
    private MessageHandler mHandler = null;
    private MyOrderFromAccomplishAdapter myOrderFromAccomplishAdapter;
    /**
     * Written by MessageHandler and read by the click listener. Rows appear only after an adapter
     * built from bean.getData() is set, so a tap finds bean filled.
     */
    private AccomplishNetBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_form_yi_wan_cheng, container, false);
        listView = (ListView) view.findViewById(R.id.LV_yi_wan_cheng);
        // Constructed on the main thread, so handleMessage later runs there too. The host activity
        // is held only weakly.
        mHandler = new MessageHandler(getActivity());
        listener();
        isPrepared = true;
        return view;
    }

    private void listener() {//ListView点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes bean.getData() directly because the adapter wraps that same
                // list; tapping row 0 opens the first order.
                String order_id = bean.getData().get(position).getOrder_id();
                Intent intent = new Intent(getActivity(),OrderinFormationActivity.class);
                intent.putExtra("order_id",order_id);
                intent.putExtra("goods_name",bean.getData().get(position).getGoods_name());
                startActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }else {
            // HttpPost is called on a background thread. The xUtils send is itself asynchronous,
            // so the callbacks arrive later.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpPost();
                }
            }).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void HttpPost() {
        //导入网络源数据用于数据填充
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid",""));
        // The state value selects which orders the server lists: "4" here, "1" in the payment tab.
        params.addBodyParameter("state","4");
        http.send(HttpRequest.HttpMethod.POST,"https://www.shop.example/index.php/Api/Business/business_order_list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                // The raw body is forwarded unparsed; every check on code happens in
                // doJobAsUiThread.
                MyOrderFormAccomplishFragment.this.doJobAsUiThread(responseInfo.result);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the loading dialog is closed and no list is bound.
                MyOrderFormAccomplishFragment.this.dismissLoadDialog();
                MyOrderFormAccomplishFragment.this.isObtainRemoteSuccess = false;
            }
        });
    }

    private void doJobAsUiThread(final String resultResponse) {

        // Skipped when the fragment is detached, so a late response is dropped.
        if (MyOrderFormAccomplishFragment.this.getActivity() != null)
            MyOrderFormAccomplishFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(resultResponse);
                        Integer code = json.getInt("code");
                        String message = json.getString("message");
                        // Parsing into the bean is deferred to MessageHandler, which is reached
                        // through a short-lived thread that queues a message carrying the body.
                        if (code == 0) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = mHandler.obtainMessage();
                                    msg.obj = resultResponse;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();

                        } else if (code == 188) {
                            // Code 188 closes the host activity, opens LoginActivity and shows the
                            // server message.
                            MyOrderFormAccomplishFragment.this.getActivity().finish();
                            Intent intent = new Intent(MyOrderFormAccomplishFragment.this.getActivity(), LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(MyOrderFormAccomplishFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyOrderFormAccomplishFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs for every code and for malformed JSON, so the dialog is dismissed
                        // whenever this runnable runs.
                        MyOrderFormAccomplishFragment.this.dismissLoadDialog();
                        MyOrderFormAccomplishFragment.this.isObtainRemoteSuccess = true;
                    }
                }
            });
    }

    private class MessageHandler extends Handler {
        private WeakReference<Context> weakReference;
        public MessageHandler(Context mContext) {
            weakReference = new WeakReference<Context>(mContext);
        }
        @Override
        public void handleMessage(Message msg) {
            // Binding happens only while the weakly held context is still a MyOrderFormActivity;
            // otherwise the message is ignored.
            if (weakReference.get() instanceof MyOrderFormActivity) {
                String resultResponse = (String) msg.obj;
                Gson gson = new Gson();
                bean = gson.fromJson(resultResponse, AccomplishNetBean.class);
                // A response without a data array leaves the list as it was.
                if (null != bean.getData()) {
                    myOrderFromAccomplishAdapter = new MyOrderFromAccomplishAdapter(getActivity(), bean.getData());
                    listView.setAdapter(myOrderFromAccomplishAdapter);
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes all pending messages and callbacks, so a response queued before
        // destruction is not bound to a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
    }

}
