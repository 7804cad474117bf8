package com.evrovan.teaxianzi.bean;

/**
 * 上传图片
 * 
 */
public class UpPictures {

	public boolean success;
	public UppictureInfo data;

	public static class UppictureInfo {
		public int ID;
		public String FilePath;
		public String FileName;
		public String CreateTime;
	}

}
