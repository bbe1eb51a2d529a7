/*
 * Stand-in backend (see BackendServer): the route table. Each path of RequestData.DataEnum maps to
 * a list/get/add/update/delete on a store table, or to an own handler where the call does more
 * (login/register/token, joins and accepts, likes, bets, pay orders, sign-in, results ...).
 * Replies carry the envelope the app reads: status (1 ok), info (toast text), check, act.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import static backend.Store.decimal;
import static backend.Store.integer;
import static backend.Store.now;
import static backend.Store.shape;
import static backend.Store.text;

final class Api {

    static final int PAGE = 10;

    // Fields of the beans the app parses; '#' marks the ones it reads as numbers.
    static final String USER = "uid id username phone name cname photo cid role_id age sex gold# game_gold game_win"
            + " pknum pk_win city_id area_id qage shengao status dengji honor jifen win# lost# tags is_jiaolian#"
            + " is_caipan# xinyong reg_type#";
    static final String ORDER = "img adress title type type_id# id cptype cname corps_id yd_type win# lost# photo bili#"
            + " dengji is_win# mes uid logo type_name time pknum# is_my# area_id city_id small_type xinyong phone"
            + " is_over# mtype is_game huodong_id huodong_title num# uid_comment uid_photo uid_cname is_company#"
            + " uid_msg uid_phone is_show_pay# pk_uid pk_num pk_type pk_win# pk_corps_id pk_uid_comment pk_uid_photo"
            + " pk_uid_cname pk_uid_msg pk_uid_phone pk_over";
    static final String TEAM = "id addtime area_id bili cid city_id is_ok join_addtime logo lost msg num status title"
            + " type uid uid_cname uid_phone uid_photo win";
    static final String CIRCLE = "id uid photo cname addtime# gold# dengji# jifen# msg adress imgs plnum# zan#";
    static final String COMMENT = "id uid s_id cname photo p_id j_uid msg addtime quanzi_id";
    static final String COACH = "id# uid cname adress sex jage# phone status# zan# area_id# city_id# student_fen# msg type"
            + " addtime# num# order_id pay_type# price# photo imgs";
    static final String COMPANY = "id cid uid cname name hyid adress img logo area_id city_id sheng_id is_open# banner"
            + " sort addtime status u_id";
    static final String EQUIP = "img id chicun price# gold# title is_pei# user_id addtime# start_time end_time is_24# yanse"
            + " num# type pay_num# y_price# shoper_phone shoper_adress imgs youfei# shoper_title is_show# s_d_price#"
            + " s_gold# d_price# uid order_id code pay_type# yf_price# status# msg";
    static final String GAME = "title id type_id uid type_name type game_id note pk_time addtime vs1_img vs1_fen vs1_gold#"
            + " vs1_name vs1_num# vs2_img vs2_fen vs2_gold# vs2_name vs2_num# member_gold# gold win win_gold is_win"
            + " is_over max_num# max_name my_gold adress msg jieguo member_win# win_str";
    static final String HUODONG = "title logo id type is_zhuanti uid is_tui# content cid sort post_with is_post# price"
            + " sdate edate adress area_id status is_join city_id num is_jifen# imgs bm_endtime is_ding#";
    static final String VENUE = "addtime# adress area_id# city_id# end_time# fen# gongli id img imgs is_ding# is_show# lat"
            + " lng md_price msg note num# order_id pay_type# price# start_time# status# tel title type# uid";
    static final String QCSS = "id title banner sdate edate bm_num is_down# content type";
    static final String BANNER = "id img big_img back_url";

    /** A refusal: the reply is status 0 with this text. */
    static final class Refuse extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refuse(String info) {
            super(info, null, false, false);
        }
    }

    static final class Reply {
        String json;
        String html;
    }

    interface Handler {
        JsonObject run(Request q);
    }

    /** One request: its params (query, form and multipart text), saved files and caller. */
    final class Request {
        final String path;
        final Map<String, String> params;
        final Map<String, String> files;
        final JsonObject user;

        Request(String path, Map<String, String> params, Map<String, String> files) {
            this.path = path;
            this.params = params;
            this.files = files;
            String token = params.get("token");
            this.user = token == null || token.isEmpty() ? null : db.first("member", "token", token);
        }

        String param(String k) {
            String v = params.get(k);
            return v == null || "null".equals(v) ? "" : v.trim();
        }

        int intParam(String k) {
            try {
                return (int) Double.parseDouble(param(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonObject me() {
            if (user == null) {
                throw new Refuse("请先登录");
            }
            return user;
        }

        String uid() {
            return user == null ? "" : text(user, "id");
        }
    }

    private final Store db;
    private final String base;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();

    Api(Store db, String base) {
        this.db = db;
        this.base = base;
        account();
        home();
        company();
        venueCoachEquipment();
        book();
        qcss();
        downGame();
        activity();
        guessing();
        circle();
        personal();
        orders();
        health();
        training();
        webPages();
    }

    Reply handle(String path, Map<String, String> params, Map<String, String> files) {
        Reply reply = new Reply();
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // ThinkPHP style ".../key/value" segments become params when the full path is not a route.
        String[] seg = path.split("/");
        String route = path;
        for (int n = seg.length; n >= 2; n -= 2) {
            String head = join(seg, n);
            if (routes.containsKey(head) || pages.containsKey(head)) {
                route = head;
                for (int k = n; k + 1 < seg.length; k += 2) {
                    params.put(BackendServer.decode(seg[k]), BackendServer.decode(seg[k + 1]));
                }
                break;
            }
        }
        Request q = new Request(route, params, files);
        Handler page = pages.get(route);
        if (page != null) {
            JsonObject o;
            try {
                o = page.run(q);
            } catch (Refuse r) {
                o = null;
            }
            reply.html = html(o);
            return reply;
        }
        Handler h = routes.get(route);
        JsonObject out;
        if (h == null) {
            out = fail("接口不存在：" + route);
        } else {
            try {
                out = h.run(q);
            } catch (Refuse r) {
                out = fail(r.getMessage());
            }
        }
        out.addProperty("act", route.substring(route.lastIndexOf('/') + 1));
        if (!out.has("check")) {
            out.addProperty("check", "0");
        }
        reply.json = Store.numbers(out).toString();
        return reply;
    }

    private static String join(String[] seg, int n) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < n; k++) {
            if (k > 0) {
                b.append('/');
            }
            b.append(seg[k]);
        }
        return b.toString();
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    // ---------------------------------------------------------------- reply helpers

    static JsonObject ok(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject fail(String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("info", info);
        return o;
    }

    static JsonObject data(JsonElement d) {
        JsonObject o = ok("获取成功");
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }

    static JsonArray arr(List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(view.apply(r));
        }
        return a;
    }

    /** Page "p" (from 1) of the rows, with count_num and count_page. */
    static JsonObject paged(Request q, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        int p = Math.max(1, q.intParam("p"));
        int from = Math.min(rows.size(), (p - 1) * PAGE);
        int to = Math.min(rows.size(), from + PAGE);
        JsonObject o = data(arr(rows.subList(from, to), view));
        o.addProperty("count_num", rows.size());
        o.addProperty("count_page", (rows.size() + PAGE - 1) / PAGE);
        return o;
    }

    static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> l = new ArrayList<>(rows);
        Collections.reverse(l);
        return l;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean has(String v) {
        return v != null && !v.isEmpty();
    }

    static JsonObject need(JsonObject r, String info) {
        if (r == null) {
            throw new Refuse(info);
        }
        return r;
    }

    static void require(boolean ok, String info) {
        if (!ok) {
            throw new Refuse(info);
        }
    }

    /**
     * Filters rows by request params. Each spec is "param" (field of the same name equals the
     * value), "param=field", "param~field" (field contains the value) or "param,field" (the
     * comma list in field contains the value). Empty params do not filter.
     */
    static List<JsonObject> where(List<JsonObject> rows, Request q, String... specs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            boolean keep = true;
            for (String spec : specs) {
                String op = spec.contains("~") ? "~" : spec.contains(",") ? "," : "=";
                String[] pf = spec.contains(op) ? spec.split(op.equals("~") ? "~" : op, 2) : new String[]{spec, spec};
                String v = q.param(pf[0]);
                if (v.isEmpty() || "-1".equals(v)) {
                    continue;
                }
                String f = text(r, pf[1]);
                boolean m = op.equals("~") ? f.contains(v)
                        : op.equals(",") ? ("," + f + ",").contains("," + v + ",") : f.equals(v);
                if (!m) {
                    keep = false;
                    break;
                }
            }
            if (keep) {
                out.add(r);
            }
        }
        return out;
    }

    static JsonObject rec(String... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            o.addProperty(kv[k], kv[k + 1]);
        }
        return o;
    }

    /** Copies the named request params into the record (only those sent). */
    static void copy(Request q, JsonObject r, String... names) {
        for (String n : names) {
            if (q.params.containsKey(n)) {
                r.addProperty(n, q.param(n));
            }
        }
    }

    static void inc(JsonObject r, String k, double by) {
        double v = decimal(r, k) + by;
        if (v == Math.rint(v)) {
            r.addProperty(k, (long) v);
        } else {
            r.addProperty(k, v);
        }
    }

    /** The uploaded files among the given part names, as "a,b" (paths under /uploads/). */
    static String images(Request q, String... names) {
        StringBuilder b = new StringBuilder();
        for (String n : names) {
            String f = q.files.get(n);
            if (f != null) {
                if (b.length() > 0) {
                    b.append(',');
                }
                b.append(f);
            }
        }
        return b.toString();
    }

    static String[] parts(String prefix, int from, int to) {
        String[] n = new String[to - from + 1];
        for (int k = from; k <= to; k++) {
            n[k - from] = prefix + k;
        }
        return n;
    }

    /** Win rate in whole percent, without the sign (the ranking rows add it). */
    static String pct(int won, int played) {
        return played == 0 ? "0" : String.valueOf(Math.round(won * 100.0 / played));
    }

    JsonObject member(String uid) {
        return db.get("member", uid);
    }

    void notify(String uid, String msg) {
        if (has(uid)) {
            db.add("message", rec("uid", uid, "msg", msg, "is_read", "0"));
        }
    }

    /** Changes a member's coins and writes the ledger line (type 1 in, 2 out). */
    void gold(JsonObject m, int delta, String msg) {
        inc(m, "gold", delta);
        JsonObject log = rec("uid", text(m, "id"), "msg", msg);
        log.addProperty("type", delta >= 0 ? 1 : 2);
        log.addProperty("gold", Math.abs(delta));
        log.addProperty("cgold", integer(m, "gold"));
        db.add("gold_log", log);
    }

    // ---------------------------------------------------------------- account

    JsonObject userView(JsonObject m) {
        JsonObject o = shape(m, USER);
        o.addProperty("uid", text(m, "id"));
        return o;
    }

    /** AccountBean plus the red-dot counts of the personal centre. */
    JsonObject userWithTongji(JsonObject m) {
        JsonObject o = userView(m);
        String uid = text(m, "id");
        JsonObject t = new JsonObject();
        for (String k : new String[]{"mt_pk", "my_baogao", "my_changdi", "my_cp_order", "my_guanzhu", "my_huodong",
                "my_jiaolian", "my_jincai", "my_jl_order", "my_qiudui", "my_quanzi", "my_xiaoxi", "my_zhuangbei"}) {
            t.addProperty(k, 0);
        }
        t.addProperty("my_xiaoxi", db.find("message", "uid", uid, "is_read", "0").size());
        int pk = 0;
        for (JsonObject r : myPks(uid)) {
            int type = integer(orderView(r, uid), "type_id");
            if (type == 1 && !db.find("yingzhan", "pk_id", text(r, "id"), "status", "0").isEmpty() || type == 3) {
                pk++;
            }
        }
        t.addProperty("mt_pk", pk);
        int apply = 0;
        for (JsonObject c : db.find("corps", "uid", uid)) {
            apply += db.find("corps_user", "corps_id", text(c, "id"), "status", "0").size();
        }
        t.addProperty("my_qiudui", apply);
        t.addProperty("my_quanzi", newComments(uid).size());
        o.add("tongji", t);
        return o;
    }

    /** A profile without a nickname or phone must be completed: the profile call answers "check" 1. */
    static String check(JsonObject m) {
        return has(text(m, "cname")) && has(text(m, "phone")) ? "0" : "1";
    }

    JsonObject signedIn(JsonObject m, String info) {
        if (!has(text(m, "token"))) {
            m.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        }
        JsonObject o = ok(info);
        o.addProperty("token", text(m, "token"));
        o.add("member_info", userWithTongji(m));
        return o;
    }

    JsonObject newMember(String username, String pass) {
        JsonObject m = rec("username", username, "pass", pass, "cname", "", "name", "", "phone", "", "photo", "/img/avatar.png",
                "sex", "0", "age", "", "qage", "", "shengao", "", "city_id", "79", "area_id", "", "tags", "",
                "cid", "", "role_id", "1", "status", "1", "dengji", "1", "honor", "", "xinyong", "100");
        for (String k : new String[]{"gold", "game_gold", "game_win", "pknum", "pk_win", "win", "lost", "jifen",
                "is_jiaolian", "is_caipan", "reg_type"}) {
            m.addProperty(k, 0);
        }
        return db.add("member", m);
    }

    private void account() {
        on("public/regist", q -> {
            String name = q.param("username");
            require(has(name), "请输入账号");
            require(q.param("pass").length() >= 6, "密码不能少于6位");
            require(db.first("member", "username", name) == null, "该账号已被注册");
            return signedIn(newMember(name, q.param("pass")), "注册成功");
        });
        on("public/login", q -> {
            JsonObject m = db.first("member", "username", q.param("username"));
            require(m != null && has(q.param("pass")) && text(m, "pass").equals(q.param("pass")), "账号或密码错误");
            return signedIn(m, "登录成功");
        });
        on("public/other_login", q -> {
            require(has(q.param("username")), "授权信息有误");
            JsonObject m = db.first("member", "username", q.param("username"), "reg_type", q.param("reg_type"));
            if (m == null) {
                m = newMember(q.param("username"), "");
                m.addProperty("reg_type", q.intParam("reg_type"));
                m.addProperty("cname", q.param("name"));
                m.addProperty("photo", q.param("photo"));
                m.addProperty("sex", q.param("sex"));
            }
            return signedIn(m, "登录成功");
        });
        on("user/loginout_app", q -> {
            q.me().addProperty("token", "");
            return ok("退出成功");
        });
        on("user/save_pass", q -> {
            JsonObject m = q.me();
            require(text(m, "pass").equals(q.param("old_pass")), "原密码错误");
            require(q.param("new_pass").length() >= 6, "新密码不能少于6位");
            m.addProperty("pass", q.param("new_pass"));
            m.addProperty("token", "");
            return signedIn(m, "密码修改成功");
        });
        on("set/set_member_key", q -> {
            q.me().addProperty("bd_key", q.param("key"));
            return ok("绑定成功");
        });
        on("user/get_member_info", q -> {
            JsonObject o = data(userWithTongji(q.me()));
            o.addProperty("check", check(q.me()));
            return o;
        });
        on("user/save_member_info", q -> {
            JsonObject m = q.me();
            copy(q, m, "name", "cname", "phone", "qage", "city_id", "area_id", "age", "sex", "shengao", "tags");
            return ok("保存成功");
        });
        on("user/save_member_photo", q -> {
            require(q.files.containsKey("photo"), "请选择头像");
            q.me().addProperty("photo", q.files.get("photo"));
            return ok("头像修改成功");
        });
        on("user/get_user_base", q -> data(userView(q.me())));
        on("public/get_member_detail", q -> data(userView(need(member(q.param("uid")), "用户不存在"))));
        on("user/get_gold_log", q -> paged(q, newest(db.find("gold_log", "uid", text(q.me(), "id"))),
                r -> shape(r, "type# gold cgold addtime msg")));
        on("user/save_member_qiandao", q -> {
            JsonObject m = q.me();
            String today = Store.date(now(), "yyyy-MM-dd");
            require(!today.equals(text(m, "qiandao")), "今天已经签到过了");
            m.addProperty("qiandao", today);
            inc(m, "jifen", 10);
            gold(m, 5, "每日签到");
            return ok("签到成功，获得5运动币和10积分");
        });
        on("user/save_fankui", q -> {
            require(has(q.param("msg")), "请输入反馈内容");
            db.add("fankui", rec("uid", text(q.me(), "id"), "msg", q.param("msg")));
            return ok("感谢您的反馈");
        });
        on("user/get_message_list", q -> paged(q, newest(where(db.find("message", "uid", text(q.me(), "id")), q,
                "is_read")), r -> shape(r, "id msg addtime is_read")));
        on("user/set_message_read", q -> {
            JsonObject r = need(db.first("message", "id", q.param("id"), "uid", text(q.me(), "id")), "消息不存在");
            r.addProperty("is_read", "1");
            return ok("已读");
        });
        on("user/get_my_guanzhu", q -> {
            String me = text(q.me(), "id");
            boolean mine = q.intParam("type") != 2;
            List<JsonObject> rows = newest(db.find("guanzhu", mine ? "uid" : "gz_uid", me));
            return paged(q, rows, r -> userView(member(text(r, mine ? "gz_uid" : "uid"))));
        });
        on("user/del_my_guanzhu", q -> {
            JsonObject r = need(db.first("guanzhu", "uid", text(q.me(), "id"), "gz_uid", q.param("gz_uid")), "您没有关注该用户");
            db.remove("guanzhu", r);
            return ok("取消关注成功");
        });
        on("public/get_banbenhao", q -> {
            JsonObject latest = null;
            for (JsonObject v : db.all("version")) {
                if (latest == null || integer(v, "num") > integer(latest, "num")) {
                    latest = v;
                }
            }
            require(latest != null && integer(latest, "num") > q.intParam("num"), "已是最新版本");
            JsonObject o = shape(latest, "num name msg");
            String url = text(latest, "down_url");
            o.addProperty("down_url", url.startsWith("http") ? url : base + url.replaceFirst("^/", ""));
            JsonObject r = data(o);
            r.addProperty("info", "发现新版本" + text(latest, "name"));
            return r;
        });
    }

    // ---------------------------------------------------------------- home, banners, companies

    private void home() {
        on("public/get_app_open", q -> data(arr(db.all("app_open"), r -> shape(r, BANNER))));
        on("public/get_banner", q -> {
            JsonObject d = new JsonObject();
            for (String pos : new String[]{"index_img", "changguan_img", "company_img", "game_img", "jiaolian_img",
                    "pk_all_img", "pk_img", "pk_one_img", "yd_img", "zhuangbei_img"}) {
                d.add(pos, arr(db.find("banner", "pos", pos), r -> shape(r, BANNER)));
            }
            d.add("hot_title", arr(db.all("hot_title"), r -> shape(r, "id title front")));
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject h : newest(where(db.find("huodong", "is_tui", "1"), q, "city_id"))) {
                if (hot.size() < 5) {
                    hot.add(h);
                }
            }
            d.add("huodong_list", arr(hot, this::huodongView));
            return data(d);
        });
    }

    JsonObject companyView(JsonObject c) {
        JsonObject o = shape(c, COMPANY);
        o.addProperty("cid", text(c, "id"));
        return o;
    }

    /** The company given by "cid", else the caller's own. */
    JsonObject companyOf(Request q) {
        String cid = has(q.param("cid")) ? q.param("cid") : text(q.user, "cid");
        return need(db.get("company", cid), "企业不存在");
    }

    JsonObject companyList(Request q, List<JsonObject> rows, Function<JsonObject, JsonObject> view) {
        JsonObject c = companyOf(q);
        JsonObject o = paged(q, newest(rows), view);
        o.add("companyArr", companyView(c));
        return o;
    }

    private void company() {
        on("company/get_company_list", q -> {
            List<JsonObject> rows = where(db.all("company"), q, "hy_id", "city_id", "name~cname");
            JsonObject o = paged(q, rows, this::companyView);
            if (has(q.param("hy_id"))) {
                JsonObject hy = db.get("hy", q.param("hy_id"));
                o.addProperty("hy_id", q.param("hy_id"));
                o.addProperty("hy_name", text(hy, "name"));
                o.add("hy_company", arr(db.find("company", "hy_id", q.param("hy_id")), this::companyView));
            }
            return o;
        });
        on("user/join_company", q -> {
            JsonObject me = q.me();
            JsonObject c = need(db.get("company", q.param("cid")), "企业不存在");
            require(!has(text(me, "cid")) || "0".equals(text(me, "cid")), "您已加入企业");
            require(db.first("company_user", "uid", text(me, "id")) == null, "您已提交申请，请等待审核");
            db.add("company_user", rec("cid", text(c, "id"), "uid", text(me, "id"), "status", "1"));
            notify(text(c, "uid"), (has(text(me, "cname")) ? text(me, "cname") : text(me, "username")) + " 申请加入企业" + text(c, "cname"));
            return ok("申请已提交，请等待企业审核");
        });
        on("user/get_company_info", q -> {
            JsonObject me = q.me();
            JsonObject c = need(db.get("company", text(me, "cid")), "您还没有加入企业");
            JsonObject d = new JsonObject();
            d.add("company_info", companyView(c));
            d.addProperty("is_admin", text(c, "uid").equals(text(me, "id")) ? "1" : "0");
            d.add("huodong_info", arr(newest(db.find("huodong", "cid", text(c, "id"))), this::huodongView));
            d.add("corps_info", arr(newest(db.find("corps", "cid", text(c, "id"))), this::teamView));
            return data(d);
        });
        on("company/get_company_huodong", q -> companyList(q,
                db.find("huodong", "cid", text(companyOf(q), "id")), this::huodongView));
        on("company/get_company_pk", q -> companyList(q,
                db.find("pk", "cid", text(companyOf(q), "id"), "is_over", "0"), r -> orderView(r, q.uid())));
        on("company/get_company_corps", q -> companyList(q,
                db.find("corps", "cid", text(companyOf(q), "id")), this::teamView));
        on("company/get_company_game", q -> {
            settleGames();
            JsonObject o = companyList(q, db.find("game", "cid", text(companyOf(q), "id")),
                    r -> gameView(r, q.uid()));
            o.addProperty("member_gold", q.user == null ? 0 : integer(q.user, "gold"));
            return o;
        });
        on("user/get_join_user", q -> {
            JsonObject c = need(db.first("company", "uid", text(q.me(), "id")), "您不是企业管理员");
            return paged(q, newest(db.find("company_user", "cid", text(c, "id"))), r -> {
                JsonObject o = userView(member(text(r, "uid")));
                o.addProperty("status", text(r, "status"));
                return o;
            });
        });
        on("user/save_company_user", q -> {
            JsonObject c = need(db.first("company", "uid", text(q.me(), "id")), "您不是企业管理员");
            JsonObject r = need(db.first("company_user", "cid", text(c, "id"), "uid", q.param("uid")), "申请不存在");
            JsonObject m = member(q.param("uid"));
            if (q.intParam("type") == 1) {
                r.addProperty("status", "0");
                m.addProperty("cid", text(c, "id"));
                notify(text(m, "id"), "您已成为企业" + text(c, "cname") + "的员工");
                return ok("审核通过");
            }
            db.remove("company_user", r);
            if (text(m, "cid").equals(text(c, "id"))) {
                m.addProperty("cid", "");
            }
            notify(text(m, "id"), q.intParam("type") == 2 ? "企业" + text(c, "cname") + "未通过您的申请" : "您已被移出企业" + text(c, "cname"));
            return ok(q.intParam("type") == 2 ? "已拒绝" : "已踢出");
        });
    }

    // ---------------------------------------------------------------- venues, coaches, equipment

    JsonObject venueView(JsonObject v, Request q) {
        JsonObject o = shape(v, VENUE);
        double lng = q == null ? 0 : num(q.param("jd"));
        double lat = q == null ? 0 : num(q.param("wd"));
        if (lng != 0 && decimal(v, "lng") != 0) {
            o.addProperty("gongli", String.format("%.1f", distance(lat, lng, decimal(v, "lat"), decimal(v, "lng"))));
        }
        return o;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    /** Sorts by a numeric field, "asc" or "desc"; other orders leave the rows as they are. */
    static List<JsonObject> sortBy(List<JsonObject> rows, String field, String order) {
        if ("asc".equals(order) || "desc".equals(order)) {
            Comparator<JsonObject> c = Comparator.comparingDouble(r -> decimal(r, field));
            rows.sort("asc".equals(order) ? c : c.reversed());
        }
        return rows;
    }

    JsonObject coachView(JsonObject j) {
        JsonObject o = shape(j, COACH);
        JsonObject m = member(text(j, "uid"));
        for (String k : new String[]{"cname", "photo", "sex", "phone"}) {
            if (!has(text(o, k))) {
                o.addProperty(k, text(m, k));
            }
        }
        return o;
    }

    private void venueCoachEquipment() {
        on("public/get_changdi_list", q -> {
            List<JsonObject> rows = newest(where(db.all("changdi"), q, "cid", "type", "city_id", "area_id", "title~title"));
            if ("1".equals(q.param("sort"))) {
                sortBy(rows, "fen", q.param("fen"));
            } else if ("2".equals(q.param("sort"))) {
                sortBy(rows, "price", q.param("price"));
            } else if (has(q.param("jd"))) {
                rows.sort(Comparator.comparingDouble(r -> decimal(venueView(r, q), "gongli")));
            }
            return paged(q, rows, r -> venueView(r, q));
        });
        on("public/get_changdi_time", q -> {
            need(db.get("changdi", q.param("id")), "场馆不存在");
            JsonObject d = new JsonObject();
            for (int h = 1; h <= 24; h++) {
                d.addProperty("hour" + h, "1");
            }
            return data(d);
        });
        on("user/post_changdi", q -> {
            JsonObject me = q.me();
            require(has(q.param("tel")) && has(q.param("adress")), "请填写电话和地址");
            require(q.files.containsKey("img1") && q.files.containsKey("img2"), "请上传营业执照和身份证照片");
            db.add("changdi_apply", rec("uid", text(me, "id"), "tel", q.param("tel"), "adress", q.param("adress"),
                    "img1", q.files.get("img1"), "img2", q.files.get("img2"), "status", "1"));
            me.addProperty("is_changdi", 1);
            return ok("提交成功，您现在可以发布场馆了");
        });
        on("user/add_changdi", q -> {
            JsonObject me = q.me();
            require(has(q.param("title")), "请填写场馆名称");
            JsonObject v = has(q.param("id")) ? need(db.first("changdi", "id", q.param("id"), "uid", text(me, "id")), "场馆不存在")
                    : db.add("changdi", rec("uid", text(me, "id"), "fen", "5", "is_ding", "1", "is_show", "1", "status", "1"));
            copy(q, v, "tel", "title", "adress", "lng", "lat", "city_id", "area_id", "type", "msg");
            v.addProperty("price", Math.round(num(q.param("price"))));
            v.addProperty("md_price", text(v, "price"));
            List<String> imgs = new ArrayList<>();
            for (String old : q.param("not_imgs").split(",")) {
                if (has(old) && ("," + text(v, "imgs") + ",").contains("," + old + ",")) {
                    imgs.add(old);
                }
            }
            String added = images(q, parts("img", 1, 6));
            if (has(added)) {
                Collections.addAll(imgs, added.split(","));
            }
            v.addProperty("imgs", String.join(",", imgs));
            v.addProperty("img", imgs.isEmpty() ? "" : imgs.get(0));
            return ok(has(q.param("id")) ? "修改成功" : "发布成功");
        });
        on("user/get_my_changdi", q -> paged(q, newest(db.find("changdi", "uid", text(q.me(), "id"))),
                r -> venueView(r, null)));

        on("public/get_jiaolian_list", q -> {
            List<JsonObject> rows = newest(where(db.find("jiaolian", "role", has(q.param("select")) ? q.param("select") : "1",
                    "status", "1"), q, "type", "city_id", "area_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject j : rows) {
                boolean sex = !has(q.param("sex")) || "0".equals(q.param("sex")) || q.param("sex").equals(text(coachView(j), "sex"));
                if (sex && integer(j, "jage") >= q.intParam("jy_age")) {
                    out.add(j);
                }
            }
            return paged(q, sortBy(out, "price", q.param("price")), this::coachView);
        });
        on("public/save_zan", q -> {
            JsonObject r = need(q.intParam("type") == 3 ? db.get("peixun", q.param("id"))
                    : db.get("jiaolian", q.param("id")), "对象不存在");
            inc(r, "zan", 1);
            return ok("点赞成功");
        });
        on("user/post_jiaolian", q -> {
            JsonObject me = q.me();
            String role = q.intParam("role") == 2 ? "2" : "1";
            require(db.first("jiaolian", "uid", text(me, "id"), "role", role) == null, "您已经提交过申请");
            require(has(q.param("type")), "请选择运动项目");
            JsonObject j = rec("uid", text(me, "id"), "role", role, "cname", text(me, "cname"), "photo", text(me, "photo"),
                    "sex", text(me, "sex"), "phone", text(me, "phone"), "city_id", text(me, "city_id"), "area_id",
                    text(me, "area_id"), "status", "1", "zan", "0", "student_fen", "0");
            copy(q, j, "type", "jage", "price", "msg", "adress");
            j.addProperty("imgs", images(q, parts("img", 1, 6)));
            db.add("jiaolian", j);
            me.addProperty("2".equals(role) ? "is_caipan" : "is_jiaolian", 1);
            return ok("申请成功");
        });
        on("public/get_peixun_list", q -> paged(q, sortBy(newest(where(db.all("peixun"), q, "type", "city_id", "area_id")),
                "price", q.param("price")), r -> shape(r, "id# title img type zan# price adress tel msg area_id days")));

        on("public/get_shangpin_list", q -> paged(q, newest(where(db.all("shangpin"), q, "type,type", "title~title")),
                r -> shape(r, EQUIP)));
        on("public/get_sp_member", q -> {
            JsonObject e = need(db.get("shangpin", q.param("id")), "商品不存在");
            JsonObject d = new JsonObject();
            d.addProperty("content", text(e, "shop_content"));
            d.add("shop_list", arr(db.find("shangpin", "shoper_title", text(e, "shoper_title")), r -> shape(r, EQUIP)));
            return data(d);
        });
    }

    // ---------------------------------------------------------------- teams and challenges (约战)

    static String name(JsonObject m) {
        return has(text(m, "cname")) ? text(m, "cname") : text(m, "username");
    }

    /** A team as the app shows it; num is its finished challenges, draws in, voided ones out. */
    JsonObject teamView(JsonObject c) {
        JsonObject o = shape(c, TEAM);
        JsonObject cap = member(text(c, "uid"));
        o.addProperty("uid_cname", name(cap));
        o.addProperty("uid_phone", text(cap, "phone"));
        o.addProperty("uid_photo", text(cap, "photo"));
        int played = 0;
        for (String side : new String[]{"corps_id", "pk_corps_id"}) {
            for (JsonObject pk : db.find("pk", side, text(c, "id"), "is_over", "1")) {
                if (integer(pk, "is_win") != 4) {
                    played++;
                }
            }
        }
        o.addProperty("num", played);
        o.addProperty("win", integer(c, "win"));
        o.addProperty("lost", integer(c, "lost"));
        o.addProperty("bili", integer(c, "win") + integer(c, "lost") == 0 ? 0
                : Math.round(integer(c, "win") * 100f / (integer(c, "win") + integer(c, "lost"))));
        o.addProperty("status", "1");
        return o;
    }

    /** The caller's own team (as captain) for a sport, or null. */
    JsonObject myTeam(String uid, String type, String isCompany) {
        for (JsonObject c : db.find("corps", "uid", uid)) {
            if ((!has(type) || type.equals(text(c, "type"))) && (!has(isCompany) || isCompany.equals(text(c, "is_company")))) {
                return c;
            }
        }
        return null;
    }

    List<JsonObject> myPks(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pk : db.all("pk")) {
            if (text(pk, "uid").equals(uid) || text(pk, "pk_uid").equals(uid)
                    || db.first("yingzhan", "pk_id", text(pk, "id"), "uid", uid) != null) {
                out.add(pk);
            }
        }
        return newest(out);
    }

    /** OrderBean of a challenge as the given member sees it. */
    JsonObject orderView(JsonObject pk, String me) {
        JsonObject o = shape(pk, ORDER);
        boolean personal = "1".equals(text(pk, "pk_num"));
        JsonObject u = member(text(pk, "uid"));
        JsonObject ou = member(text(pk, "pk_uid"));
        JsonObject c = db.get("corps", text(pk, "corps_id"));
        JsonObject oc = db.get("corps", text(pk, "pk_corps_id"));
        o.addProperty("photo", text(u, "photo"));
        o.addProperty("cname", name(u));
        o.addProperty("dengji", text(u, "dengji"));
        o.addProperty("xinyong", text(u, "xinyong"));
        o.addProperty("pknum", integer(u, "pknum"));
        o.addProperty("pk_win", integer(u, "pk_win"));
        o.addProperty("phone", text(u, "phone"));
        o.addProperty("uid_phone", text(u, "phone"));
        o.addProperty("pk_uid_phone", text(ou, "phone"));
        if (personal) {
            o.addProperty("uid_cname", name(u));
            o.addProperty("uid_photo", text(u, "photo"));
            o.addProperty("pk_uid_cname", ou == null ? "" : name(ou));
            o.addProperty("pk_uid_photo", text(ou, "photo"));
        } else {
            JsonObject t = teamView(c == null ? new JsonObject() : c);
            o.addProperty("logo", text(c, "logo"));
            o.addProperty("title", text(c, "title"));
            o.addProperty("num", integer(t, "num"));
            o.addProperty("bili", integer(t, "bili"));
            o.addProperty("win", integer(t, "win"));
            o.addProperty("lost", integer(t, "lost"));
            o.addProperty("uid_cname", text(c, "title"));
            o.addProperty("uid_photo", text(c, "logo"));
            o.addProperty("pk_uid_cname", text(oc, "title"));
            o.addProperty("pk_uid_photo", text(oc, "logo"));
        }
        JsonObject hd = db.get("huodong", text(pk, "huodong_id"));
        JsonObject ss = db.get("qcss", text(pk, "ss_id"));
        o.addProperty("huodong_title", hd != null ? text(hd, "title") : text(ss, "title"));
        int step = integer(pk, "step");
        boolean over = integer(pk, "is_over") == 1;
        boolean mine = text(pk, "uid").equals(me);
        boolean chosen = has(me) && text(pk, "pk_uid").equals(me);
        int type;
        String text;
        if (over) {
            type = 5;
            text = integer(pk, "is_win") == 4 ? "已取消" : "已结束";
        } else if (mine) {
            type = step == 0 ? 1 : step == 1 ? 3 : 4;
            text = step == 0 ? (db.find("yingzhan", "pk_id", text(pk, "id"), "status", "0").isEmpty() ? "等待应战" : "有人应战")
                    : step == 1 ? "待录入结果" : "等待对方确认结果";
        } else if (chosen) {
            type = step == 1 ? 2 : 3;
            text = step == 1 ? "等待发起方录入结果" : "待确认结果";
        } else if (step == 0) {
            type = 2;
            text = "等待对方接受";
        } else {
            type = 5;
            text = "未被选中";
            o.addProperty("is_win", 4);
        }
        o.addProperty("type_id", type);
        o.addProperty("type_name", text);
        o.addProperty("is_my", mine ? 1 : 0);
        o.addProperty("is_show_pay", mine && "3".equals(text(pk, "pk_num")) && "2".equals(text(pk, "cptype")) && step >= 1
                && !over && integer(pk, "is_pay") != 1 ? 1 : 0);
        return o;
    }

    JsonObject newPk(Request q, String pkNum, JsonObject me) {
        require(q.param("time").length() >= 10 && Store.seconds(q.param("time")) > 0, "请选择比赛时间");
        require(has(q.param("adress")), "请填写比赛场地");
        JsonObject pk = rec("pk_num", pkNum, "uid", text(me, "id"), "small_type", "", "yd_type", "", "pk_type", "1",
                "mtype", "", "cptype", "", "is_company", "0", "is_game", "0", "huodong_id", "", "city_id",
                text(me, "city_id"), "area_id", "", "pk_uid", "", "pk_corps_id", "", "pk_over", "", "corps_id", "", "ss_id", "");
        copy(q, pk, "pk_type", "adress", "mtype", "cptype", "type", "city_id", "area_id", "yd_type", "small_type",
                "huodong_id", "is_game", "is_company");
        pk.addProperty("time", String.valueOf(Store.seconds(q.param("time"))));
        pk.addProperty("step", 0);
        pk.addProperty("is_over", 0);
        pk.addProperty("is_win", 0);
        pk.addProperty("is_pay", 0);
        if ("1".equals(q.param("is_company"))) {
            pk.addProperty("cid", text(me, "cid"));
        }
        return db.add("pk", pk);
    }

    JsonObject pkList(Request q, String pkNum) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject pk : where(db.find("pk", "pk_num", pkNum, "step", "0", "is_over", "0"), q,
                "type", "city_id", "area_id", "pk_type", "is_company", "small_type")) {
            if (!has(q.param("date")) || Store.date(integer(pk, "time"), "yyyy-MM-dd").equals(q.param("date"))) {
                rows.add(pk);
            }
        }
        return paged(q, newest(rows), r -> orderView(r, q.uid()));
    }

    /** The caller applies to a challenge, as a person or with a team. */
    JsonObject accept(JsonObject pk, JsonObject me, JsonObject team) {
        require(integer(pk, "is_over") == 0 && integer(pk, "step") == 0, "该约战已结束");
        require(!text(pk, "uid").equals(text(me, "id")), "不能应战自己发起的约战");
        require(db.first("yingzhan", "pk_id", text(pk, "id"), "uid", text(me, "id")) == null, "您已经应战过了");
        db.add("yingzhan", rec("pk_id", text(pk, "id"), "uid", text(me, "id"), "corps_id", team == null ? "" : text(team, "id"),
                "status", "0"));
        notify(text(pk, "uid"), (team == null ? name(me) : text(team, "title")) + " 应战了您发起的约战");
        return ok("应战成功，等待对方确认");
    }

    /** Ends a challenge with a score: stats, points and messages. */
    void finish(JsonObject pk, int a, int b) {
        pk.addProperty("pk_over", a + ":" + b);
        pk.addProperty("is_over", 1);
        pk.addProperty("step", 3);
        pk.addProperty("is_win", a > b ? 1 : a < b ? 2 : 3);
        JsonObject u = member(text(pk, "uid"));
        JsonObject v = member(text(pk, "pk_uid"));
        for (JsonObject m : new JsonObject[]{u, v}) {
            if (m != null) {
                inc(m, "pknum", 1);
            }
        }
        if (a != b) {
            JsonObject w = a > b ? u : v, l = a > b ? v : u;
            if (w != null) {
                inc(w, "pk_win", 1);
                inc(w, "win", 1);
                inc(w, "jifen", 3);
            }
            if (l != null) {
                inc(l, "lost", 1);
            }
            JsonObject wc = db.get("corps", text(pk, a > b ? "corps_id" : "pk_corps_id"));
            JsonObject lc = db.get("corps", text(pk, a > b ? "pk_corps_id" : "corps_id"));
            if (wc != null) {
                inc(wc, "win", 1);
            }
            if (lc != null) {
                inc(lc, "lost", 1);
            }
        }
        notify(text(pk, "uid"), "约战已结束，比分 " + a + ":" + b);
        notify(text(pk, "pk_uid"), "约战已结束，比分 " + a + ":" + b);
    }

    JsonObject ownPk(Request q, String idParam) {
        JsonObject pk = need(db.get("pk", q.param(idParam)), "约战不存在");
        require(text(pk, "uid").equals(text(q.me(), "id")), "这不是您发起的约战");
        return pk;
    }

    JsonObject ranking(Request q) {
        boolean personal = !"2".equals(q.param("pk_type"));
        Map<String, int[]> tally = new LinkedHashMap<>();
        for (JsonObject pk : db.find("pk", "is_over", "1")) {
            if (personal != "1".equals(text(pk, "pk_num")) || integer(pk, "is_win") == 4
                    || has(q.param("type")) && !q.param("type").equals(text(pk, "type"))
                    || has(q.param("yd_type")) && !q.param("yd_type").equals(text(pk, "yd_type"))) {
                continue;
            }
            String[] sides = personal ? new String[]{text(pk, "uid"), text(pk, "pk_uid")}
                    : new String[]{text(pk, "corps_id"), text(pk, "pk_corps_id")};
            for (int k = 0; k < 2; k++) {
                int[] t = tally.get(sides[k]);
                if (t == null) {
                    t = new int[2];
                    tally.put(sides[k], t);
                }
                t[0]++;
                if (integer(pk, "is_win") == k + 1) {
                    t[1]++;
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : tally.entrySet()) {
            JsonObject who = personal ? member(e.getKey()) : db.get("corps", e.getKey());
            if (who == null) {
                continue;
            }
            JsonObject r = shape(who, "id cname photo sex shengao logo title");
            r.addProperty("cname", personal ? name(who) : text(who, "title"));
            r.addProperty("num", e.getValue()[0]);
            r.addProperty("wins", e.getValue()[1]);
            r.addProperty("shenglv", pct(e.getValue()[1], e.getValue()[0]));
            rows.add(r);
        }
        rows.sort((x, y) -> integer(y, "wins") != integer(x, "wins") ? integer(y, "wins") - integer(x, "wins")
                : integer(y, "num") - integer(x, "num"));
        return paged(q, rows, r -> r);
    }

    JsonObject pkDesc(Request q) {
        JsonObject pk = need(db.get("pk", q.param("id")), "约战不存在");
        boolean personal = "1".equals(text(pk, "pk_num"));
        JsonObject d = new JsonObject();
        JsonObject u = member(text(pk, "uid")), ou = member(text(pk, "pk_uid"));
        JsonObject c = db.get("corps", text(pk, "corps_id")), oc = db.get("corps", text(pk, "pk_corps_id"));
        d.add("faqiren", personal ? userView(u) : c == null ? JsonNull.INSTANCE : teamView(c));
        d.add("yingzhanren", personal ? (ou == null ? JsonNull.INSTANCE : userView(ou))
                : oc == null ? JsonNull.INSTANCE : teamView(oc));
        d.add("pk_info", orderView(pk, q.uid()));
        return data(d);
    }

    private void book() {
        on("pk/get_onepk_list", q -> pkList(q, "1"));
        on("pk/get_allpk_list", q -> pkList(q, "2"));
        on("user/add_pk", q -> {
            newPk(q, "1", q.me());
            return ok("约战发布成功");
        });
        on("user/add_pks", q -> {
            JsonObject me = q.me();
            JsonObject team = need(myTeam(text(me, "id"), q.param("type"), q.param("is_company")), "您还没有该项目的球队，请先创建球队");
            newPk(q, "2", me).addProperty("corps_id", text(team, "id"));
            return ok("约战发布成功");
        });
        on("user/get_corps_base", q -> data(teamView(need(myTeam(text(q.me(), "id"), q.param("type"), q.param("is_company")),
                "您还没有该项目的球队"))));
        on("public/get_pk_huodong", q -> data(arr(where(db.find("huodong", "is_jifen", "1"), q, "type"),
                r -> shape(r, "id title"))));
        on("user/look_pk", q -> accept(need(db.first("pk", "id", q.param("pk_id"), "pk_num", "1"), "约战不存在"), q.me(), null));
        on("user/look_pks", q -> {
            JsonObject pk = need(db.first("pk", "id", q.param("pk_id"), "pk_num", "2"), "约战不存在");
            JsonObject team = need(myTeam(text(q.me(), "id"), text(pk, "type"), ""), "您还没有该项目的球队");
            require(!text(team, "id").equals(text(pk, "corps_id")), "不能应战自己球队的约战");
            return accept(pk, q.me(), team);
        });
        on("user/get_yingzhan_detail", this::pkDesc);
        on("public/get_pk_paihang", this::ranking);

        on("user/add_corps", q -> {
            JsonObject me = q.me();
            require(has(q.param("title")), "请填写球队名称");
            require(has(q.param("type")), "请选择运动项目");
            JsonObject c = rec("uid", text(me, "id"), "logo", q.files.containsKey("logo") ? q.files.get("logo") : "",
                    "is_company", "0", "cid", "", "area_id", "", "city_id", text(me, "city_id"), "msg", "");
            copy(q, c, "title", "city_id", "area_id", "type", "msg", "is_company");
            if ("1".equals(q.param("is_company"))) {
                c.addProperty("cid", text(me, "cid"));
            }
            c.addProperty("win", 0);
            c.addProperty("lost", 0);
            db.add("corps", c);
            db.add("corps_user", rec("corps_id", text(c, "id"), "uid", text(me, "id"), "status", "1"));
            return ok("球队创建成功");
        });
        on("pk/get_corps_list", q -> paged(q, newest(where(db.all("corps"), q, "type", "city_id", "area_id",
                "title~title", "is_company")), this::teamView));
        on("pk/get_corps_info", q -> {
            JsonObject c = need(db.get("corps", q.param("id")), "球队不存在");
            JsonObject d = new JsonObject();
            d.add("base", teamView(c));
            d.add("users", arr(db.find("corps_user", "corps_id", text(c, "id"), "status", "1"), r -> memberRow(r, c)));
            return data(d);
        });
        on("user/join_corps", q -> {
            JsonObject me = q.me();
            JsonObject c = need(db.get("corps", q.param("id")), "球队不存在");
            JsonObject r = db.first("corps_user", "corps_id", text(c, "id"), "uid", text(me, "id"));
            require(r == null, r != null && "1".equals(text(r, "status")) ? "您已经是该球队成员" : "您已申请加入，请等待审核");
            db.add("corps_user", rec("corps_id", text(c, "id"), "uid", text(me, "id"), "status", "0"));
            notify(text(c, "uid"), name(me) + " 申请加入球队" + text(c, "title"));
            return ok("申请已提交，等待队长审核");
        });
        on("user/get_my_corps", q -> {
            String me = text(q.me(), "id");
            if (q.intParam("type") != 2) {
                return paged(q, newest(db.find("corps", "uid", me)), this::teamView);
            }
            List<JsonObject> joined = new ArrayList<>();
            for (JsonObject r : newest(db.find("corps_user", "uid", me, "status", "1"))) {
                JsonObject c = db.get("corps", text(r, "corps_id"));
                if (c != null && !text(c, "uid").equals(me)) {
                    JsonObject t = teamView(c);
                    t.addProperty("join_addtime", text(r, "addtime"));
                    joined.add(t);
                }
            }
            return paged(q, joined, r -> r);
        });
        on("user/get_my_corps_user", q -> {
            JsonObject c = need(db.get("corps", q.param("id")), "球队不存在");
            q.me();
            return data(arr(db.find("corps_user", "corps_id", text(c, "id")), r -> memberRow(r, c)));
        });
        on("user/set_corps_user", q -> {
            JsonObject c = need(db.first("corps", "id", q.param("id"), "uid", text(q.me(), "id")), "只有队长可以操作");
            JsonObject r = need(db.first("corps_user", "corps_id", text(c, "id"), "uid", q.param("uid")), "成员不存在");
            require(!q.param("uid").equals(text(c, "uid")), "不能操作队长");
            if (q.intParam("status") == 1) {
                r.addProperty("status", "1");
                notify(q.param("uid"), "您已加入球队" + text(c, "title"));
                return ok("已通过");
            }
            db.remove("corps_user", r);
            notify(q.param("uid"), q.intParam("status") == 2 ? "球队" + text(c, "title") + "拒绝了您的申请" : "您已被移出球队" + text(c, "title"));
            return ok(q.intParam("status") == 2 ? "已拒绝" : "已移除");
        });
        on("user/update_my_corps", q -> {
            JsonObject c = need(db.first("corps", "id", q.param("id"), "uid", text(q.me(), "id")), "只有队长可以修改");
            require(has(q.param("title")), "请填写球队名称");
            copy(q, c, "title", "msg", "city_id", "area_id");
            if (q.files.containsKey("logo")) {
                c.addProperty("logo", q.files.get("logo"));
            }
            return ok("修改成功");
        });

        on("user/get_my_pks", q -> {
            String me = text(q.me(), "id");
            return paged(q, myPks(me), r -> orderView(r, me));
        });
        on("user/delte_my_pk", q -> {
            JsonObject pk = ownPk(q, "id");
            require(integer(pk, "step") == 0 || integer(pk, "is_over") == 1, "约战已开始，不能删除");
            for (JsonObject y : db.find("yingzhan", "pk_id", text(pk, "id"))) {
                db.remove("yingzhan", y);
            }
            db.remove("pk", pk);
            return ok("删除成功");
        });
        on("user/get_looks_list", q -> {
            JsonObject pk = ownPk(q, "pk_id");
            JsonObject o = data(arr(db.find("yingzhan", "pk_id", text(pk, "id"), "status", "0"), y -> {
                JsonObject m = member(text(y, "uid"));
                JsonObject r = shape(m, "yingzhan_id# title cname num# bili# addtime# photo logo age# qage# shengao"
                        + " dengji# pknum# pk_win# xinyong uid sex msg gold# game_gold# game_win# win# lost# area_id#"
                        + " city_id# cid# role_id# status# type# id#");
                r.addProperty("yingzhan_id", integer(y, "id"));
                r.addProperty("id", integer(y, "id"));
                r.addProperty("uid", text(m, "id"));
                r.addProperty("cname", name(m));
                r.addProperty("addtime", integer(y, "addtime"));
                JsonObject c = db.get("corps", text(y, "corps_id"));
                if (c != null) {
                    JsonObject t = teamView(c);
                    r.addProperty("title", text(c, "title"));
                    r.addProperty("logo", text(c, "logo"));
                    r.addProperty("num", integer(t, "num"));
                    r.addProperty("bili", integer(t, "bili"));
                }
                return r;
            }));
            o.add("pk_info", rec("id", text(pk, "id"), "pk_num", text(pk, "pk_num")));
            o.addProperty("count_num", o.getAsJsonArray("data").size());
            o.addProperty("count_page", 1);
            return o;
        });
        on("user/set_pk_user", q -> {
            JsonObject y = need(db.get("yingzhan", q.param("yingzhan_id")), "应战不存在");
            JsonObject pk = need(db.get("pk", text(y, "pk_id")), "约战不存在");
            require(text(pk, "uid").equals(text(q.me(), "id")), "这不是您发起的约战");
            require(integer(pk, "step") == 0 && integer(pk, "is_over") == 0, "该约战已有对手");
            pk.addProperty("pk_uid", text(y, "uid"));
            pk.addProperty("pk_corps_id", text(y, "corps_id"));
            pk.addProperty("step", 1);
            for (JsonObject other : db.find("yingzhan", "pk_id", text(pk, "id"))) {
                other.addProperty("status", other == y ? "1" : "2");
            }
            if ("3".equals(text(pk, "pk_num")) && "2".equals(text(pk, "cptype"))) {
                JsonObject ref = db.first("member", "is_caipan", "1");
                pk.addProperty("caipan_uid", text(ref, "id"));
                notify(text(ref, "id"), "您被指派为一场全城赛事约赛的裁判");
            }
            notify(text(y, "uid"), "对方已接受您的应战");
            return ok("已接受应战");
        });
        on("user/quxiao_looks", q -> {
            JsonObject pk = ownPk(q, "pk_id");
            // the app offers it while choosing among the challengers (step 0) too
            require(integer(pk, "is_over") == 0, "该约战不能取消");
            notify(text(pk, "pk_uid"), "对方取消了与您的约战" + (has(q.param("msg")) ? "：" + q.param("msg") : ""));
            if ("1".equals(q.param("type"))) {
                for (JsonObject y : db.find("yingzhan", "pk_id", text(pk, "id"))) {
                    y.addProperty("status", "2");
                }
                pk.addProperty("pk_uid", "");
                pk.addProperty("pk_corps_id", "");
                pk.addProperty("step", 0);
                return ok("已取消，约战重新开放应战");
            }
            pk.addProperty("is_over", 1);
            pk.addProperty("is_win", 4);
            pk.addProperty("step", 3);
            return ok("约战已取消");
        });
        on("user/save_pk_over", q -> {
            JsonObject me = q.me();
            JsonObject pk = need(db.get("pk", q.param("pk_id")), "约战不存在");
            require(integer(pk, "is_over") == 0, "该约战已结束");
            if (text(pk, "uid").equals(text(me, "id"))) {
                require(integer(pk, "step") >= 1, "还没有对手应战");
                require(q.intParam("vs1") >= 0 && q.intParam("vs2") >= 0 && has(q.param("vs1")) && has(q.param("vs2")), "请填写比分");
                pk.addProperty("pk_over", q.intParam("vs1") + ":" + q.intParam("vs2"));
                pk.addProperty("step", 2);
                copy(q, pk, "comment", "msg", "fk");
                notify(text(pk, "pk_uid"), "对方已录入比赛结果，请确认");
                return ok("结果已提交，等待对方确认");
            }
            require(text(pk, "pk_uid").equals(text(me, "id")), "您没有参加该约战");
            require(integer(pk, "step") == 2, "请等待发起方录入结果");
            pk.addProperty("pk_comment", q.param("comment"));
            if (q.intParam("vs1") < 0) {
                pk.addProperty("is_over", 1);
                pk.addProperty("is_win", 4);
                pk.addProperty("step", 3);
                notify(text(pk, "uid"), "对方对比赛结果有异议，约战已作废");
                return ok("已提交异议");
            }
            String[] sc = text(pk, "pk_over").split(":");
            finish(pk, Integer.parseInt(sc[0]), Integer.parseInt(sc[1]));
            return ok("比赛结果已确认");
        });
    }

    JsonObject memberRow(JsonObject r, JsonObject team) {
        JsonObject m = member(text(r, "uid"));
        JsonObject o = shape(m, "uid corps_uid cname phone photo addtime status");
        o.addProperty("uid", text(m, "id"));
        o.addProperty("cname", name(m));
        o.addProperty("corps_uid", text(team, "uid"));
        o.addProperty("addtime", text(r, "addtime"));
        o.addProperty("status", text(r, "status"));
        return o;
    }

    // ---------------------------------------------------------------- city tournaments (全城赛事)

    JsonObject qcssView(JsonObject ss) {
        JsonObject o = shape(ss, QCSS);
        o.addProperty("bm_num", String.valueOf(db.find("ss_baoming", "ss_id", text(ss, "id")).size()));
        return o;
    }

    /** The caller's team entered in a tournament, or null. */
    JsonObject enteredTeam(String uid, String ssId) {
        for (JsonObject b : db.find("ss_baoming", "ss_id", ssId)) {
            JsonObject c = db.get("corps", text(b, "corps_id"));
            if (c != null && text(c, "uid").equals(uid)) {
                return c;
            }
        }
        return null;
    }

    /** A team's record in a table: played, won, drawn, lost, goals for and against. */
    static final class Tally {
        int num, win, ping, lost, jin, diu;

        /** One finished match: the team's goals, the other side's, and won (1), drawn (0) or lost (-1). */
        void add(int mine, int theirs, int result) {
            num++;
            jin += mine;
            diu += theirs;
            if (result > 0) {
                win++;
            } else if (result < 0) {
                lost++;
            } else {
                ping++;
            }
        }

        /** Played, won, drawn, lost and points (3 a win, 1 a draw) under the prefix; the goals. */
        void into(JsonObject r, String prefix) {
            r.addProperty(prefix + "num", num);
            r.addProperty(prefix + "win", win);
            r.addProperty(prefix + "ping", ping);
            r.addProperty(prefix + "lost", lost);
            r.addProperty(prefix + "jifen", win * 3 + ping);
            r.addProperty("jin", jin);
            r.addProperty("diu", diu);
        }
    }

    /** Table of a tournament: per entered team played, won, drawn, lost, goals and points. */
    List<JsonObject> standings(String ssId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : db.find("ss_baoming", "ss_id", ssId)) {
            JsonObject c = db.get("corps", text(b, "corps_id"));
            if (c == null) {
                continue;
            }
            Tally t = new Tally();
            for (JsonObject pk : db.find("pk", "ss_id", ssId, "is_over", "1")) {
                boolean home = text(pk, "corps_id").equals(text(c, "id"));
                if (!home && !text(pk, "pk_corps_id").equals(text(c, "id")) || !text(pk, "pk_over").contains(":")) {
                    continue;
                }
                String[] sc = text(pk, "pk_over").split(":");
                int mine = Integer.parseInt(sc[home ? 0 : 1]), theirs = Integer.parseInt(sc[home ? 1 : 0]);
                t.add(mine, theirs, Integer.compare(mine, theirs));
            }
            JsonObject r = rec("corps_id", text(c, "id"), "logo", text(c, "logo"), "title", text(c, "title"));
            t.into(r, "");
            rows.add(r);
        }
        rows.sort((x, y) -> integer(y, "jifen") != integer(x, "jifen") ? integer(y, "jifen") - integer(x, "jifen")
                : (integer(y, "jin") - integer(y, "diu")) - (integer(x, "jin") - integer(x, "diu")));
        return rows;
    }

    /** Challenges of a team in a tournament, on either side. */
    int ssPks(String ssId, String corpsId) {
        return db.find("pk", "ss_id", ssId, "corps_id", corpsId).size() + db.find("pk", "ss_id", ssId, "pk_corps_id", corpsId).size();
    }

    JsonObject qcssOrder(JsonObject pk) {
        JsonObject c = db.get("corps", text(pk, "corps_id")), oc = db.get("corps", text(pk, "pk_corps_id"));
        JsonObject o = shape(pk, "id corps_id logo title count_num count_jifen time adress cptype mtype pk_corps_id"
                + " pk_corps_title pk_corps_logo pk_over");
        o.addProperty("logo", text(c, "logo"));
        o.addProperty("title", text(c, "title"));
        o.addProperty("count_num", String.valueOf(ssPks(text(pk, "ss_id"), text(pk, "corps_id"))));
        String points = "0";
        for (JsonObject r : standings(text(pk, "ss_id"))) {
            if (text(r, "corps_id").equals(text(pk, "corps_id"))) {
                points = text(r, "jifen");
            }
        }
        o.addProperty("count_jifen", points);
        o.addProperty("pk_corps_title", text(oc, "title"));
        o.addProperty("pk_corps_logo", text(oc, "logo"));
        return o;
    }

    private void qcss() {
        on("qcpk/get_ss_list", q -> paged(q, newest(where(db.all("qcss"), q, "city_id")), this::qcssView));
        on("qcpk/post_ss_baoming", q -> {
            JsonObject ss = need(db.get("qcss", q.param("ss_id")), "赛事不存在");
            JsonObject team = need(myTeam(text(q.me(), "id"), text(ss, "type"), ""), "您还没有该项目的球队，请先创建球队");
            require(enteredTeam(text(q.me(), "id"), text(ss, "id")) == null, "您的球队已报名该赛事");
            db.add("ss_baoming", rec("ss_id", text(ss, "id"), "corps_id", text(team, "id"), "uid", text(q.me(), "id")));
            return ok("报名成功");
        });
        on("qcpk/get_allpk_list", q -> {
            JsonObject ss = need(db.get("qcss", q.param("ss_id")), "赛事不存在");
            List<JsonObject> rows = newest(db.find("pk", "pk_num", "3", "ss_id", text(ss, "id"),
                    "is_over", q.intParam("is_over") == 1 ? "1" : "0"));
            JsonObject o = paged(q, rows, this::qcssOrder);
            o.add("sinfo", qcssView(ss));
            return o;
        });
        on("qcpk/get_corps_base", q -> {
            JsonObject ss = need(db.get("qcss", q.param("ss_id")), "赛事不存在");
            JsonObject c = need(enteredTeam(text(q.me(), "id"), text(ss, "id")), "您的球队还没有报名该赛事");
            JsonObject t = teamView(c);
            // count_order is the team's place in the table, count_num its challenges here; the app adds "%"
            String place = "-";
            List<JsonObject> table = standings(text(ss, "id"));
            for (int k = 0; k < table.size(); k++) {
                if (text(table.get(k), "corps_id").equals(text(c, "id"))) {
                    place = String.valueOf(k + 1);
                }
            }
            JsonObject team = rec("title", text(c, "title"), "logo", text(c, "logo"), "count_num",
                    String.valueOf(ssPks(text(ss, "id"), text(c, "id"))), "count_order", place, "count_shenglv", text(t, "bili"));
            team.addProperty("id", integer(c, "id"));
            JsonObject o = data(team);
            o.addProperty("caipan_price", integer(ss, "caipan_price"));
            o.add("sinfo", qcssView(ss));
            return o;
        });
        on("qcpk/add_pks", q -> {
            JsonObject ss = need(db.get("qcss", q.param("ss_id")), "赛事不存在");
            JsonObject c = need(enteredTeam(text(q.me(), "id"), text(ss, "id")), "您的球队还没有报名该赛事");
            require(!has(q.param("corps_id")) || q.param("corps_id").equals(text(c, "id")), "球队信息有误");
            require(has(q.param("cptype")), "请选择裁判方式");
            JsonObject pk = newPk(q, "3", q.me());
            pk.addProperty("corps_id", text(c, "id"));
            pk.addProperty("ss_id", text(ss, "id"));
            pk.addProperty("type", text(ss, "type"));
            return ok("约赛发布成功");
        });
        on("qcpk/look_pks", q -> {
            JsonObject pk = need(db.first("pk", "id", q.param("pk_id"), "pk_num", "3"), "约赛不存在");
            JsonObject me = q.me();
            JsonObject team = enteredTeam(text(me, "id"), text(pk, "ss_id"));
            if (team == null) {
                require(q.intParam("is_bm") == 1, "未报名");
                team = need(myTeam(text(me, "id"), text(pk, "type"), ""), "您还没有该项目的球队，请先创建球队");
                db.add("ss_baoming", rec("ss_id", text(pk, "ss_id"), "corps_id", text(team, "id"), "uid", text(me, "id")));
            }
            require(!text(team, "id").equals(text(pk, "corps_id")), "不能应战自己球队的约赛");
            return accept(pk, me, team);
        });
        on("qcpk/get_ss_bang", q -> paged(q, standings(text(need(db.get("qcss", q.param("ss_id")), "赛事不存在"), "id")), r -> r));
        on("qcpk/show_pay_caipan", q -> {
            JsonObject pk = ownPk(q, "pk_id");
            JsonObject ss = db.get("qcss", text(pk, "ss_id"));
            JsonObject c = db.get("corps", text(pk, "corps_id")), oc = db.get("corps", text(pk, "pk_corps_id"));
            List<JsonObject> table = standings(text(pk, "ss_id"));
            JsonObject d = rec("now_logo", text(c, "logo"), "now_title", text(c, "title"), "to_title", text(oc, "title"),
                    "now_pk_paiming", "-", "now_pk_num", "0", "now_pk_jifen", "0");
            for (int k = 0; k < table.size(); k++) {
                if (text(table.get(k), "corps_id").equals(text(c, "id"))) {
                    d.addProperty("now_pk_paiming", String.valueOf(k + 1));
                    d.addProperty("now_pk_num", text(table.get(k), "num"));
                    d.addProperty("now_pk_jifen", text(table.get(k), "jifen"));
                }
            }
            d.addProperty("pay_num", integer(ss, "caipan_price"));
            return data(d);
        });
        on("qcpk/get_pks_list", q -> {
            String me = text(q.me(), "id");
            return paged(q, newest(db.find("pk", "pk_num", "3", "caipan_uid", me)), pk -> {
                JsonObject c = db.get("corps", text(pk, "corps_id")), oc = db.get("corps", text(pk, "pk_corps_id"));
                JsonObject o = rec("id", text(pk, "id"), "time", text(pk, "time"), "adress", text(pk, "adress"),
                        "corps_name", text(c, "title"), "pk_corps_name", text(oc, "title"), "corps_logo", text(c, "logo"),
                        "pk_corps_logo", text(oc, "logo"), "huodong_title", text(db.get("qcss", text(pk, "ss_id")), "title"),
                        "pk_over", text(pk, "pk_over"));
                o.addProperty("is_over", integer(pk, "is_over"));
                return o;
            });
        });
        on("qcpk/post_pks_over", q -> {
            JsonObject pk = need(db.first("pk", "id", q.param("pk_id"), "caipan_uid", text(q.me(), "id")), "您不是该场比赛的裁判");
            require(integer(pk, "is_over") == 0, "比赛结果已录入");
            require(has(q.param("over1")) && has(q.param("over2")), "请填写比分");
            finish(pk, q.intParam("over1"), q.intParam("over2"));
            return ok("比分录入成功");
        });
    }

    // ---------------------------------------------------------------- offline tournaments (线下赛)

    JsonObject downPk(JsonObject pk) {
        JsonObject o = shape(pk, "id zhu vs1_id vs1_logo vs1_title vs1_fen# vs2_id vs2_logo vs2_title vs2_fen# adress time"
                + " win# p_id cp_uid s_id vs1_dian_fen vs2_dian_fen cp_user");
        for (String side : new String[]{"vs1", "vs2"}) {
            JsonObject c = db.get("down_corps", text(pk, side + "_id"));
            o.addProperty(side + "_logo", text(c, "logo"));
            o.addProperty(side + "_title", text(c, "title"));
        }
        o.addProperty("cp_user", name(member(text(pk, "cp_uid"))));
        return o;
    }

    int count(String kind, String memberId) {
        return db.find("down_log", "kind", kind, "member_id", memberId).size();
    }

    JsonObject withSinfo(JsonObject reply, String ssId) {
        JsonObject ss = db.get("qcss", ssId);
        if (ss != null) {
            reply.add("sinfo", qcssView(ss));
        }
        return reply;
    }

    private void downGame() {
        on("qcpk/get_down_pro", q -> {
            JsonArray days = new JsonArray();
            for (JsonObject day : db.find("down_day", "s_id", q.param("s_id"))) {
                JsonObject o = shape(day, "id title stime");
                JsonObject groups = new JsonObject();
                for (JsonObject pk : db.find("down_pk", "day_id", text(day, "id"))) {
                    String g = has(text(pk, "zhu_msg")) ? text(pk, "zhu_msg") : text(pk, "zhu");
                    if (!groups.has(g)) {
                        groups.add(g, new JsonArray());
                    }
                    JsonObject m = downPk(pk);
                    m.addProperty("vs1_fen", text(pk, "vs1_fen"));
                    m.addProperty("vs2_fen", text(pk, "vs2_fen"));
                    groups.getAsJsonArray(g).add(m);
                }
                o.add("pk_list", groups);
                days.add(o);
            }
            return withSinfo(data(days), q.param("s_id"));
        });
        on("qcpk/get_down_sheshou", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : db.find("down_member", "s_id", q.param("s_id"))) {
                if (count("jin", text(m, "id")) > 0) {
                    JsonObject r = rec("id", text(m, "id"), "name", text(m, "name"),
                            "title", text(db.get("down_corps", text(m, "corps_id")), "title"));
                    r.addProperty("jin", count("jin", text(m, "id")));
                    rows.add(r);
                }
            }
            rows.sort((x, y) -> integer(y, "jin") - integer(x, "jin"));
            return withSinfo(data(arr(rows, r -> r)), q.param("s_id"));
        });
        on("qcpk/get_hh_list", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : db.find("down_member", "s_id", q.param("s_id"))) {
                int hong = count("hong", text(m, "id")), huang = count("huang", text(m, "id"));
                if (hong + huang > 0) {
                    JsonObject r = rec("name", text(m, "name"), "title", text(db.get("down_corps", text(m, "corps_id")), "title"));
                    r.addProperty("hong", hong);
                    r.addProperty("huang", huang);
                    rows.add(r);
                }
            }
            return data(arr(rows, r -> r));
        });
        on("qcpk/get_down_jifen", q -> {
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject c : db.find("down_corps", "s_id", q.param("s_id"))) {
                JsonObject g = groups.get(text(c, "zhu"));
                if (g == null) {
                    g = rec("zhu", text(c, "zhu"), "zhu_msg", text(c, "zhu_msg"));
                    g.add("list", new JsonArray());
                    groups.put(text(c, "zhu"), g);
                }
                Tally t = new Tally();
                for (JsonObject pk : db.find("down_pk", "s_id", q.param("s_id"), "is_over", "1")) {
                    String side = text(pk, "vs1_id").equals(text(c, "id")) ? "vs1"
                            : text(pk, "vs2_id").equals(text(c, "id")) ? "vs2" : null;
                    if (side == null) {
                        continue;
                    }
                    String other = side.equals("vs1") ? "vs2" : "vs1";
                    int w = integer(pk, "win");
                    t.add(integer(pk, side + "_fen"), integer(pk, other + "_fen"),
                            w == 3 ? 0 : w == (side.equals("vs1") ? 1 : 2) ? 1 : -1);
                }
                JsonObject r = rec("id", text(c, "id"), "title", text(c, "title"), "logo", text(c, "logo"), "zhu", text(c, "zhu"));
                t.into(r, "c_");
                g.getAsJsonArray("list").add(r);
            }
            JsonArray out = new JsonArray();
            for (JsonObject g : groups.values()) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonElement e : g.getAsJsonArray("list")) {
                    l.add(e.getAsJsonObject());
                }
                l.sort((x, y) -> integer(y, "c_jifen") - integer(x, "c_jifen"));
                g.add("list", arr(l, r -> r));
                out.add(g);
            }
            return withSinfo(data(out), q.param("s_id"));
        });
        on("qcpk/get_down_corps", q -> {
            JsonObject c = need(db.first("down_corps", "id", q.param("corps_id")), "球队不存在");
            JsonObject o = data(arr(db.find("down_member", "corps_id", text(c, "id")), m -> {
                JsonObject r = shape(m, "id s_id name num jin corps_id goal_time");
                r.addProperty("jin", String.valueOf(count("jin", text(m, "id"))));
                return r;
            }));
            o.add("corps_info", shape(c, "logo title msg content"));
            return o;
        });
        on("qcpk/get_down_clist", q -> {
            JsonObject me = q.me();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pk : newest(db.all("down_pk"))) {
                if (text(pk, "cp_uid").equals(text(me, "id")) || !has(text(pk, "cp_uid")) && integer(me, "is_caipan") == 1) {
                    rows.add(pk);
                }
            }
            return paged(q, rows, this::downPk);
        });
        on("qcpk/get_down_pkinfo", q -> {
            JsonObject me = q.me();
            JsonObject pk = need(db.get("down_pk", q.param("pk_id")), "比赛不存在");
            JsonObject d = new JsonObject();
            d.add("detail", downPk(pk));
            d.add("myinfo", rec("uid", text(me, "id"), "name", name(me)));
            for (String side : new String[]{"vs1", "vs2"}) {
                d.add(side + "_users", arr(db.find("down_member", "corps_id", text(pk, side + "_id")),
                        m -> shape(m, "id s_id name num jin corps_id goal_time")));
            }
            d.add("caipan", arr(db.find("member", "is_caipan", "1"), m -> rec("uid", text(m, "id"), "name", name(m))));
            return data(d);
        });
        on("qcpk/post_down_pklog", q -> {
            JsonObject me = q.me();
            JsonObject pk = need(db.get("down_pk", q.param("pk_id")), "比赛不存在");
            require(text(pk, "cp_uid").equals(text(me, "id")) || !has(text(pk, "cp_uid")) && integer(me, "is_caipan") == 1,
                    "您不是该场比赛的裁判");
            require(integer(pk, "is_over") == 0, "比赛结果已提交");
            String[] kinds = {"soufa", "jin", "huang", "hong", "wulong"};
            for (String side : new String[]{"vs1", "vs2"}) {
                for (String kind : kinds) {
                    String[] ids = q.param(side + "_" + kind).split(",");
                    String[] times = q.param(side + "_" + kind + "_time").split(",");
                    for (int k = 0; k < ids.length; k++) {
                        if (has(ids[k])) {
                            db.add("down_log", rec("pk_id", text(pk, "id"), "s_id", text(pk, "s_id"), "corps_id",
                                    text(pk, side + "_id"), "member_id", ids[k], "kind", kind,
                                    "time", k < times.length ? times[k] : ""));
                        }
                    }
                }
            }
            int a = q.intParam("vs1_fen") + (has(q.param("vs2_wulong")) ? q.param("vs2_wulong").split(",").length : 0);
            int b = q.intParam("vs2_fen") + (has(q.param("vs1_wulong")) ? q.param("vs1_wulong").split(",").length : 0);
            pk.addProperty("vs1_fen", a);
            pk.addProperty("vs2_fen", b);
            // the app sends the penalty scorers' ids; the lists show how many
            int da = has(q.param("vs1_dian_fen")) ? q.param("vs1_dian_fen").split(",").length : 0;
            int dbn = has(q.param("vs2_dian_fen")) ? q.param("vs2_dian_fen").split(",").length : 0;
            pk.addProperty("vs1_dian_fen", String.valueOf(da));
            pk.addProperty("vs2_dian_fen", String.valueOf(dbn));
            pk.addProperty("win", a > b || a == b && da > dbn ? 1 : a < b || a == b && da < dbn ? 2 : 3);
            pk.addProperty("is_over", 1);
            pk.addProperty("cp_uid", text(me, "id"));
            copy(q, pk, "caipan1", "caipan2", "caipan3");
            return ok("比赛结果提交成功");
        });
    }

    // ---------------------------------------------------------------- activities (活动)

    JsonObject huodongView(JsonObject h) {
        JsonObject o = shape(h, HUODONG);
        o.addProperty("num", String.valueOf(integer(h, "num")));
        o.addProperty("bm_num", db.find("huodong_user", "huodong_id", text(h, "id")).size());
        return o;
    }

    /** "yyyy-MM-dd HH:mm" from the pickers, stored as "yyyy-MM-dd HH:mm:ss" as the app reads it. */
    static String fullDate(String text) {
        long t = Store.seconds(text);
        return t == 0 ? "" : Store.date(t, "yyyy-MM-dd HH:mm:ss");
    }

    private void activity() {
        on("pk/get_huodong_list", q -> {
            List<JsonObject> rows = has(q.param("id")) ? db.find("huodong", "parent_id", q.param("id"))
                    : db.find("huodong", "parent_id", "");
            rows = where(rows, q, "type", "city_id");
            if ("1".equals(q.param("join"))) {
                rows = where(rows, q, "join=is_join");
            }
            return paged(q, newest(rows), this::huodongView);
        });
        on("pk/get_huodong_info", q -> data(huodongView(need(db.get("huodong", q.param("id")), "活动不存在"))));
        on("pk/save_huodong_user", q -> {
            JsonObject me = q.me();
            JsonObject h = need(db.get("huodong", q.param("huodong_id")), "活动不存在");
            require("1".equals(text(h, "is_join")), "该活动无需报名");
            long end = decimal(h, "bm_endtime") > 0 ? (long) decimal(h, "bm_endtime") : Store.seconds(text(h, "edate"));
            require(end == 0 || end > now(), "报名已截止");
            require(db.first("huodong_user", "huodong_id", text(h, "id"), "uid", text(me, "id")) == null, "您已经报名过了");
            int limit = integer(h, "num");
            require(limit == 0 || db.find("huodong_user", "huodong_id", text(h, "id")).size() < limit, "报名人数已满");
            if (integer(h, "is_post") == 1) {
                // post_with lists the form's fields by code: 1 name, 2 ID card, 3 phone, 4 sex, 5 age
                String[] fields = {"", "name", "code", "phone", "sex", "age"};
                for (String f : text(h, "post_with").split(",")) {
                    int k = (int) num(f);
                    require(k < 1 || k > 5 || has(q.param(fields[k])), "请填写报名信息");
                }
            }
            JsonObject r = rec("huodong_id", text(h, "id"), "uid", text(me, "id"));
            copy(q, r, "name", "phone", "code", "sex", "age");
            db.add("huodong_user", r);
            notify(text(h, "uid"), name(me) + " 报名了您发起的活动" + text(h, "title"));
            return ok("报名成功");
        });
        on("user/add_huodong", q -> {
            JsonObject me = q.me();
            require(has(q.param("title")), "请填写活动名称");
            require(has(fullDate(q.param("sdate"))) && has(fullDate(q.param("edate"))), "请选择活动时间");
            JsonObject h = rec("uid", text(me, "id"), "is_zhuanti", "0", "is_join", "1", "post_with", "", "parent_id", "",
                    "status", "1", "cid", "", "area_id", "", "is_tui", "0", "is_post", "0", "is_jifen", "0", "is_ding", "0");
            copy(q, h, "type", "title", "num", "city_id", "area_id", "adress", "price", "content");
            h.addProperty("sdate", fullDate(q.param("sdate")));
            h.addProperty("edate", fullDate(q.param("edate")));
            h.addProperty("bm_endtime", String.valueOf(Store.seconds(q.param("bm_endtime"))));
            h.addProperty("logo", q.files.containsKey("logo") ? q.files.get("logo") : "");
            h.addProperty("imgs", images(q, parts("img", 1, 5)));
            if ("1".equals(q.param("is_company"))) {
                h.addProperty("cid", text(me, "cid"));
            }
            db.add("huodong", h);
            return ok("活动发布成功");
        });
        on("user/get_my_huodong", q -> {
            String me = text(q.me(), "id");
            if (q.intParam("type") != 2) {
                return paged(q, newest(db.find("huodong", "uid", me)), this::huodongView);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : newest(db.find("huodong_user", "uid", me))) {
                JsonObject h = db.get("huodong", text(r, "huodong_id"));
                if (h != null) {
                    rows.add(h);
                }
            }
            return paged(q, rows, this::huodongView);
        });
    }

    // ---------------------------------------------------------------- guessing (竞猜)

    JsonObject gameView(JsonObject g, String me) {
        JsonObject o = shape(g, GAME);
        o.addProperty("type", text(db.get("game_type", text(g, "type_id")), "name"));
        o.addProperty("type_name", text(o, "type"));
        JsonObject bet = has(me) ? db.first("game_gold", "game_id", text(g, "id"), "uid", me) : null;
        o.addProperty("member_win", bet == null ? 0 : integer(bet, "win"));
        o.addProperty("member_gold", bet == null ? 0 : integer(bet, "gold"));
        JsonObject top = null;
        for (JsonObject b : db.find("game_gold", "game_id", text(g, "id"))) {
            if (top == null || integer(b, "gold") > integer(top, "gold")) {
                top = b;
            }
        }
        o.addProperty("max_name", top == null ? "" : name(member(text(top, "uid"))));
        o.addProperty("max_num", top == null ? 0 : integer(top, "gold"));
        String j = text(g, "jieguo");
        o.addProperty("win_str", integer(g, "is_over") == 0 ? "" : "1".equals(j) ? text(g, "vs1_name") + "胜"
                : "2".equals(j) ? text(g, "vs2_name") + "胜" : "平局");
        return o;
    }

    /**
     * Settles every open match whose operator result ("result": 1, 2 or 3) is set: winners get
     * their stake back plus a share of the losing side's pool; a draw returns every stake.
     */
    void settleGames() {
        for (JsonObject g : db.find("game", "is_over", "0")) {
            int result = integer(g, "result");
            if (result < 1 || result > 3) {
                continue;
            }
            g.addProperty("is_over", "1");
            g.addProperty("jieguo", String.valueOf(result));
            int winPool = result == 3 ? 0 : integer(g, "vs" + result + "_gold");
            int losePool = result == 3 ? 0 : integer(g, "vs" + (3 - result) + "_gold");
            for (JsonObject b : db.find("game_gold", "game_id", text(g, "id"))) {
                JsonObject m = member(text(b, "uid"));
                int back = 0;
                if (result == 3) {
                    back = integer(b, "gold");
                } else if (integer(b, "win") == result) {
                    back = integer(b, "gold") + (winPool == 0 ? 0 : (int) ((long) losePool * integer(b, "gold") / winPool));
                }
                b.addProperty("is_win", back > integer(b, "gold") ? "1" : "0");
                b.addProperty("win_gold", String.valueOf(Math.max(0, back - integer(b, "gold"))));
                if (m != null && back > 0) {
                    gold(m, back, "竞猜" + text(g, "title") + (result == 3 ? "平局退还" : "获胜"));
                    if (back > integer(b, "gold")) {
                        inc(m, "game_gold", back - integer(b, "gold"));
                        inc(m, "game_win", 1);
                    }
                }
                notify(text(b, "uid"), "您参与的竞猜" + text(g, "title") + "已开奖");
            }
        }
    }

    private void guessing() {
        on("public/get_game_type", q -> data(arr(db.all("game_type"), r -> shape(r, "id name logo"))));
        on("public/get_game_list", q -> {
            settleGames();
            JsonObject o = paged(q, newest(where(db.find("game", "is_over", "0"), q, "type=type_id", "title~title")),
                    g -> gameView(g, q.uid()));
            o.addProperty("member_gold", q.user == null ? 0 : integer(q.user, "gold"));
            return o;
        });
        on("game/add_game_gold", q -> {
            settleGames();
            JsonObject me = q.me();
            JsonObject g = need(db.get("game", q.param("game_id")), "竞猜不存在");
            require(integer(g, "is_over") == 0 && decimal(g, "pk_time") > now(), "竞猜已截止");
            int win = q.intParam("win"), amount = q.intParam("gold");
            require(win == 1 || win == 2, "请选择押注的一方");
            require(amount > 0, "请输入押注的运动币");
            require(integer(me, "gold") >= amount, "运动币不足，请先充值");
            JsonObject bet = db.first("game_gold", "game_id", text(g, "id"), "uid", text(me, "id"));
            require(bet == null || integer(bet, "win") == win, "您已押注另一方");
            if (bet == null) {
                bet = db.add("game_gold", rec("game_id", text(g, "id"), "uid", text(me, "id"), "win", String.valueOf(win),
                        "gold", "0", "is_win", "0", "win_gold", "0"));
                inc(g, "vs" + win + "_num", 1);
            }
            inc(bet, "gold", amount);
            inc(g, "vs" + win + "_gold", amount);
            gold(me, -amount, "竞猜押注：" + text(g, "title"));
            return ok("押注成功");
        });
        on("public/get_game_comment", q -> paged(q, newest(db.find("game_comment", "game_id", q.param("id"))), r -> {
            JsonObject m = member(text(r, "uid"));
            JsonObject o = shape(r, "id cname photo addtime content zan");
            o.addProperty("cname", name(m));
            o.addProperty("photo", text(m, "photo"));
            return o;
        }));
        on("game/add_game_comment", q -> {
            JsonObject me = q.me();
            need(db.get("game", q.param("game_id")), "竞猜不存在");
            require(has(q.param("content")), "请输入评论内容");
            db.add("game_comment", rec("game_id", q.param("game_id"), "uid", text(me, "id"), "content", q.param("content"),
                    "zan", "0"));
            return ok("评论成功");
        });
        on("public/add_game_zan", q -> {
            JsonObject c = need(db.get("game_comment", q.param("id")), "评论不存在");
            if (q.user != null) {
                require(db.first("game_zan", "comment_id", text(c, "id"), "uid", q.uid()) == null, "您已经赞过了");
                db.add("game_zan", rec("comment_id", text(c, "id"), "uid", q.uid()));
            }
            inc(c, "zan", 1);
            return ok("点赞成功");
        });
        on("public/get_game_result", q -> {
            settleGames();
            return paged(q, newest(db.find("game", "is_over", "1")), g -> gameView(g, q.uid()));
        });
        on("public/get_game_rank", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : db.all("member")) {
                if (integer(m, "game_gold") > 0 || !db.find("game_gold", "uid", text(m, "id")).isEmpty()) {
                    rows.add(m);
                }
            }
            rows.sort((x, y) -> integer(y, "game_gold") - integer(x, "game_gold"));
            JsonObject o = paged(q, rows, m -> {
                JsonObject r = rec("uid", text(m, "id"), "cname", name(m), "name", text(m, "name"));
                int done = 0;
                for (JsonObject b : db.find("game_gold", "uid", text(m, "id"))) {
                    done += integer(db.get("game", text(b, "game_id")), "is_over");
                }
                // The ranking shows game_win as the success rate (%) of the member's settled bets.
                r.addProperty("game_win", done == 0 ? 0 : integer(m, "game_win") * 100 / done);
                r.addProperty("game_gold", integer(m, "game_gold"));
                return r;
            });
            o.addProperty("member_uid", q.uid());
            return o;
        });
        on("game/my_game_count", q -> {
            settleGames();
            JsonObject me = q.me();
            int total = 0;
            List<JsonObject> bets = db.find("game_gold", "uid", text(me, "id"));
            for (JsonObject b : bets) {
                total += integer(b, "gold");
            }
            int rank = 1;
            for (JsonObject m : db.all("member")) {
                if (integer(m, "game_gold") > integer(me, "game_gold")) {
                    rank++;
                }
            }
            JsonObject d = rec("c_gold", String.valueOf(total), "c_num", String.valueOf(bets.size()),
                    "game_gold", text(me, "game_gold"), "game_win", text(me, "game_win"), "gold", text(me, "gold"),
                    "jifen", text(me, "jifen"), "dengji", text(me, "dengji"), "paiming", String.valueOf(rank));
            return data(d);
        });
        on("game/get_my_game", q -> {
            settleGames();
            String me = text(q.me(), "id");
            return paged(q, newest(db.find("game_gold", "uid", me)), b -> {
                JsonObject o = gameView(need(db.get("game", text(b, "game_id")), "竞猜不存在"), me);
                o.addProperty("addtime", text(b, "addtime"));
                o.addProperty("win", text(b, "win"));
                o.addProperty("my_gold", text(b, "gold"));
                o.addProperty("is_win", text(b, "is_win"));
                o.addProperty("win_gold", text(b, "win_gold"));
                return o;
            });
        });
    }

    // ---------------------------------------------------------------- circle (圈子)

    /** A post or comment in the named shape, with its author's name and photo. */
    JsonObject withAuthor(JsonObject r, String fields) {
        JsonObject m = member(text(r, "uid"));
        JsonObject o = shape(r, fields);
        o.addProperty("cname", name(m));
        o.addProperty("photo", text(m, "photo"));
        return o;
    }

    JsonObject circleView(JsonObject c) {
        JsonObject m = member(text(c, "uid"));
        JsonObject o = withAuthor(c, CIRCLE);
        o.addProperty("dengji", integer(m, "dengji"));
        o.addProperty("gold", integer(m, "gold"));
        o.addProperty("jifen", integer(m, "jifen"));
        o.addProperty("plnum", db.find("quanzi_comment", "quanzi_id", text(c, "id")).size());
        o.addProperty("zan", db.find("quanzi_zan", "quanzi_id", text(c, "id")).size());
        return o;
    }

    JsonObject commentView(JsonObject r) {
        return withAuthor(r, COMMENT);
    }

    JsonArray zanList(String quanziId) {
        return arr(db.find("quanzi_zan", "quanzi_id", quanziId), z -> {
            JsonObject m = member(text(z, "uid"));
            return rec("uid", text(m, "id"), "cname", name(m), "photo", text(m, "photo"));
        });
    }

    /** Comments by others on the member's posts that the member has not yet seen. */
    List<JsonObject> newComments(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : db.find("quanzi_comment", "is_new", "1")) {
            JsonObject post = db.get("quanzi", text(c, "quanzi_id"));
            if (post != null && text(post, "uid").equals(uid)) {
                out.add(c);
            }
        }
        return out;
    }

    private void circle() {
        on("pk/get_quanzi_list", q -> {
            if (has(q.param("uid"))) {
                return paged(q, newest(db.find("quanzi", "uid", q.param("uid"))), this::circleView);
            }
            if (q.user == null) {
                return paged(q, newest(db.all("quanzi")), this::circleView);
            }
            String me = q.uid();
            JsonObject o = paged(q, newest(db.find("quanzi", "uid", me)), this::circleView);
            JsonArray fresh = new JsonArray();
            for (JsonObject c : newComments(me)) {
                JsonObject post = db.get("quanzi", text(c, "quanzi_id"));
                JsonObject m = member(text(c, "uid"));
                fresh.add(rec("id", text(c, "id"), "quanzi_uid", me, "quanzi_id", text(post, "id"), "uid", text(m, "id"),
                        "msg", text(c, "msg"), "addtime", text(c, "addtime"), "imgs", text(post, "imgs"), "qz_text",
                        text(post, "msg"), "cname", name(m), "photo", text(m, "photo")));
                c.addProperty("is_new", "0");
            }
            o.add("my_quanzi_new_message", fresh);
            return o;
        });
        on("pk/get_quanzi_detail", q -> {
            JsonObject c = need(db.get("quanzi", q.param("quanzi_id")), "动态不存在");
            JsonObject o = circleView(c);
            o.add("comment_list", arr(newest(db.find("quanzi_comment", "quanzi_id", text(c, "id"))), this::commentView));
            o.add("zan_list", zanList(text(c, "id")));
            return data(o);
        });
        on("pk/get_quanzi_comment", q -> {
            JsonObject o = paged(q, newest(db.find("quanzi_comment", "quanzi_id", q.param("quanzi_id"))), this::commentView);
            o.add("zan_list", zanList(q.param("quanzi_id")));
            return o;
        });
        on("pk/zan_quanzi", q -> {
            JsonObject c = need(db.get("quanzi", q.param("id")), "动态不存在");
            require(db.first("quanzi_zan", "quanzi_id", text(c, "id"), "uid", text(q.me(), "id")) == null, "您已经点过赞了");
            db.add("quanzi_zan", rec("quanzi_id", text(c, "id"), "uid", q.uid()));
            return ok("点赞成功");
        });
        on("pk/save_gaunzhu", q -> {
            JsonObject me = q.me();
            JsonObject other = need(member(q.param("gz_uid")), "用户不存在");
            require(!text(other, "id").equals(text(me, "id")), "不能关注自己");
            JsonObject r = db.first("guanzhu", "uid", text(me, "id"), "gz_uid", text(other, "id"));
            if (r != null) {
                db.remove("guanzhu", r);
                return ok("已取消关注");
            }
            db.add("guanzhu", rec("uid", text(me, "id"), "gz_uid", text(other, "id")));
            notify(text(other, "id"), name(me) + " 关注了您");
            return ok("关注成功");
        });
        on("pk/add_quanzi", q -> {
            JsonObject me = q.me();
            String imgs = images(q, parts("img", 1, 9));
            require(has(q.param("msg")) || has(imgs), "请输入内容或选择图片");
            db.add("quanzi", rec("uid", text(me, "id"), "msg", q.param("msg"), "adress", q.param("adress"), "imgs", imgs));
            return ok("发布成功");
        });
        on("pk/add_quanzi_comment", q -> {
            JsonObject me = q.me();
            JsonObject c = need(db.get("quanzi", q.param("quanzi_id")), "动态不存在");
            require(has(q.param("msg")), "请输入评论内容");
            boolean other = !text(c, "uid").equals(text(me, "id"));
            db.add("quanzi_comment", rec("quanzi_id", text(c, "id"), "uid", text(me, "id"), "msg", q.param("msg"),
                    "is_new", other ? "1" : "0"));
            return ok("评论成功");
        });
        on("user/jubao", q -> {
            JsonObject me = q.me();
            need(db.get("quanzi", q.param("id")), "动态不存在");
            require(has(q.param("msg")), "请选择举报原因");
            db.add("jubao", rec("quanzi_id", q.param("id"), "uid", text(me, "id"), "msg", q.param("msg")));
            return ok("举报成功，我们会尽快处理");
        });
        on("pk/del_my_quanzi", q -> {
            JsonObject c = need(db.first("quanzi", "id", q.param("id"), "uid", text(q.me(), "id")), "动态不存在");
            for (String t : new String[]{"quanzi_comment", "quanzi_zan"}) {
                for (JsonObject r : db.find(t, "quanzi_id", text(c, "id"))) {
                    db.remove(t, r);
                }
            }
            db.remove("quanzi", c);
            return ok("删除成功");
        });
    }

    // ---------------------------------------------------------------- points exchange (积分兑换)

    private void personal() {
        on("public/get_duihuan_list", q -> paged(q, newest(db.all("duihuan")),
                r -> shape(r, "id name img adress c_num# y_num# gold#")));
        on("user/save_duihuan_log", q -> {
            JsonObject me = q.me();
            JsonObject item = need(db.get("duihuan", q.param("id")), "兑换物品不存在");
            int num = Math.max(1, q.intParam("num"));
            require(integer(item, "c_num") - integer(item, "y_num") >= num, "库存不足");
            int cost = integer(item, "gold") * num;
            require(integer(me, "gold") >= cost, "运动币不足");
            require(has(q.param("name")) && has(q.param("phone")), "请填写联系人和电话");
            require(q.intParam("type") == 2 || has(q.param("adress")), "请填写收货地址");
            inc(item, "y_num", num);
            gold(me, -cost, "兑换" + text(item, "name"));
            JsonObject log = rec("uid", text(me, "id"), "d_id", text(item, "id"), "wp_name", text(item, "name"), "img",
                    text(item, "img"), "name", q.param("name"), "phone", q.param("phone"), "adress", q.param("adress"));
            log.addProperty("num", num);
            log.addProperty("gold", cost);
            log.addProperty("type", q.intParam("type") == 2 ? 2 : 1);
            log.addProperty("status", 0);
            db.add("duihuan_log", log);
            return ok("兑换成功");
        });
        on("user/get_my_duihuan", q -> paged(q, newest(db.find("duihuan_log", "uid", text(q.me(), "id"))),
                r -> shape(r, "img wp_name num gold addtime status# type# name phone adress")));
    }

    // ---------------------------------------------------------------- pay orders (订单)

    private static final String[] ORDER_KIND = {"订单", "预定教练", "预定裁判", "预定场地", "购买装备", "运动培训",
            "充值运动币", "全城赛事裁判费"};

    JsonObject orderTarget(JsonObject o) {
        String id = text(o, "target_id");
        switch (integer(o, "type")) {
            case 1:
            case 2:
                JsonObject j = db.first("jiaolian", "uid", id, "role", text(o, "type"));
                return j != null ? j : db.get("jiaolian", id);
            case 3:
                return db.get("changdi", id);
            case 4:
                return db.get("shangpin", id);
            case 5:
                return db.get("peixun", id);
            case 7:
                return db.get("pk", id);
            default:
                return null;
        }
    }

    static String md5(String text) {
        try {
            byte[] h = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : h) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject paidOrders(Request q, String types, Function<JsonObject, JsonObject> view) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newest(db.find("order", "uid", text(q.me(), "id"), "status", "1"))) {
            if (("," + types + ",").contains("," + text(o, "type") + ",")) {
                rows.add(o);
            }
        }
        return paged(q, rows, view);
    }

    /** Target fields, then the order's own fields on top. */
    JsonObject orderRow(JsonObject o, String fields) {
        JsonObject r = shape(orderTarget(o), fields);
        r.addProperty("order_id", text(o, "order_id"));
        r.addProperty("addtime", integer(o, "addtime"));
        r.addProperty("num", integer(o, "num"));
        r.addProperty("pay_price", text(o, "pay_price"));
        r.addProperty("is_comment", integer(o, "is_comment"));
        r.addProperty("target_id", text(o, "target_id"));
        return r;
    }

    private void orders() {
        on("order/set_wxpay_order", q -> {
            JsonObject me = q.me();
            int type = q.intParam("type");
            require(type >= 1 && type <= 7, "订单类型有误");
            JsonObject o = rec("uid", text(me, "id"), "target_id", q.param("id"), "msg", q.param("msg"), "addr", q.param("addr"),
                    "p_name", q.param("p_name"), "p_adress", q.param("p_adress"), "p_phone", q.param("p_phone"));
            o.addProperty("type", type);
            o.addProperty("pay_type", q.intParam("pay_type") == 2 ? 2 : 1);
            o.addProperty("num", Math.max(1, q.intParam("num")));
            o.addProperty("price", num(q.param("price")));
            o.addProperty("gold", Math.max(0, q.intParam("gold")));
            o.addProperty("pay_price", num(q.param("pay_price")));
            o.addProperty("status", 0);
            o.addProperty("is_comment", 0);
            JsonObject t = orderTarget(o);
            require(type == 6 || t != null, "预定的对象不存在");
            require(integer(o, "gold") <= integer(me, "gold"), "运动币不足");
            require(decimal(o, "pay_price") > 0 || type != 6, "请选择充值金额");
            require(decimal(o, "pay_price") > 0 || integer(o, "gold") > 0, "支付金额有误");
            if (type == 4) {
                require(integer(t, "num") >= integer(o, "num"), "库存不足");
            }
            if (type == 7) {
                require(text(t, "uid").equals(text(me, "id")), "这不是您发起的约赛");
                require(integer(t, "is_pay") != 1, "裁判费已支付");
            }
            db.add("order", o);
            String orderId = "QC" + Store.date(now(), "yyyyMMddHHmmss") + text(o, "id");
            o.addProperty("order_id", orderId);
            String title = ORDER_KIND[type] + (t == null ? "" : "-" + (has(text(t, "title")) ? text(t, "title") : text(t, "cname")));
            JsonObject reply = ok("订单已生成");
            reply.addProperty("order_id", orderId);
            if (integer(o, "pay_type") == 2) {
                String order = "partner=\"2088000000000000\"&out_trade_no=\"" + orderId + "\"&subject=\"" + title
                        + "\"&total_fee=\"" + text(o, "pay_price") + "\"&notify_url=\"" + base + "api/order/alipay_notify\"";
                reply.addProperty("data", order + "&sign=\"" + md5(order) + "\"&sign_type=\"MD5\"");
            } else {
                String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                String stamp = String.valueOf(now());
                JsonObject d = rec("appid", "wxqcyd00000000001", "partnerid", "1900000001", "prepayid",
                        "wx" + orderId, "noncestr", nonce, "timestamp", stamp, "package", "Sign=WXPay");
                d.addProperty("sign", md5("appid=wxqcyd00000000001&noncestr=" + nonce + "&partnerid=1900000001&prepayid=wx"
                        + orderId + "&timestamp=" + stamp));
                reply.add("data", d);
            }
            return reply;
        });
        on("order/set_check_order", q -> {
            JsonObject o = need(db.first("order", "order_id", q.param("order_id"), "uid", text(q.me(), "id")), "订单不存在");
            require(integer(o, "status") == 1, "订单未支付");
            return ok("支付成功");
        });
        on("order/get_changdi_order", q -> paidOrders(q, "3", o -> {
            JsonObject r = orderRow(o, VENUE);
            r.addProperty("price", (int) decimal(o, "pay_price"));
            return r;
        }));
        on("order/get_jiaolian_order", q -> paidOrders(q, "1,2,5", o -> {
            JsonObject t = orderTarget(o);
            JsonObject r = orderRow(o, COACH);
            if (integer(o, "type") == 5) {
                r.addProperty("cname", text(t, "title"));
                r.addProperty("phone", text(t, "tel"));
                r.addProperty("photo", text(t, "img"));
            } else {
                JsonObject c = coachView(t == null ? new JsonObject() : t);
                r.addProperty("cname", text(c, "cname"));
                r.addProperty("phone", text(c, "phone"));
                r.addProperty("photo", text(c, "photo"));
            }
            r.addProperty("type", text(o, "type"));
            r.addProperty("price", decimal(o, "pay_price"));
            r.addProperty("id", integer(o, "id"));
            return r;
        }));
        on("order/get_shangpin_order", q -> paidOrders(q, "4", o -> {
            JsonObject r = orderRow(o, EQUIP);
            r.addProperty("code", text(o, "order_id"));
            r.addProperty("msg", text(o, "msg"));
            r.addProperty("s_gold", integer(o, "gold"));
            r.addProperty("s_d_price", (int) decimal(o, "pay_price"));
            return r;
        }));
        on("user/get_jiaolian_or_caipan_order", q -> {
            String me = text(q.me(), "id");
            String type = q.intParam("type") == 2 ? "2" : "1";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : newest(db.find("order", "type", type, "status", "1"))) {
                if (text(orderTarget(o), "uid").equals(me)) {
                    rows.add(o);
                }
            }
            return paged(q, rows, o -> {
                JsonObject m = member(text(o, "uid"));
                JsonObject r = rec("photo", text(m, "photo"), "cname", name(m), "sex", text(m, "sex"), "dengji",
                        text(m, "dengji"), "phone", text(m, "phone"), "order_id", text(o, "order_id"), "pay_price",
                        text(o, "pay_price"), "num", text(o, "num"));
                r.addProperty("addtime", integer(o, "addtime"));
                return r;
            });
        });
        on("order/save_order_comment", q -> {
            JsonObject o = need(db.first("order", "order_id", q.param("order_id"), "uid", text(q.me(), "id")), "订单不存在");
            require(integer(o, "status") == 1, "订单未支付");
            require(integer(o, "is_comment") == 0, "您已经评价过了");
            double fen = Math.max(0, Math.min(5, num(q.param("fen"))));
            JsonObject c = rec("order_id", text(o, "order_id"), "uid", text(q.me(), "id"), "type", text(o, "type"),
                    "target_id", text(o, "target_id"), "msg", q.param("msg"));
            c.addProperty("fen", fen);
            db.add("order_comment", c);
            o.addProperty("is_comment", 1);
            JsonObject t = orderTarget(o);
            if (t != null) {
                double sum = 0;
                List<JsonObject> all = db.find("order_comment", "type", text(o, "type"), "target_id", text(o, "target_id"));
                for (JsonObject x : all) {
                    sum += decimal(x, "fen");
                }
                double avg = Math.round(sum / all.size() * 10) / 10.0;
                t.addProperty(integer(o, "type") == 3 ? "fen" : "student_fen", avg);
            }
            return ok("评价成功");
        });
    }

    // ---------------------------------------------------------------- health centre (运动健康中心)

    boolean answered(String uid, String wid) {
        return db.first("wenjuan_log", "uid", uid, "w_id", wid) != null || db.first("wj_qx_log", "uid", uid, "w_id", wid) != null;
    }

    JsonArray qxQuestions(String wid) {
        return arr(db.find("wenjuan_qx", "w_id", wid), r -> {
            JsonObject o = shape(r, "id msg img type# fen note");
            o.add("child", r.has("child") ? r.get("child").deepCopy() : new JsonArray());
            return o;
        });
    }

    JsonObject qxReply(String wid, JsonObject log) {
        JsonObject o = data(qxQuestions(wid));
        o.add("member_over", rec("fen", log == null ? "" : text(log, "fen"), "note", log == null ? "" : text(log, "note")));
        return o;
    }

    /** A report for the member, made when a questionnaire is answered. */
    void report(JsonObject me, JsonObject w, String content) {
        String tizhi = text(w, "is_tizhi");
        db.add("member_baogao", rec("uid", text(me, "id"), "w_id", has(tizhi) ? text(w, "tijian_id") : text(w, "id"),
                "title", text(w, "msg") + "报告", "img", text(w, "img"), "date", Store.date(now(), "yyyy-MM-dd"),
                "is_tizhi", tizhi, "content", content));
    }

    private void health() {
        on("wj/get_show_wenjuan", q -> {
            String me = text(q.me(), "id");
            return data(arr(newest(db.find("wenjuan", "show", "1")), w -> {
                JsonObject o = shape(w, "id msg addtime stime etime img note zhuyi status# type#");
                long end = Store.seconds(text(w, "etime"));
                o.addProperty("status", answered(me, text(w, "id")) ? 3 : end > 0 && end < now() ? 2 : 1);
                return o;
            }));
        });
        on("wj/get_wenjuan", q -> {
            String me = text(q.me(), "id");
            need(db.get("wenjuan", q.param("w_id")), "问卷不存在");
            JsonObject over = new JsonObject();
            for (JsonObject l : db.find("wenjuan_log", "uid", me, "w_id", q.param("w_id"))) {
                over.addProperty(text(l, "j_id"), text(l, "over"));
            }
            JsonObject o = data(arr(db.find("wenjuan_question", "w_id", q.param("w_id")), r -> {
                JsonObject x = shape(r, "id w_id title msg type xuanxiang answer");
                x.addProperty("answer", over.has(text(r, "id")) ? over.get(text(r, "id")).getAsString() : "");
                return x;
            }));
            o.add("member_over", over);
            return o;
        });
        on("wj/post_wenjuan_log", q -> {
            JsonObject me = q.me();
            JsonObject w = need(db.get("wenjuan", q.param("w_id")), "问卷不存在");
            JsonArray answers;
            try {
                answers = JsonParser.parseString(q.param("json_over")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Refuse("答案格式有误");
            }
            require(answers.size() > 0, "请先作答");
            for (JsonObject old : db.find("wenjuan_log", "uid", text(me, "id"), "w_id", text(w, "id"))) {
                db.remove("wenjuan_log", old);
            }
            StringBuilder content = new StringBuilder();
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                db.add("wenjuan_log", rec("uid", text(me, "id"), "w_id", text(w, "id"), "j_id", text(a, "j_id"),
                        "over", text(a, "over")));
                JsonObject question = db.get("wenjuan_question", text(a, "j_id"));
                content.append("<p>").append(escape(text(question, "title"))).append("：").append(escape(text(a, "over")))
                        .append("</p>");
            }
            report(me, w, content.toString());
            return ok("提交成功");
        });
        on("wj/get_member_baogao", q -> paged(q, newest(db.find("member_baogao", "uid", text(q.me(), "id"))),
                r -> shape(r, "id w_id img title date is_tizhi content")));
        on("wj/get_tijian_baogao", q -> {
            q.me();
            JsonObject t = need(db.get("tijian", q.param("w_id")), "暂无体检报告");
            JsonObject d = new JsonObject();
            for (String k : new String[]{"shebei_data", "tizhi_wenjuan", "maidong_wenjuan", "pingfen", "jianyi"}) {
                d.add(k, t.has(k) ? t.get(k).deepCopy() : JsonNull.INSTANCE);
            }
            return data(d);
        });
        on("wj/get_wenjuan_new", q -> {
            need(db.get("wenjuan", q.param("w_id")), "问卷不存在");
            return qxReply(q.param("w_id"), db.first("wj_qx_log", "uid", text(q.me(), "id"), "w_id", q.param("w_id")));
        });
        on("wj/post_wenjuan_log_new", q -> {
            JsonObject me = q.me();
            JsonObject w = need(db.get("wenjuan", q.param("w_id")), "问卷不存在");
            require(db.first("wj_qx_log", "uid", text(me, "id"), "w_id", text(w, "id")) == null, "您已经答过该问卷");
            int total = 0;
            for (JsonObject x : db.find("wenjuan_qx", "w_id", text(w, "id"))) {
                total += integer(x, "fen");
            }
            int fen = Math.max(0, Math.min(total, q.intParam("count_fen")));
            db.add("wj_qx_log", rec("uid", text(me, "id"), "w_id", text(w, "id"), "fen", String.valueOf(fen),
                    "note", fen * 10 >= total * 6 ? "成绩合格，继续保持" : "成绩不合格，请复习知识点"));
            report(me, w, "<p>得分：" + fen + "/" + total + "</p>");
            return ok("提交成功，得分" + fen);
        });
    }

    static String escape(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- training classes (青训营)

    JsonObject klass(Request q) {
        return need(db.get("student", q.param("student_id")), "培训班不存在");
    }

    boolean coachOf(String uid, String sid) {
        return has(uid) && db.first("student_jiaolian", "s_id", sid, "uid", uid) != null;
    }

    boolean inClass(String uid, String sid) {
        return has(uid) && (db.first("student_user", "s_id", sid, "uid", uid) != null || coachOf(uid, sid));
    }

    JsonObject classView(JsonObject c) {
        JsonObject o = shape(c, COMPANY);
        o.addProperty("cid", text(c, "cid"));
        return o;
    }

    JsonObject plView(JsonObject r) {
        JsonObject o = commentView(r);
        o.addProperty("addtime", text(r, "addtime"));
        return o;
    }

    JsonObject withCoachFlag(JsonObject reply, Request q, JsonObject c) {
        reply.addProperty("is_jiaolian", coachOf(q.uid(), text(c, "id")) ? 1 : 0);
        return reply;
    }

    private void training() {
        on("qxy/get_student_list", q -> {
            String me = q.uid();
            boolean mine = "1".equals(q.param("show_my"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newest(where(db.all("student"), q, "city_id", "name~cname"))) {
                if (mine == inClass(me, text(c, "id"))) {
                    rows.add(c);
                }
            }
            if (mine) {
                q.me();
            }
            return paged(q, rows, this::classView);
        });
        on("qxy/post_join_student", q -> {
            JsonObject me = q.me();
            JsonObject c = klass(q);
            require(integer(c, "is_open") != 1, "该培训班未公开");
            require(!inClass(text(me, "id"), text(c, "id")), "您已加入该培训班");
            db.add("student_user", rec("s_id", text(c, "id"), "uid", text(me, "id")));
            return ok("加入培训班成功");
        });
        on("qxy/get_student_photo", q -> {
            JsonObject c = klass(q);
            JsonObject o = paged(q, newest(db.find("student_photo", "s_id", text(c, "id"))), r -> {
                JsonObject x = shape(r, "id s_id uid title msg addtime# zan# pl_num# img imgs");
                x.addProperty("zan", db.find("student_zan", "photo_id", text(r, "id")).size());
                x.addProperty("pl_num", db.find("student_pl", "p_id", text(r, "id")).size());
                return x;
            });
            o.add("studentArr", classView(c));
            return withCoachFlag(o, q, c);
        });
        on("qxy/get_student_pl", q -> {
            JsonObject c = klass(q);
            List<JsonObject> rows = has(q.param("photo_id"))
                    ? db.find("student_pl", "s_id", text(c, "id"), "p_id", q.param("photo_id"))
                    : db.find("student_pl", "s_id", text(c, "id"), "j_uid", q.param("j_uid"), "p_id", "");
            return paged(q, newest(rows), this::plView);
        });
        on("qxy/post_student_photo_pl", q -> {
            JsonObject me = q.me();
            JsonObject c = klass(q);
            need(db.first("student_photo", "id", q.param("photo_id"), "s_id", text(c, "id")), "相册不存在");
            require(has(q.param("msg")), "请输入评论内容");
            db.add("student_pl", rec("s_id", text(c, "id"), "p_id", q.param("photo_id"), "j_uid", "", "uid", text(me, "id"),
                    "msg", q.param("msg")));
            return ok("评论成功");
        });
        on("qxy/post_student_photo_zan", q -> {
            JsonObject me = q.me();
            JsonObject p = need(db.get("student_photo", q.param("photo_id")), "相册不存在");
            require(db.first("student_zan", "photo_id", text(p, "id"), "uid", text(me, "id")) == null, "您已经赞过了");
            db.add("student_zan", rec("photo_id", text(p, "id"), "uid", text(me, "id")));
            return ok("点赞成功");
        });
        on("qxy/post_student_photo", q -> {
            JsonObject me = q.me();
            JsonObject c = klass(q);
            require(coachOf(text(me, "id"), text(c, "id")), "只有教练可以上传相册");
            require(has(q.param("title")), "请填写相册名称");
            String imgs = images(q, parts("img", 0, 30));
            require(has(imgs), "请选择照片");
            db.add("student_photo", rec("s_id", text(c, "id"), "uid", text(me, "id"), "title", q.param("title"), "msg", q.param("msg"),
                    "imgs", imgs, "img", imgs.split(",")[0]));
            return ok("上传成功");
        });
        on("qxy/get_student_wj", q -> {
            JsonObject c = klass(q);
            String me = q.uid();
            JsonObject o = paged(q, newest(db.find("student_wj", "s_id", text(c, "id"))), r -> {
                JsonObject w = db.get("wenjuan", text(r, "w_id"));
                JsonObject x = rec("id", text(w, "id"), "w_id", text(w, "id"), "s_id", text(c, "id"), "j_uid", text(r, "uid"),
                        "img", text(w, "img"), "msg", text(w, "msg"), "note", text(w, "note"), "addtime", text(r, "addtime"));
                x.addProperty("status",
                        db.first("student_wj_log", "uid", me, "s_id", text(c, "id"), "w_id", text(w, "id")) == null ? 0 : 1);
                return x;
            });
            return withCoachFlag(o, q, c);
        });
        on("qxy/get_tiku_list", q -> {
            JsonObject c = klass(q);
            return paged(q, newest(db.find("wenjuan", "is_tiku", "1")), w -> {
                JsonObject x = rec("id", text(w, "id"), "w_id", text(w, "id"), "img", text(w, "img"), "msg", text(w, "msg"),
                        "note", text(w, "note"), "addtime", text(w, "addtime"), "s_id", text(c, "id"), "j_uid", "");
                x.addProperty("status", db.first("student_wj", "s_id", text(c, "id"), "w_id", text(w, "id")) == null ? 0 : 1);
                return x;
            });
        });
        on("qxy/post_student_tiku", q -> {
            JsonObject me = q.me();
            JsonObject c = klass(q);
            require(coachOf(text(me, "id"), text(c, "id")), "只有教练可以发布问卷");
            need(db.first("wenjuan", "id", q.param("w_id"), "is_tiku", "1"), "题库不存在");
            require(db.first("student_wj", "s_id", text(c, "id"), "w_id", q.param("w_id")) == null, "该问卷已发布");
            db.add("student_wj", rec("s_id", text(c, "id"), "w_id", q.param("w_id"), "uid", text(me, "id")));
            return ok("发布成功");
        });
        on("qxy/get_student_wenjuan", q -> {
            JsonObject c = klass(q);
            return qxReply(q.param("w_id"), db.first("student_wj_log", "uid", text(q.me(), "id"), "s_id", text(c, "id"),
                    "w_id", q.param("w_id")));
        });
        on("qxy/post_student_wenjuan_log", q -> {
            JsonObject me = q.me();
            JsonObject c = klass(q);
            need(db.first("student_wj", "s_id", text(c, "id"), "w_id", q.param("w_id")), "该问卷未发布到本班");
            require(db.first("student_wj_log", "uid", text(me, "id"), "s_id", text(c, "id"), "w_id", q.param("w_id")) == null,
                    "您已经答过该问卷");
            int total = 0;
            for (JsonObject x : db.find("wenjuan_qx", "w_id", q.param("w_id"))) {
                total += integer(x, "fen");
            }
            int fen = Math.max(0, Math.min(total, q.intParam("count_fen")));
            db.add("student_wj_log", rec("uid", text(me, "id"), "s_id", text(c, "id"), "w_id", q.param("w_id"),
                    "fen", String.valueOf(fen), "note", fen * 10 >= total * 6 ? "成绩合格，继续保持" : "成绩不合格，请复习知识点"));
            return ok("提交成功，得分" + fen);
        });
        on("qxy/get_student_rongyu", q -> {
            JsonObject c = klass(q);
            List<JsonObject> honours = newest(db.find("student_rongyu", "s_id", text(c, "id")));
            JsonObject o;
            if (q.intParam("old") == 1) {
                o = paged(q, honours, r -> {
                    JsonObject m = member(text(r, "uid"));
                    JsonObject x = shape(r, "id s_id uid cname photo msg time type# num# old#");
                    x.addProperty("cname", name(m));
                    x.addProperty("photo", text(m, "photo"));
                    x.addProperty("time", text(r, "addtime"));
                    x.addProperty("old", 1);
                    return x;
                });
            } else {
                Map<String, JsonObject> per = new LinkedHashMap<>();
                for (JsonObject r : honours) {
                    JsonObject x = per.get(text(r, "uid"));
                    if (x == null) {
                        JsonObject m = member(text(r, "uid"));
                        x = rec("id", text(r, "uid"), "uid", text(r, "uid"), "s_id", text(c, "id"), "cname", name(m),
                                "photo", text(m, "photo"), "msg", "", "time", text(r, "addtime"));
                        for (int k = 1; k <= 6; k++) {
                            x.addProperty("j" + k, 0);
                        }
                        x.addProperty("num", 0);
                        x.addProperty("type", 0);
                        x.addProperty("old", 0);
                        per.put(text(r, "uid"), x);
                    }
                    if (integer(r, "type") >= 1 && integer(r, "type") <= 6) {
                        inc(x, "j" + integer(r, "type"), 1);
                    }
                    inc(x, "num", 1);
                }
                o = paged(q, new ArrayList<>(per.values()), r -> r);
            }
            return withCoachFlag(o, q, c);
        });
        on("qxy/get_student_users", q -> {
            JsonObject c = klass(q);
            return data(arr(db.find("student_user", "s_id", text(c, "id")), r -> {
                JsonObject m = member(text(r, "uid"));
                return rec("uid", text(m, "id"), "cname", name(m), "photo", text(m, "photo"), "phone", text(m, "phone"),
                        "addtime", text(r, "addtime"), "status", "1", "corps_uid", "");
            }));
        });
        on("qxy/post_student_rongyu", q -> {
            JsonObject me = q.me();
            JsonObject c = klass(q);
            require(coachOf(text(me, "id"), text(c, "id")), "只有教练可以颁发荣誉");
            JsonArray list;
            try {
                list = JsonParser.parseString(q.param("obj_json")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Refuse("数据格式有误");
            }
            require(list.size() > 0, "请添加获奖学员");
            for (JsonElement e : list) {
                JsonObject x = e.getAsJsonObject();
                require(db.first("student_user", "s_id", text(c, "id"), "uid", text(x, "uid")) != null, "学员不在本班");
                db.add("student_rongyu", rec("s_id", text(c, "id"), "uid", text(x, "uid"), "type", text(x, "type"),
                        "j_uid", text(me, "id")));
                notify(text(x, "uid"), "您在培训班" + text(c, "cname") + "获得了荣誉");
            }
            return ok("添加成功");
        });
        on("qxy/get_student_jiaolian", q -> {
            JsonObject c = klass(q);
            return paged(q, db.find("student_jiaolian", "s_id", text(c, "id")), r -> {
                JsonObject m = member(text(r, "uid"));
                JsonObject x = shape(r, COACH);
                x.addProperty("uid", text(m, "id"));
                x.addProperty("cname", name(m));
                x.addProperty("photo", text(m, "photo"));
                x.addProperty("sex", text(m, "sex"));
                x.addProperty("phone", text(m, "phone"));
                List<JsonObject> fens = db.find("student_jl_fen", "s_id", text(c, "id"), "j_uid", text(m, "id"));
                double sum = 0;
                for (JsonObject f : fens) {
                    sum += decimal(f, "fen");
                }
                x.addProperty("student_fen", fens.isEmpty() ? 0 : Math.round(sum / fens.size() * 10) / 10.0);
                x.add("comment_list", arr(newest(db.find("student_pl", "s_id", text(c, "id"), "j_uid", text(m, "id"))),
                        this::plView));
                return x;
            });
        });
        on("qxy/post_student_jl_fen", q -> {
            JsonObject me = q.me();
            JsonObject c = klass(q);
            require(coachOf(q.param("j_uid"), text(c, "id")), "教练不存在");
            require(inClass(text(me, "id"), text(c, "id")), "请先加入培训班");
            // The rating dialog sends twice its stars (1-5), so 2-10.
            require(q.intParam("fen") >= 1 && q.intParam("fen") <= 10, "请选择评分");
            JsonObject f = db.first("student_jl_fen", "s_id", text(c, "id"), "j_uid", q.param("j_uid"), "uid", text(me, "id"));
            if (f == null) {
                f = db.add("student_jl_fen", rec("s_id", text(c, "id"), "j_uid", q.param("j_uid"), "uid", text(me, "id")));
            }
            f.addProperty("fen", q.intParam("fen"));
            return ok("评分成功");
        });
        on("qxy/post_student_jl_pl", q -> {
            JsonObject me = q.me();
            JsonObject c = klass(q);
            require(coachOf(q.param("j_uid"), text(c, "id")), "教练不存在");
            require(has(q.param("msg")), "请输入评论内容");
            db.add("student_pl", rec("s_id", text(c, "id"), "p_id", "", "j_uid", q.param("j_uid"), "uid", text(me, "id"),
                    "msg", q.param("msg")));
            return ok("评论成功");
        });
        on("qxy/get_student_baogao", q -> {
            JsonObject me = q.me();
            JsonObject r = need(db.first("member_baogao", "id", q.param("id"), "uid", text(me, "id")), "报告不存在");
            JsonObject t = need(db.get("tijian", text(r, "w_id")), "暂无体测数据");
            JsonObject prev = db.get("tijian", text(t, "prev_id"));
            JsonObject o = ok("获取成功");
            o.add("new_data", t.get("shebei_data").deepCopy());
            o.add("old_data", (prev != null ? prev : t).get("shebei_data").deepCopy());
            return o;
        });
    }

    // ---------------------------------------------------------------- web pages (WebView)

    private void webPages() {
        pages.put("public/banner_detail", q -> db.get("banner", q.param("id")));
        pages.put("public/banner_wrod_detail", q -> db.get("hot_title", q.param("id")));
        pages.put("qcpk/ss_detail", q -> db.get("qcss", q.param("id")));
        pages.put("public/member_xieyi", q -> db.first("page", "key", "member_xieyi"));
        pages.put("public/duihuan_detail", q -> db.get("duihuan", q.param("id")));
        pages.put("public/huodong_detail", q -> db.get("huodong", q.param("id")));
        pages.put("public/shangpin_detail", q -> db.get("shangpin", q.param("id")));
    }

    /** A plain page from a record: its title (or name), picture and text. */
    String html(JsonObject r) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>");
        String title = r == null ? "页面不存在" : has(text(r, "title")) ? text(r, "title")
                : has(text(r, "name")) ? text(r, "name") : text(r, "cname");
        b.append(escape(title)).append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        if (r != null) {
            String img = has(text(r, "big_img")) ? text(r, "big_img") : has(text(r, "banner")) ? text(r, "banner")
                    : has(text(r, "img"))
                    ? text(r, "img") : text(r, "logo");
            if (has(img)) {
                b.append("<img style=\"max-width:100%\" src=\"").append(base).append(img.replaceFirst("^/", "")).append("\">");
            }
            String text = has(text(r, "content")) ? text(r, "content") : text(r, "msg");
            for (String line : text.split("\n")) {
                b.append("<p>").append(escape(line)).append("</p>");
            }
        }
        return b.append("</body></html>").toString();
    }
}
