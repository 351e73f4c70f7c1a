/*
 * Shows the merchant's goods in a swipeable pager with one scrollable radio-button tab per goods
 * category, and keeps the tab strip and pager in step both ways. onCreate seeds a fixed first tab
 * with id "0", wires the listeners and posts the user id to the goods_type endpoint; the callback
 * appends the returned categories, then builds one tab and one CommdityAccessoriesFragment per
 * category. Each edit of the search box saves the text to the "content" preferences, wipes the
 * tabs and pages and posts again. A request counter makes the callback drop any reply that is no
 * longer the newest.
 */
package com.lantario.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.lantario.merchant.db.entity.GoodsTypeNetBean;
import com.lantario.merchant.fragment.CommdityAccessoriesFragment;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

public class CommodityActivity extends FragmentActivity implements
		OnCheckedChangeListener, OnClickListener
{
	private RadioButton rb;
	private RadioGroup radioGroup;
	private ViewPager vpCommdity;
	private ImageView ivCommodityAdd, ivCommoditySeek;
	/**
	 * Category rows from the latest accepted reply; catNameList and catIdList hold the same
	 * entries in the same order behind the seeded first entry, so index j is tab j and page j.
	 */
	private List<GoodsTypeNetBean.GoodsTypeData> categoryList;
	private List<String> catNameList, catIdList;
	private HorizontalScrollView hsCommodity;
	private List<Fragment> fragmentList;
	private MyPagerAdapter myPagerAdapter;
	private RelativeLayout commodityBack;
	private EditText etSeek;
	private Button cancel;
	private LinearLayout llSeek;
	/**
	 * Current search text, written to the "content" preferences on create and after every edit.
	 */
	private String content = "";
	/**
	 * Counts category requests sent; each callback compares its own number with this to tell
	 * whether a newer request has started since.
	 */
	private int categoryRequest;
	private SharedPreferences contentPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity);
		fragmentList = new ArrayList<Fragment>();
		catNameList = new ArrayList<>();
		catIdList = new ArrayList<>();
		// The seeded first entry is added before any reply, so the built tabs are always one more
		// than the categories returned.
		catNameList.add("全部");
		catIdList.add("0");
		view();
		listener();
		// The preference is reset to the empty content here, so a search left over from an earlier
		// visit is not kept.
		contentPreferences = getSharedPreferences("content",
				Context.MODE_PRIVATE);
		Editor tEditor = contentPreferences.edit();
		tEditor.putString("content", content);
		tEditor.commit();

		try
		{
			categoryPost();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		adapter();
	}

	private void view()
	{
		vpCommdity = (ViewPager) findViewById(R.id.vp_commdity);
		radioGroup = (RadioGroup) findViewById(R.id.rg_commodity);
		ivCommodityAdd = (ImageView) findViewById(R.id.iv_commodity_add);
		commodityBack = (RelativeLayout) findViewById(R.id.commodityBack);
		hsCommodity = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		ivCommoditySeek = (ImageView) findViewById(R.id.iv_commodity_seek);
		llSeek = (LinearLayout) findViewById(R.id.activity_com_llseek);
		etSeek = (EditText) findViewById(R.id.activity_com_etseek);
		cancel = (Button) findViewById(R.id.btn_commdity_cancle);
	}

	private void adapter()
	{
		myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),
				fragmentList);
		vpCommdity.setAdapter(myPagerAdapter);

	}

	private void listener()
	{
		radioGroup.setOnCheckedChangeListener(this);
		ivCommoditySeek.setOnClickListener(this);
		cancel.setOnClickListener(this);
		ivCommodityAdd.setOnClickListener(this);
		commodityBack.setOnClickListener(this);

		vpCommdity.setOnPageChangeListener(new OnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				setTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
		etSeek.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Any edit, including clearing the box, saves the text and rebuilds everything
				// from the seeded first entry before asking the server again.
				content = "" + etSeek.getText();

				Editor tEditor = contentPreferences.edit();
				tEditor.putString("content", content);
				tEditor.commit();
				catNameList.clear();
				catIdList.clear();
				// Views, names, ids and fragments are all cleared together so tab index, page
				// index and id list stay aligned when the reply refills them.
				radioGroup.removeAllViewsInLayout();
				fragmentList.clear();
				myPagerAdapter.notifyDataSetChanged();
				catNameList.add("全部");
				catIdList.add("0");

				try
				{
					categoryPost();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 点击监听事件
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.commodityBack:
			finish();
			break;
		case R.id.btn_commdity_cancle:
			llSeek.setVisibility(View.GONE);
			cancel.setVisibility(View.GONE);
			ivCommoditySeek.setVisibility(View.VISIBLE);

			break;
		case R.id.iv_commodity_seek:
			llSeek.setVisibility(View.VISIBLE);
			ivCommoditySeek.setVisibility(View.GONE);
			cancel.setVisibility(View.VISIBLE);

			break;
		case R.id.iv_commodity_add:
			Intent intentAdd = new Intent(CommodityActivity.this,
					AddGoodsActivity.class);
			startActivity(intentAdd);
			break;

		}

	}

	private int lastPosition = 0;

	private void setTab(int idx)
	{
		// Resets the colour of the previously highlighted tab before highlighting the tab at idx;
		// lastPosition must name an existing child.
		rb = ((RadioButton) (radioGroup.getChildAt(lastPosition)));
		rb.setTextColor(ContextCompat.getColor(CommodityActivity.this,
				R.color.colorTextContent));
		lastPosition = idx;
		rb = ((RadioButton) radioGroup.getChildAt(idx));
		rb.setTextColor(ContextCompat.getColor(CommodityActivity.this,
				R.color.blue_light));
		// Checking the tab fires onCheckedChanged, which asks the pager for the page it already
		// shows.
		rb.setChecked(true);

		// Example: left 600, width 100, screen 720 gives 600 + 50 - 360 = 290, so the strip
		// scrolls until the tab's centre is at screen centre; a negative result for early tabs
		// just scrolls to the start.
		int left = rb.getLeft();
		int width = rb.getMeasuredWidth();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		// scroll so the selected tab sits in the middle of the screen
		int len = left + width / 2 - screenWidth / 2;
		hsCommodity.smoothScrollTo(len, 0);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Tabs are given ids equal to their position, so the checked id can be used directly as
		// the page index.
		vpCommdity.setCurrentItem(checkedId);
	}

	public void categoryPost() throws Exception
	{
		// Example: typing two characters sends requests 1 and 2; if reply 1 arrives after request
		// 2 was sent, 1 != 2 and it is ignored, so only one set of tabs is built.
		final int request = ++categoryRequest;
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/index.php/Api/BusinessGoods/goods_type",
				params,
				new RequestCallBack<String>()
				{

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						if (request != categoryRequest)
						{
							return;
						}
						System.out.println(responseInfo.result);
						Gson gson = new Gson();
						GoodsTypeNetBean gBean = gson.fromJson(
								responseInfo.result, GoodsTypeNetBean.class);
						// Code 0 fills the tabs; 188 leaves this screen for LoginActivity; any
						// other code only shows the server's message.
						if (gBean.getCode() == 0)
						{
							categoryList = gBean.getData();

							// Categories are appended after the seeded entry, so the reply's order
							// decides the tab order.
							for (int i = 0; i < gBean.getData().size(); i++)
							{
								catNameList.add(categoryList.get(i)
										.getCat_name());
								catIdList.add(categoryList.get(i).getCat_id());
								System.out.println("Cat_id----------------->"
										+ categoryList.get(i).getCat_id());
							}
							// Builds every tab from position 0, including the seeded one, so the
							// view list must have been emptied before this reply arrives.
							for (int j = 0; j < catNameList.size(); j++)
							{
								rb = (RadioButton) LayoutInflater.from(
										CommodityActivity.this).inflate(
										R.layout.tab_rb, null);
								// The id equals j, which is what onCheckedChanged relies on to map
								// a checked tab to its page.
								rb.setId(j);
								if (j == 0)
								{
									rb.setChecked(true);
									lastPosition = 0;
									rb.setTextColor(ContextCompat.getColor(
											CommodityActivity.this,
											R.color.blue_light));
								} else
								{
									rb.setTextColor(ContextCompat.getColor(
											CommodityActivity.this,
											R.color.colorTextContent));
								}
								rb.setText(catNameList.get(j));
								RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								radioGroup.addView(rb, params);
								radioGroup.check(0);
								CommdityAccessoriesFragment frag = new CommdityAccessoriesFragment();
								Bundle bundle = new Bundle();
								// Each page receives its category id as the "cat_id" argument; the
								// first page gets "0".
								bundle.putString("cat_id", catIdList.get(j));
								frag.setArguments(bundle);
								fragmentList.add(frag);
							}
							// With getItemPosition returning POSITION_NONE, this makes the pager
							// drop its current pages and ask getItem again.
							myPagerAdapter.notifyDataSetChanged();
						} else if (gBean.getCode() == 188)
						{
							finish();
							Intent intent = new Intent(CommodityActivity.this,
									LoginActivity.class);
							startActivity(intent);
							Toast.makeText(CommodityActivity.this,
									gBean.getMessage(), Toast.LENGTH_SHORT)
									.show();
						} else
						{
							Toast.makeText(CommodityActivity.this,
									gBean.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException e, String s)
					{
						// A failed request only logs the error; tabs cleared by a search stay
						// empty until the next successful reply.
						System.out.println(e.getExceptionCode() + "," + s);
					}
				});

	}

	/**
	 * Reads the activity's own fragment list rather than a copy, so clearing or filling that list
	 * changes what the pager sees after notifyDataSetChanged.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter
	{
		private List<Fragment> fragmentList;
		private FragmentManager fm;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList)
		{
			super(fm);
			this.fragmentList = fragmentList;
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position)
		{
			// getCount equals the list size, so the modulo keeps position unchanged for every
			// index the pager asks for.
			return fragmentList.get(position % fragmentList.size());
		}

		@Override
		public int getCount()
		{
			return fragmentList.size();
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Reporting every page as gone makes the pager rebuild all pages on each change
			// instead of keeping pages from the previous category set.
			return PagerAdapter.POSITION_NONE;
		}

	}
}
