/*
 * Fills a list with user evaluations: each row shows the reviewer's nickname, a formatted
 * timestamp, the review text, a star rating, an avatar and a nested grid of attached pictures.
 * getView looks up a row's views once per inflated row, keeps them in a ViewHolder stored as the
 * view tag, and rebinds that holder whenever the row is recycled. Avatar and picture addresses are
 * built by appending the bean's relative path to a fixed host prefix. The inner PictureAdapter
 * drives each row's grid and, only when the context is a UserEvaluationActivity, opens
 * ViewBigLookActivity with the full picture list and the tapped index.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.UserEvaluationActivity;
import com.lantario.merchant.activity.ViewBigLookActivity;
import com.lantario.merchant.db.entity.UserEvaluatioinNetBean;
import com.lantario.merchant.utils.CircleImage.CircularImage;
import com.lantario.merchant.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapterUserEavaluation extends BaseAdapter {
    /**
     * Held by reference, not copied, so getCount and getView read whatever the caller's list
     * contains when the list view asks.
     */
    private List<UserEvaluatioinNetBean.InfoNetBean> userEavaluationList;
    private LayoutInflater inflater;
    private Context context;

    public BaseAdapterUserEavaluation(
            List<UserEvaluatioinNetBean.InfoNetBean> userEavaluationList,
            Context context) {
        this.userEavaluationList = userEavaluationList;
        this.context = context;
        // Created once from the constructor's context and reused to inflate every new row.
        inflater = LayoutInflater.from(context);// 加载布局
    }

    @Override
    public int getCount() {
        return userEavaluationList.size();
    }

    @Override
    public Object getItem(int position) {
        return userEavaluationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // particular evaluation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserEvaluatioinNetBean.InfoNetBean bean = userEavaluationList
                .get(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views looked up once; otherwise the holder cached in the tag saves repeating
        // findViewById.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = inflater.inflate(R.layout.user_evaluation_item, null);
            holder.ivHead = (CircularImage) convertView.findViewById(R.id.iv_user_evaluation_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_user_eavaluation_time);
            holder.tvText = (TextView) convertView
                    .findViewById(R.id.tv_user_eavaluation_remark);
            holder.rbStar = (RatingBar) convertView.findViewById(R.id.rb_star);
            holder.commentImageId = (GridView) convertView.findViewById(R.id.commentImageId);
            convertView.setTag(holder);
        }else {
           holder= (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(userEavaluationList.get(position).getNickname());
        // The time string is parsed to a Long before formatting; a value that is not a plain
        // integer makes Long.valueOf throw NumberFormatException.
        Long timeStamp = Long.valueOf(userEavaluationList.get(position).getTime());
        String date = Utils.formatData("yyyy-MM-dd HH:mm:ss", timeStamp);
        holder.tvTime.setText(date);
        holder.tvText.setText(userEavaluationList.get(position).getContent());
        holder.rbStar.setRating(userEavaluationList.get(position).getGrade());
        Glide.with(context).load("http://www.merchant-shop.example"+userEavaluationList.get(position).getHead()).into(holder.ivHead);
        // A new PictureAdapter is set on every bind so that a recycled row's grid shows this
        // evaluation's pictures; the cast requires getImage to return an ArrayList at runtime.
        holder.commentImageId
                .setAdapter(new PictureAdapter(context,(ArrayList<String>) userEavaluationList.get(position).getImage()));
        return convertView;
    }

        class ViewHolder{
        private CircularImage ivHead;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvText;
        private RatingBar rbStar;
        private ImageView ivStar;
        private GridView commentImageId;
    }

    private class PictureAdapter extends BaseAdapter {

        private ArrayList<String> pictures;
        private ViewGroup mViewGroup;
        Context context;

        public PictureAdapter(Context context,ArrayList<String> pictures) {
            this.pictures = pictures;
            this.context=context;
        }

        public ArrayList<String> getPicturesResource() {
            return pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            if (mViewGroup == null) {
                mViewGroup = parent;
            }
            ViewHolderPicture holder;
            if (convertView == null) {
                holder=new ViewHolderPicture();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, null);
                holder.ivPhoto= (ImageView) convertView.findViewById(R.id.iv_picture);
                convertView.setTag(holder);
            }else {
                holder= (ViewHolderPicture) convertView.getTag();
            }
            String pictureAddress="http://www.merchant-shop.example"+pictures.get(position);
            // A new BitmapUtils is built for each cell bind, and the picture address uses the same
            // host prefix as the avatar.
            BitmapUtils bitmapUtil=new BitmapUtils(context);
            bitmapUtil.display(holder.ivPhoto,pictureAddress);
            // The listener is attached only when the context is a UserEvaluationActivity, since
            // startIntentAct takes that type; position is final so the listener keeps the index of
            // the cell it was bound for.
            if (context instanceof UserEvaluationActivity) {
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewBigLookActivity.startIntentAct((UserEvaluationActivity)context,pictures, position);
                    }
                });
            }
            return convertView;
        }

    }
    class ViewHolderPicture	{
        ImageView ivPhoto;
    }
}
