/*
 * Shows a merchant's photo screen: on creation it shows a loading dialog, looks up views, wires
 * header clicks and posts the stored user id to fetch the merchant album and cover image. The
 * response fills two ListViews, one with the album and one with the single cover, and the header
 * rows show or hide those lists while swapping an arrow icon. Tapping a list item opens a
 * full-screen popup offering camera, gallery or cancel, and the cover popup and album popup use
 * different request codes. onActivityResult then decodes and shrinks the image on a worker thread,
 * PNG-encodes and Base64-encodes it, and posts it to the cover or album upload endpoint. A
 * successful upload calls the fetch again so both lists are rebuilt from the server.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.lantario.merchant.db.entity.MerchantPhotoNetBean;
import com.lantario.merchant.db.entity.Photo;
import com.lantario.merchant.ui.quickadapter.BaseAdapterMerchantPhoto;
import com.lantario.merchant.ui.quickadapter.BaseAdapterMerchantPhotoEslse;
import com.lantario.merchant.ui.quickadapter.BaseAdapterPhoto;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.ImageTools;
import com.lantario.merchant.utils.PublicStaticData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户相册
 */
public class PhopoActivity extends Activity implements OnClickListener {
    private RelativeLayout photoBack;//返回键
    private ListView lvPhoto;
    private ListView lvMerchantPhoto;
    private ImageView ivPhotoDownArrows;
    private ImageView ivPhotoLeftArrows;
    /**
     * Two icons that each header arrow alternates between; downArrowIndex and leftArrowIndex hold
     * which entry each arrow currently shows, and both start at 0 to match view().
     */
    int[] image = { R.drawable.down_arrows, R.drawable.skip };
    int downArrowIndex = 0;
    int leftArrowIndex = 0;
    /**
     * Cover popup and its inflated content view, created on first use by initPopupWindow and
     * reused afterwards.
     */
    private PopupWindow popupWindow;
    private View popupWindow_view;
    /**
     * Album popup and its content view, created on first use by initPopupWindowMerchant and reused
     * afterwards.
     */
    private PopupWindow popupWindowMerchant;
    private View popupWindow_view_merchant;
    private TextView tv_popupwindow_call_of;
    private TextView tv_popupwindow_photograph;
    private TextView tv_popupwindowPhotograph_merchant;
    private TextView tv_popupwindowCallOf_merchant;
    private View rl_photo_merchant;
    private View rl_photo_merchant_Iamge;
    private Context context;
    private TextView tv_popupwindow_Photo_merchant;
    private TextView tv_popupwindow_photo;
    /**
     * Holds the single placeholder entry shown when the server returns no album photos; it is
     * reassigned on each empty fetch.
     */
    private List<MerchantPhotoNetBean> list;
    private BaseAdapterMerchantPhoto baseAdapterMerchantPhoto;
    private BaseAdapterMerchantPhotoEslse baseAdapterMerchantPhotoEslse;
    private BaseAdapterPhoto baseAdapterPhoto;
    /**
     * The cover list always holds exactly one Photo built from the response's cover field.
     */
    private List<Photo> listPhoto;
    private Photo coverPhoto;
    private Uri imageUri;
    /* 请求识别码 */
    private static final int TAKE_PICTURE = 0;
    /**
     * Request codes 0 and 1 route a camera or gallery result to the cover upload, and 2 and 3
     * route it to the album upload; onActivityResult switches on them.
     */
    private static final int CHOOSE_PICTURE = 1;
    private static final int TAKE_MERCHANT_PICTURE = 2;
    private static final int CHOOSE_MERCHANT_PICTURE = 3;
    /**
     * Downscale divisor for picked and captured images: each side is divided by 5, so a 4000x3000
     * photo is targeted at 800x600.
     */
    private static final int SCALE = 5;
    private CProgressDialog mDialog;

