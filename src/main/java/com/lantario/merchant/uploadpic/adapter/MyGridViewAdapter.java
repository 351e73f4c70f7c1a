/*
 * Shows up to ten picture paths in a grid, followed by an add cell while fewer than ten are
 * present. Each picture's selection overlay follows the checked flag at the same index in a
 * parallel list of image entries. Row views are recycled through a tagged ViewHolder.
 */
package com.lantario.merchant.uploadpic.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.LoadGoodsNetBean;

import java.util.ArrayList;
import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {

	Context mContext;
	private ArrayList<String> path = new ArrayList<String>();
	/**
	 * Indexed in step with path, so it must have an entry for every picture position.
	 */
	private List<LoadGoodsNetBean.Img> isCheckedList;

	public MyGridViewAdapter(Context context, ArrayList<String> path,List<LoadGoodsNetBean.Img> isCheckedList) {
		mContext = context;
		this.path = path;
		this.isCheckedList=isCheckedList;
	}

	@Override
	public int getCount() {
		// One extra cell follows the pictures for adding another, e.g. 4 paths give 5 cells; at 10
		// paths there is no add cell.
		return path.size() != 10 ? path.size() + 1 : 10;
	}

	@Override
	public Object getItem(int i) {
		return path.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View v, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		if (v == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(viewgroup
					.getContext());
			v = mInflater.inflate(R.layout.gridview_item, null);
			viewHolder.iv_gridview_photo = (ImageView) v
					.findViewById(R.id.iv_picture);
			viewHolder.iv_pitch_on= (ImageView) v
					.findViewById(R.id.iv_pitch_on);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		// The position equal to path.size() is the add cell, drawn from the sh_49 drawable.
		if (i == path.size()) {
			viewHolder.iv_gridview_photo.setImageBitmap(BitmapFactory
					.decodeResource(mContext.getResources(),
							R.drawable.sh_49));
			if (i == 10) {
				viewHolder.iv_gridview_photo.setVisibility(View.GONE);
			}
		} else {
			// 图片显示工具
			Glide.with(mContext).load(path.get(i))
					.centerCrop()
					.into(viewHolder.iv_gridview_photo);
			// The overlay is set in both directions because a recycled view keeps the previous
			// picture's visibility.
			if(isCheckedList.get(i).getChecked()){
				viewHolder.iv_pitch_on.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_pitch_on.setVisibility(View.GONE);
			}
		}
		return v;
	}
	
	class ViewHolder {
		ImageView iv_gridview_photo;
		ImageView iv_pitch_on;
	}

}
