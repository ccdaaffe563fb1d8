/*
 * Holds the options for a search page: a data version, name lists for districts, categories and
 * banks, a nearby flag, and two arrays of area objects. Setting the recommended areas also
 * rebuilds the district name list from them, and that list has no setter of its own.
 */
package com.netease.youhuiquan.document;

public class SearchPageItem {
	String  dataVersion;
	
	String buDistrictList[];
	String categoryList[];
	String bankList[];
	
	boolean showNearBy;
	
	BusinessArea[] recommentBuDistricts;
	BusinessArea[] allBuDistrict;
	
	

	public BusinessArea[] getAllBuDistrict() {
		return allBuDistrict;
	}
	public String[] getBankList() {
		return bankList;
	}
	public String[] getBuDistrictList() {
		return buDistrictList;
	}
	public String[] getCategoryList() {
		return categoryList;
	}
	
	public String getDataVersion() {
		return dataVersion;
	}
	
	public BusinessArea[] getRecommentBuDistricts() {
		return recommentBuDistricts;
	}
	public boolean getShowNearBy() {
		return showNearBy;
	}
	public void setAllBuDistrict(BusinessArea[] allBuDistrict) {
		this.allBuDistrict = allBuDistrict;
	}
	public void setBankList(String[] bankList) {
		this.bankList = bankList;
	}
	
	public void setCategoryList(String[] categoryList) {
		this.categoryList = categoryList;
	}
	public void setDataVersion(String dataVersion) {
		this.dataVersion = dataVersion;
	}
	/**
	 * Copies each area's buDistrictName into a new array of the same length and order; e.g. two
	 * areas give a two-name list. A null argument stores null here but leaves the earlier name
	 * list in place.
	 */
	public void setRecommentBuDistricts(BusinessArea[] recommentBuDistricts) {
		this.recommentBuDistricts = recommentBuDistricts;
		int len;
		if(recommentBuDistricts!= null)
		{
			len = recommentBuDistricts.length;
			buDistrictList = new String[len];
			for(int i=0; i < buDistrictList.length; i++)
			{
			  buDistrictList[i] = recommentBuDistricts[i].buDistrictName;	
			}
		}
	}
	public void setShowNearBy(boolean showNearBy) {
		this.showNearBy = showNearBy;
	}
	
	
}
