/*
 * Describes a community listing reply: a success flag plus a DATA wrapper holding a list of
 * entries. Each entry has a BBSName, a MemberTeaFairyCount, a MemberHouseCount, a distance and a
 * list of member photos with a name and a path. Every field is private and reached only through
 * its getter and setter, which read or write it with no checks or copies. A list passed to a
 * setter is therefore the same object that the getter later returns.
 */
package com.evrovan.teaxianzi.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区列表
 */
public class CommunityList {
	private boolean success;
	private DATA data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public DATA getData() {
		return data;
	}

	public void setData(DATA data) {
		this.data = data;
	}

	public static class DATA {
		/**
		 * Null until setLstMemberServiceTeaFiaryInfo is called, and the getter then returns null
		 * rather than an empty list, so callers must check before iterating.
		 */
		private ArrayList<LstMemberServiceTeaFiaryInfo> lstMemberServiceTeaFiaryInfo;

		public ArrayList<LstMemberServiceTeaFiaryInfo> getLstMemberServiceTeaFiaryInfo() {
			return lstMemberServiceTeaFiaryInfo;
		}

		public void setLstMemberServiceTeaFiaryInfo(
				ArrayList<LstMemberServiceTeaFiaryInfo> lstMemberServiceTeaFiaryInfo) {
			this.lstMemberServiceTeaFiaryInfo = lstMemberServiceTeaFiaryInfo;
		}
	}

	/**
	 * Serializable with a fixed serialVersionUID, so photo entries can be written out along with
	 * the entries that hold them.
	 */
	public static class lstMemberPhotoInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String Name;
		private String PhotoPath;

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getPhotoPath() {
			return PhotoPath;
		}

		public void setPhotoPath(String photoPath) {
			PhotoPath = photoPath;
		}
	}

	/**
	 * Its photo list is an ArrayList, which is Serializable, so serializing an entry also writes
	 * its lstMemberPhotoInfo elements.
	 */
	public static class LstMemberServiceTeaFiaryInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		private String BBSName;
		private int MemberTeaFairyCount;
		private int MemberHouseCount;
		/**
		 * Stored exactly as set; this class fixes no unit or range for it.
		 */
		private double Distance;
		private ArrayList<lstMemberPhotoInfo> lstMemberPhotoInfo;

		public ArrayList<lstMemberPhotoInfo> getLstMemberPhotoInfo() {
			return lstMemberPhotoInfo;
		}

		public void setLstMemberPhotoInfo(
				ArrayList<lstMemberPhotoInfo> lstMemberPhotoInfo) {
			this.lstMemberPhotoInfo = lstMemberPhotoInfo;
		}

		public String getBBSName() {
			return BBSName;
		}

		public void setBBSName(String bBSName) {
			BBSName = bBSName;
		}

		public double getDistance() {
			return Distance;
		}

		public void setDistance(double distance) {
			Distance = distance;
		}

		public int getMemberTeaFairyCount() {
			return MemberTeaFairyCount;
		}

		public void setMemberTeaFairyCount(int memberTeaFairyCount) {
			MemberTeaFairyCount = memberTeaFairyCount;
		}

		public int getMemberHouseCount() {
			return MemberHouseCount;
		}

		public void setMemberHouseCount(int memberHouseCount) {
			MemberHouseCount = memberHouseCount;
		}
	}
}
