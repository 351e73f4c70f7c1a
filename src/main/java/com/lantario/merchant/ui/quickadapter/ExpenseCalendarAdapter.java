/*
 * Fills a list with expense records, showing phone number, goods name, order time and price as
 * text, plus an avatar that Glide loads from a fixed host prefix joined with the record's head
 * path. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.ExpenseCalendarNetBean;

import java.util.List;

public class ExpenseCalendarAdapter extends BaseAdapter {

    private Context context;
    private List<ExpenseCalendarNetBean.ExpenseClendData> data;
    private LayoutInflater inflater;
    /**
     * Leaves context, data and inflater null; only the two-argument constructor sets them, and
     * getCount and getView need both data and inflater.
     */
    public ExpenseCalendarAdapter(){

    }
    public ExpenseCalendarAdapter(Context context,List<ExpenseCalendarNetBean.ExpenseClendData> data){
        this.context = context;
        this.data = data;
        inflater =LayoutInflater.from(context);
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpenseCalendarNetBean.ExpenseClendData item=data.get(position);
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from their tag and are overwritten field by field below.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.list_expense_calendar,null);
            holder.phonenum= (TextView) convertView.findViewById(R.id.myPhoneNumberItem);
            holder.goods_name= (TextView) convertView.findViewById(R.id.carWashItem);
            holder.goods_price= (TextView) convertView.findViewById(R.id.expenditureItem);
            holder.ordertime= (TextView) convertView.findViewById(R.id.recordTimeItem);
            holder.head= (ImageView) convertView.findViewById(R.id.portraitItem);
            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.phonenum.setText(item.getPhonenum());
        holder.goods_name.setText(item.getGoods_name());
        holder.ordertime.setText(item.getOrdertime());
        holder.goods_price.setText(item.getGoods_price());
        // The avatar request is issued on every bind, so a recycled row's image is replaced by
        // this record's head.
        Glide.with(context).load("http://www.merchant-shop.example"+data.get(position).getHead()).into(holder.head);
        return convertView;
    }
    public class ViewHolder{
        private TextView phonenum;
        private TextView goods_name;
        private TextView goods_price;
        private TextView ordertime;
        private ImageView head;
    }
}