    /**
     * The loading dialog opened here is closed by HttpPost only on a code 0 response or on network
     * failure.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        //  加载中对话框
        mDialog = new CProgressDialog(this);
        mDialog.loadDialog();
        //findViewById
        view();
        //监听
        listener();

        // The initial fetch needs view() to have run first, because its callback sets adapters on
        // lvPhoto and lvMerchantPhoto.
        HttpPost();

    }

    //    所有图片

    public void HttpPost() {
        // Fetches the album and cover for the user id stored in PublicStaticData's preferences,
        // with an empty id sent when none is stored, and rebuilds both list adapters from the
        // reply. Upload callbacks call it again after a successful upload to refresh the screen.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                "https://api.merchant-service.example/index.php/Api/Business/business_photo", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("所有图片---------》》" + responseInfo.result);
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // The reply is parsed twice: code and message are read with
                            // JSONObject, and a missing key throws JSONException, which is caught
                            // below. Only a code of 0 is then mapped onto MerchantPhotoNetBean
                            // with Gson.
                            Integer code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 0) {
                                Gson gson = new Gson();
                                MerchantPhotoNetBean bean =
                                        gson.fromJson(responseInfo.result,
                                                MerchantPhotoNetBean.class);

                                // With a null or empty photo list, a single placeholder bean
                                // carrying a local drawable is shown through the other adapter
                                // class, so the list still has one row to tap for adding a photo.
                                if (bean.getData().getPhoto() == null
                                        || bean.getData().getPhoto().size() <= 0) {
                                    MerchantPhotoNetBean merchantPhotoNetBean =
                                            new MerchantPhotoNetBean();
                                    merchantPhotoNetBean.setBitmap(R.drawable.image);
                                    list = new ArrayList<MerchantPhotoNetBean>();
                                    list.add(merchantPhotoNetBean);
                                    baseAdapterMerchantPhotoEslse =
                                            new BaseAdapterMerchantPhotoEslse(PhopoActivity.this, list,
                                                    new BaseAdapterMerchantPhotoEslse.Callback() {
                                                        @Override
                                                        public void click(View v) {
                                                            //实例化 popwinow   Photo
                                                            getPopupWindowMerchant();
                                                            popupWindowMerchant.showAtLocation(v,
                                                                    Gravity.BOTTOM, 0, 0);
                                                        }
                                                    });
                                    // Both branches give the adapter a callback that opens the
                                    // album popup at the bottom of the tapped view.
                                    lvMerchantPhoto.setAdapter(baseAdapterMerchantPhotoEslse);
                                } else {
                                    baseAdapterMerchantPhoto =
                                            new BaseAdapterMerchantPhoto(PhopoActivity.this, bean.getData()
                                                    .getPhoto(), new BaseAdapterMerchantPhoto.Callback() {
                                                @Override
                                                public void click(View v) {
                                                    //实例化 popwinow   Photo
                                                    getPopupWindowMerchant();
                                                    popupWindowMerchant.showAtLocation(v,
                                                            Gravity.BOTTOM, 0, 0);
                                                }
                                            });
                                    lvMerchantPhoto.setAdapter(baseAdapterMerchantPhoto);
                                }

                                //封面相册
                                listPhoto = new ArrayList<Photo>();
                                // The cover list is rebuilt on every successful fetch whether the
                                // album is empty or not, and its callback opens the cover popup
                                // instead of the album popup.
                                coverPhoto = new Photo(bean.getData().getCover());
                                coverPhoto.getCover();
                                listPhoto.add(coverPhoto);
                                baseAdapterPhoto =
                                        new BaseAdapterPhoto(PhopoActivity.this, listPhoto,
                                                new BaseAdapterPhoto.Callback() {
                                                    @Override
                                                    public void click(View v) {
                                                        //实例化 popwinow   Photo
                                                        getPopupWindow();
                                                        popupWindow.showAtLocation(v,
                                                                Gravity.BOTTOM, 0, 0);
                                                    }
                                                });
                                lvPhoto.setAdapter(baseAdapterPhoto);
                                // The loading dialog is removed only in this success branch and in
                                // onFailure, not in the 188 or other-code branches.
                                mDialog.removeDialog();
                            } else if (code == 188) {
                                finish();
                                Intent intent = new Intent(PhopoActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(PhopoActivity.this, message, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(PhopoActivity.this, message, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On a network failure the dialog is closed and the lists keep whatever
                        // adapters they already had.
                        mDialog.removeDialog();
                        System.out.print("" + s);
                    }
                });

    }

    /**
     * Only the back button and the two header rows use the activity itself as their click
     * listener. List rows report taps through the adapter callbacks.
     */
    private void listener() {
        photoBack.setOnClickListener(this);
        rl_photo_merchant.setOnClickListener(this);
        rl_photo_merchant_Iamge.setOnClickListener(this);
    }

    /**
     * Both arrow icons start on image[0], which matches the starting value 0 of downArrowIndex and
     * leftArrowIndex.
     */
    private void view() {
        photoBack = (RelativeLayout) findViewById(R.id.photoBack);
        rl_photo_merchant = findViewById(R.id.rl_photo_merchant);
        lvPhoto = (ListView) findViewById(R.id.lv_photo);
        lvMerchantPhoto = (ListView) findViewById(R.id.lv_merchant_photo);
        ivPhotoDownArrows = (ImageView) findViewById(R.id.iv_photo_down_arrows);
        ivPhotoLeftArrows = (ImageView) findViewById(R.id.iv_photo_left_arrows);
        ivPhotoLeftArrows.setImageResource(image[0]);

        rl_photo_merchant_Iamge = findViewById(R.id.rl_photo_merchant_iamge);
        ivPhotoDownArrows.setImageResource(image[0]);
    }

