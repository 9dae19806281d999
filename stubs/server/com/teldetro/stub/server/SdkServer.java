// Stand-in for the SDK's server (see the class comment below): a plain HTTP server on 127.0.0.1 for the tests and the start command.
package com.teldetro.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Stand-in for the SDK's server (accounts, sign-in, phone codes, real-name check, key and device
 * id, platform flags, orders and billing, customer service, notices, gifts, game list, channel-56
 * download switch, activation and role data): the *.gamesdk.example, *.sdkportal.example and
 * *.statsportal.example URLs of BaseService, LoginService, SystemService, PayService and
 * Util.activate. It listens on 127.0.0.1 and sets the system property nof.server, which points
 * the app's HTTP layer at it. All state is kept in memory; answers are computed from the requests.
 * Billing answers unpaid until a test calls markPaid.
 */
public class SdkServer {

    private static class Account {
        String pwd;
        int uid;
        String fcm = "0";
        String phone;
    }

    /** A session: a signed-in account, or a phone code waiting to be checked. */
    private static class Session {
        String uname;
        String phone;
        String code;
        boolean codeChecked;
    }

    private final HttpServer server;
    private final KeyPair keyPair;
    private final Random random = new Random();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Codes sent to each phone while the server runs: three at most, as in one day. */
    private final Map<String, Integer> codesSent = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** Sessions issued with a password-reset code; the check and the reset come with one of them. */
    private final Set<Session> resets = new HashSet<>();
    private final Map<String, List<String>> deviceAccounts = new HashMap<>();
    private final Map<String, String> orders = new HashMap<>();
    private final Set<String> paid = new HashSet<>();
    private final Set<String> activated = new HashSet<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> lastParams = new HashMap<>();
    private final List<String> roleData = new ArrayList<>();
    private String loginFlag = "1";
    private String chargeFlag = "1";
    private String notice;
    /** Per game id: its customer service (phone, QQ) and its lists ("notice gameid" etc.). */
    private final Map<String, String[]> customerService = new HashMap<>();
    private final Map<String, String[]> gameItems = new HashMap<>();
    private String lastDevice;
    /** The address of the request being answered: logout and the message-login poll name nothing else. */
    private String client;
    /** Per client address: its newest login's session, and the account its message login made. */
    private final Map<String, Session> clientSessions = new HashMap<>();
    private final Map<String, JSONObject> msgLogins = new HashMap<>();
    private int nextId = 1000000000;
    private volatile boolean stopped;

