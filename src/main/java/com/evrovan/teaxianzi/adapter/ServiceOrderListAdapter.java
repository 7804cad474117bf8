/*
 * Binds one booked item inside a service order: its image, name, price after a currency label, and
 * quantity. The image loads through Universal Image Loader with CircleBitmapDisplayer as the
 * displayer and the backgroound drawable as the loading, failure and empty-uri placeholder.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.ServiceOrder;
import com.evrovan.teaxianzi.view.CircleBitmapDisplayer;

import java.util.List;

public class ServiceOrderListAdapter extends CommenAdapter<ServiceOrder.LstMemberBookingOrderItemInfo> {

    /**
     * Built once per adapter instance and reused for every row, with caching on in memory and on
     * disc.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).displayer(new CircleBitmapDisplayer()).showImageForEmptyUri(R.drawable.backgroound).showImageOnFail(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound).build();

    public ServiceOrderListAdapter(Context context, List<ServiceOrder.LstMemberBookingOrderItemInfo> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_payment_order_adapter;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{
                R.id.payment_lstview_image,
                R.id.payment_lstview_name1,
                R.id.payment_lstview_price,
                R.id.payment_lstview_count

        };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, final ServiceOrder.LstMemberBookingOrderItemInfo t, int position) {
        ImageView head = (ImageView) viewMap.get(R.id.payment_lstview_image);
        TextView name = (TextView) viewMap.get(R.id.payment_lstview_name1);
        TextView price = (TextView) viewMap.get(R.id.payment_lstview_price);
        TextView count = (TextView) viewMap.get(R.id.payment_lstview_count);

        // displayImage returns at once and loads in the background; the loading placeholder
        // replaces whatever a recycled view held until the image arrives.
        ImageLoader.getInstance().displayImage(t.ImagePath, head, options);
        name.setText(t.Name);
        price.setText(context.getString(R.string.how_much_label) + t.Price);

        // A quantity of 0 is shown as x1, so an item with no quantity set still reads as one. Any
        // other value, negatives included, is shown as x plus the number; for example, 3 gives x3.
        if (t.Quantity == 0) {
            count.setText("x1");
        } else {
            count.setText("x" + t.Quantity);

        }
    }


}
