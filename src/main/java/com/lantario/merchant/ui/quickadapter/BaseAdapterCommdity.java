/*
 * Backs a list of the merchant's goods. getView inflates commodity_all_item rows, fills in brand,
 * goods name, promote price, evaluation count and sales count, and loads the thumbnail with
 * BitmapUtils. Row data and goods ids live in two lists that share the same position index, so any
 * change must keep them aligned. The remove button opens a confirmation MyDiaLog whose confirm
 * action calls deleteGoodsPost. That method posts the id and, on a zero result code, drops the
 * entry from both lists and redraws. The edit button starts ModificationGoodsActivity with the
 * row's goods id.
 */
package com.lantario.merchant.ui.quickadapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.lantario.merchant.common.HttpURL;
import com.lantario.merchant.db.entity.DeleteBean;
import com.lantario.merchant.db.entity.ShowDataBean;
import com.lantario.merchant.utils.MyDiaLog;

import java.util.List;

public class BaseAdapterCommdity extends BaseAdapter{
	
	private List<ShowDataBean.ShowData> commdityList;//数据源
	/**
	 * Ids run parallel to commdityList. getView and deleteGoodsPost read both lists with the same
	 * position, so the two must keep equal length and order.
	 */
	private List<String> goodsIdList;
	private LayoutInflater mInflater;
	private Context context;//上下文
	/**
	 * Overwritten on every getView call and then copied into the edit button's tag, so it only
	 * ever holds the id of the row bound last.
	 */
	private String goodsId;
	/**
	 * Holds the last dialog created, so that the dialog's own button handlers, which are built
	 * before create(), can dismiss it.
	 */
	private MyDiaLog myDiaLog;
	
