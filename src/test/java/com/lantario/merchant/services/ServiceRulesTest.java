package com.lantario.merchant.services;

import static com.lantario.merchant.TestSupport.waitFor;
import static com.lantario.merchant.services.ServiceJobsTest.selectedType;
import static com.lantario.merchant.services.ServiceJobsTest.service;
import static com.lantario.merchant.services.ServiceJobsTest.spinnerLoaded;
import static com.lantario.merchant.services.ServiceJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.ChangeServiceItemActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.NewServiceItemActivity;
import com.lantario.merchant.activity.ServiceActivity;
import com.lantario.merchant.utils.PublicStaticData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
    }

    private static NewServiceItemActivity openNew(String typeServiceName) {
        Intent intent = new Intent().putExtra("typeServiceName", typeServiceName);
        NewServiceItemActivity a = Robolectric.buildActivity(NewServiceItemActivity.class, intent).setup().get();
        spinnerLoaded(a, R.id.newServicePorjcetItem);
        final EditText rate = (EditText) a.findViewById(R.id.zexianlv_edit);
        waitFor(() -> rate.getText().length() > 0);
        return a;
    }

    private static void saveShows(NewServiceItemActivity a, String toast) {
        ShadowToast.reset();
        a.findViewById(R.id.newServiceSave).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newServiceWithNoTabChosenTakesFirstTypeAndChecksFieldsInOrder() {
        NewServiceItemActivity a = openNew("null");
        assertEquals("洗车", selectedType(a, R.id.newServicePorjcetItem));
        assertEquals("7", ((EditText) a.findViewById(R.id.zexianlv_edit)).getText().toString());

        saveShows(a, "请将服务填写完整");
        type(a, R.id.newServiceName, "快速洗车");
        saveShows(a, "请将服务填写完整");
        type(a, R.id.newServiceContent, "十五分钟外观清洗，含轮毂和玻璃清洁，另送免费轮胎气压检查与车内除尘");
        type(a, R.id.zexianlv_edit, "");
        saveShows(a, "折现率还未填写");
        type(a, R.id.zexianlv_edit, "0");
        saveShows(a, "请输入小于0-9的折现率");
        type(a, R.id.zexianlv_edit, "7");
        saveShows(a, "请输入小于25个字的商品详情");
        type(a, R.id.newServiceContent, "十五分钟外观清洗");
        saveShows(a, "请输入原价格...");
        assertEquals(4, Backend.db.getAsJsonArray("services").size());
    }

    @Test
    public void changeServiceKeepsItsTypeAndChecksFields() {
        Intent intent = new Intent().putExtra("typeName", "美容").putExtra("goodsId", "3");
        ChangeServiceItemActivity a = Robolectric.buildActivity(ChangeServiceItemActivity.class, intent).setup().get();
        final TextView name = (TextView) a.findViewById(R.id.changeServiceName);
        waitFor(() -> name.getText().length() > 0);
        spinnerLoaded(a, R.id.ChangeServiceSpinnerItem);
        assertEquals("美容", selectedType(a, R.id.ChangeServiceSpinnerItem));
        assertNull(ShadowToast.getTextOfLatestToast());

        ((Spinner) a.findViewById(R.id.ChangeServiceSpinnerItem)).setSelection(0);
        waitFor(() -> "服务类型不允许更改".equals(ShadowToast.getTextOfLatestToast()));

        type(a, R.id.changeServiceMoney, "");
        a.findViewById(R.id.changeServiceSave).performClick();
        assertEquals("将服务填写完整", ShadowToast.getTextOfLatestToast());
        type(a, R.id.changeServiceMoney, "150");
        type(a, R.id.changeServiceContent, "全车手工打蜡，含漆面深度清洁、去除氧化层、划痕修复及轮胎上光");
        a.findViewById(R.id.changeServiceSave).performClick();
        assertEquals("请输入小于25个字的商品详情", ShadowToast.getTextOfLatestToast());
        assertEquals("120", service("3").get("promote_price").getAsString());

        type(a, R.id.changeServiceContent, "手工打蜡");
        a.findViewById(R.id.changeServiceSave).performClick();
        waitFor(a::isFinishing);
        assertEquals("111", service("3").get("cat_id").getAsString());
        assertEquals("150", service("3").get("promote_price").getAsString());
    }

    @Test
    public void failedLoadsAreToldAndNoServiceIsSavedWithoutType() {
        Backend.routes.put("Api/BusinessServe/type_select", r -> Double.NaN); // can't be sent: the connection drops
        Backend.routes.put("Api/BusinessServe/up", r -> Double.NaN);
        NewServiceItemActivity a = Robolectric.buildActivity(NewServiceItemActivity.class, new Intent()).setup().get();
        waitFor(() -> "服务类型加载失败".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.newServiceName, "快速洗车");
        type(a, R.id.newServiceContent, "外观清洗");
        type(a, R.id.zexianlv_edit, "7");
        type(a, R.id.newServiceOriginalCost, "30");
        saveShows(a, "请将服务填写完整");

        Intent intent = new Intent().putExtra("typeName", "美容").putExtra("goodsId", "3");
        Robolectric.buildActivity(ChangeServiceItemActivity.class, intent).setup();
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lostSessionSendsBackToLogin() {
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "").commit();
        ServiceActivity list = Robolectric.buildActivity(ServiceActivity.class, new Intent()).setup().get();
        waitFor(list::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        TestSupport.loggedIn();
        NewServiceItemActivity a = openNew("保养");
        assertEquals("8", ((EditText) a.findViewById(R.id.zexianlv_edit)).getText().toString());
        type(a, R.id.newServiceName, "机油更换");
        type(a, R.id.newServiceContent, "含工时");
        type(a, R.id.newServiceOriginalCost, "80");
        PublicStaticData.SHARED_PREFERENCES.edit().putString("userid", "9999").commit();
        a.findViewById(R.id.newServiceSave).performClick();
        waitFor(a::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, Backend.where("services", "goods_name", "机油更换").size());
    }
}
