/*
 * Shows the settings screen and handles its rows: going back, changing the login password,
 * recovering the pay password, checking for an app update and logging out. The update check posts
 * to the server and, when the reply has code 0, stores the download address on DownLoadFile and
 * calls showVersionUpdateDialog. From there a confirmed update flows through
 * checkPermissionUpdate, the storage permission callback, downloadNewApk and hasSameSignature
 * before the package installer is opened. Logout shows a CProgressDialog, posts the logout
 * request, parses the reply on a worker thread and hands it to handler on the main thread, which
 * closes that dialog and may switch to LoginActivity. An App Indexing client is built in onCreate
 * and used in onStart and onStop.
 */
package com.lantario.merchant.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.common.AppContext;
import com.lantario.merchant.db.entity.DeleteBean;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.NetWorkUtils;
import com.lantario.merchant.version.DownLoadFile;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置界面
 */
public class SettingActivity extends Activity implements View.OnClickListener {

	/**
	 * Clickable rows found in onCreate; RL2 is looked up but gets no click listener.
	 */
	private RelativeLayout examineUpdate,loginOff,changePassword_setting,settingBack,RL2,foundPayPassword;
	private MyDiaLog.Builder builder;
	private MyDiaLog dialog;
	/**
	 * Spinner shown during logout; set just before loginOffHttpPost so both the failure callback
	 * and handler can close it.
	 */
	private CProgressDialog mDialog;
	private GoogleApiClient client;
	//关闭提示窗
	private CountTimerDown downTimer;
	/**
	 * "Already latest" alert, kept in a field so CountTimerDown.onFinish can close it.
	 */
	private AlertDialog mAlert;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		examineUpdate = (RelativeLayout)findViewById(R.id.examineUpdate);
		loginOff = (RelativeLayout)findViewById(R.id.loginOff);
		changePassword_setting=(RelativeLayout)findViewById(R.id.changePassword_setting);
		settingBack = (RelativeLayout)findViewById(R.id.settingBack);
		RL2 = (RelativeLayout)findViewById(R.id.RL2);
		foundPayPassword = (RelativeLayout)findViewById(R.id.foundPayPassword);
		//找回支付密码
		foundPayPassword.setOnClickListener(this);

