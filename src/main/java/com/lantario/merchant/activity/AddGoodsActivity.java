/*
 * Lets a merchant compose a new goods listing and submit it to the server. The listing has a name,
 * a description, two prices with a show-old-price checkbox, and a three-level category (type, then
 * subtype, then brand) chosen from spinners filled by successive POST requests. It also has two
 * picture sets: goods pictures and carousel pictures. Each spinner keeps a display list and an id
 * list with matching indices, and choosing at one level clears and refetches the next level.
 * Camera or gallery results reach onActivityResult, which uses the type field to route them to one
 * picture set. On save, each picture is downscaled, JPEG-compressed, Base64-encoded and posted
 * comma-joined with the form fields.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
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
import com.lantario.merchant.db.entity.SelectBrandBean;
import com.lantario.merchant.db.entity.SelectTypeBean;
import com.lantario.merchant.db.entity.SelectTypeTwoBean;
import com.lantario.merchant.ui.popupwindow.PopupWindowManagerImpl;
import com.lantario.merchant.ui.quickadapter.AddGoodsTuAdapter;
import com.lantario.merchant.uploadpic.adapter.MyAddGridViewAdapter;
import com.lantario.merchant.uploadpic.common.GlideLoader;
import com.lantario.merchant.uploadpic.common.MyGridView;
import com.lantario.merchant.uploadpic.imageSelector.ImageSelector;
import com.lantario.merchant.uploadpic.utils.ImageConfig;
import com.lantario.merchant.utils.CProgressDialog;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back and save buttons, and as the popup-window callback
 * that deletes the selected pictures.
 */
