// Stand-in for the lock company's backend (not served): answers every path of the app's ApiService
// under /smartLock/, the unlock-records path that the records screens post through xUtils, and the
// update list at /Client/clientInfoAppList.action. Built on the JDK's com.sun.net.httpserver and Gson;
// its state lives in memory, seeded from /server/seed.json on the class path (stubs/server/seed.json),
// and every answer is computed from that state and the request.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers {"code":0,"msg":…,"data":…}; a failure has a non-zero code and a message saying why. Every
 * path but the two login steps and the version lists needs the jwt of a login in the header
 * {@code Allow}: a missing, unknown or logged-out jwt answers 9998, a jwt replaced by a later login of
 * the same mobile from another device (uuid) answers 9999.
 */
public class BackendServer {

    private static final String SEED = "/server/seed.json";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_KEY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The last SMS code sent to each mobile (by any server in this JVM), for tests. */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    // ---- state ----
    private final Seed state;
    private final Map<String, Pending> pendingCodes = new HashMap<>();   // by msgId
    private final Map<String, Session> sessions = new HashMap<>();       // by jwt
    private final List<Map<String, Object>> alerts = new ArrayList<>();
    private int nextApplicationId;
    private int nextUserId;

    private HttpServer httpServer;
    private ExecutorService executor;

    private BackendServer(Seed seed) {
        this.state = seed;
        // Seed dates are day offsets from today, so each start moves the seeded application
        // windows and unlock records to days around the start date instead of keeping fixed dates.
        LocalDate today = LocalDate.now();
        for (Application a : seed.applications) {
            a.id = ++nextApplicationId;
            a.pwdStartAt = today.plusDays(a.startDay).atTime(9, 0).format(TIME);
            a.pwdEndAt = today.plusDays(a.endDay).atTime(18, 0).format(TIME);
        }
        for (Record r : seed.records) {
            r.at = today.plusDays(r.day).atTime(LocalTime.parse(r.time));
        }
        for (User u : seed.users) {
            nextUserId = Math.max(nextUserId, u.id);
        }
    }

