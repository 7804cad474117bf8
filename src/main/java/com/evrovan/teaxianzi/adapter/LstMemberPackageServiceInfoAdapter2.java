/*
 * Shows tea-fairy applications as pickable rows for placing a tea-room order, each with a photo,
 * nickname, per-hour price and a check box. The adapter keeps its own list of InterfaceBean
 * selections. Ticking a box adds a bean for that entry, and unticking removes every bean with its
 * ID. After each change the same list is stored in
 * TeaRoomOpponitmentPlaceOrderActivity.chose_teafaerylist and that activity's static
 * changeteaservice is called. getList hands out this list as well.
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
import com.evrovan.teaxianzi.activity.TeaRoomOpponitmentPlaceOrderActivity;
import com.evrovan.teaxianzi.bean.InterfaceBean;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class LstMemberPackageServiceInfoAdapter2 extends
    CommenAdapter<TeaRoomFirst.LstViewMemberTeaFairyApplication> {
        /**
         * 访问网络图片属性显示
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                        .showImageForEmptyUri(R.drawable.backgroound)
                        .showImageOnFail(R.drawable.backgroound)
                        .showImageOnLoading(R.drawable.backgroound).build();
        /**
         * Selection state that outlives row recycling, with one bean added per tick holding
         * serviceID, price, type 0 and quantity 1. Each row reads it on bind to restore its box.
         */
        private ArrayList<InterfaceBean> list=new ArrayList<InterfaceBean>();

    public LstMemberPackageServiceInfoAdapter2(Context context,
	    List<TeaRoomFirst.LstViewMemberTeaFairyApplication> datas, int width) {
        super(context, datas, width);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_opponitment_order_teafairy_adapter;
    }

    @Override
    protected int[] getViewsId() {
        return new int[] { R.id.lstview_image_opponitment,
                R.id.lstview_discrption_opponitment,
                R.id.lstview_name1_opponitment,R.id.radio_button_opponitment };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap,
	    final TeaRoomFirst.LstViewMemberTeaFairyApplication t, final int position) {
        ImageView img_head = (ImageView) viewMap.get(R.id.lstview_image_opponitment);
        final TextView name = (TextView) viewMap.get(R.id.lstview_name1_opponitment);
        final TextView discrption = (TextView) viewMap.get(R.id.lstview_discrption_opponitment);
        final CheckBox checkBox=(CheckBox) viewMap.get(R.id.radio_button_opponitment);
        name.setText(t.Nickname);
        // The text is the price, then how_much_label, then "/时". It is shown in the description
        // view.
        SpannableString spannable = new SpannableString(t.Price
		+ context.getString(R.string.how_much_label) + "/" + "时");
        // The price leads the text, so only the price is red: [0, price length). A price of 80
        // prints as "80.0" and gives [0, 4).
        spannable.setSpan(new ForegroundColorSpan(Color.rgb(0xf5, 0x00, 0x00)),
		0, String.valueOf(t.Price).length(),
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        discrption.setText(spannable);
        // The box shows whether this entry is ticked. The old listener is dropped first, so
        // setting the box on a recycled row does not change the selection of the entry it showed.
        checkBox.setOnCheckedChangeListener(null);
        // Scans the whole list, and one matching serviceID is enough to show the box ticked.
        boolean chosen = false;
        for (int i = 0; i < list.size(); i++) {
            chosen |= list.get(i).serviceID == t.ID;
        }
        checkBox.setChecked(chosen);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	if (isChecked) {
			// The box already holds this state when the listener runs, so setting it again changes
			// nothing. The bean built below is what records the tick.
			checkBox.setChecked(true);
			InterfaceBean interfaceBean=new InterfaceBean();
			interfaceBean.serviceID=t.ID;
			interfaceBean.price=t.Price;
			interfaceBean.type=0;
			interfaceBean.quantity=1;
			list.add(interfaceBean);
		}else{
			checkBox.setChecked(false);
			for(int i=0;i<list.size();i++){
			    if(list.get(i).serviceID==t.ID){
				// i-- steps back after each removal, so the element that slid into slot i is
				// checked too. With beans for IDs [7, 7, 9] and t.ID 7, both 7s go and [9] is
				// left.
				list.remove(i--);
			    }
			}
		}
		// The activity gets the adapter's own list instance, so later ticks reach it through the
		// same object.
		TeaRoomOpponitmentPlaceOrderActivity.chose_teafaerylist=list;
		TeaRoomOpponitmentPlaceOrderActivity.changeteaservice();
                }
            });
        
        
        // Uses the same photo sizing as the other rows, a quarter of the width less 38dp, rounded
        // down.
        int w = (width - PixelUtil.dp2px(context, 38)) / 4;
        ViewGroup.LayoutParams params = img_head.getLayoutParams();
        params.height = w;
        params.width = w;
        img_head.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(t.PhotoPath, img_head, options);
       
        
    }

    /**
     * Returns the live selection list, the same instance the activity receives.
     */
    public List<InterfaceBean> getList() {
	return list;
    }

}
