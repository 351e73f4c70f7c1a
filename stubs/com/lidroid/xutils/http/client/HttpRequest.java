// Stand-in for xUtils 2's HttpRequest, which can't be had here: only its method enum is used
// by the app, and only POST.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod {
        POST
    }
}