    /** Starts a server on 127.0.0.1:port with a fresh state from the seed file. */
    public static BackendServer start(int port) throws IOException {
        // Each start reads the seed afresh and nothing is ever written back, so logins, new
        // applications, records and alerts made before a restart are lost.
        BackendServer server = new BackendServer(readSeed());
        server.httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.httpServer.createContext("/", server::handle);
        server.executor = Executors.newFixedThreadPool(4);
        server.httpServer.setExecutor(server.executor);
        server.httpServer.start();
        log("listening on http://127.0.0.1:" + server.port() + "/smartLock/");
        return server;
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    /** Starts on the port of the setting {@code server.port} (default 18080) and blocks. */
    public static void main(String[] args) throws Exception {
        final BackendServer server = start(Integer.getInteger("server.port", 18080));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    /** The last SMS code that qrUserLogin.do sent to the mobile, or null. */
    public static String lastCode(String mobile) {
        return LAST_CODES.get(mobile);
    }

    /** The locks of the seed file: device number, BLE MAC, BLE password and cookie (for the lock stand-in). */
    public static List<Lock> seedLocks() {
        return readSeed().locks;
    }

    private static Seed readSeed() {
        InputStream in = BackendServer.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange);
            if (path.startsWith("/Client/download/")) {
                download(exchange, path.substring("/Client/download/".length()));
                return;
            }
            Object answer;
            synchronized (this) {
                if (path.equals("/Client/clientInfoAppList.action")) {
                    answer = updateList(request, exchange.getRequestHeaders().getFirst("Host"));
                } else if (path.startsWith("/smartLock/")) {
                    answer = api(path.substring("/smartLock/".length()), request, exchange.getRequestHeaders().getFirst("Host"));
                } else {
                    answer = null;
                }
            }
            if (answer == null) {
                send(exchange, 404, fail(404, "没有这个接口: " + path, null));
                return;
            }
            log(exchange.getRequestMethod() + " " + path + " -> " + GSON.toJson(answer));
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, fail(500, "服务器错误: " + e, null));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, Object answer) throws IOException {
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    /** A refused request: its code and reason. */
    private static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Object api(String path, Request r, String host) {
        try {
            switch (path) {
                case "api/qrlock/qrUserLogin.do":
                    return sendCode(r);
                case "api/qrlock/qrUsercheckVerify.do":
                    return checkVerify(r);
                case "api/qrlock/userLogout.do":
                    return logout(r);
                case "clientInfoAppList.action":
                    return ok("查询成功", versions(r.param("appname"), host));
                case "api/getHouseInfoAndRoom.do":
                    session(r);
                    return houses();
                case "api/findByhouseRoomInfo.do":
                    session(r);
                    return roomOfDevice(r);
                case "api/audit/getMobileAudit.do":
                    session(r);
                    return permissionsOf(r);
                case "api/audit/getMobileOpenPermissions.do":
                    session(r);
                    return roomsToOpen(r);
                case "api/qrlock/smallRoutineScanCode.do":
                    session(r);
                    return scanCodeUnlock(r);
                case "api/smallRoutineBluetooth.do":
                    session(r);
                    return bluetoothUnlock(r);
                case "api/apply/openLockApply.do":
                    session(r);
                    return apply(r);
                case "api/apply/findTypeApply.do":
                    session(r);
                    return applications(r);
                case "api/apply/applyDetail.do":
                    session(r);
                    return applicationDetail(r);
                case "api/lockInfo/findOpenRecordByMobile.do":
                    return records(r);
                case "api/lockBlueAlert.do":
                    return alert(r, session(r));
                case "api/lockInfo/signOtpUpdate.do":
                    session(r);
                    return changeTemporaryPassword(r);
                default:
                    return null;
            }
        } catch (Refused e) {
            return fail(e.code, e.getMessage(), null);
        }
    }

    // ---- login ----

    private Session session(Request r) throws Refused {
        String jwt = r.header("Allow");
        Session session = jwt == null ? null : sessions.get(jwt);
        if (session == null) {
            throw new Refused(9998, "登录已失效，请重新登录");
        }
        if (session.replaced) {
            throw new Refused(9999, "您的账号已在其他设备登录");
        }
        return session;
    }

    private Object sendCode(Request r) throws Refused {
        String mobile = mobile(r);
        // No SMS goes out here, unlike the backend, which texts the code to the mobile: the
        // four-digit code (1000 to 9999) only reaches the log and LAST_CODES, which lastCode
        // reads.
        String code = String.valueOf(1000 + RANDOM.nextInt(9000));
        String msgId = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        Pending pending = new Pending();
        pending.mobile = mobile;
        pending.code = code;
        pendingCodes.put(msgId, pending);
        LAST_CODES.put(mobile, code);
        log("SMS to " + mobile + ": code " + code + " (msgId " + msgId + ")");
        return ok("验证码已发送", msgId);
    }

    private Object checkVerify(Request r) throws Refused {
        String mobile = mobile(r);
        String msgId = r.param("msgId");
        Pending pending = msgId == null ? null : pendingCodes.get(msgId);
        if (pending == null || !pending.mobile.equals(mobile)) {
            throw new Refused(1003, "验证码已失效，请重新获取");
        }
        if (!pending.code.equals(r.param("verifyCode"))) {
            throw new Refused(1002, "验证码错误");
        }
        pendingCodes.remove(msgId);
        String uuid = r.param("uuid");
        User user = userByMobile(mobile);
        if (user == null) {
            user = new User();
            user.id = ++nextUserId;
            user.mobile = mobile;
            user.name = mobile;
            state.users.add(user);
        }
        // A login ends the mobile's earlier sessions: on this device they are simply gone (9998),
        // on another device they are replaced (9999).
        for (Iterator<Session> it = sessions.values().iterator(); it.hasNext(); ) {
            Session old = it.next();
            if (old.mobile.equals(mobile)) {
                if (old.uuid != null && old.uuid.equals(uuid)) {
                    it.remove();
                } else {
                    old.replaced = true;
                }
            }
        }
        Session session = new Session();
        // The jwt is not a signed token: it is "jwt.", the user id and a random hex number. It
        // works only as a key into the in-memory sessions map, so it is invalid after this server
        // restarts.
        session.jwt = "jwt." + user.id + "." + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        session.mobile = mobile;
        session.uuid = uuid;
        sessions.put(session.jwt, session);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.id);
        data.put("jwt", session.jwt);
        data.put("mobile", mobile);
        return ok("登录成功", data);
    }

    private Object logout(Request r) throws Refused {
        String jwt = r.header("Allow");
        if (jwt == null || sessions.remove(jwt) == null) {
            throw new Refused(9998, "登录已失效，请重新登录");
        }
        return ok("退出成功", null);
    }

    // ---- houses, rooms, permissions ----

