/*
 * Edits an existing goods entry: it loads the first-level categories, then the goods record, and
 * drives three linked spinners so that each selection fetches the next level and re-selects the
 * saved name. Loading starts in addTypeData; its success path calls loadDataPost, which fills the
 * text fields and selects the saved first-level category, which triggers addSecondTypeData and
 * then selectBrandData. Product and carousel images are held as display paths in path and pathTu,
 * while newly added images are shrunk, JPEG-compressed, Base64-encoded and held in strList and
 * strListTu. Long-pressing a server image toggles it into checkedImageIds for deletion, and saving
 * sends every field plus the comma-joined Base64 images through modifyPost. The type field records
 * which chooser was opened, so onActivityResult knows which list a camera or picker result belongs
 * to.
 */
package com.lantario.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.core.BitmapDecoder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.db.entity.LoadGoodsNetBean;
import com.lantario.merchant.db.entity.SelectBrandBean;
import com.lantario.merchant.db.entity.SelectTypeBean;
import com.lantario.merchant.db.entity.SelectTypeTwoBean;
import com.lantario.merchant.ui.quickadapter.AddGoodsTuAdapter;
import com.lantario.merchant.ui.quickadapter.ModifyGoodsAdapter;
import com.lantario.merchant.ui.quickadapter.SecGridViewAdapter;
import com.lantario.merchant.uploadpic.adapter.MyAddGridViewAdapter;
import com.lantario.merchant.uploadpic.adapter.MyGridViewAdapter;
import com.lantario.merchant.uploadpic.common.GlideLoader;
import com.lantario.merchant.uploadpic.common.MyGridView;
import com.lantario.merchant.uploadpic.imageSelector.ImageSelector;
import com.lantario.merchant.uploadpic.utils.ImageConfig;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改商品
 *
 */
public class ModificationGoodsActivity extends Activity implements View.OnClickListener{
    /**
     * Three linked selectors; each spinner's name list below is paired index for index with an id
     * list, so spinner position i maps to entry i of the matching id list.
     */
    private Spinner projectStyle,secondStyle,goodsBrand;
    private List<String> proStyleList=new ArrayList<String>();
    private List<String> secStyleList=new ArrayList<String>();
    private List<String> goodsBrandList=new ArrayList<String>();
    /**
     * Index 0 holds a placeholder id that pairs with the prompt text at index 0 of proStyleList;
     * server ids are appended after it in the same order as the names.
     */
    private List<String> idList=new ArrayList<>();//商品一级分类id
    private List<String> secondidList=new ArrayList<>();//商品二级分类id
    private List<String> brandidList=new ArrayList<>();//商品品牌id
    /**
     * Each adapter wraps its list object directly, so the code changes the list in place and calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayAdapter<String> proAdapter,secAdapter,brandAdapter;//搜索项
    private RelativeLayout addGoodsBack;
    private Button save;
    private MyGridView gridView;//添加商品展示图片
    private MyGridView gvAddCircle;//添加商品详情轮播图片
    private MyGridViewAdapter addAdapter;//添加网络商品展示图片
    /**
     * Request code given to startActivityForResult by startCamera and matched in onActivityResult;
     * the product grid and the carousel grid both use it.
     */
    private static final int PHOTO_CAMERA=1;//相机拍照 照片
    /**
     * Holds server image URLs after loadDataPost, then local file paths once the camera or picker
     * adds images; its size also gives the index of the trailing add cell that opens the chooser.
     */
    private ArrayList<String> path;//存储商品展示图片的列表
    private List<String> pathList;//图片选择器返回的图片列表
    /**
     * Carousel counterpart of path: server URLs first, then local paths, and its size marks the
     * carousel add cell.
     */
    private ArrayList<String> pathTu;//存储商品详情轮播图的列表
    private ModifyGoodsAdapter TuAdapter;//修改商品详情轮播图
    private SecGridViewAdapter secGridViewAdapter;
    /**
     * Set in the chooser dialog after launching camera or picker; onActivityResult reads it
     * because both camera launches share PHOTO_CAMERA and both picker launches share
     * ImageSelector.IMAGE_REQUEST_CODE.
     */
    int type=0;//图片来源：1 商品图片拍照、2 商品图片相册、3 轮播图拍照、4 轮播图相册
    /**
     * Recreated by each startCamera call; onActivityResult reads whichever file was created last,
     * so only the most recent shot is picked up.
     */
    private File tempFile;// 拍照保存的图片的文件