    /**
     * Each header click flips the matching list between GONE and VISIBLE and moves its arrow to
     * the next icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photoBack:
                finish();
                break;
            //商圈相册
            case R.id.rl_photo_merchant:
                // The rl_photo_merchant row controls lvPhoto, the cover list, and the down arrow.
                lvPhoto.setVisibility(lvPhoto.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                // Wraps the index before the pre-increment. With two icons, starting at 0 the
                // first click shows image[1]; the next click finds 1 >= 1, resets to -1 and shows
                // image[0].
                if (downArrowIndex >= image.length - 1) {
                    downArrowIndex = -1;
                }
                ivPhotoDownArrows.setImageResource(image[++downArrowIndex]);
                break;
            //商户相册
            case R.id.rl_photo_merchant_iamge:
                // The rl_photo_merchant_iamge row controls lvMerchantPhoto, the album list, and
                // the left arrow, using the same wrap-around as above.
                lvMerchantPhoto.setVisibility(lvMerchantPhoto.getVisibility() == View.GONE ? View.VISIBLE
                        : View.GONE);
                if (leftArrowIndex >= image.length - 1) {
                    leftArrowIndex = -1;
                }
                ivPhotoLeftArrows.setImageResource(image[++leftArrowIndex]);
                break;
        }

    }

    //取代PopWindow
    public void getPopupWindow() {
        // Builds the popup on the first call. On later calls it only dismisses the existing
        // instance, and the caller then shows that same instance again with showAtLocation, so the
        // popup is never rebuilt.
        if (null != popupWindow) {
            popupWindow.dismiss();
            return;
        } else {
            initPopupWindow();
        }

    }

    /*
     * 封面图片上传
     */

