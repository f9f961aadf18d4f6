// Stand-in for the app's server: the bencao API (POST /bencao/api/<path>?params) and its /upload/ images, on 127.0.0.1, state in memory seeded from seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class ApiServer {

    /** One endpoint: returns the data of a status-1 answer, or throws Fail. */
    interface Api {
        Object call(Req q);
    }

    /** An answer other than status 1: 0 with a message the app shows, 2 for an unknown token. */
    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final String INVALID = "登录已失效,请重新登录";
    static final List<String> RECEIPT = Arrays.asList("completePay", "dispensing", "decoctMedicine", "distribute");
    static final List<String> SUCCESS = Arrays.asList("confirmReceipt", "complete");

    private HttpServer http;
    private ExecutorService pool;
    private final Map<String, Api> apis = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final Map<String, String[]> tokens = new HashMap<>(); // token -> {role, number}
    private final Map<String, String[]> codes = new HashMap<>();  // mobile -> {type, code, validated}
    private final Map<String, String> imLogins = new HashMap<>(); // IM user (lower case) -> its newest login
    private final Random random = new Random();
    private JsonObject db;
    private long seq;

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer();
            s.reset();
            s.routes();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.http.createContext("/bencao/api/", s::api);
            s.http.createContext("/bencao/info/", s::info);
            s.http.createContext("/upload/", s::upload);
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "api-server");
                t.setDaemon(true);
                return t;
            });
            s.http.setExecutor(s.pool);
            s.http.start();
            s.log("SERVER listening on 127.0.0.1:" + s.port());
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(Integer.getInteger("bencao.server.port", 8088));
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Back to the seed state: data, tokens, SMS codes, messages and the log. */
    public synchronized void reset() {
        try (Reader r = new InputStreamReader(ApiServer.class.getClassLoader().getResourceAsStream("server/seed.json"), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String k : new String[]{"recharges", "withdraws", "advices", "messages"}) {
            db.add(k, new JsonArray());
        }
        tokens.clear();
        codes.clear();
        imLogins.clear();
        synchronized (log) {
            log.clear();
        }
        seq = 1000;
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println("[server] " + line);
    }

    // ---------------------------------------------------------------- HTTP

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/bencao/api/".length());
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i < 0) {
                    p.put(URLDecoder.decode(kv, "UTF-8"), "");
                } else {
                    p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        reply(ex, 200, "application/json;charset=UTF-8", answer(path, p).toString().getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/upload/".length());
        InputStream in = path.contains("..") ? null : ApiServer.class.getClassLoader().getResourceAsStream("server/upload/" + path);
        if (in == null) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        reply(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", out.toByteArray());
    }

    /** The page an article's resourceUrl points at. */
    private void info(HttpExchange ex) throws IOException {
        JsonObject n;
        synchronized (this) {
            n = find("informations", "informationNo", ex.getRequestURI().getPath().substring("/bencao/info/".length()));
        }
        if (n == null) {
            reply(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String html = "<html><head><meta charset=\"UTF-8\"><title>" + s(n, "title") + "</title></head><body><h3>" + s(n, "title")
                + "</h3><p>" + s(n, "content") + "</p></body></html>";
        reply(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
        ex.close();
    }

    private synchronized JsonObject answer(String path, Map<String, String> p) {
        JsonObject out = new JsonObject();
        try {
            Api api = apis.get(path);
            check(api != null, "接口不存在");
            Req q = new Req(p);
            if (p.containsKey("token")) {
                String[] t = tokens.get(p.get("token"));
                if (t == null) {
                    throw new Fail(2, INVALID);
                }
                q.role = t[0];
                q.me = find(t[0] + "s", t[0] + "No", t[1]);
            }
            Object data = api.call(q);
            out.addProperty("status", 1);
            out.addProperty("msg", "操作成功");
            out.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(data == null ? "" : data.toString()));
        } catch (Fail f) {
            out.addProperty("status", f.status);
            out.addProperty("msg", f.getMessage());
            out.addProperty("data", "");
        } catch (RuntimeException e) {
            out.addProperty("status", 0);
            out.addProperty("msg", "服务器繁忙，请稍后重试");
            out.addProperty("data", "");
            log("ERROR " + path + " " + e);
        }
        if (!"im/fetch".equals(path)) { // polled twice a second by the IM stand-in
            log("API " + path + " " + out.get("status") + ("1".equals(out.get("status").toString()) ? "" : " " + out.get("msg").getAsString()));
        }
        return out;
    }

    /** The query-string parameters of a call, and the account its token names. */
    class Req {
        final Map<String, String> p;
        String role;
        JsonObject me;

        Req(Map<String, String> p) {
            this.p = p;
        }

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String msg) {
            String v = get(k);
            check(!v.isEmpty(), msg);
            return v;
        }

        /** A positive amount (fen or grams), or the message. */
        long positive(String k, String msg) {
            try {
                long v = new BigDecimal(get(k)).longValue();
                if (v > 0) {
                    return v;
                }
            } catch (NumberFormatException e) {
                // falls through to the message
            }
            throw fail(msg);
        }

        /** The logged-in account of the role (null = either). */
        JsonObject as(String r) {
            if (me == null || r != null && !r.equals(role)) {
                throw new Fail(2, INVALID);
            }
            return me;
        }

        String no() {
            return s(me, role + "No");
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void routes() {
        // core
        apis.put("member/login", q -> login(q, "member", "mobileNo"));
        apis.put("doctor/login", q -> login(q, "doctor", "phone"));
        apis.put("member/info", q -> copy(q.as("member"), "password"));
        apis.put("doctor/info", q -> copy(q.as("doctor"), "password"));
        apis.put("banner/list", q -> String.join(",", strings(db.getAsJsonArray("banners"))));
        apis.put("main/city", q -> db.getAsJsonArray("cities").deepCopy());

        // accounts
        for (String t : new String[]{"regist", "docRegist", "retrievePwd", "docRetrievePwd"}) {
            apis.put("msg/msgSend/" + t, q -> sendCode(q, t));
        }
        apis.put("msg/validate", q -> {
            String mobile = q.need("mobile", "请输入手机号"), code = q.need("code", "请输入验证码");
            String[] c = codes.get(mobile);
            check(c != null && c[1].equals(code), "验证码错误");
            c[2] = "1";
            return "";
        });
        apis.put("member/exist", q -> find("members", "mobileNo", q.need("mobile", "请输入手机号")) == null ? "0" : "1");
        apis.put("doctor/exist", q -> find("doctors", "phone", q.need("mobile", "请输入手机号")) == null ? "0" : "1");
        apis.put("member/regist", q -> {
            String mobile = q.need("mobile", "请输入手机号"), pwd = password(q);
            useCode(q, mobile, "regist");
            check(find("members", "mobileNo", mobile) == null, "该手机号已注册");
            JsonObject m = obj("memberNo", next("M"), "mobileNo", mobile, "password", pwd, "memberName", q.get("memberName"), "headPath", "",
                    "sex", "UNKNOWN", "psignature", "", "memberType", "common", "job", "", "county", "", "province", "", "city", "", "area", "", "address", "");
            for (String k : new String[]{"age", "memberGrade", "balance", "availableBalance"}) {
                m.addProperty(k, 0);
            }
            db.getAsJsonArray("members").add(m);
            log("REGIST member " + mobile + " " + s(m, "memberNo"));
            return s(m, "memberNo");
        });
        apis.put("doctor/add", q -> {
            String mobile = q.need("mobile", "请输入手机号"), pwd = password(q), name = q.need("name", "请输入姓名");
            useCode(q, mobile, "docRegist");
            check(find("doctors", "phone", mobile) == null, "该手机号已注册");
            JsonObject d = obj("doctorNo", next("D"), "phone", mobile, "password", pwd, "name", name, "sex", "UNKNOWN");
            for (String k : new String[]{"age", "menuId", "fansNum", "totalScore", "commentNum", "reservationPrice", "balance", "availableBalance"}) {
                d.addProperty(k, 0);
            }
            fill(d, q, "sex", "age", "level", "menuId", "hospital", "departments", "graduateSchool", "simpleIntro", "introduction", "province", "city",
                    "area", "address", "longitude", "latitude", "headPath", "frontWorkPermit", "reverceWorkPermit", "reservationPrice");
            db.getAsJsonArray("doctors").add(d);
            log("REGIST doctor " + mobile + " " + s(d, "doctorNo"));
            return s(d, "doctorNo");
        });
        apis.put("member/retrievePwd", q -> {
            String mobile = q.need("mobile", "请输入手机号"), pwd = password(q);
            String type = useCode(q, mobile, "retrievePwd", "docRetrievePwd");
            boolean doc = type.startsWith("doc");
            JsonObject a = find(doc ? "doctors" : "members", doc ? "phone" : "mobileNo", mobile);
            check(a != null, "该手机号未注册");
            a.addProperty("password", pwd);
            log("PASSWORD reset " + (doc ? "doctor " : "member ") + mobile);
            return "";
        });
        apis.put("member/update", q -> {
            fill(q.as("member"), q, "memberName", "sex", "age", "job", "psignature", "province", "city", "area", "county", "address", "headPath");
            return "";
        });
        apis.put("doctor/update", q -> {
            JsonObject d = q.as("doctor");
            fill(d, q, "name", "sex", "age", "level", "menuId", "hospital", "departments", "graduateSchool", "simpleIntro", "introduction",
                    "province", "city", "area", "address", "longitude", "latitude", "headPath", "frontWorkPermit", "reverceWorkPermit");
            String address = s(d, "address");
            for (JsonObject c : list("cities", c -> true)) {
                String region = s(c, "province") + s(c, "city");
                if (address.startsWith(region)) { // an address from the map begins with the province and city of its point: they become the doctor's region
                    d.addProperty("address", address.substring(region.length()));
                    d.addProperty("province", s(c, "province"));
                    d.addProperty("city", s(c, "city"));
                    d.addProperty("area", "");
                }
            }
            return "";
        });
        apis.put("advice/add", q -> {
            JsonObject a = obj("name", q.get("name"), "mobile", q.get("mobile"), "content", q.need("content", "请输入反馈内容"));
            a.addProperty("createTime", now());
            db.getAsJsonArray("advices").add(a);
            log("ADVICE " + q.get("mobile") + " " + q.get("content"));
            return "";
        });

        // browsing
        apis.put("shop/list", q -> slice(list("shops", o -> city(o, q) && like(o, "shopName", q.get("name")) && same(o, "areaNo", q.get("areaNo"))), q, this::copy));
        apis.put("information/list", q -> page(sorted(list("informations", o -> same(o, "menuId", q.get("menuId"))), "createTime"), q, o -> {
            JsonObject v = copy(o);
            v.addProperty("resourceUrl", "http://127.0.0.1:" + port() + "/bencao/info/" + s(o, "informationNo"));
            return v;
        }));
        apis.put("menu/list", q -> {
            List<JsonObject> l = list("menus", o -> same(o, "menuType", q.get("menuType")));
            l.sort(Comparator.comparingLong(o -> n(o, "sort")));
            return slice(l, q, this::copy);
        });
        apis.put("disease/list", q -> slice(list("diseases", o -> same(o, "menuId", q.get("menuId")) && like(o, "name", q.get("name"))), q, this::copy));
        apis.put("medicinal/list", q -> page(herbs(q), q, o -> herb(o, q.get("shopNo"))));
        apis.put("medicinalPrice/list", q -> page(herbs(q), q, o -> herb(o, q.get("shopNo"))));
        apis.put("medicinalPoint/list", q -> slice(list("points", o -> city(o, q) && like(o, "name", q.get("name")) && same(o, "areaNo", q.get("areaNo"))), q, o -> {
            JsonObject v = copy(o);
            Double km = km(o, q);
            v.addProperty("juli", km == null ? "0" : String.valueOf(Math.round(km * 1000)));
            return v;
        }));
        apis.put("member/find", q -> {
            q.as(null);
            // the app asks with the IM id, the number in lower case; the numbers compare ignoring case, as in a database
            JsonObject m = find("members", "memberNo", q.need("memberNo", "请输入会员编号").toUpperCase(Locale.ROOT));
            check(m != null, "该用户不存在");
            return copy(m, "password", "balance", "availableBalance");
        });
        apis.put("doctor/detail", q -> {
            q.as(null);
            JsonObject d = find("doctors", "doctorNo", q.need("memberNo", "请选择医生").toUpperCase(Locale.ROOT));
            check(d != null, "该医生不存在");
            return copy(d, "password", "balance", "availableBalance");
        });

        // inquiries
        apis.put("doctor/list", q -> slice(list("doctors", o -> city(o, q) && same(o, "menuId", q.get("menuId"))), q, o -> {
            JsonObject v = copy(o, "password", "balance", "availableBalance", "phone");
            Double km = km(o, q);
            v.addProperty("juli", km == null ? "0" : String.format(Locale.ROOT, "%.1f", km));
            return v;
        }));
        apis.put("inquiry/add", q -> {
            JsonObject m = q.as("member");
            JsonObject d = find("doctors", "doctorNo", q.need("doctorNo", "请选择医生"));
            check(d != null, "该医生不存在");
            long time;
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(q.need("reservationTime", "请选择预约时间")).getTime();
            } catch (ParseException e) {
                throw fail("预约时间格式不正确");
            }
            long price = n(d, "reservationPrice");
            JsonObject i = obj("inquiryNo", next("I"), "memberNo", s(m, "memberNo"), "doctorNo", s(d, "doctorNo"), "reservationAddress", "",
                    "inquiryStatus", price > 0 ? "nopay" : "pay", "payStatus", price > 0 ? "nopay" : "completepay", "payType", "",
                    "prescribeStatus", "noPrescribe", "refuseReason", "", "delStatus", "common");
            i.addProperty("reservationTime", time);
            i.addProperty("inquiryPrice", price);
            i.addProperty("createTime", now());
            i.addProperty("updateTime", now());
            db.getAsJsonArray("inquiries").add(i);
            return s(i, "inquiryNo");
        });
        apis.put("inquiry/yuepay", q -> {
            JsonObject i = unpaidInquiry(q);
            long price = n(i, "inquiryPrice");
            enough(q.me, price);
            water(q.me, -price, "yuyue_fukuan", "yu_e", s(i, "inquiryNo"), true);
            inquiryPaid(i, "yu_e");
            return "";
        });
        apis.put("inquiry/payDetail", q -> {
            JsonObject i = unpaidInquiry(q);
            String type = outsidePay(q);
            water(q.me, -n(i, "inquiryPrice"), "yuyue_fukuan", type, s(i, "inquiryNo"), false);
            inquiryPaid(i, type);
            return "";
        });
        apis.put("inquiry/weixinParam", q -> weixin(s(unpaidInquiry(q), "inquiryNo")));
        apis.put("inquiry/list", q -> {
            q.as(null);
            String type = q.get("inquiryType"), who = q.role + "No";
            List<String> states = "yuyue".equals(type) ? Arrays.asList("pay", "doctorRefuse") : "wenzhen".equals(type) ? Arrays.asList("doctorVerify", "complete") : null;
            return page(sorted(list("inquiries", o -> s(o, who).equals(q.no()) && (states == null || states.contains(s(o, "inquiryStatus")))), "updateTime"), q, this::joined);
        });
        apis.put("inquiry/cancel", q -> {
            JsonObject i = own("inquiries", "inquiryNo", q.get("inquiryNo"), "memberNo", q.as("member"), "预约不存在");
            check(Arrays.asList("nopay", "pay", "doctorVerify").contains(s(i, "inquiryStatus")) && !"prescribe".equals(s(i, "prescribeStatus")), "该预约不能取消");
            refund(i);
            set(i, "inquiryStatus", "memberCancel");
            return "";
        });
        apis.put("inquiry/doctorVerify", q -> {
            JsonObject i = own("inquiries", "inquiryNo", q.get("inquiryNo"), "doctorNo", q.as("doctor"), "预约不存在");
            check("pay".equals(s(i, "inquiryStatus")), "该预约已处理，不能再审核");
            String status = q.get("inquiryStatus");
            if ("doctorVerify".equals(status)) {
                String address = q.need("reservationAddress", "请选择预约地址");
                i.addProperty("reservationAddress", address);
                JsonObject all = db.getAsJsonObject("addresses");
                if (!all.has(q.no())) {
                    all.add(q.no(), new JsonArray());
                }
                if ("1".equals(q.get("isAdd")) && !strings(all.getAsJsonArray(q.no())).contains(address)) {
                    all.getAsJsonArray(q.no()).add(address);
                }
            } else if ("doctorRefuse".equals(status)) {
                i.addProperty("refuseReason", q.need("refuseReason", "请填写拒绝理由"));
                refund(i);
            } else {
                throw fail("审核状态不正确");
            }
            set(i, "inquiryStatus", status);
            return "";
        });
        apis.put("inquiry/newSum", q -> {
            q.as("doctor");
            long last = toLong(q.get("lastTime"), 0);
            return String.valueOf(list("inquiries", o -> s(o, "doctorNo").equals(q.no()) && "pay".equals(s(o, "inquiryStatus")) && n(o, "updateTime") > last).size());
        });
        apis.put("doctor/inquiryAddressList", q -> {
            q.as("doctor");
            JsonArray a = new JsonArray();
            JsonArray all = db.getAsJsonObject("addresses").getAsJsonArray(q.no());
            for (String s : all == null ? new ArrayList<String>() : strings(all)) {
                a.add(obj("address", s));
            }
            return a;
        });
        apis.put("doctor/getMemberList", q -> {
            q.as("doctor");
            Set<String> nos = new LinkedHashSet<>();
            for (JsonObject i : sorted(list("inquiries", o -> s(o, "doctorNo").equals(q.no())), "updateTime")) {
                nos.add(s(i, "memberNo"));
            }
            List<JsonObject> l = list("members", o -> nos.contains(s(o, "memberNo")) && like(o, "memberName", q.get("memberName")));
            return page(l, q, o -> copy(o, "password", "balance", "availableBalance"));
        });

        // orders and wallet
        apis.put("userPrescription/list", q -> {
            q.as("member");
            return page(sorted(list("prescriptions", o -> s(o, "memberNo").equals(q.no())), "prescriptionTime"), q, o -> {
                JsonObject v = joined(o);
                v.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(n(o, "createTime"))));
                return v;
            });
        });
        apis.put("order/list", q -> {
            q.as(null);
            String status = q.get("orderStatus"), who = q.role + "No";
            List<String> states = "waitpay".equals(status) ? Arrays.asList("nopay") : "receipt".equals(status) ? RECEIPT : "success".equals(status) ? SUCCESS : null;
            return page(sorted(list("orders", o -> s(o, who).equals(q.no()) && (states == null || states.contains(s(o, "orderState")))), "createTime"), q, this::order);
        });
        apis.put("order/yuepay", q -> {
            JsonObject o = unpaidOrder(q);
            String point = point(q);
            enough(q.me, n(o, "dueAmt"));
            water(q.me, -n(o, "dueAmt"), "chufang", "yu_e", s(o, "orderNo"), true);
            orderPaid(o, "yu_e", point);
            return "";
        });
        apis.put("order/offlinePay", q -> {
            JsonObject o = unpaidOrder(q);
            String type = q.get("payType");
            check("offline".equals(type) || "medicare".equals(type), "支付方式不正确");
            check(!"medicare".equals(type) || "medical".equals(s(o, "medicalType")), "该订单不能使用医保支付");
            String point = point(q);
            paidOutside(q, o, type);
            orderPaid(o, type, point);
            return "";
        });
        apis.put("order/payDetail", q -> {
            JsonObject o = unpaidOrder(q);
            String type = outsidePay(q);
            String point = point(q);
            paidOutside(q, o, type);
            orderPaid(o, type, point);
            return "";
        });
        apis.put("order/weixinParam", q -> weixin(s(unpaidOrder(q), "orderNo")));
        apis.put("order/receipt", q -> {
            JsonObject o = own("orders", "orderNo", q.get("orderNo"), "memberNo", q.as("member"), "订单不存在");
            check(RECEIPT.contains(s(o, "orderState")), "nopay".equals(s(o, "orderState")) ? "订单未支付，不能确认收货" : "订单状态不正确");
            set(o, "orderState", "confirmReceipt");
            return "";
        });
        apis.put("order/cancel", q -> {
            JsonObject o = own("orders", "orderNo", q.get("orderNo"), "memberNo", q.as("member"), "订单不存在");
            check("nopay".equals(s(o, "orderState")), "该订单不能取消");
            set(o, "orderState", "memberCancelOrder");
            return "";
        });
        apis.put("comment/add", q -> {
            JsonObject o = own("orders", "orderNo", q.get("orderNo"), "memberNo", q.as("member"), "订单不存在");
            check(SUCCESS.contains(s(o, "orderState")), "订单未完成，不能评价");
            check(s(o, "commentNo").isEmpty(), "该订单已评价");
            long score = toLong(q.get("score"), 0);
            check(score >= 1 && score <= 5, "请选择评分");
            JsonObject c = obj("commentNo", next("C"), "orderNo", s(o, "orderNo"), "memberNo", q.no(), "doctorNo", s(o, "doctorNo"),
                    "content", q.need("content", "请输入评价内容"));
            c.addProperty("score", score);
            c.addProperty("createTime", now());
            db.getAsJsonArray("comments").add(c);
            set(o, "commentNo", s(c, "commentNo"));
            JsonObject d = find("doctors", "doctorNo", s(o, "doctorNo"));
            if (d != null) {
                d.addProperty("totalScore", n(d, "totalScore") + score);
                d.addProperty("commentNum", n(d, "commentNum") + 1);
            }
            return s(c, "commentNo");
        });
        apis.put("comment/info", q -> {
            JsonObject o = mine("orders", "orderNo", q.get("orderNo"), q, "订单不存在");
            JsonObject c = find("comments", "orderNo", s(o, "orderNo"));
            return c == null ? new JsonObject() : copy(c);
        });
        apis.put("recharge/add", q -> {
            q.as("member");
            String type = q.get("rechargeType");
            check("zhifubao".equals(type) || "weixin".equals(type), "请选择充值方式");
            JsonObject r = obj("rechargeNo", next("R"), "memberNo", q.no(), "rechargeType", type, "rechargeName", q.get("rechargeName"), "status", "nopay");
            r.addProperty("amt", q.positive("amt", "请输入充值金额"));
            r.addProperty("createTime", now());
            db.getAsJsonArray("recharges").add(r);
            return s(r, "rechargeNo");
        });
        apis.put("recharge/weixinParam", q -> {
            JsonObject r = own("recharges", "rechargeNo", q.get("rechargeNo"), "memberNo", q.as("member"), "充值记录不存在");
            check("nopay".equals(s(r, "status")), "该充值已完成");
            return weixin(s(r, "rechargeNo"));
        });
        apis.put("recharge/detail", q -> {
            JsonObject r = own("recharges", "rechargeNo", q.get("rechargeNo"), "memberNo", q.as("member"), "充值记录不存在");
            if ("nopay".equals(s(r, "status"))) {
                r.addProperty("status", "pay");
                water(q.me, n(r, "amt"), "chongzhi", s(r, "rechargeType"), s(r, "rechargeNo"), true);
            }
            return "";
        });
        Api withdraw = q -> {
            JsonObject a = q.as(null);
            long amt = q.positive("applyAmt", "请输入提现金额");
            String bank = q.get("bank");
            check("zhifubao".equals(bank) || "weixin".equals(bank), "请选择提现方式");
            JsonObject w = obj("withdrawNo", next("W"), "accountNo", q.no(), "holder", q.need("holder", "请输入持卡人"), "bank", bank,
                    "withdrawAccount", q.need("withdrawAccount", "请输入提现账户"), "state", "apply");
            check(amt <= n(a, "availableBalance"), "可提现余额不足");
            w.addProperty("applyAmt", amt);
            w.addProperty("createTime", now());
            db.getAsJsonArray("withdraws").add(w);
            water(a, -amt, "tixian", bank, s(w, "withdrawNo"), false);
            a.addProperty("availableBalance", n(a, "availableBalance") - amt);
            return s(w, "withdrawNo");
        };
        apis.put("withdraw/apply", withdraw);
        apis.put("doctor/withdraw/apply", withdraw);
        apis.put("accountWater/list", q -> {
            q.as(null);
            List<JsonObject> l = list("waters", o -> s(o, "accountNo").equals(q.no()));
            l.sort(Comparator.comparingLong((JsonObject o) -> n(o, "createTime")).thenComparingLong(o -> n(o, "id")).reversed());
            return page(l, q, o -> {
                JsonObject v = copy(o);
                v.addProperty("memberNo", s(o, "accountNo"));
                return v;
            });
        });

        // prescriptions
        apis.put("order/openPrescription", q -> {
            q.as("doctor");
            JsonObject m = find("members", "memberNo", q.need("memberNo", "请选择患者"));
            check(m != null, "该用户不存在");
            JsonObject i = null;
            if (!q.get("inquiryNo").isEmpty()) {
                i = own("inquiries", "inquiryNo", q.get("inquiryNo"), "doctorNo", q.me, "预约不存在");
                check("doctorVerify".equals(s(i, "inquiryStatus")) && !"prescribe".equals(s(i, "prescribeStatus")), "该问诊不能开方");
            }
            String diagnosis = q.need("diagnosis", "请填写诊断");
            String shopNo = q.get("shopNo");
            JsonObject shop = find("shops", "shopNo", shopNo);
            check(shopNo.isEmpty() || shop != null, "该店铺不存在");
            boolean decoct = "decoct".equals(q.get("decoctMedicine"));
            check(!decoct || shop != null, "请选择煎药店铺");
            long num = q.get("treatmentNum").isEmpty() ? 1 : q.positive("treatmentNum", "请填写疗程数量");
            JsonArray herbs = medicines(q.get("content"), shopNo);
            long price = 0;
            for (JsonElement e : herbs) {
                price += n(e.getAsJsonObject(), "price") * n(e.getAsJsonObject(), "medicineNum");
            }
            price *= num;
            long decoctPrice = decoct ? n(shop, "decoctPrice") * num : 0;
            JsonObject p = obj("prescriptionNo", next("P"), "memberNo", s(m, "memberNo"), "doctorNo", q.no(), "inquiryNo", q.get("inquiryNo"),
                    "name", q.get("name").isEmpty() ? diagnosis : q.get("name"), "diagnosis", diagnosis, "diagnosisImg", q.get("diagnosisImg"),
                    "treatment", q.get("treatment"), "treatmentNum", String.valueOf(num));
            p.add("content", herbs);
            p.addProperty("prescriptionTime", now());
            p.addProperty("createTime", now());
            p.addProperty("totalPrice", price);
            db.getAsJsonArray("prescriptions").add(p);
            JsonObject o = obj("orderNo", next("O"), "memberNo", s(m, "memberNo"), "doctorNo", q.no(), "prescriptionNo", s(p, "prescriptionNo"),
                    "inquiryNo", q.get("inquiryNo"), "orderType", q.get("orderType").isEmpty() ? (i == null ? "saoyisao" : "inquiry") : q.get("orderType"),
                    "bencaoshopNo", shopNo, "medicinalPointNo", "", "orderState", "nopay", "payType", "", "payState", "nopay",
                    "decoctMedicine", decoct ? "decoct" : "noDecoct", "medicalType", q.get("medicalType").isEmpty() ? "noMedical" : q.get("medicalType"), "commentNo", "");
            o.addProperty("prescriptionPrice", price);
            o.addProperty("decoctPrice", decoctPrice);
            o.addProperty("dueAmt", price + decoctPrice);
            o.addProperty("realAmt", 0);
            o.addProperty("createTime", now());
            o.addProperty("updateTime", now());
            db.getAsJsonArray("orders").add(o);
            if (i != null) {
                i.addProperty("prescribeStatus", "prescribe");
                i.addProperty("prescriptionNo", s(p, "prescriptionNo"));
                set(i, "inquiryStatus", "complete");
            }
            log("PRESCRIPTION " + s(p, "prescriptionNo") + " order " + s(o, "orderNo") + " due " + n(o, "dueAmt"));
            return s(o, "orderNo");
        });
        apis.put("doctorPrescription/list", q -> {
            q.as("doctor");
            String name = q.get("name");
            return page(sorted(list("templates", o -> s(o, "doctorNo").equals(q.no()) && (like(o, "name", name) || like(o, "diagnosis", name))), "createTime"), q, this::copy);
        });
        apis.put("doctorPrescription/add", q -> {
            q.as("doctor");
            String diagnosis = q.need("diagnosis", "请输入症状");
            JsonArray herbs = medicines(q.get("content"), "");
            long total = 0;
            for (JsonElement e : herbs) {
                total += n(e.getAsJsonObject(), "price") * n(e.getAsJsonObject(), "medicineNum");
            }
            JsonObject t = obj("prescriptionNo", next("T"), "doctorNo", q.no(), "menuId", "", "name", q.get("name").isEmpty() ? diagnosis : q.get("name"),
                    "diagnosis", diagnosis, "status", "1", "totalPrice", String.valueOf(total));
            t.add("content", herbs);
            t.addProperty("createTime", now());
            t.addProperty("updateTime", now());
            db.getAsJsonArray("templates").add(t);
            return s(t, "prescriptionNo");
        });
        apis.put("doctorPrescription/delete", q -> {
            db.getAsJsonArray("templates").remove(own("templates", "prescriptionNo", q.get("prescriptionNo"), "doctorNo", q.as("doctor"), "处方不存在"));
            return "";
        });
        apis.put("publicPrescription/list", q -> {
            String name = q.get("name");
            return page(list("publicPrescriptions", o -> same(o, "menuId", q.get("menuId")) && (like(o, "name", name) || like(o, "diagnosis", name))), q, this::copy);
        });

        // IM relay: the IM stand-in's clients post messages here and fetch the ones for them; a fetch by an older login is refused
        apis.put("im/login", q -> {
            imLogins.put(q.need("user", "缺少用户").toLowerCase(Locale.ROOT), q.need("login", "缺少登录"));
            return "";
        });
        apis.put("im/send", q -> {
            JsonObject m = obj("from", q.need("from", "缺少发送者"), "to", q.need("to", "缺少接收者"), "text", q.get("text"));
            m.addProperty("id", ++seq);
            m.addProperty("time", toLong(q.get("time"), now()));
            db.getAsJsonArray("messages").add(m);
            return String.valueOf(n(m, "id"));
        });
        apis.put("im/fetch", q -> {
            String user = q.need("user", "缺少用户"), login = imLogins.get(user.toLowerCase(Locale.ROOT));
            check(login == null || login.equals(q.get("login")), "账号已在别处登录");
            long since = toLong(q.get("since"), 0);
            JsonArray a = new JsonArray();
            for (JsonObject m : list("messages", o -> n(o, "id") > since && (user.equalsIgnoreCase(s(o, "to")) || user.equalsIgnoreCase(s(o, "from"))))) {
                a.add(m.deepCopy());
            }
            return a;
        });
    }

    // ---------------------------------------------------------------- rules

    private Object login(Req q, String role, String mobileKey) {
        String mobile = q.need("mobile", "请输入手机号"), pwd = q.need("loginPwd", "请输入密码");
        JsonObject a = find(role + "s", mobileKey, mobile);
        check(a != null && pwd.equals(s(a, "password")), "手机号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{role, s(a, role + "No")});
        log("LOGIN " + role + " " + mobile);
        JsonObject v = copy(a, "password");
        v.addProperty("token", token);
        return v;
    }

    private Object sendCode(Req q, String type) {
        String mobile = q.need("mobile", "请输入手机号");
        check(mobile.matches("1\\d{10}"), "手机号格式不正确");
        boolean doc = type.startsWith("doc"), exists = find(doc ? "doctors" : "members", doc ? "phone" : "mobileNo", mobile) != null;
        check(!type.endsWith("egist") || !exists, "该手机号已注册");
        check(!type.endsWith("Pwd") || exists, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{type, code, ""});
        log("SMS " + mobile + " " + type + " code " + code);
        return "";
    }

    /** Checks that the code was sent to the mobile for one of the types and validated, uses it up, and returns its type. */
    private String useCode(Req q, String mobile, String... types) {
        String[] c = codes.get(mobile);
        check(c != null && c[1].equals(q.get("code")) && "1".equals(c[2]) && Arrays.asList(types).contains(c[0]), "验证码错误或已失效");
        codes.remove(mobile);
        return c[0];
    }

    private String password(Req q) {
        String pwd = q.get("password").isEmpty() ? q.get("loginPwd") : q.get("password");
        check(pwd.length() >= 6, pwd.isEmpty() ? "请输入密码" : "密码不能少于6位");
        return pwd;
    }

    /** Copies the given parameters that the call carries onto the account; numbers and sex are checked. */
    private void fill(JsonObject a, Req q, String... keys) {
        for (String k : keys) {
            if (!q.p.containsKey(k)) {
                continue;
            }
            String v = q.get(k);
            if (Arrays.asList("age", "menuId", "reservationPrice").contains(k)) {
                try {
                    a.addProperty(k, v.isEmpty() ? 0 : Long.parseLong(v));
                } catch (NumberFormatException e) {
                    throw fail("age".equals(k) ? "年龄格式不正确" : "数字格式不正确");
                }
            } else if ("sex".equals(k)) {
                a.addProperty(k, "男".equals(v) ? "MALE" : "女".equals(v) ? "FEMALE" : Arrays.asList("MALE", "FEMALE").contains(v) ? v : "UNKNOWN");
            } else {
                a.addProperty(k, v);
            }
        }
        JsonObject menu = find("menus", "menuId", s(a, "menuId"));
        if (q.p.containsKey("menuId") && menu != null && !q.p.containsKey("departments")) {
            a.addProperty("departments", s(menu, "name"));
        }
    }

    private JsonObject unpaidInquiry(Req q) {
        JsonObject i = own("inquiries", "inquiryNo", q.get("inquiryNo"), "memberNo", q.as("member"), "预约不存在");
        check("nopay".equals(s(i, "inquiryStatus")), "该预约已支付或已失效");
        return i;
    }

    private void inquiryPaid(JsonObject i, String payType) {
        i.addProperty("payStatus", "completepay");
        i.addProperty("payType", payType);
        set(i, "inquiryStatus", "pay");
        JsonObject d = find("doctors", "doctorNo", s(i, "doctorNo"));
        water(d, n(i, "inquiryPrice"), "yuyue_fukuan", payType, s(i, "inquiryNo"), true);
    }

    /** Gives a paid inquiry's price back to the member's balance and takes it from the doctor. */
    private void refund(JsonObject i) {
        if (!"completepay".equals(s(i, "payStatus")) || n(i, "inquiryPrice") <= 0) {
            return;
        }
        water(find("members", "memberNo", s(i, "memberNo")), n(i, "inquiryPrice"), "yuyue_tuikuan", "yu_e", s(i, "inquiryNo"), true);
        water(find("doctors", "doctorNo", s(i, "doctorNo")), -n(i, "inquiryPrice"), "yuyue_tuikuan", "yu_e", s(i, "inquiryNo"), true);
        i.addProperty("payStatus", "invalidpay");
    }

    private JsonObject unpaidOrder(Req q) {
        JsonObject o = mine("orders", "orderNo", q.get("orderNo"), q, "订单不存在");
        check("nopay".equals(s(o, "orderState")), "该订单已支付或已取消");
        return o;
    }

    private String point(Req q) {
        String no = q.need("medicinalPointNo", "请选择取药点");
        check(find("points", "pointNo", no) != null, "该取药点不存在");
        return no;
    }

    private void orderPaid(JsonObject o, String payType, String point) {
        o.addProperty("payType", payType);
        o.addProperty("payState", "completepay");
        o.addProperty("realAmt", n(o, "dueAmt"));
        o.addProperty("medicinalPointNo", point);
        set(o, "orderState", "completePay");
        water(find("doctors", "doctorNo", s(o, "doctorNo")), n(o, "dueAmt"), "chufang", payType, s(o, "orderNo"), true);
    }

    private String outsidePay(Req q) {
        String type = q.get("payType");
        check("weixin".equals(type) || "zhifubao".equals(type), "支付方式不正确");
        return type;
    }

    private void enough(JsonObject a, long amt) {
        check(n(a, "availableBalance") >= amt, "账户余额不足");
    }

    /** A member's record of an order paid other than from the balance (a doctor paying for a patient keeps none). */
    private void paidOutside(Req q, JsonObject o, String payType) {
        if ("member".equals(q.role)) {
            water(q.me, -n(o, "dueAmt"), "chufang", payType, s(o, "orderNo"), false);
        }
    }

    /** Writes an account record of the account; wallet = its balances move by delta. */
    private void water(JsonObject a, long delta, String amtType, String payType, String no, boolean wallet) {
        if (a == null) {
            return;
        }
        long balance = n(a, "balance");
        JsonObject w = obj("accountNo", a.has("memberNo") ? s(a, "memberNo") : s(a, "doctorNo"), "amtType", amtType, "accountType", payType,
                "orderNo", no, "state", "success");
        w.addProperty("id", ++seq);
        w.addProperty("amt", Math.abs(delta));
        w.addProperty("preRechargeBalance", balance);
        w.addProperty("rechargeBalance", wallet ? balance + delta : balance);
        w.addProperty("createTime", now());
        w.addProperty("updateTime", now());
        db.getAsJsonArray("waters").add(w);
        if (wallet) {
            a.addProperty("balance", balance + delta);
            a.addProperty("availableBalance", n(a, "availableBalance") + delta);
        }
    }

    private JsonObject weixin(String no) {
        JsonObject w = obj("appid", "wx0000000000000000", "partnerid", "1000000000", "prepayid", "wx" + no + (++seq),
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(now() / 1000));
        w.addProperty("sign", Integer.toHexString(w.toString().hashCode()).toUpperCase());
        return w;
    }

    /** Herbs named like the name/chname parameters (either matches) in the menuId. */
    private List<JsonObject> herbs(Req q) {
        String name = q.get("name"), chname = q.get("chname");
        return list("medicinals", o -> same(o, "menuId", q.get("menuId")) && same(o, "medicinalNo", q.get("medicinalNo"))
                && (name.isEmpty() && chname.isEmpty() || !name.isEmpty() && like(o, "name", name) || !chname.isEmpty() && like(o, "chname", chname)));
    }

    /** A herb with its price per gram at the shop (or its own), as a string. */
    private JsonObject herb(JsonObject h, String shopNo) {
        JsonObject v = copy(h);
        v.addProperty("price", String.valueOf(price(s(h, "medicinalNo"), shopNo)));
        if (!shopNo.isEmpty()) {
            v.addProperty("shopNo", shopNo);
            v.addProperty("medicinalPriceNo", shopNo + "-" + s(h, "medicinalNo"));
        }
        return v;
    }

    /** Price per gram in fen of the herb at the shop, else its own price, -1 for an unknown herb. */
    private long price(String medicinalNo, String shopNo) {
        JsonObject shop = db.getAsJsonObject("prices").getAsJsonObject(shopNo);
        if (shop != null && shop.has(medicinalNo)) {
            return shop.get(medicinalNo).getAsLong();
        }
        JsonObject h = find("medicinals", "medicinalNo", medicinalNo);
        return h == null ? -1 : n(h, "price");
    }

    /** The herbs of a prescription (JSON list of MedicineBean), each with grams and its price per gram. */
    private JsonArray medicines(String content, String shopNo) {
        JsonArray a;
        try {
            a = JsonParser.parseString(content).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail("请添加药材");
        }
        check(a.size() > 0, "请添加药材");
        for (JsonElement e : a) {
            JsonObject h = e.getAsJsonObject();
            long grams = toLong(s(h, "medicineNum"), 0);
            check(grams > 0, "请填写" + s(h, "medicineName") + "的克数");
            long price = price(s(h, "medicinalNo"), shopNo);
            h.addProperty("medicineNum", String.valueOf(grams));
            h.addProperty("price", price < 0 ? n(h, "price") : price);
        }
        return a;
    }

    // ---------------------------------------------------------------- views

    /** A copy without the dropped keys, lists (prescription contents) turned to their JSON text. */
    private JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String k : drop) {
            c.remove(k);
        }
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            if (e.getValue().isJsonArray()) {
                e.setValue(new JsonPrimitive(e.getValue().toString()));
            }
        }
        return c;
    }

    private JsonObject copy(JsonObject o) {
        return copy(o, new String[0]);
    }

    /** A row of an inquiry, order or prescription with its member, doctor and prescription. */
    private JsonObject joined(JsonObject o) {
        JsonObject v = copy(o);
        pick(v, find("members", "memberNo", s(o, "memberNo")), "memberName", "memberName", "memberHead", "headPath", "memberSex", "sex", "memberAge", "age", "memberPhone", "mobileNo");
        pick(v, find("doctors", "doctorNo", s(o, "doctorNo")), "doctorName", "name", "doctorHead", "headPath", "doctorAddress", "hospital");
        pick(v, find("prescriptions", "prescriptionNo", s(o, "prescriptionNo")), "diagnosis", "diagnosis", "content", "content", "diagnosisImg", "diagnosisImg",
                "prescriptionTime", "prescriptionTime", "treatment", "treatment", "treatmentNum", "treatmentNum");
        if (v.has("memberAge")) {
            v.addProperty("memberAge", s(v, "memberAge"));
        }
        return v;
    }

    private JsonObject order(JsonObject o) {
        JsonObject v = joined(o);
        pick(v, find("points", "pointNo", s(o, "medicinalPointNo")), "province", "province", "city", "city", "county", "county", "address", "address",
                "telephone", "telephone", "longitude", "longitude", "latitude", "latitude");
        pick(v, find("comments", "commentNo", s(o, "commentNo")), "commentScore", "score", "commentContent", "content");
        return v;
    }

    /** Copies from's fields onto to, as pairs of (to key, from key). */
    private void pick(JsonObject to, JsonObject from, String... pairs) {
        for (int i = 0; from != null && i < pairs.length; i += 2) {
            JsonElement e = from.get(pairs[i + 1]);
            if (e != null) {
                to.add(pairs[i], e.isJsonArray() ? new JsonPrimitive(e.toString()) : e.deepCopy());
            }
        }
    }

    private JsonArray slice(List<JsonObject> rows, Req q, Function<JsonObject, JsonObject> view) {
        int start = (int) Math.max(toLong(q.get("start"), 0), 0), limit = (int) toLong(q.get("limit"), 0);
        JsonArray a = new JsonArray();
        for (int i = start; i < rows.size() && (limit <= 0 || i < start + limit); i++) {
            a.add(view.apply(rows.get(i)));
        }
        return a;
    }

    private JsonObject page(List<JsonObject> rows, Req q, Function<JsonObject, JsonObject> view) {
        JsonObject o = new JsonObject();
        o.add("rows", slice(rows, q, view));
        o.addProperty("total", rows.size());
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> list(String coll, Predicate<JsonObject> f) {
        return StreamSupport.stream(db.getAsJsonArray(coll).spliterator(), false).map(JsonElement::getAsJsonObject).filter(f).collect(Collectors.toList());
    }

    private List<JsonObject> sorted(List<JsonObject> l, String timeKey) {
        l.sort(Comparator.comparingLong((JsonObject o) -> n(o, timeKey)).reversed());
        return l;
    }

    private JsonObject find(String coll, String key, String value) {
        for (JsonElement e : db.getAsJsonArray(coll)) {
            if (!value.isEmpty() && value.equals(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The record whose owner key is the account's number, or the message. */
    private JsonObject own(String coll, String key, String value, String ownerKey, JsonObject owner, String msg) {
        JsonObject o = find(coll, key, value);
        check(o != null && s(o, ownerKey).equals(s(owner, ownerKey)), msg);
        return o;
    }

    /** The record of the logged-in member or doctor. */
    private JsonObject mine(String coll, String key, String value, Req q, String msg) {
        q.as(null);
        return own(coll, key, value, q.role + "No", q.me, msg);
    }

    private void set(JsonObject o, String key, String value) {
        o.addProperty(key, value);
        o.addProperty("updateTime", now());
    }

    private boolean same(JsonObject o, String key, String value) {
        return value.isEmpty() || value.equals(s(o, key));
    }

    private boolean like(JsonObject o, String key, String value) {
        return value.isEmpty() || s(o, key).contains(value);
    }

    /** The city parameter matches with or without its trailing 市. */
    private boolean city(JsonObject o, Req q) {
        String c = q.get("city").replaceAll("市$", "");
        return c.isEmpty() || s(o, "city").replaceAll("市$", "").equals(c);
    }

    /** Distance in km from jingdu/weidu to the record's longitude/latitude, null when either is unknown. */
    private Double km(JsonObject o, Req q) {
        try {
            double lng = Double.parseDouble(q.get("jingdu")), lat = Double.parseDouble(q.get("weidu"));
            double lng2 = Double.parseDouble(s(o, "longitude")), lat2 = Double.parseDouble(s(o, "latitude")), r = Math.PI / 180;
            if (lng == 0 && lat == 0) {
                return null;
            }
            double a = Math.pow(Math.sin((lat2 - lat) * r / 2), 2) + Math.cos(lat * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng) * r / 2), 2);
            return 12742 * Math.asin(Math.sqrt(a));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static List<String> strings(JsonArray a) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsString());
        }
        return l;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static long n(JsonObject o, String k) {
        return toLong(s(o, k), 0);
    }

    private static long toLong(String v, long otherwise) {
        try {
            return new BigDecimal(v.trim()).longValue();
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private String next(String prefix) {
        return prefix + (++seq);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static void check(boolean ok, String msg) {
        if (!ok) {
            throw fail(msg);
        }
    }

    private static Fail fail(String msg) {
        return new Fail(0, msg);
    }
}
