/*
 * Shows the store's user evaluations as a list that grows page by page. onCreate runs view, sets
 * page to 1 and fetches the first page with initData; each successful reply with code 0 updates
 * the count label and star rating and appends its items to userEavaluationList. Pull-to-refresh is
 * off and pull-to-load is on, so onLoadMore is the only route to more data: after a 2 s delay it
 * bumps page, requests again and stops the list's loading indicators. An empty page turns
 * load-more off; code 188 sends the user to LoginActivity.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.UserEvaluatioinNetBean;
import com.lantario.merchant.ui.quickadapter.BaseAdapterUserEavaluation;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户评价
 */
public class UserEvaluationActivity extends Activity implements XListView.IXListViewListener {

    private RelativeLayout userEvaluationBack;
    private XListView lvUserEavaluation;
    private BaseAdapterUserEavaluation baseAdapterUserEavaluation;
    private UserEvaluatioinNetBean userEavaluation;
    /**
     * Grows across pages and is never cleared, so each new adapter shows every item loaded so far.
     */
    private List<UserEvaluatioinNetBean.InfoNetBean> userEavaluationList;
    /**
     * Main-thread handler, created in view, that only delays onLoadMore's work.
     */
    private Handler sHandler;
    private TextView tvEavaluation;
    /**
     * One-based page number sent to the server; starts at 1 in onCreate and is only ever
     * incremented.
     */
    private int page;
    private RatingBar ivStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evaluation);
        // view must run first, since it creates the list, handler and view references that the
        // later calls use; any setup exception is printed and the screen stays as far as it got.
        try {
            view();
            page = 1;
            initData();
            adapter();
            listener();
            lvUserEavaluation.setPullRefreshEnable(false);
            lvUserEavaluation.setPullLoadEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData() throws Exception {
        RequestParams params = new RequestParams();
        // The user id comes from the shared preferences kept in PublicStaticData.
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("page", page + "");

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.shop-service.example/index.php/Api/Business/evaluation_list",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("responseInfo.result----------" + responseInfo.result);
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 0) {
                                Gson gson = new Gson();
                                UserEvaluatioinNetBean bean = gson.fromJson(responseInfo.result, UserEvaluatioinNetBean.class);
                                // Count and average come from each page's reply, so they are
                                // rewritten on every successful load.
                                tvEavaluation.setText(bean.getData().getCount() + "人评价");
                                for (int i = 0; i < bean.getData().getInfo().size(); i++) {
                                    userEavaluationList.add(bean.getData().getInfo().get(i));
                                }
                                ivStar.setRating(bean.getData().getAverage());
                                // When the page has items, a new adapter is built over the whole
                                // accumulated list and set on the list view.
                                if (bean.getData().getInfo().size() > 0) {
                                    baseAdapterUserEavaluation = new BaseAdapterUserEavaluation(userEavaluationList, UserEvaluationActivity.this);
                                    lvUserEavaluation.setAdapter(baseAdapterUserEavaluation);
                                    // Scrolls to six positions before the end, e.g. with
                                    // getCount() of 16 it selects position 10, leaving the newly
                                    // added rows just below in view.
                                    lvUserEavaluation.setSelection(lvUserEavaluation.getCount() - 6);
                                } else {
                                    // An empty page means no more data, so load-more is switched
                                    // off, which stops further onLoadMore calls from the list.
                                    lvUserEavaluation.setPullLoadEnable(false);
                                    Toast.makeText(UserEvaluationActivity.this, "暂无评论", Toast.LENGTH_SHORT).show();

                                }
                            } else if (code == 188) {
                                finish();
                                Intent intent = new Intent(UserEvaluationActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(UserEvaluationActivity.this, message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(UserEvaluationActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        System.out.print("" + s);
                    }
                });
    }

    private void listener() {
        userEvaluationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Empty; the adapter is created in initData once data arrives.
     */
    private void adapter() {

    }

    private void view() {
        sHandler = new Handler();
        userEavaluationList = new ArrayList<>();
        lvUserEavaluation = (XListView) findViewById(R.id.lv_user_eavaluation);
        lvUserEavaluation.setXListViewListener(this);
        userEvaluationBack = (RelativeLayout) findViewById(R.id.userEvaluationBack);
        tvEavaluation = (TextView) findViewById(R.id.tv_eavaluation);
        ivStar = (RatingBar) findViewById(R.id.iv_star);

    }

    /**
     * Ends both the refresh and load-more animations and sets the refresh label text.
     */
    private void onLoad() {
        lvUserEavaluation.stopRefresh();
        lvUserEavaluation.stopLoadMore();
        lvUserEavaluation.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // page is incremented before the request so initData sends the next page
                    // number.
                    page++;
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs right after initData returns, without waiting for the reply, so the loading
                // indicator stops independently of the outcome.
                onLoad();
            }
        }, 2000);
    }


}
