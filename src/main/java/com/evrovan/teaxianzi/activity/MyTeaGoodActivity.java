/*
 * Reuses TeaMallActivity's web page screen with its own layout, frame, title and page, assigned at
 * construction before any lifecycle callback runs. After the parent sets up its views, the
 * operation button is hidden.
 */
package com.evrovan.teaxianzi.activity;

import android.view.View;

import com.evrovan.teaxianzi.R;

/**
 * 我的茶货(菜单)：会员在茶超市的茶货网页，和茶超市同样的网页页面，没有购物车按钮
 */
public class MyTeaGoodActivity extends TeaMallActivity {
	{
		layoutId = R.layout.activity_my_tea_good;
		frameId = R.id.fram_web_mygood;
		titleId = R.string.my_teagood_label;
		// 代码里没有我的茶货的路径：和茶超市(Shop/Shop.aspx)同站，按页面取名
		page = "https://www.teashop.example/Shop/MyGoods.aspx";
	}

	@Override
	protected void initView() {
		super.initView();
		findViewById(R.id.button_operation).setVisibility(View.GONE);
	}
}
