/*
 * Holds one city of the area data as a three-level tree: the city lists its districts, and each
 * district lists its streets as plain name strings.
 */
package com.evrovan.teaxianzi.bean;

import java.util.List;

/**
 * 城市（area.js）：城市 → 区域 → 街道
 */
public class City {
	/** 城市名 */
	private String name;
	/** 区域 */
	private List<District> sub;

	public String getName() {
		return name;
	}

	public List<District> getSub() {
		return sub;
	}

	public static class District {
		/** 区域名 */
		private String name;
		/** 街道名 */
		private List<String> sub;

		public String getName() {
			return name;
		}

		public List<String> getSub() {
			return sub;
		}
	}
}
