/*
 * Searches training organizations by keyword inside an embedded WebView. onCreate reads the member
 * ID of the first stored user once. On the keyboard's search action, the query page is loaded with
 * that ID and the URL-encoded text. The WebView is created in code and attached to the frame at
 * the first search, after which links open inside it. The back key walks its history first, and
 * onDestroy detaches and destroys it.
 */
package com.evrovan.teaxianzi.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;

public class TeaTrainSearchActivity extends BaseActivity implements
		View.OnClickListener ,TextView.OnEditorActionListener{
	private EditText content;
	private TextView cancel;
	private FrameLayout framWeb;
	private WebView webView;
	private int MemberId;
	private DbUtils db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tea_trian_search);
		db = DbUtils.create(this);
		// If the stored user can't be read, the error is logged and MemberId stays 0 for every
		// search.
		try {
			MemberId = db.findAll(DbUser.class).get(0).MemberID;
		} catch (DbException e) {
			e.printStackTrace();
		}
		initView();
	}

	private void initView() {
		content = (EditText) this.findViewById(R.id.et_query_train);
		content.setOnEditorActionListener(this);
		cancel = (TextView) this.findViewById(R.id.search_return_train);
		cancel.setOnClickListener(this);
		framWeb = (FrameLayout) this.findViewById(R.id.fram_train);
		// Not added to the layout here; onEditorAction attaches it when the first search loads.
		webView = new WebView(TeaTrainSearchActivity.this);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_return_train:
			onBackPressed();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView's pages while it has history; only after that does the
		// key leave the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		framWeb.removeAllViews();
		webView.destroy();
		webView = null;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returns true only for a non-empty search, marking the action as handled; other actions
		// and empty input fall through to the default handling.
		boolean issearch = false;
		if(actionId==EditorInfo.IME_ACTION_SEARCH){
			if(content.getText().toString().equals("")){
				getToast(getString(R.string.input_course_label));
			}else{
				// Uri.encode escapes the text so spaces and symbols can't break the query string;
				// for example, "green tea" becomes green%20tea.
				webView.loadUrl("https://www.tearoom.example/Training/TrainingOrganizationQuery.aspx?MemberID="
				+MemberId+"&Condition="+Uri.encode(content.getText().toString()));
		// The parent check keeps repeat searches from adding the same view to the frame twice.
		if (webView.getParent() == null) framWeb.addView(webView);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		issearch=true;
			}
		}
		return issearch;
	}
}
