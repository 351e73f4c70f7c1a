// Stand-in for xUtils 2's RequestParams, which can't be had here: the body parameters of a form,
// in the order added (repeated names stay repeated, a null value is sent empty).
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<NameValuePair> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value == null ? "" : value));
    }

    /** The UTF-8 url-encoded form HttpUtils posts. */
    public HttpEntity getEntity() {
        return new UrlEncodedFormEntity(bodyParams, StandardCharsets.UTF_8);
    }
}
