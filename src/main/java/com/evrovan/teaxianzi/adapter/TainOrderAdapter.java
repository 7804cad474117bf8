/*
 * Lists training orders and lets the user pay for one straight from its row. addData2View fills in
 * the order number, amount, business date, name, course and hours, sizes the course image to a
 * quarter of the remaining width, and uses StatusCode to decide whether the status view acts as a
 * pay button. A click calls confirmPay, which reads the member id and token from the first DbUser
 * stored through xUtils DbUtils, builds a TrainOrderPayRequest, and adds it to the hosting
 * BaseActivity's Volley queue. A non-null response sends a local refresh broadcast and shows a
 * hint dialog.
 */
package com.evrovan.teaxianzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.BaseActivity;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TrainOrder;
import com.evrovan.teaxianzi.net.TrainOrderPayRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.utils.PixelUtil;

import java.util.HashMap;
import java.util.List;

public class TainOrderAdapter extends CommenAdapter<TrainOrder.TrainOrderInfo> {

    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.backgroound).showImageOnFail(R.drawable.backgroound).showImageOnLoading(R.drawable.backgroound).build();
    /**
     * Request parameters shared by every confirmPay call; the map is never cleared, so each call
     * overwrites the same four keys instead of starting empty.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private DbUtils db;
    private final BaseActivity baseActivity;

    public TainOrderAdapter(Context context, List<TrainOrder.TrainOrderInfo> datas, int width) {
        super(context, datas, width);
        db = DbUtils.create(context);
        // The adapter must be created with a BaseActivity as its context, or this cast throws
        // ClassCastException; the activity supplies the request queue and the hint dialog.
        baseActivity = (BaseActivity) context;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.item_train_order_adapter;
    }

    @Override
    protected int[] getViewsId() {
        return new int[]{
                R.id.train_order_tv_time,
                R.id.train_order_tv_price,
                R.id.train_order_tv_pay,
                R.id.train_user_phone,
                R.id.train_user_trainschool,
                R.id.train_order_image,

                R.id.train_course_name,
                R.id.train_course_name_time
        };
    }

    @Override
    protected void addData2View(SparseArray<View> viewMap, final TrainOrder.TrainOrderInfo t, int position) {
        TextView time = (TextView) viewMap.get(R.id.train_order_tv_time);
        TextView price = (TextView) viewMap.get(R.id.train_order_tv_price);
        TextView payStatus = (TextView) viewMap.get(R.id.train_order_tv_pay);
        TextView phone = (TextView) viewMap.get(R.id.train_user_phone);
        TextView trainschool = (TextView) viewMap.get(R.id.train_user_trainschool);
        TextView course_name = (TextView) viewMap.get(R.id.train_course_name);
        TextView course_name_time = (TextView) viewMap.get(R.id.train_course_name_time);

        ImageView img = (ImageView) viewMap.get(R.id.train_order_image);
        // The view named time receives the order number, and the one named phone below receives
        // BusinessDate with every T turned into a space.
        time.setText(t.TrainingOrderNo + "");
        price.setText("金额：" + context.getString(R.string.how_much_label) + t.Amount + "");
        phone.setText(t.BusinessDate.replace("T", " "));
        trainschool.setText(t.Name);
        course_name.setText(t.CourseName);
        course_name_time.setText("课时：" + t.Hour);

        // Same square sizing as the sale order thumbnails but with a 28 dp margin: a width of 1080
        // and a margin of 84 px give (1080 - 84) / 4 = 249.
        int w = (width - PixelUtil.dp2px(context, 28)) / 4;
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.height = w;
        params.width = w;
        img.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(t.ImagePath, img, options);

        // "Paying" offers the pay button. Any other code shows its status name on grey and takes
        // no click, so a recycled row does not keep the pay button of the order it showed before.
        if (t.StatusCode.equals("Paying")) {
            payStatus.setText("确认支付");
            payStatus.setBackground(context.getResources().getDrawable(R.drawable.login_background));
            payStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // t is final, so the listener keeps this row's order; the amount sent is the
                    // same value shown in the price label.
                    confirmPay(t.ID, t.Amount);
                }
            });
        } else {
            payStatus.setText(t.StatusName);
            payStatus.setBackground(context.getResources().getDrawable(R.drawable.buy_order_gray_background));
            payStatus.setOnClickListener(null);
            payStatus.setClickable(false);

        }

    }

    /**
     * Sends one payment request for the given order. The parameters are gathered into map, turned
     * into a single value by CommonJsonTool.CreateJson, and sent as the data parameter; the
     * listener runs later, when Volley delivers the response.
     */
    public void confirmPay(int orderid, double amount) {
        TrainOrderPayRequest trainOrderPayRequest = new TrainOrderPayRequest(context, "https://www.service.example/api/service.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Any non-null body is treated as success; the refresh broadcast goes out through
                // LocalBroadcastManager, so only receivers registered inside this app get it.
                if (s != null) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.evrovan.teaxianzi.refresh_action"));
                    baseActivity.DialogHint(baseActivity, "付款成功");

                }
            }
        });
        try {
            // findAll is called twice, and both calls read element 0, the first stored user; an
            // empty table makes get(0) throw IndexOutOfBoundsException, which the DbException
            // catch does not cover.
            map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
            map.put("token", db.findAll(DbUser.class).get(0).Token + "");
        } catch (DbException e) {
            e.printStackTrace();
        }
        map.put("training_order_id", orderid + "");
        // The double is formatted with Java's default text form; for example, 98 becomes 98.0.
        map.put("amount", amount + "");
        trainOrderPayRequest.addParam("data", CommonJsonTool.CreateJson(map));
        baseActivity.getRequestQueue().add(trainOrderPayRequest);

    }
}
