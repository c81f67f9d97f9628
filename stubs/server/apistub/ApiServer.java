// Stands in for the app's backend (BaseApi, api.php/api_v1/...): an in-process HTTP server on 127.0.0.1 whose data lives in memory, seeded from seed.json.
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POST api.php/api_v1/Module/action[/token/{token}] with a JSON body answers {errcode, errmsg, data};
 * GET serves uploaded images, generated seed images (img/*.png), the seed's pages and the apk.
 */
public class ApiServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern RELATIVE_TIME = Pattern.compile("T-(\\d+) (\\d\\d:\\d\\d)");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private HttpServer http;
    private String base;

    private static class Session {
        JsonObject user;
        int project;
    }

    private record Upload(String name, String type, byte[] bytes) {
    }

    /** An answer with a non-zero errcode. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private ApiServer() throws IOException {
        try (Reader in = new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), UTF_8)) {
            data = resolveTimes(new JsonParser().parse(in)).getAsJsonObject();
        }
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static ApiServer start() throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort() + "/";
        return s;
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves again on the same port after stop(), with the same data and sessions. */
    public void restart() throws IOException {
        http = HttpServer.create(http.getAddress(), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The live data (seed plus every change), for tests to inspect. */
    public JsonObject data() {
        return data;
    }

    public JsonArray reports() {
        return data.getAsJsonArray("reports");
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api.php/api_v1/")) {
                JsonObject answer = api(path.substring(16), ex.getRequestHeaders().getFirst("Content-Type"), body);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(UTF_8));
            } else {
                serve(ex, path.substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String endpoint, String contentType, byte[] body) {
        String[] p = endpoint.split("/");
        String name = p.length >= 2 ? p[0] + "/" + p[1] : endpoint;
        String token = p.length >= 4 && "token".equals(p[2]) ? p[3] : null;
        try {
            boolean open = name.equals("AppLogin/login") || name.equals("Basic/update");
            Session s = open || token == null ? null : sessions.get(token);
            if (!open && s == null) throw new Fail(10003, "登录已过期，请重新登录");
            JsonObject q = contentType != null && contentType.startsWith("multipart/") ? new JsonObject() : json(body);
            JsonElement d = switch (name) {
                case "AppLogin/login" -> login(q);
                case "Basic/baseInfo" -> baseInfo();
                case "Basic/userInfo" -> o("name", str(s.user, "name"), "phone", str(s.user, "phone"));
                case "Basic/setPassword" -> setPassword(s, q);
                case "Basic/online" -> {
                    s.user.addProperty("last_seen", now());
                    yield null;
                }
                case "Basic/update" -> update(q);
                case "Project/projectList" -> page(q, filter(objs("projects"), pr -> str(pr, "name").contains(str(q, "keywords").trim())),
                        pr -> o("id", num(pr, "id"), "name", str(pr, "name")));
                case "Project/projectSwitch" -> {
                    s.project = num(need("projects", num(q, "project_id"), "项目不存在"), "id");
                    s.user.addProperty("project_id", s.project);
                    yield null;
                }
                case "HomePage/baseInfo" -> home(s);
                case "Menu/menuList" -> menuList(s);
                case "Menu/commonList" -> o("rows", common(s));
                case "Menu/setCommon" -> setCommon(s, q);
                case "Functional/functionalList" -> functionalList(s, q);
                case "Feedback/keywords" -> keywords(q);
                case "Feedback/add" -> addReport(s, q);
                case "Feedback/processingList" -> reportList(s, q, r -> !str(q, "sta").isEmpty() || num(r, "handle") != 3, true);
                case "FeedbackHandle/handleList" -> reportList(s, q, r -> num(r, "handler_id") == id(s), false);
                case "MyFeedback/myList" -> reportList(s, q, r -> num(r, "originator_id") == id(s), false);
                case "Feedback/info", "FeedbackHandle/info" -> details(s, report(q));
                case "MyFeedback/info" -> details(s, own(s, report(q)));
                case "Feedback/feedbackAssign" -> assign(s, q, false);
                case "FeedbackHandle/feedbackHandleAssign" -> assign(s, q, true);
                case "FeedbackHandle/start" -> startTask(s, q);
                case "FeedbackHandle/addRemarks" -> addRemark(s, q);
                case "FeedbackHandle/complete" -> complete(s, q);
                case "MyFeedback/appraise" -> appraise(s, q);
                case "CommonFunction/department" -> o("rows", departments(s, q));
                case "CommonFunction/staffList" -> staffList(q);
                case "CommonFunction/imgUpload" -> upload(contentType, body);
                case "Message/groupList" -> groupList(s);
                case "Message/msgList" -> page(q, messages(s, num(q, "group_id")), this::messageOut);
                case "Message/setRead" -> setRead(s, q);
                case "Message/newMsg" -> o("new_msg", filter(messages(s, 0), m -> "1".equals(str(m, "unread"))).isEmpty() ? "0" : "1");
                case "ScanCode/scan" -> scan(q);
                case "ScanCode/checkin" -> checkin(s, q);
                default -> throw new Fail(404, "接口不存在");
            };
            return o("errcode", 0, "errmsg", "success", "data", d == null ? new JsonObject() : d);
        } catch (Fail f) {
            return o("errcode", f.code, "errmsg", f.getMessage(), "data", new JsonObject());
        }
    }

    // ---- account ----

    private JsonElement login(JsonObject q) {
        JsonObject merchant = data.getAsJsonObject("merchant");
        if (!str(merchant, "code").equalsIgnoreCase(str(q, "customer_code").trim())) throw new Fail(10001, "商户号错误");
        JsonObject user = null;
        for (JsonObject u : objs("users")) {
            if (str(u, "phone").equals(str(q, "username").trim())) user = u;
        }
        if (user == null || !md5("<PASSWORD_SALT>" + str(user, "password")).equalsIgnoreCase(str(q, "password"))) {
            throw new Fail(10002, "账号或密码错误");
        }
        JsonObject project = byId("projects", num(user, "project_id"));
        if (project == null) project = objs("projects").get(0);
        Session s = new Session();
        s.user = user;
        s.project = num(project, "id");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s);
        return o("token", token, "push_sign", str(merchant, "code") + "_" + id(s), "project_id", s.project,
                "project_name", str(project, "name"), "api_host", base);
    }

    private JsonElement setPassword(Session s, JsonObject q) {
        String old = str(q, "old_password");
        String now = str(s.user, "password");
        if (!old.equals(now) && !old.equalsIgnoreCase(md5("<PASSWORD_SALT>" + now))) throw new Fail(1, "原密码错误");
        if (str(q, "new_password").length() < 6) throw new Fail(1, "密码最少6位");
        s.user.addProperty("password", str(q, "new_password"));
        return null;
    }

    private JsonElement update(JsonObject q) {
        JsonObject app = data.getAsJsonObject("app");
        if (compareVersions(str(app, "version"), str(q, "app_ver")) > 0) {
            return o("new_app_ver", str(app, "version"), "level", str(app, "level"),
                    "download_url", url(str(app, "apk")), "update_explain", str(app, "explain"));
        }
        return o("new_app_ver", "", "level", "", "download_url", "", "update_explain", "");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? digits(x[i]) : 0, i < y.length ? digits(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int digits(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    // ---- home, base data, menus ----

    private JsonElement baseInfo() {
        JsonObject tags = data.getAsJsonObject("tags");
        JsonArray types = new JsonArray();
        for (JsonObject t : objs("types")) types.add(o("key", str(t, "id"), "val", str(t, "name")));
        JsonObject r = o("about_url", url(str(data, "about")), "logo_url", url(str(data, "logo")),
                "ranking_url", url(str(data, "ranking")), "feedback_type", types);
        for (String k : new String[]{"urgency", "handle_sta", "allocation", "self"}) {
            JsonArray list = new JsonArray();
            for (JsonObject t : objs(tags.getAsJsonArray(k))) list.add(o("key", str(t, "key"), "val", str(t, "val")));
            r.add(k, list);
        }
        return r;
    }

    private JsonElement home(Session s) {
        int today = 0, open = 0, done = 0;
        for (JsonObject r : objs("reports")) {
            if (num(r, "project_id") != s.project) continue;
            if (str(r, "time").startsWith(LocalDate.now().toString())) today++;
            if (num(r, "handle") == 3) done++;
            else open++;
        }
        JsonArray banners = new JsonArray();
        for (JsonObject b : objs("banners")) banners.add(o("image", url(str(b, "image")), "url", url(str(b, "url"))));
        JsonArray cleaning = new JsonArray();
        for (JsonObject c : objs("cleaning_tasks")) {
            if (num(c, "project_id") == s.project) cleaning.add(o("title", str(c, "title"), "val", str(c, "val"), "url", url(str(c, "url"))));
        }
        return o("feedback", o("today", today + "", "unfinished", open + "", "finished", done + ""),
                "banner", banners, "notice", data.get("notices"), "cleaning_task", cleaning);
    }

    private JsonObject menuOut(String menuId) {
        for (JsonObject m : objs("menus")) {
            if (str(m, "menu_id").equals(menuId)) {
                String val = "web".equals(str(m, "type")) ? url(str(m, "val")) : str(m, "val");
                return o("menu_id", menuId, "title", str(m, "title"), "type", str(m, "type"), "val", val, "icon", url(str(m, "icon")));
            }
        }
        return null;
    }

    private JsonArray common(Session s) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : s.user.getAsJsonArray("common")) rows.add(menuOut(id.getAsString()));
        return rows;
    }

    private JsonElement menuList(Session s) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : objs("menu_groups")) {
            JsonArray menus = new JsonArray();
            for (JsonElement id : g.getAsJsonArray("menu_list")) menus.add(menuOut(id.getAsString()));
            groups.add(o("group_name", str(g, "group_name"), "menu_list", menus));
        }
        return o("group_list", groups, "menu_list", common(s));
    }

    private JsonElement setCommon(Session s, JsonObject q) {
        JsonPrimitive id = new JsonPrimitive(str(q, "menu_id"));
        if (menuOut(id.getAsString()) == null) throw new Fail(1, "功能不存在");
        JsonArray common = s.user.getAsJsonArray("common");
        if ("add".equals(str(q, "type"))) {
            if (common.contains(id)) throw new Fail(1, "该功能已添加");
            if (common.size() >= 8) throw new Fail(1, "最多添加8个常用功能");
            common.add(id);
        } else if ("cancel".equals(str(q, "type"))) {
            if (!common.remove(id)) throw new Fail(1, "该功能未添加");
        } else {
            throw new Fail(1, "参数错误");
        }
        return null;
    }

    // ---- places ----

    private String fullName(JsonObject area) {
        JsonObject parent = byId("areas", num(area, "parent_id"));
        return parent == null ? str(area, "name") : fullName(parent) + "/" + str(area, "name");
    }

    private boolean leaf(JsonObject area) {
        return filter(objs("areas"), a -> num(a, "parent_id") == num(area, "id")).isEmpty();
    }

    /** Top-level areas hang under their project's id (the ids do not overlap). */
    private int projectOf(JsonObject area) {
        JsonObject parent = byId("areas", num(area, "parent_id"));
        return parent == null ? num(area, "parent_id") : projectOf(parent);
    }

    /** Whether the place is the given area or project, or lies inside it. */
    private boolean under(int areaId, int ancestor) {
        for (int cur = areaId; ; ) {
            if (cur == ancestor) return true;
            JsonObject a = byId("areas", cur);
            if (a == null) return false;
            cur = num(a, "parent_id");
        }
    }

    private JsonElement functionalList(Session s, JsonObject q) {
        int parent = str(q, "parent_id").isEmpty() ? s.project : num(q, "parent_id");
        return page(q, filter(objs("areas"), a -> num(a, "parent_id") == parent),
                a -> o("id", num(a, "id"), "last_level", leaf(a) ? 1 : 0, "full_name", fullName(a), "name", str(a, "name")));
    }

    private JsonElement scan(JsonObject q) {
        String code = str(q, "code").trim();
        for (JsonObject a : objs("areas")) {
            if (!code.isEmpty() && code.equals(str(a, "code"))) {
                return o("id", num(a, "id"), "functional_name", fullName(a), "last_level", leaf(a) ? "1" : "0", "project_id", projectOf(a));
            }
        }
        throw new Fail(1, "二维码无效");
    }

    private JsonElement checkin(Session s, JsonObject q) {
        JsonObject area = need("areas", num(q, "functional_id"), "位置不存在");
        if (!str(q, "project_id").isEmpty() && num(q, "project_id") != projectOf(area)) throw new Fail(1, "位置不属于该项目");
        data.getAsJsonArray("checkins").add(o("user_id", id(s), "functional_id", num(area, "id"), "project_id", projectOf(area), "time", now()));
        return null;
    }

    // ---- reports ----

    private JsonObject report(JsonObject q) {
        return need("reports", num(q, "id"), "报事不存在");
    }

    private JsonObject own(Session s, JsonObject r) {
        if (num(r, "originator_id") != id(s)) throw new Fail(1, "报事不存在");
        return r;
    }

    private JsonObject task(Session s, JsonObject q) {
        JsonObject r = report(q);
        if (num(r, "handler_id") != id(s)) throw new Fail(1, "无权处理该任务");
        if (num(r, "handle") == 3) throw new Fail(1, "该任务已处理");
        return r;
    }

    private boolean mayAssign(Session s, JsonObject r) {
        return num(r, "handle") != 3 && num(r, "self") == 0 && (num(r, "handler_id") == id(s) || s.user.get("manager").getAsBoolean());
    }

    private String code(JsonObject r) {
        return "BS" + str(r, "time").substring(0, 10).replace("-", "") + String.format("%04d", num(r, "id"));
    }

    private JsonObject tag(String group, int key) {
        for (JsonObject t : objs(data.getAsJsonObject("tags").getAsJsonArray(group))) {
            if (num(t, "key") == key) return o("key", key, "val", str(t, "val"), "color", str(t, "color"));
        }
        return o("key", key);
    }

    private JsonObject row(JsonObject r) {
        JsonArray photo = r.getAsJsonArray("photo");
        JsonObject type = byId("types", num(r, "type_id"));
        return o("id", num(r, "id"), "keywords", r.get("keywords"), "type", type == null ? "" : str(type, "name"), "code", code(r),
                "functional", fullName(need("areas", num(r, "functional_id"), "位置不存在")), "time", str(r, "time"),
                "originator", str(need("users", num(r, "originator_id"), "用户不存在"), "name"), "remark", str(r, "remark"),
                "photo", photo.size() > 0 ? url(photo.get(0).getAsString()) : "", "appraise", r.get("appraise"),
                "urgency", tag("urgency", num(r, "urgency")),
                // only a self-inspection carries a visible self tag; a report without appraise, self or handle has none
                "self", !r.has("self") ? null : num(r, "self") == 1 ? tag("self", 1) : o("key", 0),
                "handle", r.has("handle") ? tag("handle_sta", num(r, "handle")) : null, "allocation", tag("allocation", num(r, "handler_id") > 0 ? 2 : 1));
    }

    private JsonElement details(Session s, JsonObject r) {
        JsonObject d = row(r);
        d.remove("id");
        d.add("photo", urls(r.getAsJsonArray("photo")));
        JsonArray progress = new JsonArray();
        for (JsonObject p : objs(r.getAsJsonArray("progress"))) {
            progress.add(o("time", str(p, "time"), "textinfo", str(p, "textinfo"), "content", str(p, "content"), "photo", urls(p.getAsJsonArray("photo"))));
        }
        d.add("progress", progress);
        d.add("now_progress", progress.size() > 0 ? progress.get(0) : null);
        d.addProperty("assign", mayAssign(s, r) ? "1" : "0");
        return d;
    }

    private boolean matches(JsonObject r, JsonObject q) {
        String kw = str(q, "keywords").trim();
        if (!kw.isEmpty()) {
            JsonObject row = row(r);
            String text = String.join(" ", str(row, "code"), str(row, "remark"), str(row, "type"), str(row, "functional"),
                    str(row, "originator"), r.get("keywords").toString());
            if (!text.contains(kw)) return false;
        }
        String[][] filters = {{"urgency", str(r, "urgency")}, {"type", str(r, "type_id")}, {"sta", str(r, "handle")},
                {"self", str(r, "self")}, {"allocation", num(r, "handler_id") > 0 ? "2" : "1"}};
        for (String[] f : filters) {
            if (!str(q, f[0]).isEmpty() && !str(q, f[0]).equals(f[1])) return false;
        }
        String[] date = str(q, "date").split(" - ");
        if (date.length == 2) {
            String day = str(r, "time").substring(0, 10);
            if (day.compareTo(date[0].trim()) < 0 || day.compareTo(date[1].trim()) > 0) return false;
        }
        return true;
    }

    /** Reports of the current project that pass the list's own rule and the request's filters, newest first. */
    private JsonElement reportList(Session s, JsonObject q, Predicate<JsonObject> rule, boolean withAverages) {
        List<JsonObject> rows = filter(objs("reports"), r -> num(r, "project_id") == s.project && rule.test(r) && matches(r, q));
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "time")).thenComparing(r -> num(r, "id")).reversed());
        JsonObject answer = page(q, rows, this::row);
        if (withAverages) {
            double speed = 0, satis = 0;
            int rated = 0;
            for (JsonObject r : rows) {
                if (!r.has("appraise") || "0".equals(str(r.getAsJsonObject("appraise"), "speed"))) continue;
                speed += Double.parseDouble(str(r.getAsJsonObject("appraise"), "speed"));
                satis += Double.parseDouble(str(r.getAsJsonObject("appraise"), "satis"));
                rated++;
            }
            JsonArray avg = new JsonArray();
            avg.add(o("val", rated == 0 ? "0" : String.format(Locale.ROOT, "%.1f", speed / rated)));
            avg.add(o("val", rated == 0 ? "0" : String.format(Locale.ROOT, "%.1f", satis / rated)));
            answer.add("avg", avg);
        }
        return answer;
    }

    private JsonElement keywords(JsonObject q) {
        int place = num(q, "functional_id");
        JsonArray rows = new JsonArray();
        for (JsonObject t : objs("types")) {
            JsonArray keywords = new JsonArray();
            for (JsonElement k : t.getAsJsonArray("keywords")) keywords.add(o("key", keywords.size() + 1, "val", k.getAsString(), "choose", false));
            // keywords of the unfinished reports of this type at this place
            JsonArray current = new JsonArray();
            if ("1".equals(str(q, "current_feedback"))) {
                for (JsonObject r : objs("reports")) {
                    if (num(r, "handle") == 3 || num(r, "type_id") != num(t, "id") || !under(num(r, "functional_id"), place)) continue;
                    for (JsonElement k : r.getAsJsonArray("keywords")) if (!current.contains(k)) current.add(k);
                }
            }
            rows.add(o("type_id", str(t, "id"), "type_name", str(t, "name"), "keywords", keywords, "current_feedback", current, "choose", true));
        }
        return o("rows", rows);
    }

    private JsonElement addReport(Session s, JsonObject q) {
        JsonObject area = byId("areas", num(q, "functional_id"));
        if (area == null || !leaf(area)) throw new Fail(1, "请选择功能区具体位置");
        if (!str(q, "project_id").isEmpty() && num(q, "project_id") != projectOf(area)) throw new Fail(1, "位置不属于该项目");
        JsonObject type = byId("types", num(q, "feedback_type"));
        boolean self = "1".equals(str(q, "self"));
        JsonArray photo = new JsonArray();
        for (String u : strs(q, "photo")) photo.add(u.startsWith(base) ? u.substring(base.length()) : u);
        JsonArray keywords = new JsonArray();
        for (String k : strs(q, "keywords")) keywords.add(k);
        // a self-inspection is handled by the one who files it
        JsonObject r = o("id", nextId(reports()), "project_id", projectOf(area), "functional_id", num(area, "id"),
                "type_id", type == null ? 0 : num(type, "id"), "keywords", keywords, "remark", str(q, "remarks"), "photo", photo,
                "self", self ? 1 : 0, "urgency", type == null ? 1 : num(type, "urgency"), "handle", 1, "originator_id", id(s),
                "handler_id", self ? id(s) : 0, "time", now(), "progress", new JsonArray(),
                "appraise", o("speed", "0", "satis", "0", "content", ""));
        log(r, who(s.user) + (self ? "提交了自检" : "提交了报事"), "", null);
        reports().add(r);
        return o("id", num(r, "id"));
    }

    private JsonElement assign(Session s, JsonObject q, boolean again) {
        JsonObject r = report(q);
        JsonObject handler = need("users", num(q, "handler_id"), "请选择员工");
        if (num(r, "handle") == 3) throw new Fail(1, "该报事已处理");
        if (again ? !mayAssign(s, r) : num(r, "self") == 1) throw new Fail(1, "无权分配该报事");
        r.addProperty("handler_id", num(handler, "id"));
        r.addProperty("handle", 1);
        log(r, who(s.user) + "将报事分配给 " + who(handler), "", null);
        message(num(handler, "id"), "新任务", "您有新的报事任务待处理：" + code(r), "FeedbackHandle");
        return null;
    }

    private JsonElement startTask(Session s, JsonObject q) {
        JsonObject r = task(s, q);
        if (num(r, "handle") != 1) throw new Fail(1, "该任务已开始处理");
        r.addProperty("handle", 2);
        log(r, who(s.user) + "开始处理", "", null);
        return null;
    }

    private JsonElement addRemark(Session s, JsonObject q) {
        JsonObject r = task(s, q);
        String remark = str(q, "remarks").trim();
        if (remark.isEmpty()) throw new Fail(1, "请输入备注");
        log(r, who(s.user) + "备注：" + remark.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"), remark, null);
        return null;
    }

    /** unable_handle "1" = solved, "0" = cannot be solved (as the app sends it). */
    private JsonElement complete(Session s, JsonObject q) {
        JsonObject r = task(s, q);
        boolean unable = "0".equals(str(q, "unable_handle"));
        JsonArray photo = new JsonArray();
        for (String u : strs(q, "photo")) photo.add(u.startsWith(base) ? u.substring(base.length()) : u);
        r.addProperty("handle", 3);
        r.addProperty("unable", unable);
        log(r, who(s.user) + (unable ? "反馈无法处理" : "处理完成"), str(q, "remarks"), photo);
        if (num(r, "originator_id") != id(s)) {
            message(num(r, "originator_id"), "报事已处理", "您的报事" + code(r) + (unable ? "无法处理" : "已处理完成，请评价"), "MyFeedback");
        }
        return null;
    }

    private JsonElement appraise(Session s, JsonObject q) {
        JsonObject r = own(s, report(q));
        if (num(r, "handle") != 3) throw new Fail(1, "报事尚未处理完成");
        if (num(r, "self") == 1) throw new Fail(1, "自检单不能评价");
        if (r.has("appraise") && !"0".equals(str(r.getAsJsonObject("appraise"), "speed"))) throw new Fail(1, "该报事已评价");
        String speed = score(str(q, "speed")), satis = score(str(q, "satis"));
        if (speed == null || satis == null) throw new Fail(1, "请选择评分");
        r.add("appraise", o("speed", speed, "satis", satis, "content", str(q, "remarks")));
        return null;
    }

    /** A 1-5 star count as text ("4.0" gives "4"), or null. */
    private static String score(String v) {
        try {
            double d = Double.parseDouble(v);
            if (d < 1 || d > 5) return null;
            return d == Math.floor(d) ? String.valueOf((int) d) : String.valueOf(d);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String who(JsonObject user) {
        return "<font color='#3366CC'>" + str(user, "name") + "</font> ";
    }

    /** Adds a progress entry in front (the list is newest first). */
    private void log(JsonObject r, String textinfo, String content, JsonArray photo) {
        JsonArray progress = new JsonArray();
        progress.add(o("time", now(), "textinfo", textinfo, "content", content, "photo", photo == null ? new JsonArray() : photo));
        progress.addAll(r.getAsJsonArray("progress"));
        r.add("progress", progress);
    }

    // ---- staff ----

    private JsonArray departments(Session s, JsonObject q) {
        JsonArray rows = new JsonArray();
        for (JsonObject d : objs("departments")) {
            if (!"1".equals(str(q, "my_dept")) || num(d, "id") == num(s.user, "department_id")) rows.add(o("id", num(d, "id"), "name", str(d, "name")));
        }
        return rows;
    }

    private JsonElement staffList(JsonObject q) {
        int dept = num(q, "department_id");
        String today = LocalDate.now().toString();
        return page(q, filter(objs("users"), u -> dept <= 0 || num(u, "department_id") == dept), u -> {
            int uid = num(u, "id");
            boolean checkedIn = !filter(objs("checkins"), c -> num(c, "user_id") == uid && str(c, "time").startsWith(today)).isEmpty();
            int open = filter(objs("reports"), r -> num(r, "handler_id") == uid && num(r, "handle") != 3).size();
            return o("id", uid, "name", str(u, "name"), "phone", str(u, "phone"),
                    "department", str(byId("departments", num(u, "department_id")), "name"), "position", str(u, "position"),
                    "checkin", checkedIn ? "1" : "0", "events", "1".equals(str(q, "event_statistics")) ? open + "" : "");
        });
    }

    // ---- messages ----

    /** The user's messages (of one group when group > 0), newest first. */
    private List<JsonObject> messages(Session s, int group) {
        List<JsonObject> list = filter(objs("messages"), m -> num(m, "user_id") == id(s) && (group <= 0 || num(m, "group_id") == group));
        list.sort(Comparator.comparing((JsonObject m) -> str(m, "msg_time")).thenComparing(m -> num(m, "id")).reversed());
        return list;
    }

    private JsonElement messageOut(JsonObject m) {
        return o("id", num(m, "id"), "title", str(m, "title"), "msg", str(m, "msg"), "msg_time", str(m, "msg_time"), "unread", str(m, "unread"),
                "open_type", str(m, "open_type"), "native", str(m, "native"), "url", url(str(m, "url")));
    }

    /** A new unread message in group 2 (工单消息) that opens the given native screen. */
    private void message(int userId, String title, String msg, String nativePage) {
        data.getAsJsonArray("messages").add(o("id", nextId(data.getAsJsonArray("messages")), "user_id", userId, "group_id", 2,
                "title", title, "msg", msg, "msg_time", now(), "unread", "1", "open_type", "native", "native", nativePage));
    }

    private JsonElement groupList(Session s) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : objs("groups")) {
            List<JsonObject> list = messages(s, num(g, "id"));
            int unread = filter(list, m -> "1".equals(str(m, "unread"))).size();
            rows.add(o("id", num(g, "id"), "group_name", str(g, "group_name"), "icon", url(str(g, "icon")),
                    "last_msg", list.isEmpty() ? "" : str(list.get(0), "msg"), "last_msg_time", list.isEmpty() ? "" : str(list.get(0), "msg_time"),
                    "unread_num", unread));
        }
        return o("rows", rows);
    }

    private JsonElement setRead(Session s, JsonObject q) {
        List<JsonObject> list;
        if (!str(q, "id").isEmpty()) {
            list = filter(messages(s, 0), m -> num(m, "id") == num(q, "id"));
            if (list.isEmpty()) throw new Fail(1, "消息不存在");
        } else if (!str(q, "group_id").isEmpty()) {
            list = messages(s, num(q, "group_id"));
        } else {
            throw new Fail(1, "参数错误");
        }
        for (JsonObject m : list) m.addProperty("unread", "0");
        return null;
    }

    // ---- files ----

    private JsonElement upload(String contentType, byte[] body) {
        Upload file = filePart(contentType, body);
        if (file == null) throw new Fail(1, "请选择图片");
        int dot = file.name().lastIndexOf('.');
        String path = "upload/" + (uploads.size() + 1) + (dot >= 0 ? file.name().substring(dot) : ".jpg");
        uploads.put(path, file);
        JsonArray image = new JsonArray();
        image.add(o("file_name", file.name(), "file_url", url(path)));
        return o("image", image);
    }

    /** The first part of a multipart/form-data body that carries a file name. */
    private static Upload filePart(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return null;
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(ISO_8859_1);
        // the first delimiter may start the body, without the CRLF before it
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            int end = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
            if (end < 0) break;
            String head = new String(body, start, headEnd - start, UTF_8);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                return new Upload(name.group(1), type.find() ? type.group(1).trim() : "application/octet-stream",
                        Arrays.copyOfRange(body, headEnd + 4, end));
            }
            pos = end + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private void serve(HttpExchange ex, String path) throws IOException {
        JsonObject pages = data.getAsJsonObject("pages");
        if (uploads.containsKey(path)) {
            send(ex, 200, uploads.get(path).type(), uploads.get(path).bytes());
        } else if (pages.has(path)) {
            send(ex, 200, "text/html; charset=utf-8", str(pages, path).getBytes(UTF_8));
        } else if (path.startsWith("img/") && path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path.hashCode() & 0xFFFFFF));
        } else if (path.equals(str(data.getAsJsonObject("app"), "apk"))) {
            // an empty zip archive stands in for the apk
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            new ZipOutputStream(apk).close();
            send(ex, 200, "application/vnd.android.package-archive", apk.toByteArray());
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(UTF_8));
        }
    }

    /** An 8x8 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 8; y++) {
                z.write(0);
                for (int x = 0; x < 8; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt(content.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(content);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head) ex.getResponseBody().write(bytes);
    }

    // ---- helpers ----

    private String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static int id(Session s) {
        return num(s.user, "id");
    }

    /** A path of the seed or an upload as a URL of this server. */
    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    private JsonArray urls(JsonArray paths) {
        JsonArray out = new JsonArray();
        if (paths != null) for (JsonElement p : paths) out.add(url(p.getAsString()));
        return out;
    }

    /** The rows of page page_num (from 1) of page_count rows, and the total count. */
    private static <T> JsonObject page(JsonObject q, List<T> items, Function<T, JsonElement> out) {
        int size = num(q, "page_count") > 0 ? num(q, "page_count") : 20;
        int page = Math.max(num(q, "page_num"), 1);
        JsonArray rows = new JsonArray();
        for (long i = (long) (page - 1) * size; i < Math.min(items.size(), (long) page * size); i++) rows.add(out.apply(items.get((int) i)));
        return o("rows", rows, "count", items.size() + "");
    }

    private List<JsonObject> objs(String key) {
        return objs(data.getAsJsonArray(key));
    }

    private static List<JsonObject> objs(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>(list);
        out.removeIf(keep.negate());
        return out;
    }

    private JsonObject byId(String key, int id) {
        for (JsonObject o : objs(key)) if (num(o, "id") == id) return o;
        return null;
    }

    private JsonObject need(String key, int id, String error) {
        JsonObject o = byId(key, id);
        if (o == null) throw new Fail(1, error);
        return o;
    }

    private static int nextId(JsonArray array) {
        int max = 0;
        for (JsonElement e : array) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    /** A value as text; "" when absent. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A value as a number; 0 when absent or not a number. */
    private static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A string list value (a single string counts as a list of one). */
    private static List<String> strs(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) list.add(x.getAsString());
        } else if (!str(o, key).isEmpty()) {
            list.add(str(o, key));
        }
        return list;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonObject json(byte[] body) {
        try {
            JsonElement e = new JsonParser().parse(new String(body, UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the seed's "T-N HH:mm" values into times N days before today. */
    private static JsonElement resolveTimes(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveTimes(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_TIME.matcher(e.getAsString());
            if (m.matches()) return new JsonPrimitive(LocalDate.now().minusDays(Long.parseLong(m.group(1))) + " " + m.group(2));
        }
        return e;
    }
}
