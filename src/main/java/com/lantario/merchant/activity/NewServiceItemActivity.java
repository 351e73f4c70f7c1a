/*
 * Lets a merchant create a new service item: on start it loads the merchant's service categories
 * from the server into a spinner, and on save it checks the form and posts the new item. onCreate
 * starts the category request; when it succeeds, getTypes installs the adapter, preselects the
 * category named by the "typeServiceName" extra and registers spinnerOnItemListener. That listener
 * fills the shared fields selectedCatId, reNewServiceNameItem and cashPercent and sets the rate
 * text, which onClick checks and xUtilsHttpPostNewService reads to build its request. Both
 * requests identify the merchant by the "userid" stored in PublicStaticData.SHARED_PREFERENCES.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.GetNewServiceItem;
import com.lantario.merchant.db.entity.ServiceSpinnerBean;
import com.lantario.merchant.ui.quickadapter.BaseAdapterChangeServiceSpinnerItem;
import com.lantario.merchant.utils.PublicStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class    NewServiceItemActivity extends Activity implements View.OnClickListener {

    private EditText zexianlv_edit;
    private RelativeLayout newServiceItemBack;
    /**
     * 分类项目
     */
    private Spinner newServiceProjectItem;
    BaseAdapterChangeServiceSpinnerItem spinnerAdapter;
    private String reNewServiceNameItem;
    private String parNewServiceName;
    /**
     * Stays null until the spinner listener reports a selection; onClick refuses to save while it
     * is null.
     */
    private String selectedCatId;
    private EditText newServiceName;
    private EditText newServiceContent;
    private Button newServiceSave;
    private EditText newServiceOriginalCost;
    /**
     * Set on each save press: "1" when the checkbox is checked, "2" otherwise; sent as
     * is_oldprice.
     */
    private String isDisplayNumber;
    private CheckBox isDisplay;
    private ImageView imgViewId;
    private EditText newServiceMoney;
    private RelativeLayout spinnerLayout;
    /**
     * Category name passed in by the caller, used only to pick the initial spinner position.
     */
    private String typeServiceNameParam;
    /**
     * Taken from the selected category item, not from the rate edit text; this is the value sent
     * as cash_percent.
     */
    private String cashPercent;//折现率

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_service_item);

        typeServiceNameParam = getIntent().getStringExtra("typeServiceName");

        newServiceProjectItem = (Spinner) findViewById(R.id.newServicePorjcetItem);
        newServiceName = (EditText) findViewById(R.id.newServiceName);
        newServiceContent = (EditText) findViewById(R.id.newServiceContent);
        newServiceOriginalCost = (EditText) findViewById(R.id.newServiceOriginalCost);
        newServiceMoney = (EditText) findViewById(R.id.newServiceMoney);
        newServiceSave = (Button) findViewById(R.id.newServiceSave);
        newServiceItemBack = (RelativeLayout) findViewById(R.id.newServiceItemBack);
        isDisplay = (CheckBox) findViewById(R.id.cb_newservice_isDisplay);
        // Starts checked, so is_oldprice is "1" unless the user clears it.
        isDisplay.setChecked(true);
        zexianlv_edit = (EditText) findViewById(R.id.zexianlv_edit);
        imgViewId = (ImageView) findViewById(R.id.imgViewId);
        /**
         * 点击图片，重新设置分类选择的监听
         */
        imgViewId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the category list has arrived there is no adapter, so a tap then does
                // nothing.
                if (spinnerAdapter != null) {
                    spinnerOnItemListener();
                }
            }
        });
        spinnerLayout = (RelativeLayout) findViewById(R.id.spinnerLayout);
        newServiceSave.setOnClickListener(this);
        newServiceItemBack.setOnClickListener(this);
        parNewServiceName = newServiceName.getText().toString();
        try {
            getTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 获取分类项目名称列表
     *
     *
     * @throws Exception
     */
    public void getTypes() throws Exception {
        RequestParams params = new RequestParams();
        // An empty string is sent when no "userid" has been stored.
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid",""));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.merchant-api.example/index.php/Api/BusinessServe/type_select",
                params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        System.out.println("responseInfo.result-------->" + responseInfo.result);


                        try {
                            // The callback is typed Object, so the result is turned into a string
                            // by appending "".
                            JSONObject json = new JSONObject(responseInfo.result + "");
                            int code = json.getInt("code");
                            // Code 0 means success; any other code shows the server's "message"
                            // and leaves the spinner empty.
                            if (code == 0) {
                                Gson gson = new Gson();
                                ServiceSpinnerBean bean = gson.fromJson(responseInfo.result + "", ServiceSpinnerBean.class);

                                /**
                                 * 把类型显示出来
                                 */
                                spinnerAdapter = new BaseAdapterChangeServiceSpinnerItem(NewServiceItemActivity.this, bean.getData());
                                int positionSelect = 0;
                                // Null, empty or a single space counts as no preselection, and
                                // position 0 is used; e.g. names ["A","B","C"] with extra "B" give
                                // positionSelect 1.
                                if (typeServiceNameParam != null && !typeServiceNameParam.equals("") && !typeServiceNameParam.equals(" ")) {
                                    for (int i = 0; i < bean.getData().size(); i++) {
                                        // Matching is exact and case-sensitive, and the first
                                        // match wins; with no match the first item stays selected.
                                        if (bean.getData().get(i).getCat_name().equals(typeServiceNameParam)) {
                                            positionSelect = i;
                                            break;
                                        }
                                    }
                                }
                                newServiceProjectItem.setAdapter(spinnerAdapter);
                                newServiceProjectItem.setSelection(positionSelect);
                                // Registered only after the adapter and selection are set, so the
                                // listener reads items from the loaded list.
                                spinnerOnItemListener();
                            } else {
                                Toast.makeText(NewServiceItemActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Errors here are only logged, so the user gets no message and saving
                            // stays blocked because selectedCatId remains null.
                            Log.d("Exception-TANG", "" + e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(NewServiceItemActivity.this, "服务类型加载失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    private void spinnerOnItemListener() {
        newServiceProjectItem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All three fields come from the same item at the chosen position, so they always
                // describe one category.
                reNewServiceNameItem = ((ServiceSpinnerBean.Types) parent.getItemAtPosition(position)).getCat_name();
                selectedCatId = ((ServiceSpinnerBean.Types) parent.getItemAtPosition(position)).getCat_id();
                cashPercent = ((ServiceSpinnerBean.Types) parent.getItemAtPosition(position)).getCash_percent();

                // Category id "110" gets rate "7" and every other id gets "8"; both branches make
                // the field non-focusable, so the user cannot type over it and onClick only
                // validates this text.
                if (selectedCatId.equals("110")) {
                    zexianlv_edit.setText("7");
                    zexianlv_edit.setFocusable(false);
                    zexianlv_edit.setFocusableInTouchMode(false);
                } else {
                    zexianlv_edit.setText("8");
                    zexianlv_edit.setFocusable(false);
                    zexianlv_edit.setFocusableInTouchMode(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * 处理点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newServiceItemBack:
                this.finish();
                break;
            case R.id.newServiceSave:
                // Computed before validation, so it is updated even when the save is then
                // rejected.
                if (isDisplay.isChecked()) {
                    isDisplayNumber = "1";
                } else {
                    isDisplayNumber = "2";
                }
                // Checks run in order: category chosen, name and content non-empty, rate present,
                // rate in 1..9, content length; the first failure shows its toast and stops.
                if (selectedCatId == null || newServiceName.getText().toString().equals("") || newServiceContent.getText().toString().equals("")) {
                    Toast.makeText(this, "请将服务填写完整", Toast.LENGTH_SHORT).show();
                } else {
                    String rateText = zexianlv_edit.getText().toString().trim();
                    if (rateText.equals("")) {
                        Toast.makeText(this, "折现率还未填写", Toast.LENGTH_SHORT).show();
                    } else {
                        // The code-set values 7 and 8 both fall inside the 1..9 range below.
                        int rate = Integer.parseInt(rateText);
                        if (rate < 1 || rate > 9) {
                            Toast.makeText(this, "请输入小于0-9的折现率", Toast.LENGTH_SHORT).show();
                        } else if (newServiceContent.getText().toString().length() > 25) {
                            Toast.makeText(this, "请输入小于25个字的商品详情", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                xUtilsHttpPostNewService();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送新增的服务项目
     *
     * @throws Exception
     */
    public void xUtilsHttpPostNewService() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid",""));
        params.addBodyParameter("cat_id", "" + selectedCatId);
        params.addBodyParameter("goods_name", "" + newServiceName.getText().toString());
        params.addBodyParameter("goods_desc", "" + newServiceContent.getText().toString());
        // An empty original price shows a toast and sends nothing, although the first four
        // parameters are already added.
        if (newServiceOriginalCost.getText().toString().equals("")) {
            Toast.makeText(NewServiceItemActivity.this, "请输入原价格...", Toast.LENGTH_SHORT).show();
        } else {
            // shop_price is always "0"; the text from the original-price field is sent as
            // promote_price.
            params.addBodyParameter("shop_price", "0");
            params.addBodyParameter("promote_price", "" + newServiceOriginalCost.getText().toString());
            params.addBodyParameter("is_oldprice", "" + isDisplayNumber);
            params.addBodyParameter("cash_percent", "" + cashPercent);

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "https://www.merchant-api.example/index.php/Api/BusinessServe/add",
                    params,
                    new RequestCallBack<String>() {
                        private String newGoodId;
                        private JSONObject json;

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            System.out.println(responseInfo.result);

                            try {
                                json = new JSONObject(responseInfo.result);
                                // Code 0 shows the success string and closes the screen; 188
                                // closes it and opens LoginActivity; any other code only shows the
                                // server message.
                                if (json.getInt("code") == 0) {
                                    Gson gson = new Gson();
                                    GetNewServiceItem bean = gson.fromJson(responseInfo.result, GetNewServiceItem.class);
                                    // The new id is only printed, not passed back to the caller.
                                    newGoodId = bean.getData().getGood_id();
                                    final String message = bean.getMessage();
                                    System.out.println("----------1-------" + newGoodId);
                                    Toast.makeText(NewServiceItemActivity.this, getString(R.string.serverAddTip), Toast.LENGTH_LONG).show();
                                    NewServiceItemActivity.this.finish();
                                } else if (json.getInt("code") == 188) {
                                    NewServiceItemActivity.this.finish();
                                    Intent intent = new Intent(NewServiceItemActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(NewServiceItemActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(NewServiceItemActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            System.out.println(s);
                        }
                    });
        }
    }

}