    private Bitmap bmp;
    private StringBuilder contentimage;
    private EditText goodsDetailsEt,oldPriceEt,newPriceEt;
    private RelativeLayout rlRemove;
    private RelativeLayout rlAddSave;
    private EditText et_goodsName;
    /**
     * Filled from strList and strListTu inside modifyPost just before they are joined into the
     * request body.
     */
    private String[] contentImages;
    private String[] flashImages;
    /**
     * These three ids are set by the spinner listeners and sent as catone_id, cat_id and brand_id;
     * each stays null until its spinner reports a selection.
     */
    private String parentId;//商品一级分类id
    private String secondId;//商品二级分类id
    private String brandId;//商品品牌id
    private String goodsId;//商品id
    /**
     * Base64 JPEG strings for newly added product images only; images already on the server are
     * skipped when encoding, so this list can be shorter than path.
     */
    private List<String> strList = new ArrayList<String>();
    /**
     * Base64 JPEG strings for newly added carousel images, built the same way as strList.
     */
    private List<String> strListTu = new ArrayList<String>();
    /**
     * Both arrays have length zero because the lists are empty when fields are initialised;
     * List.toArray then allocates a new array of the right size in modifyPost.
     */
    private String[] imagesiz = new String[strList.size()];
    private String[] imagesiz1 = new String[strListTu.size()];
    private CheckBox check;
    private String isOldPrice;
    /**
     * Counts successful deletion replies in removeImagePost; when it equals the number of selected
     * ids, the selection is reset to zero and the record is reloaded.
     */
    private int num=0;
    private CProgressDialog mDialog;
    private MyDiaLog addDialog;//弹出dialog
    /**
     * Last goods record parsed by loadDataPost; its image lists back the long-press toggles and
     * give the count of server images skipped when encoding picker results.
     */
    private LoadGoodsNetBean lBean;
    private List<LoadGoodsNetBean.Img> iList;//商品展示图片bean
    private List<LoadGoodsNetBean.Img> allImageList;//选中修改的商品展示图片
    /**
     * Shared by both grids: its size decides whether the delete bar or the save bar is shown, so a
     * checked image in either grid shows the delete bar.
     */
    private List<LoadGoodsNetBean.Img> isCheckedList;//判断商品是否选中
    /**
     * Ids of images marked for deletion in either grid; removeImagePost sends one request per
     * entry.
     */
    private List<String>checkedImageIds=new ArrayList<>();//图片id 列表
    /**
     * The three saved names come from the goods record; the subcategory and brand reply handlers
     * compare every list entry to them to preselect the stored choice.
     */
    private String catoneName;//商品一级分量name
    private String catName;//商品二级分量name
    private String brandName;//商品品牌name
    /**
     * Carousel counterpart of allImageList, appended when a carousel image is checked.
     */
    private List<LoadGoodsNetBean.Img> allImageListTu;//选中修改的轮播图片


    /**
     * 本地拍照图片名称
     */
    private String getPhotoFileName() {
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it like any other
        // date.
        Date date = new Date(System.currentTimeMillis());
        // The quoted part is a literal prefix, so the name is PNG_ then eight date digits, an
        // underscore, six time digits and .jpg; the resolution is one second.
        SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
        return sdf.format(date) + ".jpg";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens even though the form starts with text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//软键盘不弹出
        setContentView(R.layout.activity_modification_goods);
        // 获取商品id
        goodsId = getIntent().getStringExtra("goods_id");
        System.out.println("要修改的商品id为"+goodsId);
        // Lists are created before init and the loaders below because the network callbacks and
        // adapters write into them.
        path=new ArrayList<>();
        pathTu=new ArrayList<>();
        pathList = new ArrayList<>();
        isCheckedList=new ArrayList<>();
        allImageList = new ArrayList<>();
        allImageListTu = new ArrayList<>();
        // Looks up every view; it must run before the adapters and listeners below are attached to
        // those views.
        init();//初始化
        // Only queues the category request; its reply, not this call, is what later loads the
        // goods record.
        addListData();//渲染List列表
        // The adapters must exist before any reply is handled, since the callbacks call
        // notifyDataSetChanged on them; the HTTP reply comes back asynchronously, after this
        // setup.
        addData();//添加Spinner的值
        // Attaches the add-cell click handlers for both image grids; long-press handlers are
        // attached later, when images are loaded.
        setItemClickListener();//设置GridView Item监听
        click();//监听
    }

