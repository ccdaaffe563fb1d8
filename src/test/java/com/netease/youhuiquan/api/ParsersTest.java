/*
 * Feeds reply bodies straight to the parsers as UTF-8 byte streams, with no request or server, and
 * checks the response objects they return. The helper parse swaps single quotes for double so the
 * JSON literals stay readable; the XML poll bodies use no single quotes that matter to it. The
 * tests cover the JSON list parsers, including how a null shop in a nearby reply is handled, the
 * XML notice parser in pretty-printed and compact form, and the geocode parser that picks a city
 * and its code out of an address.
 */
package com.netease.youhuiquan.api;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.PullMsg;
import com.netease.youhuiquan.document.ShopListItem;
import com.netease.youhuiquan.responses.BrandShopListResponse;
import com.netease.youhuiquan.responses.CouponListResponse;
import com.netease.youhuiquan.responses.GeoCodeResponse;
import com.netease.youhuiquan.responses.NearByResponse;
import com.netease.youhuiquan.responses.PollResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The parsers the requesters hand a reply body to, fed the body directly. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /**
     * Every test goes through this helper, so each parser sees bytes exactly as they would arrive
     * from a stream.
     */
    static BaseResponse parse(AbstractParser parser, String body) throws Exception {
        return parser.parse(new ByteArrayInputStream(body.replace('\'', '"').getBytes("UTF-8")));
    }

    @Test
    public void jsonParsersReadListReplies() throws Exception {
        CouponListResponse coupons = (CouponListResponse) parse(new CouponListParser(),
                "{'retcode':200,'list':[{'couponId':'c1','couponName':'九折','couponPrice':9.5,'brandType':1}]}");
        assertTrue(coupons.isSuccess());
        assertEquals("九折", coupons.getList()[0].getCouponName());

        BrandShopListResponse shops = (BrandShopListResponse) parse(new BrandShopListParser(),
                "{'retcode':200,'pageNo':2,'totalPage':3,'list':[{'shopId':'s1','shopLongLati':'121.5,31.2'}]}");
        assertEquals(2, shops.getPageNo());
        assertEquals(3, shops.getTotalPage());
        // ShopListItem splits shopLongLati "121.5,31.2" at the comma and takes the second part,
        // 31.2, as latitude.
        assertEquals(31.2, new ShopListItem(shops.getList()[0]).getLati(), 0);

        // a brand hit comes with "shop":null, which the parser turns into an empty shop
        NearByResponse nearBy = (NearByResponse) parse(new NearByParser(), "{'retcode':200,'list':["
                + "{'infoType':0,'shop':{'shopId':'s1','distance':120}},"
                + "{'infoType':1,'shop':null,'brand':{'brandId':'b1','brandNameCn':'牌'}}]}");
        assertEquals(120, new ShopListItem(nearBy.getList()[0]).getDistance());
        ShopListItem brand = new ShopListItem(nearBy.getList()[1]);
        // For a brand hit, the brand's id ends up as the shop id and the brand type reads 1.
        assertEquals("b1", brand.getShopId());
        assertEquals(1, brand.getBrandType());

        // A non-JSON body gives a response carrying ERR_JSON_PARSE rather than an exception.
        assertEquals(BaseResponse.ERR_JSON_PARSE, parse(new CouponListParser(), "<html>").getRetCode());
    }

    /**
     * Two notices, the second with an empty noticeId and no message or url.
     */
    static final String POLL = "<?xml version='1.0' encoding='utf-8'?>\n<response>\n  <result>1</result>\n"
            + "  <resultDesc>ok</resultDesc>\n  <nextPollTime>600</nextPollTime>\n  <notices>\n"
            + "    <notice>\n      <noticeId>12</noticeId>\n      <title>新券</title>\n"
            + "      <message>九折</message>\n      <url>http://u/12</url>\n    </notice>\n"
            + "    <notice>\n      <noticeId></noticeId>\n      <title>无号</title>\n    </notice>\n"
            + "  </notices>\n</response>\n";

    @Test
    public void pollParserReadsPrettyPrintedAndCompactXml() throws Exception {
        // The second body strips whitespace between tags, so the parser is checked not to depend
        // on the text nodes of the pretty-printed layout.
        for (String body : new String[] {POLL, POLL.replaceAll(">\\s+<", "><")}) {
            PollResponse poll = (PollResponse) parse(new PollNoticeParser(), body);
            assertTrue(poll.isSuccess());
            assertEquals(600, poll.nextPollTime);
            assertEquals(1, poll.pullMsgs.size()); // a notice without an id is dropped
            PullMsg msg = (PullMsg) poll.pullMsgs.get(0);
            assertEquals("12", msg.getId());
            assertEquals("新券", msg.getTitle());
            assertEquals("九折", msg.getMessage());
            assertEquals("http://u/12", msg.getUrl());
        }
        // A result of 0 gives a response that is not successful.
        assertFalse(parse(new PollNoticeParser(), "<r><result>0</result></r>").isSuccess());
        // A result that is not a number gives null instead of a response.
        assertNull(parse(new PollNoticeParser(), "<r><result>x</result></r>"));
    }

    @Test
    public void geoCodeParserNamesTheCityOfTheAddress() throws Exception {
        GeoCodeResponse geo = (GeoCodeResponse) parse(new GeoCodeParser(),
                "{'results':[{'formatted_address':' 中国上海市徐汇区，邮编: 200030 '}]}");
        assertTrue(geo.isSuccess());
        // From the padded address the parser takes the city "上海市" and the code "021", and keeps
        // the whole address with its outer spaces trimmed.
        assertEquals("上海市", geo.address);
        assertEquals("021", geo.cityCode);
        assertEquals("中国上海市徐汇区，邮编: 200030", geo.fullAddress);

        GeoCodeResponse elsewhere = (GeoCodeResponse) parse(new GeoCodeParser(),
                "{'results':[{'formatted_address':'中国拉萨市'}]}");
        // For this address the parser reports failure yet still keeps the full address.
        assertFalse(elsewhere.isSuccess());
        assertEquals("中国拉萨市", elsewhere.fullAddress);
        // An empty results array and an empty body both yield ERR_GEO_PARSE.
        assertEquals(BaseResponse.ERR_GEO_PARSE, parse(new GeoCodeParser(), "{'results':[]}").getRetCode());
        assertEquals(BaseResponse.ERR_GEO_PARSE, parse(new GeoCodeParser(), "").getRetCode());
    }
}
