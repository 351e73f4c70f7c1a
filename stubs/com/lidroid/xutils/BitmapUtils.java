// Stand-in for xUtils 2's BitmapUtils, which can't be had here: display() shows the loading image,
// fetches the URL's bytes off the main thread, decodes them and sets the picture on the main looper
// (the load-failed image when that fails). No caching.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    private static final int TIMEOUT_MS = 15000;

    // the URL each view was last asked to show (main thread only): a recycled list row
    // must not get the picture of its previous position
    private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public void display(final ImageView view, final String url) {
        WANTED.put(view, url);
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        final int failedImage = loadFailedImage;
        HttpUtils.EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] bytes = fetch(url);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            } catch (IOException | RuntimeException ignored) {
                // shown as a failed load below
            }
            final Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (WANTED.get(view) != url) { // asked for another picture since
                    return;
                }
                WANTED.remove(view);
                if (result != null) {
                    view.setImageBitmap(result);
                } else if (failedImage != 0) {
                    view.setImageResource(failedImage);
                }
            });
        });
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() >= 300) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    out.write(chunk, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
