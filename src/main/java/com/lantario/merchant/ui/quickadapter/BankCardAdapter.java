package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.BankCard;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

	//UI控件的引用，避免重复的findviewbyid
	private class ViewHolder{
		TextView text_bank,text_bank_account_number,text_bank_savings;
		ImageView image;
	}
	
	private LayoutInflater inflater;
	//context上下文环境，data 数据
	private Context context;
	private List<BankCard> date;

	public BankCardAdapter(Context context,List<BankCard> date) {
		this.context = context;
		this.date = date;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return date.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCard bankCard = date.get(position);
		ViewHolder hodler;
		//convertView为null的时候初始化convertView。
		if(convertView ==null){
			hodler = new ViewHolder();
			//加载数据
			convertView = inflater.inflate(R.layout.item_bank_card, null);
			hodler.text_bank = (TextView) convertView.findViewById(R.id.tv_bankcard_bankname);
			hodler.text_bank_account_number = (TextView) convertView.findViewById(R.id.tv_banknumber);
			hodler.text_bank_savings = (TextView) convertView.findViewById(R.id.tv_bankcard_type);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHolder) convertView.getTag();
			
		}
		//设置银行卡的信息  --- 上述方法对应
		hodler.text_bank.setText(bankCard.getText_bank());
		hodler.text_bank_account_number.setText(bankCard.getText_bank_account_number());
		hodler.text_bank_savings.setText(bankCard.getText_bank_savings());
		return convertView;
	}

}
