/*
 * Shows a merchant's service items as swipeable pages, one page per service category fetched from
 * the server, with a horizontally scrolling row of radio-button tabs above the pager. onCreate
 * sends the category request and then wires up the views, the listeners and the pager adapter.
 * When the response arrives, the callback fills the name and id lists, adds one tab and one
 * ServiceCarwashFragment per category, and refreshes the adapter. Tabs and pages stay in step
 * through shared indexes: each tab's view id is its page index, so checking a tab moves the pager,
 * and selecting a page calls setTab to recolor, check and center the matching tab. The add button
 * opens NewServiceItemActivity with the name of the category last chosen through setTab.
 */
package com.lantario.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.GetServiceType;
import com.lantario.merchant.fragment.ServiceCarwashFragment;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

public class ServiceActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager vpService;
    private HorizontalScrollView horizontalScrollView_service; //导航标题栏
    private MyPagerAdapter myPagerAdapter;
    /**
     * Pages for the pager. The same list instance is handed to MyPagerAdapter, so fragments that
     * the category callback appends appear once notifyDataSetChanged runs.
     */
    private List<Fragment> listFragment;
    /**
     * Parallel to catIdList: index i of both lists holds the name and id of the same category, and
     * i is also that category's tab id and page index.
     */
    private List<String> catNameList = new ArrayList<>();
    private List<String> catIdList = new ArrayList<>();
    private RadioGroup radioGroupService;
    private RadioButton serviceRadioButton;
    private RelativeLayout serviceBack;
    private ImageView serviceAdd;
    private CProgressDialog mDialog;       //加载框
    private boolean isShowDialog = false;  //默认不显示
    /**
     * Category name sent with the add-service intent. It is only assigned in setTab, so it stays
     * null until a page is selected, and until then ""+typeServiceName puts the text "null" into
     * the extra.
     */
    private String typeServiceName;
    /**
     * Index of the tab currently drawn in the selected color, kept so that setTab can restore that
     * tab's normal color before highlighting the next one.
     */
    private int lastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);

        //判断是否打开加载提示框
        if (isShowDialog){
            // Created and shown only when isShowDialog is true; both callbacks test the same flag
            // before closing it.
            mDialog = new CProgressDialog(ServiceActivity.this);
            mDialog.loadDialog();
        }

        //加载标签栏
        catNameList = new ArrayList<>();
        catIdList = new ArrayList<>();
        listFragment = new ArrayList<>();

        // xUtils sends the request asynchronously, so its callback runs after initView and adapter
        // have set radioGroupService and myPagerAdapter, which the callback uses. An exception
        // thrown while building or sending the request is only printed.
        try{
            xUtilsHttpPostServiceType();
        }catch (Exception e){
            e.printStackTrace();
        }
        initView();
        //监听事件
        listener();
        //适配器
        adapter();
    }
    /**
     * Binds the views and sets a first round of listeners. listener() runs right after this and
     * replaces the radio group, add button and pager listeners set here with equivalents that
     * behave the same way.
     */
    private void initView() {
        // 初始化控件
        vpService = (ViewPager) findViewById(R.id.vp_service);
        radioGroupService = (RadioGroup) findViewById(R.id.rg_service);

        serviceBack = (RelativeLayout)findViewById(R.id.serviceBack);
        serviceBack.setOnClickListener(this);

        serviceAdd = (ImageView)findViewById(R.id.iv_service_add);
        serviceAdd.setOnClickListener(this);

        radioGroupService = (RadioGroup) super.findViewById(R.id.rg_service);
        vpService = (ViewPager) super.findViewById(R.id.vp_service);
        horizontalScrollView_service = (HorizontalScrollView) super.findViewById(R.id.horizontalScrollView_service);
        radioGroupService.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                vpService.setCurrentItem(checkedId);
            }
        });
        vpService.setOnPageChangeListener(this); //如果你的activity实现了。
        // Called while the group is still empty, since the tabs are added later by the network
        // callback, which marks the first tab checked itself.
        radioGroupService.check(0);

    }
    /**
     * Installs the listeners used at run time. The add button passes the current category name to
     * NewServiceItemActivity under the key "typeServiceName". Page selection goes through setTab,
     * so swiping and tapping a tab end in the same tab state.
     */
    private void listener() {
        radioGroupService.setOnCheckedChangeListener(this);
        serviceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newService = new Intent(ServiceActivity.this,NewServiceItemActivity.class);
                newService.putExtra("typeServiceName",""+typeServiceName);
                startActivity(newService);
            }
        });

        vpService.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //跳转到选中的tab页，控制导航标题栏自动滚动至对应位置
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Moves the highlight from tab lastPosition to tab idx, checks that tab, scrolls the bar so
     * the tab's center sits mid-screen, and records its category name. A child index is treated as
     * the page index because the callback adds one button per category in list order. Checking the
     * button fires onCheckedChanged, which calls setCurrentItem with the page already showing.
     */
    private void setTab(int idx) {

        serviceRadioButton = (RadioButton) radioGroupService.getChildAt(lastPosition);
        serviceRadioButton.setTextColor(ContextCompat.getColor(this,R.color.colorTextContent)); //恢复未选中颜色
        lastPosition = idx;
        serviceRadioButton = (RadioButton) radioGroupService.getChildAt(idx);
        serviceRadioButton.setTextColor(ContextCompat.getColor(this,R.color.blue_light)); //改成蓝色
        serviceRadioButton.setChecked(true);
        int left = serviceRadioButton.getLeft();
        int width = serviceRadioButton.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        super.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Scroll offset that centers the tab. For example, left 600 and width 100 on a
        // 720-pixel-wide screen gives 600 + 50 - 360 = 290. A negative result, as for tabs near
        // the start, makes smoothScrollTo stop at the left edge.
        int len = left + width / 2 - screenWidth / 2;
        horizontalScrollView_service.smoothScrollTo(len, 0);
        // Pages and names are built in the same loop, so every page index has a matching name in
        // catNameList.
        typeServiceName = catNameList.get(idx);
    }
    /**
     * Handles the back area, which closes the screen, and the add icon. listener() later gives the
     * add icon its own listener that starts the same intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.serviceBack:
                this.finish();
                break;
            case R.id.iv_service_add:
                Intent intentAdd = new Intent();
                intentAdd.setClass(this,NewServiceItemActivity.class);
                intentAdd.putExtra("typeServiceName",""+typeServiceName);
                startActivity(intentAdd);
                break;
            default:
                break;
        }
    }
    /**
     * Hands the adapter the shared listFragment, which is still empty at this point; pages appear
     * as the callback appends to it.
     */
    private void adapter() {
        myPagerAdapter = new MyPagerAdapter(super.getSupportFragmentManager(),listFragment);
        vpService.setAdapter(myPagerAdapter);
    }

    /**
     * The callback gave the tabs ids 0 to n-1, so checkedId is directly the page index to show.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        vpService.setCurrentItem(checkedId);
    }

        //网络获取项目分类标签
    public void xUtilsHttpPostServiceType() throws Exception{
        RequestParams params = new RequestParams();
        // Only the stored user id is posted; if none is stored, an empty string is sent.
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.merchant-service.example/index.php/Api/BusinessServe/sever_type",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Gson gson = new Gson();
                        // The response is parsed with Gson into GetServiceType. Code 0 builds the
                        // tabs, 188 sends the user back to the login screen, and any other code
                        // only shows the server message.
                        GetServiceType bean = gson.fromJson(responseInfo.result,GetServiceType.class);
                        if (bean.getCode() == 0){
                            List<GetServiceType.ServiceTypeData> list = bean.getData();
                            //步骤1：定义控件布局的生成规则
                            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                                    RadioGroup.LayoutParams.WRAP_CONTENT,
                                    RadioGroup.LayoutParams.WRAP_CONTENT);
                            // 10-pixel left and right margins, shared by every tab added below.
                            params.setMargins(10, 0, 10, 0);

                            //步骤2：将网上获取的List列表中的项目名称和项目ID取出来，分别添加到catNameList和catIdList中
                            for (int i = 0; i < bean.getData().size(); i++) {
                                catNameList.add(list.get(i).getCat_name());
                                catIdList.add(list.get(i).getCat_id());
                            }
                            // For example, with categories A and B, tab 0 shows A in blue and
                            // checked, tab 1 shows B in the content color, and pages 0 and 1
                            // receive the cat_id of A and of B.
                            for (int j = 0; j < catNameList.size(); j++) {
                                serviceRadioButton = (RadioButton) LayoutInflater.from(ServiceActivity.this).inflate(
                                        R.layout.service_radiobutton, null);
                                serviceRadioButton.setId(j);                            //得到标签的id
                                if (j == 0 ){
                                    // Resets the highlight index to tab 0, so setTab restores tab
                                    // 0's color when the user first moves away from it.
                                    lastPosition = 0;
                                    serviceRadioButton.setChecked(true);         //默认第一个标签被选中
                                    serviceRadioButton.setTextColor(ContextCompat.getColor(ServiceActivity.this, R.color.blue_light));
                                }else {
                                    serviceRadioButton.setTextColor(ContextCompat.getColor(ServiceActivity.this, R.color.colorTextContent));
                                }
                                serviceRadioButton.setText(catNameList.get(j));                //得到标签的名字
                                radioGroupService.addView(serviceRadioButton, params);         //将标签和其他布局的要求加入标签栏

                                //当拿到id后加入对应的Fragment
                                ServiceCarwashFragment frag = new ServiceCarwashFragment();
                                Bundle bundle = new Bundle();
                                // Each page learns which category it lists from its "cat_id"
                                // argument.
                                bundle.putString("cat_id",catIdList.get(j));
                                frag.setArguments(bundle);
                                listFragment.add(frag);
                                // Called on every pass of the loop. Because getItemPosition
                                // returns POSITION_NONE, the pager rebuilds its pages on each
                                // call.
                                myPagerAdapter.notifyDataSetChanged();
                            }
                        }else if (bean.getCode() == 188){
                            // Closes this screen, opens LoginActivity, and shows the server's
                            // message.
                            finish();
                            Intent intent = new Intent(ServiceActivity.this,LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(ServiceActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ServiceActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        //如果显示了提示框，就要关闭
                        if (isShowDialog) {
                            if (mDialog !=null) {
                                mDialog.removeDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Only the error text is printed. No tabs or pages are created, so the
                        // pager stays empty.
                        System.out.println(s);
                        //如果显示了提示框，就要关闭
                        if (isShowDialog) {
                            if (mDialog !=null) {
                                mDialog.removeDialog();
                            }
                        }
                    }
                });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Does the same as the anonymous pager listener set in listener(), which replaces this
        // activity as the registered pager listener.
        setTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fragment pager adapter over the activity's shared list. It reads the list on every call, so
     * fragments appended later are counted once notifyDataSetChanged runs.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.fm = fm;
        }

        /**
         * 返回POSITION_NONE，使notifyDataSetChanged后所有页面都重新加载
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to size-1, so the modulo returns the same index; for example,
            // position 2 of 3 pages gives 2. With an empty list getCount is 0, so this line is not
            // reached.
            return fragmentList.get(position % fragmentList.size());
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

}
