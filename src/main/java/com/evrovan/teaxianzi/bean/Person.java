/*
 * Holds one name from the address list together with a sort letter taken from its pinyin, for
 * grouping by initial.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;

/**
 * 地址列表里的一项（城市或区域），按拼音首字母排序
 */
public class Person implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/** 拼音首字母（大写），不是字母时为 "#" */
	private String sortletter = "#";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPinyin(String pinyin) {
		String letter = pinyin == null || pinyin.length() == 0 ? "" : pinyin
				.substring(0, 1).toUpperCase();
		// Example: "beijing" gives "B", while "" or "1a" gives "#", because only a first character
		// in A-Z after upper-casing is kept.
		sortletter = letter.matches("[A-Z]") ? letter : "#";
	}

	public String getSortletter() {
		return sortletter;
	}
}
