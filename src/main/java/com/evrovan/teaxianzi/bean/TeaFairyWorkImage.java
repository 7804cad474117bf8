/*
 * Describes a tea fairy's work photos: an error message and a list of JobPhoto entries with work
 * id, member id, image id, creation time and image path. All fields are private and are read and
 * set through plain getters and setters that store values directly.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

/**
 * 根据ID查看所有作品
 */
public class TeaFairyWorkImage {

	private String error_message;
	/**
	 * Null until setData is called; the getter then returns null rather than an empty list.
	 */
	private List<JobPhoto> data;

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}

	public List<JobPhoto> getData() {
		return data;
	}

	public void setData(List<JobPhoto> data) {
		this.data = data;
	}

	public static class JobPhoto {
		private int ID;// --作品ID
		private int MemberID;// --用户ID
		private int ImageID;// --图片ID
		private String CreateTime;// --创建时间
		private String PhotoImagePath;// --图片路径

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public int getMemberID() {
			return MemberID;
		}

		public void setMemberID(int memberID) {
			MemberID = memberID;
		}

		public int getImageID() {
			return ImageID;
		}

		public void setImageID(int imageID) {
			ImageID = imageID;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		public String getPhotoImagePath() {
			return PhotoImagePath;
		}

		public void setPhotoImagePath(String photoImagePath) {
			PhotoImagePath = photoImagePath;
		}

	}

}
