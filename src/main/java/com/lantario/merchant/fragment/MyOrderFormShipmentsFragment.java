/*
 * Loads an order list into a ListView when this tab is shown. onCreateView must run first, since
 * it sets listView, creates mHandler on the UI thread and marks isPrepared. lazyLoad then posts
 * userid and state "2" from a new thread. The success body goes to doJobAsUiThread, which reads
 * code and message on the UI thread. Code 0 hands the raw body, through another thread, to
 * MessageHandler, which parses it with Gson and installs a fresh adapter; 188 finishes the host
 * and opens LoginActivity; any other code shows the message as a toast.
 */
package com.lantario.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.lantario.merchant.ui.quickadapter.MyOrderFromShipmentsAdapter;
import com.lantario.merchant.utils.PublicStaticData;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单-发货列表页面
 */
public class MyOrderFormShipmentsFragment extends MyFragment {
    /**
     * Set to false when the request fails, and to true in the finally block of doJobAsUiThread, so
     * it is true after any response that reached the UI thread, whatever its code and whether it
     * parsed.
     */
    private boolean isObtainRemoteSuccess = false;
    private ListView listView;
    private MyOrderFromShipmentsAdapter myOrderFromShipmentsAdapter;
    private String getGoods_name;
    private boolean isPrepared;
    private String order_id;
    private AccomplishNetBean bean;
    /**
     * Null until onCreateView runs; because it is built there, on the UI thread, its handleMessage
     * also runs on the UI thread and may touch listView.
     */
    private MessageHandler mHandler = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_form_dai_fa_huo, container, false);
        listView = (ListView) view.findViewById(R.id.LV_dai_fa_huo);
        mHandler = new MessageHandler(getActivity());

        /**
         * 初始化完成 属性置为true
         */
        isPrepared = true;
        return view;
    }

    @Override
    public void lazyLoad() {
        // Skips the load until the view exists and the isVisible flag is set, so a call before
        // onCreateView does nothing.
        if (!isPrepared || !isVisible) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpPost();//网络请求数据
            }
        }).start();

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
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("state", "2");
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.merchant-service.example/index.php/Api/Business/business_order_list", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                doJobAsUiThread(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e("error", e.getMessage());
                dismissLoadDialog();
                isObtainRemoteSuccess = false;
            }
        });
    }

    /**
     * If the fragment is detached, getActivity() is null and the whole response is dropped: the
     * load dialog is not dismissed and isObtainRemoteSuccess is left unchanged.
     */
    private void doJobAsUiThread(final String resultResponse) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject json;
                    try {
                        json = new JSONObject(resultResponse);
                        // A missing or non-integer code, or a missing message, throws
                        // JSONException, which is only printed; the list stays as it was.
                        Integer code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0) {//成功返回标志
                            // Posting through mHandler routes the body back onto the UI thread,
                            // where MessageHandler does the Gson parse and sets the adapter.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = mHandler.obtainMessage();
                                    msg.obj = resultResponse;
                                    mHandler.sendMessage(msg);
                                }
                            }).start();
                        } else if (code == 188) {//跳转登录
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else {//返回错误
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs for every outcome here, including a parse failure, so the dialog is
                        // always dismissed once a response reaches the UI thread.
                        dismissLoadDialog();
                        isObtainRemoteSuccess = true;
                    }

                }
            });
        }
    }

    /**
     * Removing with a null token clears every pending message, so a list response queued just
     * before destruction never reaches handleMessage.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 避免 Handler 导致的内存泄漏
         */
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 避免 Handler 导致的内存泄漏
     */
    private class MessageHandler extends Handler {
        private WeakReference<Context> weakReference;

        public MessageHandler(Context mContext) {
            weakReference = new WeakReference<>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, get() returns null and instanceof is false, so
            // the message is ignored; the same happens when the host is any other activity.
            if (weakReference.get() instanceof MyOrderFormActivity) {
                String resultResponse = (String) msg.obj;
                Gson gson = new Gson();
                bean = gson.fromJson(resultResponse, AccomplishNetBean.class);
                // A response without data keeps whatever adapter the list already had; otherwise a
                // new adapter replaces it on each load.
                if (bean.getData() != null) {
                    myOrderFromShipmentsAdapter = new MyOrderFromShipmentsAdapter(getActivity(), bean.getData());
                    listView.setAdapter(myOrderFromShipmentsAdapter);
                }
            }
            super.handleMessage(msg);
        }
    }

}
