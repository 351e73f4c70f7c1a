/*
 * Implements InterfaceHttpManager by building a new RequestHttpManager on each optManager call,
 * keeping it in a field and returning it so the caller can chain sendHttpRequest.
 */
package com.lantario.merchant.http_manager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class RequestHttpAPI implements InterfaceHttpManager {
    /**
     * 请求管理器
     */
    RequestHttpManager mRequestHttpManager;

    @Override
    public InterfaceAsSendRequestHttp optManager(RequestParams params) {
        //HttpMethod默认为HttpMethod.Post
        mRequestHttpManager = new RequestHttpManager(null).setParams(params);
        // Each call replaces mRequestHttpManager, so the field only holds the most recent manager;
        // earlier returned ones still work with their own params.
        return mRequestHttpManager;
    }

    @Override
    public InterfaceAsSendRequestHttp optManager(RequestParams params, HttpRequest.HttpMethod httpMethod) {
        // A null httpMethod here also ends up as POST, through the constructor.
        mRequestHttpManager = new RequestHttpManager(httpMethod).setParams(params);
        return mRequestHttpManager;
    }

    public interface InterfaceAsSendRequestHttp {
        /**
         * 发送http请求
         *
         * @param requestUrl http地址
         * @param callBack   回调
         */
        void sendHttpRequest(String requestUrl, RequestCallBack<String> callBack);
    }
}
