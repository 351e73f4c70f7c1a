/*
 * Lists BankCard entities with the item_bank_card layout, binding bank name, account number and
 * card type into three TextViews. The views are cached in a ViewHolder stored as the row's tag, so
 * recycled rows skip the lookups.
 */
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
	private List<BankCard> data;

	public BankCardAdapter(Context context,List<BankCard> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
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
		// The card is read by position before the row is prepared, so the list must hold at least
		// position + 1 entries.
		BankCard bankCard = data.get(position);
		ViewHolder holder;
		//convertView为null的时候初始化convertView。
		if(convertView ==null){
			holder = new ViewHolder();
			//加载数据
			convertView = inflater.inflate(R.layout.item_bank_card, null);
			holder.text_bank = (TextView) convertView.findViewById(R.id.tv_bankcard_bankname);
			holder.text_bank_account_number = (TextView) convertView.findViewById(R.id.tv_banknumber);
			holder.text_bank_savings = (TextView) convertView.findViewById(R.id.tv_bankcard_type);
			convertView.setTag(holder);
		}else{
			// A recycled row brings its holder from the tag, and all three texts are overwritten
			// below, so no old values stay.
			holder = (ViewHolder) convertView.getTag();
			
		}
		//设置银行卡的信息  --- 上述方法对应
		holder.text_bank.setText(bankCard.getText_bank());
		// tv_banknumber receives the account number and tv_bankcard_type the savings text,
		// matching the holder fields set above.
		holder.text_bank_account_number.setText(bankCard.getText_bank_account_number());
		holder.text_bank_savings.setText(bankCard.getText_bank_savings());
		return convertView;
	}

}
