/*
 * Holds one user's profile for local storage: ids, contact and login data, level and stars,
 * location, service area, price, device identifiers, balance, and category and type with their
 * names. It is Serializable with a fixed serialVersionUID, so its field layout should stay
 * compatible with stored copies.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;

/**
 * 保持在本地的数据库user
 */
public class DbUser implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Local id, kept apart from MemberID.
	 */
	public int id;

	public int MemberID;
	public String MobilePhone;
	public String TrainingSchool;
	public String Sign;
	public int PhotoID;
	public int IDCardPhotoID;
	public long MemberNo;
	/**
	 * 登录日期
	 */
	public String LoginDate;
	public String Nickname;
	public String Token;
	/**性别  true表示 男 ,false表示女 */
	public boolean Gender;
	public int Age;
	public String Specialty;
	/** 星级 */
	public int StarCount;
	/** 茶艺师等级 */
	public String Level;
	/** 照片 */
	public String PhotoPath;
	/** 经纬度 */
	public double lng, lat;
	/** 服务区域 */
	public String ServiceArea;
	/** 详细地址 */
	public String Address;
	/** 单价 */
	public double Price;
	/** 个人介绍 */
	public String Instroduction;
	
	public String RegistrationID;
	
	public String DeviceToken;
	
	public double Amount;
	
	public int MemberTeaFairyTypeID;
	
	public String MemberTeaFairyTypeName;
	
	public int MemberCategoryID;
	
	public String MemberCategoryName;
	
	public String County;
	
	public String City;
	
	public String IDCardNo;
}
