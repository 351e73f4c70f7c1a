/*
 * Shows withdrawal records as rows with time, amount, status reason and bank card label. A row is
 * highlighted in orange when its reason text contains "错误" ("error"); otherwise it uses the
 * withdraw_text colour. Rows reuse recycled views through a tagged ViewHolder.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.WithdrawRecordNetBean;

import java.util.List;

public class WithdrawRecordAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the caller's list, not a copy; changes to it show after notifyDataSetChanged.
	 */
	private List<WithdrawRecordNetBean.WithdrawRecordData> data;

	/**
	 * Leaves data, context and inflater null; getCount and getView need the two-argument
	 * constructor.
	 */
	public WithdrawRecordAdapter() {
	}

	public WithdrawRecordAdapter(Context context,
			List<WithdrawRecordNetBean.WithdrawRecordData> data) {
		super();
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
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.list_my_withdraw_record,
					null);

			holder.atime = (TextView) convertView
					.findViewById(R.id.listWithdrawTimeItem);

			holder.money = (TextView) convertView
					.findViewById(R.id.listMoneyItem);
			holder.reason = (TextView) convertView
					.findViewById(R.id.listWithdrawStatusItem);
			holder.bankname = (TextView) convertView
					.findViewById(R.id.listBankCardItem);
			
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.atime.setText(data.get(position).getAtime());
		holder.money.setText(data.get(position).getMoney());
		// Both branches set the colour of reason and money, because a recycled row would otherwise
		// keep the previous row's highlight.
		if (data.get(position).getReason().contains("错误")) {
			holder.reason.setTextColor(ContextCompat.getColor(context, R.color.orange));
			holder.money.setTextColor(ContextCompat.getColor(context, R.color.orange));
		} else {
			holder.reason.setTextColor(ContextCompat.getColor(context, R.color.withdraw_text));
			holder.money.setTextColor(ContextCompat.getColor(context, R.color.withdraw_text));
		}
		holder.reason.setText(data.get(position).getReason());
		if (data.get(position).getBanknum() != null
				&& !data.get(position).getBanknum().equals("")
				&& !data.get(position).getBanknum().equals(" ")) {

			// The label is the bank name followed by the card number in parentheses; for example,
			// bank name "Savings" and number "0042" show "Savings(0042)".
			holder.bankname.setText(data.get(position).getBankname() + "("
					+ data.get(position).getBanknum() + ")");

		} else {

			holder.bankname.setText(
					data.get(position).getBankname() + "("
							+ data.get(position).getBanknum() + ")");

		}
		return convertView;

	}

	public class ViewHolder {

		private TextView atime;

		private TextView money;

		private TextView reason;
		
		private TextView bankname;
		
		private TextView banknum;

	}

}
