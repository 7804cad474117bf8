/*
 * Holds the result of an image upload: a success flag, error text and the saved file's record, all
 * read through getters.
 */
package com.evrovan.teaxianzi.bean;

/**
 * 上传图片
 * 
 */
public class UpPictures {

	public boolean success;
	public String error_message;
	public UppictureInfo data;

	public boolean isSuccess() {
		return success;
	}

	public String getError_message() {
		return error_message;
	}

	public UppictureInfo getData() {
		return data;
	}

	public static class UppictureInfo {
		public int ID;
		public String FilePath;
		public String FileName;
		public String CreateTime;

		public int getID() {
			return ID;
		}
	}

}
