/*
 * Holds a code fixed at construction, plus a status that starts at -1 and a finished flag that
 * starts false. Both status and finished can be changed later through setters.
 */
package com.netease.common.weibo.response;

import com.netease.common.async_http.BaseResponse;

public class StatusResponse extends BaseResponse{
	public int status;
	private int code;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setFinished(boolean finished) {
		this.finished = finished;
	}
	private boolean finished;
	public StatusResponse(int code){
		this.code = code;
		status = -1;
		finished = false;
	}
}
