// Stand-in for xUtils 2's HttpUtils, which can't be had here: each instance owns one Apache
// DefaultHttpClient (the app casts getHttpClient() to it and keeps its CookieStore), runs every
// request on a background thread and posts the answer to the main looper, whatever thread called send.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;

    // shared by all instances; daemon threads so a finished program is not held up
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });

    private final DefaultHttpClient client;

    public HttpUtils() {
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        schemes.register(new Scheme("https", 443, new TlsSocketFactory()));
        // a pooling manager: the app sends several requests at once through one instance
        client = new DefaultHttpClient(new PoolingClientConnectionManager(schemes));
        // the parameter names of CoreConnectionPNames (that class also sits, older, in android-all)
        client.getParams().setIntParameter("http.connection.timeout", TIMEOUT_MS);
        client.getParams().setIntParameter("http.socket.timeout", TIMEOUT_MS);
    }

    public HttpClient getHttpClient() {
        return client;
    }

    /** Uses the given cookies for later requests; null keeps the client's own store. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        if (cookieStore != null) {
            client.setCookieStore(cookieStore);
        }
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /** POST (the only method the app uses) of the params as a UTF-8 url-encoded form. */
    public <T> void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        EXECUTOR.execute(() -> {
            try {
                HttpPost post = new HttpPost(url);
                if (params != null) {
                    post.setEntity(params.getEntity());
                }
                HttpResponse response = client.execute(post);
                int code = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                String body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
                if (code >= 300) {
                    String reason = response.getStatusLine().getReasonPhrase();
                    fail(callBack, code, reason == null || reason.isEmpty() ? "HTTP " + code : reason);
                } else {
                    succeed(callBack, body);
                }
            } catch (IOException | RuntimeException e) {
                fail(callBack, 0, e.getMessage() != null ? e.getMessage() : e.toString());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void succeed(final RequestCallBack<T> callBack, String body) {
        // whatever T the caller chose, the result is the body text
        final ResponseInfo<T> info = new ResponseInfo<>((T) body);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(info));
    }

    private static void fail(final RequestCallBack<?> callBack, int code, final String msg) {
        final HttpException error = new HttpException(code, msg);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure(error, msg));
    }

    /**
     * https through the JDK's default TLS (its trust store, host name checked in the handshake).
     * httpclient's own SSLSocketFactory can't be used: android-all carries an older class of that
     * name, which wins on the class path and does not fit httpclient 4.5.
     */
    private static final class TlsSocketFactory implements SchemeLayeredSocketFactory {
        private final SSLSocketFactory tls = (SSLSocketFactory) SSLSocketFactory.getDefault();

        @Override
        public Socket createSocket(HttpParams params) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local,
                                    HttpParams params) throws IOException {
            Socket plain = socket != null ? socket : new Socket();
            if (local != null) {
                plain.bind(local);
            }
            plain.connect(remote, params.getIntParameter("http.connection.timeout", 0));
            plain.setSoTimeout(params.getIntParameter("http.socket.timeout", 0));
            return createLayeredSocket(plain, remote.getHostString(), remote.getPort(), params);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params)
                throws IOException {
            SSLSocket secure = (SSLSocket) tls.createSocket(socket, target, port, true);
            SSLParameters parameters = secure.getSSLParameters();
            parameters.setEndpointIdentificationAlgorithm("HTTPS");
            secure.setSSLParameters(parameters);
            secure.startHandshake();
            return secure;
        }

        @Override
        public boolean isSecure(Socket socket) {
            return socket instanceof SSLSocket;
        }
    }
}
