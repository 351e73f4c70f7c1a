/*
 * Checks whether a newer app build exists when the user taps the update row. The tap creates and
 * shows a progress dialog, then posts to the check endpoint, and each callback path removes that
 * dialog. On code 0 the data's app_release and app_update strings are compared. Equal strings show
 * a no-new-version toast; otherwise a dialog offers to update now or later.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.MyDiaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查更新
 */
public class ExamineUpdateActivity extends Activity {

	private RelativeLayout examineUpdate;
	private MyDiaLog.Builder builder;
	/**
	 * Created anew on each tap and removed in every outcome of the request, including a JSON error
	 * and a network failure.
	 */
	private CProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		examineUpdate = (RelativeLayout) findViewById(R.id.examineUpdate);
		examineUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog = new CProgressDialog(ExamineUpdateActivity.this);
				mDialog.loadDialog();
				checkUpdateHttpPost();
			}
		});
	}

	/**
	 * 检查更新提交网络请求
	 */
	private void checkUpdateHttpPost() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/Check/business_app",
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					Integer code = json.getInt("code");
					String message = json.getString("message");
					if (code == 0) {
						JSONObject data = json.getJSONObject("data");
						String app_release = data.getString("app_release");
						String app_update = data.getString("app_update");
						System.out.println(responseInfo.result);
						// Any difference between the strings counts as a new version and no
						// ordering is compared, so update "2" against release "3" still opens the
						// dialog.
						if (app_release.equals(app_update)) {
							Toast.makeText(ExamineUpdateActivity.this, "未检测到新版本", Toast.LENGTH_SHORT).show();
						} else {
							// The builder is kept in a field so the negative-button listener can
							// reach it after this callback has returned.
							builder = new MyDiaLog.Builder(ExamineUpdateActivity.this).setTitle("提示")
									.setMessage("检测到" + app_update)
									.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											builder.create().dismiss();
										}
									}).setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											//这里来个获取更新方法
										}
									});
							builder.create().show();
						}
						mDialog.removeDialog();
					} else {
						mDialog.removeDialog();
						Toast.makeText(ExamineUpdateActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mDialog.removeDialog();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				mDialog.removeDialog();
			}
		});
	}
}
