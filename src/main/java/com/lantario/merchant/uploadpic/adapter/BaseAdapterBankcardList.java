/*
 * Lists bank cards, each row showing the bank type and the last four digits of the card number in
 * parentheses. Row views are recycled through a tagged ViewHolder, and the confirmation icon is
 * hidden when a row is inflated.
 */
package com.lantario.merchant.uploadpic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.BankcardList;

import java.util.ArrayList;

public class BaseAdapterBankcardList extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private ArrayList<BankcardList.BankcardListData> bankCards;

	public BaseAdapterBankcardList(Context context,
			ArrayList<BankcardList.BankcardListData> bankCards) {
		this.context = context;
		this.bankCards = bankCards;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bankCards.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers must read
		// the card from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_bankcard_list, null);
			// 控件
			viewHolder.bankcardAffirm = (ImageView) convertView
					.findViewById(R.id.iv_bankcard_affirm);
			// Hidden once at inflation; this adapter never makes it visible again.
			viewHolder.bankcardAffirm.setVisibility(View.GONE);
			// 银行卡名称
			viewHolder.bankcardBankname = (TextView) convertView
					.findViewById(R.id.tv_bankcardlist_bankname);
			viewHolder.banknumber = (TextView) convertView
					.findViewById(R.id.tv_bankcardlist_banknumber);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.bankcardBankname.setText(bankCards.get(position)
				.getBanktype());
		// The card number must be non-null and at least four characters long, or substring throws.
		String banknum = bankCards.get(position).getBanknum();
		// Keeps only the last four characters, e.g. "1234567890" shows as "(7890)".
		viewHolder.banknumber.setText("("
				+ banknum.substring(banknum.length() - 4, banknum.length()) + ")");
		return convertView;
	}

	class ViewHolder {
		private ImageView bankcardAffirm;
		private TextView bankcardBankname, banknumber;
	}

}