    private void PhotoUpDownHttpPost(final String BaseImage) {
        // Uploads a Base64 image string as the merchant's cover together with the stored user id.
        // It is started from the worker thread in onActivityResult.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("image", BaseImage);

        System.out.println("用户id====" + PublicStaticData.SHARED_PREFERENCES.getString("userid", "") + "封面图片====="
                + BaseImage);
        http.send(HttpRequest.HttpMethod.POST,
                "https://api.merchant-service.example/index.php/Api/Business/business_cover_up", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("封面图片上传结果=========" + responseInfo.result);
                        JSONObject json;
                        try {
                            json = new JSONObject(responseInfo.result);
                            Integer code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 0) {
                                // A successful cover upload fetches the album and cover again, so
                                // the cover list shows the new image.
                                HttpPost();

                                Toast.makeText(PhopoActivity.this, message, Toast.LENGTH_SHORT)
                                        .show();
                            } else if (code == 188) {
                                // As in HttpPost, code 188 opens LoginActivity, but this screen is
                                // not finished here.
                                mDialog.removeDialog();
                                Intent intent =
                                        new Intent(PhopoActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(PhopoActivity.this, message, Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                Toast.makeText(PhopoActivity.this, message, Toast.LENGTH_SHORT)
                                        .show();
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

    /**
     * Results other than RESULT_OK, such as a cancelled camera or picker, are ignored. Each
     * handled case decodes, scales and encodes the image on a new thread, keeping that work off
     * the main thread, and then starts the upload from that thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Appending the empty string leaves the external storage root followed
                            // by "/", so this reads the same image.jpg that the camera popup
                            // passed as EXTRA_OUTPUT. The two paths must be changed together.
                            String files = Environment.getExternalStorageDirectory() + "/" + "";
                            Bitmap newBitmap = decodeCameraPhoto(files + "image.jpg");
                            // Saves a copy of the scaled bitmap to external storage, named by the
                            // current time in milliseconds, before it is uploaded.
                            ImageTools.savePhotoToSDCard(newBitmap, Environment
                                    .getExternalStorageDirectory().getAbsolutePath(), String
                                    .valueOf(System.currentTimeMillis()));
                            String BaseImage = convertIconToString(newBitmap);
                            System.out.println("cccccccccccccccccccccc" + BaseImage);
                            PhotoUpDownHttpPost(BaseImage);
                        }
                    }).start();

                    break;
                 case CHOOSE_PICTURE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContentResolver resolver = getContentResolver();
                            // For gallery picks, the picked image's Uri is read from the result
                            // Intent. data is final so the worker thread can use it.
                            Uri originalUri = data.getData();
                            try {
                                // The array always holds one Uri, so the loop runs once.
                                Uri[] uris = { originalUri };
                                for (int i = 0; i < uris.length; i++) {
                                    Bitmap smallBitmap;
                                    Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, uris[i]);
                                    if (bm != null) {
                                        // Scales the full-size bitmap to 1/SCALE on each side. The
                                        // original is recycled right after, because only the
                                        // scaled copy is encoded.
                                        smallBitmap = ImageTools
                                                .zoomBitmap(bm, bm.getWidth() / SCALE,
                                                        bm.getHeight() / SCALE);
                                        bm.recycle();
                                        String BaseImage = convertIconToString(smallBitmap);
                                        PhotoUpDownHttpPost(BaseImage);
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    break;
                case TAKE_MERCHANT_PICTURE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Same camera path and local copy as the cover case, but the result
                            // goes to the album upload endpoint.
                            String files = Environment.getExternalStorageDirectory() + "/" + "";
                            Bitmap newBitmap = decodeCameraPhoto(files + "image.jpg");
                            ImageTools.savePhotoToSDCard(newBitmap, Environment
                                    .getExternalStorageDirectory().getAbsolutePath(), String
                                    .valueOf(System.currentTimeMillis()));
                            String BaseImage = convertIconToString(newBitmap);
                            PhotoUpDownHttpPostMerchant(BaseImage);
                        }
                    }).start();

                    break;
                case CHOOSE_MERCHANT_PICTURE:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContentResolver resolver = getContentResolver();
                            /**
                             * Uri 的原始数据 类型 转换
                             * 为 二进制数据
                             */
                            Uri originalUri1 = data.getData(); // 获得图片的uri
                            try {
                                Bitmap smallBitmap;
                                // Loads the picked image at full size and then scales it by SCALE.
                                // A null bitmap skips the upload, and an IOException is only
                                // printed.
                                Bitmap bm =
                                        MediaStore.Images.Media.getBitmap(resolver, originalUri1); //显得到bitmap图片
                                if (bm != null) {
                                    smallBitmap =
                                            ImageTools.zoomBitmap(bm, bm.getWidth() / SCALE,
                                                    bm.getHeight() / SCALE);
                                    bm.recycle();
                                    String BaseImage = convertIconToString(smallBitmap);
                                    PhotoUpDownHttpPostMerchant(BaseImage);
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                    break;
            }
        }
    }

    //商户相册上传接口
    private void PhotoUpDownHttpPostMerchant(String BaseImage) {
        // Uploads a Base64 image to the merchant album with the stored user id and a fixed photo
        // name. It is called from the worker threads for request codes 2 and 3.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
        params.addBodyParameter("image", BaseImage);
        params.addBodyParameter("photoname", "商品");
        http.send(HttpRequest.HttpMethod.POST,
                "https://api.merchant-service.example/index.php/Api/Business/business_photo_up", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("相册相片上传结果=======》》" + responseInfo.result);
                        JSONObject json;
                        try {
                            json = new JSONObject(responseInfo.result);
                            Integer code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 0) {
                                // A success reply must contain a data object with an id. If either
                                // is missing, JSONException is thrown, skipping the dismiss, toast
                                // and refresh.
                                JSONObject data = json.getJSONObject("data");
                                String setId = data.getString("id");
                                // popupWindowMerchant is non-null here because the album request
                                // codes are only started from that popup.
                                popupWindowMerchant.dismiss();
                                Toast.makeText(PhopoActivity.this, message, Toast.LENGTH_SHORT)
                                        .show();
                                // Refreshes both lists so the new album photo appears.
                                HttpPost();
                            } else if (code == 188) {
                                mDialog.removeDialog();
                                Intent intent =
                                        new Intent(PhopoActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(PhopoActivity.this, message, Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                Toast.makeText(PhopoActivity.this, message, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // A failed album upload is silently ignored.
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });

    }

    /**
     * 相机照片缩小为原尺寸的1/SCALE：先只读取图片尺寸，再按采样率解码，不整张按原尺寸解码
     */
    private static Bitmap decodeCameraPhoto(String path) {
        // The first decode with inJustDecodeBounds set only fills outWidth and outHeight. The
        // second decode samples by Integer.highestOneBit(5) = 4, so a 4000x3000 photo decodes at
        // about 1000x750 and is then zoomed to the 800x600 target.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth / SCALE, height = options.outHeight / SCALE;
        options.inJustDecodeBounds = false;
        options.inSampleSize = Integer.highestOneBit(SCALE);
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        // The sampled bitmap is recycled once the zoomed copy exists, so only the target-sized
        // bitmap is returned.
        Bitmap newBitmap = ImageTools.zoomBitmap(bm, width, height);
        bm.recycle();
        return newBitmap;
    }

    /**
     * @param bitmap
     * @return 将Bitmap转换成字符串
     */
    public static String convertIconToString(Bitmap bitmap) {
        // PNG is lossless, so Android ignores the quality value of 100. Base64.DEFAULT inserts
        // line breaks into the encoded text, and that string is sent as the image form field.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    /**
     * 从Uri读取图片
     *
     * @param uri
     * @return the bitmap or null
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        // Any exception while loading is logged with the Uri and turns into a null return, so
        // callers must check for null.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为：" + uri);
            e.printStackTrace();
        }

        return bitmap;
    }

    //取代PopwindowMerchant
    public void getPopupWindowMerchant() {
        // Same lazy build-once pattern as getPopupWindow: the album popup is created on the first
        // call, and later calls only dismiss it before the caller shows it again.
        if (null != popupWindowMerchant) {
            popupWindowMerchant.dismiss();
            return;
        } else {
            initPopupWindowMerchant();
        }

    }
    /**
     * Inflates the cover popup as a full-screen, focusable window. Its cancel item dismisses it,
     * its camera item asks the camera to write image.jpg on external storage with code
     * TAKE_PICTURE, and its gallery item opens an image picker with CHOOSE_PICTURE.
     */
    private void initPopupWindow() {
        popupWindow_view = getLayoutInflater().inflate(R.layout.pupopwindow, null, false);
        // 创建一个PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupWindow_view);
        tv_popupwindow_call_of = (TextView) popupWindow_view.findViewById(R.id.tv_popupwindow_call_of);
        tv_popupwindow_photograph = (TextView) popupWindow_view.findViewById(R.id.tv_popupwindow_photograph);
        tv_popupwindow_call_of.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //拍照
        tv_popupwindow_photo = (TextView) popupWindow_view.findViewById(R.id.tv_popupwindow_photo);
        tv_popupwindow_photograph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent =
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageUri =
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "image.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        imageUri);
                // The capture is written to the file in EXTRA_OUTPUT, which the TAKE_PICTURE
                // branch of onActivityResult reads back by the same name.
                startActivityForResult(openCameraIntent, TAKE_PICTURE);
                popupWindow.dismiss();
            }
        });
        //打开相册
        tv_popupwindow_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAlbumIntent =
                        new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 相机和相册弹窗
     */
    private void initPopupWindowMerchant() {
        // Builds the album popup with the same three actions as the cover popup, but its camera
        // and gallery items use TAKE_MERCHANT_PICTURE and CHOOSE_MERCHANT_PICTURE, so results go
        // to the album upload.
        popupWindow_view_merchant =
                getLayoutInflater().inflate(R.layout.pupopwindowmerchant, null, false);
        // 创建一个PopupWindow实例
        popupWindowMerchant = new PopupWindow(popupWindow_view_merchant, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindowMerchant.setContentView(popupWindow_view_merchant);

        tv_popupwindowCallOf_merchant = (TextView) popupWindow_view_merchant.findViewById(R.id.tv_popupwindow_call_of_merchant);
        tv_popupwindowPhotograph_merchant = (TextView) popupWindow_view_merchant.findViewById(R.id.tv_popupwindow_photograph_merchant);
        tv_popupwindowCallOf_merchant.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowMerchant.dismiss();
            }
        });
        //拍照
        tv_popupwindowPhotograph_merchant.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent =
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageUri =
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "image.jpg"));
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        imageUri);
                // Uses the same image.jpg file as the cover popup, so a later capture from either
                // popup overwrites the earlier one.
                startActivityForResult(openCameraIntent, TAKE_MERCHANT_PICTURE);
                popupWindowMerchant.dismiss();
            }
        });
        tv_popupwindow_Photo_merchant = (TextView) popupWindow_view_merchant.findViewById(R.id.tv_popupwindow_photo_merchant);
        //打开相册
        tv_popupwindow_Photo_merchant.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowMerchant.dismiss();
                Intent openAlbumIntent =
                        new Intent(Intent.ACTION_GET_CONTENT);
                openAlbumIntent.setType("image/*");
                // The popup is dismissed before the picker starts. Either order leads to the same
                // onActivityResult handling.
                startActivityForResult(openAlbumIntent, CHOOSE_MERCHANT_PICTURE);
            }
        });

    }
}
