/*
 * Sends one xUtils request with a fixed method and parameter set. The constructor picks the
 * method, setParams stores the parameters, and sendHttpRequest prefixes relative paths with the
 * API base before calling HttpUtils.send.
 */
package com.lantario.merchant.http_manager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class RequestHttpManager implements RequestHttpAPI.InterfaceAsSendRequestHttp {
    private HttpUtils http;
    private RequestParams params;
    private HttpRequest.HttpMethod httpMethod;

    protected RequestHttpManager setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    public RequestHttpManager(HttpRequest.HttpMethod httpMethod) {
        if (httpMethod == null) {
            this.httpMethod = HttpRequest.HttpMethod.POST;
        } else {
            this.httpMethod = httpMethod;
        }
        this.http = new HttpUtils();
    }

    @Override
    public void sendHttpRequest(String requestUrl, RequestCallBack<String> callBack) {
        StringBuffer buffer = new StringBuffer();
        if (!isHttpRequestAddress(requestUrl)) {
            // No slash is inserted, so a relative path must start with one:
            // "/Businesscustomer/nowphone" becomes the base followed by
            // "/Businesscustomer/nowphone".
            requestUrl = buffer.append("https://www.merchant-service.example/index.php/Api").append(requestUrl).toString();
        }
        this.http.send(httpMethod, requestUrl, params, callBack);
    }


    public boolean isHttpRequestAddress(String addressUrl) {
        // The check is case-sensitive and requestUrl must be non-null; anything not starting with
        // the lowercase schemes counts as relative and gets the base prefix.
        if (addressUrl.startsWith("http://") || addressUrl.startsWith("https://")) {
            return true;
        }
        return false;
    }

}
