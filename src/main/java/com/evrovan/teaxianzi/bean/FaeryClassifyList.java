/*
 * Carries a tea-fairy category response: a success flag, an error message and a list of
 * categories, each with an ID, a name and a display order.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

/**
 * 茶仙子分类列表
 */
public class FaeryClassifyList {
	public boolean success;
	public String error_message;
	public List<FaeryClassify> data;

	public List<FaeryClassify> getData() {
		return data;
	}

	public static class FaeryClassify {
		public int ID;
		/** 分类名称 */
		public String Name;
		/** 显示顺序 */
		public int DisplayOrder;

		public String getName() {
			return Name;
		}

		public int getDisplayOrder() {
			return DisplayOrder;
		}
	}
}
