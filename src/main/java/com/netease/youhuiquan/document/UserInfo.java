/*
 * Holds the user's profile and session and persists them through the app's preferences store. save
 * writes the whole object, and load copies a stored copy into this one field by field. logout
 * clears the login flag and session before saving. Setting a city looks up its code in CityCode
 * and only accepts cities that have one.
 */
package com.netease.youhuiquan.document;

import com.netease.youhuiquan.context.AppState;

public class UserInfo {

	private boolean     loginStatus = false;
	private String      nickName = "";
	private String      phoneNum;
	private String      address;
	private String      postName;
	private String      emailAdd = "";
	private String      userName = "";
	private String      cityCode;
    
	private String      session = "";
	private String      city = "";
	private int         nickStatus = 0;
	private boolean     cityAuto = true;
	private String      passWord = "";
	private String      postCode;

	//only store
	public void save() {
		AppState.getInstance().getPrefsStore().saveUserInfo(this);
	}
	//read in
	public void load() {
		// Returns with no change when the app state or its store is not ready, or when nothing has
		// been stored, so the field and constructor defaults remain.
		if (AppState.getInstance() == null || AppState.getInstance().getPrefsStore() == null) {
			return;
		}
		UserInfo user = AppState.getInstance().getPrefsStore().loadUserInfo();
		if (user == null) {
			return;
		}
		// setCity runs first and forces cityAuto to false for a known city; setCityAuto then
		// restores the stored flag, so swapping these lines would lose a stored true; cityCode is
		// not copied but recomputed here.
		setCity(user.getCity());
		setUserName(user.getUserName());
		setSession(user.getSession());
		setPassWord(user.getPassWord());
		setLoginStatus(user.getLoginStatus());
		setCityAuto(user.getCityAuto());
		setPhoneNum(user.getPhoneNum());
		setPostName(user.getPostName());
		setPostCode(user.getPostCode());
		setAddress(user.getAddress());
		setNickName(user.getNickName());
		setNickStatus(user.getNickStatus());
	}
	
	public void logout() {
		// Only the login flag and session are cleared; user name, password and the other profile
		// fields are kept and written back by save.
		loginStatus = false;
		session = "";
		save();
	}
	
	
	public String getAddress() {
    	return address;
    }
	public String getCity() {
    	return city;
    }

	public boolean getCityAuto() {
    	return cityAuto;
    }
	public String getCityCode() {
		return cityCode;
	}
	public String getEmailAdd() {
    	return emailAdd;
    }
	
	public boolean getLoginStatus() {
    	return loginStatus;
    }
	public String getNickName() {
    	return nickName;
    }
	
	public int getNickStatus() {
    	return nickStatus;
    }

	public String getPassWord() {
    	return passWord;
    }
	public String getPhoneNum() {
    	return phoneNum;
    }
	public String getPostCode() {
    	return postCode;
    }
	public String getPostName() {
    	return postName;
    }
	
	public String getSession() {
    	return session;
    }
    
	
	public String getUserName() {
    	return userName;
    }
	
	public void setAddress(String address) {
    	this.address = address;
    }
	
	public void setCity(String city) {
		// cityCode is replaced even when the lookup fails, so an unknown city leaves city
		// unchanged but sets cityCode to null; a known city is stored and marked as chosen by
		// hand.
		cityCode = CityCode.getCode(city);
		if (cityCode != null) {
			this.city = city;
			this.cityAuto = false;
		}
    }
	public void setCityAuto(boolean cityAuto) {
    	this.cityAuto = cityAuto;
    }
	
	public void setEmailAdd(String emailAdd) {
    	this.emailAdd = emailAdd;
    }
	public void setLoginStatus(boolean loginStatus) {
    	this.loginStatus = loginStatus;
    }
	public void setNickName(String nickName) {
    	this.nickName = nickName;
    }
	public void setNickStatus(int nickStatus) {
    	this.nickStatus = nickStatus;
    }
	public void setPassWord(String passWord) {
    	this.passWord = passWord;
    }
	public void setPhoneNum(String phoneNum) {
    	this.phoneNum = phoneNum;
    }
	public void setPostCode(String postCode) {
    	this.postCode = postCode;
    }
	public void setPostName(String postName) {
    	this.postName = postName;
    }
	
	public void setSession(String session) {
    	this.session = session;
    }
    public void setUserName(String userName) {
    	this.userName = userName;
    }
    
    public UserInfo() {
    	// Starts cityCode as an empty string rather than null, so getCityCode returns non-null
    	// before any city is set.
    	this.city = "";
    	this.cityCode = "";
    }

}
