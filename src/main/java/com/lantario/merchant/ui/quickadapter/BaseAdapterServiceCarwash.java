/*
 * Supplies the rows of a car-wash service list, showing each item's name, description and
 * promotional price, with buttons to edit or delete the item. getView inflates or recycles a row,
 * fills its text and attaches new edit and delete listeners bound to that row's position. Edit
 * starts ChangeServiceItemActivity with the item's category name and goods id. Delete asks for
 * confirmation and then calls xUtilsHttpCarWashDel, which posts the goods id; on a code 0 reply it
 * removes the item from arr and redraws the list. arr is the list passed in, not a copy, so
 * removals also change the caller's list.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.ChangeServiceItemActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.db.entity.GetServiceList;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdapterServiceCarwash extends BaseAdapter implements View.OnClickListener {
    public interface Callback {
        public void click(View v);
    }

    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<GetServiceList.GetServiceListData> arr;
    /**
     * Typed as BaseAdapterPhoto.Callback, not as the Callback interface declared in this class.
     */
    private BaseAdapterPhoto.Callback mcall;
    /**
     * The delete confirmation dialog, held so that it can be resized after it is shown.
     */
    private MyDiaLog myDiaLog;
    /**
     * Overwritten on every bind with the goods id of the row just bound. It therefore holds the
     * last bound row's id; deletion reads the id from arr by position instead.
     */
    String carWashItemGoodsId;
    /**
     * Sent as the phnum parameter of the delete request.
     */
    String remLoginPhoneNumberCarWash;

    public BaseAdapterServiceCarwash(Context context, ArrayList<GetServiceList.GetServiceListData> arr, List<String> carwash) {
        this.context = context;
        this.arr = arr;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onClick(View v) {
        mcall.click(v);
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        return arr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // One holder per inflated row caches its eight views, so findViewById runs only when a row
        // is first created.
        ViewHolder holder; //用于保存，子项控件实例的缓存
        //如果convertView为空，则使用LayoutInflater去载入项指定item的布局文件；
        // 否则直接复用，这也是ListView显示效率高
        // 的原因之一
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.service_carwash_item, null);
            holder.tvcarWashItemTitle = (TextView) convertView.findViewById(R.id.carWashItemTitle);
            holder.tvcarWashItemContent = (TextView) convertView.findViewById(R.id.carWashItemContent);
            holder.tvcarWashItemMoney = (TextView) convertView.findViewById(R.id.carWashItemMoney);
            holder.tvcarWashItemYuan = (TextView) convertView.findViewById(R.id.carWashItemYuan);
            holder.carWashItemDel = (Button) convertView.findViewById(R.id.carWashItemDel);
            holder.carWashItemChange = (Button) convertView.findViewById(R.id.carWashItemChange);
            holder.tvcarWashItemOriginalCostYuan = (TextView) convertView.findViewById(R.id.carWashItemOriginalCostYuan);
            holder.tvcarWashItemOriginalCost = (TextView) convertView.findViewById(R.id.carWashItemOriginalCost);

            convertView.setTag(holder); //为view设置标签
        } else {
            holder = (ViewHolder) convertView.getTag(); //通过tag找到缓存的实例
        }

        //设置文字
        holder.tvcarWashItemTitle.setText(arr.get(position).getGoods_name());
        holder.tvcarWashItemContent.setText(arr.get(position).getGoods_desc());
        holder.tvcarWashItemMoney.setText(arr.get(position).getPromote_price());
        // equals is called on getIs_oldprice(), so a null value there throws. A value of "2"
        // blanks both original-price texts, and any other value fills the cost with
        // getShop_price().
        if (arr.get(position).getIs_oldprice().equals("2")) {
            holder.tvcarWashItemOriginalCost.setText(" ");
            holder.tvcarWashItemOriginalCostYuan.setText(" ");
        } else {
            holder.tvcarWashItemOriginalCost.setText(arr.get(position).getShop_price());
        }
        carWashItemGoodsId = arr.get(position).getGoods_id();
        System.out.println("carWashItemGoodsId======" + carWashItemGoodsId + "=======");
        // Both original-price views are hidden on every row after being filled, so neither branch
        // above is visible on screen.
        holder.tvcarWashItemOriginalCost.setVisibility(View.GONE);
        holder.tvcarWashItemOriginalCostYuan.setVisibility(View.GONE);

        // Listeners are replaced on every bind so the captured position matches the item the
        // recycled row now shows.
        holder.carWashItemChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The edit screen receives the item's cat_name as typeName and its goods_id as
                // goodsId.
                intent.putExtra("typeName", arr.get(position).getCat_name());
                intent.putExtra("goodsId", arr.get(position).getGoods_id());
                intent.setClass(context, ChangeServiceItemActivity.class);
                context.startActivity(intent);
            }
        });
        holder.carWashItemDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDiaLog.Builder builder = new MyDiaLog.Builder(context);
                // The message reads the title view when the button is clicked, which by then holds
                // this row's goods name.
                builder.setTitle("确定删除").setMessage(holder.tvcarWashItemTitle.getText().toString() + "吗？").setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exceptions from building or sending the request are caught here, so the
                        // dialog is still cancelled below.
                        try {
                            xUtilsHttpCarWashDel(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                });
                myDiaLog = builder.create();
                myDiaLog.show();
                WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = myDiaLog.getWindow().getAttributes();  //获取对话框当前的参数值
                // Only the width is changed, to 0.9 of the screen (972 px on a 1080-wide display);
                // the height stays as the dialog laid it out.
                p.width = (int) (d.getWidth() * 0.90);    //宽度设置为屏幕的0.90
                myDiaLog.getWindow().setAttributes(p);     //设置生效
            }
        });


        return convertView;
    }

    /**
     * 删除
     *
     * @throws Exception
     */

    public void xUtilsHttpCarWashDel(final int position) throws Exception {
        // Posts userid (an empty string when none is stored), phnum and the goods id at position.
        // position was captured when the row was bound, so it must still index the same item when
        // the reply arrives.
        System.out.println("xUtilsHttpCarWashDel()----------->" + remLoginPhoneNumberCarWash);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("phnum", remLoginPhoneNumberCarWash);
        params.addBodyParameter("goods_id", arr.get(position).getGoods_id());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.carservice.example/index.php/Api/BusinessServe/del", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException httpexception, String s) {
                System.out.println(s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // On code 0 the item is removed by index and the list redrawn. Because the 188
                    // test below is a separate if, its else branch also toasts the server message
                    // for code 0.
                    if (json.getInt("code") == 0) {
                        arr.remove(position);
                        notifyDataSetChanged();
                    }
                    // Code 188 opens LoginActivity and shows the message; every other code, 0
                    // included, only shows the message.
                    if (json.getInt("code") == 188) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Caches the row's views; it is stored as the row view's tag and read back when the view is
     * recycled.
     */
    class ViewHolder {
        private TextView tvcarWashItemTitle;
        private TextView tvcarWashItemContent;
        private TextView tvcarWashItemMoney;
        private TextView tvcarWashItemYuan;
        private Button carWashItemDel;
        private Button carWashItemChange;
        private TextView tvcarWashItemOriginalCostYuan;
        private TextView tvcarWashItemOriginalCost;
    }

}
