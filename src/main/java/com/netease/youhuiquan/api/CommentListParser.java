/*
 * Maps a JSON reply onto CommentListResponse through the shared JsonMapper. parser delegates to
 * parseCommentList, which is protected, so a subclass can override the mapping.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.youhuiquan.responses.CommentListResponse;

class CommentListParser extends BaseParser {

	@Override
	protected AbstractParser createParser() {
		return new CommentListParser();
	}
	@Override
	protected BaseResponse parser(String response) {
		return parseCommentList(response);
	}
	
	protected CommentListResponse parseCommentList(String text) {
		return JsonMapper.getInstance()
				.fromJson(text, CommentListResponse.class);
	}
}