	public BaseAdapterCommdity(Context context, List<ShowDataBean.ShowData> commdityList, List<String> goodsIdList){
		
		this.context = context;
		this.commdityList = commdityList;
		this.goodsIdList = goodsIdList;
		
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The row count comes from commdityList alone; goodsIdList is not consulted here.
		return commdityList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// When goodsIdList is null or empty, goodsId keeps its previous value (null before any
		// assignment), and that value becomes this row's edit tag.
		if(goodsIdList!=null&&goodsIdList.size()>0){
			goodsId = goodsIdList.get(position);
		}
		// Listeners are attached only when a new row view is inflated. Recycled views keep those
		// listeners, so they read the position and id from tags refreshed below rather than
		// capturing them.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.commodity_all_item, null);
			holder.ivCommdityImage = (ImageView) convertView.findViewById(R.id.iv_commdity_image);
			holder.tvCommdityName = (TextView) convertView.findViewById(R.id.tv_commdity_name);
			holder.tvCommdityMoney = (TextView) convertView.findViewById(R.id.tv_commdity_money);
			holder.tvCommdityStandard = (TextView) convertView.findViewById(R.id.tv_commdity_standard);
			holder.tvCommdityEvaluate = (TextView) convertView.findViewById(R.id.tv_commdity_evaluate);
			holder.tvCommditySellNumber = (TextView) convertView.findViewById(R.id.tv_commdity_sell_number);
			holder.btnRemove = (Button) convertView.findViewById(R.id.btn_commdity_remove);
			
			holder.btnRemove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Shadows the getView parameter on purpose: the position comes from the tag
					// set on each bind, so a recycled row deletes the item it currently shows.
					final int position = (Integer) v.getTag();
					MyDiaLog.Builder builder = new MyDiaLog.Builder(context);
		             builder.setTitle("确定删除")
		                    .setMessage((commdityList.get(position).getBrand_name() + " "+commdityList.get(position).getGoods_name())+"吗？")
		                        .setNegativeButton("取消",
		                        		new DialogInterface.OnClickListener() {
		                                    public void onClick(DialogInterface dialog, int which) {
		                                    	// myDiaLog is assigned right after create() and
		                                    	// before show(), so it is set by the time either
		                                    	// button can be pressed.
		                                    	myDiaLog.dismiss();
		                                    }
		                                })
		                         .setPositiveButton("确定",
		                                 new DialogInterface.OnClickListener() {
        
		                                     public void onClick(DialogInterface dialog, int which) {
												// The dialog closes before the request starts. An
												// exception while starting the request is caught and
												// only printed.
												myDiaLog.dismiss();
												try {//调用post请求
													deleteGoodsPost(position);
												} catch (Exception e) {
													e.printStackTrace();
												}
		                                     }
        
		                                     
		                         });
		             // This must be assigned before show() so that both button handlers dismiss
		             // this dialog and not an earlier one.
		             myDiaLog = builder.create();
		             myDiaLog.show();

						//获得对话框对象的属性，并设置
						WindowManager.LayoutParams params = myDiaLog.getWindow()
								.getAttributes();
						// A fixed pixel size of 500 by 300, applied after show(), whatever the
						// screen size or density.
						params.width = 500;
						params.height = 300;
						myDiaLog.getWindow().setAttributes(params);
					}
		         });
			holder.btnModification = (Button) convertView.findViewById(R.id.btn_commdity_modification);
			holder.btnModification.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ModificationGoodsActivity.class);
					// The tag is the goods id string set on the last bind of this row view.
					intent.putExtra("goods_id", (String) v.getTag());
					context.startActivity(intent);
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both tags are refreshed on every bind, new or recycled, so the shared listeners act on
		// the row now shown.
		holder.btnRemove.setTag(position);
		holder.btnModification.setTag(goodsId);
		// The URL is built by appending the row's goods_thumb path to the server host.
		String url = "http://www.shop-server.example" + commdityList.get(position).getGoods_thumb();
		// A new BitmapUtils is made per bind, and it fills the ImageView with the image fetched
		// from the URL.
		BitmapUtils bitmapUtil = new BitmapUtils(context);
		bitmapUtil.display(holder.ivCommdityImage, url);
		
		holder.tvCommditySellNumber.setText("已售" + commdityList.get(position).getSellnum() +"件");
		holder.tvCommdityEvaluate.setText(commdityList.get(position).getEvaluation_count() + "条评价");
		holder.tvCommdityStandard.setText(commdityList.get(position).getGoods_name());
		// The price is shown with a yuan sign in front, e.g. a promote price of "12.50" displays
		// as "￥12.50".
		holder.tvCommdityMoney.setText("￥" + commdityList.get(position).getPromote_price());
		holder.tvCommdityName.setText(commdityList.get(position).getBrand_name());
		
		return convertView;
	}
	
	//定义  post请求
	public void deleteGoodsPost(int position) throws Exception{
		// The row object and id are captured now because the reply arrives later. Removing by
		// value in the callback then finds these entries even if positions have shifted in the
		// meantime.
		final ShowDataBean.ShowData row = commdityList.get(position);
		final String goodsId = goodsIdList.get(position);
		RequestParams params = new RequestParams();
		params.addBodyParameter("goods_id",goodsId);
		//创建异步请求的客户端对象
		HttpUtils http = new HttpUtils();
		// The cookies held in HttpURL.cookieStore are sent with this request.
		http.configCookieStore(HttpURL.cookieStore); // 设置cookie
		//发送post请求
		http.send(HttpRequest.HttpMethod.POST, 
				"https://www.shop-server.example/index.php/Api/BusinessGoods/goods_del", 
				params,new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println(responseInfo.result);
						Gson gson = new Gson();
						DeleteBean dBean = gson.fromJson(responseInfo.result, DeleteBean.class);
						// A code of 0 counts as success. Any other code only shows the server's
						// message and leaves both lists as they are.
						if (dBean.getCode()==0) {
							Toast.makeText(context, dBean.getMessage(), Toast.LENGTH_SHORT).show();
							commdityList.remove(row);
							// List.remove(Object) removes the first equal id string. Removing from
							// both lists keeps them aligned before notifyDataSetChanged redraws
							// with the new size.
							goodsIdList.remove(goodsId);
							notifyDataSetChanged();
							
						}else {
							Toast.makeText(context, dBean.getMessage(), Toast.LENGTH_SHORT).show();
						}					
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// On a network or HTTP failure, the error code and message are printed and
						// a generic failure toast is shown; the lists are untouched.
						System.out.println((e.getExceptionCode() + "") + "," + s);
						Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
					}
		});
	}
	
	/**
	 * Caches one row's child views, so findViewById runs only when a row is inflated.
	 */
	class ViewHolder{
		
		private ImageView ivCommdityImage;//商品的图片
		private TextView tvCommdityName;//商品名称
		private TextView tvCommdityStandard;//商品的规格
		private TextView tvCommdityMoney;//商品的金额
		private TextView tvCommdityEvaluate;//商品的评价
		private TextView tvCommditySellNumber;//商品的销售量
		private Button btnRemove;//删除的功能按钮
		private Button btnModification;//修改的功能按钮
	}

}
