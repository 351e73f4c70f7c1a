/*
 * Lists bank cards from BankcardList; each row shows name, type and a masked number. The delete
 * button opens a MyDiaLog confirmation, and confirming posts the user id and card id to bank_del
 * through xUtils. On an HTTP success the adapter toasts the server message, drops the row and
 * refreshes. Opening the dialog also installs a row click handler that reports the position and
 * row view to the OnItemAdapterClickListener.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.BankcardList;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     银行卡列表适配器
 * </pre>
 */

public class BaseAdapterBankCard extends BaseAdapter {

    //UI控件的引用，避免重复的findviewbyid
    class ViewHolder {
        private TextView bankcardBankname;
        private TextView bankcardType;
        private TextView banknumber;
        private Button deleteBankcard;
        private RelativeLayout bankcardConvert;
    }

    private Context context;
    private int convertView;
    private LayoutInflater mInflater;
    //银行卡数据
    private List<BankcardList.BankcardListData> bankCards;
    /**
     * Overwritten on every bind, so it holds the id of the last row bound; deletion reads the id
     * from the list instead.
     */
    private String bankcardId;


    public BaseAdapterBankCard(Context context, List<BankcardList.BankcardListData> bankCards) {
        this.context = context;
        this.bankCards = bankCards;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bankCards.size();
    }

    @Override
    public Object getItem(int position) {
        return bankCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_bank_card, null);
            holder.bankcardBankname = (TextView) convertView.findViewById(R.id.tv_bankcard_bankname);
            holder.bankcardType = (TextView) convertView.findViewById(R.id.tv_bankcard_type);
            holder.banknumber = (TextView) convertView.findViewById(R.id.tv_banknumber);
            holder.deleteBankcard = (Button) convertView.findViewById(R.id.bt_delete_bankcard);
            holder.bankcardConvert = (RelativeLayout) convertView.findViewById(R.id.bankcardConvert);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bankcardBankname.setText(bankCards.get(position).getBankname());
        holder.bankcardType.setText(bankCards.get(position).getBanktype());
        // The card number must have at least six characters; a shorter one makes substring throw,
        // and a null one throws here too.
        String bankCode = bankCards.get(position).getBanknum();
        StringBuilder stringBuilder = new StringBuilder("***");
        // Drops the first and last three characters and puts "***" in their place, for example
        // "1234567890" becomes "4567" and then "***4567***".
        bankCode = bankCode.substring(3,bankCode.length()-3);
        stringBuilder.append(bankCode).append("***");

        String bankCardNumber =stringBuilder.toString();
        holder.banknumber.setText(bankCardNumber);

        bankcardId = bankCards.get(position).getId();


        // The final copy lets the anonymous listener read the texts of the row it was attached to;
        // the listener is replaced on each bind, so it follows the row's current position.
        final ViewHolder clickedHolder = holder;
        holder.deleteBankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDiaLog.Builder builder = new MyDiaLog.Builder(context);
                // The prompt joins the bank name and card type shown in that row, followed by a
                // question mark.
                builder.setTitle("确定删除").setMessage(clickedHolder.bankcardBankname.getText().toString() + clickedHolder.bankcardType.getText().toString() + "吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any exception while building or sending the request is printed, and the
                        // dialog is closed either way.
                        try {
                            xUtilsHttpBankcardDel(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.cancel();
                    }
                });
                myDiaLog = builder.create();//创建对话框
                myDiaLog.show();//显示对话框
                // The row click handler is installed only once the delete button on that row has
                // been clicked, so until then clicks on bankcardConvert are not forwarded; the
                // item listener must be set by then.
                final int indexAt = position;
                final View viewConvert = clickedHolder.bankcardConvert;
                clickedHolder.bankcardConvert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemAdapterClickListener.onItemAdapterClick(indexAt,viewConvert);
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * 删除银行卡
     * @param position  position
     * @throws Exception Exception
     */
    public void xUtilsHttpBankcardDel(final int position) throws  Exception{

        //使用Xutils框架请求网络
        RequestParams params = new RequestParams();
        // The user id comes from the shared preferences, or an empty string if none is stored.
        params.addBodyParameter("userid",
                PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("id", bankCards.get(position).getId());

        HttpUtils http = new HttpUtils();
        // The request is asynchronous; the callbacks below run after this method has returned.
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.merchant-api.example/index.php/Api/Business/bank_del", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            Toast.makeText(context, jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs on any HTTP success, even if the body fails to parse, and removes
                        // the entry at the position captured when the row was bound.
                        bankCards.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(
                            HttpException error, String msg) {
                        // A failed request is only logged; the list and rows stay unchanged.
                        System.out.println(msg);
                    }
                });
    }

    /**
     * 删除确认对话框
     */
    private MyDiaLog myDiaLog;





    /**
     * Stores the receiver for row clicks, which are wired up only after a delete button is
     * clicked.
     */
    public void setOnItemAdapterClickListener(OnItemAdapterClickListener listener){
        mOnItemAdapterClickListener = listener;
    }
    private OnItemAdapterClickListener mOnItemAdapterClickListener;
    public interface OnItemAdapterClickListener {

        /**
         * Receives the row's adapter position and its bankcardConvert view.
         */
        void onItemAdapterClick (int positionAt, View viewAt);


    }

}
