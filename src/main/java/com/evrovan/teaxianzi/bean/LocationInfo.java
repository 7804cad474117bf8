package com.evrovan.teaxianzi.bean;

/**
 * Latitude comes before longitude here, while DbUser declares lng first, so map them by name.
 */
public class LocationInfo {

	/**纬度*/
	public double lat;
	/**经度*/
	public double lng;
	/**地址索引*/
	public int id;
	/**地址*/
	public String addre;

}