    private void init() {
        projectStyle=(Spinner)findViewById(R.id.spinner_add_style);//一级分类分类
        secondStyle=(Spinner)findViewById(R.id.spinner_add_secondstyle);//二级分类
        goodsBrand=(Spinner)findViewById(R.id.spinner_add_brand);//品牌
        save=(Button)findViewById(R.id.btn_modification_save);
        check = (CheckBox) findViewById(R.id.cb_add_check);//是否显示原价

        oldPriceEt = (EditText) findViewById(R.id.et_add_oldprice);
        rlRemove = (RelativeLayout) findViewById(R.id.rl_remove);//删除图片布局
        rlAddSave = (RelativeLayout) findViewById(R.id.rl_dd_save);//保存按钮布局
        newPriceEt = (EditText) findViewById(R.id.et_add_newprice);
        goodsDetailsEt = (EditText) findViewById(R.id.et_add_details);//商品详情
        et_goodsName = (EditText) findViewById(R.id.goodsName);//商品名称
        addGoodsBack=(RelativeLayout)findViewById(R.id.modificationBack);
        gridView = (MyGridView) findViewById(R.id.modification_add_gridview);
        gvAddCircle=(MyGridView)findViewById(R.id.modification_gv_add_circle);
        // 设置编辑框的输入类型，实现不弹窗口直接输入数字小数点
        oldPriceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        newPriceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * Seeds each spinner list with a prompt at index 0 so that spinner positions line up with the
     * id lists once server data is appended.
     */
    private void addListData() {
        try {
            proStyleList.add("请选择商品类型");//商品/服务列表
            // Placeholder id paired with the prompt; choosing the prompt makes parentId this value
            // and requests subcategories for it.
            idList.add("0000000000000001");//一级分类id传值id
            // The first-level list is seeded before the request goes out, and the reply appends
            // after the prompt; the two later prompt adds touch other lists.
            addTypeData();//发送请求添加商品分类
            secStyleList.add("请选择商品小类");//商品/服务列表
            goodsBrandList.add("请选择商品品牌");//商品/服务列表
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取选中一级分类ID
     */

    private void setTypeSelectedListener() {
        // 获取一级分类选中的id
        projectStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes idList directly, which works because idList and proStyleList
                // were appended in step. Every selection, including the one made in code by
                // loadDataPost, resets the subcategory lists to the prompt and refetches.
                parentId = idList.get(position);
                System.out.println("parentId----------->" + parentId);
                try {
                    secStyleList.clear();
                    secondidList.clear();
                    // Reseeds index 0 so the subcategory prompt lines up with its placeholder id
                    // before server entries are appended.
                    secondidList.add("0000000000002");//二级分类id传值id
                    secStyleList.add("请选择商品小类");//商品/服务列表
                    addSecondTypeData(parentId);//获取二级分类
                    // Redraws the reset list at once; the request fills the rest later and
                    // notifies again.
                    secAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
    /**
     * 获取选中的二级分类ID
     *
     * @param stBean 二级分类
     */
    private void setSecondTypeSelectedListener(final SelectTypeTwoBean stBean) {
        secondStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same reset pattern one level down: clears the brands, reseeds the prompt with
                // its placeholder id and fetches the brands for this subcategory.
                secondId = secondidList.get(position);
                try {
                    goodsBrandList.clear();
                    brandidList.clear();
                    brandidList.add("000000003");
                    goodsBrandList.add("请选择商品品牌");//商品/服务列表
                    selectBrandData(secondId);
                    brandAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * 获取选中的品牌ID
     */
    private void setBrandSelectedListener(final SelectBrandBean bBean) {
        goodsBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Last step of the chain: it only records the brand id for modifyPost and triggers
                // no further request.
                brandId = brandidList.get(position);
                System.out.println(brandId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 获取商品类型 一级分类
     */
    public void addTypeData() throws Exception {
        // Each request sends the stored user id; an empty string is sent when none is stored.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));// 用户id
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-shop.example/index.php/Api/BusinessGoods/type_select", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        System.out.println(e.getExceptionCode() + ":" + s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("商品类型---------------》" + responseInfo.result);
                        Gson gson = new Gson();
                        // The reply is parsed by Gson; code 0 means success and any other code
                        // shows the server message as a toast.
                        SelectTypeBean stBean = gson.fromJson(responseInfo.result, SelectTypeBean.class);
                        if (stBean.getCode() == 0) {
                            if (null != stBean.getData() && stBean.getData().size() > 0) {
                                // 获取一级分类的的id,and name,转为Stirng;分别存于集合中;
                                for (int i = 0; i < stBean.getData().size(); i++) {
                                    // Ids and names are appended together after the prompt
                                    // entries, keeping the two lists index-aligned.
                                    idList.add(stBean.getData().get(i).getCat_id());//一级分类id
                                    proStyleList.add(stBean.getData().get(i).getCat_name());//一级分类名称
                                }
                                // The listener is attached, and the goods record loaded, only when
                                // the category list is non-empty; an empty list stops the chain
                                // here.
                                setTypeSelectedListener();//spinner选择一级分类
                                 //加载修改商品名称等文字
                                try {
                                    // Loading the goods record only after the categories arrive
                                    // means proAdapter already holds the names that loadDataPost
                                    // matches against catoneName.
                                    loadDataPost();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(ModificationGoodsActivity.this, stBean.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    /**
     * 根据一级分类获取二级分类Id
     *
     * @param parentId 一级分类获取二级分类传递Id
     * @throws Exception
     */
    public void addSecondTypeData(String parentId) throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));// 用户id
        // The chosen first-level id selects which subcategories the server returns.
        params.addBodyParameter("parent_id", parentId);
        System.out.println("parent_id===============>" + parentId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-shop.example/index.php/Api/BusinessGoods/type_second", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        System.out.println(e.getExceptionCode() + ":" + s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("商品二级分类-------------------->" + responseInfo.result);
                        Gson gson = new Gson();
                        SelectTypeTwoBean stBean = gson.fromJson(responseInfo.result, SelectTypeTwoBean.class);
                        if (stBean.getCode() == 0) {
                            if (null != stBean.getData() && stBean.getData().size() > 0) {
                                // 获取二级分类的的id,and name,转为Stirng;分别存于集合中;
                                for (int i = 0; i < stBean.getData().size(); i++) {
                                    // Names and ids are appended together after the prompt entries
                                    // seeded by the first-level listener.
                                    secStyleList.add(stBean.getData().get(i).getCat_name());//二级分类商品名称
                                    secondidList.add(stBean.getData().get(i).getCat_id());//二级分类id
                                }
                                // A new listener replaces the previous one on each reply, so only
                                // one is ever active.
                                setSecondTypeSelectedListener(stBean);//spinner选择二级分类
                            }
                            // Notified even when the reply carries no data so that the reset list
                            // is drawn.
                            secAdapter.notifyDataSetChanged();
                            // Preselects the saved subcategory name; selecting in code fires the
                            // listener, which chains the brand request. If several entries match,
                            // the last match wins, and a null catName matches nothing.
                            for (int i = 0; i < secAdapter.getCount(); i++) {
                                System.out.println("secAdapter------------------------------>" + secAdapter.getItem(i));
                                if (secAdapter.getItem(i).equals(catName)) {
                                    secondStyle.setSelection(i, true);
                                }
                            }
                        } else {
                            Toast.makeText(ModificationGoodsActivity.this, stBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 根据二级分类获取商品信息以及品牌id
     *
     * @throws Exception
     */
    public void selectBrandData(String secondId) throws Exception {
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));// 用户id
        // The chosen subcategory id selects which brands the server returns.
        params.addBodyParameter("cat_id", secondId);
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-shop.example/index.php/Api/BusinessGoods/brand_select", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String s) {
                        System.out.println(e.getExceptionCode() + ":" + s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("商品品牌----------------->" + responseInfo.result);
                        Gson gson = new Gson();
                        SelectBrandBean bBean = gson.fromJson(responseInfo.result, SelectBrandBean.class);
                        if (bBean.getCode() == 0) {
                            if (null != bBean.getData() && bBean.getData().size() > 0) {
                                // 获取品牌的的id,and name,转为Stirng;分别存于集合中;
                                for (int i = 0; i < bBean.getData().size(); i++) {
                                    // Brand names and ids are appended in step after the brand
                                    // prompt.
                                    goodsBrandList.add(bBean.getData().get(i).getBrand_name());//品牌名称
                                    brandidList.add(bBean.getData().get(i).getBrand_id());//品牌id
                                }
                                setBrandSelectedListener(bBean);//spinner选择品牌
                            }
                            // Mirrors the subcategory step: redraw, then preselect the saved brand
                            // name by comparing each adapter entry to brandName.
                            brandAdapter.notifyDataSetChanged();
                            for (int i = 0; i < brandAdapter.getCount(); i++) {
                                System.out.println("brandAdapter------------------------------>" + brandAdapter.getItem(i));
                                if (brandAdapter.getItem(i).equals(brandName)) {
                                    goodsBrand.setSelection(i, true);
                                }
                            }
                        } else {
                            Toast.makeText(ModificationGoodsActivity.this, bBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Spinner控件添加数据
     */
    private void addData() {
        //一级分类
        proAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, proStyleList);
        proAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        projectStyle.setAdapter(proAdapter);
        // Shows the prompt without animation; the first-level listener is attached only after the
        // categories arrive.
        projectStyle.setSelection(0, false);
        //二级分类
        secAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, secStyleList);
        secAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        secondStyle.setAdapter(secAdapter);
        secondStyle.setSelection(0, false);
        //所属品牌
        brandAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, goodsBrandList);
        brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        goodsBrand.setAdapter(brandAdapter);
        goodsBrand.setSelection(0, false);
    }

    /**
     * 商品添加展示图片GridView item点击事件
     */
    private void setItemClickListener() {
        // Product grid: only a tap on the trailing add cell opens the camera or album chooser.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                // Only the cell at index path.size() reacts, which is the add cell after all
                // images; with 3 images only position 3 opens the chooser and tapping an image
                // does nothing.
                if (i == path.size() || path == null) {
                    // 选择图片方式
                    // 重写单击事件弹出选择框--添加图片(拍照或相册)
                    String[] items = {"相机拍照", "手机相册", "取消"};
                    new AlertDialog.Builder(ModificationGoodsActivity.this)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        startCamera(dialog);
                                        // type is set right after launching; the result comes back
                                        // later, so onActivityResult still sees the new value.
                                        type=1;
                                    } else if (which == 1) {
                                        startPick(dialog);
                                        type=2;
                                    } else if (which == 2) {
                                        dialog.dismiss();
                                    }
                                }
                            }).show();
                }
            }
        });
        //添加轮播图点击事件
        gvAddCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Carousel grid uses the same add-cell rule, keyed on pathTu.size().
                if (i == pathTu.size() || pathTu == null) {
                    // 选择图片方式
                    // 重写单击事件弹出选择框
                    String[] items = {"相机拍照", "手机相册", "取消"};
                    new AlertDialog.Builder(ModificationGoodsActivity.this)
                            .setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        startCamera(dialog);
                                        type=3;
                                    } else if (which == 1) {
                                        // Carousel album uses its own picker setup with a limit of
                                        // 4 images.
                                        startPickcarousel(dialog);
                                        type=4;
                                    } else if (which == 2) {
                                        dialog.dismiss();
                                    }
                                }
                            }).show();
                }
            }
        });
    }
    /**
     * click backListener
     */
    private void click() {
        // All three views route to this class's onClick, which switches on the view id.
        addGoodsBack.setOnClickListener(this);
        save.setOnClickListener(this);
        rlRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modificationBack:
                finish();
                break;
            case R.id.btn_modification_save:
                try {
                    // Save is disabled and a progress dialog shown before sending; modifyPost's
                    // callbacks dismiss the dialog and re-enable the button, except on success,
                    // where re-enabling waits for the continue-editing choice.
                    save.setEnabled(false);
                    mDialog = new CProgressDialog(this);
                    mDialog.loadDialog();
                    // is_oldprice is sent as 1 when the box is checked and 2 when it is not.
                    if (check.isChecked()) {
                        isOldPrice = "1";
                    } else {
                        isOldPrice = "2";//不显示是原价
                    }
                    modifyPost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_remove://删除图片
                // Sends deletion requests for every image checked by long press in either grid.
                removeImagePost();//去到删除图片操作
                break;
        }
    }