    private Object houses() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (House house : state.houses) {
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (Room room : house.rooms) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", room.id);
                item.put("roomNum", room.roomNum);
                rooms.add(item);
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", house.id);
            item.put("name", house.name);
            item.put("houseRooms", rooms);
            list.add(item);
        }
        return ok("查询成功", list);
    }

    private Object roomOfDevice(Request r) throws Refused {
        Lock lock = lockOf(r.param("deviceNum"));
        Map<String, Object> data = roomInfo(lock.roomId);
        data.put("deviceNum", lock.deviceNum);
        return ok("查询成功", data);
    }

    private Object permissionsOf(Request r) throws Refused {
        String mobile = mobile(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Permission p : state.permissions) {
            if (!p.mobile.equals(mobile)) {
                continue;
            }
            Lock lock = lockOfRoom(p.roomId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("mobile", p.mobile);
            item.put("name", houseOfRoom(p.roomId).name);
            item.put("roomNum", room(p.roomId).roomNum);
            item.put("isAdmin", p.isAdmin);
            item.put("optId", p.optId);
            item.put("deviceId", lock == null ? 0 : lock.id);
            item.put("pwdType", p.pwdType);
            item.put("password", p.password == null ? "" : p.password);
            item.put("adminMobile", adminOf(p.roomId));
            item.put("otpIsUse", p.otpIsUse);
            item.put("qrIsUse", p.qrIsUse);
            list.add(item);
        }
        return ok("查询成功", list);
    }

    private Object roomsToOpen(Request r) throws Refused {
        String mobile = mobile(r);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (Permission p : state.permissions) {
            Lock lock = lockOfRoom(p.roomId);
            if (!p.mobile.equals(mobile) || lock == null || seen.contains(p.roomId)) {
                continue;
            }
            seen.add(p.roomId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("roomNum", room(p.roomId).roomNum);
            item.put("houseName", houseOfRoom(p.roomId).name);
            item.put("deviceNum", lock.deviceNum);
            list.add(item);
        }
        return ok("查询成功", list);
    }

    private Object changeTemporaryPassword(Request r) throws Refused {
        String mobile = mobile(r);
        int optId = r.intParam("optId", 0);
        int deviceId = r.intParam("deviceId", 0);
        Permission permission = null;
        for (Permission p : state.permissions) {
            Lock lock = lockOfRoom(p.roomId);
            if (p.mobile.equals(mobile) && optId != 0 && p.optId == optId && lock != null && lock.id == deviceId) {
                permission = p;
            }
        }
        if (permission == null) {
            throw new Refused(1005, "未找到该临时密码");
        }
        if (permission.isAdmin != 2 || (permission.pwdType != 2 && permission.pwdType != 3)) {
            throw new Refused(1007, "该权限不能修改临时密码");
        }
        String password = r.param("password");
        if (password == null || !password.matches("\\d{6}")) {
            throw new Refused(1007, "临时密码须为6位数字");
        }
        permission.password = password;
        permission.otpIsUse = 0;
        return ok("修改成功", null);
    }

    // ---- unlocking ----

    private Object scanCodeUnlock(Request r) throws Refused {
        Lock lock = lockOf(r.param("deviceNum"));
        Permission permission = permissionOn(mobile(r), lock);
        if (permission.isAdmin == 2) {
            permission.qrIsUse = 1;
        }
        Record record = new Record();
        record.mobile = permission.mobile;
        record.deviceNum = lock.deviceNum;
        record.authType = 4;
        record.at = LocalDateTime.now().withNano(0);
        state.records.add(record);
        return ok("开锁成功", roomInfo(lock.roomId));
    }

    private Object bluetoothUnlock(Request r) throws Refused {
        Lock lock = lockOf(r.param("deviceNum"));
        Permission permission = permissionOn(mobile(r), lock);
        User user = userByMobile(permission.mobile);
        Map<String, Object> data = roomInfo(lock.roomId);
        data.put("bluetoothMac", lock.bluetoothMac);
        data.put("bluePassword", lock.bluePassword);
        data.put("cookieNum", lock.cookieNum);
        data.put("userId", user == null ? 0 : user.id);
        return ok("查询成功", data);
    }

    private Object alert(Request r, Session session) {
        Map<String, Object> alert = new LinkedHashMap<>();
        alert.put("id", alerts.size() + 1);
        alert.put("mobile", session.mobile);
        alert.put("time", LocalDateTime.now().withNano(0).format(TIME));
        alert.put("params", r.params());
        alerts.add(alert);
        log("alert stored: " + GSON.toJson(alert));
        return ok("告警已记录", String.valueOf(alert.get("id")));
    }

    // ---- applications ----

    private Object apply(Request r) throws Refused {
        User user = null;
        int userId = r.intParam("userId", 0);
        for (User u : state.users) {
            if (u.id == userId) {
                user = u;
            }
        }
        if (user == null) {
            throw new Refused(1001, "用户不存在，请重新登录");
        }
        int roomId = r.intParam("roomId", 0);
        room(roomId);
        int pwdType = r.intParam("pwdType", 0);
        if (pwdType < 1 || pwdType > 3) {
            throw new Refused(1007, "请选择开锁方式");
        }
        int name = r.intParam("name", 0);
        if (name < 1 || name > 3) {
            throw new Refused(1007, "请选择备注名称");
        }
        LocalDateTime start = time(r.param("pwdStartAt"), "起始时间");
        LocalDateTime end = time(r.param("pwdEndAt"), "失效时间");
        if (!end.isAfter(start)) {
            throw new Refused(1007, "失效时间必须晚于起始时间");
        }
        Application a = new Application();
        a.id = ++nextApplicationId;
        a.userId = user.id;
        a.roomId = roomId;
        a.name = name;
        a.remark = r.param("remark");
        a.pwdType = pwdType;
        a.pwdStartAt = start.format(TIME);
        a.pwdEndAt = end.format(TIME);
        // Every application made here stays at 1 (审批中), unlike the backend, where the review it
        // asks the user to wait for moves it on. No path here approves, refuses or expires one, so
        // only seeded applications show the other statuses.
        a.applyStatus = 1;
        state.applications.add(a);
        return ok("申请已提交，请等待审核", String.valueOf(a.id));
    }

    private Object applications(Request r) throws Refused {
        int userId = r.intParam("userId", 0);
        int status = r.intParam("applyStatus", 0);
        int pageNum = Math.max(1, r.intParam("pageNum", 1));
        int pageSize = Math.max(1, r.intParam("pageSize", 10));
        List<Application> matching = new ArrayList<>();
        for (Application a : state.applications) {
            if (a.userId == userId && (status == 0 || a.applyStatus == status)) {
                matching.add(a);
            }
        }
        Collections.reverse(matching); // newest first
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < matching.size() && i < pageNum * pageSize; i++) {
            Application a = matching.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", a.id);
            item.put("houseName", houseOfRoom(a.roomId).name);
            item.put("roomNum", room(a.roomId).roomNum);
            item.put("applyStatus", a.applyStatus);
            item.put("pwdType", a.pwdType);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("total", matching.size());
        data.put("list", list);
        return ok("查询成功", data);
    }

    private Object applicationDetail(Request r) throws Refused {
        int applyId = r.intParam("applyId", 0);
        for (Application a : state.applications) {
            if (a.id == applyId) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", a.id);
                data.put("applyStatus", a.applyStatus);
                data.put("reason", a.applyStatus == 4 ? a.reason : null);
                data.put("pwdType", a.pwdType);
                data.put("name", a.name);
                data.put("remark", a.remark);
                data.put("pwdStartAt", a.pwdStartAt);
                data.put("pwdEndAt", a.pwdEndAt);
                data.put("houseName", houseOfRoom(a.roomId).name);
                data.put("roomNum", room(a.roomId).roomNum);
                return ok("查询成功", data);
            }
        }
        return fail(1006, "申请记录不存在", null);
    }

    // ---- unlock records ----

    /** Records of a mobile between two days (both included), grouped by day keys, newest first. */
    private Object records(Request r) {
        // The records screens read "data" as an object even on a failure.
        Map<String, Object> empty = new LinkedHashMap<>();
        try {
            session(r);
            String mobile = mobile(r);
            LocalDate from = day(r.param("recordTimeStart"), "起始时间");
            LocalDate to = day(r.param("recordTimeEnd"), "结束时间");
            if (from.isAfter(to)) {
                throw new Refused(1007, "起始时间不能晚于结束时间");
            }
            List<Record> found = new ArrayList<>();
            for (Record record : state.records) {
                LocalDate day = record.at.toLocalDate();
                if (record.mobile.equals(mobile) && !day.isBefore(from) && !day.isAfter(to)) {
                    found.add(record);
                }
            }
            found.sort((a, b) -> b.at.compareTo(a.at));
            Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
            for (Record record : found) {
                Lock lock = lockOf(record.deviceNum);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("roomNum", room(lock.roomId).roomNum);
                item.put("name", houseOfRoom(lock.roomId).name);
                item.put("authType", record.authType);
                item.put("opTime", record.at.format(TIME));
                byDay.computeIfAbsent(record.at.format(DAY_KEY), k -> new ArrayList<>()).add(item);
            }
            return ok("查询成功", byDay);
        } catch (Refused e) {
            return fail(e.code, e.getMessage(), empty);
        }
    }

    // ---- app versions ----

    private Object updateList(Request r, String host) {
        String appname = r.param("appname");
        List<Map<String, Object>> list = versions(appname, host);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (appname == null || appname.isEmpty() || list.isEmpty()) {
            answer.put("errorCode", 1);
            answer.put("errorMsg", appname == null || appname.isEmpty() ? "缺少参数appname" : "没有这个应用: " + appname);
            answer.put("code", 1);
            answer.put("msg", answer.get("errorMsg"));
            answer.put("data", null);
        } else {
            answer.put("errorCode", 0);
            answer.put("errorMsg", "");
            answer.put("code", 0);
            answer.put("msg", "查询成功");
            answer.put("data", list);
        }
        return answer;
    }

    /** The versions of an app, newest first, each with its download address on this server. */
    private List<Map<String, Object>> versions(String appname, String host) {
        List<AppVersion> found = new ArrayList<>();
        for (AppVersion v : state.appVersions) {
            if (v.appname.equals(appname)) {
                found.add(v);
            }
        }
        found.sort((a, b) -> Float.compare(Float.parseFloat(b.serverVersion), Float.parseFloat(a.serverVersion)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (AppVersion v : found) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("serverVersion", v.serverVersion);
            item.put("updateurl", "http://" + host + "/Client/download/" + v.file);
            item.put("upgradeinfo", v.upgradeinfo);
            list.add(item);
        }
        return list;
    }

    private void download(HttpExchange exchange, String file) throws IOException {
        AppVersion version = null;
        synchronized (this) {
            for (AppVersion v : state.appVersions) {
                if (v.file.equals(file)) {
                    version = v;
                }
            }
        }
        if (version == null) {
            send(exchange, 404, fail(404, "没有这个文件: " + file, null));
            return;
        }
        // The download is a few lines of text (app name, version, upgrade info) sent with the APK
        // content type, unlike the backend, which serves the package itself. An install of this
        // file cannot succeed.
        byte[] bytes = (version.appname + " " + version.serverVersion + "\n" + version.upgradeinfo + "\n")
                .getBytes(StandardCharsets.UTF_8);
        log("GET /Client/download/" + file + " -> " + bytes.length + " bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- lookups ----

    private static String mobile(Request r) throws Refused {
        String mobile = r.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Refused(1001, "手机号码不正确");
        }
        return mobile;
    }

    private static LocalDate day(String text, String what) throws Refused {
        try {
            return LocalDate.parse(text == null ? "" : text, DAY);
        } catch (DateTimeParseException e) {
            throw new Refused(1007, what + "格式不正确");
        }
    }

    private static LocalDateTime time(String text, String what) throws Refused {
        try {
            return LocalDateTime.parse(text == null ? "" : text, TIME);
        } catch (DateTimeParseException e) {
            throw new Refused(1007, "请选择" + what);
        }
    }

    private User userByMobile(String mobile) {
        for (User u : state.users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private Room room(int roomId) throws Refused {
        for (House house : state.houses) {
            for (Room room : house.rooms) {
                if (room.id == roomId) {
                    return room;
                }
            }
        }
        throw new Refused(1004, "房间不存在");
    }

    private House houseOfRoom(int roomId) throws Refused {
        for (House house : state.houses) {
            for (Room room : house.rooms) {
                if (room.id == roomId) {
                    return house;
                }
            }
        }
        throw new Refused(1004, "房间不存在");
    }

    private Map<String, Object> roomInfo(int roomId) throws Refused {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", roomId);
        data.put("name", houseOfRoom(roomId).name);
        data.put("roomNum", room(roomId).roomNum);
        return data;
    }

    private Lock lockOf(String deviceNum) throws Refused {
        for (Lock lock : state.locks) {
            if (lock.deviceNum.equals(deviceNum)) {
                return lock;
            }
        }
        throw new Refused(1004, "未找到该门锁: " + deviceNum);
    }

    private Lock lockOfRoom(int roomId) {
        for (Lock lock : state.locks) {
            if (lock.roomId == roomId) {
                return lock;
            }
        }
        return null;
    }

    private Permission permissionOn(String mobile, Lock lock) throws Refused {
        for (Permission p : state.permissions) {
            if (p.mobile.equals(mobile) && p.roomId == lock.roomId) {
                return p;
            }
        }
        throw new Refused(1005, "您没有该门锁的开锁权限");
    }

    /** The mobile of the room's lock administrator, or "" when it has none. */
    private String adminOf(int roomId) {
        for (Permission p : state.permissions) {
            if (p.roomId == roomId && p.isAdmin == 1) {
                return p.mobile;
            }
        }
        return "";
    }

    // ---- requests ----

    /** Parameters of a request: the JSON body's fields, then the query's, then a form body's. */
    private static class Request {
        private final Map<String, String> headers = new HashMap<>();
        private final Map<String, String> query;
        private final Map<String, String> form;
        private final JsonObject json;

        Request(HttpExchange exchange) throws IOException {
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            query = decode(exchange.getRequestURI().getRawQuery());
            String body = read(exchange.getRequestBody()).trim();
            JsonObject parsed = null;
            if (body.startsWith("{")) {
                try {
                    parsed = new JsonParser().parse(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    parsed = null;
                }
            }
            json = parsed;
            form = parsed == null ? decode(body) : new HashMap<String, String>();
        }

        String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null || value.isEmpty() ? null : value;
        }

        String param(String name) {
            if (json != null && json.has(name)) {
                JsonElement e = json.get(name);
                return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            if (query.containsKey(name)) {
                return query.get(name);
            }
            return form.get(name);
        }

        int intParam(String name, int missing) throws Refused {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                return missing;
            }
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                throw new Refused(1007, "参数错误: " + name);
            }
        }

        Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(form);
            all.putAll(query);
            if (json != null) {
                for (String key : json.keySet()) {
                    all.put(key, param(key));
                }
            }
            return all;
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }

        private static Map<String, String> decode(String text) throws IOException {
            Map<String, String> map = new LinkedHashMap<>();
            if (text == null || text.isEmpty()) {
                return map;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return map;
        }
    }

    // ---- state types (the seed file's shape) ----

    private static class Seed {
        List<User> users = new ArrayList<>();
        List<House> houses = new ArrayList<>();
        List<Lock> locks = new ArrayList<>();
        List<Permission> permissions = new ArrayList<>();
        List<Application> applications = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<AppVersion> appVersions = new ArrayList<>();
    }

    private static class User {
        int id;
        String mobile;
        String name;
    }

    private static class House {
        int id;
        String name;
        List<Room> rooms = new ArrayList<>();
    }

    private static class Room {
        int id;
        String roomNum;
    }

    /** A lock bound to a room: 16-character device number, 12-hex-digit BLE MAC, 6-character password and cookie. */
    public static class Lock {
        public int id;
        public int roomId;
        public String deviceNum;
        public String bluetoothMac;
        public String bluePassword;
        public String cookieNum;
    }

    /** isAdmin: 0 member, 1 lock administrator, 2 temporary; pwdType: 1 QR code, 2 password, 3 both. */
    private static class Permission {
        String mobile;
        int roomId;
        int isAdmin;
        int pwdType;
        int optId;
        String password;
        int otpIsUse;
        int qrIsUse;
    }

    /** applyStatus: 1 审批中, 2 使用中, 3 已失效, 4 已拒绝 (with a reason); name: 1 访客, 2 员工, 3 其他. */
    private static class Application {
        int id;
        int userId;
        int roomId;
        int name;
        String remark;
        int pwdType;
        int startDay;
        int endDay;
        String pwdStartAt;
        String pwdEndAt;
        int applyStatus;
        String reason;
    }

    /** authType: 1 密码, 2 指纹, 3 临时密码, 4 二维码, 5 蓝牙, 6 蓝牙Cookie; day is an offset from today. */
    private static class Record {
        String mobile;
        String deviceNum;
        int authType;
        int day;
        String time;
        transient LocalDateTime at;
    }

    private static class AppVersion {
        String appname;
        String serverVersion;
        String file;
        String upgradeinfo;
    }

    private static class Pending {
        String mobile;
        String code;
    }

    private static class Session {
        String jwt;
        String mobile;
        String uuid;
        boolean replaced;
    }
}
