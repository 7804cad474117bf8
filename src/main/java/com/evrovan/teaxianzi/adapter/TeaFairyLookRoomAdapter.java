/*
 * Fills each tea house row from a TeaFairyLookRoomInfo: a square thumbnail loaded by ImageLoader,
 * name, star rating, introduction, an average price label with the price shown in red, address and
 * distance. The width passed to the constructor goes to the base adapter and is read back in
 * addData2View to size the thumbnail. getViewsId must list every id that addData2View looks up in
 * viewMap.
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
import com.evrovan.teaxianzi.bean.TeaFairyLookRoom;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class TeaFairyLookRoomAdapter extends
        CommenAdapter<TeaFairyLookRoom.TeaFairyLookRoomInfo> {

    /**
     * Loading, empty URI and failure all show the same placeholder, so a null or empty PhotoPath
     * shows it too.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true) // 启用内存缓存
            .cacheOnDisc(true) // 启用外存缓存
            .showImageForEmptyUri(R.drawable.backgroound)
            .showImageOnLoading(R.drawable.backgroound) // 设置图片下载期间显示的图片
            .showImageOnFail(R.drawable.backgroound) // 设置图片加载或解码过程中发生错误显示的图片
            .build();

    public TeaFairyLookRoomAdapter(Context context, List<TeaFairyLookRoom.TeaFairyLookRoomInfo> datas, int width) {
        super(context, datas,width);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_teafairy_look_room_adapter;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{R.id.item_teafairy_look_tearoom_image,
                R.id.item_teafairy_look_tearoom_name1,
                R.id.item_teafairy_look_tearoom_discrption,
                R.id.item_teafairy_look_tearoom_averageprice,
                R.id.item_teafairy_look_tearoom_priase,
                R.id.item_teafairy_look_tearoom_address, R.id.item_teafairy_look_distance};
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, final TeaFairyLookRoom.TeaFairyLookRoomInfo t,
                                int position) {
        ImageView head_img = (ImageView) viewMap.get(R.id.item_teafairy_look_tearoom_image);
        TextView room_name = (TextView) viewMap
                .get(R.id.item_teafairy_look_tearoom_name1);
        TextView priase = (TextView) viewMap
                .get(R.id.item_teafairy_look_tearoom_priase);
        TextView discrption = (TextView) viewMap
                .get(R.id.item_teafairy_look_tearoom_discrption);
        TextView averageprice = (TextView) viewMap
                .get(R.id.item_teafairy_look_tearoom_averageprice);
        TextView address = (TextView) viewMap
                .get(R.id.item_teafairy_look_tearoom_address);
        TextView distance= (TextView) viewMap.get(R.id.item_teafairy_look_distance);
        // Width and height are both set, making the thumbnail square: at 1080 px and density 3,
        // 20dp is 60 px, so the side is (1080 - 60) / 3 = 340 px.
        int w = (width - PixelUtil.dp2px(context, 20)) / 3;
        ViewGroup.LayoutParams params = head_img.getLayoutParams();
        params.height = w;
        params.width = w;
        head_img.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(t.PhotoPath,
                head_img, options);
        room_name.setText(t.Name);
        // StarCount is printed as a plain number followed by "星级", for example "4星级".
        priase.setText(String.valueOf(t.StarCount) + "星级");
        discrption.setText(t.Instroduction);
        // The span assumes the formatted label ends with the price and one character after it, and
        // colours both. For example, price 58 prints as "58.0", so in an 8-character label
        // characters 3 to 8 turn red.
        SpannableString str = new SpannableString(context.getString(R.string.average_price_label,t.Price));
        // 价格部分标红
        str.setSpan(
                new ForegroundColorSpan(Color.rgb(245, 0, 0)),
                str.length() - String.valueOf(t.Price).length()-1 ,str
                .length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        averageprice
                .setText(str);
        address.setText(t.Address);
        // Distance is printed as it comes, with "km" appended and no rounding.
        distance.setText(t.Distance+"km");
    }

}