    //删除图片操作
    private void removeImagePost() {
        // Sends one request per selected id; replies can arrive in any order, so they are counted
        // in num instead of being chained.
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        for (int i = 0;i < checkedImageIds.size(); i++){
            params.addBodyParameter("id",checkedImageIds.get(i));
            System.out.println("checkedImageIds.get(i)--------------->"+checkedImageIds.get(i));
            http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-shop.example/index.php/Api/Login/del_img", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    System.out.println("修改商品-删除图片--------->"+responseInfo.result);
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        int code = json.getInt("code");
                        String message = json.getString("message");
                        if (code == 0){
                            // Completion is detected by counting successful replies; only when num
                            // equals the number of selected ids are the lists cleared and the
                            // record reloaded. With 3 ids, the third success triggers the reload.
                            num++;
                            if (num == checkedImageIds.size()) {
                                num = 0;
                                checkedImageIds.clear();
                                // Both path lists are cleared first because loadDataPost appends
                                // to them rather than replacing them.
                                pathTu.clear();
                                path.clear();
                                loadDataPost();
                                Toast.makeText(ModificationGoodsActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                            // Swaps the delete bar for the save bar after each successful reply.
                            rlRemove.setVisibility(View.GONE);
                            rlAddSave.setVisibility(View.VISIBLE);
                        }else if (code == 188){
                            finish();
                            Intent intent = new Intent(ModificationGoodsActivity.this, LoginActivity.class);
                            startActivity(intent);
                            Toast.makeText(ModificationGoodsActivity.this,message,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ModificationGoodsActivity.this,message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 访问修改商品数据数据接口
     */
    public void loadDataPost() throws Exception {
        RequestParams params = new RequestParams();//创建RequestParams对象，用于封装请求参数
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));//获取用户id
        // The goods id comes from the goods_id intent extra read in onCreate.
        params.addBodyParameter("goods_id", goodsId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-shop.example/index.php/Api/BusinessGoods/goods_load", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("获取商品信息========="+responseInfo.result);
                Gson gson = new Gson();
                // The parsed record is kept in lBean because the long-press handlers and
                // onActivityResult read its image lists later.
                lBean = gson.fromJson(responseInfo.result, LoadGoodsNetBean.class);
                if (lBean.getCode() == 0){
                    iList = lBean.getData().getContent_img();
                    lBean.getData().getInfo().getCat_id();
                    lBean.getData().getInfo().getBrand_id();
                    String goodsName = lBean.getData().getInfo().getGoods_name();
                    String goodsDesc = lBean.getData().getInfo().getGoods_desc();
                    String oldPrice = lBean.getData().getInfo().getShop_price();
                    String newPrice = lBean.getData().getInfo().getPromote_price();
                    catoneName=lBean.getData().getInfo().getCatone_name();
                    catName=lBean.getData().getInfo().getCat_name();
                    brandName=lBean.getData().getInfo().getBrand_name();
                    goodsDetailsEt.setText(goodsDesc);
                    oldPriceEt.setText(oldPrice);
                    newPriceEt.setText(newPrice);
                    et_goodsName.setText(goodsName);
                    // Is_oldprice 1 checks the box; any other value unchecks it.
                    if (lBean.getData().getInfo().getIs_oldprice().equals("1")){
                        check.setChecked(true);
                    }else {
                        check.setChecked(false);
                    }
                    //一级分类选择
                    for (int i = 0; i < proAdapter.getCount(); i++) {
                        if (catoneName.equals(proAdapter.getItem(i))){
                            projectStyle.setSelection(i, true);
                        }
                    }
                    if (lBean.getData().getContent_img() != null && lBean.getData().getContent_img().size() > 0){
                        for (int i=0;i < lBean.getData().getContent_img().size();i++){
                            // Server image paths are relative and get the site host prepended to
                            // form display URLs.
                            path.add("http://www.merchant-shop.example" + lBean.getData().getContent_img().get(i).getImg());
                        }
                        // The adapter receives the Img objects as well as the URLs so it can show
                        // each image's checked state.
                        addAdapter = new MyGridViewAdapter(ModificationGoodsActivity.this, path,lBean.getData().getContent_img());
                        gridView.setAdapter(addAdapter);
                        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // Long press toggles the image's checked flag; a newly checked
                                // image is added to isCheckedList and its id to checkedImageIds,
                                // and an unchecked one is removed from both.
                                if (!lBean.getData().getContent_img().get(position).getChecked()) {
                                    lBean.getData().getContent_img().get(position).setChecked(true);
                                    String imageId = lBean.getData().getContent_img().get(position).getId();
                                    isCheckedList.add(lBean.getData().getContent_img().get(position));
                                    allImageList.add(lBean.getData().getContent_img().get(position));
                                    checkedImageIds.add(imageId);
                                }else {
                                    lBean.getData().getContent_img().get(position).setChecked(false);
                                    isCheckedList.remove(lBean.getData().getContent_img().get(position));
                                    String imageId = lBean.getData().getContent_img().get(position).getId();
                                    checkedImageIds.remove(imageId);
                                }
                                // Delete bar and save bar are shown one at a time: any checked
                                // image in either grid shows the delete bar.
                                if (isCheckedList.size() > 0){
                                    rlRemove.setVisibility(View.VISIBLE);
                                    rlAddSave.setVisibility(View.GONE);
                                }else {
                                    rlRemove.setVisibility(View.GONE);
                                    rlAddSave.setVisibility(View.VISIBLE);
                                }
                                addAdapter.notifyDataSetChanged();
                                return false;
                            }
                        });
                    }else {
                        // With no server images the grid still gets an adapter over the empty path
                        // list, and no long-press handler is attached.
                        addAdapter = new MyGridViewAdapter(ModificationGoodsActivity.this, path,lBean.getData().getContent_img());
                        gridView.setAdapter(addAdapter);
                    }
                    // Carousel images follow the same steps as the product images, using
                    // flash_img, pathTu and TuAdapter.
                    if (lBean.getData().getFlash_img() != null && lBean.getData().getFlash_img().size() > 0){
                        for (int i = 0;i < lBean.getData().getFlash_img().size();i++){
                            pathTu.add("http://www.merchant-shop.example" + lBean.getData().getFlash_img().get(i).getImg());
                        }
                        TuAdapter = new ModifyGoodsAdapter(ModificationGoodsActivity.this, pathTu,lBean.getData().getFlash_img());
                        gvAddCircle.setAdapter(TuAdapter);
                        gvAddCircle.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // Same toggle as the product grid, but checked carousel images
                                // also go into allImageListTu.
                                if (!lBean.getData().getFlash_img().get(position).getChecked()){
                                    lBean.getData().getFlash_img().get(position).setChecked(true);
                                    String imageId = lBean.getData().getFlash_img().get(position).getId();
                                    isCheckedList.add(lBean.getData().getFlash_img().get(position));
                                    allImageListTu.add(lBean.getData().getFlash_img().get(position));
                                    checkedImageIds.add(imageId);
                                }else {
                                    lBean.getData().getFlash_img().get(position).setChecked(false);
                                    isCheckedList.remove(lBean.getData().getFlash_img().get(position));
                                    String imageId = lBean.getData().getFlash_img().get(position).getId();
                                    checkedImageIds.remove(imageId);
                                }
                                if (isCheckedList.size() > 0){
                                    rlRemove.setVisibility(View.VISIBLE);
                                    rlAddSave.setVisibility(View.GONE);
                                }else {
                                    rlRemove.setVisibility(View.GONE);
                                    rlAddSave.setVisibility(View.VISIBLE);
                                }
                                TuAdapter.notifyDataSetChanged();
                                return false;
                            }
                        });
                    }else {
                        TuAdapter = new ModifyGoodsAdapter(ModificationGoodsActivity.this,pathTu,lBean.getData().getFlash_img());
                        gvAddCircle.setAdapter(TuAdapter);
                    }
                }else if (lBean.getCode() == 188){
                    finish();
                    Intent intent = new Intent(ModificationGoodsActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(ModificationGoodsActivity.this,lBean.getMessage(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(ModificationGoodsActivity.this,lBean.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 相机拍照、相册选择之后回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // type decides which list a result feeds; camera launches for both grids share
        // PHOTO_CAMERA, so requestCode alone cannot tell them apart.
        if (type==1)
        switch (requestCode) {
            case PHOTO_CAMERA:
                // isFile confirms the camera actually wrote the photo, so a capture that produced
                // no file adds nothing.
                if (tempFile.isFile()) {
                    // The local path goes to the display list and its Base64 form to strList; if
                    // encoding throws, the display path stays without an upload entry.
                    path.add(Uri.fromFile(tempFile).getPath());
                    try {
                        String basImage = encodeBase64File(Uri.fromFile(tempFile).getPath());
                        strList.add(basImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The grid is rebuilt with a local-path adapter only while fewer than 10
                    // images exist.
                    if (path.size() < 10) {
                        gridView.setAdapter(new MyAddGridViewAdapter(ModificationGoodsActivity.this, path));
                        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                // Long press on these local images only clears the grid's checked
                                // state; it does not mark anything for deletion.
                                gridView.setItemChecked(position, false);
                                return false;
                            }
                        });
                    }
                }

                break;

        }
        else if (type==2)
        {
            if (requestCode==ImageSelector.IMAGE_REQUEST_CODE)
            {
                if (resultCode==RESULT_OK)
                {
                    if (null!=data)
                    {
                        // The picker returns the full selection, including the paths passed in
                        // through pathList, so path is replaced as a whole.
                        pathList = data.getStringArrayListExtra(ImageSelector.EXTRA_RESULT);
                        path.clear();
                        path.addAll(pathList);
                        strList.clear();
                        try {
                            // Encoding starts at the count of server images, which occupy the
                            // first slots and are not re-uploaded. With 2 server images and 5
                            // returned paths, indexes 2 to 4 are encoded, giving 3 strings.
                            for (int i = lBean.getData().getContent_img().size();i < path.size();i++){
                                String basImage = encodeBase64File(path.get(i));
                                strList.add(basImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println("商品图片strList======"+strList.size());
                        for (int i = 0; i < path.size(); i++)
                        {
                            System.out.println("商品图片======" + path.get(i));
                        }
                        // The product grid is rebuilt only while fewer than 11 paths exist.
                        if (path.size() < 11) {
                            gridView.setAdapter(new MyAddGridViewAdapter(ModificationGoodsActivity.this, path));
                            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    gridView.setItemChecked(position, false);
                                    return false;
                                }
                            });
                        }
                    }
                }
            }
        }


        if (type==3)
        switch (requestCode) {
            case PHOTO_CAMERA:
                // Carousel camera result, handled like the product one but feeding pathTu and
                // strListTu.
                if (tempFile.isFile()) {
                    pathTu.add(Uri.fromFile(tempFile).getPath());
                    try {
                        String basImage = encodeBase64File(Uri.fromFile(tempFile).getPath());
                        strListTu.add(basImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The carousel grid is rebuilt only while fewer than 5 new carousel images
                    // have been encoded.
                    if (strListTu.size() < 5) {
                        gvAddCircle.setAdapter(new AddGoodsTuAdapter( ModificationGoodsActivity.this, pathTu));
                        gvAddCircle.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                gvAddCircle.setItemChecked(position, false);
                                return false;
                            }
                        });
                    }
                }

                break;

        }
        else if (type==4)
        {
            if (requestCode==ImageSelector.IMAGE_REQUEST_CODE)
            {
                if (resultCode==RESULT_OK)
                {

                    if (null!=data)
                    {
                        pathList = data.getStringArrayListExtra(ImageSelector.EXTRA_RESULT);
                        pathTu.clear();
                        pathTu.addAll(pathList);
                        strListTu.clear();
                        try {
                            // Same skip rule as the product picker, counting the server carousel
                            // images.
                            for (int i = lBean.getData().getFlash_img().size();i < pathTu.size();i++){
                                String basImage = encodeBase64File(pathTu.get(i));
                                strListTu.add(basImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        for (int i = 0; i < pathTu.size(); i++)
                        {
                            System.out.println("轮播图片======" + pathTu.get(i));
                        }
                        // The carousel rebuild limit here uses the count returned by the picker.
                        if (pathList.size() < 5) {
                            gvAddCircle.setAdapter(new AddGoodsTuAdapter(ModificationGoodsActivity.this, pathTu));
                            gvAddCircle.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    gvAddCircle.setItemChecked(position, false);
                                    return false;
                                }
                            });
                        }

                    }
                }
            }
        }
    }
    //相机
    private void startCamera(DialogInterface dialog) {
        // The chooser is dismissed before the camera screen opens.
        dialog.dismiss();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);// 调用前置摄像头
        intent.putExtra("autofocus", true);// 自动对焦
        intent.putExtra("fullScreen", false);// 非全屏
        intent.putExtra("showActionIcons", false);

        // A new timestamped file in the external storage root; its Uri is passed as EXTRA_OUTPUT
        // so the camera writes the full image there.
        tempFile = new File(Environment.getExternalStorageDirectory(),
                getPhotoFileName());
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        // The result returns to onActivityResult under PHOTO_CAMERA, where type picks the target
        // grid.
        startActivityForResult(intent, PHOTO_CAMERA);
        System.out.println("@@@@tempFile@@@@@@One@@@@@@" + tempFile);
    }

    private void startPick(DialogInterface dialog)
    {
        dialog.dismiss();
        // Multi-select with at most 10 images; passing path as pathList preselects the current
        // entries, which is why the result replaces path.
        ImageConfig imageConfig = new ImageConfig.Builder(ModificationGoodsActivity.this, new GlideLoader())
                // 如果是单选，不需要配置
                .steepToolBarColor(getResources().getColor(R.color.orange))//渐变色开始色
                .titleBgColor(getResources().getColor(R.color.orange))//标题背景色
                .titleSubmitTextColor(getResources().getColor(R.color.white))//标题按钮色
                .titleTextColor(getResources().getColor(R.color.white))//标题文字色
                .mutiSelect()//多选
                .mutiSelectMaxSize(10)//多选最大数
                .pathList(path)//已选择的图片跳转时使用
                .filePath("/ImageSelector/Pictures") //保存路径的文件夹名称
                .build();
        // The result arrives in onActivityResult under ImageSelector.IMAGE_REQUEST_CODE.
        ImageSelector.open(imageConfig);
    }

    private void startPickcarousel(DialogInterface dialog)
    {
        dialog.dismiss();
        // Carousel picker: multi-select with at most 4 images, preselecting the current pathTu
        // entries.
        ImageConfig imageConfig = new ImageConfig.Builder(ModificationGoodsActivity.this, new GlideLoader())
                // 如果是单选，不需要配置
                .steepToolBarColor(getResources().getColor(R.color.orange))//渐变色开始色
                .titleBgColor(getResources().getColor(R.color.orange))//标题背景色
                .titleSubmitTextColor(getResources().getColor(R.color.white))//标题按钮色
                .titleTextColor(getResources().getColor(R.color.white))//标题文字色
                .mutiSelect()//多选
                .mutiSelectMaxSize(4)//多选最大数
                .pathList(pathTu)//已选择的图片跳转时使用
                .filePath("/ImageSelector/Pictures") //保存路径的文件夹名称
                .build();
        ImageSelector.open(imageConfig);
    }

    /**
     * 本地获取大小图片转64进制
     */
    private String encodeBase64File(String path) throws Exception {
        System.out.println("1234567::::::");
        // Decodes a downsampled bitmap first, which bounds memory before the JPEG compression
        // loop.
        Bitmap bm = getSmallBitmap(path);

        System.out.println("12345678::::::");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compression starts at full JPEG quality and is lowered only if the result is too large.
        int options = 100;
        bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
        System.out.println("123456789::::::"+baos.toByteArray().length);
        // Quality drops by 10 per pass while the size in whole kilobytes exceeds 200; with integer
        // division, anything under 205,824 bytes stops the loop. A 350 KB result at 100 is retried
        // at 90, then 80, and so on.
        while (baos.toByteArray().length / 1024 > 200) {    //循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options-=10;//每次都减少10

            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }

        byte[] b = baos.toByteArray();
        System.out.println("1234567890::::::"+b.length);
        baos.close();
        // Base64.DEFAULT output contains line breaks, and these strings are later joined with
        // commas in modifyPost.
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * 计算SampleSize,压缩图片专用
     *
     * @param filePath
     * @return
     */
    private Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        // 先只读取图片尺寸
        BitmapFactory.decodeFile(filePath, options);
        //这里的inSampleSize值一般写的是2的次方
        options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);
        //注意这次要把options.inJustDecodeBounds 设为 false,这次图片是要读取出来的。
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size.
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 修改商品　添加参数名
     *
     * @throws Exception
     */
    public void modifyPost() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));// 用户id
        params.addBodyParameter("goods_id", goodsId);// 商品id
        // parentId, secondId and brandId are sent as they are; each is null until its spinner has
        // reported a selection.
        params.addBodyParameter("catone_id", parentId);// 店铺商品一级分类id

        params.addBodyParameter("cat_id", secondId);// 店铺商品二级分类id

        params.addBodyParameter("brand_id", brandId);// 商品所属品牌ID
        params.addBodyParameter("goods_name", et_goodsName.getText().toString());// 商品名称
        params.addBodyParameter("goods_desc", goodsDetailsEt.getText().toString());// 商品详情
        params.addBodyParameter("shop_price", oldPriceEt.getText().toString());// 商品原价
        params.addBodyParameter("promote_price", newPriceEt.getText().toString());// 商品促销价
        params.addBodyParameter("is_oldprice", isOldPrice);// 是否显示商品原价
        System.out.println("是否显示价格"+isOldPrice);
        // strList holds only the newly added product images, so server images that are already
        // stored are not resent.
        contentImages = strList.toArray(imagesiz);
        StringBuilder objString = new StringBuilder();
        // Joins with commas and no trailing comma: three images give a,b,c and none gives an empty
        // string.
        for (int j = 0; j < contentImages.length; j++) {
            if (j == contentImages.length - 1) {
                objString.append(contentImages[j]);
            } else {
                objString.append(contentImages[j]).append(",");
            }
        }
        params.addBodyParameter("content", objString.toString());// 商品展示图片
        // Carousel strings are joined the same way and sent as flash.
        flashImages = strListTu.toArray(imagesiz1);
        StringBuilder objString1 = new StringBuilder();
        for (int j = 0; j < flashImages.length; j++) {
            if (j == flashImages.length - 1) {
                objString1.append(flashImages[j]);
            } else {
                objString1.append(flashImages[j]).append(",");
            }
        }
        params.addBodyParameter("flash", objString1.toString());// 商品详情轮播图片
        System.out.println("商品Id====="+goodsId+"------一级分类id===="+parentId+"---二级分类Id====="+secondId+"---品牌Id====="+brandId +
        "----商品名称===="+et_goodsName.getText().toString()+"-----商品描述====="+goodsDetailsEt.getText().toString()
        +"原价====="+oldPriceEt.getText().toString()+"-------现价====="+newPriceEt.getText().toString()+"-----商品图片====="+objString.toString()
        +"-----轮播图片======="+objString1.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-shop.example/index.php/Api/BusinessGoods/goods_modify", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On network failure the progress dialog is closed and save is re-enabled
                        // so the user can retry.
                        mDialog.removeDialog();
                        save.setEnabled(true);
                        System.out.println(e.getExceptionCode() + "," + s);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A reply that arrives after the screen has started finishing is ignored.
                        if (isFinishing()) {
                            return;
                        }
                        System.out.println("请求结果"+responseInfo.result);
                        try {
                            JSONObject json = new JSONObject(responseInfo.result);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            // Success shows a dialog offering to go back or keep editing; the save
                            // button stays disabled until keep editing is chosen.
                            if (code == 0) {
                                mDialog.removeDialog();
                                Toast.makeText(ModificationGoodsActivity.this,message,Toast.LENGTH_SHORT).show();
                                MyDiaLog.Builder addBuilder = new MyDiaLog.Builder(ModificationGoodsActivity.this);
                                addBuilder.setTitle("商品修改完成").setMessage("请等待后台审查").setNegativeButton("回首页",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).setPositiveButton("继续修改", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Continue editing re-enables save and rebinds both grids
                                        // with local-path adapters over the current lists.
                                        dialog.dismiss();
                                        save.setEnabled(true);
                                        gridView.setAdapter(new MyAddGridViewAdapter(ModificationGoodsActivity.this, path));
                                        gvAddCircle.setAdapter(new AddGoodsTuAdapter(ModificationGoodsActivity.this, pathTu));
                                    }
                                });
                                addDialog = addBuilder.create();
                                addDialog.show();
                                // The dialog is sized from the default display, 90 percent wide
                                // and 27 percent high; a 1080 by 1920 screen gives 972 by 518.
                                WindowManager m = getWindowManager();
                                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                                android.view.WindowManager.LayoutParams p = addDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                                p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕的0.9
                                p.height = (int) (d.getHeight() * 0.27);
                                addDialog.getWindow().setAttributes(p);  //设置生效
                            }else if (code == 188){
                                // Code 188 closes the dialog and this screen and opens the login
                                // screen.
                                mDialog.removeDialog();
                                finish();
                                Intent intent = new Intent(ModificationGoodsActivity.this, LoginActivity.class);
                                startActivity(intent);
                                Toast.makeText(ModificationGoodsActivity.this,message,Toast.LENGTH_SHORT).show();
                            }else {
                                // Any other code shows the server message and re-enables save for
                                // another attempt.
                                mDialog.removeDialog();
                                Toast.makeText(ModificationGoodsActivity.this,message,Toast.LENGTH_SHORT).show();
                                save.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 接口上传数据为文子，测试上传数据为图片，base64转码回调方法
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 转为PNG格式
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }
    /**获取网络图片*/
    public static Bitmap getBitMBitmap(String urlpath) {
        // Stays null when the connection or read fails; the network I/O runs on the calling
        // thread, so on Android it must be called off the main thread.
        Bitmap map = null;
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream in = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            map = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
    /**
     * base64转为bitmap
     *
     * @param st
     * @return
     */
    public static Bitmap convertStringToIcon(String st) {
        Bitmap bitmap = null;
        try {
            // Any decode failure, including malformed Base64, returns null instead of throwing;
            // decodeByteArray itself returns null for bytes that are not an image.
            byte[] bitmapArray = Base64.decode(st, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
