/*
 * Shows the merchant's photos from data, one row each, with an image, a remove button and an
 * update button. Images load asynchronously from the backend host followed by each photo's path.
 * Remove asks for confirmation, then posts the photo id and the saved user id to the delete
 * endpoint. On code 0 the hosting PhopoActivity is asked to reload through HttpPost(), and on code
 * 188 the login screen opens. Update clicks go to the Callback passed to the constructor.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.PhopoActivity;
import com.lantario.merchant.db.entity.MerchantPhotoNetBean;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdapterMerchantPhoto extends BaseAdapter implements View.OnClickListener {
	private Callback mcall;
	private Context context;
	private LayoutInflater inflater;
	private List<MerchantPhotoNetBean.PhotoNetBean> data;
	private MyDiaLog alertDialog;
	/**
	 * Refers to the hosting activity without holding it strongly. The constructor casts context to
	 * PhopoActivity, so this adapter must be created with one, or the cast throws
	 * ClassCastException.
	 */
	WeakReference<PhopoActivity> weak;
	public BaseAdapterMerchantPhoto(Context context, List<MerchantPhotoNetBean.PhotoNetBean> data, Callback callback) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		mcall = callback;
		weak=new WeakReference<>((PhopoActivity)context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MerchantPhotoNetBean.PhotoNetBean bean = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.photo_merchant_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo_image_merchant);
			holder.btnRemove = (Button) convertView.findViewById(R.id.btn_photo_rome_merchant);
			holder.btnUpData = (Button) convertView.findViewById(R.id.btn_photo_up_merchant);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new BitmapUtils is made on each bind. The placeholder shows both while loading and
		// after a failure. RGB_565 stores 2 bytes per pixel with no alpha, instead of the 4 bytes
		// of ARGB_8888.
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.configDefaultLoadingImage(R.drawable.default_image);
		bitmap.configDefaultLoadFailedImage(R.drawable.default_image);
		bitmap.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		System.err.println("--------cuo--------"+data.get(position).getPhoto());
		// The photo path is appended straight after the host, with no separator added.
		bitmap.display(holder.imageView,
				"http://www.shop-backend.example"+data.get(position).getPhoto());
		// The listener is replaced on every bind and captures this call's position, so a recycled
		// view deletes the photo it currently shows.
		holder.btnRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDiaLog.Builder customBuilder = new MyDiaLog.Builder(context);
				// The negative button carries the delete action and the positive button cancels.
				customBuilder.setTitle("确认删除图片").setNegativeButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						PhotoAdapterHttpPost(position);
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog = customBuilder.create();
				alertDialog.show();
				WindowManager m = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				Display d = m.getDefaultDisplay(); //为获取屏幕宽、高度
				WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
				// The dialog width is 90 percent of the display width, so a 1080-pixel-wide
				// display gives 972 pixels.
				params.width = (int) (d.getWidth() * 0.9);//宽度按屏幕大小的百分比设置
				alertDialog.getWindow().setAttributes(params);
			}
		});
		holder.btnUpData.setOnClickListener(this);
		return convertView;
	}

	private void PhotoAdapterHttpPost(final int position) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id",data.get(position).getId());
		// The user id comes from shared preferences, or is an empty string if none is saved.
		params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid",""));
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop-backend.example/index.php/Api/Business/business_photo_del", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println(responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					Integer code = json.getInt("code");
					String message= json.getString("message");
					// After a delete, the data is not edited locally. Instead, the activity
					// refetches so the list matches what the server now holds.
					if (code == 0) {
						alertDialog.dismiss();
						PhopoActivity phopoActivity=weak.get();
						phopoActivity.HttpPost();
						Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
					} else if(code==188){
						Intent intent=new Intent(context,LoginActivity.class);
						context.startActivity(intent);
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				System.out.print("" + s);
			}
		});
	}

	private class ViewHolder {
		Button btnRemove;
		Button btnUpData;
		ImageView imageView;
	}

	public interface Callback {
		void click(View v);
	}

	/**
	 * Receives only btnUpData clicks and forwards the clicked button to the Callback given in the
	 * constructor.
	 */
	@Override
	public void onClick(View v) {
		mcall.click(v);
	}
}
