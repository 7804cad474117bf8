/*
 * Lists a tea fairy's package services with plus and minus buttons to pick a quantity of each for
 * a booking. Counts live in hashmap keyed by service ID, and list holds one InterfaceBean per
 * service with a nonzero count. Each tap updates both and writes the count into the row. It then
 * hands list to OpponitmentPlaceOrderActivity.chose_tealist and calls faerychangetea. getList
 * returns that same list object.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.OpponitmentPlaceOrderActivity;
import com.evrovan.teaxianzi.bean.InterfaceBean;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo.LstMemberPackageService;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpponitmentOrderTeaAdapter extends
		CommenAdapter<LstMemberPackageService> {
	
	private DisplayImageOptions options;
	/**
	 * Static and shared by every instance; outside the add handler it is reset to 0, so a new
	 * entry always gets quantity 1.
	 */
	public static int num = 0;
	public static int num2 = 0;
	private int kuncun=0;
	/**
	 * Service ID to chosen count; the handlers take counts from here, and use the row text only
	 * for their guards.
	 */
	private  HashMap<Integer, Integer> hashmap = new HashMap<Integer, Integer>();
	/**
	 * Chosen services sent to the order screen; each entry's quantity is kept equal to its hashmap
	 * count.
	 */
	private  ArrayList<InterfaceBean> list = new ArrayList<InterfaceBean>();
	public OpponitmentOrderTeaAdapter(Context context,
			List<LstMemberPackageService> datas ,int width) {
		super(context, datas,width);
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片，默认为null
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.headimg)
				.showImageOnFail(R.drawable.headimg)
				.showImageOnLoading(R.drawable.headimg)
				.build();
	}

	@Override
	protected int getLayoutResId() {
		
		return R.layout.item_opponitment_orde_tea_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.lstview_image_opponitment1,
				R.id.lstview_discrption_opponitment1,
				R.id.lstview_name1_opponitment1,
				R.id.lstview_price_opponitment1,
				R.id.time_add1,
				R.id.time_decline1,
				R.id.time_number1,
				R.id.InventoryQuantity};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final LstMemberPackageService t, int position) {
		final ImageView img_head =(ImageView) viewMap.get(R.id.lstview_image_opponitment1);
		TextView name = (TextView) viewMap.get(R.id.lstview_name1_opponitment1);
		TextView discrption =(TextView) viewMap.get(R.id.lstview_discrption_opponitment1);
		ImageView add =(ImageView) viewMap.get(R.id.time_add1);
		ImageView decline1=(ImageView) viewMap.get(R.id.time_decline1);
		final TextView number1 =(TextView) viewMap.get(R.id.time_number1);
		// A first add always starts from zero: a recycled row's text belongs to another service.
		num = 0;
		 kuncun = t.InventoryQuantity;
		// The first bind starts every ID at 0. Later binds keep the counts, which stay in step
		// with list, and show this item's own count on the (possibly recycled) row.
		for (int j = 0; j < datas.size(); j++) {
			if (!hashmap.containsKey(datas.get(j).ID))
			hashmap.put(datas.get(j).ID, 0);

		}
		number1.setText(hashmap.get(t.ID).toString());
		
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parses the row's text, which this class only sets from hashmap values.
				if(Integer.valueOf(number1.getText().toString())>=0){

				// Nonzero count: add one and copy it into the service's list entry. Trace: the
				// first tap at 0 creates an entry with quantity 1, and a second tap makes both the
				// count and the entry 2.
				if(!(hashmap.get(t.ID)==0)){
					int quantity = hashmap.get(t.ID);
					quantity += 1;
					hashmap.put(t.ID, quantity);
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).serviceID == t.ID) {
							list.get(i).quantity = hashmap.get(t.ID);
							hashmap.put(t.ID, hashmap.get(t.ID));
							break;
						}
					}
					
				}
				else {
					// A count of 0 starts this item's entry at quantity 1. num is then reset to 0.
					num+=1;
					InterfaceBean interfaceBean = new InterfaceBean();
					interfaceBean.serviceID = t.ID;
					interfaceBean.quantity = num;
					interfaceBean.price = t.Price;
					interfaceBean.type=0;
					list.add(interfaceBean);
					hashmap.put(t.ID,num);
					num = 0;

				}
				number1.setText(hashmap.get(t.ID).toString());
				
				OpponitmentPlaceOrderActivity.chose_tealist=list;
				OpponitmentPlaceOrderActivity.faerychangetea();
				}
			}
		});
		decline1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs only when the shown count is above 0. Trace from 2: one tap gives 1 in
				// hashmap and in the entry; a second gives 0 and removes the entry from list.
				if (Integer.valueOf(number1.getText().toString()) > 0) {
					int quantity = hashmap.get(t.ID);
					quantity += -1;
					hashmap.put(t.ID,quantity);
					// With list empty there is no entry to update, so the count is forced back to
					// 0.
					if(list.size()==0)
					hashmap.put(t.ID, 0);
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).serviceID == t.ID) {
							list.get(i).quantity = hashmap.get(t.ID);
							if(hashmap.get(t.ID)==0)
							list.remove(i);
						}
					}
					number1.setText(hashmap.get(t.ID).toString());
					OpponitmentPlaceOrderActivity.chose_tealist=list;
					OpponitmentPlaceOrderActivity.faerychangetea();
					
				}
			}
			
				
		});
		
		name.setText(t.Name);
		
		// The text reads how_much_label, price, slash, Specification. The red span is the price's
		// printed length plus one, to reach past a one-character label.
		SpannableString str = new SpannableString(context.getString(R.string.how_much_label)+t.Price+ "/"+t.Specification);
		str.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 0,
				(t.Price + "").length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		discrption.setText(str);
		// Static; each bind overwrites it with this row's price with any fractional part dropped,
		// so it holds the price of the last row bound.
		num2 =(int)t.Price;
		// Image side is (width - 38dp) / 4 with integer division, on both width and height.
		int w = (width - PixelUtil.dp2px(context, 38))/4;
		ViewGroup.LayoutParams params = img_head.getLayoutParams();
		params.height = w;
		params.width = w;
		img_head.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ImagePath, img_head, options);
		
	}
	 /**
	  * Returns the live list, not a copy, after printing its size to standard output.
	  */
	 public List<InterfaceBean> getList(){
		 System.out.println(list.size()+"ssssssssss");
		return this.list;
		 
	 }
}
