package com.netease.youhuiquan.document;

import java.util.Vector;

/**
 * The cities the app serves: name, pinyin and the code sent as cityId. The table is in pinyin
 * order, the order of the city list.
 */
public class CityCode {

	private static final String[][] CITIES = {
			{ "北京市", "beijing", "010" },
			{ "长沙市", "changsha", "0731" },
			{ "成都市", "chengdu", "028" },
			{ "重庆市", "chongqing", "023" },
			{ "大连市", "dalian", "0411" },
			{ "广州市", "guangzhou", "020" },
			{ "哈尔滨市", "haerbin", "0451" },
			{ "杭州市", "hangzhou", "0571" },
			{ "济南市", "jinan", "0531" },
			{ "南京市", "nanjing", "025" },
			{ "青岛市", "qingdao", "0532" },
			{ "上海市", "shanghai", "021" },
			{ "沈阳市", "shenyang", "024" },
			{ "深圳市", "shenzhen", "0755" },
			{ "苏州市", "suzhou", "0512" },
			{ "天津市", "tianjin", "022" },
			{ "武汉市", "wuhan", "027" },
			{ "厦门市", "xiamen", "0592" },
			{ "西安市", "xian", "029" },
			{ "郑州市", "zhengzhou", "0371" } };

	private static final String[] HOT_CITIES = { "北京市", "上海市", "广州市", "深圳市" };

	/**
	 * The code of a city, or null for a city not in the table.
	 */
	public static String getCode(String cityName) {
		for (String[] city : CITIES) {
			if (city[0].equals(cityName)) {
				return city[2];
			}
		}
		return null;
	}

	/**
	 * The first city named in an address, as {name, code}; null when none is.
	 */
	public static String[] checkCity(String fullAddress) {
		for (String[] city : CITIES) {
			if (fullAddress.contains(city[0].substring(0, city[0].length() - 1))) {
				return new String[] { city[0], city[2] };
			}
		}
		return null;
	}

	/**
	 * The pinyin of a city name in capitals, as the city search and letter bar compare it, or ""
	 * for a city not in the table.
	 */
	public static String getPY(String cityName) {
		for (String[] city : CITIES) {
			if (city[0].equals(cityName)) {
				return city[1].toUpperCase();
			}
		}
		return "";
	}

	public static Vector getCityList() {
		Vector list = new Vector();
		for (String[] city : CITIES) {
			list.add(city[0]);
		}
		return list;
	}

	public static Vector getHotCityList() {
		Vector list = new Vector();
		for (String city : HOT_CITIES) {
			list.add(city);
		}
		return list;
	}
}
