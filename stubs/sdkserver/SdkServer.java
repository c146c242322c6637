// Stand-in for the SDK's sign-in and billing server, which can't be had here: an in-memory HTTP
// server on 127.0.0.1 speaking the SDK's JSON protocol (sign-in, SMS and voice codes, version,
// red point, role data, popups, identity, collect, Buff exchange, pay). Codes and tokens are
// random and really checked. Pay answers unpaid unless the test itself calls markPaid.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer {

    private static final String EXPIRED = "登录已过期，请重新登录";

    private static class Account {
        int id;
        String username, password, phone;
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private int nextId = 10001;
    private final Map<String, String> codes = new HashMap<>();          // phone -> last code
    private final Map<String, String> phoneTokens = new HashMap<>();    // token -> phone
    private final Map<String, String> sessions = new HashMap<>();       // token -> username
    private final Map<String, String> buffTickets = new HashMap<>();    // ticket -> phone
    private final Map<String, String> bufFlags = new HashMap<>();       // phone -> flag
    private final Set<String> paid = new HashSet<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private int latestVersion;
    private String method = "0";
    private byte[] apk = "APK".getBytes(StandardCharsets.UTF_8);
    private int redPoint;
    private JSONObject loginPopup, exitPopup;
    private boolean realNameRequired;
    private int closeStatus = 1;

    private SdkServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static SdkServer start() {
        try {
            return new SdkServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- set-up and inspection for tests and the example ----

    public synchronized void addAccount(String username, String password, String phone) {
        Account a = new Account();
        a.id = nextId++;
        a.username = username;
        a.password = password;
        a.phone = phone;
        accounts.put(username, a);
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void setLatestVersion(int versionCode, String method) {
        this.latestVersion = versionCode;
        this.method = method == null ? "0" : method;
    }

    public synchronized void setApk(byte[] bytes) {
        this.apk = bytes.clone();
    }

    public synchronized void setRedPoint(int count) {
        this.redPoint = count;
    }

    public synchronized void setLoginPopup(String title, String icon, String linkUrl, String id) {
        loginPopup = json("icon", icon, "linkUrl", linkUrl, "popTitle", title, "id", id);
    }

    public synchronized void setExitPopup(String title, String icon, String linkUrl, String id) {
        exitPopup = json("icon", icon, "linkUrl", linkUrl, "popTitle", title, "id", id);
    }

    public synchronized void setRealNameRequired(boolean required) {
        this.realNameRequired = required;
    }

    public synchronized void setCloseStatus(int closeStatus) {
        this.closeStatus = closeStatus;
    }

    /** A ticket as the Buff app would hand it back, for buff/phone. */
    public synchronized String buffTicket(String phone) {
        String ticket = UUID.randomUUID().toString();
        buffTickets.put(ticket, phone);
        return ticket;
    }

    public synchronized void markPaid(String cpOrderId) {
        paid.add(cpOrderId);
    }

    public synchronized void kickAll() {
        sessions.clear();
    }

    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> copies = new ArrayList<>();
        for (JSONObject o : received.getOrDefault(path, new ArrayList<>())) {
            try {
                copies.add(new JSONObject(o.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return copies;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if ("GET".equals(ex.getRequestMethod()) && "apk/latest.apk".equals(path)) {
                byte[] bytes;
                synchronized (this) {
                    bytes = apk;
                }
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                send(ex, 200, bytes);
                return;
            }
            JSONObject body;
            try {
                body = new JSONObject(readBody(ex.getRequestBody()));
            } catch (JSONException e) {
                send(ex, 400, new byte[0]);
                return;
            }
            JSONObject answer;
            synchronized (this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
                answer = answer(path, body);
            }
            if (answer == null) {
                send(ex, 404, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- protocol (called holding the lock) ----

    private JSONObject answer(String path, JSONObject in) {
        switch (path) {
            case "sms":
            case "voice": {
                String phone = in.optString("mobile");
                if (!phone.matches("^1[3-9]\\d{9}$")) {
                    return fail(1, "手机号格式不正确");
                }
                codes.put(phone, String.format("%04d", random.nextInt(10000)));
                return ok("message", "sms".equals(path) ? "验证码已发送" : "语音验证码已发送");
            }
            case "login/phone/sms": {
                String phone = in.optString("phone");
                if (in.optBoolean("buff")) {
                    String flag = bufFlags.get(phone);
                    if (flag == null || !flag.equals(in.optString("bufFlag"))) {
                        return fail(1, "Buff验证失败");
                    }
                } else {
                    String code = codes.get(phone);
                    if (code == null || !code.equals(in.optString("code"))) {
                        return fail(1, "验证码错误");
                    }
                    codes.remove(phone);
                }
                if (usernamesOf(phone).length() == 0) {
                    String name = "yxf" + phone.substring(phone.length() - 6);
                    addAccount(accounts.containsKey(name) ? freeUsername() : name, UUID.randomUUID().toString(), phone);
                }
                return phoneLogin(phone);
            }
            case "login/phone/token": {
                String phone = in.optString("phone");
                if (!phone.equals(phoneTokens.get(in.optString("token")))) {
                    return fail(1, EXPIRED);
                }
                return phoneLogin(phone);
            }
            case "login/phone/username": {
                String phone = phoneTokens.get(in.optString("phoneToken"));
                Account a = accounts.get(in.optString("username"));
                if (phone == null || a == null || !phone.equals(a.phone)) {
                    return fail(1, EXPIRED);
                }
                return newLogin(a);
            }
            case "login/username/pwd": {
                Account a = accounts.get(in.optString("username"));
                if (a == null || !a.password.equals(in.optString("password"))) {
                    return fail(1, "账号或密码错误");
                }
                return newLogin(a);
            }
            case "login/username/token": {
                String username = in.optString("username");
                if (!username.equals(sessions.get(in.optString("token")))) {
                    return fail(1, EXPIRED);
                }
                return newLogin(accounts.get(username));
            }
            case "quick/account":
                return ok("username", freeUsername());
            case "quick/register": {
                String username = in.optString("username");
                String password = in.optString("password");
                if (accounts.containsKey(username)) {
                    return fail(1, "账号已存在");
                }
                if (password.length() < 6) {
                    return fail(1, "密码长度不能少于6位");
                }
                addAccount(username, password, null);
                return newLogin(accounts.get(username));
            }
            case "version":
                if (latestVersion > 0 && latestVersion > in.optInt("currentVersion")) {
                    return ok("url", url() + "apk/latest.apk", "method", method);
                }
                return fail(1, "已是最新版本");
            case "redpoint":
                if (!sessions.containsKey(in.optString("token"))) {
                    return fail(1001, "账号已在其他设备登录");
                }
                return ok("status", String.valueOf(redPoint));
            case "identity":
                if (in.optString("realName").isEmpty() || !in.optString("cardNo").matches("^\\d{17}[\\dXx]$")) {
                    return fail(1, "身份信息不正确");
                }
                return ok("message", "认证成功");
            case "role":
                if (!sessions.containsKey(in.optString("token"))) {
                    return fail(1, "登录已过期");
                }
                return ok("message", "提交成功");
            case "popup/login":
            case "popup/exit": {
                JSONObject popup = "popup/login".equals(path) ? loginPopup : exitPopup;
                return popup == null ? fail(1, "无弹窗") : ok("data", popup);
            }
            case "read":
            case "collect":
                return ok();
            case "buff/phone": {
                String phone = buffTickets.get(in.optString("data"));
                return phone == null ? fail(1, "Buff授权失败") : buffData(phone);
            }
            case "buff/check": {
                String phone = in.optString("phone");
                if (!phone.equals(phoneTokens.get(in.optString("token")))) {
                    return fail(1, "Buff登录已失效，请使用手机号登录");
                }
                return buffData(phone);
            }
            case "pay": {
                return paid.contains(in.optString("cpOrderId")) ? ok("message", "支付成功") : fail(1, "订单未支付");
            }
            default:
                return null;
        }
    }

    private JSONArray usernamesOf(String phone) {
        JSONArray names = new JSONArray();
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                names.put(a.username);
            }
        }
        return names;
    }

    private JSONObject phoneLogin(String phone) {
        String token = UUID.randomUUID().toString();
        phoneTokens.put(token, phone);
        return ok("data", json("usernames", usernamesOf(phone), "phoneToken", token));
    }

    private JSONObject newLogin(Account a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a.username);
        return ok("data", json("popupStatus", realNameRequired ? 1 : 0, "closeStatus", closeStatus,
                "gameUserid", String.valueOf(a.id), "gameUsername", a.username,
                "token", token, "cpToken", UUID.randomUUID().toString()));
    }

    private JSONObject buffData(String phone) {
        String flag = UUID.randomUUID().toString();
        bufFlags.put(phone, flag);
        return ok("data", json("phone", phone, "bufFlag", flag, "fastLogin", "1", "agentName", "buff"));
    }

    private String freeUsername() {
        String name;
        do {
            name = "yxf" + String.format("%06d", random.nextInt(1000000));
        } while (accounts.containsKey(name));
        return name;
    }

    private static JSONObject ok(Object... keyValues) {
        JSONObject o = json("code", 0);
        for (int i = 0; i < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JSONObject fail(int code, String message) {
        return json("code", code, "message", message);
    }

    private static JSONObject json(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
