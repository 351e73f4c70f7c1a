/*
 * Supplies the rows of a photo list whose images are loaded from the server with xUtils
 * BitmapUtils, each row offering a remove and an update button. getView attaches the listeners
 * once, when a row is first inflated. On every bind it loads the image from a fixed host followed
 * by the photo's cover path. Remove opens a confirmation dialog sized to the screen; confirming
 * sends a delete POST, and on a code 0 reply the adapter calls HttpPost on the PhopoActivity
 * reached through the weak reference. Update clicks go through the adapter's onClick to the
 * supplied Callback. The constructor's context must be a PhopoActivity because it is cast to one.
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
import com.lantario.merchant.db.entity.Photo;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdapterPhoto extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Photo> data;
    private LayoutInflater inflater;
    private Callback mcall;
    /**
     * Weak link to the host activity, read only when a delete reply reports success.
     */
    WeakReference<PhopoActivity> weak;
    /**
     * Shared by the dialog's button listeners and the delete reply handler, which all dismiss the
     * dialog through this field.
     */
    private MyDiaLog alertDialog;

    public interface Callback {
        public void click(View v);
    }

    public BaseAdapterPhoto(Context context, List<Photo> data,
                            Callback mcall) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        this.mcall = mcall;
        weak = new WeakReference<PhopoActivity>((PhopoActivity) context);
    }

    @Override
    public int getCount() {
        return this.data.size();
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
        com.lantario.merchant.db.entity.Photo photo = data.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.photo_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo_image);
            holder.btnRemove = (Button) convertView.findViewById(R.id.btn_photo_rome);
            holder.btnUpData = (Button) convertView.findViewById(R.id.btn_photo_up);
            // Listeners are attached only when a row is first inflated. They do not use the
            // position, so a recycled row shown for another photo needs no new listener.
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final MyDiaLog.Builder customBuilder = new MyDiaLog.Builder(
                            context);
                    customBuilder
                            .setTitle("确认删除图片")
                            .setNegativeButton("删除",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // The confirmation is dismissed before the request is
                                            // sent; a success reply dismisses the same field
                                            // again.
                                            alertDialog.dismiss();
                                            PhotoAdapterHttpPost();
                                        }
                                    }).setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    alertDialog.dismiss();
                                }
                            });
                    alertDialog = customBuilder
                            .create();
                    alertDialog.show();
                    // Once the dialog is shown, it is resized to 0.9 of the screen width and 0.24
                    // of its height: on 1080x1920 that is 972 by 460 px, with 460.8 truncated by
                    // the cast.
                    WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                    android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                    p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
                    p.height = (int) (d.getHeight() * 0.24); // 高度设置为屏幕的0.24
                    alertDialog.getWindow().setAttributes(p);
                }
            });
            holder.btnUpData.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new BitmapUtils is built on each bind; the default image is shown both while the
        // picture loads and when loading fails.
        BitmapUtils bitmap = new BitmapUtils(context);
        //加载网络图片时的显示内容
        bitmap.configDefaultLoadingImage(R.drawable.default_image);
        //加载失败的显示内容
        bitmap.configDefaultLoadFailedImage(R.drawable.default_image);
        // RGB_565 decodes at two bytes per pixel instead of four for ARGB_8888, halving bitmap
        // memory but dropping transparency.
        bitmap.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // The URL is the host prefix joined directly to getCover(), so a cover path such as
        // "/img/a.jpg" must start with a slash to form a valid path.
        bitmap.display(holder.imageView, "http://www.carservice.example" + data.get(position).getCover());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        Button btnRemove;
        Button btnUpData;
    }

    /**
     * Posts only the userid read from shared preferences, or an empty string when none is stored,
     * so the body names no particular photo.
     */
    private void PhotoAdapterHttpPost() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid",
                PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.carservice.example/index.php/Api/Business/business_cover_del",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException httpexception, String s) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // getInt and getString throw JSONException when a key is missing or
                            // has the wrong type; the catch below then prints the trace and
                            // nothing is shown.
                            Integer code = json.getInt("code");
                            String message = json.getString("message");
                            // Code 0 means success: the dialog is dismissed, the activity's
                            // HttpPost runs and the server message is toasted.
                            if (code == 0) {
                                alertDialog.dismiss();
                                PhopoActivity activity = weak.get();
                                activity.HttpPost();
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            } else if (code == 188) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Forwards update-button clicks from every row to the Callback given to the constructor.
        mcall.click(v);
    }
}
