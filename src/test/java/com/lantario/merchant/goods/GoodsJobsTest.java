/*
 * Robolectric tests for the goods screens, together with static helper steps that GoodsRulesTest
 * uses too. The screens are the category-tabbed list with paging and search, deleting goods, and
 * adding or modifying goods with cascading spinners and pictures. The helpers advance the main
 * looper's virtual clock in steps so layout and delayed work run. They find each tab's list
 * fragment by its ViewPager tag and read rows through the adapter that the list wraps. They stand
 * in for the camera and the image picker by writing files and feeding results back. Each test
 * follows a user's taps and then checks both the views and Backend's "goods", "goods_imgs" and
 * "files" data.
 */
package com.lantario.merchant.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantario.merchant.R;
import com.lantario.merchant.TestSupport;
import com.lantario.merchant.activity.AddGoodsActivity;
import com.lantario.merchant.activity.CommodityActivity;
import com.lantario.merchant.activity.ModificationGoodsActivity;
import com.lantario.merchant.uploadpic.imageSelector.ImageSelectorActivity;
import com.lantario.merchant.view.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {

    @Before
    public void setUp() throws Exception {
        start();
    }

    static void start() throws Exception {
        TestSupport.backend();
        TestSupport.loggedIn();
    }

    // ---- steps shared with GoodsRulesTest ----

    /** Like TestSupport.waitFor, but lets the clock run on (16 ms a turn) so layout frames happen as on a device. */
    static void waitFor(BooleanSupplier condition) {
        // Allows 10 s of wall-clock time; each turn runs 16 ms of virtual main-looper time, checks
        // the condition, then sleeps 10 ms so background threads can deliver results.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last turn
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets a few frames pass. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** CommodityActivity started by its intent, once the tabs and the first tab's first page are shown. */
    static CommodityActivity openList() {
        // setup() runs the activity through create, start and resume; rows() is -1 until tab 0's
        // list exists, so the wait ends once real rows show.
        CommodityActivity a = Robolectric.buildActivity(CommodityActivity.class, new Intent()).setup().get();
        waitFor(() -> rows(a, 0) > 0);
        return a;
    }

    static XListView list(CommodityActivity a, int tab) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages; the fragment or its view may not exist yet, which gives null.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_commdity + ":" + tab);
        return f == null || f.getView() == null ? null : (XListView) f.getView().findViewById(R.id.lv_commodity_accessories);
    }

    static ListAdapter goods(CommodityActivity a, int tab) {
        XListView lv = list(a, tab);
        // The list's adapter is a HeaderViewListAdapter around the goods adapter; unwrapping
        // counts only goods rows, not header or footer.
        return lv == null || lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    static int rows(CommodityActivity a, int tab) {
        // -1 means the list is not shown yet, kept apart from an empty list's 0.
        return goods(a, tab) == null ? -1 : goods(a, tab).getCount();
    }

    static View row(CommodityActivity a, int tab, int position) {
        // Binds a new row view with no convertView, so it reads exactly what the adapter shows for
        // that position.
        return goods(a, tab).getView(position, null, list(a, tab));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the list's "查看更多" footer, as pulling up does, and lets its 2 s delay pass. */
    static void loadMore(CommodityActivity a, int tab) {
        XListView lv = list(a, tab);
        // The last position of the outer, header-wrapped adapter is the footer; clicking it starts
        // loading the next page.
        lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Scrolls the list to its top, pulls it down past the trigger and lets it go. */
    static void pullDown(XListView lv) {
        // A pull only refreshes from the top, so the list scrolls up a screen height at a time
        // until position 0 is first.
        while (lv.getFirstVisiblePosition() > 0) {
            lv.scrollListBy(-lv.getHeight());
        }
        long t = SystemClock.uptimeMillis();
        // Down at y=10, move to y=400 and up give a 390 px pull, all with one timestamp.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Chooses a spinner row (setSelection(int) would notify twice under Robolectric) and waits for the next spinner's rows. */
    static void select(Activity a, int spinner, int position, int nextSpinner, int nextCount) {
        // Lets frames pass before and after selecting, so the spinner is laid out and its
        // listener's load can start; nextSpinner 0 means there is no dependent spinner to wait
        // for.
        frames();
        ((Spinner) a.findViewById(spinner)).setSelection(position, true);
        frames();
        if (nextSpinner != 0) {
            waitFor(() -> ((Spinner) a.findViewById(nextSpinner)).getAdapter().getCount() == nextCount);
        }
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps a cell of a picture grid. */
    static void tapCell(Activity a, int grid, int position) {
        AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
        // Builds the cell view and passes the position as both position and id.
        g.performItemClick(g.getAdapter().getView(position, null, g), position, position);
    }

    /** Taps the grid's add cell and picks "相机拍照" (0) or "手机相册" (1) from the dialog. */
    static Intent addFrom(Activity a, int grid, int which) {
        AdapterView<?> g = (AdapterView<?>) a.findViewById(grid);
        while (shadowOf(a).getNextStartedActivityForResult() != null) {
            // forget starts recorded before (Robolectric keeps one list for all activities)
        }
        // The last cell is the add cell; the dialog item then opens the camera or the picker, and
        // the array holds the started intent, because a lambda cannot assign a local.
        tapCell(a, grid, g.getAdapter().getCount() - 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        return started[0].intent;
    }

    /** The camera's part: writes a picture where the app asked for it and returns to the app. */
    static void shoot(Activity a, Intent camera) throws Exception {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the picture to the path in EXTRA_OUTPUT and returns RESULT_OK with no data, so
        // the app must read the file at the path it asked for.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The picker as the user works it: ticks the given files, submits, and its result goes back to the app. */
    static void pick(Activity a, Intent picker, File... files) {
        // Runs the real picker with the app's intent, clicks each cell whose item equals a wanted
        // file's absolute path, then submits.
        ImageSelectorActivity s = Robolectric.buildActivity(ImageSelectorActivity.class, picker).setup().get();
        AdapterView<?> grid = (AdapterView<?>) s.findViewById(R.id.image_selector_grid);
        for (File f : files) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (grid.getAdapter().getItem(i).equals(f.getAbsolutePath())) {
                    grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                }
            }
        }
        s.findViewById(R.id.image_selector_submit).performClick();
        assertTrue(s.isFinishing());
        // Passes the picker's own result code and intent back to the app, as answering its
        // original request.
        shadowOf(a).receiveResult(picker, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    static File picture(File f) throws Exception {
        // Creates the folders first, then writes the bytes of the backend's "goods.png", so every
        // picture is a real image file.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Backend.resource("goods.png"));
        }
        return f;
    }

    static File album(String name) throws Exception {
        // Placed in DCIM on external storage, where the picker's grid lists it for pick() to match
        // by path.
        return picture(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name));
    }

    static Dialog dialogTitled(String title) {
        // Only dialogs still showing count; if several have the title, the last one in the shown
        // list wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.isShowing() ? (TextView) d.findViewById(R.id.dialog_title) : null;
                found[0] = t != null && title.equals(t.getText().toString()) ? d : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void toast(String text) {
        // Waits for the latest toast, unlike direct assertEquals checks, which need the toast to
        // be there already.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static JsonObject stored(String goodsId) {
        // Returns the first "goods" row with this goods_id, or null when none is left.
        JsonArray found = Backend.where("goods", "goods_id", goodsId);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    static List<String> imgs(String goodsId, String kind) {
        List<String> out = new ArrayList<>();
        // Keeps only rows of one kind; the tests use "content" for goods pictures and "flash" for
        // carousel pictures.
        for (JsonElement e : Backend.where("goods_imgs", "goods_id", goodsId)) {
            if (e.getAsJsonObject().get("kind").getAsString().equals(kind)) {
                out.add(e.getAsJsonObject().get("img").getAsString());
            }
        }
        return out;
    }

    // ---- jobs ----

    @Test
    public void goodsListShowsCategoryTabsPagesAndEachTabsGoods() {
        // Five category tabs and a first page of 10; loading more adds 2 rows to reach 12, and tab
        // 2 loads its own 4 goods.
        CommodityActivity a = openList();
        RadioGroup tabs = (RadioGroup) a.findViewById(R.id.rg_commodity);
        assertEquals(5, tabs.getChildCount());
        assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("保养用品", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(10, rows(a, 0));
        View first = row(a, 0, 0);
        assertEquals("全包围脚垫", text(first, R.id.tv_commdity_accessories_goodsname));
        assertEquals("3W", text(first, R.id.tv_commdity_accessories_name));
        assertEquals("￥399.00", text(first, R.id.tv_commdity_accessories_money));
        assertEquals("7条评价", text(first, R.id.tv_commdity_accessories_evaluate));

        loadMore(a, 0);
        waitFor(() -> rows(a, 0) == 12);
        View oilFilter = row(a, 0, 11);
        assertEquals("机油滤清器", text(oilFilter, R.id.tv_commdity_accessories_goodsname));
        assertEquals("已售2件", text(oilFilter, R.id.tv_commdity_accessories_sell_number));

        tabs.getChildAt(2).performClick();
        waitFor(() -> rows(a, 2) == 4);
        assertEquals("机油 5W-30 1L", text(row(a, 2, 0), R.id.tv_commdity_accessories_goodsname));
    }

    @Test
    public void searchesInARowShowOnlyGoodsWhoseNameHoldsTheKeyword() {
        CommodityActivity a = openList();
        a.findViewById(R.id.iv_commodity_seek).performClick();
        frames();
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_com_llseek).getVisibility());
        // Two keywords typed back to back: the results for "机" come too late and must not replace
        // those for "滤", which has 2 matching goods with 5 tabs still shown.
        type(a, R.id.activity_com_etseek, "机");
        type(a, R.id.activity_com_etseek, "滤"); // before the tabs of "机" arrive
        frames();
        waitFor(() -> rows(a, 0) == 2);
        assertEquals(5, ((RadioGroup) a.findViewById(R.id.rg_commodity)).getChildCount());
        assertEquals("空调滤芯", text(row(a, 0, 0), R.id.tv_commdity_accessories_goodsname));
        assertEquals("机油滤清器", text(row(a, 0, 1), R.id.tv_commdity_accessories_goodsname));

        // Keeps the current adapter so the wait needs a new one with 3 rows and cannot pass on the
        // old list.
        ListAdapter before = goods(a, 0);
        type(a, R.id.activity_com_etseek, "机油");
        frames();
        waitFor(() -> goods(a, 0) != before && rows(a, 0) == 3);
        assertEquals("机油 5W-30 1L", text(row(a, 0, 0), R.id.tv_commdity_accessories_goodsname));
        assertEquals("全合成机油 4L", text(row(a, 0, 1), R.id.tv_commdity_accessories_goodsname));

        // Cancelling hides the search bar and shows the search icon again.
        a.findViewById(R.id.btn_commdity_cancle).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.activity_com_llseek).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_commodity_seek).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndTheStoredGoods() {
        CommodityActivity a = openList();
        // The confirm dialog names brand and goods; after confirming, the row leaves the list, and
        // goods "4012" and its pictures are removed from the backend.
        row(a, 0, 0).findViewById(R.id.btn_commdity_accessories_remove).performClick();
        Dialog dialog = dialogTitled("确定删除");
        assertEquals("3W 全包围脚垫吗？", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        toast("删除成功");
        assertEquals(9, rows(a, 0));
        assertEquals("机油 5W-30 1L", text(row(a, 0, 0), R.id.tv_commdity_accessories_goodsname));
        assertEquals(null, stored("4012"));
        assertEquals(0, Backend.where("goods_imgs", "goods_id", "4012").size());

        // Refreshing reloads the first page, so a further goods moves up and the page is back to
        // 10 rows.
        pullDown(list(a, 0));
        waitFor(() -> rows(a, 0) == 10);
        assertEquals("全合成机油 4L", text(row(a, 0, 9), R.id.tv_commdity_accessories_goodsname));

        // goods already gone from the server: the refused delete keeps the row
        Backend.db.getAsJsonArray("goods").remove(stored("4011"));
        // The server answers "该商品不存在", and the row count stays 10.
        row(a, 0, 0).findViewById(R.id.btn_commdity_accessories_remove).performClick();
        dialogTitled("确定删除").findViewById(R.id.dialog_positive).performClick();
        toast("该商品不存在");
        assertEquals(10, rows(a, 0));
    }

    @Test
    public void addGoodsWithCascadeCameraAndPickerPicturesIsStoredAndListed() throws Exception {
        CommodityActivity list = openList();
        list.findViewById(R.id.iv_commodity_add).performClick();
        // Starts the add screen with the intent the list recorded when its add icon was tapped.
        AddGoodsActivity a = Robolectric.buildActivity(AddGoodsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Saving an empty form is refused before any spinner is loaded.
        a.findViewById(R.id.btn_add_save).performClick();
        assertEquals("请填写完整商品信息", ShadowToast.getTextOfLatestToast());

        // Cascade: the top spinner has 5 categories; category 2 loads 3 sub-categories,
        // sub-category 2 loads 3 brands, and brand 1 has no spinner after it.
        waitFor(() -> ((Spinner) a.findViewById(R.id.spinner_add_style)).getAdapter().getCount() == 5);
        select(a, R.id.spinner_add_style, 2, R.id.spinner_add_secondstyle, 3);
        assertEquals("机油", ((Spinner) a.findViewById(R.id.spinner_add_secondstyle)).getAdapter().getItem(2));
        select(a, R.id.spinner_add_secondstyle, 2, R.id.spinner_add_brand, 3);
        assertEquals("美孚", ((Spinner) a.findViewById(R.id.spinner_add_brand)).getAdapter().getItem(1));
        select(a, R.id.spinner_add_brand, 1, 0, 0);

        // a camera shot, ticked and deleted again
        shoot(a, addFrom(a, R.id.add_gridview, 0));
        // A grid holds its pictures plus the add cell, so one shot gives 2.
        assertEquals(2, ((AdapterView<?>) a.findViewById(R.id.add_gridview)).getAdapter().getCount());
        // Tapping a picture selects it and hides save; deleting removes it and brings save back,
        // leaving just the add cell.
        tapCell(a, R.id.add_gridview, 0);
        assertEquals(View.GONE, a.findViewById(R.id.btn_add_save).getVisibility());
        a.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> a.findViewById(R.id.btn_add_save).getVisibility() == View.VISIBLE);
        assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.add_gridview)).getAdapter().getCount());

        // two goods pictures from the album, one carousel picture from the camera
        pick(a, addFrom(a, R.id.add_gridview, 1), album("a.png"), album("b.png"));
        // Two album pictures plus the add cell make 3; the carousel grid gets one camera picture.
        assertEquals(3, ((AdapterView<?>) a.findViewById(R.id.add_gridview)).getAdapter().getCount());
        shoot(a, addFrom(a, R.id.gv_add_circle, 0));

        type(a, R.id.goodsName, "机油 0W-20 4L");
        type(a, R.id.et_add_oldprice, "420");
        type(a, R.id.et_add_newprice, "365.5");
        type(a, R.id.et_add_details, "低粘度全合成");
        a.findViewById(R.id.btn_add_save).performClick();
        Dialog done = dialogTitled("商品添加完成");
        JsonObject g = stored("4013");
        assertEquals("机油 0W-20 4L", g.get("goods_name").getAsString());
        // Joins ids and prices into one string; prices are stored with two decimals, so "365.5"
        // becomes "365.50" and "420" becomes "420.00".
        assertEquals("102/205/307/365.50/420.00", g.get("catone_id").getAsString() + "/" + g.get("cat_id").getAsString()
                + "/" + g.get("brand_id").getAsString() + "/" + g.get("promote_price").getAsString()
                + "/" + g.get("shop_price").getAsString());
        assertEquals(2, imgs("4013", "content").size());
        assertEquals(1, imgs("4013", "flash").size());
        // The first goods picture's name is a key in Backend.files, so the uploaded image was
        // stored.
        assertTrue(Backend.files.containsKey(imgs("4013", "content").get(0)));

        // Confirming the done dialog clears the form: empty name and only the add cell left.
        done.findViewById(R.id.dialog_positive).performClick();
        assertEquals("", ((TextView) a.findViewById(R.id.goodsName)).getText().toString());
        assertEquals(1, ((AdapterView<?>) a.findViewById(R.id.add_gridview)).getAdapter().getCount());

        // After a refresh the new goods is first and the page still has 10 rows.
        pullDown(list(list, 0));
        waitFor(() -> rows(list, 0) == 10 && "机油 0W-20 4L".equals(text(row(list, 0, 0), R.id.tv_commdity_accessories_goodsname)));
    }

    @Test
    public void modifyGoodsLoadsDeletesAndAddsPicturesAndSaves() throws Exception {
        CommodityActivity list = openList();
        // Row 7 opens the modify screen for goods "4005".
        row(list, 0, 7).findViewById(R.id.btn_commdity_accessories_modification).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("4005", intent.getStringExtra("goods_id"));
        ModificationGoodsActivity a = Robolectric.buildActivity(ModificationGoodsActivity.class, intent).setup().get();
        Spinner brand = (Spinner) a.findViewById(R.id.spinner_add_brand);
        // The brand is the last spinner to be filled, so once it shows the stored brand the form
        // is fully loaded.
        waitFor(() -> "布雷博".equals(brand.getSelectedItem()));
        assertEquals("刹车片（前）", ((TextView) a.findViewById(R.id.goodsName)).getText().toString());
        assertEquals("320.00", ((TextView) a.findViewById(R.id.et_add_oldprice)).getText().toString());
        assertEquals("汽车配件", ((Spinner) a.findViewById(R.id.spinner_add_style)).getSelectedItem());
        assertEquals("刹车系统", ((Spinner) a.findViewById(R.id.spinner_add_secondstyle)).getSelectedItem());
        String oldPicture = imgs("4005", "content").get(0);

        // long-press the stored goods picture and remove it
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(R.id.modification_add_gridview);
        // Calls the grid's long-click listener directly; this shows the remove bar for the stored
        // picture.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_remove).getVisibility());
        // Removal deletes the stored picture at once, before any save, so "4005" has no goods
        // pictures left.
        a.findViewById(R.id.rl_remove).performClick();
        toast("删除成功");
        assertEquals(0, imgs("4005", "content").size());
        // The save bar returns and the grid holds only the add cell.
        waitFor(() -> a.findViewById(R.id.rl_dd_save).getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 1);

        // a new goods picture from the album
        pick(a, addFrom(a, R.id.modification_add_gridview, 1), album("c.png"));
        type(a, R.id.goodsName, "陶瓷刹车片（前）");
        // Saving shows the done dialog and the "修改成功" toast.
        a.findViewById(R.id.btn_modification_save).performClick();
        dialogTitled("商品修改完成");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("陶瓷刹车片（前）", stored("4005").get("goods_name").getAsString());
        // The brand id is still "301", so the kept brand is saved again.
        assertEquals("301", stored("4005").get("brand_id").getAsString());
        List<String> pictures = imgs("4005", "content");
        assertEquals(1, pictures.size());
        // The one goods picture is the new upload, not the deleted one, and the carousel picture
        // is untouched.
        assertTrue(!pictures.get(0).equals(oldPicture) && Backend.files.containsKey(pictures.get(0)));
        assertEquals(1, imgs("4005", "flash").size());

        // After a refresh, row 7 shows the new name and the page still holds 10 rows.
        pullDown(list(list, 0));
        waitFor(() -> rows(list, 0) == 10
                && "陶瓷刹车片（前）".equals(text(row(list, 0, 7), R.id.tv_commdity_accessories_goodsname)));
    }
}
