/*
 * Supplies the row-view plumbing for list adapters over a List<T>. getView inflates the subclass's
 * obtainItemLayout() only when no recycled row is offered. It pairs each new row with a
 * BasicViewHolder kept in the view's tag, then hands the holder and position to
 * bindAdapterLayoutWidget. Subclasses read their items through getDataResource() and find widgets
 * through the holder, so a widget that is found is searched for only once per row.
 */
package com.lantario.merchant.manager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter base: inflates obtainItemLayout() once per row, keeps the row's views in a
 * BasicViewHolder and lets the subclass fill them in bindAdapterLayoutWidget.
 */
public abstract class BasicAdapterManager<T> extends BaseAdapter {
    private Context context;
    private List<T> resourceData;

    public BasicAdapterManager(Context context, List<T> resourceData) {
        this.context = context;
        this.resourceData = resourceData;
    }

    public abstract int obtainItemLayout();

    public abstract void bindAdapterLayoutWidget(BasicViewHolder viewHolder, int position);

    public List<T> getDataResource() {
        return resourceData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return resourceData == null ? 0 : resourceData.size();
    }

    @Override
    public Object getItem(int position) {
        return resourceData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasicViewHolder viewHolder;
        // A row inflated here carries its holder in its tag, which is what lets the else branch
        // cast a recycled row's tag back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(obtainItemLayout(), parent, false);
            viewHolder = new BasicViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BasicViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so the subclass must set every widget it
        // uses on each call, or values from a reused row stay visible.
        bindAdapterLayoutWidget(viewHolder, position);
        return convertView;
    }

    public static class BasicViewHolder {
        private final View convertView;
        private final SparseArray<View> widgets = new SparseArray<>();

        public BasicViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getWidgetInViewHolder(int id) {
            // A lookup that finds nothing stores null, which SparseArray.get also returns for an
            // absent key, so such an id is searched again on every call.
            View widget = widgets.get(id);
            if (widget == null) {
                widget = convertView.findViewById(id);
                widgets.put(id, widget);
            }
            return widget;
        }

        public View getConvertView() {
            return convertView;
        }
    }
}
