/*
 * Shows nearby tea fairies as a paged list below a swipeable image header, with both requests
 * using the location stored in the local database. onActivityCreated finds the list, adds the
 * header, sets the adapter and click listener, then fires the header request once and triggers a
 * list refresh. The header reply arrives in onResponse and fills the ViewFlow, while list pages
 * arrive in an anonymous listener inside getNearTeaFairyListRequest that sends them to the
 * adapter's refresh or more. Both request methods write into one shared map, so keys set by one
 * remain in the JSON of the next. Tapping a row opens the tea fairy's page with flag "2".
 */
package com.evrovan.teaxianzi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.activity.TeaFairyFirstAvtivity;
import com.evrovan.teaxianzi.adapter.ImageAdapter;
import com.evrovan.teaxianzi.adapter.TeaFairyAdapter;
import com.evrovan.teaxianzi.bean.CommunityList;
import com.evrovan.teaxianzi.bean.LocationInfo;
import com.evrovan.teaxianzi.bean.NearTeaFairyList;
import com.evrovan.teaxianzi.net.GetCommunityListRequest;
import com.evrovan.teaxianzi.net.GetNearTeaFairyListRequest;
import com.evrovan.teaxianzi.utils.CommonJsonTool;
import com.evrovan.teaxianzi.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.taptwo.android.widget.ViewFlow;

/**
 * 附近的茶仙子Fragment
 */
public class TeaFairyFragment extends BaseFragment implements XListView.IXListViewListener,
		Response.Listener<CommunityList>, AdapterView.OnItemClickListener {
	private XListView xListView;
	private View headView;
	private ViewFlow viewflow;
	private ImageAdapter adapter;
	private Intent it;
	private TeaFairyAdapter teaFairyAdapter;
	private HashMap<String, String> map = new HashMap<String, String>();
	private DbUtils db;
	private int page_index = 0;
	/**
	 * Backing list handed to the adapter when it is created.
	 */
	private List<NearTeaFairyList.TeaFairyInfo> datas = new ArrayList<NearTeaFairyList.TeaFairyInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the inflated view to the fragment machinery.
		return inflater.inflate(R.layout.teafairy_home_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		xListView = (XListView) findViewById(R.id.tea_fariy_xlistview);
		db = DbUtils.create(getActivity());
		// The header is added before setAdapter, an order that older ListView versions require for
		// header views.
		initHeadView();
		teaFairyAdapter = new TeaFairyAdapter(getActivity(), datas,getWindowWidth());
		xListView.setAdapter(teaFairyAdapter);
		xListView.setOnItemClickListener(this);
		// Runs before the first list request, so its JSON holds only type, lat and lng.
		getCommunityListRequest();
		xListView.pullRefreshing();
	}
	
	
	private void initHeadView(){
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.teafairy_fragment, null);
		viewflow = (ViewFlow) headView.findViewById(R.id.viewflow);
		// Added as not selectable, so taps on the header are not delivered as item clicks.
		xListView.addHeaderView(headView,null,false);
		xListView.setXListViewListener(this);
	}

	@Override
	public void onRefresh() {
		page_index = 0;
		getNearTeaFairyListRequest();
	}

	@Override
	public void onLoadMore() {
		// Each load-more asks for the next block of 10; after a refresh and two load-mores
		// page_index is 2.
		page_index++;
		getNearTeaFairyListRequest();
	}

	// 获取附近茶仙子列表
	public void getNearTeaFairyListRequest() {
		GetNearTeaFairyListRequest getFairyListRequest = new GetNearTeaFairyListRequest(getActivity(), "https://www.tea-service.example/api/service.ashx",
				new Response.Listener<NearTeaFairyList>() {

					@Override
					public void onResponse(NearTeaFairyList fairylist) {
						xListView.stopLoading();
						if (null != fairylist) {
							// A getModel() of 0 sends the page to refresh; otherwise it goes to
							// more.
							if (0 == xListView.getModel()) {// 刷新
								teaFairyAdapter.refresh(fairylist.getData());
							} else {
								teaFairyAdapter.more(fairylist.getData());
							}
						}
						// Runs even when the reply is null, so load-more is updated after every
						// reply.
						xListView.setPullLoadEnable(teaFairyAdapter.isCanLoadMore());
					}
				});
		map.put("type", "0");
		map.put("page_index", page_index + "");
		map.put("page_size", "10");
		try {
			// Coordinates come from the first LocationInfo row; on DbException the lat and lng
			// entries already in the map stay as they were.
			map.put("lat", db.findAll(LocationInfo.class).get(0).lat + "");
			map.put("lng", db.findAll(LocationInfo.class).get(0).lng + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		getFairyListRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getFairyListRequest);
	}

	//获取顶部图片列表
	public void getCommunityListRequest() {
		GetCommunityListRequest getCommunityListRequest = new GetCommunityListRequest(getActivity(), "https://www.tea-service.example/api/service.ashx", this);
		map.put("type", "0");
		try {
			map.put("lat", db.findAll(LocationInfo.class).get(0).lat + "");
			map.put("lng", db.findAll(LocationInfo.class).get(0).lng + "");
		} catch (DbException e) {
			e.printStackTrace();
		}
		getCommunityListRequest.addParam("data", CommonJsonTool.CreateJson(map));
		getRequestQueue().add(getCommunityListRequest);
	}

	@Override
	public void onResponse(CommunityList response) {
		if (response != null) {
			// An empty image list leaves the ViewFlow without an adapter.
			if (response.getData().getLstMemberServiceTeaFiaryInfo().size() != 0) {
				adapter = new ImageAdapter(getActivity(), response.getData().getLstMemberServiceTeaFiaryInfo(),getWindowWidth());
				viewflow.setAdapter(adapter);
				// The side buffer is sized to the image count; 4 images give a buffer of 4.
				viewflow.setmSideBuffer(response.getData().getLstMemberServiceTeaFiaryInfo().size());
			} 
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		it = new Intent(getActivity(), TeaFairyFirstAvtivity.class);
		// Subtracting the header count turns a list position into an adapter index, so with one
		// header, position 1 is item 0.
		it.putExtra("arg_pid", teaFairyAdapter.getItem(position - xListView.getHeaderViewsCount()));
		it.putExtra("flag", "2");
		startActivity(it);
	}

}