		examineUpdate.setOnClickListener(this);
		loginOff.setOnClickListener(this);
		changePassword_setting.setOnClickListener(this);
		settingBack.setOnClickListener(this);
		// Built here so onStart and onStop can connect and disconnect the same client.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 10011, the storage request sent by checkPermissionUpdate, is handled;
		// other codes fall through silently.
		switch (requestCode) {
			case 10011: {
				//如果回调成功
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (requestCode == 10011)
						downloadNewApk();
				} else {
					//回调不成功
					if (requestCode == 10011)
						Toast.makeText(SettingActivity.this, "应用没有访问文件权限，无法为您下载安装包，请尽快授权。", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	/**
	 * 检验权限
	 */
	public void checkPermissionUpdate() {
		// If write access to external storage is already granted the download starts at once;
		// otherwise the download waits for onRequestPermissionsResult with code 10011.
		if (ContextCompat.checkSelfPermission(SettingActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.
					permission.WRITE_EXTERNAL_STORAGE}, 10011);
		} else {
			//已有权限，直接下载
			downloadNewApk();
		}
	}

	/**
	 * Shared by downloadNewApk and its callback; each download creates a new dialog here.
	 */
	ProgressDialog mProgressDialog;

	private void downloadNewApk() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在更新...");
		// Not cancelable, so the user cannot dismiss it mid-download; it closes only in
		// onFinished.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Progress values from DownloadCallback are applied as they arrive on a scale of 0 to 100.
		mProgressDialog.setMax(100);
		mProgressDialog.show();
		String file_url = DownLoadFile.obtainAddressDownload();
		new DownLoadFile(SettingActivity.this, file_url, new DownLoadFile.DownloadCallback() {


			@Override
			public void onProgressChange(int progress) {
				mProgressDialog.setProgress(progress);
			}

			@Override
			public void onFinished(File file) {
				mProgressDialog.dismiss();
				// A null file or a signature mismatch stops the update with a toast, so an
				// unverified package never reaches the installer.
				if (file == null || !hasSameSignature(file)) {
					Toast.makeText(SettingActivity.this, "安装包校验失败，无法更新", Toast.LENGTH_LONG).show();
					return;
				}
				Intent intent = new Intent();
				// NEW_TASK plus ACTION_VIEW with the package-archive MIME type hands the
				// downloaded file to the system package installer.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				startActivity(intent);
			}
		}).download();
	}

	/**
	 * Returns true only when the archive can be parsed, carries at least one signature, has this
	 * app's package name, and its signature array equals the installed app's. Arrays.equals needs
	 * the same length and order, with each pair equal by Signature.equals.
	 */
	private boolean hasSameSignature(File file) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * 弹出更新版本框框
	 */
	public void showVersionUpdateDialog(double versionCode, String description, String time) {
		// Versions are compared as doubles: with an installed version of 2.3 and a server value of
		// 2.4, 2.3 >= 2.4 is false, so the update dialog appears; with equal values the "already
		// latest" alert shows instead.
		if (AppContext.getInstance().version >= versionCode) {
			// 3000 ms total with 1000 ms ticks; only onFinish acts, closing mAlert after about
			// three seconds.
			downTimer = new CountTimerDown(3000, 1000);
			mAlert = new AlertDialog.Builder(this).setTitle("版本提示").setMessage("您当前已经是最新版本").create();
			mAlert.show();
			downTimer.start();
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.update_version_dialog, null);   //从xml中获取view
			TextView tv_titile_hint = (TextView) view.findViewById(R.id.tv_titile_hint);
			tv_titile_hint.setText("检测到新版本:" + versionCode + ", 是否更新？");
			TextView versionUpdateText = (TextView) view.findViewById(R.id.versionUpdateText);
			versionUpdateText.setText(description);
			TextView versionUpdateNegativeButton = (TextView) view.findViewById(R.id.versionUpdateNegativeButton);
			// Both buttons in the custom layout are hidden, so the dialog's own positive and
			// negative buttons are the only choices.
			versionUpdateNegativeButton.setVisibility(View.GONE);

			TextView cannelUpdateNegativeButton = (TextView) view.findViewById(R.id.cannelUpdateNegativeButton);
			cannelUpdateNegativeButton.setVisibility(View.GONE);

			AlertDialog dialog = new AlertDialog.Builder(this).
					setInverseBackgroundForced(true).
					setView(view).
					setCancelable(false).
					setPositiveButton("确定更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The permission check comes first, because downloadNewApk writes the
							// package to storage.
							checkPermissionUpdate();
						}
					}).
					setNegativeButton("下次更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).
					create();
			dialog.show();
		}
	}


	@Override
	public void onClick(View v) {
		// Dispatches every row that was given this listener in onCreate, by view id.
		switch (v.getId()) {
			case R.id.settingBack:
				finish();
				break;
			case R.id.examineUpdate:
				// Sent with an empty parameter set; the update type is part of the path.
				RequestParams params = new RequestParams();
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST,
						"https://www.shop-service.example/index.php/Api/Index/appUpdate/type/1",
						params, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								System.out.println("version =======" + responseInfo.result);
								try {
									JSONObject jsonObject = new JSONObject(responseInfo.result);
									// Only code 0 goes on; any other code is ignored without
									// feedback to the user.
									if (jsonObject.getInt("code") == 0) {
										JSONObject messageJson = jsonObject.getJSONObject("message");
										final String versionCode = messageJson.getString("num");
										final String description = messageJson.getString("des");
										final String time = messageJson.getString("time");
										// The download address is stored on DownLoadFile before
										// the dialog opens, so a download started from that dialog
										// runs after the new address is in place.
										DownLoadFile.ADDRESS_DOWNLOAD = messageJson.getString("download");
										showVersionUpdateDialog(Double.valueOf(versionCode), description, time);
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
				break;

			case R.id.changePassword_setting:
				Intent intentChangePwd = new Intent();
				intentChangePwd.setClass(this, ChangePasswordActivity.class);
				startActivity(intentChangePwd);
				break;

			case R.id.foundPayPassword:
				FoundPayPSActivity.startIntentAct(this);
				break;
			case R.id.loginOff:
				// Logout first needs confirmation; "再等等" passes a null listener, so that button
				// just closes the dialog.
				new AlertDialog.Builder(this).setMessage("确定退出").
						setNegativeButton("再等等", null).setPositiveButton("马上退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							mDialog = new CProgressDialog(SettingActivity.this);
							mDialog.loadDialog();
							loginOffHttpPost();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).show();
				break;
			default:
				break;
		}
	}

	/**
	 * 退出登录
	 */
	public void loginOffHttpPost() throws Exception {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop-service.example/index.php/Api/Login/logout",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(final ResponseInfo<String> responseInfo) {
						//返回数据异步解析和操作
						System.out.println(responseInfo.result);
						// Gson parsing runs on a worker thread, and the result goes through
						// handler so the UI work in handleMessage happens on the main thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Gson gson = new Gson();
								DeleteBean logoutBean = gson.fromJson(responseInfo.result, DeleteBean.class);
								Message msg = handler.obtainMessage();
								msg.obj = logoutBean;
								handler.sendMessage(msg);
							}
						}).start();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						System.out.println(e.getExceptionCode() + "," + s);
						// With no network the user sees a connectivity message; otherwise the raw
						// exception code is shown.
						if (!NetWorkUtils.isNetworkAvailable(SettingActivity.this)) {
							Toast.makeText(SettingActivity.this, "网络未连接", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SettingActivity.this, e.getExceptionCode() + "", Toast.LENGTH_SHORT).show();
						}
						mDialog.removeDialog();

					}
				});
	}

	/**
	 * Created as a field initializer with no Looper argument, so it binds to the thread that
	 * builds the activity and handles messages there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			DeleteBean logoutBean = (DeleteBean) msg.obj;
			// Code 0 and code 188 both end with LoginActivity opened with extra "logout" set to 1
			// and this screen finished; they differ only in step order. Any other code keeps the
			// user here and shows the server message.
			if (logoutBean.getCode() == 0) {
				Toast.makeText(SettingActivity.this, logoutBean.getMessage(), Toast.LENGTH_SHORT).show();
				Intent loginOff = new Intent();
				loginOff.putExtra("logout", 1);
				loginOff.setClass(SettingActivity.this, LoginActivity.class);
				startActivity(loginOff);
				mDialog.removeDialog();
				finish();
			}else if (logoutBean.getCode() == 188) {
				mDialog.removeDialog();
				finish();
				Intent intent = new Intent(SettingActivity.this,LoginActivity.class);
				intent.putExtra("logout",1);
				startActivity(intent);
				Toast.makeText(SettingActivity.this, logoutBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				mDialog.removeDialog();
				Toast.makeText(SettingActivity.this, logoutBean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("Setting Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Connect comes before start, and in onStop end comes before disconnect, so each indexing
		// call runs while the client is connected.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	/**
	 * 弹框时间设置为3秒， 每秒调用一次onTick
	 */
	public class CountTimerDown extends CountDownTimer {
		public CountTimerDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// Guards against the alert already being closed by the user or never created.
			if (mAlert != null && mAlert.isShowing()) {
				mAlert.dismiss();
			}
		}
	}
}
