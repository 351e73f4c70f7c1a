/*
 * Backs a list of goods from a single ShowData list, using commodity_accessories_item rows that
 * show a thumbnail, brand, goods name, promote price, evaluation count and sales count. The remove
 * and edit listeners are re-created on every getView and capture that call's position directly.
 * Remove opens a confirmation MyDiaLog sized from the screen, and its confirm action calls
 * deleteGoodsPost. That method posts the user id and goods id and, on a zero result code, removes
 * the row and refreshes the list. Edit starts ModificationGoodsActivity with the row's own goods
 * id.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lantario.merchant.R;
import com.lantario.merchant.activity.ModificationGoodsActivity;
import com.lantario.merchant.db.entity.DeleteBean;
import com.lantario.merchant.db.entity.ShowDataBean;
import com.lantario.merchant.utils.MyDiaLog;
import com.lantario.merchant.utils.PublicStaticData;

import java.util.List;

public class BaseAdapterCommdityAccessories extends BaseAdapter{
	
	private List<ShowDataBean.ShowData> commdityList;//数据源
	private LayoutInflater inflater;
	private Context context;//上下文
	/**
	 * The last dialog shown, kept so that its button handlers can dismiss it.
	 */
	private MyDiaLog myDiaLog;
	
	public BaseAdapterCommdityAccessories(Context context, List<ShowDataBean.ShowData> commdityList){
		
		this.context = context;
		this.commdityList = commdityList;
		
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return commdityList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the ShowData at this position. getItemId returns the position itself, so an
		// item's id changes when rows before it are removed.
		return commdityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Prints the goods id of every row as it is bound.
		System.out.println(commdityList.get(position).getGoods_id()+"++++++++++++++++");
		ViewHolder holder;
		// Only the child-view lookups are cached when a row is inflated; the click listeners are
		// set further down on every bind.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.commodity_accessories_item, null);
			holder.ivCommdityImage = (ImageView) convertView.findViewById(R.id.iv_commdity_accessories_image);
			holder.tvCommdityBrandName = (TextView) convertView.findViewById(R.id.tv_commdity_accessories_name);
			holder.tvCommdityMoney = (TextView) convertView.findViewById(R.id.tv_commdity_accessories_money);
			holder.tvCommdityGoodsName = (TextView) convertView.findViewById(R.id.tv_commdity_accessories_goodsname);
			holder.tvCommdityEvaluate = (TextView) convertView.findViewById(R.id.tv_commdity_accessories_evaluate);
			holder.tvCommditySellNumber = (TextView) convertView.findViewById(R.id.tv_commdity_accessories_sell_number);
			holder.btnRemove = (Button) convertView.findViewById(R.id.btn_commdity_accessories_remove);
			holder.btnModification = (Button) convertView.findViewById(R.id.btn_commdity_accessories_modification);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The thumbnail URL is built by putting the server host in front of the row's goods_thumb
		// path, then loaded by a new BitmapUtils.
		String url = "http://www.shop-server.example"+commdityList.get(position).getGoods_thumb();
	
		BitmapUtils bitmapUtil = new BitmapUtils(context);
		bitmapUtil.display(holder.ivCommdityImage, url);
		
		holder.tvCommditySellNumber.setText("已售" + commdityList.get(position).getSellnum() +"件");
		holder.tvCommdityEvaluate.setText(commdityList.get(position).getEvaluation_count() + "条评价");
		holder.tvCommdityGoodsName.setText(commdityList.get(position).getGoods_name());
		holder.tvCommdityMoney.setText("￥" + commdityList.get(position).getPromote_price());
		holder.tvCommdityBrandName.setText(commdityList.get(position).getBrand_name());
		
		// Each bind replaces the previous listener with one that captures this call's position, so
		// a recycled view always acts on the row it currently shows.
		holder.btnRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDiaLog.Builder builder = new MyDiaLog.Builder(context);
	             builder.setTitle("确定删除")
	                    .setMessage((commdityList.get(position).getBrand_name().toString()
	                    		+ " "+commdityList.get(position).getGoods_name().toString())+"吗？")
	                        .setNegativeButton("取消",
	                        		new DialogInterface.OnClickListener() {
	                                    public void onClick(DialogInterface dialog, int which) {
	                                    	myDiaLog.dismiss();
	                                    }
	                                })
	                         .setPositiveButton("确定",
	                                 new DialogInterface.OnClickListener() {

												// Here the request starts before the dialog is
												// dismissed. An exception while starting it is
												// caught and printed, and the dialog still closes.
												public void onClick(DialogInterface dialog, int which) {
													try {
														deleteGoodsPost(position);
													} catch (Exception e) {
														e.printStackTrace();
													}
													myDiaLog.dismiss();
												}

	                                     
	                         });
	             myDiaLog = builder.create();
	             myDiaLog.show();

					//获得对话框对象的属性，并设置
				    WindowManager m = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
				    Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
				    WindowManager.LayoutParams p = myDiaLog.getWindow().getAttributes(); //获取对话框当前的参数值
				    p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕的90%
				    p.height = (int) (d.getHeight() * 0.27);   //高度设置为屏幕的27%
				    // The attributes are applied after show(), replacing the dialog window's
				    // default size.
				    myDiaLog.getWindow().setAttributes(p);
				}
	         });
		holder.btnModification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ModificationGoodsActivity.class);
				// The goods id is read straight from the row at the captured position, not from a
				// view tag.
				intent.putExtra("goods_id", commdityList.get(position).getGoods_id());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	

	public void deleteGoodsPost(int position) throws Exception{
		// The row is captured before the asynchronous call. The success callback removes it by
		// reference, so a shift in positions during the request does not hit a different item.
		final ShowDataBean.ShowData row = commdityList.get(position);
		RequestParams params = new RequestParams();
		// The userid stored in the app's shared preferences is sent along with the goods id; no
		// cookie store is set on this client.
		params.addBodyParameter("userid",PublicStaticData.SHARED_PREFERENCES.getString("userid", ""));
		params.addBodyParameter("goods_id",commdityList.get(position).getGoods_id());
		System.out.println("要删除的商品id为=="+commdityList.get(position).getGoods_id());
		//创建异步请求的客户端对象
		HttpUtils http = new HttpUtils();
		//发送post请求
		http.send(HttpRequest.HttpMethod.POST, 
				"https://www.shop-server.example/index.php/Api/BusinessGoods/goods_del", 
				params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Gson gson = new Gson();
						DeleteBean dBean = gson.fromJson(responseInfo.result, DeleteBean.class);
						// A code of 0 counts as success and removes the row. Any other code only
						// shows the server's message.
						if (dBean.getCode()==0) {
							Toast.makeText(context, dBean.getMessage(), Toast.LENGTH_SHORT).show();
							commdityList.remove(row);
							notifyDataSetChanged();
						}else {
							Toast.makeText(context, dBean.getMessage(), Toast.LENGTH_SHORT).show();
						}					
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// On a network or HTTP failure, the code and message are printed and a
						// generic failure toast is shown; the list is not changed.
						System.out.println((e.getExceptionCode() + "") + "," + s);
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
		});
	}
	
	/**
	 * Holds the child views looked up once per inflated row. tvCommdityShopName is declared but is
	 * not filled in by getView.
	 */
	class ViewHolder{
		
		private ImageView ivCommdityImage;//商品的图片
		private TextView tvCommdityGoodsName;//商品名称
		private TextView tvCommdityBrandName;//商品的品牌名
		private TextView tvCommdityMoney;//商品的金额
		private TextView tvCommdityEvaluate;//商品的评价
		private TextView tvCommditySellNumber;//商品的销售量
		private TextView tvCommdityShopName;//商品的加盟商店铺名
		private Button btnRemove;//删除的功能按钮
		private Button btnModification;//修改的功能按钮
	}

}
