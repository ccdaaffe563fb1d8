/*
 * Stand-in for the app's own server (RequestParams.baseUrl: the JSON endpoints under /m/, login
 * over https, the activity page; RequestParams.apiHost: the XML notice poll) and for Google's
 * reverse geocoder. It can't be had, so this small replacement does the work on its own data,
 * data.json beside this file, with placeholder images in img/. The JVM hosts file stubs/hosts
 * maps the host names the app uses to 127.0.0.1, where this listens on ports 80 and 443.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CouponServer implements HttpHandler {

    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    static final String ACTIVITY_ID = "Malayouhuo201202";
    static final String SESSION_COOKIE = "sid";
    static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    static final int OK = 200, BAD_REQUEST = 400, NOT_FOUND = 404, USER_MISSING = 420, REFUSED = 430,
            WRONG_PASSWORD = 460, NOT_LOGGED_IN = 464, PHONE_NOT_VERIFIED = 811;
    static final int PAGE_SIZE = 10;
    /** Radius in metres of the "discount shops near you" count, which the app sends no radius for. */
    static final int NEARBY_COUNT_RADIUS = 1000;

    static final String LISTENING = "server.CouponServer.listening";

    private static CouponServer running;

    final ObjectMapper mapper = new ObjectMapper();
    final SecureRandom random = new SecureRandom();
    final File dir;
    final JsonNode data;

    final Map<String, String> sessions = new HashMap<String, String>();
    final Map<String, String> checkCodes = new HashMap<String, String>();
    /** Verified phone number to the user that was logged in when it was verified ("" for none). */
    final Map<String, String> phoneOwners = new HashMap<String, String>();
    final Map<String, List<JsonNode>> phonePrizes = new HashMap<String, List<JsonNode>>();
    final Map<String, List<String>> bigPrizeCodes = new HashMap<String, List<String>>();
    final Map<String, String> signInDays = new HashMap<String, String>();
    final Map<String, Set<String>> favourites = new HashMap<String, Set<String>>();
    final Map<String, JsonNode> pushSettings = new HashMap<String, JsonNode>();
    final Map<String, List<JsonNode>> posted = new HashMap<String, List<JsonNode>>();

    HttpServer http;
    HttpsServer https;

    /**
     * Starts the server on the data in stubs/server, and returns it. Robolectric loads this class once
     * per sandbox: each sandbox keeps its own server and its data, and the JVM-wide system property
     * LISTENING holds the one on the ports, which this hands over to the caller's sandbox.
     */
    public static synchronized CouponServer start() throws Exception {
        if (running == null) {
            running = new CouponServer(new File("stubs/server"));
        }
        HttpServer[] listening = (HttpServer[]) System.getProperties().get(LISTENING);
        if (listening == null || listening[0] != running.http) {
            for (int i = 0; listening != null && i < listening.length; i++) {
                listening[i].stop(0);
            }
            running.listen(InetAddress.getByName("127.0.0.1"));
            System.getProperties().put(LISTENING, new HttpServer[] {running.http, running.https});
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("coupon server on 127.0.0.1:" + HTTP_PORT + " and :" + HTTPS_PORT);
    }

    CouponServer(File dir) throws IOException {
        this.dir = dir;
        mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        data = mapper.readTree(new File(dir, "data.json"));
    }

    void listen(InetAddress address) throws Exception {
        HttpServer[] servers = listen(dir, address, this);
        http = servers[0];
        https = (HttpsServer) servers[1];
    }

    /** Serves handler on the address's ports 80 and 443, https with the key of server.p12 in dir. */
    static HttpServer[] listen(File dir, InetAddress address, HttpHandler handler) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(dir, "server.p12"));
        try {
            keys.load(in, KEYSTORE_PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress(address, HTTP_PORT), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", handler);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return new HttpServer[] {http, https};
    }

    /** The check code last issued for a phone number, as the SMS the server sends would carry it. */
    public synchronized String checkCode(String phoneNum) {
        return checkCodes.get(phoneNum);
    }

    /**
     * What the app posted that no call of the app reads back, by kind: correction, feedback,
     * publish, sms, mail, push, statistics, share, exchange.
     */
    public synchronized List<JsonNode> posted(String kind) {
        List<JsonNode> list = posted.get(kind);
        return list == null ? new ArrayList<JsonNode>() : new ArrayList<JsonNode>(list);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json; charset=UTF-8";
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            if (path.startsWith("/img/")) {
                File image = new File(new File(dir, "img"), path.substring(5));
                if (path.indexOf("..") < 0 && image.isFile()) {
                    body = Files.readAllBytes(image.toPath());
                    type = "image/png";
                } else {
                    body = new byte[0];
                    status = 404;
                }
            } else if (path.equals("/service/pollNotice.do")) {
                body = pollNotice(p).getBytes("UTF-8");
                type = "text/xml; charset=UTF-8";
            } else if (path.equals("/maps/api/geocode/json")) {
                body = mapper.writeValueAsBytes(geocode(p.get("latlng")));
            } else if (path.equals("/m/activity/getActivityList.html")) {
                body = activityPage().getBytes("UTF-8");
                type = "text/html; charset=UTF-8";
            } else if (path.startsWith("/m/")) {
                body = mapper.writeValueAsBytes(api(path.substring(3), p, ex));
            } else {
                body = new byte[0];
                status = 404;
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = String.valueOf(e).getBytes("UTF-8");
            status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Query string and url-encoded form body together. */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        for (String text : new String[] {ex.getRequestURI().getRawQuery(), body.toString("UTF-8")}) {
            if (text == null) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return p;
    }

    synchronized JsonNode api(String name, Map<String, String> p, HttpExchange ex) throws Exception {
        String user = null;
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE) && sessions.containsKey(pair[1])) {
                    user = sessions.get(pair[1]);
                }
            }
        }
        if (name.startsWith("login/") && user == null) {
            return reply(NOT_LOGGED_IN, "请先登录");
        }
        String cityId = p.get("cityId");
        if ("clientinfo/query.html".equals(name)) {
            ObjectNode r = reply(OK, "");
            ObjectNode version = r.putObject("object");
            version.putAll((ObjectNode) data.get("clientVersion"));
            version.put("serverSysTime", String.valueOf(System.currentTimeMillis()));
            return r;
        } else if ("account/login.html".equals(name) && ex instanceof HttpsExchange) {
            return login(p, ex);
        } else if ("login/activity/task/sign_in.html".equals(name)) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(signInDays.get(user))) {
                return reply(REFUSED, "今天已经签到过了");
            }
            signInDays.put(user, today);
            int point = data.get("signInPoint").getIntValue();
            addPoint(user, point);
            return reply(OK, "签到成功，获得" + point + "积分");
        } else if ("recommendBrand/list.html".equals(name)) {
            List<JsonNode> brands = select("brands", "cityId", cityId);
            Collections.sort(brands, byInt("brandRank", 1));
            List<JsonNode> list = new ArrayList<JsonNode>();
            for (JsonNode brand : brands) {
                ObjectNode copy = copy(brand);
                copy.put("coupons", select("coupons", "brandId", text(brand, "brandId")).size());
                list.add(copy);
            }
            return page(reply(OK, ""), list, intParam(p, "pageNo", 1), intParam(p, "pageSize", 0));
        } else if ("brandShop/list.html".equals(name)) {
            List<JsonNode> shops = shops(select("shops", "shopBrandId", p.get("brandId")), cityId, null, p, Integer.MAX_VALUE);
            return page(reply(OK, ""), shops, intParam(p, "pageNo", 1), intParam(p, "pageSize", PAGE_SIZE));
        } else if ("shopCoupon/list.html".equals(name) || "brandCoupon/list.html".equals(name)) {
            return page(reply(OK, ""), coupons(p.get("shopId"), p.get("brandId"), cityId), 1, 0);
        } else if ("coupon/hot_coupon_list.html".equals(name)) {
            List<JsonNode> coupons = select("coupons", "cityId", cityId);
            Collections.sort(coupons, byInt("couponDownloadTimesClient", -1));
            return page(reply(OK, ""), coupons, intParam(p, "pageNo", 1), intParam(p, "pageNum", PAGE_SIZE));
        } else if ("coupon/favorite_list.html".equals(name)) {
            String owner = user != null ? user : p.get("userName");
            if (owner == null) {
                return reply(NOT_LOGGED_IN, "请先登录");
            }
            Set<String> followed = favourites.get(owner);
            List<JsonNode> list = new ArrayList<JsonNode>();
            for (JsonNode coupon : data.get("coupons")) {
                if (followed != null && (followed.contains(text(coupon, "couponId"))
                        || followed.contains(text(coupon, "shopId")) || followed.contains(text(coupon, "brandId")))) {
                    list.add(coupon);
                }
            }
            return page(reply(OK, ""), list, intParam(p, "pageNo", 1), intParam(p, "pageNum", 0));
        } else if ("nearBy/longlatiNearBy.html".equals(name) || "search/searchshop.html".equals(name)) {
            int radius = p.containsKey("distance") ? intParam(p, "distance", 0) : Integer.MAX_VALUE;
            List<JsonNode> list = new ArrayList<JsonNode>();
            for (JsonNode shop : shops(data.get("shops"), cityId, p.get("searchString"), p, radius)) {
                ObjectNode item = mapper.createObjectNode();
                item.put("infoType", 0);
                item.put("distance", shop.get("distance"));
                item.put("shop", shop);
                item.put("brand", find("brands", "brandId", text(shop, "shopBrandId")));
                list.add(item);
            }
            return page(reply(OK, ""), list, intParam(p, "pageNo", 1), PAGE_SIZE);
        } else if ("nearBy/longlatiNearByCount.html".equals(name)) {
            ObjectNode r = reply(OK, "");
            r.put("object", shops(data.get("shops"), cityId, null, p, NEARBY_COUNT_RADIUS).size());
            return r;
        } else if ("util/verifyLongLati.html".equals(name)) {
            double[] at = lngLat(p.get("longLati"));
            if (at == null) {
                return reply(BAD_REQUEST, "坐标错误");
            }
            // The data's coordinates are in the same frame as the device's, so none is moved.
            ObjectNode r = reply(OK, "");
            r.putObject("object").put("longLati", at[0] + "," + at[1]);
            return r;
        } else if ("weather/get_weather.html".equals(name)) {
            JsonNode weather = find("weather", "cityId", cityId);
            if (weather == null) {
                return reply(NOT_FOUND, "没有该城市的天气");
            }
            ObjectNode r = reply(OK, "");
            ObjectNode object = r.putObject("object");
            object.put("temperature", weather.get("temperature"));
            object.put("weatherImage", weather.get("weatherImage"));
            return r;
        } else if ("expressSearch/getSearchPageItems.html".equals(name)) {
            return searchPageItems(cityId);
        } else if ("userComment/comment_list.html".equals(name)) {
            String theme = p.containsKey("shopId") ? p.get("shopId") : p.get("brandId");
            List<JsonNode> list = select("comments", "commentThemeId", theme);
            Collections.sort(list, new Comparator<JsonNode>() {
                public int compare(JsonNode a, JsonNode b) {
                    return Long.valueOf(text(b, "updateTime")).compareTo(Long.valueOf(text(a, "updateTime")));
                }
            });
            ObjectNode r = page(reply(OK, ""), list, intParam(p, "pageNo", 1), intParam(p, "pageNum", PAGE_SIZE));
            r.put("totalNum", r.remove("totalCount"));
            return r;
        } else if ("login/userComment/comment_add.html".equals(name)) {
            boolean shop = p.containsKey("shopId");
            String theme = shop ? p.get("shopId") : p.get("brandId");
            if (find(shop ? "shops" : "brands", shop ? "shopId" : "brandId", theme) == null) {
                return reply(NOT_FOUND, "没有这家商户");
            }
            if (isEmpty(p.get("commentContent"))) {
                return reply(BAD_REQUEST, "请输入评论内容");
            }
            ArrayNode comments = (ArrayNode) data.get("comments");
            ObjectNode comment = comments.addObject();
            comment.put("commentId", String.valueOf(400 + comments.size()));
            comment.put("commentThemeId", theme);
            comment.put("commentThemeType", shop ? "1" : "2");
            comment.put("commentContent", p.get("commentContent"));
            comment.put("commentGrade", Float.parseFloat(p.containsKey("grade") ? p.get("grade") : "0"));
            comment.put("consumption", p.get("consumption"));
            comment.put("userName", user);
            comment.put("deviceId", p.get("deviceId"));
            comment.put("commentAgree", 0);
            comment.put("updateTime", String.valueOf(System.currentTimeMillis()));
            return reply(OK, "评论成功");
        } else if ("login/userComment/comment_agree.html".equals(name)) {
            ObjectNode comment = (ObjectNode) find("comments", "commentId", p.get("commentId"));
            if (comment == null) {
                return reply(NOT_FOUND, "没有这条评论");
            }
            comment.put("commentAgree", comment.get("commentAgree").getIntValue() + 1);
            return reply(OK, "");
        } else if ("login/correction.html".equals(name)) {
            if (find("shops", "shopId", p.get("shopId")) == null || isEmpty(p.get("msg"))) {
                return reply(BAD_REQUEST, "请填写纠错内容");
            }
            return store("correction", user, p, "提交成功");
        } else if ("feedback/add.html".equals(name)) {
            if (isEmpty(p.get("content"))) {
                return reply(BAD_REQUEST, "请填写反馈内容");
            }
            return store("feedback", user, p, "感谢您的反馈");
        } else if ("publishMobile/add.html".equals(name)) {
            if (isEmpty(p.get("telephone"))) {
                return reply(BAD_REQUEST, "请填写联系电话");
            }
            return store("publish", user, p, "提交成功");
        } else if ("util/sendCouponSms.html".equals(name)) {
            return sendCouponSms(p, user);
        } else if ("mail/send_coupon_mail.html".equals(name)) {
            String email = p.get("email");
            if (email == null || email.indexOf('@') <= 0 || isEmpty(p.get("couponIds"))) {
                return reply(BAD_REQUEST, "邮箱地址错误");
            }
            for (String entry : p.get("couponIds").split(",")) {
                if (find("coupons", "couponId", entry.split(":")[0]) == null) {
                    return reply(NOT_FOUND, "没有这张优惠券");
                }
            }
            return store("mail", user, p, "邮件已发送");
        } else if ("push/set.html".equals(name)) {
            ObjectNode setting = mapper.createObjectNode();
            setting.put("pushType", p.get("pushType"));
            setting.put("isEnabled", Boolean.parseBoolean(p.get("isEnabled")));
            setting.put("deviceToken", p.get("deviceToken"));
            String device = p.containsKey("deviceId") ? p.get("deviceId") : p.get("deviceToken");
            if (device != null) {
                pushSettings.put(device, setting);
            }
            return store("push", user, p, "设置成功");
        } else if ("statistics/statistics_data.html".equals(name)) {
            JsonNode batch = mapper.readTree(p.get("json_object"));
            for (JsonNode record : batch.path("records")) {
                String owner = isEmpty(text(record, "userName")) ? text(record, "deviceId") : text(record, "userName");
                Set<String> followed = favourites.get(owner);
                if (followed == null) {
                    favourites.put(owner, followed = new LinkedHashSet<String>());
                }
                if ("1".equals(text(record, "flag"))) {
                    followed.add(text(record, "itemId"));
                } else {
                    followed.remove(text(record, "itemId"));
                }
            }
            return store("statistics", user, p, "");
        } else if ("login/account/set_nick_name.html".equals(name)) {
            if (isEmpty(p.get("nickName"))) {
                return reply(BAD_REQUEST, "请填写昵称");
            }
            ObjectNode account = (ObjectNode) find("users", "userName", user);
            account.put("userNickName", p.get("nickName"));
            account.put("userNickNameStatus", 1);
            return reply(OK, "昵称设置成功");
        } else if ("login/activity/task/share_coupon_weibo.html".equals(name)) {
            int point = data.get("sharePoint").getIntValue();
            addPoint(user, point);
            return store("share", user, p, "分享成功，获得" + point + "积分");
        } else if ("activity/verify/getcheckcode.html".equals(name)) {
            String phone = p.get("phoneNum");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return reply(BAD_REQUEST, "手机号码错误");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            checkCodes.put(phone, code);
            records("sms").add(sms(phone, "验证码：" + code));
            return reply(OK, "验证码已发送");
        } else if ("activity/verify/verifycheckcode.html".equals(name)) {
            String phone = p.get("phoneNum");
            if (phone == null || checkCodes.get(phone) == null || !checkCodes.get(phone).equals(p.get("checkCode"))) {
                return reply(REFUSED, "验证码错误");
            }
            checkCodes.remove(phone);
            phoneOwners.put(phone, user == null ? "" : user);
            return reply(OK, "验证成功");
        } else if (name.startsWith("activity/prize/") || "activity/bigPrize/getNewPrizeCode.html".equals(name)) {
            return prize(name, p);
        }
        return reply(NOT_FOUND, "没有这个接口");
    }

    JsonNode login(Map<String, String> p, HttpExchange ex) throws Exception {
        ObjectNode account = (ObjectNode) find("users", "userName", p.get("username"));
        if (account == null) {
            return reply(USER_MISSING, "用户不存在");
        }
        if (!md5(text(account, "password")).equals(p.get("password"))) {
            return reply(WRONG_PASSWORD, "密码错误");
        }
        String token = new BigInteger(128, random).toString(16);
        sessions.put(token, text(account, "userName"));
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; domain=coupon.example; path=/");
        ObjectNode r = reply(OK, "登录成功");
        ObjectNode object = r.putObject("object");
        object.put("userName", account.get("userName"));
        object.put("userNickName", account.get("userNickName"));
        object.put("userNickNameStatus", account.get("userNickNameStatus"));
        return r;
    }

    JsonNode searchPageItems(String cityId) {
        ObjectNode r = reply(OK, "");
        ObjectNode object = r.putObject("object");
        object.put("dataVersion", data.get("searchDataVersion"));
        ArrayNode recommended = object.putArray("recommentBuDistricts");
        ArrayNode all = object.putArray("allBuDistrict");
        for (JsonNode area : select("businessAreas", "cityId", cityId)) {
            int coupons = 0;
            for (JsonNode shop : select("shops", "shopBusinessDistrictId", text(area, "buDistrictId"))) {
                coupons += coupons(text(shop, "shopId"), null, null).size();
            }
            ObjectNode item = mapper.createObjectNode();
            item.put("cityId", area.get("cityId"));
            item.put("buDistrictName", area.get("buDistrictName"));
            item.put("firstLetter", area.get("firstLetter"));
            item.put("coupons", coupons);
            all.add(item);
            if (area.get("recommended").getBooleanValue()) {
                recommended.add(item);
            }
        }
        object.put("bankList", data.get("banks"));
        Set<String> categories = new LinkedHashSet<String>();
        for (JsonNode brand : select("brands", "cityId", cityId)) {
            categories.add(text(brand, "brandSubCategory"));
        }
        ArrayNode categoryList = object.putArray("categoryList");
        for (String category : categories) {
            categoryList.add(category);
        }
        object.put("showNearBy", true);
        return r;
    }

    JsonNode sendCouponSms(Map<String, String> p, String user) {
        String source = p.containsKey("couponSource") ? p.get("couponSource") : "0";
        JsonNode coupon = null;
        for (JsonNode c : data.get("coupons")) {
            String id = "0".equals(source) ? text(c, "couponId") : text(c, "couponIdSource");
            if (id.equals(p.get("couponIdSource")) && source.equals(text(c, "couponSource"))) {
                coupon = c;
            }
        }
        if (coupon == null) {
            return reply(NOT_FOUND, "没有这张优惠券");
        }
        String phone = p.get("phoneNo");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return reply(BAD_REQUEST, "手机号码错误");
        }
        if (coupon.has("couponCheckCode") && !text(coupon, "couponCheckCode").equals(p.get("checkCode"))) {
            return reply(REFUSED, "校验码错误");
        }
        records("sms").add(sms(phone, text(coupon, "couponMsgTemplate")));
        return reply(OK, "已发送");
    }

    JsonNode prize(String name, Map<String, String> p) {
        String phone = p.get("phoneNum");
        if (!phoneOwners.containsKey(phone)) {
            return reply(PHONE_NOT_VERIFIED, "请先验证手机号码");
        }
        ObjectNode account = (ObjectNode) find("users", "userName", phoneOwners.get(phone));
        List<JsonNode> prizes = phonePrizes.get(phone);
        if (prizes == null) {
            phonePrizes.put(phone, prizes = new ArrayList<JsonNode>());
        }
        List<String> codes = bigPrizeCodes.get(phone);
        if (codes == null) {
            bigPrizeCodes.put(phone, codes = new ArrayList<String>());
        }
        if ("activity/prize/getMyPrize.html".equals(name)) {
            ObjectNode r = reply(OK, "");
            ObjectNode object = r.putObject("object");
            object.put("point", account == null ? "0" : text(account, "point"));
            object.putArray("myPrizeList").addAll(prizes);
            ArrayNode big = object.putArray("bigPrizeList");
            for (String code : codes) {
                big.add(code);
            }
            return r;
        } else if ("activity/prize/exchangePrize.html".equals(name)) {
            ObjectNode prize = (ObjectNode) find("prizes", "prizeInfoId", p.get("prizeInfoId"));
            if (prize == null) {
                return reply(NOT_FOUND, "没有这个奖品");
            }
            int cost = prize.get("prizeExchangeCost").getIntValue();
            int point = account == null ? 0 : account.get("point").getIntValue();
            if (prize.get("prizeRemainAmount").getIntValue() <= 0) {
                return reply(REFUSED, "奖品已兑完");
            }
            if (point < cost) {
                return reply(REFUSED, "积分不足");
            }
            if (account != null) {
                account.put("point", point - cost);
            }
            prize.put("prizeRemainAmount", prize.get("prizeRemainAmount").getIntValue() - 1);
            ObjectNode mine = mapper.createObjectNode();
            for (String key : new String[] {"prizeType", "prizeDescription", "prizeClientSign", "prizeUseType",
                    "prizeUseExpireTime", "prizeLevel", "prizeTitle"}) {
                mine.put(key, prize.get(key));
            }
            mine.put("prizeCode", String.format("%08d", random.nextInt(100000000)));
            mine.put("recordStatus", 1);
            mine.put("exchangeTime", System.currentTimeMillis());
            mine.put("activityId", ACTIVITY_ID);
            prizes.add(mine);
            return store("exchange", null, p, "兑换成功");
        } else if ("activity/bigPrize/getNewPrizeCode.html".equals(name)) {
            String code = String.format("%08d", random.nextInt(100000000));
            codes.add(code);
            ObjectNode r = reply(OK, "");
            r.put("object", code);
            return r;
        }
        return reply(NOT_FOUND, "没有这个接口");
    }

    /** Notices newer than compareId, none for a device that turned its notices off. */
    synchronized String pollNotice(Map<String, String> p) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response><result>1</result>"
                + "<resultDesc>ok</resultDesc><nextPollTime>" + data.get("nextPollTime").getIntValue()
                + "</nextPollTime><notices>");
        JsonNode setting = pushSettings.get(p.get("deviceId"));
        long newest = p.containsKey("compareId") ? Long.parseLong(p.get("compareId")) : 0;
        if (setting == null || setting.get("isEnabled").getBooleanValue()) {
            for (JsonNode notice : data.get("notices")) {
                if (Long.parseLong(text(notice, "noticeId")) > newest) {
                    xml.append("<notice>");
                    for (String key : new String[] {"noticeId", "title", "message", "createTime", "url"}) {
                        xml.append('<').append(key).append('>').append(xmlText(text(notice, key)))
                                .append("</").append(key).append('>');
                    }
                    xml.append("</notice>");
                }
            }
        }
        return xml.append("</notices></response>").toString();
    }

    /** Google's reverse geocoder: the address of the city of the data nearest to "lat,lng". */
    JsonNode geocode(String latlng) {
        // Google's reverse geocoder answers with a list of results from street level up to
        // country, each with address components, geometry and types, and it honours parameters
        // such as language. This stub ignores every parameter but latlng and gives at most one
        // result, holding only formatted_address, built from the data's nearest city however far
        // away it is. It answers INVALID_REQUEST when latlng is missing or does not have exactly
        // two comma-separated parts, and also when the data has no cities, where Google would
        // answer ZERO_RESULTS.
        ObjectNode r = mapper.createObjectNode();
        ArrayNode results = r.putArray("results");
        String[] at = latlng == null ? new String[0] : latlng.split(",");
        JsonNode nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonNode city : at.length == 2 ? data.get("cities") : mapper.createArrayNode()) {
            double d = distance(city.get("longi").getDoubleValue(), city.get("lati").getDoubleValue(),
                    Double.parseDouble(at[1]), Double.parseDouble(at[0]));
            if (d < best) {
                best = d;
                nearest = city;
            }
        }
        if (nearest != null) {
            results.addObject().put("formatted_address", "中国" + text(nearest, "name") + text(nearest, "district"));
        }
        r.put("status", nearest == null ? "INVALID_REQUEST" : "OK");
        return r;
    }

    synchronized String activityPage() {
        JsonNode activity = data.get("activity");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(xmlText(text(activity, "title"))).append("</title></head><body><h1>")
                .append(xmlText(text(activity, "title"))).append("</h1><ul>");
        for (JsonNode prize : data.get("prizes")) {
            html.append("<li>").append(xmlText(text(prize, "prizeTitle"))).append("：")
                    .append(xmlText(text(prize, "prizeDescription"))).append("，剩余")
                    .append(prize.get("prizeRemainAmount").getIntValue()).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    /**
     * Copies of the given shops of the city (all cities when null) whose names, address or dish
     * hold the keyword, each with its coupon titles and, when the request gives a coordinate, its
     * distance; those farther than the radius are left out and the rest sorted nearest first.
     */
    List<JsonNode> shops(Iterable<JsonNode> from, String cityId, String keyword, Map<String, String> p, int radius) {
        double[] here = p.containsKey("longi") && p.containsKey("lati")
                ? lngLat(p.get("longi") + "," + p.get("lati")) : null;
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode shop : from) {
            if (cityId != null && !cityId.equals(text(shop, "cityId"))) {
                continue;
            }
            if (keyword != null && !(text(shop, "shopNameCn") + text(shop, "brandNameCn") + text(shop, "shopAddress")
                    + text(shop, "shopSpecialDish") + text(shop, "shopLabel")).contains(keyword)) {
                continue;
            }
            ObjectNode copy = copy(shop);
            StringBuilder titles = new StringBuilder();
            for (JsonNode coupon : coupons(text(shop, "shopId"), null, null)) {
                titles.append(titles.length() > 0 ? "," : "").append(text(coupon, "couponName"));
            }
            copy.put("shopCouponTitles", titles.toString());
            if (here != null) {
                double[] there = lngLat(text(shop, "shopLongLati"));
                int metres = (int) Math.round(distance(here[0], here[1], there[0], there[1]));
                if (metres > radius) {
                    continue;
                }
                copy.put("distance", metres);
            }
            list.add(copy);
        }
        if (here != null) {
            Collections.sort(list, byInt("distance", 1));
        }
        return list;
    }

    /** Coupons of a shop (its own and its brand's for every shop), else of a brand, in a city. */
    List<JsonNode> coupons(String shopId, String brandId, String cityId) {
        if (shopId != null) {
            JsonNode shop = find("shops", "shopId", shopId);
            brandId = shop == null ? null : text(shop, "shopBrandId");
        }
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode coupon : data.get("coupons")) {
            String own = text(coupon, "shopId");
            if (brandId != null && brandId.equals(text(coupon, "brandId"))
                    && (shopId == null || own.isEmpty() || own.equals(shopId))
                    && (cityId == null || cityId.equals(text(coupon, "cityId")))) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** Puts one page of the list with pageNo, totalCount and totalPage; a size of 0 is all. */
    ObjectNode page(ObjectNode r, List<JsonNode> all, int pageNo, int size) {
        pageNo = Math.max(pageNo, 1);
        if (size <= 0) {
            size = Math.max(all.size(), 1);
            pageNo = 1;
        }
        ArrayNode list = r.putArray("list");
        for (int i = (pageNo - 1) * size; i < all.size() && i < pageNo * size; i++) {
            list.add(all.get(i));
        }
        r.put("pageNo", pageNo);
        r.put("totalCount", all.size());
        r.put("totalPage", (all.size() + size - 1) / size);
        return r;
    }

    ObjectNode store(String kind, String user, Map<String, String> p, String desc) {
        ObjectNode record = mapper.createObjectNode();
        for (Map.Entry<String, String> e : p.entrySet()) {
            record.put(e.getKey(), e.getValue());
        }
        if (user != null) {
            record.put("user", user);
        }
        records(kind).add(record);
        return reply(OK, desc);
    }

    ObjectNode sms(String phone, String message) {
        ObjectNode sms = mapper.createObjectNode();
        sms.put("phoneNo", phone);
        sms.put("message", message);
        return sms;
    }

    ObjectNode copy(JsonNode node) {
        ObjectNode copy = mapper.createObjectNode();
        copy.putAll((ObjectNode) node);
        return copy;
    }

    List<JsonNode> records(String kind) {
        if (!posted.containsKey(kind)) {
            posted.put(kind, new ArrayList<JsonNode>());
        }
        return posted.get(kind);
    }

    void addPoint(String user, int point) {
        ObjectNode account = (ObjectNode) find("users", "userName", user);
        account.put("point", account.get("point").getIntValue() + point);
    }

    ObjectNode reply(int code, String desc) {
        ObjectNode r = mapper.createObjectNode();
        r.put("retcode", code);
        r.put("retdesc", desc);
        return r;
    }

    List<JsonNode> select(String table, String key, String value) {
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (Iterator<JsonNode> it = data.get(table).getElements(); it.hasNext(); ) {
            JsonNode row = it.next();
            if (value == null || value.equals(text(row, key))) {
                list.add(row);
            }
        }
        return list;
    }

    JsonNode find(String table, String key, String value) {
        List<JsonNode> rows = value == null ? new ArrayList<JsonNode>() : select(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static Comparator<JsonNode> byInt(final String key, final int order) {
        return new Comparator<JsonNode>() {
            public int compare(JsonNode a, JsonNode b) {
                return order * (a.path(key).getIntValue() - b.path(key).getIntValue());
            }
        };
    }

    static String text(JsonNode node, String key) {
        JsonNode value = node.get(key);
        return value == null || value.isNull() ? "" : value.asText();
    }

    static int intParam(Map<String, String> p, String key, int otherwise) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** "longitude,latitude" as two numbers, or null. */
    static double[] lngLat(String s) {
        try {
            String[] parts = s.split(",");
            return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (Exception e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }

    static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