public class AddGoodsActivity extends Activity implements View.OnClickListener,PopupWindowManagerImpl.OnPopupWindowClickListener{
	/**
	 * save and btn_delete take turns: while any picture is selected, save is GONE and btn_delete
	 * VISIBLE, and the reverse once the selection empties.
	 */
	private Button save,btn_delete;
	/**
	 * The carousel click handler calls this on every toggle without a null check, so it has to be
	 * registered through setOnLunBoPictureItemClickListener before a carousel picture is tapped.
	 */
	private OnLunBoPictureItemClickListener lunBoPictureItemClickListener;
	/**
	 * The goods-grid click handler calls this on every toggle without a null check, so it has to
	 * be registered through setOnPictureLongClickListener before a goods picture is tapped.
	 */
	private onPictureLongClickListener pictureLongClickListener;
	private RelativeLayout addGoodsBack;
	private CheckBox check;
	private EditText oldPriceEt, newPriceEt, goodsDetailsEt,et_goodsName;
	private Bitmap bmp;
	private MyGridView gridView,gvAddCircle;
	private MyAddGridViewAdapter addAdapter;
	private AddGoodsTuAdapter TuAdapter;
	/**
	 * Display names for the first-level spinner; index 0 is the prompt row added in addListData,
	 * and entry i matches entry i of idList.
	 */
	private List<String> proStyleList = new ArrayList<String>();
	private Spinner projectStyle, secondStyle, goodsBrand;
	private ArrayAdapter<String> proAdapter, secAdapter, brandAdapter;
	/**
	 * Ids picked in the three spinners, checked before saving and posted; isOldPrice is "1" when
	 * the checkbox is ticked and "2" otherwise.
	 */
	private String parentId, secondId, brandId, isOldPrice;
	private List<String> secStyleList = new ArrayList<String>();
	private List<String> goodsBrandList = new ArrayList<String>();
	/**
	 * Ids parallel to proStyleList; entry 0 is paired with the prompt row so one spinner position
	 * indexes both lists.
	 */
	private List<String> idList = new ArrayList<String>();
	/**
	 * Ids parallel to secStyleList; the type selection listener clears both lists together and
	 * seeds index 0 of each.
	 */
	private List<String> secondidList = new ArrayList<String>();
	/**
	 * Ids parallel to goodsBrandList; the subtype selection listener clears both together and
	 * seeds index 0 of each.
	 */
	private List<String> brandidList = new ArrayList<String>();
	/**
	 * Base64 strings of the goods pictures; addGoodsPost clears and rebuilds it from path before
	 * each upload, so entries added in onActivityResult are replaced then.
	 */
	private List<String> strList = new ArrayList<String>();
	private List<String> strListTu = new ArrayList<String>();
	/**
	 * Both arrays are sized from lists that are still empty when field initialisers run, so they
	 * have length zero and toArray returns a newly allocated array of the right size.
	 */
	private String[] imagesiz = new String[strList.size()];
	private String[] imagesiz1 = new String[strListTu.size()];
	private CProgressDialog mDialog;
	private MyDiaLog addDialog;
	private StringBuilder contentimage;
	/** 展示的文件集合 */  
    private ArrayList<String> path = new ArrayList<>();
    private ArrayList<String> pathTu = new ArrayList<>();
    /**
     * Selection returned by the last gallery pick, copied into path or pathTu.
     */
    private List<String> pathList;
	/**
	 * Serves both as the camera request code and as the type value for a goods-picture capture;
	 * carousel captures use the same request code with type 3.
	 */
	private final static int PHOTO_CAMERA = 1;
	/**
	 * Camera output file; assigned in startCamera's worker thread before the camera is launched
	 * and read back in onActivityResult.
	 */
	private File tempFile;
	/**
	 * Used only by startPickcarousel; the goods gallery is opened from a plain Thread instead.
	 */
	private ExecutorService threadPools = Executors.newCachedThreadPool();
	/** 被选中的对象*/
	private List<Integer> recordLongClickPostion = new ArrayList<Integer>();
	/**
	 * Toggle state per goods-grid position: 1 means selected, 0 or absent means not;
	 * recordLongClickPostion lists the same selected positions.
	 */
	private HashMap<Integer, Integer> isCheckPicture=new HashMap<>();
	/**
	 * 1 while at least one goods picture is selected, else 0; onPopupWindowClick and mHandler read
	 * it to pick the goods set or the carousel set, and carousel taps are refused while it is 1.
	 */
	private int typePicture=0;
	/** 轮播图被选中的对象*/
	private List<Integer> recordLunBoTuClickPostion = new ArrayList<Integer>();
	/**
	 * Toggle state per carousel position, 1 for selected; recordLunBoTuClickPostion lists the
	 * selected positions.
	 */
	private HashMap<Integer, Integer> isCheckLunBoPicture=new HashMap<>();
	/**
	 * Which flow launched the pending activity: 1 goods camera, 2 goods gallery, 3 carousel
	 * camera, 4 carousel gallery; onActivityResult dispatches on this value.
	 */
	int type;
	/**
	 * Built from strList and strListTu inside addGoodsPost to form the comma-joined content and
	 * flash fields.
	 */
	private String[] contentImages, flashImages;
	/**
	 * Runs on the main thread for each removal posted by onPopupWindowClick and rebuilds the
	 * affected grid with a fresh adapter over the current list, then clears the selection
	 * bookkeeping and restores the save button.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A nonzero typePicture means the deletion targeted goods pictures; resetting it here
			// returns the screen to its unselected state.
			if (typePicture!=0) {
				gridView.setAdapter(new MyAddGridViewAdapter(AddGoodsActivity.this, path));
				recordLongClickPostion.clear();
				save.setVisibility(View.VISIBLE);
				btn_delete.setVisibility(View.GONE);
				typePicture=0;
				isCheckPicture.clear();
			}else {
				gvAddCircle.setAdapter(new AddGoodsTuAdapter(AddGoodsActivity.this, pathTu));
				recordLunBoTuClickPostion.clear();
				save.setVisibility(View.VISIBLE);
				btn_delete.setVisibility(View.GONE);
				isCheckLunBoPicture.clear();
			}
		}
		};
		
		//生成上传照片文件名
		private String getPhotoFileName() {
			// The quoted PNG is a literal prefix, followed by date and time digits to the second,
			// and .jpg is appended to the formatted text.
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("'PNG'_yyyyMMdd_HHmmss");
			return sdf.format(date) + ".jpg";

		}
		/** activity与popWindow交互 */  
	    public void setOnPictureLongClickListener(onPictureLongClickListener pictureLongClickListener) {  
	        // Stores the goods-picture toggle callback that the goods grid invokes on every tap on
	        // an existing picture.
	        this.pictureLongClickListener = pictureLongClickListener;  
	    }  
	  //轮播图添加按钮监听
	    public void setOnLunBoPictureItemClickListener(OnLunBoPictureItemClickListener lunBoPictureItemClickListener) {  
	        // Stores the carousel toggle callback that the carousel grid invokes on every tap on
	        // an existing picture.
	        this.lunBoPictureItemClickListener = lunBoPictureItemClickListener;  
	    }  
		/**
		 * Order matters: init looks up the views, addListData seeds the lists and starts the type
		 * request, addData binds spinners to those lists, list binds the grids, and click wires
		 * the buttons.
		 */
		@Override 
	    protected void onCreate(Bundle savedInstanceState) {   
			super.onCreate(savedInstanceState); 
			// Keeps the soft keyboard closed when the form first appears.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);  
	        setContentView(R.layout.activity_add_goods);
	        init();
	        addListData();
	        addData();
	        //商品图添加监听
	        list();
	        click();
			}
		/**
		 * Looks up every view used later; both price fields are switched to a decimal number
		 * keyboard.
		 */
		private void init(){
			btn_delete= (Button) this.findViewById(R.id.btn_delete);
			// The delete button calls onPopupWindowClick directly, so deletion runs without any
			// popup being shown.
			btn_delete.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onPopupWindowClick(v);
				}
			});
			projectStyle=(Spinner) this.findViewById(R.id.spinner_add_style);
			secondStyle=(Spinner) this.findViewById(R.id.spinner_add_secondstyle);
			goodsBrand=(Spinner) this.findViewById(R.id.spinner_add_brand);
			save=(Button) this.findViewById(R.id.btn_add_save);
			check=(CheckBox) this.findViewById(R.id.cb_add_check);
			oldPriceEt=(EditText) this.findViewById(R.id.et_add_oldprice);
			newPriceEt=(EditText) this.findViewById(R.id.et_add_newprice);
			goodsDetailsEt=(EditText) this.findViewById(R.id.et_add_details);
			et_goodsName=(EditText)this.findViewById(R.id.goodsName);
			addGoodsBack=(RelativeLayout) this.findViewById(R.id.addGoodsBack);
			gridView=(MyGridView) this.findViewById(R.id.add_gridview);
			gvAddCircle=(MyGridView) findViewById(R.id.gv_add_circle);
			
			
			oldPriceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			newPriceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		/**
		 * Seeds index 0 of the type lists before the asynchronous request is sent, so fetched
		 * types are appended after the prompt row; the subtype and brand id lists are seeded later
		 * by the selection listeners.
		 */
		private void addListData(){
			try {
				proStyleList.add("请选择商品类型");
				idList.add("0000000000000001");
				// addTypeData returns as soon as the request is queued, so this catch only covers
				// building and sending it.
				addTypeData();
				secStyleList.add("请选择商品小类");
				goodsBrandList.add("请选择商品品牌");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/**
		 * Attached only once types have loaded. Each pick reads the id at the same position,
		 * resets the subtype lists to their prompt row, and requests that type's subtypes; picking
		 * position 2, for example, posts idList.get(2) as parent_id.
		 */
		private void setTypeSelectedListener(){
			projectStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					parentId = idList.get(position);
					System.out.println("parentId----------->"+parentId);
					try {
						// Both subtype lists are cleared together so positions stay aligned; the
						// brand lists keep their contents until a subtype is chosen.
						secStyleList.clear();
						secondidList.clear();
						secondidList.add("0000000000002");
						secStyleList.add("请选择商品小类");
						addSecondTypeData(parentId);
						// This notify runs before the response arrives, so the spinner first shows
						// only the prompt row; the response appends to the same list instance.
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
		 * Attached after subtypes load; each pick resets the brand lists to their prompt row and
		 * requests the brands for the chosen subtype id.
		 */
		private void setSecondTypeSelectedListener(final SelectTypeTwoBean stBean){
			secondStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent,
						View view, int position, long id) {
					secondId = secondidList.get(position);
					try {
						goodsBrandList.clear();
						brandidList.clear();
						brandidList.add("000000003");
						goodsBrandList.add("请选择商品品牌");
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
		 * Attached after brands load; each pick only records the brand id at the same position.
		 */
		private void setBrandSelectedListener(final SelectBrandBean bBean) {
			goodsBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					brandId = brandidList.get(position);
					System.out.println(brandId);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		
		/***查询商品类型***/
		public void addTypeData() throws Exception{
			// Posts the stored userid. Code 0 with data appends each category name and id in the
			// same order and then attaches the listener. Code 0 with an empty list leaves only the
			// prompt row and no listener; a transport failure is only printed.
			RequestParams params=new RequestParams(); 
			params.addBodyParameter("userid",PublicStaticData.SHARED_PREFERENCES.getString("userid",""));
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/BusinessGoods/type_select",params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("商品类型---------------》"+responseInfo.result);
					Gson gson=new Gson();
					SelectTypeBean stBean=gson.fromJson(responseInfo.result, SelectTypeBean.class);
					if (stBean.getCode()==0) {
						if (stBean.getData()!=null&&stBean.getData().size()>0) {
							for (int i = 0; i < stBean.getData().size(); i++) {
								idList.add(stBean.getData().get(i).getCat_id());
								proStyleList.add(stBean.getData().get(i).getCat_name());
							}
							setTypeSelectedListener();
						}
					}else if (stBean.getCode()==188) {
						finish();
						Intent intent = new Intent(AddGoodsActivity.this, LoginActivity.class);
						startActivity(intent);
						Toast.makeText(AddGoodsActivity.this, stBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(AddGoodsActivity.this, stBean.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onFailure(HttpException e, String s) {
					System.out.println(e.getExceptionCode()+":"+s);
				}
			});
		}

		/**
		 * Sends parent_id with the userid and appends results to secStyleList and secondidList,
		 * which the type listener has just reset to their prompt row.
		 */
		public void addSecondTypeData(String parentId) throws Exception{
			RequestParams params=new RequestParams();
			params.addBodyParameter("parent_id", parentId);
			params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
			System.out.println("parent_id===============>"+parentId);
			HttpUtils http=new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/BusinessGoods/type_second",params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("商品二级分类-------------------->"+responseInfo.result);
					Gson gson=new Gson();
					SelectTypeTwoBean stBean=gson.fromJson(responseInfo.result, SelectTypeTwoBean.class);
					if (stBean.getCode()==0) {
						if (stBean.getData()!=null&&stBean.getData().size()>0) {
							for (int i = 0; i < stBean.getData().size(); i++) {
								secStyleList.add(stBean.getData().get(i).getCat_name());
								secondidList.add(stBean.getData().get(i).getCat_id());
							}
							setSecondTypeSelectedListener(stBean);
						}
					}else if (stBean.getCode()==188) {
						finish();
						Intent intent = new Intent(AddGoodsActivity.this, LoginActivity.class);
						startActivity(intent);
						Toast.makeText(AddGoodsActivity.this, stBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(AddGoodsActivity.this, stBean.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onFailure(HttpException e, String s) {
					System.out.println(e.getExceptionCode()+":"+s);
				}
			});
		}
		
		/**
		 * Sends the subtype id as cat_id and appends brand names and ids in matching order after
		 * the prompt row.
		 */
		public void selectBrandData(String secondId) throws Exception{
			HttpUtils http=new HttpUtils();
			RequestParams params=new RequestParams();
			params.addBodyParameter("cat_id", secondId);
			params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
			http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/BusinessGoods/brand_select",params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					System.out.println("商品品牌----------------->"+responseInfo.result);
					Gson gson=new Gson();
					SelectBrandBean bBean=gson.fromJson(responseInfo.result, SelectBrandBean.class);
					if (bBean.getCode()==0) {
						if (bBean.getData()!=null&&bBean.getData().size()>0) {
							for (int i = 0; i <bBean.getData().size(); i++) {
								goodsBrandList.add(bBean.getData().get(i).getBrand_name());
								brandidList.add(bBean.getData().get(i).getBrand_id());
							}
							setBrandSelectedListener(bBean);
						}
					}else if (bBean.getCode()==188) {
						finish();
						Intent intent = new Intent(AddGoodsActivity.this, LoginActivity.class);
						startActivity(intent);
						Toast.makeText(AddGoodsActivity.this, bBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(AddGoodsActivity.this, bBean.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				@Override
				public void onFailure(HttpException e, String s) {
					System.out.println(e.getExceptionCode()+":"+s);
				}
			});
		}
		
		/***Spinner***/
		private void addData() {
			// Binds each spinner to the same list instances the requests append to, so later
			// entries appear on notifyDataSetChanged without rebinding; setSelection(0, false)
			// selects the prompt row without animating.
			proAdapter=new ArrayAdapter<String>(AddGoodsActivity.this, android.R.layout.simple_spinner_item,proStyleList);
			proAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			projectStyle.setAdapter(proAdapter);
			projectStyle.setSelection(0, false);
			secAdapter = new ArrayAdapter<String>(AddGoodsActivity.this,	android.R.layout.simple_spinner_item, secStyleList);
			secAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			secondStyle.setAdapter(secAdapter);
			secondStyle.setSelection(0, false);
			brandAdapter = new ArrayAdapter<String>(AddGoodsActivity.this,	android.R.layout.simple_spinner_item, goodsBrandList);
			brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			goodsBrand.setAdapter(brandAdapter);
			goodsBrand.setSelection(0, false);
		}
		
		/*
		 * 商品图添加
		 */
		private void list(){
			// Both grid adapters wrap path and pathTu directly, so later changes to those lists
			// reach the grids when an adapter is rebuilt.
			addAdapter = new MyAddGridViewAdapter(AddGoodsActivity.this, path);
			addAdapter.notifyDataSetChanged();
			gridView.setAdapter(addAdapter);
			
			TuAdapter = new AddGoodsTuAdapter(AddGoodsActivity.this, pathTu);
			TuAdapter.notifyDataSetChanged();
			gvAddCircle.setAdapter(TuAdapter);
			
			// A tap on the goods grid either opens the picture chooser or toggles selection of an
			// existing picture.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
					final int position=i;
					Animation animation = AnimationUtils.loadAnimation(AddGoodsActivity.this, R.anim.item_img);
		    		view.startAnimation(animation);
		    		// A position equal to the image count is the cell after the last image, which
		    		// opens the chooser; smaller positions toggle that image.
		    		if (i ==path.size()) {
		    		if (path!=null) {
		    			String[] items={"相机拍照","手机相册","取消"};
		    			new AlertDialog.Builder(AddGoodsActivity.this)
		    			.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Choice 0 is the camera and choice 1 the gallery; the gallery
								// clears isCheckPicture because its result replaces the whole of
								// path, so old positions no longer apply.
								if (which == 0) {
									startCamera(dialog);
									type=PHOTO_CAMERA;
								} else if (which == 1) {
									startPick(dialog);
									isCheckPicture.clear();
									type=2;
								} else if (which == 2) {
									dialog.dismiss();
								}
							}
						}).show();
			    		}
		    		}else {
								// Flips the stored state: a position stored as 1 becomes 0 and
								// unchecked, and anything else becomes 1 and checked.
								Boolean isChecked;  
		                        //判断当前的状态  
		                        if (isCheckPicture.get(position)!=null&&isCheckPicture.get(position)==1) {  
		                            isChecked=false;  
		                            isCheckPicture.put(position, 0);  
		                        }else {  
		                            isChecked=true;  
		                            isCheckPicture.put(position, 1);  
		                        }  
		                        //选中状态回调  
		                        pictureLongClickListener.onPictureLongClick(gridView, position, isChecked);  
		                        //设置记录的选择状态  
		                        if (isChecked) {  
		                            //这里判断recordLongClickPostion集合中，如果已经记录了就不再重复添加了  
		                            if (!recordLongClickPostion.contains(position)) {  
		                                // contains keeps the position from being listed twice when
		                                // it is toggled on again.
		                                recordLongClickPostion.add(position);  
		                            }  
		                        }else {  
		                            if (recordLongClickPostion.contains(position)) {  
		                                int index=recordLongClickPostion.indexOf(position);  
		                                recordLongClickPostion.remove(index);  
		                            }  
		                        }  
		                        //记录数小于1，  
		                        if (recordLongClickPostion.size()<1) {  
		                        	// Example: selecting positions 0 and 2 leaves two entries, so
		                        	// delete shows and typePicture becomes 1; deselecting both
		                        	// empties the list and restores save with typePicture 0.
		                        	save.setVisibility(View.VISIBLE);
		                        	btn_delete.setVisibility(View.GONE);
		                        	typePicture=0;  
		                        }else {  
		                        	typePicture=1;  
		                        	save.setVisibility(View.GONE);
		                        	btn_delete.setVisibility(View.VISIBLE);
		                        }  
						}
					}
				
	});
	//轮播图添加监听
			gvAddCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Same layout as the goods grid: the cell after the last carousel image opens the
				// chooser, and other cells toggle selection.
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,int i, long l) {
					if (i ==pathTu.size()) {
					if (pathTu!=null) {
						String[] items={"相机拍照","手机相册","取消"};
						new AlertDialog.Builder(AddGoodsActivity.this)
						.setItems(items, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Camera sets type 3 and gallery sets type 4; the gallery clears
								// isCheckLunBoPicture because its result replaces all of pathTu.
								if (which == 0) {
									startCamera(dialog);
									type=3;
								} else if (which == 1) {
									startPickcarousel(dialog);
									isCheckLunBoPicture.clear();
									type=4;
								} else if (which == 2) {
									dialog.dismiss();
								}
							}
						}).show();
					}
					}else {
						// Carousel toggles are refused while goods pictures are selected, because
						// typePicture alone decides which set the delete button empties.
						if (save.getVisibility()==View.GONE&&typePicture==1) {
							Toast.makeText(AddGoodsActivity.this, "请先处理已选的商品图...", Toast.LENGTH_SHORT).show();
						}else {
						final int position=i;  
                        Boolean isChecked;  
                        //判断当前的状态  
                        if (isCheckLunBoPicture.get(position)!=null&&isCheckLunBoPicture.get(position)==1) {  
                            isChecked=false;  
                            isCheckLunBoPicture.put(position, 0);  
                        }else {  
                            isChecked=true;  
                            isCheckLunBoPicture.put(position, 1);  
                        }  
                        //选中状态回调  
                        lunBoPictureItemClickListener.onLunBoPictureItemClick(gvAddCircle, position, isChecked);  
                        //设置记录的选择状态  
                        if (isChecked) {  
                            //这里判断recordLunBoTuClickPostion集合中，如果已经记录了就不再重复添加了  
                            if (!recordLunBoTuClickPostion.contains(position)) {  
                            	recordLunBoTuClickPostion.add(position);  
                            }  
                        }else {  
                            if (recordLunBoTuClickPostion.contains(position)) {  
                                int index=recordLunBoTuClickPostion.indexOf(position);  
                                recordLunBoTuClickPostion.remove(index);  
                            }  
                        }  
                        //记录数小于1，  
                        if (recordLunBoTuClickPostion.size()<1) {  
                        	// Carousel selection never changes typePicture, so it stays 0 and a
                        	// delete then acts on the carousel set.
                        	save.setVisibility(View.VISIBLE);
                        	btn_delete.setVisibility(View.GONE);
                        }else {  
                        	save.setVisibility(View.GONE);
                        	btn_delete.setVisibility(View.VISIBLE);
                        }  
						}
					}
				}
			});
		}
		private void click() {
			// Only the back area and the save button go through onClick; btn_delete has its own
			// listener set in init.
			addGoodsBack.setOnClickListener(this);
			save.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addGoodsBack:
				finish();
				break;
			case R.id.btn_add_save:
				// The checkbox maps to isOldPrice "1" when ticked and "2" otherwise, posted as
				// is_oldprice.
				if (check.isChecked()) {
					isOldPrice="1";
				}else {
					isOldPrice="2";
				}
				// Save goes ahead only when all three ids have been set by the spinner listeners
				// and the promotional price and the name are non-empty; the original price and the
				// description may be blank.
				if (parentId!=null&&secondId!=null&&brandId!=null&&!newPriceEt.getText().toString().equals("")&&!et_goodsName.getText().toString().equals("")) {
					// This progress dialog is removed again in the response callbacks.
					mDialog=new CProgressDialog(AddGoodsActivity.this);
					mDialog.loadDialog();
					try {
						addGoodsPost();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(AddGoodsActivity.this, "请填写完整商品信息", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

		/**上传商品信息**/
		public void addGoodsPost() throws Exception{
			// Re-encodes every goods picture; the try wraps the whole loop, so an exception on one
			// picture stops the loop and keeps only the pictures encoded before it.
			try {
				strList.clear();
		        for(int i=0;i<path.size();i++){
		        	String basImage=encodeBase64File(path.get(i));
					strList.add(basImage);
				}
					System.out.println("商品图片============="+strList.size());
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Same rebuild for carousel pictures, with the same stop-on-first-exception behaviour.
			strListTu.clear();
			try {
				for(int i=0;i<pathTu.size();i++){
			        	String basImage=encodeBase64File(pathTu.get(i));
						strListTu.add(basImage);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
			params.addBodyParameter("catone_id", parentId);
			params.addBodyParameter("cat_id", secondId);
			params.addBodyParameter("brand_id",brandId);
			params.addBodyParameter("goods_desc", goodsDetailsEt.getText().toString());
			// shop_price comes from oldPriceEt and promote_price from newPriceEt, so the
			// promotional price is the one the save check requires.
			params.addBodyParameter("shop_price", oldPriceEt.getText().toString());
			params.addBodyParameter("promote_price", newPriceEt.getText().toString());
			params.addBodyParameter("goods_name", et_goodsName.getText().toString());
			params.addBodyParameter("is_oldprice", isOldPrice);
			System.out.println("是否显示价格"+isOldPrice);
			System.out.println("商品入参======一级id========" + parentId + "二级=====" + secondId + "品牌=====" + brandId
					+ "现价格=====" + newPriceEt.getText().toString() + "商品名称====" + et_goodsName.getText().toString());
			contentImages = strList.toArray(imagesiz);
			StringBuilder objString = new StringBuilder();
			//遍历数组将其添加到StringBuilder中，转换为字符串
			for(int i=0;i<contentImages.length;i++){
				if(i==contentImages.length-1){
				objString.append(contentImages[i]);
				}else{
					objString.append(contentImages[i]).append(",");
				}
				
			}
			params.addBodyParameter("content", objString.toString());
			flashImages = strListTu.toArray(imagesiz1);
			StringBuilder objString1 = new StringBuilder();
			// Same join for the carousel images, sent as flash.
			for(int i=0;i<flashImages.length;i++){
				if(i==flashImages.length-1){
				objString1.append(flashImages[i]);
				}else{
					objString1.append(flashImages[i]).append(",");
				}
			}
			params.addBodyParameter("flash", objString1.toString());
			System.out.println("content======="+objString.toString());
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "https://www.merchant-api.example/index.php/Api/BusinessGoods/goods_add", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// Skips all UI work if the screen is already closing by the time the response
					// arrives.
					if (isFinishing()) {
						return;
					}
					System.out.println("请求结果" + responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result);
						int code = json.getInt("code");
						String message = json.getString("message");
						if (code == 0) {
							// getString throws JSONException when the response has no data entry,
							// which jumps to the catch and skips the completion dialog.
							new JSONObject(responseInfo.result).getString("data");
							MyDiaLog.Builder addBuilder = new MyDiaLog.Builder(AddGoodsActivity.this);
							// The negative button closes the screen; the positive button keeps it
							// open and resets the form for another listing.
							addBuilder.setTitle("商品添加完成")
									.setMessage("请等待后台审查")
									.setNegativeButton("回首页",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													finish();
												}
					}).setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Resets each spinner to its prompt row and empties the text fields
							// and all four picture lists, then gives each grid a new adapter over
							// the emptied lists.
							projectStyle.setSelection(0);
							secondStyle.setSelection(0);
							goodsBrand.setSelection(0);
							et_goodsName.setText("");
							goodsDetailsEt.setText("");
							oldPriceEt.setText("");
							newPriceEt.setText("");
							/**清空所有选中的图片*/
							strList.clear();
							strListTu.clear();
							path.clear();
							pathTu.clear();
							/**调用适配器重新加载****/
							gridView.setAdapter(new MyAddGridViewAdapter(AddGoodsActivity.this, path));
							gvAddCircle.setAdapter(new AddGoodsTuAdapter(AddGoodsActivity.this, pathTu));
						}
					});
							addDialog = addBuilder.create();
							addDialog.show();
							mDialog.removeDialog();
							WindowManager m = getWindowManager();
							Display d = m.getDefaultDisplay();//为获取屏幕宽、高    
							android.view.WindowManager.LayoutParams params = addDialog.getWindow().getAttributes();
							// Sizes the dialog from the display: on a 1080 by 1920 screen it
							// becomes 972 wide and 460 high, since the int cast drops the fraction
							// of 460.8.
							params.width = (int) (d.getWidth() * 0.9);
							params.height = (int) (d.getHeight() * 0.24);
							addDialog.getWindow().setAttributes(params);
					}else if (code == 188) {
							// Code 188 closes this screen and opens LoginActivity, showing the
							// server message.
							finish();
							Intent intent = new Intent(AddGoodsActivity.this, LoginActivity.class);
							startActivity(intent);
							Toast.makeText(AddGoodsActivity.this, message, Toast.LENGTH_SHORT).show();
					}else {
							// Any other code removes the progress dialog and shows the server
							// message.
							mDialog.removeDialog();
							Toast.makeText(AddGoodsActivity.this, message, Toast.LENGTH_SHORT).show();
					}
						} catch (JSONException e) {
							e.printStackTrace();
						}
				}
				@Override
				public void onFailure(HttpException e, String s) {
					// On a transport failure the progress dialog is removed and the error is only
					// printed.
					mDialog.removeDialog();
					System.out.println(e.getExceptionCode()+","+s);
				}
			});
		}
		
		
		@Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
			//判断是否是上传商品图
			if (type==PHOTO_CAMERA) {
				switch (requestCode) {  
		            case PHOTO_CAMERA : 
		            	if (tempFile.isFile()) {
		            		path.add(Uri.fromFile(tempFile).getPath());
		            		try {
		        			       	String basImage=encodeBase64File(Uri.fromFile(tempFile).getPath());
			            			strList.add(basImage);
		            			} catch (Exception e) {
									e.printStackTrace();
								}
		            		// The grid is rebuilt only while fewer than 11 goods images are held,
		            		// matching the gallery limit of 10 plus one new capture.
		            		if (path.size()<11) {
		            			gridView.setAdapter(new MyAddGridViewAdapter(AddGoodsActivity.this, path));
							}
						}
		            	break;  
		            }  
			}else if(type==2){
				// A gallery result replaces path entirely with the returned selection; the
				// selector was opened with path as its preselected list.
				if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
					pathList =data.getStringArrayListExtra(ImageSelector.EXTRA_RESULT); 
					path.clear();
					path.addAll(pathList);
					for (int i = 0; i < path.size(); i++) {
						System.out.println("商品图片======"+path.get(i));
					}
		            if (path.size()<11) {
			            gridView.setAdapter(new MyAddGridViewAdapter(AddGoodsActivity.this, path));
					}
				}
			}
			//判断是否是上传轮播图
			if (type==3) {
				switch (requestCode) {  
	            case PHOTO_CAMERA : 
	            	if (tempFile.isFile()) {
	            		pathTu.add(Uri.fromFile(tempFile).getPath());
	            		try {
	        			       	String basImage=encodeBase64File(Uri.fromFile(tempFile).getPath());
								strListTu.add(basImage);
	            			} catch (Exception e) {
								e.printStackTrace();
							}
	            		// Rebuilds the carousel grid only while fewer than 5 encoded carousel
	            		// images are held.
	            		if (strListTu.size()<5) {
	            			gvAddCircle.setAdapter(new AddGoodsTuAdapter(AddGoodsActivity.this, pathTu));
						}
					}
	            	break;  
	            }  
			}else if (type==4) {
				if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
					pathList = data.getStringArrayListExtra(ImageSelector.EXTRA_RESULT); 
					pathTu.clear();
					pathTu.addAll(pathList);
					for (int i = 0; i < pathTu.size(); i++) {
						System.out.println("商品图片======"+pathTu.get(i));
					}
					 // The carousel grid is rebuilt only when the gallery returned fewer than 5
					 // paths; the picker is capped at 4.
					 if(pathList.size()<5){
				     gvAddCircle.setAdapter(new AddGoodsTuAdapter(AddGoodsActivity.this, pathTu));
				  }
				}
			}
		} 
		
		private void startCamera(final DialogInterface dialog){
			// Dismisses the chooser, then on a worker thread points EXTRA_OUTPUT at a new
			// timestamped file in the external storage root and launches the camera with request
			// code PHOTO_CAMERA.
			dialog.dismiss();
			new Thread(new Runnable() {
				@Override
				public void run() {
					//启动相机拍照
					Intent intent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("camerasensortype", 2); 
					intent.putExtra("autofocus", true);
					intent.putExtra("fullScreen", false);
					intent.putExtra("showActionIcons", false);
					tempFile=new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
					startActivityForResult(intent, PHOTO_CAMERA);
					System.out.println("@@@@tempFile@@@@@@One@@@@@@"+tempFile);
					}
			}).start();
		}
		
		private void startPick(DialogInterface dialog){
			// Opens the multi-select gallery for goods pictures with a limit of 10, preselecting
			// the current contents of path.
			dialog.dismiss();
			new Thread(new Runnable() {
				@Override
				public void run() {
					ImageConfig imageConfig = new ImageConfig.Builder(  
							AddGoodsActivity.this,  
							new GlideLoader())  
					.steepToolBarColor(getResources().getColor(R.color.blue_light))  
					.titleBgColor(getResources().getColor(R.color.blue_light))  
					.titleSubmitTextColor(getResources().getColor(R.color.white))  
					.titleTextColor(getResources().getColor(R.color.white)) 
					.mutiSelect() 
					.mutiSelectMaxSize(10) 
					.pathList(path)  
					.filePath("/ImageSelector/Pictures")  
					.build(); 
					ImageSelector.open(imageConfig); 
				}
			}).start();
		}
		/**图4张上传**/
		private void startPickcarousel(DialogInterface dialog){
			// Opens the multi-select gallery for carousel pictures with a limit of 4 on the shared
			// pool, preselecting the current contents of pathTu.
			dialog.dismiss();
						threadPools.execute(new Runnable() {  
						    @Override  
						    public void run() { 
								ImageConfig imageConfig= new ImageConfig.Builder(  
										AddGoodsActivity.this,  
										new GlideLoader())  
								.steepToolBarColor(getResources().getColor(R.color.orange))  
								.titleBgColor(getResources().getColor(R.color.orange))  
								.titleSubmitTextColor(getResources().getColor(R.color.white))  
								.titleTextColor(getResources().getColor(R.color.white)) 
								.mutiSelect() 
								.mutiSelectMaxSize(4) 
								.pathList(pathTu)  
								.filePath("/ImageSelector/Pictures")  
								.build(); 
								ImageSelector.open(imageConfig); 
						}
						}); 
		}
		
		/**
		 * Downscales the file with getSmallBitmap, then JPEG-compresses it at quality 100 and
		 * lowers the quality by 10 per pass until the output is small enough. The result is
		 * returned as Base64 text.
		 */
		private String encodeBase64File(String path) throws Exception {  
			System.out.println("1234567::::::");
			Bitmap bm=getSmallBitmap(path);
			System.out.println("12345678::::::");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int options = 100; 
			bm.compress(Bitmap.CompressFormat.JPEG, options, baos); 
			System.out.println("123456789::::::"+baos.toByteArray().length);
			
			// The integer division sets the limit: 205000 bytes gives 200 and stops, while 206000
			// bytes gives 201 and triggers another pass at lower quality.
			while (baos.toByteArray().length / 1024>200) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩
	        	baos.reset();//重置baos即清空baos
	        	options-=10;//每次都减少10
	        	bm.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中 

	        } 
			
			byte[] b =  baos.toByteArray();  
			System.out.println("1234567890::::::"+b.length);
			   baos.close();
			   return Base64.encodeToString(b, Base64.DEFAULT);  
		   }  
		
		private Bitmap getSmallBitmap(String filePath) {
		       // Two-pass decode: the first pass reads only the image bounds, which lets
		       // calculateInSampleSize pick a power-of-two reduction aimed at 480 by 800.
		       final BitmapFactory.Options options = new BitmapFactory.Options();
		       options.inJustDecodeBounds = true;
		       BitmapFactory.decodeFile(filePath, options);
		       // 计算缩放比
		       options.inSampleSize = BitmapDecoder.calculateInSampleSize(options, 480, 800);
		       // The second pass decodes the pixels at that sample size; an inSampleSize of 4
		       // quarters each dimension.
		       options.inJustDecodeBounds = false;
		       return BitmapFactory.decodeFile(filePath, options);
		}

		@Override
		public void onPopupWindowClick(View view) {
			 // Removes the selected positions from whichever set typePicture points at, on the UI
			 // thread, and posts one handler message per removal so the grid is rebuilt.
			 runOnUiThread(new Runnable() {  
				    @Override  
				    public void run() {  
				    	if (typePicture!=0) {
				    	//根据点击对象对集合进行删除，从大到小删除以免下标错位  
				    	Collections.sort(recordLongClickPostion, Collections.reverseOrder());
	                    for (int i = 0; i < recordLongClickPostion.size(); i++) {  
	                        int position=recordLongClickPostion.get(i);
	                        Log.d("GoodsPic", path.size()+"\n"+strList.size()+"\n"+path.get(position));
	                        // position is an unboxed int, so List.remove(int) removes by index,
	                        // not by matching value.
	                        path.remove(position);
	                        //图片发生变化回调主线程刷新适配器
	                        mHandler.sendMessage(mHandler.obtainMessage());
	                   }
				    	}else {
				    		//根据点击对象对集合进行删除，从大到小删除以免下标错位  
				    		Collections.sort(recordLunBoTuClickPostion, Collections.reverseOrder());
		                    for (int i = 0; i < recordLunBoTuClickPostion.size(); i++) {  
		                        int position=recordLunBoTuClickPostion.get(i); 
		                        pathTu.remove(position);
		                        //图片发生变化回调主线程刷新适配器
		                        mHandler.sendMessage(mHandler.obtainMessage());
		                   }
						}
				    }
				    });
		}
		/**
		 * Called from the goods grid's item click with the new checked state after each tap on an
		 * existing picture.
		 */
		public interface onPictureLongClickListener {  
		    /** 
		     * 返回当前点击的位置和当前的状态 
		     * 
		     * @param gridView 
		     * @param position 哪个position 
		     * @param isChecked 当前最新状态 
		     */  
		    void onPictureLongClick(GridView gridView,int position,boolean isChecked);  
		}
		/**
		 * Called from the carousel grid's item click with the new checked state after each tap on
		 * an existing picture.
		 */
		public interface OnLunBoPictureItemClickListener {  
		    /** 
		     * 返回当前点击的位置和当前的状态 
		     * 
		     * @param gridView 
		     * @param position 哪个position 
		     * @param isChecked 当前最新状态 
		     */  
		    void onLunBoPictureItemClick(GridView gridView,int position,boolean isChecked);  
		}

}
