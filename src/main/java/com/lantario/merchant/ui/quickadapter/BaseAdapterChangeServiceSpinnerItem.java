/*
 * Adapts service categories for a spinner: each row shows the category name and hides the ID view.
 * In NewAddType mode rows keep the layout's look. After setSelectPosition with ChangeType, only
 * the chosen row stays black and enabled, and every other row turns grey and disabled.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.ServiceSpinnerBean;

import java.util.List;

/***
 * 服务分类下拉列表 适配器
 */

public class BaseAdapterChangeServiceSpinnerItem extends BaseAdapter {

    private List<ServiceSpinnerBean.Types> mList;
    private Context mContext;
    /**
     * Starts at 0; a value of -1 leaves no row enabled in ChangeType mode.
     */
    private int positionSelect;
    private TypeResource mTypeResource = TypeResource.NewAddType;

    public BaseAdapterChangeServiceSpinnerItem(Context pContext, List<ServiceSpinnerBean.Types> pList){
        mContext =pContext;
        mList = pList;
    }

    /**
     * Only stores the values; they take effect the next time getView builds a row.
     */
    public  void setSelectPosition( int positionAt,TypeResource pType){
        this.positionSelect = positionAt;
        this.mTypeResource = pType;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so colours and enabled
        // flags set in ChangeType mode never carry over to another row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.change_service_spinner_item,null);
        if (view != null){
            TextView changeServiceSpinnerID = ((TextView) view.findViewById(R.id.changeServiceSpinnerID));
            TextView changeServiceSpinnerName = ((TextView) view.findViewById(R.id.changeServiceSpinnerName));

            changeServiceSpinnerID.setVisibility(View.GONE);
            changeServiceSpinnerName.setText(mList.get(position).getCat_name());
            if (mTypeResource == TypeResource.ChangeType) {
                // For example, in ChangeType with positionSelect 2, row 2 is black and enabled
                // while rows 0, 1 and 3 are grey and disabled; with -1 every row is grey.
                if (positionSelect != -1 && position == positionSelect) {
                    changeServiceSpinnerName.setTextColor(Color.BLACK);
                    changeServiceSpinnerName.setEnabled(true);
                    view.setEnabled(true);
                }
                else {
                    changeServiceSpinnerName.setTextColor(Color.GRAY);
                    changeServiceSpinnerName.setEnabled(false);
                    view.setEnabled(false);
                }
            }

        }
        return view;
    }

    public enum TypeResource
    {
        NewAddType,
        ChangeType
    }
}
