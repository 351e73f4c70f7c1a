/*
 * Lists car-wash services for one category each time the fragment becomes visible to the user.
 * setArguments stores cat_id, and setUserVisibleHint(true) posts userid and that id to the service
 * endpoint. On code 0 with a non-empty list, each item's toString is added to serviceIdList, and a
 * new BaseAdapterServiceCarwash gets both lists. Code 188 finishes the host and opens
 * LoginActivity; other codes toast the message. The progress dialog is removed after any response
 * or failure when one is set.
 */
package com.lantario.merchant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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
import com.lantario.merchant.db.entity.GetServiceList;
import com.lantario.merchant.db.entity.Service;
import com.lantario.merchant.ui.quickadapter.BaseAdapterServiceCarwash;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车
 *
 */
public class ServiceCarwashFragment extends Fragment implements BaseAdapterServiceCarwash.Callback{
    private ListView lv_service_carwash;
    private BaseAdapterServiceCarwash baseAdapterServiceCarwash;
    private List<Service> serviceList;
    /**
     * Created once per fragment and handed to each new adapter together with the response data; it
     * is not cleared between loads.
     */
    private List<String> serviceIdList = new ArrayList<>();
    private MyDiaLog myDiaLog;
    private CProgressDialog mDialog;
    private Service service;
    /**
     * Null until setArguments runs; the request sends whatever value it holds at that moment.
     */
    private String catId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 实例化洗车布局
        View view = inflater.inflate(R.layout.fragment_service_carwash, container, false);
        lv_service_carwash = (ListView) view.findViewById(R.id.lv_service_carwash);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A request is sent on every switch to visible, with no cache, so the list is reloaded
        // each time the user returns.
        if (isVisibleToUser) {
            // Only exceptions thrown while building or sending the request are caught here; the
            // response callbacks run later, outside this try.
            try {
                xutilsHttpPostCarWashList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 适配器的接口方法
     * @param v
     */
    @Override
    public void click(View v) {

    }

    @Override
    public void setArguments(Bundle args) {
        // Copies cat_id into catId as soon as arguments are set, instead of reading getArguments()
        // at request time.
        super.setArguments(args);
        catId = args.getString("cat_id");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void xutilsHttpPostCarWashList() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("cat_id", catId);
        System.out.println("======" + catId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-service.example/index.php/Api/BusinessServe/index",
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println(responseInfo.result);
                        Gson gson = new Gson();
                        // The whole body is mapped by Gson to GetServiceList; code, message and
                        // data are all read from that object.
                        GetServiceList bean = gson.fromJson(responseInfo.result, GetServiceList.class);
                        if (bean.getCode() == 0) {
                            // A null or empty data list leaves the current adapter in place and
                            // adds nothing to serviceIdList.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    serviceIdList.add(bean.getData().get(i).toString());
                                }
                                baseAdapterServiceCarwash = new BaseAdapterServiceCarwash(getActivity(), bean.getData(), serviceIdList);
                                lv_service_carwash.setAdapter(baseAdapterServiceCarwash);
                                baseAdapterServiceCarwash.notifyDataSetChanged();
                            }
                        } else if (bean.getCode() == 188) {
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        // Reached for every response code, so the dialog is cleared whether the
                        // list loaded, the user was sent to login, or an error was shown.
                        if (mDialog != null) {
                            mDialog.removeDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Only the failure message is printed; the list and serviceIdList keep
                        // their previous contents.
                        System.out.println(s);
                        if (mDialog != null) {
                            mDialog.removeDialog();
                        }
                    }
                });
    }

}
