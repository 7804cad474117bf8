/*
 * Shows a shop web page in a WebView built in code, passing the stored member's ID and token as
 * query parameters. Subclasses can reuse the page by giving the protected layout, frame, title and
 * page fields other initial values, which are read in onCreate. Links stay inside the WebView,
 * JavaScript alerts become native dialogs, and the back key walks web history before leaving.
 * onDestroy detaches and destroys the WebView.
 */
package com.evrovan.teaxianzi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.evrovan.teaxianzi.R;
import com.evrovan.teaxianzi.bean.DbUser;

public class TeaMallActivity extends BaseActivity implements View.OnClickListener {

	private DbUtils db;
	private TextView title;
	private ImageButton opreate_back;
	private WebView webView;
	private FrameLayout framWeb;

	/**
	 * Read from the first DbUser row; if the database read fails they stay 0 and null and are
	 * still put into the URL.
	 */
	private int MemberId;
	private String token;

	// 我的茶货、购物车和茶培训是同样的网页，只换布局、网页框、标题和地址
	protected int layoutId = R.layout.activity_tea_mall;
	protected int frameId = R.id.fram_web;
	protected int titleId = R.string.tea_mall_label;
	/**
	 * onCreate appends the member query, so MemberID 42 gives page + "?MemberID=42&Token="
	 * followed by the token.
	 */
	protected String page = "https://www.teashop.example/Shop/Shop.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Field initializers, including a subclass's, run before onCreate, so layoutId is already
		// final here.
		setContentView(layoutId);
		db = DbUtils.create(this);
		try {
			MemberId = db.findAll(DbUser.class).get(0).MemberID;
			token = db.findAll(DbUser.class).get(0).Token;
		} catch (DbException e) {
			e.printStackTrace();
		}

		// initView must follow setContentView, because it looks up views in the inflated layout.
		initView();
		framWeb = (FrameLayout) findViewById(frameId);
		// The WebView is created in code and added to the frame named by frameId.
		webView = new WebView(this);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setSaveFormData(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(page + "?MemberID="
				+ MemberId + "&Token=" + token);
		framWeb.addView(webView);

		webView.setWebViewClient(new WebViewClient() {
			// Every link loads in this same WebView instead of an outside browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// The alert is not cancelable, and result.confirm on OK lets the page script
				// continue; returning true suppresses the default alert.
				new AlertDialog.Builder(TeaMallActivity.this).setMessage(message)
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										result.confirm();
									}
								}).setCancelable(false).create().show();
				return true;
			}
		});
	}

	@SuppressLint("NewApi")
	protected void initView() {
		opreate_back = (ImageButton) findViewById(R.id.button_home_up);
		opreate_back.setVisibility(View.VISIBLE);
		opreate_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.textview_action_bar_title);
		title.setText(getResources().getString(titleId));
		// The action bar button opens TeaCarActivity.
		TextView car = (TextView) findViewById(R.id.button_operation);// 购物车
		car.setVisibility(View.VISIBLE);
		car.setText(getResources().getString(R.string.buy_car_label));
		car.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while there is history, and only then leaves the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_home_up:
			// 结束本页面
			onBackPressed();
			break;
		case R.id.button_operation:// 购物车
			startActivity(this, TeaCarActivity.class);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is removed from its frame before it is destroyed, and the field is cleared
		// afterwards.
		framWeb.removeAllViews();
		webView.destroy();
		webView = null;
	}
}
