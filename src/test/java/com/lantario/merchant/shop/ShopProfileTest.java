package com.lantario.merchant.shop;

import static com.lantario.merchant.TestSupport.backend;
import static com.lantario.merchant.TestSupport.loggedIn;
import static com.lantario.merchant.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lantario.merchant.R;
import com.lantario.merchant.activity.CustomerServiceActivity;
import com.lantario.merchant.activity.DataCompileActivity;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.PhopoActivity;
import com.lantario.merchant.activity.SaveActivity;
import com.lantario.merchant.activity.StoreActivity;
import com.lantario.merchant.activity.UserEvaluationActivity;
import com.lantario.merchant.utils.PublicStaticData;
import com.lantario.merchant.utils.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The store screen and the shop profile: Business/up (DataCompileActivity), SaveActivity and Business/update. */
@RunWith(RobolectricTestRunner.class)
public class ShopProfileTest {

    private static String opened(StoreActivity store, int row) {
        store.findViewById(row).performClick();
        return shadowOf(store).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storeRowsOpenTheirScreens() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        assertEquals(DataCompileActivity.class.getName(), opened(store, R.id.rl_store_modification));
        assertEquals(DataCompileActivity.class.getName(), opened(store, R.id.iv_store_modification_skip));
        assertEquals(PhopoActivity.class.getName(), opened(store, R.id.rl_store_photo));
        assertEquals(UserEvaluationActivity.class.getName(), opened(store, R.id.rl_store_user_evaluation));
        assertEquals(CustomerServiceActivity.class.getName(), opened(store, R.id.rl_customerService));
        store.findViewById(R.id.storeBack).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void editedProfileIsStoredAndShownOnReturn() throws Exception {
        backend();
        loggedIn();
        ActivityController<DataCompileActivity> profile = Robolectric.buildActivity(DataCompileActivity.class).setup();
        DataCompileActivity screen = profile.get();
        final TextView name = screen.findViewById(R.id.tv_data_name_content);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("蓝天汽车服务店", name.getText().toString());
        assertEquals("王明", ((TextView) screen.findViewById(R.id.tv_data_principal_content)).getText().toString());
        assertEquals("13800138000", ((TextView) screen.findViewById(R.id.tv_data_cellphone_number_content)).getText().toString());
        assertEquals("广东省深圳市南山区", ((TextView) screen.findViewById(R.id.tv_data_city_content)).getText().toString());
        assertEquals("深圳市", Storage.getCityName(screen));

        screen.findViewById(R.id.tv_data_compile).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("科技园路18号", edit.getStringExtra("detailed"));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, edit).setup().get();
        EditText shopname = save.findViewById(R.id.et_save_shopname);
        assertEquals("蓝天汽车服务店", shopname.getText().toString());
        assertEquals("南山区", ((EditText) save.findViewById(R.id.et_save_county)).getText().toString());
        shopname.setText("蓝天汽车美容店");
        ((EditText) save.findViewById(R.id.et_save_detailed)).setText("科技园路20号");
        save.findViewById(R.id.btn_save).performClick();
        waitFor(save::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("蓝天汽车美容店", Backend.merchantById("1001").get("shopname").getAsString());

        profile.pause().resume();
        waitFor(() -> name.getText().toString().equals("蓝天汽车美容店"));
        assertEquals("科技园路20号", ((TextView) screen.findViewById(R.id.tv_data_address_content)).getText().toString());
    }

    @Test
    public void lostSessionGoesToLogin() throws Exception {
        backend();
        PublicStaticData.SHARED_PREFERENCES.edit().remove("userid").commit(); // no user: 188
        DataCompileActivity profile = Robolectric.buildActivity(DataCompileActivity.class).setup().get();
        waitFor(profile::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
