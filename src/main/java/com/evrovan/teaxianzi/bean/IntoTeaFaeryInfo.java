/*
 * Collects what a tea fairy fills in when applying to join: category, name, city, county, price,
 * ID card and school. It is Serializable, so it can be put in an Intent extra or Bundle. Only the
 * category has a getter; the other fields can only be set.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;

/**
 * 茶仙子入驻填写的信息
 */
public class IntoTeaFaeryInfo implements Serializable {
	/**
	 * Fixed serialization version; changing the fields without changing it can make older
	 * serialized copies fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/** 分类 */
	private int tea_fairy_category_id;
	private String name;
	private String city;
	private String county;
	/** 服务价格 */
	private String prive;
	private String id_card;
	private String school;

	public int getTea_fairy_category_id() {
		return tea_fairy_category_id;
	}

	public void setTea_fairy_category_id(int tea_fairy_category_id) {
		this.tea_fairy_category_id = tea_fairy_category_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setPrive(String prive) {
		this.prive = prive;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public void setSchool(String school) {
		this.school = school;
	}
}
