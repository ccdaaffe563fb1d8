package com.netease.common.async_http;

public class BaseResponse {
	/**
	 * Default -1 equals ERR_NET, so an unfilled response reads as a network error, never as
	 * success.
	 */
	protected int retcode = -1;
	
	public static final int ERR_NET = -1;
	public static final int ERR_USER_CANCEL = -2;	
	public static final int ERR_JSON_PARSE = -3;
	public static final int ERR_GEO_PARSE = -4;
	public static final int ERR_SERVER = -5;
	
	protected long size = 0;
	/**
	 * @return the retcode
	 */
	public int getRetCode() {
		return retcode;
	}
	/**
	 * @param retcode the retcode to set
	 */
	public void setRetCode(int retcode) {
		this.retcode = retcode;
	}
	/**
	 * @return the retdesc
	 */
	public String getRetDesc() {
		return retdesc;
	}
	/**
	 * @param retdesc the retdesc to set
	 */
	public void setRetDesc(String retdesc) {
		this.retdesc = retdesc;
	}
	
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	protected String retdesc = "";
	
	private Exception exception;

	public void setException(Exception ex) {
		this.exception = ex;
	}
	
	public Exception getException() {
		return exception;
	}
	
	/**
	 * @param retcode the retcode to set
	 */
	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}
	/**
	 * @param retdesc the retdesc to set
	 */
	public void setRetdesc(String retdesc) {
		this.retdesc = retdesc;
	}
	/**
	 * @return the retcode
	 */
	public int getRetcode() {
		return retcode;
	}
	/**
	 * @return the retdesc
	 */
	public String getRetdesc() {
		return retdesc;
	}
	/**
	 * Success is any code from 200 through 299 inclusive: 200 and 299 pass, while 300 and every
	 * negative error code fail.
	 */
	public boolean isSuccess() {
		return this.retcode >= 200 && this.retcode <= 299;
	}

}
