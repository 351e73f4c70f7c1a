package com.lantario.merchant.shop;

import static com.lantario.merchant.TestSupport.backend;
import static com.lantario.merchant.TestSupport.loggedIn;
import static com.lantario.merchant.TestSupport.waitFor;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.LoginActivity;
import com.lantario.merchant.activity.PhopoActivity;
import com.lantario.merchant.db.entity.Photo;
import com.lantario.merchant.ui.quickadapter.BaseAdapterMerchantPhoto;
import com.lantario.merchant.ui.quickadapter.BaseAdapterMerchantPhotoEslse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;

/** The shop's cover and album: Business/business_photo, the uploads from camera or gallery, the deletes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** The device's media scanner, which Android 11+ hands a camera's file:// output to: it keeps the file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static JsonObject merchant() {
        return Backend.merchantById("1001");
    }

    /** The first row of the list, laid out as the screen shows it. */
    private static View row(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    /** Picks the popup's entry, as the user does, and returns the picker it asks for. */
    private static ShadowActivity.IntentForResult choose(PhopoActivity screen, View upload, int entry) {
        upload.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static void confirmDelete(View remove) {
        remove.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick(); // "删除"
    }

    private static byte[] served(String host, String path) throws Exception {
        try (InputStream in = new URL("http://" + host + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void albumPhotoIsAddedFromGalleryAndDeleted() throws Exception {
        backend();
        loggedIn();
        PhopoActivity screen = Robolectric.buildActivity(PhopoActivity.class).setup().get();
        final ListView album = screen.findViewById(R.id.lv_merchant_photo);
        waitFor(() -> album.getAdapter() instanceof BaseAdapterMerchantPhotoEslse);
        ImageView placeholder = row(album).findViewById(R.id.iv_photo_image_merchant);
        assertEquals(R.drawable.image, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
        confirmDelete(row(album).findViewById(R.id.btn_photo_rome_merchant));
        assertEquals("没有可删除的照片", ShadowToast.getTextOfLatestToast());

        ShadowActivity.IntentForResult pick = choose(screen, row(album).findViewById(R.id.btn_photo_up_merchant),
                R.id.tv_popupwindow_photo_merchant);
        assertEquals(3, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        Files.copy(Paths.get("src/main/res/drawable/image.png"), picked.toPath());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> album.getAdapter() instanceof BaseAdapterMerchantPhoto);
        assertEquals("相片上传成功", ShadowToast.getTextOfLatestToast());
        JsonObject photo = merchant().getAsJsonArray("photos").get(0).getAsJsonObject();
        assertEquals("商品", photo.get("photoname").getAsString());
        String path = photo.get("photo").getAsString();
        assertArrayEquals(Backend.files.get(path), served("www.shop-backend.example", path));
        assertEquals(1, album.getAdapter().getCount());

        confirmDelete(row(album).findViewById(R.id.btn_photo_rome_merchant)); // over https
        waitFor(() -> album.getAdapter() instanceof BaseAdapterMerchantPhotoEslse);
        assertEquals("相片删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, merchant().getAsJsonArray("photos").size());
        assertFalse(Backend.files.containsKey(path));
    }

    @Test
    public void coverIsTakenWithCameraAndDeleted() throws Exception {
        backend();
        loggedIn();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        PhopoActivity screen = Robolectric.buildActivity(PhopoActivity.class).setup().get();
        final ListView cover = screen.findViewById(R.id.lv_photo);
        waitFor(() -> cover.getAdapter() != null);
        ShadowActivity.IntentForResult camera = choose(screen, row(cover).findViewById(R.id.btn_photo_up),
                R.id.tv_popupwindow_photograph);
        assertEquals(0, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(Paths.get("src/main/res/drawable/image.png"), Paths.get(output.getPath()), REPLACE_EXISTING);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> "封面上传成功".equals(ShadowToast.getTextOfLatestToast()));
        final String path = merchant().get("cover_picture").getAsString();
        assertTrue(path.startsWith("/Uploads/cover/"));
        assertEquals(96 / 5, ByteBuffer.wrap(Backend.files.get(path), 16, 4).getInt()); // the PNG's width, scaled
        assertArrayEquals(Backend.files.get(path), served("www.carservice.example", path));
        waitFor(() -> cover.getAdapter() != null && path.equals(((Photo) cover.getAdapter().getItem(0)).getCover()));

        confirmDelete(row(cover).findViewById(R.id.btn_photo_rome));
        waitFor(() -> "封面删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", merchant().get("cover_picture").getAsString());
        confirmDelete(row(cover).findViewById(R.id.btn_photo_rome));
        waitFor(() -> "没有可删除的封面".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void arrowsToggleTheListsAndLostSessionGoesToLogin() throws Exception {
        backend();
        PhopoActivity screen = Robolectric.buildActivity(PhopoActivity.class).setup().get();
        ListView cover = screen.findViewById(R.id.lv_photo);
        screen.findViewById(R.id.rl_photo_merchant).performClick();
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(R.drawable.skip, shadowOf(((ImageView) screen.findViewById(R.id.iv_photo_down_arrows))
                .getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.rl_photo_merchant).performClick();
        assertEquals(View.VISIBLE, cover.getVisibility());

        waitFor(screen::isFinishing); // no user: 188
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
