/*
 * Loads a paged list of goods for one category, filtered by a saved search keyword, into an
 * XListView with pull-to-refresh and pull-to-load-more. The category id arrives through
 * setArguments. The keyword is read from preferences on every request, and page selects which
 * slice the server returns. lazyLoad runs the first load once the view exists and the fragment is
 * visible. onRefresh restarts from page 1 and onLoadMore advances page, both after a 2-second
 * delay on cHandler. Each successful response appends to dataList and goodsIdList, which only
 * lazyLoad and onRefresh clear.
 */
package com.lantario.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.db.entity.ShowDataBean;
import com.lantario.merchant.ui.quickadapter.BaseAdapterCommdityAccessories;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommdityAccessoriesFragment extends LazyFragment implements XListView.IXListViewListener{
    private XListView lvCommodityAll;
    /**
     * Set from the "cat_id" argument and posted unchanged as cat_id with every request.
     */
    private String catId;
    private String content;
    /**
     * Page number sent to the server. It is reset to 1 by lazyLoad and onRefresh and incremented
     * by onLoadMore, so page 3 is requested only after two load-more gestures since the last
     * reset.
     */
    private int page;
    /**
     * Collects goods ids across pages in the same order as dataList; here it is read only for
     * logging.
     */
    private List<String> goodsIdList = new ArrayList<>();
    /**
     * Rows shown in the list. Each adapter is built over this list, and successive pages are
     * appended to it until a reset clears it.
     */
    private List<ShowDataBean.ShowData> dataList = new ArrayList<>();
    private MyDiaLog myDiaLog;
    private BaseAdapterCommdityAccessories baseAdapterCommdityAccessories;
    /**
     * Becomes true in onCreateView, which tells lazyLoad that lvCommodityAll has been found.
     */
    private boolean isPrepared;
    private Handler cHandler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commodity_accessories, container, false);
        lvCommodityAll = (XListView) view.findViewById(R.id.lv_commodity_accessories);
        // Must be set before lazyLoad runs, otherwise the call returns without loading.
        isPrepared = true;
        lazyLoad();
        // Created after lazyLoad, which does not use it; only the delayed runnables of onRefresh
        // and onLoadMore are posted to it.
        cHandler = new Handler();
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must not be null here, and they must be set before the view is created so that the
        // first request carries the category.
        catId = args.getString("cat_id");
        System.out.println("此fragment中的catId=" + catId);
    }
    //按存储的搜索内容查询商品
    public void showAccessoriesPost() throws Exception {
        // The keyword is reread on each call, so a keyword saved in the meantime also applies to
        // the next page. An absent key sends an empty string.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("content", Context.MODE_PRIVATE);
        content = sharedPreferences.getString("content","");
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("content",content);
        System.out.println("要搜索的内容关键字为" + content);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("cat_id",catId);
        System.out.println(catId+"[[[[[[[[[[[[[[[[[[[");
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/index.php/Api/BusinessGoods/goodsinfo", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response can arrive after the fragment is detached; returning early avoids
                // working with a null activity.
                if (getActivity() == null) {
                    return;
                }
                System.out.println(responseInfo.result);
                try {
                    JSONObject jobject = new JSONObject(responseInfo.result);
                    int code = jobject.getInt("code");
                    String message = jobject.getString("message");
                    System.out.println(code + "--------===++++" + message);
                    if (code == 0) {

                        Gson gson = new Gson();
                        ShowDataBean sBean = gson.fromJson(responseInfo.result,ShowDataBean.class);
                        System.out.println(sBean.getData().size());
                        // Appends rather than replaces, so after pages 1 and 2 with 10 items each,
                        // dataList holds 20 rows.
                        for (int i = 0; i < sBean.getData().size(); i++) {
                            goodsIdList.add(sBean.getData().get(i).getGoods_id());
                            dataList.add(sBean.getData().get(i));
                        }
                        for (int i = 0; i <goodsIdList.size() ; i++) {
                            System.out.println("商品的Id---------------"+goodsIdList.get(i));
                        }

                        // A new adapter over the whole accumulated list is set after every page,
                        // so the list is rebuilt rather than extended in place.
                        baseAdapterCommdityAccessories = new BaseAdapterCommdityAccessories(getActivity(), dataList);
                        lvCommodityAll.setAdapter(baseAdapterCommdityAccessories);
                        // Moves the selection back near the end so the newly appended rows stay in
                        // view. With 26 rows counted, the selection lands on row 20.
                        lvCommodityAll.setSelection(lvCommodityAll.getCount()-6);
                        lvCommodityAll.setPullLoadEnable(true);
                    } else if (code == 188) {
                        // Code 188 closes the host activity, opens LoginActivity and shows the
                        // server message.
                        getActivity().finish();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other non-zero code turns off load-more, so paging stops until
                        // lazyLoad or a successful response turns it on again.
                        lvCommodityAll.setPullLoadEnable(false);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures are only logged, and the list and the page counter keep their values.
                System.out.println(e.getExceptionCode() + "," + s);
            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
           // Load-more stays off until a code 0 response enables it, so the footer cannot fire
           // before the first page is shown.
           lvCommodityAll.setPullLoadEnable(false);
            lvCommodityAll.setXListViewListener(this);
            goodsIdList.clear();
            dataList.clear();
            // Clears and rebinds before asking for page 1, so rows from an earlier load do not
            // remain.
            baseAdapterCommdityAccessories = new BaseAdapterCommdityAccessories(getActivity(), dataList);
            lvCommodityAll.setAdapter(baseAdapterCommdityAccessories);
            page = 1;
            try {
                showAccessoriesPost();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        cHandler.postDelayed(new Runnable() {
           // Runs 2 seconds after the gesture: it clears both lists, binds an empty adapter and
           // fetches page 1 again.
           @Override
           public void run() {
               page = 1;
               try {
                   goodsIdList.clear();
                   dataList.clear();
                   baseAdapterCommdityAccessories = new BaseAdapterCommdityAccessories(getActivity(), dataList);
                   lvCommodityAll.setAdapter(baseAdapterCommdityAccessories);
                   showAccessoriesPost();
               } catch (Exception e) {
                   e.printStackTrace();
               }

                // Runs right after the request is sent, so the refresh indicator stops without
                // waiting for the response.
                onLoad();
           }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        //上拉加载
        cHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented before the request so that the next slice is fetched; its response
                // is appended to dataList.
                page++;
                try {
                    showAccessoriesPost();
                    baseAdapterCommdityAccessories.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                onLoad();
            }
        }, 2000);
    }
    //刷新或者加载停止！进行XListView的刷新
    private void onLoad() {
        // Stops both the refresh and load-more indicators and sets the refresh time text shown in
        // the list.
        lvCommodityAll.stopRefresh();
        lvCommodityAll.stopLoadMore();
        lvCommodityAll.setRefreshTime("刚刚");
    }
}
