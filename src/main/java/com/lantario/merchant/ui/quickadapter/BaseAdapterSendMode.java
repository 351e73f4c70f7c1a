/*
 * Shows each SendModeData's company in an item_send_mode row with a radio button. The single
 * choice is kept in selectedIndex, not in the rows: setSelectedIndex stores the position and
 * redraws, and getView checks only the row whose position matches.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.SendModeNetBean;

import java.util.List;

/**
 * 选择物流公司的列表（单选）
 */
public class BaseAdapterSendMode extends BaseAdapter {

    private List<SendModeNetBean.SendModeData> companies;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is checked until setSelectedIndex is called.
     */
    private int selectedIndex = -1;

    public BaseAdapterSendMode(Context context, List<SendModeNetBean.SendModeData> companies) {
        this.companies = companies;
        inflater = LayoutInflater.from(context);
    }

    /** 选中一行 */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return companies == null ? 0 : companies.size();
    }

    @Override
    public Object getItem(int position) {
        return companies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as given. Both widgets are set on every call, so a row that was
        // checked before is unchecked when it is reused for another position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_send_mode, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_send_mode_company)).setText(companies.get(position).getCompany());
        ((RadioButton) convertView.findViewById(R.id.rb_send_mode)).setChecked(position == selectedIndex);
        return convertView;
    }
}
