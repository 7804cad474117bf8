/*
 * Describes a nearby tea fairy lookup: an error message and a list of TeaFairyInfo entries. Each
 * entry has an id, name, address, level, specialty, star count, introduction, photo path, price
 * and a list of member images with an id and a path. Every field is private, and each getter or
 * setter reads or writes it directly with no checks or copies, so a list passed to a setter is the
 * same object later returned. Both entry types are Serializable with a fixed serialVersionUID.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取附近的茶艺师
 */
public class NearTeaFairyList {
	private String error_message;
	/**
	 * Null until setData is called, so callers must check for null before iterating.
	 */
	private ArrayList<TeaFairyInfo> data;

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public ArrayList<TeaFairyInfo> getData() {
		return data;
	}

	public void setData(ArrayList<TeaFairyInfo> data) {
		this.data = data;
	}

	public static class TeaFairyInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private int MemberID;// 茶艺师的id
		private String Name;// 茶艺师的名称
		private String Address;// 详细的地址
		private String Level;// 等级
		private String Specialty;// 特长
		private int StarCount;// 星级
		private String Instroduction;// 简介
		private String PhotoPath;// 照片
		private double Price;// 单价
		/**
		 * Kept as an ArrayList, which is Serializable, so serializing a TeaFairyInfo also writes
		 * its image entries.
		 */
		private ArrayList<LstMemberImageInfo> lstMemberImageInfo;

		public ArrayList<LstMemberImageInfo> getLstMemberImageInfo() {
			return lstMemberImageInfo;
		}

		public void setLstMemberImageInfo(
				ArrayList<LstMemberImageInfo> lstMemberImageInfo) {
			this.lstMemberImageInfo = lstMemberImageInfo;
		}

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

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}
	}

	/**
	 * Has its own serialVersionUID of 1L; each class's value is independent of the others.
	 */
	public static class LstMemberImageInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private int MemberImageID;
		private String MemberImagePath;

		public int getMemberImageID() {
			return MemberImageID;
		}

		public void setMemberImageID(int memberImageID) {
			MemberImageID = memberImageID;
		}

		public String getMemberImagePath() {
			return MemberImagePath;
		}

		public void setMemberImagePath(String memberImagePath) {
			MemberImagePath = memberImagePath;
		}
	}
}
