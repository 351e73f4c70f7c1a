// Stand-in for xUtils 2's ResponseInfo, which can't be had here: carries the response body.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    /** The response body text, whatever T the callback declared. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
