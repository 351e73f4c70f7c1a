/*
 * Downloads a file from a URL on a background thread into the app's external files directory,
 * reporting percent progress and completion to a DownloadCallback. The worker thread posts
 * messages to a Handler, which calls the callback on the thread that created this object. download
 * may be called only once per instance, because it starts a single Thread object.
 * obtainAddressDownload builds the fixed APK address with a time-stamp query parameter.
 */
package com.lantario.merchant.version;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class DownLoadFile {
    private final static int PROGRESS_CHANGE = 1;
    private final static int FINISHED = 2;
    public static String ADDRESS_DOWNLOAD = "https://download.example/app1122.apk";
    DownloadCallback mCallback;
    Context mContext;
    String mPath;


    /**
     * Appends the current time, formatted with the pattern, as the v parameter, so calls made at
     * different times give different URLs.
     */
    public static String obtainAddressDownload(){
        Date mDate=new Date();
        SimpleDateFormat mSimpleDateFormat=new SimpleDateFormat("yyyyMMDDHHmmSS");
        String currentTime=mSimpleDateFormat.format(mDate);
       return ADDRESS_DOWNLOAD+"?v="+currentTime;
    }

    public DownLoadFile(Context context, String path, DownloadCallback callback) {
        mContext = context;
        mPath = path;
        mCallback = callback;
    }

    public void download() {
        mDownLoadThread.start();

    }

    /**
     * Created without a Looper argument, this Handler binds to the Looper of the creating thread,
     * so the object must be built on a thread that has one, such as the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGE:
                    mCallback.onProgressChange((Integer) msg.obj);
                    break;

                case FINISHED:
                    mCallback.onFinished((File) msg.obj);
                    break;
            }
        }
    };

    Thread mDownLoadThread = new Thread() {

        @Override
        public void run() {
            try {
                URL mUrl = new URL(mPath);
                HttpURLConnection mHttpURLConnection = (HttpURLConnection) mUrl
                        .openConnection();
                mHttpURLConnection.setConnectTimeout(5000);
                // Progress is total bytes divided by this length: with 2048 bytes, the first
                // 1024-byte read gives a progress of 50.
                float length = mHttpURLConnection.getContentLength();
                InputStream mInput = mHttpURLConnection.getInputStream();

                File file = new File(mContext.getExternalFilesDir(null),
                        System.currentTimeMillis() + "thcity.apk");
                FileOutputStream mFileOutputStream = new FileOutputStream(file);
                int len;
                BufferedInputStream bis = new BufferedInputStream(mInput);
                byte[] buffer = new byte[1024];
                float total = 0L;
                while ((len = bis.read(buffer)) != -1) {
                    mFileOutputStream.write(buffer, 0, len);
                    total += len;
                    int progress = (int) (total / length * 100);
                    android.os.Message msg = new android.os.Message();
                    msg.what = PROGRESS_CHANGE;
                    msg.obj = progress;
                    handler.sendMessage(msg);
                }
                mFileOutputStream.close();
                bis.close();
                mInput.close();

                android.os.Message msg1 = new android.os.Message();
                msg1.what = FINISHED;
                msg1.obj = file;
                handler.sendMessage(msg1);

            } catch (Exception e) {
                e.printStackTrace();
                // On any failure onFinished still runs, but it receives a null File, so callers
                // must check for null.
                handler.sendEmptyMessage(FINISHED);
            }
        }
    };

    public static interface DownloadCallback {
        void onProgressChange(int progress);

        public void onFinished(File file);
    }

}
