/*
 * Backend stand-in for tests and manual runs (not the real server): the /api/v1 endpoints and the
 * in-memory state they read and change. Everything the doctor does is computed from the requests;
 * what other people make comes from backend-seed.json.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import stub.backend.BackendServer.ApiError;
import stub.backend.BackendServer.Req;

import static stub.backend.BackendServer.BASE;

final class Api {

    /** The whole state; GET /stub/state dumps it. */
    static JsonObject db;
    /** Uploaded file bytes by name (listed in db.uploads). */
    static final Map<String, byte[]> files = new HashMap<>();

    private static final Random random = new Random();
    /** Calls that need no Authorization. */
    private static final Set<String> OPEN = Set.of("POST /reg/login", "POST /reg/reg", "GET /reg/vcode", "POST /reg/vcode", "POST /hos/dep");
    /** PUT endpoints that also accept POST. */
    private static final Set<String> PUT_PATHS = Set.of("/money/bank-card", "/money/id-card", "/reg/cards", "/reg/reg-info",
            "/doc/exp", "/doc/resume", "/doc/head", "/score/excha", "/service/pri", "/service/sta", "/doc/visit");

    private Api() {
    }

    // ---------------------------------------------------------------- state

    static void reset() {
        db = JsonParser.parseString(BackendServer.readSeed()).getAsJsonObject();
        db.remove("_comment");
        files.clear();
        db.addProperty("seq", 10000);
        db.add("sms", new JsonObject());
        db.add("sessions", new JsonObject());
        db.add("uploads", new JsonArray());
        for (JsonObject a : each(arr(db, "accounts")).toList()) {
            defaults(a);
            JsonArray slots = new JsonArray();
            for (JsonObject s : each(arr(a, "slots")).toList()) {
                LocalDate day = LocalDate.now().plusDays(s.get("dayOffset").getAsLong());
                slots.add(o("id", nextId(), "insId", l(s, "insId"), "start", millis(day, s(s, "from")),
                        "end", millis(day, s(s, "to")), "number", l(s, "number")));
            }
            a.add("slots", slots);
        }
    }

    private static void defaults(JsonObject a) {
        obj(a, "profile");
        obj(a, "services");
        for (String k : new String[]{"experience", "resume"}) {
            if (!a.has(k)) a.addProperty(k, "");
        }
        long[] nums = {0, 1000, 0, 100};
        String[] numKeys = {"balance", "minWithdraw", "score", "minExchange"};
        for (int i = 0; i < nums.length; i++) {
            if (!a.has(numKeys[i])) a.addProperty(numKeys[i], nums[i]);
        }
        for (String k : new String[]{"hospitals", "institutions", "applications", "groups", "slots", "cards", "withdrawals",
                "bills", "scoreDetails", "batches", "messages"}) {
            arr(a, k);
        }
        if (arr(a, "groups").isEmpty()) {
            arr(a, "groups").add(o("id", 1, "name", "未分组", "patientIds", new JsonArray()));
        }
    }

    /** Deep-merges src into dst (objects merge, everything else is replaced). */
    static void merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            JsonElement old = dst.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                dst.add(e.getKey(), e.getValue());
            }
        }
    }

    static String smsCode(String mobile) {
        JsonElement e = obj(db, "sms").get(mobile);
        return e == null ? null : e.getAsString();
    }

    // ---------------------------------------------------------------- dispatcher

    static JsonElement call(Req r) {
        String m = r.method;
        String p = r.path;
        if (m.equals("POST") && (PUT_PATHS.contains(p) || p.matches("/order/\\d+") || (p.equals("/group") && r.body.has("groupId")))) {
            m = "PUT";
        }
        JsonElement uid = r.token.isEmpty() ? null : obj(db, "sessions").get(r.token);
        r.acc = uid == null ? null : find(arr(db, "accounts"), "uid", uid.getAsLong());
        if (r.acc == null && !OPEN.contains(m + " " + p)) {
            throw new ApiError(401, 401, "登录已失效，请重新登录");
        }
        JsonObject a = r.acc;
        switch (m + " " + p) {
            // account
            case "POST /reg/login": return login(r);
            case "POST /reg/reg": return register(r);
            case "GET /reg/vcode": return sendCode(r);
            case "POST /reg/vcode": return resetPassword(r);
            case "POST /reg/logout": obj(db, "sessions").remove(r.token); return ok();
            case "PUT /reg/reg-info": return registerInfo(r);
            case "PUT /reg/cards": return credentials(r);
            // profile
            case "GET /doc/info": return docInfo(a);
            case "GET /doc/exp": return o("experience", s(a, "experience"));
            case "PUT /doc/exp": a.addProperty("experience", r.p("experience")); return ok();
            case "GET /doc/resume": return o("resume", s(a, "resume"));
            case "PUT /doc/resume": a.addProperty("resume", r.p("goodAt")); return ok();
            case "PUT /doc/head": obj(a, "profile").addProperty("headIconPath", r.need("icon", "头像地址为空")); return ok();
            case "PUT ": return profile(r);
            case "POST ": return batch(r);
            case "GET /doc/resume/detail": return resumeDetail(r);
            case "GET /doc/title": return arr(db, "titles");
            // pickers
            case "GET /hos": return page(r, list(arr(db, "hospitals"), matches(r)).map(h -> o("id", l(h, "id"), "name", s(h, "name"))));
            case "GET /hos/status": return page(r, list(arr(db, "hospitals"), matches(r)).map(h -> o("id", l(h, "id"), "name", s(h, "name"), "status", hospitalStatus(a, l(h, "id")))));
            case "POST /hos": return addHospital(r);
            case "POST /hos/dep": return addDepartment(r);
            case "GET /bank": return collect(each(arr(db, "banks")).map(b -> o("id", l(b, "id"), "name", s(b, "name"))));
            // home & articles & app
            case "GET /ins/recom": return collect(each(arr(db, "institutions")).filter(i -> s(i, "recommended").equals("true")).map(i -> applyItem(a, i)));
            case "GET /ins/s": return page(r, list(arr(db, "institutions"), matches(r)).map(i -> applyItem(a, i)));
            case "GET /doc": return page(r, each(arr(db, "doctors")).map(Api::doctorItem));
            case "GET /art/type": return arr(db, "articleTypes");
            case "GET /art": return page(r, each(arr(db, "articles")).filter(x -> r.p("typeId").isEmpty() || s(x, "typeId").equals(r.p("typeId")))
                    .map(x -> o("id", l(x, "id"), "title", s(x, "title"), "thumbnail", s(x, "thumbnail"), "releaseTime", l(x, "releaseTime"), "viewCount", l(x, "viewCount"))));
            case "GET /app": return arr(db, "config");
            case "GET /app/banner": return arr(db, "banners");
            case "GET /app/ver/android": return obj(db, "version");
            case "GET /app/ver/android/check": return o("latest", r.num("ver", "缺少版本号") >= l(obj(db, "version"), "versionCode"));
            // practice sites
            case "GET /doc/ins": return sites(a);
            case "POST /doc/ins": return applyInstitution(r);
            case "POST /doc/ins/hos": return applyHospital(r);
            case "GET /doc/ins/apply": return arr(a, "applications");
            // timetable
            case "GET /doc/visit": return visits(r);
            case "GET /doc/visit/day": return visitDays(r);
            case "PUT /doc/visit": return saveVisits(r);
            // patients & groups
            case "GET /group": return collect(each(arr(a, "groups")).map(g -> o("id", l(g, "id"), "name", s(g, "name"))));
            case "GET /group/pat": return collect(each(arr(a, "groups")).map(g -> o("id", l(g, "id"), "name", s(g, "name"),
                    "patientList", collect(each(arr(g, "patientIds")).map(Api::patientOf).map(Api::messageTarget)))));
            case "GET /group/all-pat": return collect(each(arr(a, "groups")).flatMap(g -> each(arr(g, "patientIds"))).map(Api::patientOf).map(Api::messageTarget));
            case "POST /group": return addGroup(r);
            case "PUT /group": return moveToGroup(r);
            case "GET /pat/base-info": return patientInfo(r);
            case "GET /pat/med-his": return page(r, each(arr(patient(r.num("patientId", "缺少患者编号")), "history"))
                    .map(h -> o("id", l(h, "id"), "date", l(h, "date"), "description", s(h, "description"), "pic", h.get("pic"))));
            case "GET /consult": return o("count", consultCount(a, r.num("pid", "缺少患者编号")));
            // messages
            case "POST /msg": return message(r);
            case "POST /msg/batch": return batchMessage(r);
            case "GET /msg/batch": return page(r, each(arr(a, "batches")));
            // fees & orders
            case "GET /service": return collect(each(arr(db, "services")).map(sv -> service(a, sv, false)));
            case "PUT /service/pri": return setService(r, "charge");
            case "PUT /service/sta": return setService(r, "status");
            case "GET /order": return page(r, each(arr(db, "orders")).filter(x -> l(x, "doctorId") == l(a, "uid"))
                    .filter(x -> r.p("status").isEmpty() || r.p("status").equals("ALL") || s(x, "orderStatus").equals(r.p("status")))
                    .map(x -> o("id", l(x, "id"), "typeName", s(x, "typeName"), "orderNo", s(x, "orderNo"), "charge", l(x, "charge"),
                            "orderStatus", s(x, "orderStatus"), "orderType", s(x, "orderType"))));
            // wallet & score
            case "GET /money": return o("balance", l(a, "balance"), "minAmount", l(a, "minWithdraw"));
            case "GET /money/blank-card":
            case "GET /money/bank-card": return collect(each(arr(a, "cards")).map(c -> o("id", l(c, "id"), "bankName", s(c, "bankName"),
                    "cardNo", s(c, "cardNo"), "feeRate", s(c, "feeRate"))));
            case "GET /money/code": makeCode(r.need("mobile", "请输入手机号码")); return ok();
            case "PUT /money/bank-card": return bindCard(r);
            case "PUT /money/id-card": a.add("idCard", o("name", r.need("name", "请输入姓名"), "cardNumber", r.need("cardNumber", "请输入身份证号码"))); return ok();
            case "POST /money": return withdraw(r);
            case "GET /money/bill": return page(r, each(arr(a, "bills")));
            case "GET /score": return o("amount", l(a, "score"), "minAmount", l(a, "minExchange"));
            case "GET /score/detail": return arr(a, "scoreDetails");
            case "PUT /score/excha": return exchange(r);
            // upload
            case "POST /base/file": return upload(r);
            default:
                break;
        }
        String id;
        if ((id = arg("/hos/dep/(\\d+)", p)) != null && m.equals("GET")) {
            JsonObject h = find(arr(db, "hospitals"), "id", id);
            if (h == null) throw new ApiError(404, 20012, "医院不存在");
            return arr(h, "departments");
        }
        if ((id = arg("/money/wd/(.+)", p)) != null && m.equals("GET")) {
            JsonObject w = need(find(arr(a, "withdrawals"), "orderNo", id), "提现记录不存在");
            return o("status", s(w, "status"), "bank", s(w, "bank"), "account", s(w, "account"), "amount", s(w, "amount"));
        }
        if ((id = arg("/service/(\\w+)", p)) != null && m.equals("GET")) {
            return service(a, need(find(arr(db, "services"), "service", id), "服务不存在"), true);
        }
        if ((id = arg("/order/(\\d+)", p)) != null && (m.equals("GET") || m.equals("PUT"))) {
            JsonObject x = find(arr(db, "orders"), "id", id);
            if (x == null || l(x, "doctorId") != l(a, "uid")) throw new ApiError(404, 20012, "订单不存在");
            return m.equals("GET") ? orderDetail(x) : completeOrder(x);
        }
        if ((id = arg("/group/(\\d+)", p)) != null && m.equals("DELETE")) return deleteGroup(a, Long.parseLong(id));
        if ((id = arg("/doc/ins/(\\d+)", p)) != null && m.equals("DELETE")) return removeSite(a, Long.parseLong(id));
        if ((id = arg("/doc/visit/(\\d+)", p)) != null && m.equals("DELETE")) {
            JsonObject slot = need(find(arr(a, "slots"), "id", id), "时间段不存在");
            arr(a, "slots").remove(slot);
            return ok();
        }
        // record detail
        if ((id = arg("/pat/med-his/(\\d+)", p)) != null && m.equals("GET")) {
            String hid = id;
            JsonObject h = need(each(arr(db, "patients")).flatMap(x -> each(arr(x, "history"))).filter(x -> s(x, "id").equals(hid))
                    .findFirst().orElse(null), "病历不存在");
            return o("content", s(h, "description"), "array", h.get("pic"));
        }
        throw new ApiError(404, 20012, "接口不存在: " + m + " /api/v1" + p);
    }

    // ---------------------------------------------------------------- account

    private static JsonObject login(Req r) {
        JsonObject a = find(arr(db, "accounts"), "mobile", r.need("mobile", "请输入手机号码"));
        if (a == null) throw new ApiError(404, 20012, "账号不存在，请先注册");
        if (!s(a, "pw").equals(r.p("pw"))) throw new ApiError(400, 400, "密码错误");
        return session(a);
    }

    private static JsonObject session(JsonObject a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        obj(db, "sessions").addProperty(token, l(a, "uid"));
        return o("uid", l(a, "uid"), "token", token, "rongCloudToken", s(a, "imToken"), "status", s(a, "status"));
    }

    private static JsonObject register(Req r) {
        String mobile = r.need("mobile", "请输入手机号码");
        String pw = r.need("pw", "请输入密码");
        if (find(arr(db, "accounts"), "mobile", mobile) != null) throw new ApiError(409, 409, "该手机号已注册");
        checkCode(mobile, r.need("code", "请输入验证码"));
        long uid = nextId();
        JsonObject a = o("uid", uid, "mobile", mobile, "pw", pw, "status", "NEW", "imToken", "im-token-" + uid + "-" + random.nextInt(10000));
        defaults(a);
        arr(db, "accounts").add(a);
        return session(a);
    }

    /** GET /reg/vcode: no ch = sign-up (mobile must be new), ch=1 = reset password (mobile must exist), ch=2 = other. */
    private static JsonObject sendCode(Req r) {
        String mobile = r.need("mobile", "请输入手机号码");
        boolean exists = find(arr(db, "accounts"), "mobile", mobile) != null;
        String ch = r.p("ch");
        if (ch.isEmpty() && exists) throw new ApiError(409, 409, "该手机号已注册");
        if (ch.equals("1") && !exists) throw new ApiError(404, 20012, "该手机号未注册");
        makeCode(mobile);
        return ok();
    }

    private static JsonObject resetPassword(Req r) {
        String mobile = r.need("mobile", "请输入手机号码");
        JsonObject a = find(arr(db, "accounts"), "mobile", mobile);
        if (a == null) throw new ApiError(404, 20012, "该手机号未注册");
        String pw = r.need("newPw", "请输入密码");
        checkCode(mobile, r.need("code", "请输入验证码"));
        a.addProperty("pw", pw);
        obj(db, "sessions").entrySet().removeIf(e -> e.getValue().getAsLong() == l(a, "uid"));
        return o("uid", l(a, "uid"));
    }

    private static void makeCode(String mobile) {
        // The six-digit code is only stored in memory for smsCode and checkCode to read; nothing
        // is sent to the phone, unlike a real verification-code service.
        obj(db, "sms").addProperty(mobile, String.valueOf(100000 + random.nextInt(900000)));
    }

    private static void checkCode(String mobile, String code) {
        String made = smsCode(mobile);
        if (made == null || !made.equals(code.trim())) throw new ApiError(400, 400, "验证码错误");
        obj(db, "sms").remove(mobile);
    }

    private static JsonObject registerInfo(Req r) {
        JsonObject a = r.acc;
        String name = r.need("name", "请填写名字");
        String gender = r.need("gender", "请选择性别");
        JsonObject h = need(find(arr(db, "hospitals"), "id", r.num("hospitalId", "请选择医院")), "医院不存在");
        JsonObject d = need(find(arr(h, "departments"), "id", r.num("departmentId", "请选择科室")), "科室不存在");
        String title = r.need("title", "请填写职称");
        JsonObject t = each(arr(db, "titles")).filter(x -> s(x, "title").equals(title) || s(x, "key").equals(title)).findFirst().orElse(null);
        JsonObject pr = obj(a, "profile");
        pr.addProperty("name", name);
        pr.addProperty("gender", gender.equals("M") ? 1 : 0);
        pr.addProperty("hospitalId", l(h, "id"));
        pr.addProperty("departmentId", l(d, "id"));
        pr.addProperty("titleKey", t == null ? title : s(t, "key"));
        pr.addProperty("idNo", r.need("idNo", "请填写身份证号码"));
        if (Set.of("NONE", "NEW", "COMP_BASIC", "REJECT").contains(s(a, "status"))) a.addProperty("status", "COMP_BASIC");
        return ok();
    }

    private static JsonObject credentials(Req r) {
        JsonObject c = o("staffCardPath", r.p("staffCardPath"), "certificationPath", r.p("certificationPath"), "qualificationPath", r.p("qualificationPath"));
        if (c.entrySet().stream().allMatch(e -> e.getValue().getAsString().isEmpty())) throw new ApiError(400, 20001, "请上传证件照片");
        r.acc.add("credentials", c);
        if (!s(r.acc, "status").equals("APPROVAL")) r.acc.addProperty("status", "SUBMIT");
        return ok();
    }

    // ---------------------------------------------------------------- profile

    private static JsonObject docInfo(JsonObject a) {
        JsonObject pr = obj(a, "profile");
        JsonObject h = find(arr(db, "hospitals"), "id", l(pr, "hospitalId"));
        JsonObject d = h == null ? null : find(arr(h, "departments"), "id", l(pr, "departmentId"));
        JsonObject t = find(arr(db, "titles"), "key", s(pr, "titleKey"));
        return o("department", d == null ? "" : s(d, "name"), "departmentId", l(pr, "departmentId"),
                "gender", pr.has("gender") ? l(pr, "gender") : 1, "headIconPath", s(pr, "headIconPath"),
                "hospital", h == null ? "" : s(h, "name"), "hospitalId", l(pr, "hospitalId"), "mobile", s(a, "mobile"),
                "name", s(pr, "name"), "title", t == null ? s(pr, "titleKey") : s(t, "title"), "titleKey", s(pr, "titleKey"),
                "qrcodeCard", BASE + "/h5/doctor-intro/doctor-intro.html?doctorId=" + l(a, "uid"), "idNo", s(pr, "idNo"));
    }

    /** PUT "" (DoctorProfileRequest): only the fields sent are changed. */
    private static JsonObject profile(Req r) {
        JsonObject pr = obj(r.acc, "profile");
        String[][] keys = {{"headIcon", "headIconPath"}, {"name", "name"}, {"hospitalId", "hospitalId"}, {"departmentId", "departmentId"}, {"title", "titleKey"}};
        for (String[] k : keys) {
            if (r.body.has(k[0])) pr.add(k[1], r.body.get(k[0]));
        }
        if (r.body.has("introduce")) r.acc.addProperty("resume", r.p("introduce"));
        if (r.body.has("experience")) r.acc.addProperty("experience", r.p("experience"));
        return ok();
    }

    /** POST "" (BatchRequest): [{method,url,requestId,param}] answered item by item as GET calls. */
    private static JsonArray batch(Req r) {
        if (r.json == null || !r.json.isJsonArray()) throw new ApiError(400, 20001, "批量请求需要数组");
        JsonArray out = new JsonArray();
        for (JsonObject item : each(r.json.getAsJsonArray()).toList()) {
            Map<String, String> q = new HashMap<>();
            if (item.has("param") && item.get("param").isJsonObject()) {
                item.getAsJsonObject("param").entrySet().forEach(e -> q.put(e.getKey(), e.getValue().getAsString()));
            }
            Req sub = new Req(s(item, "method").isEmpty() ? "GET" : s(item, "method"), s(item, "url").replaceFirst("^.*/api/v1", ""),
                    q, new byte[0], r.token, "");
            JsonObject res = o("requestId", s(item, "requestId"), "eTag", "");
            try {
                res.addProperty("entity", call(sub).toString());
                res.addProperty("httpStatus", 200);
            } catch (ApiError e) {
                res.addProperty("entity", o("code", e.code, "msg", e.getMessage()).toString());
                res.addProperty("httpStatus", e.status);
            }
            out.add(res);
        }
        return out;
    }

    private static JsonObject resumeDetail(Req r) {
        long id = r.num("doctorId", "缺少医生编号");
        JsonObject a = find(arr(db, "accounts"), "uid", id);
        if (a != null) {
            JsonObject info = docInfo(a);
            JsonArray hospitals = collect(each(sites(a).getAsJsonArray("hospitalList")).map(h -> h.get("name")));
            return o("icon", s(info, "headIconPath"), "name", s(info, "name"), "title", s(info, "title"), "departmentName", s(info, "department"),
                    "goodAt", s(a, "resume"), "experience", s(a, "experience"), "hospital", hospitals);
        }
        JsonObject d = need(find(arr(db, "doctors"), "id", id), "医生不存在");
        return o("icon", s(d, "icon"), "name", s(d, "name"), "title", s(d, "title"), "departmentName", s(d, "department"),
                "goodAt", s(d, "intro"), "experience", s(d, "experience"), "hospital", collect(Stream.of(new JsonPrimitive(s(d, "hospital")))));
    }

    // ---------------------------------------------------------------- pickers & home

    /** POST /hos {name}: a new hospital gets the seeded hospitals' department names, each with a new id. */
    private static JsonObject addHospital(Req r) {
        String name = r.need("name", "请输入医院名称");
        JsonObject h = find(arr(db, "hospitals"), "name", name);
        if (h == null) {
            JsonArray departments = collect(list(arr(db, "hospitals"), x -> !x.has("createdBy")).flatMap(x -> each(arr(x, "departments")))
                    .map(d -> s(d, "name")).distinct().map(n -> o("id", nextId(), "name", n)));
            h = o("id", nextId(), "name", name, "departments", departments, "createdBy", l(r.acc, "uid"));
            arr(db, "hospitals").add(h);
        }
        return o("id", l(h, "id"));
    }

    /** POST /hos/dep {name[, hospitalId]}: departments added without a hospital go to db.extraDepartments. */
    private static JsonObject addDepartment(Req r) {
        String name = r.need("name", "请输入科室名称");
        JsonObject h = r.p("hospitalId").isEmpty() ? null : find(arr(db, "hospitals"), "id", r.p("hospitalId"));
        long id = nextId();
        arr(h == null ? db : h, h == null ? "extraDepartments" : "departments").add(o("id", id, "name", name));
        return o("id", id);
    }

    private static JsonObject applyItem(JsonObject a, JsonObject ins) {
        JsonObject rel = find(arr(a, "institutions"), "id", l(ins, "id"));
        String st = rel == null ? "DELETED" : s(rel, "status");
        return o("id", l(ins, "id"), "name", s(ins, "name"), "icon", s(ins, "icon"), "applyStatusKey", st, "applyStatus", statusText(st), "tag", s(ins, "tag"));
    }

    private static JsonObject doctorItem(JsonObject d) {
        return o("id", l(d, "id"), "icon", s(d, "icon"), "avatar", s(d, "icon"), "name", s(d, "name"), "title", s(d, "title"),
                "hospital", s(d, "hospital"), "department", s(d, "department"), "intro", s(d, "intro"),
                "url", BASE + "/h5/doctor-intro/doctor-intro.html?doctorId=" + l(d, "id"), "orgId", l(d, "orgId"));
    }

    private static String statusText(String st) {
        switch (st) {
            case "PENDING": return "审核中";
            case "APPROVAL": return "已通过";
            case "REJECT": return "未通过";
            default: return "未申请";
        }
    }

    // ---------------------------------------------------------------- practice sites

    /** The doctor's first hospital (from the profile) comes first, then approved extra hospitals. */
    static JsonObject sites(JsonObject a) {
        JsonArray hospitals = new JsonArray();
        long first = l(obj(a, "profile"), "hospitalId");
        Stream.concat(Stream.of(first), each(arr(a, "hospitals")).filter(x -> s(x, "status").equals("APPROVAL")).map(x -> l(x, "id")))
                .distinct().map(id -> find(arr(db, "hospitals"), "id", id)).filter(h -> h != null)
                .forEach(h -> hospitals.add(o("id", l(h, "id"), "name", s(h, "name"))));
        JsonArray ins = collect(each(arr(a, "institutions")).map(x -> find(arr(db, "institutions"), "id", l(x, "id"))).filter(x -> x != null).map(x -> applyItem(a, x)));
        return o("hospitalList", hospitals, "insList", ins);
    }

    private static String hospitalStatus(JsonObject a, long id) {
        if (l(obj(a, "profile"), "hospitalId") == id) return "APPROVAL";
        JsonObject rel = find(arr(a, "hospitals"), "id", id);
        return rel == null ? "DELETED" : s(rel, "status");
    }

    private static JsonObject applyInstitution(Req r) {
        JsonObject ins = need(find(arr(db, "institutions"), "id", r.num("insId", "请选择机构")), "机构不存在");
        JsonObject rel = find(arr(r.acc, "institutions"), "id", l(ins, "id"));
        if (rel != null && !s(rel, "status").equals("REJECT")) throw new ApiError(409, 409, "已申请过该机构");
        if (rel != null) arr(r.acc, "institutions").remove(rel);
        arr(r.acc, "institutions").add(o("id", l(ins, "id"), "status", "PENDING"));
        addFirst(arr(r.acc, "applications"), o("insName", s(ins, "name"), "statusName", statusText("PENDING"), "status", "PENDING", "type", "机构"));
        return ok();
    }

    private static JsonObject applyHospital(Req r) {
        JsonObject h = need(find(arr(db, "hospitals"), "id", r.num("insId", "请选择医院")), "医院不存在");
        String st = hospitalStatus(r.acc, l(h, "id"));
        if (!st.equals("DELETED") && !st.equals("REJECT")) throw new ApiError(409, 409, st.equals("PENDING") ? "申请审核中" : "已在该医院执业");
        JsonObject old = find(arr(r.acc, "hospitals"), "id", l(h, "id"));
        if (old != null) arr(r.acc, "hospitals").remove(old);
        arr(r.acc, "hospitals").add(o("id", l(h, "id"), "status", "PENDING"));
        addFirst(arr(r.acc, "applications"), o("insName", s(h, "name"), "statusName", statusText("PENDING"), "status", "PENDING", "type", "医院"));
        return ok();
    }

    private static JsonObject removeSite(JsonObject a, long id) {
        if (l(obj(a, "profile"), "hospitalId") == id) throw new ApiError(403, 20004, "第一执业医院不能移除");
        JsonObject rel = find(arr(a, "hospitals"), "id", id);
        JsonArray from = arr(a, "hospitals");
        if (rel == null) {
            rel = find(arr(a, "institutions"), "id", id);
            from = arr(a, "institutions");
        }
        from.remove(need(rel, "执业地点不存在"));
        return ok();
    }

    // ---------------------------------------------------------------- timetable

    private static JsonArray visits(Req r) {
        long ins = r.num("insId", "请选择机构");
        long day = r.num("day", "请选择日期");
        return collect(each(arr(r.acc, "slots")).filter(x -> l(x, "insId") == ins && l(x, "start") >= day && l(x, "start") < day + 86_400_000L)
                .sorted(Comparator.comparingLong(x -> l(x, "start"))).map(x -> o("id", l(x, "id"), "start", l(x, "start"), "end", l(x, "end"), "number", l(x, "number"))));
    }

    /** Local midnights (ms) of the days in year/month (1-12) that hold at least one slot of insId. */
    private static JsonArray visitDays(Req r) {
        long ins = r.num("insId", "请选择机构");
        int year = (int) r.num("year", "缺少年份");
        int month = (int) r.num("month", "缺少月份");
        ZoneId zone = ZoneId.systemDefault();
        return collect(each(arr(r.acc, "slots")).filter(x -> l(x, "insId") == ins)
                .map(x -> Instant.ofEpochMilli(l(x, "start")).atZone(zone).toLocalDate())
                .filter(d -> d.getYear() == year && d.getMonthValue() == month).distinct().sorted()
                .map(d -> new JsonPrimitive(d.atStartOfDay(zone).toInstant().toEpochMilli())));
    }

    /** PUT /doc/visit {insId, timeList}: the list is the site's whole day, so that day's stored slots it no longer holds go. */
    private static JsonObject saveVisits(Req r) {
        long ins = r.num("insId", "请选择医院");
        JsonElement list = r.body.get("timeList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) throw new ApiError(400, 20001, "请设置时间段");
        Set<Long> saved = new java.util.HashSet<>();
        for (JsonObject t : each(list.getAsJsonArray()).toList()) {
            long start = l(t, "start");
            long end = l(t, "end");
            if (l(t, "number") <= 0) throw new ApiError(400, 20001, "请输入人数");
            if (start <= 0 || end <= start) throw new ApiError(400, 20001, "开始时间不能晚于或等于结束时间");
            JsonObject slot = s(t, "id").isEmpty() ? null : need(find(arr(r.acc, "slots"), "id", s(t, "id")), "时间段不存在");
            if (slot == null) {
                slot = o("id", nextId());
                arr(r.acc, "slots").add(slot);
            }
            slot.addProperty("insId", ins);
            slot.addProperty("start", start);
            slot.addProperty("end", end);
            slot.addProperty("number", l(t, "number"));
            saved.add(l(slot, "id"));
        }
        ZoneId zone = ZoneId.systemDefault();
        Set<LocalDate> days = each(list.getAsJsonArray()).map(t -> Instant.ofEpochMilli(l(t, "start")).atZone(zone).toLocalDate())
                .collect(java.util.stream.Collectors.toSet());
        each(arr(r.acc, "slots")).filter(x -> l(x, "insId") == ins && !saved.contains(l(x, "id"))
                && days.contains(Instant.ofEpochMilli(l(x, "start")).atZone(zone).toLocalDate())).toList().forEach(arr(r.acc, "slots")::remove);
        return ok();
    }

    // ---------------------------------------------------------------- patients & groups

    private static JsonObject patient(long id) {
        return need(find(arr(db, "patients"), "id", id), "患者不存在");
    }

    private static JsonObject patientOf(JsonObject idHolder) {
        return patient(idHolder.get("v").getAsLong());
    }

    static JsonObject messageTarget(JsonObject p) {
        return o("id", l(p, "id"), "patientId", l(p, "id"), "name", s(p, "name"), "icon", s(p, "icon"), "vipType", s(p, "vipType"));
    }

    private static JsonObject groupOf(JsonObject a, long pid) {
        return each(arr(a, "groups")).filter(g -> arr(g, "patientIds").contains(new JsonPrimitive(pid))).findFirst().orElse(null);
    }

    private static JsonObject addGroup(Req r) {
        String name = r.need("name", "请输入分组名称");
        if (find(arr(r.acc, "groups"), "name", name) != null) throw new ApiError(409, 409, "分组已存在");
        long id = nextId();
        arr(r.acc, "groups").add(o("id", id, "name", name, "patientIds", new JsonArray()));
        return o("id", id);
    }

    private static JsonObject moveToGroup(Req r) {
        JsonObject target = need(find(arr(r.acc, "groups"), "id", r.num("groupId", "请选择分组")), "分组不存在");
        long pid = r.num("patientId", "缺少患者编号");
        JsonObject current = groupOf(r.acc, pid);
        if (current == null) throw new ApiError(404, 20012, "患者不存在");
        arr(current, "patientIds").remove(new JsonPrimitive(pid));
        arr(target, "patientIds").add(pid);
        return ok();
    }

    private static JsonObject deleteGroup(JsonObject a, long id) {
        if (id == 1) throw new ApiError(403, 20004, "默认分组不能删除");
        JsonObject g = need(find(arr(a, "groups"), "id", id), "分组不存在");
        arr(need(find(arr(a, "groups"), "id", 1), "默认分组不存在"), "patientIds").addAll(arr(g, "patientIds"));
        arr(a, "groups").remove(g);
        return ok();
    }

    private static JsonObject patientInfo(Req r) {
        JsonObject p = patient(r.num("patientId", "缺少患者编号"));
        JsonObject g = groupOf(r.acc, l(p, "id"));
        return o("icon", s(p, "icon"), "name", s(p, "name"), "gender", s(p, "gender"), "age", l(p, "age"), "mobile", s(p, "mobile"),
                "groupName", g == null ? "" : s(g, "name"), "gid", g == null ? 0 : l(g, "id"));
    }

    /** Replies left: the patient's quota minus counted replies (text of 10+ chars, voice of 3+ s) this doctor sent. */
    private static long consultCount(JsonObject a, long pid) {
        long used = each(arr(a, "messages")).filter(x -> s(x, "toId").equals(String.valueOf(pid)))
                .filter(x -> s(x, "type").equals("TXT") ? s(x, "content").length() >= 10 : s(x, "type").equals("AUDIO") && l(x, "duration") >= 3).count();
        return Math.max(0, l(patient(pid), "replyQuota") - used);
    }

    // ---------------------------------------------------------------- messages

    private static JsonObject message(Req r) {
        String type = r.need("type", "缺少消息类型");
        JsonObject msg = r.body.deepCopy();
        msg.addProperty("id", nextId());
        msg.addProperty("type", type);
        msg.addProperty("time", System.currentTimeMillis());
        arr(r.acc, "messages").add(msg);
        return ok();
    }

    private static JsonObject batchMessage(Req r) {
        String content = r.need("content", "请输入内容");
        JsonElement ids = r.body.get("patientIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw new ApiError(400, 20001, "请选择患者");
        JsonArray names = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            names.add(s(patient(id.getAsLong()), "name"));
        }
        addFirst(arr(r.acc, "batches"), o("id", nextId(), "createTime", System.currentTimeMillis(), "content", content, "toId", ids, "toIdNames", names));
        return ok();
    }

    // ---------------------------------------------------------------- fees & orders

    private static JsonObject service(JsonObject a, JsonObject sv, boolean withStatus) {
        JsonElement own = obj(a, "services").get(s(sv, "service"));
        JsonObject mine = own != null && own.isJsonObject() ? own.getAsJsonObject() : new JsonObject();
        JsonObject out = o("name", s(sv, "name"), "content", s(sv, "content"), "charge", mine.has("charge") ? l(mine, "charge") : l(sv, "commendPrice"),
                "num", l(sv, "num"), "unit", s(sv, "unit"), "commendPrice", l(sv, "commendPrice"), "service", s(sv, "service"));
        if (withStatus) out.addProperty("status", mine.has("status") ? s(mine, "status") : "DEFAULT");
        return out;
    }

    private static JsonObject setService(Req r, String field) {
        JsonObject sv = need(find(arr(db, "services"), "service", r.need("service", "缺少服务类型")), "服务不存在");
        JsonObject mine = obj(obj(r.acc, "services"), s(sv, "service"));
        if (field.equals("charge")) {
            long charge = r.num("charge", "请输入价格");
            if (charge < 0 || charge > 300000) throw new ApiError(400, 20001, "服务价格不能小于0或超过3000元");
            mine.addProperty("charge", charge);
        } else {
            String st = r.need("status", "缺少服务状态");
            if (!Set.of("DEFAULT", "USING", "DISABLE").contains(st)) throw new ApiError(400, 20001, "服务状态不正确");
            mine.addProperty("status", st);
        }
        return ok();
    }

    private static JsonObject orderDetail(JsonObject x) {
        JsonObject p = find(arr(db, "patients"), "id", l(x, "patientId"));
        JsonObject doc = find(arr(db, "accounts"), "uid", l(x, "doctorId"));
        return o("doctorId", l(x, "doctorId"), "doctorName", doc == null ? "" : s(obj(doc, "profile"), "name"), "orderNo", s(x, "orderNo"),
                "orderStatus", s(x, "orderStatus"), "orderType", s(x, "orderType"), "originalAmount", l(x, "charge"),
                "patientId", l(x, "patientId"), "patientMobile", p == null ? "" : s(p, "mobile"), "patientName", p == null ? "" : s(p, "name"),
                "typeName", s(x, "typeName"), "payTime", l(x, "payTime"), "message", s(x, "message"));
    }

    private static JsonObject completeOrder(JsonObject x) {
        if (!s(x, "orderStatus").equals("PROCESSING")) throw new ApiError(400, 400, "订单当前状态不能完成");
        x.addProperty("orderStatus", "DONE");
        x.addProperty("doneTime", System.currentTimeMillis());
        return ok();
    }

    // ---------------------------------------------------------------- wallet & score

    private static JsonObject bindCard(Req r) {
        String number = r.need("bankCardNumber", "请输入银行卡号");
        JsonObject bank = need(find(arr(db, "banks"), "id", r.num("bankId", "请选择银行")), "银行不存在");
        String mobile = r.need("mobile", "请输入手机号码");
        String name = r.need("name", "请输入持卡人姓名");
        String idNumber = r.need("idNumber", "请输入身份证号码");
        checkCode(mobile, r.need("code", "请输入验证码"));
        if (find(arr(r.acc, "cards"), "cardNo", number) != null) throw new ApiError(409, 409, "该银行卡已绑定");
        arr(r.acc, "cards").add(o("id", nextId(), "bankId", l(bank, "id"), "bankName", s(bank, "name"), "cardNo", number,
                "feeRate", s(bank, "feeRate"), "name", name, "idNumber", idNumber, "mobile", mobile));
        return ok();
    }

    private static JsonObject withdraw(Req r) {
        JsonObject a = r.acc;
        JsonObject card = need(find(arr(a, "cards"), "id", r.num("id", "请选择银行卡")), "银行卡不存在");
        long money = r.num("money", "请输入提现金额");
        if (money < l(a, "minWithdraw")) throw new ApiError(400, 400, String.format(Locale.CHINA, "提现最低%.2f元", l(a, "minWithdraw") / 100.0));
        if (money > l(a, "balance")) throw new ApiError(400, 20016, "余额不足");
        a.addProperty("balance", l(a, "balance") - money);
        String no = "WD" + nextId();
        long now = System.currentTimeMillis();
        String yuan = String.format(Locale.CHINA, "%.2f", money / 100.0);
        addFirst(arr(a, "withdrawals"), o("orderNo", no, "status", "APPLY", "bank", s(card, "bankName"), "account", s(card, "cardNo"),
                "amount", yuan, "money", money, "cardId", l(card, "id"), "time", now));
        addFirst(arr(a, "bills"), o("oper", "提现 -¥" + yuan, "time", now, "wdOrderNo", no, "type", "DOCTOR_WITHDRAW"));
        return ok();
    }

    /** amount is in yuan (ScoreExchangeRequest sends points/100): one point is one fen. */
    private static JsonObject exchange(Req r) {
        JsonObject a = r.acc;
        long points = r.num("amount", "请输入兑换数量") * 100;
        if (points <= 0 || points < l(a, "minExchange")) throw new ApiError(400, 400, "最低兑换积分" + l(a, "minExchange"));
        if (points > l(a, "score")) throw new ApiError(400, 20016, "积分不足");
        long now = System.currentTimeMillis();
        a.addProperty("score", l(a, "score") - points);
        a.addProperty("balance", l(a, "balance") + points);
        addFirst(arr(a, "scoreDetails"), o("name", "积分兑换", "time", now, "amount", -points));
        addFirst(arr(a, "bills"), o("oper", String.format(Locale.CHINA, "积分兑换 +¥%.2f", points / 100.0), "time", now, "wdOrderNo", "", "type", "SCORE_EXCHANGE"));
        return ok();
    }

    // ---------------------------------------------------------------- upload

    private static JsonObject upload(Req r) {
        int b = r.contentType.indexOf("boundary=");
        if (b < 0) throw new ApiError(400, 20001, "需要multipart/form-data");
        String boundary = r.contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String raw = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int he = part.indexOf("\r\n\r\n");
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(he < 0 ? "" : part.substring(0, he));
            if (!fn.find()) continue;
            String data = part.substring(he + 4);
            byte[] bytes = (data.endsWith("\r\n") ? data.substring(0, data.length() - 2) : data).getBytes(StandardCharsets.ISO_8859_1);
            if (bytes.length == 0) throw new ApiError(400, 20001, "上传的文件为空");
            String original = new String(fn.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String name = nextId() + "_" + original.replaceAll("[^A-Za-z0-9._-]", "_");
            // Uploaded bytes are held only in the in-memory files map, which reset clears, rather
            // than in lasting storage as a real file service keeps them.
            files.put(name, bytes);
            arr(db, "uploads").add(o("name", name, "original", original, "size", bytes.length, "uid", l(r.acc, "uid")));
            return o("url", BASE + "/files/" + name);
        }
        throw new ApiError(400, 20001, "没有上传文件");
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject ok() {
        return new JsonObject();
    }

    /** Builds an object from key/value pairs (String, Number, Boolean, JsonElement). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.add(k, v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static void addFirst(JsonArray a, JsonElement e) {
        a.add(e);
        for (int i = a.size() - 1; i > 0; i--) a.set(i, a.get(i - 1));
        a.set(0, e);
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static JsonObject obj(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonObject()) o.add(k, new JsonObject());
        return o.getAsJsonObject(k);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v.isEmpty() ? 0 : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(v);
        }
    }

    /** Objects of an array; primitives are wrapped as {"v": value}. */
    static Stream<JsonObject> each(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(e -> e.isJsonObject() ? e.getAsJsonObject() : o("v", e));
    }

    static JsonArray collect(Stream<? extends JsonElement> s) {
        JsonArray out = new JsonArray();
        s.forEach(out::add);
        return out;
    }

    static JsonObject find(JsonArray a, String k, Object v) {
        return each(a).filter(x -> s(x, k).equals(String.valueOf(v))).findFirst().orElse(null);
    }

    private static JsonObject need(JsonObject o, String msg) {
        if (o == null) throw new ApiError(404, 20012, msg);
        return o;
    }

    private static Stream<JsonObject> list(JsonArray a, Predicate<JsonObject> p) {
        return each(a).filter(p);
    }

    /** Name filter from ?search= (or ?name=); empty matches all. */
    private static Predicate<JsonObject> matches(Req r) {
        String q = (r.p("search").isEmpty() ? r.p("name") : r.p("search")).trim();
        return x -> q.isEmpty() || s(x, "name").contains(q);
    }

    /** Paging: page (0-based, AppConstants.defaultPage=0) or pageNo/pageNum (1-based), size/pageSize/limit/rows (15 by default); none sent = all. */
    private static JsonArray page(Req r, Stream<JsonObject> items) {
        JsonArray all = collect(items);
        String page = r.p("page");
        String pageNo = r.p("pageNo").isEmpty() ? r.p("pageNum") : r.p("pageNo");
        if (page.isEmpty() && pageNo.isEmpty()) return all;
        String size = Stream.of("size", "pageSize", "limit", "rows").map(r::p).filter(v -> !v.isEmpty()).findFirst().orElse("15");
        int n;
        int from;
        try {
            n = Integer.parseInt(size);
            from = page.isEmpty() ? (Integer.parseInt(pageNo) - 1) * n : Integer.parseInt(page) * n;
        } catch (NumberFormatException e) {
            throw new ApiError(400, 20001, "分页参数不正确");
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + n); i++) out.add(all.get(i));
        return out;
    }

    private static String arg(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m.group(1) : null;
    }

    static long nextId() {
        long id = db.get("seq").getAsLong() + 1;
        db.addProperty("seq", id);
        return id;
    }

    private static long millis(LocalDate day, String hhmm) {
        return day.atTime(LocalTime.parse(hhmm)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
