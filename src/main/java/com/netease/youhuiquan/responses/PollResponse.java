/*
 * Poll result holding an untyped list of pulled messages and the next poll time.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;

import java.util.ArrayList;

public class PollResponse extends BaseResponse{

	public ArrayList pullMsgs = new ArrayList();
	public int nextPollTime;

	/**
	 * Reports success only when the inherited retcode equals 1.
	 */
	@Override
	public boolean isSuccess() {
		return retcode == 1;
	}
}
