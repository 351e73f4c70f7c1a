/*
 * Fetches the merchant's order list for state "1" and shows it in a ListView. lazyLoad runs only
 * after onCreateView has found the list and the fragment is visible, and it starts a thread that
 * issues the POST. The success callback passes the body to doJobAsUiThread, which checks code and
 * message on the UI thread. For code 0 the body travels in a message to MessageHandler, which
 * parses it with Gson and binds a new adapter. onDestroy clears any message still queued.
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
import com.lantario.merchant.db.entity.AccomplishNetBean;
import com.lantario.merchant.ui.quickadapter.MyOrderFromPaymentAdapter;
import com.lantario.merchant.utils.PublicStaticData;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付款中的FragMent
 * */

public class MyOrderFormPaymentFragment extends MyFragment{


    /**
     * Set in onCreateView; until then lazyLoad returns without sending a request.
     */
    private boolean isPrepared;

    private ListView listView;

    /**
     * Set to false on network failure and to true in the finally block after any response body is
     * handled.
     */
    private boolean isObtainRemoteSuccess = false;
    private MessageHandler mHandler = null;

    private List<AccomplishNetBean.AccomplishData> listMyOrderFrom;
    private MyOrderFromPaymentAdapter myOrderFromPaymentAdapter ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_form_dai_fu_kuan,container,false);
        listView = (ListView) view.findViewById(R.id.LV_dai_fu_kuan);
        // Created on the main thread, so handleMessage runs there and may touch listView. Only a
        // weak reference to the activity is kept.
        mHandler = new MessageHandler(getActivity());
        isPrepared = true;
        return view;
    }


    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            // HttpPost is called on a new thread, and the xUtils callbacks then arrive
            // asynchronously.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpPost();
                }
            }).start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
        // The state value "1" picks this tab's orders from the same endpoint that the completed
        // tab calls with "4".
        params.addBodyParameter("state","1");
        http.send(HttpRequest.HttpMethod.POST,"https://www.shop.example/index.php/Api/Business/business_order_list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                // The body is handed over unparsed; code and message are read in doJobAsUiThread.
                MyOrderFormPaymentFragment.this.doJobAsUiThread(responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the loading dialog is closed and the list keeps whatever adapter it
                // had.
                MyOrderFormPaymentFragment.this.dismissLoadDialog();
                MyOrderFormPaymentFragment.this.isObtainRemoteSuccess = false;
            }
        });
    }

    private void doJobAsUiThread(final String resultResponse) {

        // Skipped when the fragment is no longer attached, so a late response changes nothing.
        if (MyOrderFormPaymentFragment.this.getActivity() != null)
            MyOrderFormPaymentFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(resultResponse);
                        Integer code = json.getInt("code");
                        String message = json.getString("message");
                        // For code 0 the body is queued to MessageHandler from a short-lived
                        // thread, and the Gson parse and adapter binding happen there.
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
                            // Code 188 finishes the host activity, starts LoginActivity and shows
                            // the server message.
                            MyOrderFormPaymentFragment.this.getActivity().finish();
                            Intent intent = new Intent(MyOrderFormPaymentFragment.this.getActivity(), LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(MyOrderFormPaymentFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyOrderFormPaymentFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Reached for every code and for malformed JSON, after the branch above
                        // has run.
                        MyOrderFormPaymentFragment.this.dismissLoadDialog();//结束加载动画
                        MyOrderFormPaymentFragment.this.isObtainRemoteSuccess = true;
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
            // Acts only while the weakly held context is still a MyOrderFormActivity; otherwise
            // the body is discarded.
            if (weakReference.get() instanceof MyOrderFormActivity) {
                String resultResponse = (String) msg.obj;
                Gson gson = new Gson();
                AccomplishNetBean bean = gson.fromJson(resultResponse, AccomplishNetBean.class);
                // A missing data array leaves the current adapter in place; otherwise a new
                // adapter replaces it.
                if (null != bean.getData()) {
                    myOrderFromPaymentAdapter = new MyOrderFromPaymentAdapter(getActivity(), bean.getData());
                    listView.setAdapter(myOrderFromPaymentAdapter);
                }
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending message, so a queued body is not bound after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
