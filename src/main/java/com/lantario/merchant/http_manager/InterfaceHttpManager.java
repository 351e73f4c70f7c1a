/*
 * Declares how callers obtain a sender: optManager binds request parameters, and optionally an
 * HTTP method, and returns an object whose sendHttpRequest fires the request; HttpApiRequest keeps
 * full endpoint URLs.
 */
package com.lantario.merchant.http_manager;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public interface InterfaceHttpManager {
    RequestHttpAPI.InterfaceAsSendRequestHttp optManager(RequestParams params);

    RequestHttpAPI.InterfaceAsSendRequestHttp optManager(RequestParams params, HttpRequest.HttpMethod httpMethod);

    /**
     * 接口的地址
     */
    class HttpApiRequest {

        // HTTP请求的地址之修改绑定手机号
        public static final String RequestAddressOfModifyPhone = "https://www.merchant-service.example/index.php/Api/Businesscustomer/updatephone";
        // HTTP请求的地址之客服电话
        public static final String RequestAddressOfServicePhone = "https://www.merchant-service.example/index.php/Api/Businesscustomer/nowphone";


    }
}
