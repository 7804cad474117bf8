/*
 * Binds each member package service to a row with its picture, its name, a price-per-specification
 * line partly in red, and plus and minus buttons that set how many of that service to order.
 * Chosen counts live in a map keyed by service ID, so a row rebound after scrolling shows the
 * count of the service it now holds. Each first press on a service adds a bean to a list for the
 * backend, and later presses update that bean's quantity. After each press the adapter puts that
 * list into the place-order activity's static roomchose_tealist field and calls its static
 * roomchangetea().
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
import com.evrovan.teaxianzi.activity.TeaRoomOpponitmentPlaceOrderActivity;
import com.evrovan.teaxianzi.bean.InterfaceBean;
import com.evrovan.teaxianzi.bean.TeaRoomFirst;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 茶室预约下单
 */
public class TeaRoomTeaAdapter extends CommenAdapter<TeaRoomFirst.LstMemberPackageService> {
	/**
	 * Images are cached in memory and on disc, and the same backgroound drawable is shown while
	 * loading, on failure and for an empty URI.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.backgroound).showImageOnFail(R.drawable.backgroound)
			.showImageOnLoading(R.drawable.backgroound).build();
	/**
	 * Static, so it is shared by every instance; it only counts a service's first add and goes
	 * back to 0 right after.
	 */
	public static int num = 0;
	/**
	 * Static; holds the price of the row bound most recently, cut to an int, so 28.9 gives 28.
	 */
	public static int num2 = 0;
	/**
	 * Maps service ID to the count shown in that row's number text; entries are added in
	 * addData2View.
	 */
	private HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
	/**
	 * getList and the activity's static field both refer to this one list object.
	 */
	private ArrayList<InterfaceBean> list = new ArrayList<InterfaceBean>(); // 提交给后台接口的信息

	public TeaRoomTeaAdapter(Context context, List<TeaRoomFirst.LstMemberPackageService> datas, int width) {
		super(context, datas, width);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_opponitment_orde_tea_adapter;
	}

	@Override
	protected int[] getViewsId() {
		// addData2View reads its views out of viewMap by these same IDs.
		return new int[] { R.id.lstview_image_opponitment1, R.id.lstview_discrption_opponitment1,
				R.id.lstview_name1_opponitment1, R.id.lstview_price_opponitment1, R.id.time_add1, R.id.time_decline1,
				R.id.time_number1, R.id.InventoryQuantity };
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap, final TeaRoomFirst.LstMemberPackageService t, int position) {
		ImageView img_head = (ImageView) viewMap.get(R.id.lstview_image_opponitment1);
		final TextView name = (TextView) viewMap.get(R.id.lstview_name1_opponitment1);
		final TextView discrption = (TextView) viewMap.get(R.id.lstview_discrption_opponitment1);
		final ImageView add = (ImageView) viewMap.get(R.id.time_add1); // 加号按钮
		final ImageView decline1 = (ImageView) viewMap.get(R.id.time_decline1); // 减号按钮
		final TextView number1 = (TextView) viewMap.get(R.id.time_number1);
		// A first add always starts from zero: a recycled row's text belongs to another service.
		num = 0;
		// Counts already chosen are kept when rows are bound again; only new services start at 0.
		for (int j = 0; j < datas.size(); j++) {
			if (!hashMap.containsKey(datas.get(j).ID)) {
				hashMap.put(datas.get(j).ID, 0);
			}
		}
		// The map lookup cannot be null here for a service in datas, because the loop above has
		// just given each of them an entry.
		number1.setText(hashMap.get(t.ID).toString());
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text was copied from the map, so for a count of zero or more this check
				// passes.
				if (Integer.valueOf(number1.getText().toString()) >= 0) {
					// A nonzero count means the service already has a bean, so only the count and
					// that bean's quantity change; from 2, a press gives 3 in both.
					if (hashMap.get(t.ID) != 0) { // 通过id取集合里对应的单个的值
													// 数量不为零时执行里面的语句
						int quantity = hashMap.get(t.ID);
						quantity++;
						hashMap.put(t.ID, quantity);
						for (int m = 0; m < list.size(); m++) {
							if (list.get(m).serviceID == t.ID) {
								list.get(m).quantity = hashMap.get(t.ID);
								hashMap.put(t.ID, hashMap.get(t.ID));
								break;
							}
						}
					} else {
						// num is 0 here because it was reset at bind time and after its last use,
						// so the new bean and the map both start at 1.
						num++;
						InterfaceBean interfaceBean = new InterfaceBean();
						interfaceBean.serviceID = t.ID;// 服务项目id
						interfaceBean.quantity = num; // 数量
						interfaceBean.price = t.Price; // 价格
						interfaceBean.type = 0;
						list.add(interfaceBean); // 向后台返回数据的集合添加数据
						hashMap.put(t.ID, num); // 判断数量为零或其他。
						num = 0;
					}
					number1.setText(hashMap.get(t.ID).toString());
					// This assigns a reference, so the activity sees the same list that later
					// presses keep changing.
					TeaRoomOpponitmentPlaceOrderActivity.roomchose_tealist = list;
					TeaRoomOpponitmentPlaceOrderActivity.roomchangetea();
				}
			}
		});
		decline1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a displayed count above zero is lowered, so a press on 0 does nothing.
				if (Integer.valueOf(number1.getText().toString()) > 0) {
					int quantity = hashMap.get(t.ID);
					quantity--;
					hashMap.put(t.ID, quantity);
					// With no beans at all, the count is forced back to 0.
					if (list.size() == 0) {
						hashMap.put(t.ID, 0);
					}
					// The matching bean takes the new count and is dropped at 0; going from 1 to 0
					// removes the service's bean from the list.
					for (int k = 0; k < list.size(); k++) {

						if (list.get(k).serviceID == t.ID) {
							list.get(k).quantity = hashMap.get(t.ID);
							if (hashMap.get(t.ID) == 0) {
								list.remove(k);
							}
						}
					}
					number1.setText(hashMap.get(t.ID).toString());
					TeaRoomOpponitmentPlaceOrderActivity.roomchose_tealist = list;
					TeaRoomOpponitmentPlaceOrderActivity.roomchangetea();

				}
			}
		});
		name.setText(t.Name);

		// The red span covers the first price-length-plus-one characters from the start of the
		// text. A price printed as 28.0 colours characters 0 to 4.
		SpannableString spannable = new SpannableString(context.getString(R.string.how_much_label) + t.Price + "/"
				+ t.Specification);

		// 设置字体颜色
		spannable.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)),
				0,
				String.valueOf(t.Price).length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		discrption.setText(spannable);
		num2 = (int) t.Price;
		// The image is a square a quarter of the width less 38dp: a width of 1080 with 38dp as 114
		// px gives (1080 - 114) / 4 = 241.
		int imageWidth = (width - PixelUtil.dp2px(context, 38.0F)) / 4;
		ViewGroup.LayoutParams layoutParams = img_head.getLayoutParams();
		layoutParams.height = imageWidth;
		layoutParams.width = imageWidth;
		img_head.setLayoutParams(layoutParams);
		ImageLoader.getInstance().displayImage(t.ImagePath, img_head, options);
	}

	public List<InterfaceBean> getList() {
		return list;
	}

}
