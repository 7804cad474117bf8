package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.TeaRoomLookFairy;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

import java.util.List;

/**
 * Fills the CommenAdapter hooks for tea fairy rows: a layout id, the view ids, and addData2View,
 * which binds one fairy item. A row shows a circular head photo, name, specialty, a price with
 * styled spans, introduction, address, star count, level, status, and up to three square gallery
 * images. context and width come from the superclass constructor, and the gallery cell height is
 * derived from width.
 */
public class TeaRoomLookFairyAdapter extends
		CommenAdapter<TeaRoomLookFairy.TeaRoomLookFairyInfo> {

	/**
	 * The head photo is drawn through CircleBitmapDisplayer. galleryOptions below is the same set
	 * without it and is used for the three square gallery cells.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer())
    .showImageForEmptyUri(R.drawable.backgroound)
    .showImageOnLoading(R.drawable.backgroound)
    .showImageOnFail(R.drawable.backgroound).build();
	/**
	 * Has no displayer set, so gallery images are drawn as loaded, not cropped to a circle.
	 */
	private DisplayImageOptions galleryOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(true).cacheOnDisc(true)
    .showImageForEmptyUri(R.drawable.backgroound)
    .showImageOnLoading(R.drawable.backgroound)
    .showImageOnFail(R.drawable.backgroound).build();
	
	public TeaRoomLookFairyAdapter(Context context,
			List<TeaRoomLookFairy.TeaRoomLookFairyInfo> datas, int width) {
		super(context, datas, width);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.item_tearoom_look_fairy_adapter;
	}

	@Override
	protected int[] getViewsId() {
		// Lists every id that addData2View looks up in viewMap, including the three cell
		// containers and their images.
		return new int[] { R.id.tearoom_look_teafairy_head,
				R.id.tearoom_look_teafairy_name, R.id.tearoom_look_teafairy_grade,
				R.id.tearoom_look_teafairy_dowhat,
				R.id.tearoom_look_teafairy_price,
				R.id.tearoom_look_teafairy_intrduction,
				R.id.tearoom_look_teafairy_address,
				R.id.tearoom_look_teafairy_getpriase,
				R.id.rl_11, R.id.rl_22,R.id.rl_33,R.id.image1,R.id.image2, 
				R.id.image3,R.id.tearoom_look_apply_residence};
	}

	@Override
	protected void addData2View(SparseArray<View> viewMap,
			TeaRoomLookFairy.TeaRoomLookFairyInfo t, int position) {
		ImageView headImg = (ImageView) viewMap
				.get(R.id.tearoom_look_teafairy_head);
		ImageView image1 = (ImageView) viewMap.get(R.id.image1);
		ImageView image2 = (ImageView) viewMap.get(R.id.image2);
		ImageView image3 = (ImageView) viewMap.get(R.id.image3);
		TextView name = (TextView) viewMap
				.get(R.id.tearoom_look_teafairy_name);
		TextView dowhat = (TextView) viewMap
				.get(R.id.tearoom_look_teafairy_dowhat);
		TextView price = (TextView) viewMap
				.get(R.id.tearoom_look_teafairy_price);
		TextView intrduction = (TextView) viewMap
				.get(R.id.tearoom_look_teafairy_intrduction);
		TextView address = (TextView) viewMap
				.get(R.id.tearoom_look_teafairy_address);
		TextView getpriase = (TextView) viewMap
				.get(R.id.tearoom_look_teafairy_getpriase);
		TextView grade = (TextView) viewMap
				.get(R.id.tearoom_look_teafairy_grade);
		TextView status = (TextView) viewMap
				.get(R.id.tearoom_look_apply_residence);
		
		RelativeLayout rel1=(RelativeLayout) viewMap.get(R.id.rl_11);
		RelativeLayout rel2=(RelativeLayout) viewMap.get(R.id.rl_22);
		RelativeLayout rel3=(RelativeLayout) viewMap.get(R.id.rl_33);

		// All three gallery cells share this height; only height is set, so cell width still comes
		// from the layout. For example, if width is 720 and dp2px returns 56, each cell is (720 −
		// 56) / 3 = 221 px tall, with integer division dropping the fraction.
		int w=(width-PixelUtil.dp2px(context, 28))/3;
		ViewGroup.LayoutParams relative=rel1.getLayoutParams();
		relative.height=w;
		rel1.setLayoutParams(relative);
		
		ViewGroup.LayoutParams relative1=rel2.getLayoutParams();
		relative1.height=w;
		rel2.setLayoutParams(relative1);
		
		ViewGroup.LayoutParams relative2=rel3.getLayoutParams();
		relative2.height=w;
		rel3.setLayoutParams(relative2);
		
		
		// Images go into cells in order from index 0, up to three; a cell with no image gets the
		// placeholder, so a recycled row keeps none of the previous fairy's photos.
		image1.setImageResource(R.drawable.backgroound);
		image2.setImageResource(R.drawable.backgroound);
		image3.setImageResource(R.drawable.backgroound);
		switch (Math.min(t.lstMemberImageInfo.size(), 3)) {
			case 1:
				ImageLoader.getInstance().displayImage(t.lstMemberImageInfo.get(0).MemberImagePath, image1,galleryOptions);
				break;
			case 2:
				ImageLoader.getInstance().displayImage(t.lstMemberImageInfo.get(0).MemberImagePath, image1,galleryOptions);
				ImageLoader.getInstance().displayImage(t.lstMemberImageInfo.get(1).MemberImagePath, image2,galleryOptions);
				break;
			case 3:
				ImageLoader.getInstance().displayImage(t.lstMemberImageInfo.get(0).MemberImagePath, image1,galleryOptions);
				ImageLoader.getInstance().displayImage(t.lstMemberImageInfo.get(1).MemberImagePath, image2,galleryOptions);
				ImageLoader.getInstance().displayImage(t.lstMemberImageInfo.get(2).MemberImagePath, image3,galleryOptions);
				break;
			default:
				break;
		}
		// The head photo uses the circular options and loads whatever the gallery count is.
		ImageLoader.getInstance().displayImage(t.PhotoPath, headImg, options);
		name.setText(t.Name);
		dowhat.setText(t.Specialty);
		SpannableString span = new SpannableString(context.getString(
				R.string.near_teaf_price_label, t.Price));
		// Both ranges are counted from the length of the price text. Price 88 prints as "88.0", so
		// indices 0–4 turn red and indices 5–7 shrink to 80%. The formatted label must be at least
		// that length + 4 chars long or setSpan throws.
		span.setSpan(new RelativeSizeSpan(0.8f),
				String.valueOf(t.Price).length() + 1, String.valueOf(t.Price)
						.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 0, String
				.valueOf(t.Price).length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		price.setText(span);
		intrduction.setText(t.Instroduction);
		address.setText(t.Address);
		// Appending "" turns the count into a String, so setText shows the number instead of
		// reading an int as a string resource id.
		getpriase.setText(t.StarCount + "");
		grade.setText(t.Level);
		status.setText(t.Status);
	}

}
