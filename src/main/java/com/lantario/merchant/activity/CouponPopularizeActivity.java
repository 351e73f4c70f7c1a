/*
 * Shows a list of coupons the merchant can share, lets the user tick some, and opens a share panel
 * with a link built from the ticks. onCreate binds the views, hides the manager section, wires the
 * clicks and sends a POST request. On success, each object value in the JSON reply becomes a
 * PopularizeEntity appended to adapterEntities, and an adapter is built over that same list.
 * Ticked rows are kept in selectResource, keyed by list position, and the share click reads that
 * map to pick the link. The share click does nothing until the adapter exists.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.model_json.PopularizeEntity;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import sharesdk.share.demo.OneKeySharedManager;
import sharesdk.share.demo.SharedInterface;

public class CouponPopularizeActivity extends Activity {
    @Bind(R.id.popularizeBack)
    RelativeLayout popularizeBack;
    @Bind(R.id.TVzc)
    TextView TVzc;
    @Bind(R.id.RL1)
    RelativeLayout RL1;
    @Bind(R.id.lv_popularizeList)
    ListView lvPopularizeList;
    @Bind(R.id.customManagerLine)
    View customManagerLine;
    @Bind(R.id.customManagerLinear)
    LinearLayout customManagerLinear;
    @Bind(R.id.relativeCouponPopularize)
    RelativeLayout relativeCouponPopularize;
    @Bind(R.id.SumMemberNumbers)
    TextView SumMemberNumbers;
    @Bind(R.id.SumIncomeNumUnit)
    TextView SumIncomeNumUnit;
    @Bind(R.id.customerTotalCount)
    RelativeLayout customerTotalCount;
    @Bind(R.id.SumIncome)
    TextView SumIncome;
    @Bind(R.id.SumBalanceUnit)
    TextView SumBalanceUnit;
    @Bind(R.id.SumBalanceNumber)
    TextView SumBalanceNumber;
    @Bind(R.id.SumIncomeLayout)
    RelativeLayout SumIncomeLayout;
    @Bind(R.id.SumBalance)
    TextView SumBalance;
    @Bind(R.id.imgShare)
    ImageView imgShare;
    /**
     * The adapter's resourceData is this very list, because initSetResourceData returns it, so
     * anything added here shows up in the adapter's count and items.
     */
    private List<PopularizeEntity> adapterEntities = new LinkedList<>();
    /**
     * Keyed by row position, not coupon id. It is filled by default coupons during binding and by
     * check box toggles, and it is read only by the share click.
     */
    public Map<Integer, PopularizeEntity> selectResource = new HashMap<>();
    /**
     * Each show creates a new dialog and replaces this reference, so dismissal only reaches the
     * most recent one.
     */
    private CProgressDialog mDialog;

    private void setShowLoadDialog() {
        mDialog = new CProgressDialog(CouponPopularizeActivity.this);
        mDialog.loadDialog();
    }

    private void setDismissLoadDialog() {
        if (mDialog != null) {
            mDialog.removeDialog();
        }
    }

    /**
     * Posts the stored userid, sending an empty string if none is saved. On success it parses the
     * reply and builds the adapter, and on failure it only closes the dialog and logs. The
     * progress dialog opens before sending and is closed on either path once the screen still
     * exists.
     */
    public void doJobRequestCustomer() {
        String requestAddress = "https://www.merchant.example/index.php/Api/Businesscustomer/canshare";
        setShowLoadDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                requestAddress,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        // ButterKnife.unbind in onDestroy nulls this field, so null means the
                        // activity is gone. The early return also skips the dialog dismissal.
                        if (lvPopularizeList == null) return; // the screen is gone
                        try {
                            String resultString = responseInfo.result;
                            // Only a body starting with an object whose first key is quoted is
                            // parsed. For example, "{}" or an array skips parsing but still
                            // reaches the adapter build with whatever entries the list already
                            // holds.
                            if (resultString.startsWith("{\"")) {
                                JSONObject mJSON = new JSONObject(responseInfo.result);
                                Iterator<String> it = mJSON.keys();
                                // every object value in the response describes one coupon
                                while (it.hasNext()) {
                                    String key = it.next();
                                    Object value = mJSON.get(key);
                                    if (value != null) {
                                        // Values that are not JSON objects, such as strings or
                                        // numbers alongside the coupons, are skipped without
                                        // error.
                                        if (value instanceof JSONObject) {
                                            JSONObject valueObject = (JSONObject) value;
                                            // getInt and getString throw JSONException when a key
                                            // is missing or cannot be converted. The catch below
                                            // then leaves the entries already appended in the
                                            // list, skips building the adapter, and still closes
                                            // the dialog.
                                            PopularizeEntity mPopularizeEntity = new PopularizeEntity(valueObject.getInt("type"),
                                                    valueObject.getInt("coupon_id"),
                                                    valueObject.getString("discount"),
                                                    valueObject.getInt("isdefault"));
                                            adapterEntities.add(mPopularizeEntity);
                                        }
                                    }
                                }
                            }
                            // Builds a new adapter over the shared list and attaches it to the
                            // ListView on every successful reply.
                            jobAsAdapterFillResourceData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            setDismissLoadDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (lvPopularizeList == null) return; // the screen is gone
                        setDismissLoadDialog();
                        System.out.println(error.getExceptionCode() + msg);
                    }
                });
    }

    /**
     * Launches this screen from any activity with an explicit intent that carries no extras.
     */
    public static void startIntentAct(Activity act) {
        act.startActivity(new Intent(act, CouponPopularizeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popularize);
        ButterKnife.bind(this);
        // The manager line and section stay hidden for the whole life of this screen.
        this.customManagerLine.setVisibility(View.GONE);
        this.customManagerLinear.setVisibility(View.GONE);
        // Click listeners are set before the request goes out. The share click stays inert until a
        // reply has created the adapter.
        initSetOnClickListener();
        doJobRequestCustomer();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Opens the share panel with fixed title, text and image. The given link is used both as the
     * title link and as the shared URL.
     */
    private void startPopularizeShare(String shareUrl) {
        String title = "示例商户养车优惠券";
        String titleContent = "养车神器！再不用就OUT了\n"
                + "5折洗车，8折保养券任您抢";
        String imageUrl = "http://www.merchant.example/Public/logo_index.png";
        new OneKeySharedManager(SharedInterface.SharedEnum.withoutEditNine, CouponPopularizeActivity.this)
                .setTitle(title)
                .setSharedText(titleContent)
                .setVenueDescription(titleContent)
                .setImageUrl(imageUrl)
                .setTitleUrl(shareUrl)
                .setUrl(shareUrl)
                .show();
    }

    private void jobAsAdapterFillResourceData() {
        // The anonymous subclass supplies the outer list as data and fills each row from a
        // PopularizeEntity.
        this.mCouponPopularizeAdapter = new CouponPopularizeAdapter<PopularizeEntity>() {
            @Override
            public void onClickConvertView(int position, PopularizeEntity value) {
                PopularizeEntity entity = value;
            }

            @Override
            public List initSetResourceData() {
                // Called from the adapter's constructor, so the adapter holds the outer list
                // itself rather than a copy.
                return adapterEntities;
            }

            @Override
            public void onBindDataToViewHolder(int position, ViewHolderConvert holderView) {
                PopularizeEntity mAdapterEntity = (PopularizeEntity)this.getItem(position);
                holderView.contentText.setText("新用户专享优惠券");
                // The type picks the label: 1 gets a red background, 0 hides the tip view next to
                // the number, and any other value gets a light blue background.
                if (mAdapterEntity.getType() == 1) {
                    holderView.couponText.setText("洗车");
                    holderView.couponText.setBackgroundColor(ContextCompat.getColor(CouponPopularizeActivity.this, R.color.red));
                }  else if (mAdapterEntity.getType() == 0) {
                    holderView.couponText.setText("商家券");
                    holderView.numberTextTip.setVisibility(View.GONE);
                } else {
                    holderView.couponText.setText("其他");
                    holderView.couponText.setBackgroundColor(ContextCompat.getColor(CouponPopularizeActivity.this, R.color.blue_light));
                }
                // The discount string is read as an integer and divided by ten. For example, "85"
                // gives 8.5 and is shown, while "0" or "100" gives 0.0 or 10.0 and leaves the
                // number text unset. A non-integer string throws NumberFormatException here.
                double discount = Integer.parseInt(mAdapterEntity.getDiscount()) / 10.0;
                if (discount > 0 && discount < 10.0 ) {
                    holderView.numberText.setText(String.valueOf(discount));
                }
                holderView.timeLimitText.setText("无限");
                // Default coupons are ticked and recorded every time their row is bound; the
                // position key keeps this to one entry per row. A recycled row drops the
                // listener of the row it showed before, then shows this row's own tick.
                holderView.checkBoxSelect.setOnCheckedChangeListener(null);
                if (mAdapterEntity.getIsdefault() == 1) {
                    selectResource.put(position, mAdapterEntity);
                }
                holderView.checkBoxSelect.setChecked(selectResource.containsKey(position));
                // Ticking adds this row's entity under its position and unticking removes it, so
                // the map always mirrors the visible ticks by position.
                holderView.checkBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectResource.put(position, mAdapterEntity);
                        } else if (selectResource.containsKey(position)) {
                            selectResource.remove(position);
                        }
                    }
                });
            }
        };
        // Replaces any adapter the list had, which makes the ListView request and bind its rows
        // again.
        this.lvPopularizeList.setAdapter(mCouponPopularizeAdapter);
    }

    private CouponPopularizeAdapter mCouponPopularizeAdapter;
    /**
     * A generic list adapter that leaves loading the data, filling a row and handling a row click
     * to subclasses. Its constructor calls the abstract initSetResourceData, so a subclass
     * override runs before that subclass's own fields are set.
     */
    abstract class CouponPopularizeAdapter<T> extends BaseAdapter {
        List<T> resourceData;
        /**
         * Appends to the adapter's list and refreshes the rows. It does nothing while resourceData
         * is null. Since the list is shared, the appended items also land in adapterEntities.
         */
        public void addVarDataParam(List<T> paramList) {
            if (this.resourceData != null) {
                this.resourceData.addAll(paramList);
                this.notifyDataSetChanged();
            }
        }
        public abstract List<T> initSetResourceData();
        protected String shareCouponAddress;

        public CouponPopularizeAdapter() {
            // The base share link carries the stored userid and is fixed when the adapter is
            // built. The share click appends a coupon id to it when exactly one row is ticked.
            this.shareCouponAddress = "http://www.merchant.example/index.php/Index/Index/coupon?bid="
                       + PublicStaticData.SHARED_PREFERENCES.getString("userid", "");
            this.resourceData = initSetResourceData();
        }

        @Override
        public int getCount() {
            return resourceData.size();
        }

        @Override
        public Object getItem(int position) {
            return resourceData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, matching the position keys used in selectResource.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolderConvert holderView;
            // A new row is inflated without a parent, and its holder is kept in the view's tag. A
            // recycled row skips the findViewById lookups and reuses its holder.
            if (convertView == null) {
                holderView = new ViewHolderConvert();
                convertView = LayoutInflater.from(CouponPopularizeActivity.this).inflate(R.layout.item_popularize_coupon, null);
                holderView.contentText = (TextView) convertView.findViewById(R.id.contentText);
                holderView.couponShareLinear = (RelativeLayout) convertView.findViewById(R.id.relativeCoupon);
                holderView.couponText = (TextView) convertView.findViewById(R.id.couponText);
                holderView.numberText = (TextView) convertView.findViewById(R.id.numberText);
                holderView.timeLimitText = (TextView) convertView.findViewById(R.id.timeLimitText);
                holderView.numberTextTip = (TextView) convertView.findViewById(R.id.numberTextTip);
                holderView.checkBoxSelect = (CheckBox) convertView.findViewById(R.id.checkBoxSelect);
                convertView.setTag(holderView);
            } else {
                holderView = (ViewHolderConvert) convertView.getTag();
            }
            // The listener is replaced on each bind, so a recycled row reports its current
            // position.
            this.onBindDataToViewHolder(position, holderView);
            // The click listener captures this bind's position, so a recycled row hands the item
            // it now shows to onClickConvertView.
            holderView.couponShareLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickConvertView(position, (T) getItem(position));
                }
            });
            return convertView;
        }
        public abstract void onBindDataToViewHolder(int position, ViewHolderConvert holderView);
        public abstract void onClickConvertView(int position, T value);
    }

    /**
     * Caches a row's child views so that binding a recycled row needs no lookups.
     */
    class ViewHolderConvert {
        public TextView contentText;
        public RelativeLayout couponShareLinear;
        public TextView couponText;
        public TextView numberText;
        public TextView timeLimitText;
        public TextView numberTextTip;
        public CheckBox checkBoxSelect;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields after the activity is torn down. Pending request callbacks check
        // lvPopularizeList for null before touching views.
        ButterKnife.unbind(this);
    }

    private void initSetOnClickListener() {
        this.popularizeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.relativeCouponPopularize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after a successful reply, so taps before that are
                // ignored.
                if (mCouponPopularizeAdapter != null) {
                    String shareAddress = "";
                    // With exactly one tick, the loop reads the map's single entry and the link
                    // gains that coupon's id. For example, if position 2 holds coupon_id 15, the
                    // link becomes the base link followed by "&cid=15".
                    if (selectResource.size() == 1) {
                        Iterator<Map.Entry<Integer, PopularizeEntity>> iterator = selectResource.entrySet().iterator();
                        PopularizeEntity selected = null;
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, PopularizeEntity> entry = iterator.next();
                            selected = entry.getValue();
                        }
                        shareAddress = mCouponPopularizeAdapter.shareCouponAddress + "&cid=" + selected.getCoupon_id();
                    } else if (selectResource.size() > 0) {
                        shareAddress = mCouponPopularizeAdapter.shareCouponAddress;
                    } else {
                        // With nothing ticked, a toast asks the user to choose first and no share
                        // panel opens.
                        Toast.makeText(CouponPopularizeActivity.this, " 请先选择需要分享的内容", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startPopularizeShare(shareAddress);
                }
            }
        });
    }
}
