/*
 * Lists a tea fairy's member services with a check box each, so the user can choose which to book.
 * list holds one InterfaceBean per checked service, with quantity 1 and type 0. Every check change
 * updates list, assigns it to OpponitmentPlaceOrderActivity.chose_teafaeryservicelist and calls
 * faerychangeteaservice. Each bind rebuilds the box state from list, so a choice follows the
 * service ID rather than the row view.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.OpponitmentPlaceOrderActivity;
import com.evrovan.teaxianzi.bean.InterfaceBean;
import com.evrovan.teaxianzi.bean.TeaFairyDetailInfo.LstViewMemberService;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class OpponitmentOrderTeaFairyAdapter extends
		CommenAdapter<LstViewMemberService> {
	/**
	 * Shared by all rows: disk and memory caching, with backgroound while loading, on failure and
	 * for an empty URI.
	 */
	private DisplayImageOptions options;
	public OpponitmentOrderTeaFairyAdapter(Context context,
			List<LstViewMemberService> datas,int width) {
		super(context, datas,width);
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片，默认为null
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.backgroound)
				.showImageOnFail(R.drawable.backgroound)
				.showImageOnLoading(R.drawable.backgroound)
				.build();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_opponitment_order_teafairy_adapter;
	}

	@Override
	protected int[] getViewsId() {
		return new int[] { R.id.lstview_image_opponitment,
				R.id.lstview_discrption_opponitment,
				R.id.lstview_name1_opponitment,
				R.id.radio_button_opponitment,
				R.id.lstview_price_opponitment};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			final LstViewMemberService t, int position) {
		final ImageView img_head =(ImageView) viewMap.get(R.id.lstview_image_opponitment);
		TextView name =(TextView) viewMap.get(R.id.lstview_name1_opponitment);
		TextView discrption =(TextView) viewMap.get(R.id.lstview_discrption_opponitment);
		final CheckBox checkBox = (CheckBox) viewMap.get(R.id.radio_button_opponitment);
		// The box shows whether this service is chosen. The old listener is dropped first, so
		// setting the box on a recycled row does not change the choice of the service it showed.
		checkBox.setOnCheckedChangeListener(null);
		boolean chosen = false;
		// Scans the whole list; chosen ends true if any entry carries this service's ID.
		for (int i = 0; i < list.size(); i++) {
			chosen |= list.get(i).serviceID == t.ID;
		}
		checkBox.setChecked(chosen);
	
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking adds a fresh entry with quantity 1 and the service's price.
				if(isChecked) {
					checkBox.setChecked(true);
					InterfaceBean interfaceBean = new InterfaceBean();
					interfaceBean.serviceID = t.ID;
					interfaceBean.price = t.Price;
					interfaceBean.type  = 0;
					interfaceBean.quantity = 1;
					list.add(interfaceBean);
				}else{
					checkBox.setChecked(false);
					// Removes every entry for this ID; i-- steps back after a removal, so the
					// element that moved into index i is checked too.
					for(int i = 0;i<list.size();i++){
						if(list.get(i).serviceID == t.ID){
							list.remove(i--);
						}
					}
				}
				// The activity field gets this adapter's own list object, so later changes here
				// are seen there as well.
				OpponitmentPlaceOrderActivity.chose_teafaeryservicelist=list;
				OpponitmentPlaceOrderActivity.faerychangeteaservice();
				System.out.println("list.size:" + list.size());
				System.out.println("chose_teafaerylist.size:" + OpponitmentPlaceOrderActivity.chose_teafaeryservicelist.size());
			}
		});
		name.setText(t.Name);

		SpannableString str = new SpannableString(
				context.getString(R.string.how_much_label) + t.Price
						+ "/" + t.Unit);
		// The red span covers the price's printed length plus one, starting at the label.
		str.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 0,
				(t.Price + "").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		discrption.setText(str);
		
		// Image side is (width - 38dp) / 4 with integer division; for example, 1080 and a 114 px
		// margin give 241.
		int w = (width - PixelUtil.dp2px(context, 38))/4;
		ViewGroup.LayoutParams params = img_head.getLayoutParams();
		params.height = w;
		params.width = w;
		img_head.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(t.ImagePath, img_head, options);
		 
	}
	/**
	 * Declared after addData2View, but as an instance field initializer it is set before any bind
	 * runs.
	 */
	private  ArrayList<InterfaceBean> list = new ArrayList<InterfaceBean>();
	 /**
	  * Returns the live list, not a copy, after printing its size to standard output.
	  */
	 public List<InterfaceBean> getList(){
		 System.out.println(list.size()+"wwwwwwwww");
		return this.list;
		 
	 }
}
