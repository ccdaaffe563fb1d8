/*
 * Reads the poll-notice reply as an XML stream rather than JSON. parse wraps the bytes in a UTF-8
 * reader and drives parseXml, which walks pull-parser events and routes them to onNoticeStart,
 * onElementText and onNoticeEnd. These callbacks share three fields: the response being filled,
 * the notice under construction, and the tag whose text is expected next. A notice collects
 * noticeId, message, createTime, title and url text, and it is kept only if it ends with a
 * non-empty id. Any exception during reading or parsing yields null.
 */
package com.netease.youhuiquan.api;

import android.util.Xml;

import com.netease.common.Log.Logger;
import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.document.PullMsg;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.responses.PollResponse;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

class PollNoticeParser extends BaseParser {
	
	@Override
	protected AbstractParser createParser() {
	    return new PollNoticeParser();
	}
	
	@Override
	protected BaseResponse parser(String json) {
		return JsonMapper.getInstance().fromJson(json, BaseResponse.class);
	}
	
	/**
	 * This is per-parse state, and parseXml replaces it with a new PollResponse at the start of
	 * each parse.
	 */
	PollResponse pollResponse = null;
	private PullMsg currentNotice;
	/**
	 * Holds the name of the element that the next TEXT event belongs to. It is null between a
	 * closing tag and the next opening tag.
	 */
	String currentTag = null;
	@Override
	public BaseResponse parse(InputStream inputStream) {
        try {
            // When YouhuiConfig.level is at least android.util.Log.DEBUG, the whole body is first
            // read into memory and logged as UTF-8 text.
            if (YouhuiConfig.level >= android.util.Log.DEBUG) {
                byte[] json = StringUtils.readStream(inputStream);
                if (json != null) {
                    Logger.debug("pull msg", "from server : " + new String(json, 0, json.length, "utf-8"));
                }
                // The read above consumed the stream, so the buffered bytes are wrapped in a new
                // stream for the XML parser.
                inputStream = new ByteArrayInputStream(json);
            }

        	InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
    		XmlPullParser parser = Xml.newPullParser();
    		parser.setInput(inputStreamReader);
    		pollResponse = parseXml(parser);
	    } catch (Exception e) {
	        Logger.error("poll msg", "failed to parser XML: " + e.getMessage(), e);
	        return null;
	    }
	    
	    return pollResponse;
	}

	private PollResponse parseXml(XmlPullParser parser)  {
        // Each parse starts from an empty response. A failure on any event abandons the partial
        // result and returns null.
        this.pollResponse = new PollResponse();
		boolean parsing = true;
        while (parsing) {
            try {
                switch (parser.next()) {
                    case XmlPullParser.END_DOCUMENT:
                        parsing = false;
                        break;
                    case XmlPullParser.START_TAG:
                        // The tag name is set before the callback so that onNoticeStart and
                        // onNoticeEnd can test it. On END_TAG it is cleared right after the
                        // callback.
                        currentTag = parser.getName();
                        onNoticeStart(parser);
                        break;
                    case XmlPullParser.END_TAG:
                    	currentTag = parser.getName();
                        onNoticeEnd(parser);
                        // text after a closing tag belongs to no field
                        currentTag = null;
                        break;
                    case XmlPullParser.TEXT:
                        onElementText(parser);
                        break;
                }
            } catch (Exception e) {
                Logger.error("pull msg", "failed to parser XML: " + e.getMessage(), e);
                return null;
            }
        }
        return pollResponse;
	}

	protected void onNoticeStart(XmlPullParser parser) {
		if("notice".equals(currentTag)) {
			currentNotice = new PullMsg();
		}
	}

	protected void onNoticeEnd(XmlPullParser parser) {
		if("notice".equals(currentTag)) {
			// A notice with a missing or empty id is dropped. For example,
			// <notice><title>x</title></notice> adds nothing to pullMsgs.
			if(currentNotice!=null && ! StringUtils.isEmpty(currentNotice.getId())) {
				this.pollResponse.pullMsgs.add(currentNotice);
			}
		}
		
	}

	protected void onElementText(XmlPullParser parser) {
		String text = parser.getText().trim();
		// Empty result text leaves retCode untouched. Non-numeric text throws
		// NumberFormatException, which parseXml turns into a null result.
		if ("result".equals(currentTag)) {
			if(! StringUtils.isEmpty(text)) {
				this.pollResponse.setRetCode(Integer.parseInt(text));				
			}
		}else if ("resultDesc".equals(currentTag)) {
			// Unlike the other fields, the description keeps its surrounding whitespace, because
			// it reads parser.getText() rather than the trimmed copy.
			this.pollResponse.setRetDesc(parser.getText());
		}

		// These fields write into currentNotice, so they need a notice element to have opened
		// earlier. A field tag seen before any notice throws, and parseXml then returns null. Each
		// notice start creates a fresh PullMsg, so a later notice does not overwrite an earlier
		// one.
		if ("noticeId".equals(currentTag)) {
			currentNotice.setId(text);
		}else if ("message".equals(currentTag)) {
			currentNotice.setMessage(text);
		}else if ("createTime".equals(currentTag)) {
			currentNotice.setCreateTime(text);
		}else if ("title".equals(currentTag)) {
			currentNotice.setTitle(text);
		}else if("url".equals(currentTag)) {
			currentNotice.setUrl(text);
		} else if ("nextPollTime".equals(currentTag)) {
            // A nextPollTime that is not an integer is skipped, leaving the previous value in the
            // response.
            try {
                pollResponse.nextPollTime = Integer.valueOf(text);
            } catch (Exception e) {
                // ignore
            }
        }

	}
}
