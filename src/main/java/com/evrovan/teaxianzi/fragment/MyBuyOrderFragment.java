/*
 * Shows the logged-in user's purchase orders in a paged pull-to-refresh list. onActivityCreated
 * attaches the adapter, starts a refresh, and registers a local broadcast receiver so that other
 * code can force a reload. A refresh resets the page to 0 and a load-more moves to the next page;
 * both send a Volley request whose JSON data holds member id, page and page size. onResponse then
 * replaces or appends rows depending on the list's current mode.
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
import com.evrovan.teaxianzi.adapter.BuyOrderAdapter;
import com.evrovan.teaxianzi.bean.BuyOrder;
import com.evrovan.teaxianzi.bean.DbUser;
import com.evrovan.teaxianzi.net.GetBuyOrderRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的买单
 */
public class MyBuyOrderFragment extends XListFragment implements Response.Listener<BuyOrder> {

    private BuyOrderAdapter buyOrderAdapter;
    /**
     * One map is reused for every request, so each call overwrites the same three keys.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * The page number counts from 0. Refresh sets it to 0 and each load-more adds 1; for example,
     * a refresh followed by two load-mores requests page 2.
     */
    private int page_index = 0;
    private List<BuyOrder.BuyOrderList> datas = new ArrayList<>();
    private RefreshOrder refreshOrder;
    private DbUtils db;

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        db = DbUtils.create(getActivity());
        buyOrderAdapter = new BuyOrderAdapter(getActivity(), datas, getWindowWidth());
        xListView.setAdapter(buyOrderAdapter);
        // Starts the first load at once, which leads to onRefresh and the first request.
        xListView.pullRefreshing();

        // 本地广播 当前需要刷新列表
        refreshOrder = new RefreshOrder();
        IntentFilter filter = new IntentFilter(RefreshOrder.SERVICE_DATA_REFRESH_ACTION);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshOrder, filter);
    }

    @Override
    public void onRefresh() {
        page_index = 0;
        getBuyOrderRequest();
    }

    @Override
    public void onLoadMore() {
        page_index++;
        getBuyOrderRequest();
    }

    @SuppressWarnings("unchecked")
    private void getBuyOrderRequest() {
        GetBuyOrderRequest getOrderRequest = new GetBuyOrderRequest(getActivity(),
                "https://www.teaapp.example/api/service.ashx", this);
        try {
            // Uses the first stored user's id. If the read throws DbException, member_id keeps the
            // value from the last request, or is absent on the first one.
            map.put("member_id", db.findAll(DbUser.class).get(0).MemberID + "");
        } catch (DbException e) {
            e.printStackTrace();
        }
        map.put("page_index", page_index + "");
        // Page size is fixed at 10 rows here.
        map.put("page_size", "10");
        getOrderRequest.addParam("data", CommonJsonTool.CreateJson(map));
        getRequestQueue().add(getOrderRequest);
    }

    @Override
    public void onResponse(BuyOrder buyorder) {
        xListView.stopLoading();
        // A null response only stops the loading indicator and leaves the rows unchanged.
        if (buyorder != null) {
            // 0: 下拉刷新
            if (xListView.getModel() == 0) {
                buyOrderAdapter.refresh(buyorder.data);
            } else {
                buyOrderAdapter.more(buyorder.data);
            }
        }
        // Load-more is turned on or off by the adapter after every response, including a null one.
        xListView.setPullLoadEnable(buyOrderAdapter.isCanLoadMore());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshOrder != null) {
            // Undoes the registration made in onActivityCreated. The null check covers a fragment
            // destroyed before that registration ran.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshOrder);
        }
    }

    public class RefreshOrder extends BroadcastReceiver {

        /**
         * A sender must broadcast this exact action through LocalBroadcastManager to trigger a
         * reload.
         */
        public static final String SERVICE_DATA_REFRESH_ACTION = "com.evrovan.teaxianzi.service_data_refresh_action";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SERVICE_DATA_REFRESH_ACTION.equals(intent.getAction())) {
                xListView.pullRefreshing();
            }
        }
    }
}
