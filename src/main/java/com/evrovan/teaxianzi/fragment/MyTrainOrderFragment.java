/*
 * Shows the logged-in user's training orders in a paged pull-to-refresh list. Its structure
 * matches the purchase-order list, but loading is triggered whenever the page becomes visible
 * rather than once at creation. The first load and each later reload come from pullRefreshing,
 * which leads to onRefresh; that resets the page and sends a Volley request built from the stored
 * member id, page number and Value.PAGE_MAX_COUNT. onResponse replaces or appends rows by list
 * mode, and a local broadcast with this class's own action forces another reload.
 */
package com.evrovan.teaxianzi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.XListFragment;
import com.evrovan.teaxianzi.adapter.TainOrderAdapter;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.bean.TrainOrder;
import com.evrovan.teaxianzi.commen.Value;
import com.evrovan.teaxianzi.net.TrainOrderRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的培训订单
 */
public class MyTrainOrderFragment extends XListFragment implements Response.Listener<TrainOrder> {

    private TainOrderAdapter traiOrderAdapter;

    /**
     * One map is reused across requests, and its three keys are overwritten on each call.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * The page number counts from 0. onRefresh resets it and each onLoadMore adds 1; for example,
     * three load-mores after a refresh request page 3.
     */
    private int index_pager = 0;
    private DbUtils db;
    private RefreshReciver refreshReciver;
    private List<TrainOrder.TrainOrderInfo> datas = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        db = DbUtils.create(getActivity());
        // The adapter is given the same list instance that this fragment holds.
        traiOrderAdapter = new TainOrderAdapter(getActivity(), datas, getWindowWidth());
        xListView.setAdapter(traiOrderAdapter);
        //控制刷新
        refreshReciver = new RefreshReciver();
        IntentFilter filter = new IntentFilter(RefreshReciver.SERVICE_DATA_REFRESH_ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReciver, filter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The xListView null check below skips calls that arrive before the list exists.
        super.setUserVisibleHint(isVisibleToUser);
        // Loading is not started in onActivityCreated. It starts each time this page becomes
        // visible to the user once its list exists, so switching back to it reloads from the
        // first page.
        if (getUserVisibleHint() && xListView != null) {
            xListView.pullRefreshing();
        }
    }

    @Override
    public void onRefresh() {
        index_pager = 0;
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        index_pager++;
        getOrderList();
    }

    @SuppressWarnings("unchecked")
    public void getOrderList() {
        TrainOrderRequest trainOrderRequest = new TrainOrderRequest(getActivity(), "https://www.teaapp.example/api/service.ashx", this);
        try {
            // Uses the first stored user's id. If the read throws DbException, the previous
            // member_id value, if any, is sent again.
            map.put("member_id", (db.findAll(DbUser.class).get(0).MemberID) + "");
        } catch (DbException e) {
            e.printStackTrace();
        }
        map.put("page_index", index_pager + "");
        // Page size comes from Value.PAGE_MAX_COUNT and is sent as a decimal string.
        map.put("page_size", String.valueOf(Value.PAGE_MAX_COUNT));
        trainOrderRequest.addParam("data", CommonJsonTool.CreateJson(map));
        getRequestQueue().add(trainOrderRequest);
    }

    @Override
    public void onResponse(TrainOrder trainOrder) {
        xListView.stopLoading();
        // A null result leaves the rows as they were and only stops the loading indicator.
        if (trainOrder != null) {
            // 0: 下拉刷新
            if (xListView.getModel() == 0) {
                traiOrderAdapter.refresh(trainOrder.data);
            } else {
                traiOrderAdapter.more(trainOrder.data);
            }
        }
        // Whether more pages can be loaded is decided by the adapter on every response.
        xListView.setPullLoadEnable(traiOrderAdapter.isCanLoadMore());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated. The null check covers destruction before
        // that registration ran.
        if (refreshReciver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReciver);
        }
    }

    public class RefreshReciver extends BroadcastReceiver {

        /**
         * This action differs from the purchase-order receiver's action, so each list reloads only
         * on its own broadcast.
         */
        public static final String SERVICE_DATA_REFRESH_ACTION = "com.evrovan.teaxianzi.refresh_action";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SERVICE_DATA_REFRESH_ACTION.equals(intent.getAction())) {
                xListView.pullRefreshing();
            }
        }
    }
}
