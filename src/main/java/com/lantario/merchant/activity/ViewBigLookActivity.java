/*
 * Shows a list of picture paths full screen in a ViewPager, one page per path, starting at a
 * chosen index; tapping a picture closes the activity. startIntentAct puts the list and the index
 * into the intent, and onCreate reads them back. The inner adapter builds an ImageView for each
 * page and has BitmapUtils load the fixed host prefix plus that page's path. The pictures field is
 * shared by the activity and the adapter and is never null after onCreate.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lantario.merchant.R;

import java.util.ArrayList;

/**
 * 查看大图：评价的图片逐张全屏显示，从点中的那张开始；点图片返回。
 */
public class ViewBigLookActivity extends Activity {
    /**
     * Set once in onCreate; the adapter reads it for the page count and for each page's image
     * path.
     */
    private ArrayList<String> pictures;

    public static void startIntentAct(Activity act, ArrayList<String> pictures, int position) {
        Intent intent = new Intent(act, ViewBigLookActivity.class);
        intent.putStringArrayListExtra("pictures", pictures);
        intent.putExtra("position", position);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_big_look);
        pictures = getIntent().getStringArrayListExtra("pictures");
        // A missing extra would leave this null; an empty list gives zero pages instead of a crash
        // in getCount.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        ViewPager pager = (ViewPager) findViewById(R.id.vp_big_look);
        pager.setAdapter(new PictureAdapter());
        // Defaults to page 0 when no position extra is present. For example, position 2 with five
        // pictures opens the third picture.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private class PictureAdapter extends PagerAdapter {
        /**
         * One BitmapUtils instance, created with the activity as its context, serves every page.
         */
        private final BitmapUtils bitmapUtils = new BitmapUtils(ViewBigLookActivity.this);

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView, so identity comparison is enough to match a view
            // to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ViewBigLookActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The stored string is appended to a fixed host, so each entry must be a path relative
            // to that host, not a full URL.
            bitmapUtils.display(image, "http://www.merchant-shop.example" + pictures.get(position));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Without removing the view, pages that ViewPager destroys as they move out of range
            // would pile up in the container.
            container.removeView((View) object);
        }
    }
}
