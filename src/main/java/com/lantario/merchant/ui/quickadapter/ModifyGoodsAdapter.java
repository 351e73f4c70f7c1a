/*
 * Drives a photo grid of goods images followed by an add tile. getCount reports path.size() + 1
 * unless there are exactly four paths, and the extra index equal to path.size() shows the add
 * drawable; with four paths no add tile is counted. isCheckedList runs parallel to path and
 * toggles a selection overlay on each photo. For example, two paths give a count of 3, with index
 * 2 as the add tile.
 */
package com.lantario.merchant.ui.quickadapter;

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

public class ModifyGoodsAdapter extends BaseAdapter {
	Context mContext;
	private ArrayList<String> path = new ArrayList<String>();
	private List<LoadGoodsNetBean.Img> isCheckedList;
	public ModifyGoodsAdapter(Context context, ArrayList<String> path,List<LoadGoodsNetBean.Img> isCheckedList) {
		mContext = context;
		this.path = path;
		this.isCheckedList=isCheckedList;
	}

	@Override
	public int getCount() {
		return path.size() != 4 ? path.size() + 1 : 4;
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.gridview_item, null);
			holder.iv_gridview_photo = (ImageView) view
					.findViewById(R.id.iv_picture);
			holder.iv_pitch_on=(ImageView) view.findViewById(R.id.iv_pitch_on);
			view.setTag(holder);/// 初始化
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The add tile sits at the index one past the last path, so getItem has no entry for it.
		if (i == path.size()) {// 添加图片
			holder.iv_gridview_photo.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.sh_49));
			if (i == 4) {
				holder.iv_gridview_photo.setVisibility(View.GONE);
			}
		} else {
			Glide.with(mContext).load(path.get(i)).centerCrop().into(holder.iv_gridview_photo);
			// The overlay is set either way because a recycled cell may still show the previous
			// photo's state; isCheckedList must hold at least path.size() entries.
			if(isCheckedList.get(i).getChecked()){
				holder.iv_pitch_on.setVisibility(View.VISIBLE);
			}else{
				holder.iv_pitch_on.setVisibility(View.GONE);
			}
		}
		return view;
	}

	class ViewHolder {
		ImageView iv_gridview_photo;
		ImageView iv_pitch_on;
	}

}
