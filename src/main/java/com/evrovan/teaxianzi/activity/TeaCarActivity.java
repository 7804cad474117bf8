/*
 * Shows the shopping-cart web page by setting the layout, frame, title and page fields inherited
 * from MyTeaGoodActivity in an instance initializer.
 */
package com.evrovan.teaxianzi.activity;

import com.evrovan.teaxianzi.R;

/**
 * 购物车(茶超市右上角)：会员的购物车网页
 */
public class TeaCarActivity extends MyTeaGoodActivity {
	{
		layoutId = R.layout.activity_get_good;
		frameId = R.id.fram_web_getgood;
		titleId = R.string.buy_car_label;
		// 代码里没有购物车的路径：和茶超市(Shop/Shop.aspx)同站，按页面取名
		page = "https://www.teashop.example/Shop/ShoppingCart.aspx";
	}
}
