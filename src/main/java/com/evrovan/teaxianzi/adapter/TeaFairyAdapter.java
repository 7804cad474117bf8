/*
 * Binds one nearby person per row: a round head photo, up to three rectangular gallery pictures,
 * name, specialty, a price with a red part and a smaller part, introduction, address, star count
 * and level. The three picture boxes take their height from the width passed in, so the gallery
 * strip is one third of the width left after margins. Pictures load in the background through
 * Universal Image Loader, using one of two option sets depending on whether the image is the head
 * or a gallery slot.
 */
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
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.utils.PixelUtil;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

import java.util.List;

public class TeaFairyAdapter extends CommenAdapter<NearTeaFairyList.TeaFairyInfo> {


    /**
     * options rounds the head photo. galleryOptions has no displayer and is used for the three
     * rectangular gallery images.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer()).showImageForEmptyUri(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound).showImageOnFail(R.drawable.backgroound).build();
    private DisplayImageOptions galleryOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageForEmptyUri(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound).showImageOnFail(R.drawable.backgroound).build();

    public TeaFairyAdapter(Context context, List<NearTeaFairyList.TeaFairyInfo> datas, int width) {
        super(context, datas, width);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_teafairy_fragment_adapter;
    }

    @Override
    protected int[] getViewsId() {
        // Every id read in addData2View is listed here, including the three RelativeLayout boxes
        // and the three gallery images.
        return new int[]{
                R.id.teafairy_head,
                R.id.teafairy_name,
                R.id.teafairy_grade,
                R.id.teafairy_dowhat,
                R.id.teafairy_price,
                R.id.teafairy_intrduction,
                R.id.teafairy_address,
                R.id.teafairy_getpriase,
                R.id.rl_11,
                R.id.rl_22,
                R.id.rl_33,
                R.id.image1,
                R.id.image2,
                R.id.image3



        };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, final NearTeaFairyList.TeaFairyInfo t, int position) {
        ImageView headImg = (ImageView) viewMap.get(R.id.teafairy_head);
        ImageView image1 = (ImageView) viewMap.get(R.id.image1);
        ImageView image2 = (ImageView) viewMap.get(R.id.image2);
        ImageView image3 = (ImageView) viewMap.get(R.id.image3);

        TextView name = (TextView) viewMap.get(R.id.teafairy_name);
        TextView dowhat = (TextView) viewMap.get(R.id.teafairy_dowhat);
        TextView price = (TextView) viewMap.get(R.id.teafairy_price);
        TextView intrduction = (TextView) viewMap.get(R.id.teafairy_intrduction);
        TextView address = (TextView) viewMap.get(R.id.teafairy_address);
        TextView getpriase = (TextView) viewMap.get(R.id.teafairy_getpriase);
        TextView grade = (TextView) viewMap.get(R.id.teafairy_grade);

        RelativeLayout rel1 = (RelativeLayout) viewMap.get(R.id.rl_11);
        RelativeLayout rel2 = (RelativeLayout) viewMap.get(R.id.rl_22);
        RelativeLayout rel3 = (RelativeLayout) viewMap.get(R.id.rl_33);


        // Only the height of each box is set; its width stays whatever the layout gives it. With a
        // width of 1080 and dp2px(28) returning 84, w = (1080 - 84) / 3 = 332.
        int w = (width - PixelUtil.dp2px(context, 28)) / 3;
        // Each box has its own params fetched, changed and written back; setLayoutParams is what
        // applies the new height, including on a recycled view.
        ViewGroup.LayoutParams relative = rel1.getLayoutParams();
        relative.height = w;
        rel1.setLayoutParams(relative);


        ViewGroup.LayoutParams relative1 = rel2.getLayoutParams();
        relative1.height = w;
        rel2.setLayoutParams(relative1);


        ViewGroup.LayoutParams relative2 = rel3.getLayoutParams();
        relative2.height = w;
        rel3.setLayoutParams(relative2);


        // Slots with no member image get the placeholder, so a recycled row shows none of the
        // previous person's pictures. A list of four or more shows its first three.
        switch (Math.min(t.getLstMemberImageInfo().size(), 3)) {
            case 0:
                image1.setImageResource(R.drawable.backgroound);
                image2.setImageResource(R.drawable.backgroound);
                image3.setImageResource(R.drawable.backgroound);
                break;
            case 1:
                // displayImage starts loading and returns at once; the loading placeholder from
                // galleryOptions fills the slot until the picture arrives.
                ImageLoader.getInstance().displayImage(t.getLstMemberImageInfo().get(0).getMemberImagePath(), image1, galleryOptions);
                image2.setImageResource(R.drawable.backgroound);
                image3.setImageResource(R.drawable.backgroound);
                break;
            case 2:
                ImageLoader.getInstance().displayImage(t.getLstMemberImageInfo().get(0).getMemberImagePath(), image1, galleryOptions);
                ImageLoader.getInstance().displayImage(t.getLstMemberImageInfo().get(1).getMemberImagePath(), image2, galleryOptions);
                image3.setImageResource(R.drawable.backgroound);
                break;
            case 3:
                ImageLoader.getInstance().displayImage(t.getLstMemberImageInfo().get(0).getMemberImagePath(), image1, galleryOptions);
                ImageLoader.getInstance().displayImage(t.getLstMemberImageInfo().get(1).getMemberImagePath(), image2, galleryOptions);
                ImageLoader.getInstance().displayImage(t.getLstMemberImageInfo().get(2).getMemberImagePath(), image3, galleryOptions);
                break;
        }


        // The head photo uses options, the set with CircleBitmapDisplayer, rather than
        // galleryOptions.
        ImageLoader.getInstance().displayImage(t.getPhotoPath(),headImg,options);
        name.setText(t.getName());
        dowhat.setText(t.getSpecialty());

        // The spans assume the formatted label starts with the String.valueOf text of the price.
        // A price of 98 gives "98.0" (length 4), so indexes 0 to 4 turn red and indexes 5 to 7 are
        // drawn at 80% size. The label therefore needs at least length + 4 characters, or setSpan throws.
        SpannableString span = new SpannableString(context.getString(R.string.near_teaf_price_label, t.getPrice()));
        // String.valueOf is recomputed for each bound and gives the same length every time; if the
        // label formats the price differently from String.valueOf, for example with fixed
        // decimals, the spans land on different characters.
        span.setSpan(new RelativeSizeSpan(0.8f), String.valueOf(t.getPrice()).length() + 1, String.valueOf(t.getPrice()).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.rgb(245, 0, 0)), 0, String.valueOf(t.getPrice()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setText(span);

        intrduction.setText(t.getInstroduction());
        address.setText(t.getAddress());

        // Appending an empty string turns the star count into text.
        getpriase.setText(t.getStarCount()+"");
        grade.setText(t.getLevel());

    }


}
