// Stand-in for xUtils 2's RequestCallBack, which can't be had here: HttpUtils calls one of these
// on the main looper when a request ends.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is never null: the reason phrase of a status >= 300, or the I/O error's message. */
    public abstract void onFailure(HttpException error, String msg);
}
