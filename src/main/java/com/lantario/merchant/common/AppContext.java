/*
 * Application subclass that keeps a static reference to itself and sets up app-wide services in
 * onCreate: the default uncaught exception handler, JPush, and the shared preferences stored in
 * PublicStaticData. The update flow runs in a fixed order. versionUpdateCheck waits two seconds
 * and then posts to the update endpoint. On code 0 it stores the download address in DownLoadFile
 * and calls showVersionUpdateDialog. That method compares the server number against the version
 * field. Confirming downloads directly through versionUpdateDownloadApk, or hands off to
 * HomePageActivity for permissions, and the finished file is installed only after its signature
 * check passes.
 */
package com.lantario.merchant.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.HomePageActivity;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.version.DownLoadFile;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AppContext extends Application {
    public static String headerImgAddress = "";
    /**
     * Assigned by the constructor, so it holds whichever instance was constructed most recently.
     */
    private static AppContext app;
    private View parentView;

    /**
     * Set to true once a reply with code 0 has been parsed, so later versionUpdateCheck calls on
     * this object do nothing; a failed request or bad JSON before that point leaves it false, so
     * the next call tries again.
     */
    private boolean isTipUpdateAuto = false;
    public static final boolean isOpenAsMode = false;

    public AppContext() {
        super();
        app = this;
    }

    /**
     * Returns the instance recorded by the constructor and creates one itself only when none has
     * been constructed yet.
     */
    public static synchronized AppContext getInstance() {
        if (app == null) {
            app = new AppContext();
        }
        return app;
    }

    @Override

    public void onCreate() {
        super.onCreate();
        registerUncaughtExceptionHandler();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Other classes read preferences through this static field, so they rely on onCreate
        // having run first; the file is named "test" and opened in private mode.
        PublicStaticData.SHARED_PREFERENCES = getSharedPreferences("test", MODE_PRIVATE);
    }

    private void registerUncaughtExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(AppException
                .getAppExceptionHandler());
    }

    /**
     * Compared against the server's "num" value; only a strictly larger server number shows the
     * dialog.
     */
    public double version = 3.2;

    public void versionUpdateCheck(final Context context) {
        if (!isTipUpdateAuto) {
            // A new Timer is made on each call, and the task runs once after a 2000 ms delay
            // rather than immediately.
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    RequestParams rp = new RequestParams();

                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST,
                            "https://www.shop-api.example" +
                                    "/index.php/Api/Index/appUpdate/type/1", rp, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            System.out.println("version =======" + responseInfo.result);
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    JSONObject messageJson = jsonObject.getJSONObject("message");
                                    double versionCode = messageJson.getDouble("num");
                                    String description = messageJson.getString("des");
                                    String time = messageJson.getString("time");
                                    // The address is stored statically before the dialog opens so
                                    // that versionUpdateDownloadApk can read it back through
                                    // obtainAddressDownload.
                                    DownLoadFile.ADDRESS_DOWNLOAD = messageJson.getString("download");
                                    // This is set before the version comparison, so even a reply
                                    // with no newer version stops further checks on this object.
                                    isTipUpdateAuto = true;
                                    showVersionUpdateDialog(versionCode, description, time, context);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {

                            System.out.println("version =======" + msg);

                        }
                    });

                }
            };
            timer.schedule(task, 2000);

        }
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * 显示版本更新的对话框
     */
    public void showVersionUpdateDialog(double versionCode, String description, String time, final Context context) {
        // Example: version 3.2 and server num 3.2 returns with no dialog, while server num 3.3
        // goes on to show it.
        if (version >= versionCode) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.update_version_dialog, null);
        TextView tv_titile_hint = (TextView) view.findViewById(R.id.tv_titile_hint);
        tv_titile_hint.setText("检测到新版本:" + versionCode + ", 是否更新？");
        TextView versionUpdateText = (TextView) view.findViewById(R.id.versionUpdateText);
        versionUpdateText.setText(description);
        TextView versionUpdateNegativeButton = (TextView) view.findViewById(R.id.versionUpdateNegativeButton);
        // Both extra buttons in the custom layout are hidden, so only the dialog's own positive
        // and negative buttons remain.
        versionUpdateNegativeButton.setVisibility(View.GONE);
        TextView cannelUpdateNegativeButton = (TextView) view.findViewById(R.id.cannelUpdateNegativeButton);
        cannelUpdateNegativeButton.setVisibility(View.GONE);
        // setCancelable(false) means the back key cannot dismiss the dialog; the user has to pick
        // one of the two buttons.
        AlertDialog alert = new AlertDialog.Builder(context).setInverseBackgroundForced(true).setView(view).setCancelable(false)
                .setInverseBackgroundForced(true)

                .setPositiveButton("确定更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Below API 23 the download starts at once. From API 23 on, only a
                        // HomePageActivity context moves on, through checkPermissionUpdate, and
                        // any other context does nothing.
                        if (Build.VERSION.SDK_INT < 23) {
                            versionUpdateDownloadApk(context);
                        } else {
                            if (context instanceof HomePageActivity) {
                                ((HomePageActivity) context).checkPermissionUpdate();
                            }
                        }

                    }
                }).setNegativeButton("取消更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alert.show();
    }


    /**
     * 下载apk
     */
    private void versionUpdateDownloadApk(final Context context) {
        // Only an Activity context can host the progress dialog; for any other context the method
        // returns without downloading.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            final ProgressDialog mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage("正在更新...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The maximum is 100, and onProgressChange passes its value straight to setProgress
            // against that scale.
            mProgressDialog.setMax(100);
            mProgressDialog.show();
            // 获取url
            String file_url = DownLoadFile.obtainAddressDownload();
            // 初始化下载管理器
            DownLoadFile manager = new DownLoadFile(getApplicationContext(), file_url, new DownLoadFile.DownloadCallback() {
                @Override
                public void onProgressChange(int progress) {
                    mProgressDialog.setProgress(progress);
                }

                @Override
                public void onFinished(File file) {
                    mProgressDialog.dismiss();
                    // Casts the context to HomePageActivity to compare the downloaded file's
                    // signature with this app's; a failing file gets a toast and is never handed
                    // to the installer.
                    if (!((HomePageActivity) context).isSignedLikeThisApp(file)) {
                        Toast.makeText(context, "安装包校验失败，无法安装。", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intent = new Intent();
                    // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the
                    // Application, not on an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            });
            // 开始下载
            manager.download();
        }
    }

}