    private SdkServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SdkServer start() {
        try {
            SdkServer s = new SdkServer();
            System.setProperty("nof.server", s.baseUrl());
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        System.clearProperty("nof.server");
        if (!stopped) {
            stopped = true;
            server.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void setLoginPlatformFlag(String flag) {
        loginFlag = flag;
    }

    public synchronized void setChargePlatformFlag(String flag) {
        chargeFlag = flag;
    }

    /** The game notice shown before login; null (the default) for none. */
    public synchronized void setNotice(String text) {
        notice = text;
    }

    /** The customer service of a game: kf.php and the contact page answer it for that game id. */
    public synchronized void setCustomerService(String gameId, String phone, String qq) {
        customerService.put(gameId, new String[] {phone, qq});
    }

    /**
     * A game's list of one kind, by name: "notice" (messages), "gamelist" (games to download) or
     * "gamecode" (gift packs); item i gets id i + 1.
     */
    public synchronized void setGameItems(String gameId, String kind, String... names) {
        gameItems.put(kind + " " + gameId, names);
    }

    public synchronized void addAccount(String uname, String pwd) {
        newAccount(uname, pwd);
    }

    public synchronized String lastCodeFor(String phone) {
        return codes.get(phone);
    }

    /** The phone bound to an account, or null. */
    public synchronized String boundPhone(String uname) {
        Account a = accounts.get(uname);
        return a == null ? null : a.phone;
    }

    /** "1" once the account passed the real-name check. */
    public synchronized String fcmOf(String uname) {
        Account a = accounts.get(uname);
        return a == null ? null : a.fcm;
    }

    /** The device id that the newest request's uuid decrypted to. */
    public synchronized String lastDevice() {
        return lastDevice;
    }

    public synchronized boolean isActivated(String deviceId) {
        return activated.contains(deviceId);
    }

    /** Role data uploads, one "dataType roleName roleLevel" line each. */
    public synchronized List<String> roleData() {
        return new ArrayList<>(roleData);
    }

    public synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public synchronized String lastParam(String name) {
        return lastParams.get(name);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            Map<String, String> p = parse(query);
            p.putAll(parse(body.toString("UTF-8")));
            requests.add(p.containsKey("do") ? path + " do=" + p.get("do") : path);
            Object answer;
            synchronized (this) {
                lastParams.putAll(p);
                client = ex.getRemoteAddress().getAddress().getHostAddress();
                answer = answer(path, p);
            }
            byte[] bytes = answer == null ? "not found".getBytes("UTF-8") : answer instanceof byte[]
                    ? (byte[]) answer : answer.toString().getBytes("UTF-8");
            ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static Map<String, String> parse(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
                } catch (IllegalArgumentException e) {
                    // kept as sent
                }
                map.put(pair.substring(0, eq), value);
            }
        }
        return map;
    }

    private Object answer(String path, Map<String, String> p) throws Exception {
        String d = p.getOrDefault("do", "");
        switch (path) {
            case "/user/sdk_passport.php":
                return passport(d, p);
            case "/api/sdk/game.php":
                return game(d, p);
            case "/api/kf.php":
                String[] kf = customerService.get(p.get("gameid"));
                return kf == null ? fail(-1, "游戏不存在") : ok().put("phonenum", kf[0]).put("qq", kf[1])
                        .put("contact_url", baseUrl() + "/kf.html?gameid=" + p.get("gameid"));
            case "/kf.html":
                kf = customerService.get(p.get("gameid"));
                return kf == null ? null : "<html><body>客服电话 " + kf[0] + "</body></html>";
            case "/user/state.php":
                return state(d, p);
            case "/pay/sdk/getOrderID.php":
                return order(p);
            case "/pay/sdk/index.php":
                return orders.containsKey(p.get("orderid")) && !isBlank(p.get("paytype")) ? "1" : "订单不存在";
            case "/api/check_pay_order.php":
                return paid.contains(p.get("orderid")) ? "1" : "0";
            case "/sy_toutiao_get_order.php":
                boolean upload = p.getOrDefault("money", "").matches("[1-9]\\d*");
                return new JSONObject().put("upload", upload).put("data", new JSONObject().put("money", p.get("money")));
            case "/getUserInfo.php":
                roleData.add(p.get("dataType") + " " + p.get("roleName") + " " + p.get("roleLevel"));
                return "1";
            case "/log/sdklog.php":
                if ("activate".equals(d) && !isBlank(p.get("device_id"))) {
                    activated.add(p.get("device_id"));
                    return ok();
                }
                return fail(-1, "参数错误");
            case "/index.html":
                return "ok";
            case "/download/game.apk":
                return "PK game package".getBytes("UTF-8");
            default:
                return null;
        }
    }

    private Object passport(String d, Map<String, String> p) throws Exception {
        Session s = sessions.get(p.get("phpsessid"));
        Account a;
        switch (d) {
            case "update":
                return ok().put("version", "1.0").put("key", privateKeyText());
            case "getprivkey":
                return ok().put("pri_k2", privateKeyText());
            case "login":
                a = accounts.get(p.get("uname"));
                String pwd = p.getOrDefault("pwd", "");
                if (a == null || !(pwd.equals(a.pwd) || pwd.length() == 32 && pwd.equalsIgnoreCase(md5(a.pwd)))) {
                    return code(-5, "账号或密码错误");
                }
                return deviceLogin(p, p.get("uname"));
            case "reg":
                String uname = p.getOrDefault("uname", "");
                if (accounts.containsKey(uname)) {
                    return code(-1, "账号已存在");
                }
                if (!uname.matches("[A-Za-z0-9_]{4,20}") || p.getOrDefault("pwd", "").length() < 6) {
                    return code(-2, "账号或密码格式错误");
                }
                newAccount(uname, p.get("pwd"));
                return deviceLogin(p, uname);
            case "fastreg":
                String name;
                do {
                    name = "nof" + (100000 + random.nextInt(900000));
                } while (accounts.containsKey(name));
                String password = Integer.toString(10000000 + random.nextInt(90000000));
                newAccount(name, password);
                return ok().put("uname", name).put("pwd", password);
            case "get_reg_phone_code":
            case "get_login_phone_code":
                return sendCode(new Session(), p.get("phone"));
            case "check_login_phone_code":
            case "reg_phone":
                if (s == null || s.code == null || !s.code.equals(p.get("code"))) {
                    return code(-3, "验证码错误");
                }
                sessions.remove(p.get("phpsessid"));
                String owner = phoneOwner(s.phone);
                if (owner == null) {
                    owner = s.phone;
                    newAccount(owner, p.getOrDefault("pwd", Integer.toString(random.nextInt())));
                    accounts.get(owner).phone = s.phone;
                } else if ("reg_phone".equals(d)) {
                    return code(-1, "手机号已注册");
                }
                return deviceLogin(p, owner);
            case "reg_msg":
                String msgName = "m" + (100000 + random.nextInt(900000));
                newAccount(msgName, Integer.toString(random.nextInt()));
                JSONObject msgLogin = deviceLogin(p, msgName);
                msgLogins.put(client, msgLogin);
                return msgLogin;
            case "":
                return msgLogins.containsKey(client) ? msgLogins.get(client) : code(0, "没有短信登录");
            case "getuuid":
            case "autogetuuid":
                JSONArray data = new JSONArray();
                for (String u : deviceAccounts.getOrDefault(device(p), new ArrayList<String>())) {
                    data.put(new JSONObject().put("u", u).put("p", md5(accounts.get(u).pwd)));
                }
                return data.length() == 0 ? fail(0, "") : ok().put("data", data);
            case "loginlog":
                return accounts.containsKey(p.get("uname")) ? ok() : fail(-1, "账号不存在");
            case "unlogin":
                Session signedIn = clientSessions.remove(client);
                if (signedIn == null) {
                    return fail(-1, "账号不存在");
                }
                sessions.values().remove(signedIn);
                return ok();
            case "bindemail":
                a = accounts.get(p.get("uname"));
                return a != null && a.pwd.equals(p.get("pwd")) && p.getOrDefault("email", "").contains("@") ? "1" : "-1";
            case "bind_phone_code":
                if (s == null || s.uname == null || !s.uname.equals(p.get("uname"))) {
                    return fail(-4, "请重新登录");
                }
                return sendCode(s, p.get("phone"));
            case "bind_phone":
                if (s == null || s.uname == null || s.code == null || !s.code.equals(p.get("code"))) {
                    return fail(-3, "验证码错误");
                }
                if (phoneOwner(s.phone) != null) {
                    return fail(-6, "手机号已绑定其他账号");
                }
                accounts.get(s.uname).phone = s.phone;
                s.code = null;
                return ok();
            case "getpwd_mobile_code":
                a = accounts.get(p.get("uname"));
                if (a == null || a.phone == null) {
                    return fail(-16, "账号未绑定手机");
                }
                if (!a.phone.equals(p.get("phone"))) {
                    return fail(-17, "手机号与绑定的不一致");
                }
                Session reset = new Session();
                reset.uname = p.get("uname");
                resets.add(reset);
                return sendCode(reset, a.phone);
            case "getpwd_mobile_check":
                if (!resets.contains(s) || s.code == null || !s.code.equals(p.get("code")) || !s.uname.equals(p.get("uname"))) {
                    return fail(-14, "验证码错误");
                }
                s.codeChecked = true;
                return ok();
            case "getpwd_mobile_reset":
                if (!resets.contains(s) || !s.codeChecked || !s.uname.equals(p.get("uname"))) {
                    return fail(-3, "请先验证手机");
                }
                if (p.getOrDefault("newpwd", "").length() < 6) {
                    return fail(-2, "密码格式错误");
                }
                accounts.get(s.uname).pwd = p.get("newpwd");
                resets.remove(s);
                sessions.values().remove(s);
                return ok();
            case "password":
                a = accounts.get(p.get("uname"));
                if (s == null || a == null || !p.get("uname").equals(s.uname) || !a.pwd.equals(p.get("pwd"))) {
                    return fail(-5, "原密码错误");
                }
                if (p.getOrDefault("newpwd", "").length() < 6) {
                    return fail(-2, "密码格式错误");
                }
                a.pwd = p.get("newpwd");
                return ok();
            case "device":
                return device(p) != null ? "1" : "0";
            case "setFcm":
            case "setFcm_temp":
                String who = "setFcm".equals(d) ? (s == null ? null : s.uname) : p.get("username");
                if (who == null || !accounts.containsKey(who)) {
                    return code(-100, "请先登录");
                }
                if (!p.getOrDefault("idcard", "").matches("\\d{17}[\\dXx]") || isBlank(p.get("truename"))) {
                    return code(-100, "身份证号码或姓名不正确");
                }
                accounts.get(who).fcm = "1";
                return ok().put("msg", "实名认证成功");
            default:
                return fail(-1, "unknown do: " + d);
        }
    }

    private Object game(String d, Map<String, String> p) throws Exception {
        switch (d) {
            case "news":
                return notice == null ? fail(0, "") : ok().put("title", "公告").put("content", notice);
            case "notice":
            case "gamelist":
            case "gamecode":
                String[] names = gameItems.get(d + " " + p.get("appid"));
                if (names == null) {
                    return fail(-1, "游戏不存在");
                }
                JSONArray data = new JSONArray();
                for (int i = 0; i < names.length; i++) {
                    JSONObject item = new JSONObject().put("id", i + 1).put("name", names[i]);
                    data.put("gamelist".equals(d) ? item.put("url", baseUrl() + "/download/game.apk") : item);
                }
                return ok().put("data", data);
            case "notice_read":
                return isBlank(p.get("notice_id")) ? fail(-1, "公告不存在") : ok();
            case "get_gamecode":
                return "1".equals(p.get("hd")) ? ok().put("code", md5(p.get("username") + "1").substring(0, 10))
                        : fail(-1, "礼包不存在");
            default:
                return fail(-1, "unknown do: " + d);
        }
    }

    private Object state(String d, Map<String, String> p) throws Exception {
        switch (d) {
            case "login":
                return loginFlag;
            case "pay":
                return chargeFlag;
            case "yyb":
                return "56".equals(p.get("platform"))
                        ? new JSONObject().put("ret", "1").put("msg", "请下载完整版游戏，账号：" + p.get("uname"))
                        .put("url", baseUrl() + "/download/game.apk")
                        : new JSONObject().put("ret", "0");
            default:
                return "-1";
        }
    }

    private Object order(Map<String, String> p) throws Exception {
        JSONObject ext;
        try {
            ext = new JSONObject(p.getOrDefault("ext", ""));
        } catch (Exception e) {
            return new JSONObject().put("ret", "0").put("msg", "参数错误");
        }
        if (ext.optInt("money") <= 0) {
            return new JSONObject().put("ret", "0").put("msg", "金额错误");
        }
        String id = "NOF" + System.currentTimeMillis() + (nextId++);
        orders.put(id, ext.toString());
        return new JSONObject().put("ret", "1").put("data",
                new JSONObject().put("orderID", id).put("ext", ext.optString("ext")));
    }

    private void newAccount(String uname, String pwd) {
        Account a = new Account();
        a.pwd = pwd;
        a.uid = nextId++;
        accounts.put(uname, a);
    }

    /** Signs an account in, on the device its uuid names: a LoginReturn reply. */
    private JSONObject deviceLogin(Map<String, String> p, String uname) throws Exception {
        String device = device(p);
        if (device != null) {
            List<String> list = deviceAccounts.computeIfAbsent(device, k -> new ArrayList<String>());
            list.remove(uname);
            list.add(0, uname);
        }
        Session s = new Session();
        s.uname = uname;
        String id = newSession(s);
        clientSessions.put(client, s);
        Account a = accounts.get(uname);
        return ok().put("uid", a.uid).put("uname", uname).put("sessionid", id).put("fcm", a.fcm)
                .put("bindPhone", a.phone == null ? "0" : "1");
    }

    private JSONObject sendCode(Session s, String phone) throws Exception {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(-10, "手机号码格式错误");
        }
        Integer sent = codesSent.get(phone);
        if (sent != null && sent >= 3) {
            return fail(-15, "每天最多发送3次验证码");
        }
        codesSent.put(phone, sent == null ? 1 : sent + 1);
        s.phone = phone;
        s.code = Integer.toString(100000 + random.nextInt(900000));
        codes.put(phone, s.code);
        String id = sessions.containsValue(s) ? keyOf(s) : newSession(s);
        return ok().put("msg", "验证码已发送").put("sessionid", id);
    }

    private String newSession(Session s) {
        String id = md5(System.nanoTime() + ":" + random.nextLong());
        sessions.put(id, s);
        return id;
    }

    private String keyOf(Session s) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue() == s) {
                return e.getKey();
            }
        }
        return null;
    }

    private String phoneOwner(String phone) {
        for (Map.Entry<String, Account> e : accounts.entrySet()) {
            if (phone.equals(e.getValue().phone)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The device id in the uuid parameter, decrypted with the public half of the key handed out. */
    private String device(Map<String, String> p) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPublic());
            lastDevice = new String(cipher.doFinal(Base64.getMimeDecoder().decode(p.get("uuid"))), "UTF-8");
            return lastDevice;
        } catch (Exception e) {
            return null;
        }
    }

    private String privateKeyText() {
        return Base64.getEncoder().encodeToString(keyPair.getPrivate().getEncoded());
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("ret", 1);
    }

    /** A reply whose ret is the result code (login, register, real-name check). */
    private static JSONObject code(int ret, String msg) throws Exception {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    /** A failed CommenHttpResult: ret 0 and the error code. */
    private static JSONObject fail(int error, String msg) throws Exception {
        return new JSONObject().put("ret", 0).put("error", error).put("msg", msg);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
