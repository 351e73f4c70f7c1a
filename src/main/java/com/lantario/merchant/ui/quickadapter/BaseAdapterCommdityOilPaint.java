/*
 * Lists goods entries from commdityList, one row each, with brand, goods name, promoted price,
 * evaluation count and sold count, plus remove and edit buttons. goodsIdList is read in step with
 * commdityList by position. Remove shows a confirmation dialog. Confirming calls deleteGoodsPost,
 * which posts the row's id and, once the server replies with code 0, removes the row from both
 * lists and redraws. Edit opens ModificationGoodsActivity with the row's id under "goods_id".
 * Buttons learn their row from view tags refreshed on each bind, because their listeners are
 * attached only once per inflated view.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.ModificationGoodsActivity;
import com.lantario.merchant.common.HttpURL;
import com.lantario.merchant.db.entity.DeleteBean;
import com.lantario.merchant.db.entity.ShowDataBean;
import com.lantario.merchant.utils.MyDiaLog;

import java.util.List;

public class BaseAdapterCommdityOilPaint extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Caller's list, kept by reference, so rows removed after a confirmed delete disappear from it
     * as well.
     */
    private List<ShowDataBean.ShowData> commdityList;
    /**
     * Ids indexed by the same positions as commdityList. When it has any entries, getView expects
     * one at every row position.
     */
    private List<String> goodsIdList;
    /**
     * Last confirmation dialog created. Its cancel and confirm handlers dismiss it through this
     * field.
     */
    private MyDiaLog myDiaLog;
    /**
     * Id of the row currently being bound. If goodsIdList is null or empty, it is not updated and
     * keeps its earlier value, initially null.
     */
    private String goodsId;

    public BaseAdapterCommdityOilPaint(Context context, List<ShowDataBean.ShowData> commdityList,List<String> goodsIdList ) {
        this.context = context;
        this.commdityList = commdityList;
        this.goodsIdList = goodsIdList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return commdityList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Picks this row's id before binding so that the edit button can be tagged with it further
        // down.
        if(goodsIdList!=null&&goodsIdList.size()>0){
            goodsId=goodsIdList.get(position);
        }
        // Listeners are created only when a view is first inflated. Recycled views keep them,
        // which is why both buttons take their row from tags rather than from the position
        // captured here.
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.commodity_oil_paint_item, null);
            holder.ivCommdityImage=(ImageView) convertView.findViewById(R.id.iv_commdity_oil_paint_image);
            holder.tvCommdityName=(TextView) convertView.findViewById(R.id.tv_commdity_oil_paint_name);
            holder.tvCommdityMoney=(TextView) convertView.findViewById(R.id.tv_commdity_oil_paint_money);
            holder.tvCommdityStandard=(TextView) convertView.findViewById(R.id.tv_commdity_oil_paint_standard);
            holder.tvCommdityEvaluate=(TextView) convertView.findViewById(R.id.tv_commdity_oil_paint_evaluate);
            holder.tvCommditySellNumber=(TextView) convertView.findViewById(R.id.tv_commdity_oil_paint_sell_number);
            holder.btnRemove=(Button) convertView.findViewById(R.id.btn_commdity_oil_paint_remove);
            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position tagged at the latest bind, not the parameter of the
                    // getView call that created this listener, since the view may since have been
                    // reused for another row.
                    final int position = (Integer) v.getTag();
                    MyDiaLog.Builder builder = new MyDiaLog.Builder(context);
                    // The prompt shows the brand name and goods name separated by a space,
                    // followed by a question suffix.
                    builder.setTitle("确定删除").setMessage(commdityList.get(position).getBrand_name().toString()+" "+commdityList.get(position).getGoods_name().toString()+"吗？").setNegativeButton(
                            "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    myDiaLog.dismiss();
                                }
                            }).setPositiveButton(
                            "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Exceptions from building the request are printed. The row is
                                    // removed only once the server confirms the delete.
                                    try {
                                        // deleteGoodsPost only builds and queues the request, so
                                        // the dismiss below still runs before any reply. Catching
                                        // here also means a failure to build the request does not
                                        // stop the dialog from closing.
                                        deleteGoodsPost(position);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    myDiaLog.dismiss();
                                }
                            });
                    myDiaLog = builder.create();
                    myDiaLog.show();
                    // The dialog is resized after show() to 500 by 300 in the window's pixel
                    // units.
                    WindowManager.LayoutParams params = myDiaLog.getWindow().getAttributes();
                    params.width = 500;
                    params.height = 300;
                    myDiaLog.getWindow().setAttributes(params);
                }
            });
            holder.btnModification=(Button) convertView.findViewById(R.id.btn_commdity_oil_paint_modification);
            // The edit button hands the goods id from its tag to ModificationGoodsActivity under
            // the "goods_id" key.
            holder.btnModification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,ModificationGoodsActivity.class);
                    intent.putExtra("goods_id",(String) v.getTag());
                    context.startActivity(intent);
                }
            });
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Both tags are refreshed on every bind. A view first shown at position 0 and later reused
        // at position 7 therefore removes or edits row 7.
        holder.btnRemove.setTag(position);
        holder.btnModification.setTag(goodsId);
        // For example, a sellnum of 5 reads 已售5件 and an evaluation count of 3 reads 3条评价.
        holder.tvCommditySellNumber.setText("已售"+commdityList.get(position).getSellnum()+"件");
        holder.tvCommdityEvaluate.setText(commdityList.get(position).getEvaluation_count()+"条评价");
        holder.tvCommdityStandard.setText(commdityList.get(position).getGoods_name());
        holder.tvCommdityMoney.setText(commdityList.get(position).getPromote_price());
        holder.tvCommdityName.setText(commdityList.get(position).getBrand_name());
        return convertView;
    }

    /**
     * Sends the id of the row at position as "goods_id" with the shared HttpURL.cookieStore cookies.
     * The callback runs later; the row and its id leave both lists only on code 0, and a failure is
     * toasted.
     */
    public void deleteGoodsPost(int position) throws Exception {
        // The entry and its id are taken before sending because the callback runs later, when
        // indexes may have changed. Removal by object and by value stays correct. With duplicate
        // ids, the first equal string is removed.
        final ShowDataBean.ShowData row = commdityList.get(position);
        final String goodsId = goodsIdList.get(position);
        RequestParams params = new RequestParams();
        params.addBodyParameter("goods_id",goodsId);
        HttpUtils http = new HttpUtils();
        // Sends whatever cookies the shared HttpURL.cookieStore holds with this post.
        http.configCookieStore(HttpURL.cookieStore);
        http.send(HttpRequest.HttpMethod.POST, "https://www.shop-backend.example/index.php/Api/BusinessGoods/goods_del", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                Gson gson = new Gson();
                DeleteBean dBean = gson.fromJson(responseInfo.result, DeleteBean.class);
                // A code of 0 means the server deleted the entry, and only then are both lists
                // changed. Other codes show the server's message and change nothing.
                if (dBean.getCode() == 0) {
                    Toast.makeText(context,dBean.getMessage(), Toast.LENGTH_SHORT).show();
                    commdityList.remove(row);
                    goodsIdList.remove(goodsId);
                    // Redraws the list so that the row count and positions match the shortened
                    // lists.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, dBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                System.out.println(e.getExceptionCode() + "," + s);
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds a row's child views after inflation so rebinding needs no further findViewById calls.
     */
    class ViewHolder{
        private ImageView ivCommdityImage;
        private TextView tvCommdityName;
        private TextView tvCommdityMoney;
        private TextView tvCommdityStandard;
        private TextView tvCommdityEvaluate;
        private TextView tvCommditySellNumber;
        private Button btnRemove;
        private Button btnModification;
    }

    public interface Callback {
        void click(View v);
    }
}
