/*
 * Describes a tea fairy's detail reply: a public success flag, an error message and a DetailInfo
 * with identity, contact, level, specialty, stars, introduction, photo and four lists. The lists
 * hold availability percentages by date, single services, package services and package service
 * info, each element a class with public fields. DetailInfo keeps its other fields private behind
 * getters and setters that store and return references directly, so a list set once is shared with
 * every later caller. The outer class and all nested classes are Serializable, so the whole reply
 * serializes together.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 茶艺师的详细信息
 */
public class TeaFairyDetailInfo implements Serializable {
	/**
	 * Fixed value, so serialized copies stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public boolean success;
	private String error_message;
	/**
	 * Null until setData is called; getData then returns null, not an empty DetailInfo.
	 */
	private DetailInfo data;

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public DetailInfo getData() {
		return data;
	}

	public void setData(DetailInfo data) {
		this.data = data;
	}

	public static class DetailInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private int MemberID;
		private String Name;
		/**
		 * Public, unlike the other identity fields of DetailInfo, and it has no getter or setter,
		 * so it is read and written directly.
		 */
		public String MobilePhone;
		private String Level;
		private String Specialty;
		private int StarCount;
		private String Instroduction;
		private String PhotoPath;
		/** 服务的上架情况，进行中，和未上架 星期一到星期日 */
		private List<LstMemberTeaFairyTime> lstMemberTeaFairyTime;
		/** 单品介绍 ,商品的图片，介绍 */
		private List<LstViewMemberService> lstViewMemberService;
		/** 套餐服务,套餐的图片，介绍，包括商品 */
		private List<LstMemberPackageService> lstMemberPackageService;
		
		/**
		 * Kept alongside lstMemberPackageService; the two element classes declare the same fields,
		 * and nothing here links the two lists.
		 */
		private List<LstMemberPackageServiceInfo> lstMemberPackageServiceInfo;
		public int getMemberID() {
			return MemberID;
		}

		public void setMemberID(int memberID) {
			MemberID = memberID;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getLevel() {
			return Level;
		}

		public void setLevel(String level) {
			Level = level;
		}

		public String getSpecialty() {
			return Specialty;
		}

		public void setSpecialty(String specialty) {
			Specialty = specialty;
		}

		public int getStarCount() {
			return StarCount;
		}

		public void setStarCount(int starCount) {
			StarCount = starCount;
		}

		public String getInstroduction() {
			return Instroduction;
		}

		public void setInstroduction(String instroduction) {
			Instroduction = instroduction;
		}

		public String getPhotoPath() {
			return PhotoPath;
		}

		public void setPhotoPath(String photoPath) {
			PhotoPath = photoPath;
		}

		public List<LstMemberTeaFairyTime> getLstMemberTeaFairyTime() {
			return lstMemberTeaFairyTime;
		}

		public void setLstMemberTeaFairyTime(
				List<LstMemberTeaFairyTime> lstMemberTeaFairyTime) {
			this.lstMemberTeaFairyTime = lstMemberTeaFairyTime;
		}

		public List<LstViewMemberService> getLstViewMemberService() {
			return lstViewMemberService;
		}

		public void setLstViewMemberService(
				List<LstViewMemberService> lstViewMemberService) {
			this.lstViewMemberService = lstViewMemberService;
		}

		public List<LstMemberPackageService> getLstMemberPackageService() {
			return lstMemberPackageService;
		}

		public void setLstMemberPackageService(
				List<LstMemberPackageService> lstMemberPackageService) {
			this.lstMemberPackageService = lstMemberPackageService;
		}

		public List<LstMemberPackageServiceInfo> getLstMemberPackageServiceInfo() {
			return lstMemberPackageServiceInfo;
		}

		public void setLstMemberPackageServiceInfo(
				List<LstMemberPackageServiceInfo> lstMemberPackageServiceInfo) {
			this.lstMemberPackageServiceInfo = lstMemberPackageServiceInfo;
		}
	}

	/**
	 * One availability point: a Percent value for a Date string. This class does not fix the scale
	 * of Percent.
	 */
	public static class LstMemberTeaFairyTime implements Serializable {
		private static final long serialVersionUID = 1L;

		public double Percent;
		public String Date;
	}

	/**
	 * One single-service offer with its image, unit and unit price.
	 */
	public static class LstViewMemberService implements Serializable {
		private static final long serialVersionUID = 1L;

		public int ID;
		// member_id
		public int MemberID;
		// 名称
		public String Name;
		// 规格
		public String Specification;
		// 图片id
		public int ImageID;
		// 单位
		public String Unit;
		// 图片路径
		public String ImagePath;
		// 单价
		public double Price;
		// 描述
		public String Instroduction;
		public String BusinessDate;
	}

	/**
	 * A package service entry that records stock in InventoryQuantity, along with image, price,
	 * unit and specification.
	 */
	public static class LstMemberPackageServiceInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		// 名称
		public String Name;
		// 图片id
		public int ImageID;
		// 图片路径
		public String ImagePath;
		// 单价
		public double Price;
		// 描述
		public String Instroduction;
		// 库存
		public int InventoryQuantity;
		public int MemberID;
		// 规格
		public String Specification;
		public int ID;
		public String BusinessDate;
		public String Unit;

	}
	/**
	 * Has the same fields as LstMemberPackageServiceInfo in a different order, and serves as the
	 * element type of lstMemberPackageService.
	 */
	public static class LstMemberPackageService implements Serializable {
		private static final long serialVersionUID = 1L;
	
		public int ID;
		public String Name;
		public String Specification;
		public int ImageID;
		public String ImagePath;
		// 单位
		public String Unit;
		public double Price;
		public String Instroduction;
		public int InventoryQuantity;
		public int MemberID;
		public String BusinessDate;
	
	}

	

	

}
