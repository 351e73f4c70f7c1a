/*
 * Backs a goods-image grid of up to ten pictures, followed by an add cell while fewer than ten are
 * present. The adapter registers itself with an AddGoodsActivity context as its long-click
 * listener. Each long click stores a per-position flag and rebinds only that grid child, showing
 * or hiding its selection overlay. clearIsLongClickMap and removeItemByPosition change state
 * without refreshing the grid.
 */
package com.lantario.merchant.uploadpic.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.AddGoodsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//编辑商品图片适配器，这个与普通的图片适配器不同
public class MyAddGridViewAdapter extends BaseAdapter implements AddGoodsActivity.onPictureLongClickListener {

	private Context mContext;
	/**
	 * Holds the caller's list, so removeItemByPosition also removes from it.
	 */
	private ArrayList<String> path = new ArrayList<String>();
	private ViewGroup mViewGroup;
	/**
	 * Maps a position to whether its selection overlay is shown; positions with no entry are left
	 * as the recycled view had them.
	 */
	private Map<Integer,Boolean> isLongClickMap=new HashMap<Integer,Boolean>();

	/**
	 * Only an AddGoodsActivity context receives this adapter as its long-click listener; any other
	 * context gets no long-click updates.
	 */
	public MyAddGridViewAdapter(Context context, ArrayList<String> path) {
		mContext = context;
		this.path = path;
		if(context instanceof AddGoodsActivity){
			AddGoodsActivity activity=(AddGoodsActivity)context;
			activity.setOnPictureLongClickListener(this);
		}
	}

	@Override
	public int getCount() {
		// One extra cell follows the images for adding a picture, e.g. 3 paths give 4 cells; at 10
		// paths the count stays 10 with no add cell.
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
	public View getView(final int i, View v, final ViewGroup viewgroup) {
		// Keeps the first parent seen so that onPictureLongClick can pass it back into getView.
		if(mViewGroup==null){
			mViewGroup=viewgroup;
		}
		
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
		// The position just past the last image is the add cell, drawn from the sh_49 drawable.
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
		}
		if(isLongClickMap.containsKey(i)){
			if(isLongClickMap.get(i)){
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

	/**
	 * 记录长按状态，并用GridView中对应的子View刷新该项
	 * @param gridView
	 * @param position
	 * @param isLongClick
	 */
	@Override
	public void onPictureLongClick(GridView gridView, int position, boolean isLongClick) {
		// getChildAt indexes the currently visible children, so it matches the adapter position
		// only when the first visible cell is position 0.
		View child=gridView.getChildAt(position);
		isLongClickMap.put(position, isLongClick);
		// Rebinds only the affected child in place, without notifyDataSetChanged.
		getView(position, child, mViewGroup);
	}
	
	public void clearIsLongClickMap() {
		if(isLongClickMap.size()>0){
			// Visible overlays stay as they are until each cell is bound again.
			isLongClickMap.clear();
		}
	}
	
	/**
	 * The grid is not refreshed here; the caller must call notifyDataSetChanged afterwards.
	 */
	public void removeItemByPosition(int position){
		path.remove(position);
	}
}
