/*
 * Feeds a grid with up to four picked image paths plus a trailing add tile. Glide loads each path
 * into its tile. The adapter registers itself with AddGoodsActivity as the picture-click listener.
 * Each click stores a per-index selected flag and redraws that cell's selection marker in place.
 */
package com.lantario.merchant.ui.quickadapter;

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

public class AddGoodsTuAdapter extends BaseAdapter implements
		AddGoodsActivity.OnLunBoPictureItemClickListener {

	// 对应列表编号map<图片下标，是否被长按选中>
	private Map<Integer, Boolean> isLongClickMap = new HashMap<Integer, Boolean>();

	// 图片路径集合
	private ArrayList<String> pathTu = new ArrayList<String>();

	// 父视图
	private ViewGroup mViewGroup;

	private Context mContext;

	public AddGoodsTuAdapter(Context context, ArrayList<String> pathTu) {
		mContext = context;
		this.pathTu = pathTu;
		// Registration happens only for an AddGoodsActivity context; with any other context no
		// selection callbacks arrive.
		if(context instanceof AddGoodsActivity){
			((AddGoodsActivity) context).setOnLunBoPictureItemClickListener(this);
		}
	}

	@Override
	public int getCount() {
		// One extra cell holds the add tile until four paths exist, for example 2 paths give 3
		// cells and 4 paths give 4 cells with no add tile.
		return pathTu.size() != 4 ? pathTu.size() + 1 : 4;
	}

	@Override
	public Object getItem(int index) {
		// Only indices below pathTu.size() map to a path; the add tile's index has no item.
		return pathTu.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gridview_item, null);
			holder.iv_gridview_photo = (ImageView) convertView
					.findViewById(R.id.iv_picture);
			holder.iv_pitch_on = (ImageView) convertView
					.findViewById(R.id.iv_pitch_on);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 如果是最后一项下标则显示添加图标
		if (index == pathTu.size()) {
			// The index equal to the path count is the add tile, drawn from the sh_49 drawable
			// instead of a file path.
			holder.iv_gridview_photo.setImageBitmap(BitmapFactory
					.decodeResource(mContext.getResources(),
							R.drawable.sh_49));
			if (index == 4) {
				holder.iv_gridview_photo.setVisibility(View.GONE);
			}
		} else {
			// Loads the stored path with a centre crop into the reused or new tile.
			Glide.with(mContext).load(pathTu.get(index))
					.centerCrop().into(holder.iv_gridview_photo);
		}

		// 设置对应下标图片是否被选择
		if (isLongClickMap.containsKey(index)) {
			// Indices never clicked have no map entry and keep whatever marker visibility the
			// recycled or freshly inflated view already had.
			if (isLongClickMap.get(index)) {
				holder.iv_pitch_on.setVisibility(View.VISIBLE);
			} else {
				holder.iv_pitch_on.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_gridview_photo;
		ImageView iv_pitch_on;
	}

	/**
	 * 图片点击监听
	 */
	@Override
	public void onLunBoPictureItemClick(GridView gridView, int index,
			boolean isChecked) {
		// The flag is recorded first, then getView rebinds the existing child in place; since
		// getView reads parent only when convertView is null, the unassigned mViewGroup is not
		// used on this path.
		View child = gridView.getChildAt(index);
		isLongClickMap.put(index, isChecked);
		getView(index, child, mViewGroup);
	}

}
