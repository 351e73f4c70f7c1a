/*
 * Supplies the rows of a merchant photo list, each row showing an image taken from a drawable
 * resource id plus a remove and an update button. getView inflates a row or reuses a recycled one,
 * binds the photo's drawable and attaches the button listeners. The remove button opens a
 * confirmation dialog sized to the screen; its confirming button only dismisses the dialog and
 * shows a toast, and no data is removed. The update button goes through the adapter's own onClick
 * to the Callback passed in. The constructor casts its context to PhopoActivity, so it must be
 * given one.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantario.merchant.R;
import com.lantario.merchant.activity.PhopoActivity;
import com.lantario.merchant.db.entity.MerchantPhotoNetBean;
import com.lantario.merchant.utils.MyDiaLog;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseAdapterMerchantPhotoEslse extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<MerchantPhotoNetBean> data;
    private LayoutInflater inflater;
    /**
     * Receives every update-button click; it gets only the clicked button view, which carries no
     * row position.
     */
    private Callback mcall;
    /**
     * Weak link to the host activity, filled by casting the constructor's context.
     */
    WeakReference<PhopoActivity> weak;
    /**
     * Kept in a field because the dialog's button listeners are built before create() returns it,
     * and they dismiss it through this field.
     */
    private MyDiaLog alertDialog;

    public interface Callback {
        public void click(View v);
    }

    public BaseAdapterMerchantPhotoEslse(Context context, List<MerchantPhotoNetBean> data,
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
        // Returns the position itself, boxed as an Integer, not the MerchantPhotoNetBean at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        com.lantario.merchant.db.entity.MerchantPhotoNetBean photo = data.get(position);
        ViewHolder holder = null;
        // A row is inflated and its three views looked up only once; recycled rows take the cached
        // holder from the tag.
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
        // getBitmap yields a drawable resource id, so the image comes from the app's resources,
        // not from the network.
        holder.imageView.setImageResource(photo.getBitmap());
        // A new listener is set on every bind, so a recycled row drops the listener from its
        // earlier position.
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
                                        alertDialog.dismiss();
                                        Toast.makeText(context, "没有可删除的照片", Toast.LENGTH_SHORT).show();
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
                // Once the dialog is shown, its window is resized from the screen size: on a
                // 1080x1920 display it becomes 972 px wide and 460 px high, the int cast
                // truncating 460.8.
                WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
                p.height = (int) (d.getHeight() * 0.24); // 高度设置为屏幕的0.24
                alertDialog.getWindow().setAttributes(p);
            }
        });
        // The adapter itself is the listener, so every row's update button reaches mcall.click
        // with the same kind of argument, the button alone.
        holder.btnUpData.setOnClickListener(this);

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        Button btnRemove;
        Button btnUpData;
    }

    @Override
    public void onClick(View v) {
        mcall.click(v);
    }
}
