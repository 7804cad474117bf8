/*
 * Binds one product line inside a sale order: a square thumbnail loaded through Universal Image
 * Loader, the name, the price after a currency label, the quantity as x plus the count, and the
 * specification. The thumbnail side comes from the width handed down by the enclosing adapter, so
 * each thumbnail is a quarter of the space left after a fixed dp margin.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.SellOrder;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.List;

public class SellOrderListAdapter extends CommenAdapter<SellOrder.OrderProduct.LstSalesProductInfo> {


    /**
     * Caches in memory and on disc, and uses the same backgroound drawable while loading, on
     * failure and for an empty uri, so a recycled row shows the placeholder rather than the
     * previous product's picture while its own loads.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.backgroound).showImageOnFail(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound).build();
    public SellOrderListAdapter(Context context, List<SellOrder.OrderProduct.LstSalesProductInfo> datas, int width) {
        super(context, datas, width);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_listview_buything_info;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{
                R.id.iv_buy_order_list_head,
                R.id.tv_buy_order_list_name,
                R.id.tv_buy_order_list_number,
                R.id.tv_buy_order_list_price,
                R.id.tv_buy_order_list_Specification

        };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, final SellOrder.OrderProduct.LstSalesProductInfo t, int position) {
        ImageView head = (ImageView) viewMap.get(R.id.iv_buy_order_list_head);
        TextView name = (TextView) viewMap.get(R.id.tv_buy_order_list_name);
        TextView price = (TextView) viewMap.get(R.id.tv_buy_order_list_price);
        TextView count = (TextView) viewMap.get(R.id.tv_buy_order_list_number);
        TextView Specification = (TextView) viewMap.get(R.id.tv_buy_order_list_Specification);

        // Integer division: with a width of 1080 px and dp2px returning 114 for 38 dp, w is (1080
        // - 114) / 4 = 241, and the remainder is dropped.
        int w = (width - PixelUtil.dp2px(context,38))/4;
        // Height and width both get w, which makes the thumbnail square; writing the params back
        // with setLayoutParams is what applies the size.
        ViewGroup.LayoutParams params = head.getLayoutParams();
        params.height = w;
        params.width = w;
        head.setLayoutParams(params);

        ImageLoader.getInstance().displayImage(t.ProductImage, head, options);
        name.setText(t.ProductName);
        price.setText(context.getString(R.string.how_much_label)+t.Price);
        // Quantity is shown exactly as stored, so a zero quantity reads x0 here.
        count.setText("x"+t.Quantity);
        Specification.setText(t.Specification);


    }


}
