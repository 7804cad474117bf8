/*
 * Binds tea room entries to a list item layout through CommenAdapter's hooks. getLayoutResId names
 * the item layout and getViewsId lists the view ids. addData2View reads those views back from a
 * SparseArray by the same ids and fills them from one TeaRoomInfo. Each item shows a photo whose
 * height follows the width, plus the name, star count, introduction, a price label with the price
 * coloured red, the address and the distance.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.TeaRoomList;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class TeaRoomAdapter extends CommenAdapter<TeaRoomList.TeaRoomInfo> {
    /**
     * Shared by every row: loads are cached in memory and on disk, and the backgroound drawable
     * stands in while loading, on failure and for an empty URI.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).showImageForEmptyUri(R.drawable.backgroound)
            .showImageOnLoading(R.drawable.backgroound)
            .showImageOnFail(R.drawable.backgroound).build();

    public TeaRoomAdapter(Context context, List<TeaRoomList.TeaRoomInfo> datas, int width) {
        super(context, datas, width);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_tearoom_fragment_adapter;
    }

    @Override
    protected int[] getViewsId() {
        // addData2View looks up each of these ids in viewMap, so this list and those lookups have
        // to change together.
        return new int[]{
                R.id.tearoom_image,
                R.id.tearoom_name1,
                R.id.tearoom_priase,
                R.id.tearoom_discrption,
                R.id.tearoom_averageprice,
                R.id.tearoom_address,
                R.id.tearoom_distance};
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, TeaRoomList.TeaRoomInfo t, int position) {
        ImageView head_img = (ImageView) viewMap.get(R.id.tearoom_image);
        TextView room_name = (TextView) viewMap.get(R.id.tearoom_name1);
        TextView priase = (TextView) viewMap.get(R.id.tearoom_priase);
        TextView discrption = (TextView) viewMap.get(R.id.tearoom_discrption);
        TextView averageprice = (TextView) viewMap.get(R.id.tearoom_averageprice);
        TextView address = (TextView) viewMap.get(R.id.tearoom_address);
        TextView distance = (TextView) viewMap.get(R.id.tearoom_distance);

        // Photo height is the width less 20dp, divided by three. At 1080 px and density 3 that is
        // (1080 - 60) / 3 = 340 px. Only the height is set, so the width comes from the layout.
        int w = (width - PixelUtil.dp2px(context, 20)) / 3;
        ViewGroup.LayoutParams params = head_img.getLayoutParams();
        params.height = w;
        head_img.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(t.getPhotoPath(), head_img, options);
        room_name.setText(t.getName());
        // Star count and distance are shown as the raw number with a fixed suffix appended.
        priase.setText(t.getStarCount() + "星");
        discrption.setText(t.getInstroduction());

        // The label comes from the average_price_label string resource, with the price passed as
        // its format argument.
        SpannableString priceText = new SpannableString(
                context.getString(R.string.average_price_label, t.getPrice()));
        // This colours the last (price digits + 1) characters. It assumes the formatted label ends
        // with the price as String.valueOf writes it, followed by exactly one character. For price
        // 58, written "58.0", in an 8-character label, that is characters 3 to 8. A shorter label
        // makes the start negative, and setSpan then throws.
        priceText.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), priceText.length()
                        - String.valueOf(t.getPrice()).length() - 1, priceText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        averageprice.setText(priceText);
        address.setText(t.getAddress());
        distance.setText(t.getDistance() + "km");
    }
}
