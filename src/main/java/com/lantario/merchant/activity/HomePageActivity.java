/*
 * Runs the merchant home screen: it shows shop summary figures, routes taps to other screens, and
 * downloads and installs app updates. onCreate finds the views before it wires listeners, shows a
 * loading dialog, sets the JPush alias, stores the screen size and starts a version check. Each
 * onResume posts the shop summary request; on success, that callback chains the balance request,
 * and the two share totalIncome and the loading dialog. The update path goes from
 * checkPermissionUpdate, through the storage permission, to downloadNewApk, then a signature
 * check, then the install intent.
 */
package com.lantario.merchant.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.click_anr.ClickANRControl;
import com.lantario.merchant.common.AppContext;
import com.lantario.merchant.db.entity.GetBalance;
import com.lantario.merchant.db.entity.HomePageNetBean;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.utils.picture.PhoneUtil;
import com.lantario.merchant.version.DownLoadFile;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class HomePageActivity extends Activity implements View.OnClickListener{
	/**
	 * Progress dialog for an update download, created anew by each downloadNewApk call; its
	 * maximum is 100, so callback progress is treated as a percentage.
	 */
	ProgressDialog mProgressDialog;
	private Button btnTitleStore;
	private ViewGroup rlCommocity,rlIndent;
	private RelativeLayout home_finance,home_setting,home_server;
	
	private TextView tvShopName,tvGeneralIncome,tvCount,tvAverage,tv_Balance_income_number;
	private ImageView ivCoverPic;
	private LinearLayout ll_evaluation;
	
	/**
	 * Used only by the home_setting case in onClick, to drop taps that come too fast after the
	 * previous one.
	 */
	private ClickANRControl clickANRControl = new ClickANRControl();
	
	/**
	 * Loading dialog shown in onCreate; the summary and balance callbacks close it on every
	 * outcome except a successful summary, which leaves it for the balance callback.
	 */
	private CProgressDialog mDialog;
	
	private TextView appName;
	private TextView SumIncomeNumber,SumBalanceNumber;
	private RelativeLayout SumBalanceLayout,SumIncomeLayout;
	
	private ImageView SettingImg;//设置图标
    private RelativeLayout StoreManagerLayout;//商家服务管理
    private RelativeLayout ShopManagerLayout;//商城店铺管理
    private RelativeLayout ServiceManagerLayout;//268向导服务管理
    private RelativeLayout FinanceManagerLayout;//268金融服务管理
    
    private RelativeLayout relativeOrder;
    private RelativeLayout relativeCommend;
    private RelativeLayout relativeDevelop;
    private RelativeLayout relativeCustomer;
    
    private TextView commendNumberText;//总评论数
    
    /**
     * Written by the summary callback and displayed by the balance callback; until a summary
     * succeeds, the balance callback shows this default text.
     */
    private String totalIncome = "0.00元";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_home);
		mDialog = new CProgressDialog(HomePageActivity.this);
		mDialog.loadDialog();
		// view() must run before listener(), because listener() dereferences fields that only
		// view() assigns; reversing them would throw a NullPointerException.
		view();
		listener();
		setJPush();
		getScreenParams();
		
		
		AppContext.getInstance().setParentView(getWindow().getDecorView());
		AppContext.getInstance().versionUpdateCheck(this);
		
	}
	
	
	/**
	 * Request code 10011 pairs this result with the request made in checkPermissionUpdate. An
	 * empty grantResults array, as when the request is cancelled, takes the denied branch and only
	 * shows a toast.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		switch (requestCode) {
		case 10011:
			 if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//申请成功之后，开始下载安装包
				 if(requestCode == 10011){
					 downloadNewApk();
				 }
			 }else{//如果是拒绝，也需要做下提示 
				 if(requestCode == 10011){
					 Toast.makeText(this, "应用没有访问文件权限，无法为您下载安装包，请尽快授权。", Toast.LENGTH_LONG).show();
				 }
			 }
			break;

		default:
			break;
		}
		
		
	}
	
	/**
	 * When storage permission is already held, the download starts at once. Otherwise the request
	 * is asynchronous and the download resumes only from onRequestPermissionsResult.
	 */
	public void checkPermissionUpdate(){//在此方法中做个权限过滤功能
		 if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 != PackageManager.PERMISSION_GRANTED) {
            // 未获得权限
             ActivityCompat.requestPermissions(this,  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10011 );
      } else {
    	  downloadNewApk();
    	}
	}
	
	/**
	 * The dialog is not cancelable, so it stays until onFinished dismisses it.
	 */
	private void downloadNewApk(){
		mProgressDialog = new ProgressDialog(HomePageActivity.this);
    	mProgressDialog.setMessage("正在更新...");
    	mProgressDialog.setCancelable(false);
    	mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
  		mProgressDialog.setMax(100);
  		mProgressDialog.show();
  		
  		// DownLoadFile supplies the address; the callback below turns progress reports into dialog
  		// updates and a finished file into an install attempt.
  		String file_url = DownLoadFile.obtainAddressDownload();
  		DownLoadFile df = new DownLoadFile(HomePageActivity.this, file_url, new DownLoadFile.DownloadCallback() {
				@Override
				public void onProgressChange(int progress) {
					mProgressDialog.setProgress(progress);
				}
				@Override
				public void onFinished(File file) {
					// Dismissed before the check, so the dialog closes whether or not the package
					// is accepted.
					mProgressDialog.dismiss();
					// A package that fails the signature and package-name check is never handed to
					// the installer; the user sees a toast instead.
					if (!isSignedLikeThisApp(file)) {
						Toast.makeText(HomePageActivity.this, "安装包校验失败，无法安装。", Toast.LENGTH_LONG).show();
						return;
					}
					//开始安装
					Intent intent=new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    				intent.setAction(Intent.ACTION_VIEW);
    				// The APK MIME type makes the system package installer handle the file URI.
    				intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
    				startActivity(intent);
				}
				
			});
  		df.download();
	}
	
	/**
	 * Returns true only when the archive parses, reports signatures, has this app's package name,
	 * and its signature set equals the installed app's set. A null file, an unparseable archive or
	 * a lookup failure returns false.
	 */
	public boolean isSignedLikeThisApp(File file) {
		if (file == null) {
			return false;
		}
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null || own.signatures.length == 0) {
				return false;
			}
			// Comparing the signatures as sets ignores order. For example, installed {A} against
			// archive {A} gives true, but against archive {A, B} gives false, because the sets
			// differ.
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Multiplies the pixel counts by density before storing. A 1080x1920 screen at density 3.0
	 * stores 3240 and 5760.
	 */
	private void getScreenParams(){//获取屏幕参数，把宽高保存在本地
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics ( dm );
		float px_width = dm.widthPixels *dm.density;
        float px_height = dm.heightPixels *dm.density;
        
        PhoneUtil.getInstance(AppContext.getInstance()).storeToSharedPreferences(px_width, px_height);
	}

	/**
	 * The alias is the "phnum" extra from the launching intent, so this depends on the caller
	 * having put it there.
	 */
	private void setJPush() {
		JPushInterface.setAlias(this, getIntent().getStringExtra("phnum"),
				null);
		System.out
				.println("Userid=======================>" + getIntent().getStringExtra("phnum"));
	}

	/**
	 * Reloads the summary each time the screen comes to the foreground, so figures refresh after
	 * returning from other screens; any exception thrown while building the request is only
	 * printed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			homePageHttpPost();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Covers the views that route through onClick. Views that view() already wired are not
	 * repeated here.
	 */
	private void listener() {
		btnTitleStore.setOnClickListener(this);
		rlCommocity.setOnClickListener(this);
		rlIndent.setOnClickListener(this);
		home_finance.setOnClickListener(this);
		home_setting.setOnClickListener(this);
		home_server.setOnClickListener(this);
		ll_evaluation.setOnClickListener(this);
	}

	/**
	 * The balance and income tiles get their own anonymous listeners that open
	 * AccountBalanceActivity and ExpenseCalendarActivity; every other tile registered here uses
	 * this activity's onClick.
	 */
	private void view() {
		SumBalanceLayout = (RelativeLayout) findViewById(R.id.SumBalanceLayout);
        SumBalanceLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //跳转至余额
                Intent intentBalance = new Intent();
                intentBalance.setClass(HomePageActivity.this, AccountBalanceActivity.class);
                startActivity(intentBalance);
            }
        });
        
        SumIncomeLayout = (RelativeLayout) findViewById(R.id.SumIncomeLayout);
        SumIncomeLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intentExpenseCalendar = new Intent();
                intentExpenseCalendar.setClass(HomePageActivity.this, ExpenseCalendarActivity.class);
                startActivity(intentExpenseCalendar);
            }
        });
        
		appName = (TextView) findViewById(R.id.appName);
		btnTitleStore = (Button) findViewById(R.id.btn_title_store);
		rlCommocity = (ViewGroup) findViewById(R.id.rl_commocity);
		rlIndent = (ViewGroup) findViewById(R.id.rl_indent);

		home_finance = (RelativeLayout) findViewById(R.id.home_finance);
		home_setting = (RelativeLayout) findViewById(R.id.home_setting);
		home_server = (RelativeLayout) findViewById(R.id.home_server);

		tvShopName = (TextView) findViewById(R.id.tv_title_name);
		tvGeneralIncome = (TextView) findViewById(R.id.tv_add_up_income_number);
		tv_Balance_income_number = (TextView) findViewById(R.id.tv_Balance_income_number);
		
		tvCount = (TextView) findViewById(R.id.tv_title_message_number);
		tvAverage = (TextView) findViewById(R.id.tv_title_grade_number);
		ivCoverPic = (ImageView) findViewById(R.id.iv_title_head);
		ll_evaluation = (LinearLayout) findViewById(R.id.ll_message_num);
		commendNumberText = (TextView) findViewById(R.id.commendNumberText);
		SumIncomeNumber = (TextView) findViewById(R.id.SumIncomeNumber);
		SumBalanceNumber = (TextView) findViewById(R.id.SumBalanceNumber);
		
		SettingImg = (ImageView)findViewById(R.id.SettingImg);
        SettingImg.setOnClickListener(this);
        StoreManagerLayout = (RelativeLayout)findViewById(R.id.StoreManagerLayout);
        StoreManagerLayout.setOnClickListener(this);
        relativeOrder = (RelativeLayout)findViewById(R.id.relativeOrder);
        relativeOrder.setOnClickListener(this);
        ShopManagerLayout = (RelativeLayout)findViewById(R.id.ShopManagerLayout);
        ShopManagerLayout.setOnClickListener(this);
        ServiceManagerLayout = (RelativeLayout)findViewById(R.id.ServiceManagerLayout);
        ServiceManagerLayout.setOnClickListener(this);
        FinanceManagerLayout = (RelativeLayout)findViewById(R.id.FinanceManagerLayout);
        FinanceManagerLayout.setOnClickListener(this);
        
        relativeCommend = (RelativeLayout)findViewById(R.id.relativeCommend);
        relativeCommend.setOnClickListener(this);
        relativeCustomer = (RelativeLayout)findViewById(R.id.relativeCustomer);
        relativeCustomer.setOnClickListener(this);
        
        relativeDevelop = (RelativeLayout)findViewById(R.id.relativeDevelop);
        relativeDevelop.setOnClickListener(this);
	}

	/**
	 * Posts the stored userid, which is an empty string when none is saved. It is called from the
	 * summary success callback, so totalIncome already holds the server value when this response
	 * arrives.
	 */
	public void HttpPostBalance() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES
				.getString("userid", ""));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://www.merchant-api.example/index.php/Api/Business/business_balance",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Gson gson = new Gson();
						GetBalance bean = gson.fromJson(responseInfo.result,
								GetBalance.class);
						// The income labels are set before the code check, so they update even
						// when the balance response reports an error.
						tvGeneralIncome.setText(totalIncome);
						SumIncomeNumber.setText(totalIncome);
						if(bean.getCode().equals(0)){
							
							// When data is exactly one space, the top balance label shows "0.00"
							// while SumBalanceNumber receives the space itself; any other value
							// goes to both labels unchanged.
							if(!bean.getData().equals(" ")){
								tv_Balance_income_number.setText(bean.getData());
								SumBalanceNumber.setText(bean.getData());
							}else if(bean.getData().equals(" ")){
								tv_Balance_income_number.setText("0.00");
								SumBalanceNumber.setText(bean.getData());
							}
							
							tvGeneralIncome.postInvalidate();
							SumIncomeNumber.postInvalidate();
							tv_Balance_income_number.postInvalidate();
							SumBalanceNumber.postInvalidate();
							
							if(mDialog!= null){
								mDialog.removeDialog();
							}
						}else if(bean.getCode() == 188){
							if(mDialog!= null){
								mDialog.removeDialog();
							}
							
							HomePageActivity.this.finish();
							Intent intent = new Intent(HomePageActivity.this, LoginActivity.class);
							startActivity(intent);
							Toast.makeText(HomePageActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
						}else{
							if(mDialog!= null){
								mDialog.removeDialog();
							}
							Toast.makeText(HomePageActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
						}

						
					}

					@Override
					public void onFailure(HttpException e, String s) {
						System.out.println(s);
						if(mDialog!= null){
							mDialog.removeDialog();
						}
					}
		});
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		// Several ids lead to the same screen: ll_message_num and relativeCommend open
		// UserEvaluationActivity, btn_title_store and StoreManagerLayout open StoreActivity,
		// rl_indent and relativeOrder open MyOrderFormActivity, and home_server and
		// ServiceManagerLayout open ServiceActivity.
		switch (v.getId()) {
		case R.id.ll_message_num://评论中心
			Intent intentEvaluation = new Intent(HomePageActivity.this,
					UserEvaluationActivity.class);
			startActivity(intentEvaluation);
			break;

		case R.id.btn_title_store:
			intent = new Intent(HomePageActivity.this, StoreActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_commocity:
			// Shows a toast and opens no screen; ShopManagerLayout below behaves the same way.
			Toast.makeText(HomePageActivity.this, "该功能暂不对外开放，请耐心等待......", Toast.LENGTH_SHORT).show();
			break;

		case R.id.home_server:
			Intent intentHomeService = new Intent();
			intentHomeService.setClass(HomePageActivity.this, ServiceActivity.class);
			startActivity(intentHomeService);
			break;

		case R.id.home_finance:
			Intent intentFinance = new Intent();
			intentFinance.setClass(HomePageActivity.this, FinanceActivity.class);
			startActivity(intentFinance);
			break;

		case R.id.rl_indent:
			Intent intentIndent = new Intent(HomePageActivity.this,MyOrderFormActivity.class);
			startActivity(intentIndent);
			break;

		case R.id.home_setting:
			// Only this route to SettingActivity is debounced; the SettingImg case opens the same
			// screen on every tap.
			if (!clickANRControl.isFastDoubleClick()) {
				Intent intentSetting = new Intent();
				intentSetting.setClass(HomePageActivity.this, SettingActivity.class);
				startActivity(intentSetting);
			}
			break;
			
        case R.id.SettingImg:
            //跳转至设置
            Intent intentSettingImg = new Intent();
            intentSettingImg.setClass(HomePageActivity.this, SettingActivity.class);
            startActivity(intentSettingImg);
            break;
            
        case R.id.relativeOrder:
            //订单跳转
            Intent intentIndentOrder = new Intent(HomePageActivity.this,MyOrderFormActivity.class);
            startActivity(intentIndentOrder);
            break;
            
        case R.id.relativeCommend:
            //评论记录跳转
            Intent intentCommend = new Intent(HomePageActivity.this,UserEvaluationActivity.class);
            startActivity(intentCommend);
            break;
        
        case R.id.StoreManagerLayout:
            //商家服务管理跳转
            Intent intentStore = new Intent(HomePageActivity.this, StoreActivity.class);
            startActivity(intentStore);
            break;
            
            
        case R.id.ShopManagerLayout:
            Toast.makeText(HomePageActivity.this, "该功能暂不对外开放，请耐心等待......", Toast.LENGTH_SHORT).show();
            break;
            
        case R.id.ServiceManagerLayout:
            //268向导的跳转
            Intent intentService = new Intent();
            intentService.setClass(HomePageActivity.this, ServiceActivity.class);
            startActivity(intentService);
            break;
        case R.id.FinanceManagerLayout:
            Intent intentStartFinance = new Intent();
            intentStartFinance.setClass(HomePageActivity.this, FinanceActivity.class);
            startActivity(intentStartFinance);
            break;
            
        case R.id.relativeDevelop://优惠券推广
        	// The target activity builds and starts its own intent; relativeCustomer uses the same
        	// pattern.
        	CouponPopularizeActivity.startIntentAct(this);
        	break;
        	
        case R.id.relativeCustomer://客户管理
        	CustomerManagerActivity.startIntentAct(this);
        	break;

		default:
			break;
		}

	}

	/**
	 * Code 0 fills the shop name, comment count, average and cover image, saves the income for
	 * later, and then chains the balance request, whose callback closes the loading dialog. Code
	 * 188 and other codes close the dialog here and show the server message.
	 */
	public void homePageHttpPost() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES
				.getString("userid", ""));

		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.POST,"https://www.merchant-api.example/index.php/Api/Business/own_show",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);

						Gson gson = new Gson();
						HomePageNetBean homeBean = gson.fromJson(
								responseInfo.result, HomePageNetBean.class);
						System.out.println(homeBean.getMessage());
						if(homeBean.getCode() == 0){//当返回Code为0时（提取正确数据）
							tvShopName.setText(homeBean.getData().getShopname());
							appName.setText(homeBean.getData().getShopname());
							// Only stored here; the balance callback puts it on the income labels.
							totalIncome = homeBean.getData().getGeneral_income();
							
							// The count is wrapped in parentheses, so 12 displays as "(12)", in
							// both the header and the comment tile.
							tvCount.setText("(" + homeBean.getData().getCount() + ")");
							commendNumberText.setText("(" + homeBean.getData().getCount() + ")");
							
							tvAverage.setText(homeBean.getData().getAverage());
							
							// The response carries a path, which is appended to the fixed host;
							// the full URL is kept in AppContext's static field and Glide loads it
							// into the header image.
							AppContext.headerImgAddress = "http://www.merchant-api.example" + homeBean.getData().getCover_picture();
							Glide.with(HomePageActivity.this).load(AppContext.headerImgAddress).into(ivCoverPic);
							
							try {
								// Runs only after a successful summary, so the balance request
								// always sees the updated totalIncome.
								HttpPostBalance();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(homeBean.getCode() == 188){
							mDialog.removeDialog();
							Intent intent = new Intent(HomePageActivity.this, LoginActivity.class);
							startActivity(intent);
							Toast.makeText(HomePageActivity.this, homeBean.getMessage(), Toast.LENGTH_LONG).show();
						}else{
							mDialog.removeDialog();
							Toast.makeText(HomePageActivity.this, homeBean.getMessage(), Toast.LENGTH_LONG).show();
						}

					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Logs the exception code and message, then closes the loading dialog; the
						// labels stay as they were.
						System.out.println(e.getExceptionCode() + ":" + s);
						mDialog.removeDialog();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the whole task to the background and returns true to consume the key, so this
		// activity stays alive and reloads in onResume on return; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键只把应用退到后台，不结束页面
			moveTaskToBack(true);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
