/*
 * Shows the merchant's orders on three swipeable pages (completed, awaiting payment, awaiting
 * shipment), kept in step with a row of radio buttons. onCreate must call view, list, setAdapter
 * and listener in that order: list builds the fragment list the adapter reads, and listener uses
 * the ViewPager that setAdapter finds. Checking a button moves the ViewPager to index 0, 1 or 2,
 * and selecting a page checks the matching button, so those indexes must follow the fragment order
 * in list.
 */
package com.lantario.merchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lantario.merchant.R;
import com.lantario.merchant.fragment.MyOrderFormAccomplishFragment;
import com.lantario.merchant.fragment.MyOrderFormPaymentFragment;
import com.lantario.merchant.fragment.MyOrderFormShipmentsFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderFormActivity extends FragmentActivity {

    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<Fragment> list;
    private RadioButton radioButtonYwc;             //已完成
    private RadioButton radioButtonDfk;             //待付款
    private RadioButton radioButtonDfh;             //待发货
    private MyOrderFormPagerAdapter myOrderFormPagerAdapter;
    private ImageView ivMyOrderRetreat;

    private RelativeLayout myOrderFormBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_form);
        view();
        list();
        setAdapter();
        listener();
    }


    /**
     * 组件初始化
     */
    private void view() {
        radioGroup = (RadioGroup) findViewById(R.id.Rg_my_order_form);
        // The buttons are looked up inside the group, and the ViewPager is looked up later in
        // setAdapter, not here.
        radioButtonYwc = (RadioButton) radioGroup.findViewById(R.id.RbYwc);
        radioButtonDfk = (RadioButton) radioGroup.findViewById(R.id.RbDfk);
        radioButtonDfh = (RadioButton) radioGroup.findViewById(R.id.RbDfh);



        myOrderFormBack = (RelativeLayout)findViewById(R.id.myOrderFormBack);
    }

    private void listener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    //已完成
                    case R.id.RbYwc:
                        viewPager.setCurrentItem(0);
                        break;
                    //待付款
                    case R.id.RbDfk:
                        viewPager.setCurrentItem(1);
                        break;
                    //待发货
                    case R.id.RbDfh:
                        viewPager.setCurrentItem(2);
                        break;
                }
            }
        });


        myOrderFormBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 设置Fragment界面适配器
     */
    private void setAdapter() {
        //初始化控件
        viewPager = (ViewPager) findViewById(R.id.VpMy_order_form_off_the_stocks);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        // Checking a button fires onCheckedChanged, which asks for the page
                        // already shown, so the two listeners do not keep triggering each other.
                        radioButtonYwc.setChecked(true);
                        break;
                    case 1:
                        radioButtonDfk.setChecked(true);
                        break;
                    case 2:
                        radioButtonDfh.setChecked(true);
                        break;
                }
            }
        });

        //适配器
        myOrderFormPagerAdapter = new MyOrderFormPagerAdapter(getSupportFragmentManager());
        // The support fragment manager matches the support-library fragments; FragmentPagerAdapter
        // keeps created fragments in it and calls getItem only for a position it does not yet
        // hold.
        viewPager.setAdapter(myOrderFormPagerAdapter);
    }

    /**
     * 设置数据列表
     */
    private List<Fragment> list() {
        // Also returns the list, but onCreate ignores that, and the adapter reads the field.
        list = new ArrayList<>();
        list.add(new MyOrderFormAccomplishFragment());
        list.add(new MyOrderFormPaymentFragment());
        list.add(new MyOrderFormShipmentsFragment());
        return list;
    }

    /**
     * 界面数据传递
     */
    private class MyOrderFormPagerAdapter extends FragmentPagerAdapter {
        public MyOrderFormPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The ViewPager passes positions from 0 to getCount() - 1, here 0 to 2, so the index
            // is always within the list.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
