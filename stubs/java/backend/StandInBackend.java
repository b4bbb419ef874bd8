// Stand-in for the app's backend: the state (accounts with verification codes and
// passwords, per-user or per-device category orders, favorites, likes, comments with replies,
// comment likes and reports, feedback, counters) and every answer, computed from that state and
// the request, in the JSON shapes RestNet's parsers read: {result, data} for the Marvel result
// deserializer, {result, msg} for the favorite list, {success, msg} for the Account/ paths.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class StandInBackend {

    private static final int PAGE = 5;
    private static final int CHART = 10;

    static final class Req {
        final Map<String, String> params;
        final Map<String, byte[]> files;
        final String base;

        Req(Map<String, String> params, Map<String, byte[]> files, String base) {
            this.params = params;
            this.files = files;
            this.base = base;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int i(String key) {
            String v = p(key);
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }
    }

    private static final class User {
        String uid, account, password, nickname, headimage = "", signkey;
        int gender = -2;
    }

    private static final class Comment {
        long id, commentid, mtime;
        int ptype;
        String msgid, channelid, atid, uid, ruid, content;
        final Set<String> praizers = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();
    private final Map<String, Long> orderCounts = new HashMap<>();
    private final Map<String, List<String>> orders = new HashMap<>();
    private final Map<String, JsonObject> messages = new LinkedHashMap<>();
    private final Map<String, Long> reads = new HashMap<>();
    private final Map<String, Long> shares = new HashMap<>();
    private final Map<String, Long> pushClicks = new HashMap<>();
    private final Map<String, Set<String>> zans = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Long>> favorites = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> oauth = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<Long, Comment> comments = new LinkedHashMap<>();
    private final Map<Long, Set<String>> reports = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private long nextId = 1;

    StandInBackend() {
        seed = new Gson().fromJson(new InputStreamReader(StandInBackend.class.getResourceAsStream("/backend/seed.json"),
                StandardCharsets.UTF_8), JsonObject.class);
        List<JsonObject> cats = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            cats.add(e.getAsJsonObject());
        }
        cats.sort(Comparator.comparingInt((JsonObject c) -> c.get("pos").getAsInt()).reversed());
        for (JsonObject c : cats) {
            categories.put(c.get("cid").getAsString(), c);
            orderCounts.put(c.get("cid").getAsString(), c.get("orders").getAsLong());
        }
        List<JsonObject> msgs = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            msgs.add(e.getAsJsonObject());
        }
        msgs.sort(Comparator.comparingLong((JsonObject m) -> m.get("msgid").getAsLong()).reversed());
        for (JsonObject m : msgs) {
            messages.put(m.get("msgid").getAsString(), m);
            reads.put(m.get("msgid").getAsString(), m.get("look_number").getAsLong());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(u.get("account").getAsString(), u.get("nickname").getAsString());
            user.password = u.get("password").getAsString();
            user.gender = u.get("gender").getAsInt();
        }
    }

    synchronized JsonElement answer(String path, Req r) {
        switch (path) {
            // accounts
            case "Account/Clientreg/sendDailyverify": return sendVerify(r);
            case "Account/Clientreg": return register(r);
            case "Account/Clientlogin/findpass": return findPassword(r);
            case "Account/Clientlogin": return login(r);
            case "Account/Clientlogin/logout":
                return success(users.containsKey(r.p("uid")), new JsonPrimitive(users.containsKey(r.p("uid")) ? "已退出" : "账号不存在"));
            case "cityfunapi/user/sdkAuth": return authLogin(r);
            case "cityfunapi/user/changeinfo": return changeInfo(r);
            case "cityfunapi/user/changeAvatar": return changeAvatar(r);
            // categories
            case "Dailyapi/channel/getAllCate": return ok(categoryList(new ArrayList<>(categories.keySet()), r));
            case "Dailyapi/channel/getOrderCate": return ok(categoryList(ordered(owner(r)), r));
            case "Dailyapi/channel/order": return order(r, true);
            case "Dailyapi/channel/cancel": return order(r, false);
            case "Dailyapi/channel/isorder": return categories.containsKey(r.p("cid")) ? ok(orderState(r.p("cid"), owner(r))) : fail("分类不存在");
            case "Dailyapi/channel/getCate": return categories.containsKey(r.p("cid")) ? ok(category(r.p("cid"), r)) : fail("分类不存在");
            case "Dailyapi/find/getdata": return discover(r);
            case "Dailyapi/find/advise": return banners(r);
            // messages
            case "Dailyapi/content/ztMsgMore": return ok(page(r));
            case "Dailyapi/content/fetch_look_number": return viewCounts(r);
            case "Dailyapi/content/readcount": return count(reads, r.p("docid"), "look_number");
            case "Dailyapi/tongji/share": return count(shares, r.p("msgid"), "shares");
            case "Dailyapi/Tongji/getpush": return count(pushClicks, r.p("msgid"), "clicks");
            // interaction
            case "Dailyapi/user/Option": return messages.containsKey(r.p("msgid")) ? ok(msgOption(r)) : fail("文章不存在");
            case "Dailyapi/user/zan": return zan(r);
            case "Dailyapi/favorite/listfavorite": return listFavorite(r);
            case "Dailyapi/favorite/addfavorite": return favorite(r, true);
            case "Dailyapi/favorite/delfavorite": return favorite(r, false);
            case "Dailyapi/comment": return ok(commentList(r));
            case "Dailyapi/Comment/add": return addComment(r);
            case "Dailyapi/Comment/addreplay": return addReply(r);
            case "Dailyapi/comment/o_delete": return deleteComment(r.i("commentid"), r.p("uid"), false);
            case "Dailyapi/comment/o_delreplay": return deleteComment(r.i("replyid"), r.p("uid"), true);
            case "Dailyapi/comment/o_praize": return likeComment(r);
            case "Dailyapi/comment/o_report": return report(r);
            // app
            case "cityfunapi/update/suggest": return feedback(r);
            case "standin/feedback": return ok(new Gson().toJsonTree(feedback)); // what was received, for tests
            case "standin/code": return ok(new JsonPrimitive(codes.containsKey(r.p("user")) ? codes.get(r.p("user")) : "")); // the SMS, for tests
            case "Dailyapi/Update/update_for_daily": return checkUpdate(r);
            default:
                if (path.startsWith("Dailyapi/content/")) {
                    JsonArray list = chart(path.substring("Dailyapi/content/".length()), r);
                    return list == null ? null : ok(list);
                }
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private User newUser(String account, String nickname) {
        User u = new User();
        u.uid = String.valueOf(10000 + users.size() + 1);
        u.account = account;
        u.nickname = nickname;
        u.signkey = Long.toHexString(random.nextLong());
        users.put(u.uid, u);
        return u;
    }

    private User byAccount(String account) {
        for (User u : users.values()) {
            if (account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    /**
     * The user whose uid and signkey both match, or null.
     */
    private User signed(Req r) {
        User u = users.get(r.p("uid"));
        return u != null && u.signkey.equals(r.p("signkey")) ? u : null;
    }

    private JsonObject userJson(User u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.uid);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headimage", abs(u.headimage, base));
        o.addProperty("gender", u.gender);
        o.addProperty("signkey", u.signkey);
        o.addProperty("account", u.account);
        return o;
    }

    /**
     * key is the Base64 of user + timecode, as RegisterActivity sends it.
     */
    private JsonElement sendVerify(Req r) {
        if (!unbase64(r.p("key")).equals(r.p("user") + r.p("timecode"))) {
            return success(false, new JsonPrimitive("校验失败"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(r.p("user"), code);
        System.out.println("stand-in: verification code for " + r.p("user") + " is " + code);
        return success(true, new JsonPrimitive("验证码已发送"));
    }

    /**
     * True, and the code is used up, when verify is the last code sent to account.
     */
    private boolean checkCode(String account, String verify) {
        if (!verify.isEmpty() && verify.equals(codes.get(account))) {
            codes.remove(account);
            return true;
        }
        return false;
    }

    private JsonElement register(Req r) {
        if (byAccount(r.p("user")) != null) {
            return success(false, new JsonPrimitive("该手机号已注册"));
        }
        if (!checkCode(r.p("user"), r.p("verify"))) {
            return success(false, new JsonPrimitive("验证码错误"));
        }
        String account = r.p("user");
        User u = newUser(account, "用户" + account.substring(Math.max(0, account.length() - 4)));
        u.password = r.p("password");
        // the new account keeps the categories its device (uuid) has ordered
        orders.put("u" + u.uid, new ArrayList<>(ordered("d" + r.p("uuid"))));
        return success(true, userJson(u, r.base));
    }

    private JsonElement findPassword(Req r) {
        User u = byAccount(r.p("user"));
        if (u == null) {
            return success(false, new JsonPrimitive("账号不存在"));
        }
        if (!checkCode(r.p("user"), r.p("verify"))) {
            return success(false, new JsonPrimitive("验证码错误"));
        }
        u.password = r.p("password");
        return success(true, userJson(u, r.base));
    }

    private JsonElement login(Req r) {
        User u = byAccount(r.p("user"));
        if (u == null) {
            return success(false, new JsonPrimitive("账号不存在"));
        }
        if (!r.p("password").equals(u.password)) {
            return success(false, new JsonPrimitive("密码错误"));
        }
        return success(true, userJson(u, r.base));
    }

    private JsonElement authLogin(Req r) {
        String key = r.p("pf") + ":" + r.p("openid");
        User u = users.get(oauth.get(key));
        if (u == null) {
            u = newUser("", r.p("screen_name"));
            u.headimage = r.p("avatar");
            u.gender = r.i("gender");
            oauth.put(key, u.uid);
        }
        return ok(userJson(u, r.base));
    }

    private JsonElement changeInfo(Req r) {
        User u = signed(r);
        if (u == null) {
            return fail(false);
        }
        if (!r.p("nickname").isEmpty()) {
            u.nickname = r.p("nickname");
        }
        if (!r.p("avatar").isEmpty()) {
            u.headimage = r.p("avatar");
        }
        if (!r.p("gender").isEmpty()) {
            u.gender = r.i("gender");
        }
        return ok(new JsonPrimitive(true));
    }

    private JsonElement changeAvatar(Req r) {
        User u = signed(r);
        if (u == null || r.files.isEmpty()) {
            return fail("");
        }
        avatars.put(u.uid, r.files.values().iterator().next());
        u.headimage = "avatar/" + u.uid + "?v=" + (nextId++);
        return ok(new JsonPrimitive(abs(u.headimage, r.base)));
    }

    byte[] avatar(String uid) {
        synchronized (this) {
            return avatars.get(uid);
        }
    }

    // ---------------------------------------------------------------- categories

    /**
     * Orders belong to the signed-in user, or to the device (uuid) when uid is "0".
     */
    private String owner(Req r) {
        return users.containsKey(r.p("uid")) ? "u" + r.p("uid") : "d" + r.p("uuid");
    }

    /**
     * The owner's ordered cids, newest order first; a new owner starts with the initial categories.
     */
    private List<String> ordered(String owner) {
        List<String> list = orders.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonObject c : categories.values()) {
                if (c.get("isInitial").getAsInt() == 1) {
                    list.add(c.get("cid").getAsString());
                }
            }
            orders.put(owner, list);
        }
        return list;
    }

    private JsonObject orderState(String cid, String owner) {
        JsonObject o = new JsonObject();
        o.addProperty("cid", cid);
        o.addProperty("isorder", ordered(owner).contains(cid) ? 1 : 0);
        o.addProperty("orders", orderCounts.get(cid));
        long articles = 0;
        for (JsonObject m : messages.values()) {
            articles += cid.equals(m.get("top_type").getAsString()) ? 1 : 0;
        }
        o.addProperty("articles", articles);
        return o;
    }

    private JsonObject category(String cid, Req r) {
        JsonObject c = copy(categories.get(cid));
        c.addProperty("head", abs(c.get("head").getAsString(), r.base));
        for (Map.Entry<String, JsonElement> e : orderState(cid, owner(r)).entrySet()) {
            c.add(e.getKey(), e.getValue());
        }
        return c;
    }

    private JsonArray categoryList(List<String> cids, Req r) {
        JsonArray list = new JsonArray();
        for (String cid : cids) {
            list.add(category(cid, r));
        }
        return list;
    }

    private JsonElement order(Req r, boolean order) {
        String cid = r.p("cid");
        if (!categories.containsKey(cid)) {
            return fail("分类不存在");
        }
        List<String> list = ordered(owner(r));
        if (order && !list.contains(cid)) {
            list.add(0, cid);
            orderCounts.put(cid, orderCounts.get(cid) + 1);
        } else if (!order && list.remove(cid)) {
            orderCounts.put(cid, orderCounts.get(cid) - 1);
        }
        return ok(orderState(cid, owner(r)));
    }

    private JsonElement discover(Req r) {
        JsonArray list = new JsonArray();
        for (String cid : categories.keySet()) {
            list.add(orderState(cid, owner(r)));
        }
        return ok(list);
    }

    private JsonElement banners(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("banners")) {
            JsonObject m = message(id.getAsString(), r.base);
            JsonObject b = new JsonObject();
            b.add("msgid", m.get("msgid"));
            b.add("channelid", m.get("channelid"));
            b.add("title", m.get("title"));
            b.add("desc", m.get("description"));
            b.add("svalue", m.get("summary"));
            b.addProperty("firstimg", m.get("images").getAsString().split(",")[0]);
            list.add(b);
        }
        return ok(list);
    }

    // ---------------------------------------------------------------- messages

    private static JsonObject copy(JsonObject from) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    private static String abs(String path, String base) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    private JsonObject message(String msgid, String base) {
        JsonObject m = copy(messages.get(msgid));
        StringBuilder images = new StringBuilder();
        for (String img : m.get("images").getAsString().split(",")) {
            images.append(images.length() == 0 ? "" : ",").append(abs(img, base));
        }
        m.addProperty("images", images.toString());
        if (m.has("video")) {
            m.addProperty("video", abs(m.get("video").getAsString(), base));
        }
        m.addProperty("summary", base + "page?msgid=" + msgid);
        m.addProperty("top_name", categories.get(m.get("top_type").getAsString()).get("name").getAsString());
        m.addProperty("docid", msgid);
        m.addProperty("atime", m.get("sendtime").getAsLong());
        m.addProperty("look_number", reads.get(msgid));
        m.addProperty("number", reads.get(msgid));
        return m;
    }

    private Set<String> cidSet(String cids) {
        Set<String> set = new HashSet<>(Arrays.asList(cids.split(",")));
        set.remove("");
        return set.contains("0") ? new HashSet<String>() : set;
    }

    /**
     * ztMsgMore: newest first; msgid "0" gives the first page, up 1 the page older than msgid,
     * up 0 the newest ones newer than msgid.
     */
    private JsonArray page(Req r) {
        Set<String> cids = cidSet(r.p("cids"));
        long from = Long.parseLong(r.p("msgid").isEmpty() ? "0" : r.p("msgid"));
        List<String> hits = new ArrayList<>();
        for (JsonObject m : messages.values()) {
            long id = m.get("msgid").getAsLong();
            if ((cids.isEmpty() || cids.contains(m.get("top_type").getAsString()))
                    && (from == 0 || (r.i("up") == 1 ? id < from : id > from))) {
                hits.add(m.get("msgid").getAsString());
            }
        }
        if (hits.size() > PAGE) {
            hits = from != 0 && r.i("up") == 0 ? hits.subList(hits.size() - PAGE, hits.size()) : hits.subList(0, PAGE);
        }
        JsonArray list = new JsonArray();
        for (String id : hits) {
            list.add(message(id, r.base));
        }
        return list;
    }

    /**
     * Dailyapi/content/{name}: the hot charts (most read in the day or week up to the newest
     * message, or videos) and the recommendations (the selected messages, or a category's newest).
     */
    private JsonArray chart(String name, Req r) {
        long newest = 0;
        for (JsonObject m : messages.values()) {
            newest = Math.max(newest, m.get("sendtime").getAsLong());
        }
        List<String> hits = new ArrayList<>();
        Set<String> cids = cidSet(r.p("cids"));
        for (JsonObject m : messages.values()) {
            String id = m.get("msgid").getAsString();
            long age = newest - m.get("sendtime").getAsLong();
            boolean take;
            switch (name) {
                case "twentyFourChart": take = age < 86400; break;
                case "weekChart": take = age < 7 * 86400; break;
                case "vedioChart": take = m.has("video"); break;
                case "recommendSelect": take = seed.getAsJsonArray("select").contains(new JsonPrimitive(id)); break;
                case "recommendForCate": take = cids.isEmpty() || cids.contains(m.get("top_type").getAsString()); break;
                default: return null;
            }
            if (take) {
                hits.add(id);
            }
        }
        if (name.endsWith("Chart")) {
            hits.sort(Comparator.comparingLong((String id) -> reads.get(id)).reversed());
        }
        JsonArray list = new JsonArray();
        for (String id : hits.subList(0, Math.min(CHART, hits.size()))) {
            list.add(message(id, r.base));
        }
        return list;
    }

    private JsonElement viewCounts(Req r) {
        JsonArray list = new JsonArray();
        for (String id : r.p("msgids").split(",")) {
            if (reads.containsKey(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("msgid", id);
                o.addProperty("number", reads.get(id));
                list.add(o);
            }
        }
        return ok(list);
    }

    private JsonElement count(Map<String, Long> counts, String msgid, String key) {
        if (!messages.containsKey(msgid)) {
            return fail("文章不存在");
        }
        Long n = counts.get(msgid);
        counts.put(msgid, n == null ? 1 : n + 1);
        JsonObject o = new JsonObject();
        o.addProperty("msgid", msgid);
        o.addProperty(key, counts.get(msgid));
        return ok(o);
    }

    String page(String msgid, String base) {
        synchronized (this) {
            if (msgid == null || !messages.containsKey(msgid)) {
                return null;
            }
            JsonObject m = message(msgid, base);
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(m.get("title").getAsString()).append("</title></head><body><h2>")
                    .append(m.get("title").getAsString()).append("</h2><p>").append(m.get("top_name").getAsString())
                    .append(" · ").append(reads.get(msgid)).append("</p><p>").append(m.get("description").getAsString()).append("</p>");
            for (String img : m.get("images").getAsString().split(",")) {
                html.append("<img width=\"100%\" src=\"").append(img).append("\">");
            }
            return html.append("</body></html>").toString();
        }
    }

    // ---------------------------------------------------------------- likes, favorites, comments

    private JsonObject msgOption(Req r) {
        String msgid = r.p("msgid");
        User u = users.get(r.p("uid"));
        JsonObject o = new JsonObject();
        o.addProperty("msgid", msgid);
        o.addProperty("iszan", zansOf(msgid).contains(owner(r)) ? 1 : 0);
        o.addProperty("isfavorite", u != null && favoritesOf(u.uid).containsKey(msgid) ? 1 : 0);
        o.addProperty("zan", zansOf(msgid).size());
        long count = 0;
        for (Comment c : comments.values()) {
            count += c.commentid == 0 && msgid.equals(c.msgid) ? 1 : 0;
        }
        o.addProperty("comment", count);
        return o;
    }

    private Set<String> zansOf(String msgid) {
        Set<String> set = zans.get(msgid);
        if (set == null) {
            zans.put(msgid, set = new HashSet<>());
        }
        return set;
    }

    /**
     * isCancel 1 takes the like back; anything else likes.
     */
    private JsonElement zan(Req r) {
        if (!messages.containsKey(r.p("msgid"))) {
            return fail("文章不存在");
        }
        if (r.i("isCancel") == 1) {
            zansOf(r.p("msgid")).remove(owner(r));
        } else {
            zansOf(r.p("msgid")).add(owner(r));
        }
        JsonObject o = new JsonObject();
        o.addProperty("zan", zansOf(r.p("msgid")).size());
        return ok(o);
    }

    private LinkedHashMap<String, Long> favoritesOf(String uid) {
        LinkedHashMap<String, Long> map = favorites.get(uid);
        if (map == null) {
            favorites.put(uid, map = new LinkedHashMap<>());
        }
        return map;
    }

    /**
     * Newest favorite first, each with mtime the time (seconds) it was added.
     */
    private JsonElement listFavorite(Req r) {
        JsonObject answer = new JsonObject();
        User u = signed(r);
        answer.addProperty("result", u != null);
        if (u == null) {
            answer.addProperty("msg", "请先登录");
            return answer;
        }
        List<Map.Entry<String, Long>> entries = new ArrayList<>(favoritesOf(u.uid).entrySet());
        JsonArray list = new JsonArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject m = message(entries.get(i).getKey(), r.base);
            m.addProperty("mtime", entries.get(i).getValue());
            list.add(m);
        }
        answer.add("msg", list);
        return answer;
    }

    private JsonElement favorite(Req r, boolean add) {
        User u = signed(r);
        if (u == null) {
            return fail("请先登录");
        }
        String msgid = r.p("msgid");
        if (add) {
            if (!messages.containsKey(msgid)) {
                return fail("文章不存在");
            }
            favoritesOf(u.uid).remove(msgid);
            favoritesOf(u.uid).put(msgid, System.currentTimeMillis() / 1000);
        } else if (favoritesOf(u.uid).remove(msgid) == null) {
            return fail("未收藏");
        }
        JsonObject o = new JsonObject();
        o.addProperty("msgid", msgid);
        o.addProperty("isfavorite", add ? 1 : 0);
        return ok(o);
    }

    private JsonObject person(String uid) {
        User u = users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("nickname", u == null ? "" : u.nickname);
        o.addProperty("head", u == null ? "" : u.headimage);
        return o;
    }

    private JsonObject groupJson(Comment c, Req r) {
        User u = users.get(c.uid);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("ptype", c.ptype);
        o.addProperty("articleid", c.msgid);
        o.addProperty("channelid", c.channelid);
        o.addProperty("msgid", c.msgid);
        o.addProperty("atid", c.atid);
        o.addProperty("uid", c.uid);
        o.addProperty("content", c.content);
        o.addProperty("praize", c.praizers.size());
        o.addProperty("ischeck", 1);
        o.addProperty("mtime", c.mtime);
        o.addProperty("nickname", u.nickname);
        o.addProperty("head", abs(u.headimage, r.base));
        o.addProperty("account", u.account);
        o.addProperty("ispraize", c.praizers.contains(owner(r)) ? 1 : 0);
        JsonArray replies = new JsonArray();
        for (Comment reply : c.replies) {
            replies.add(replyJson(reply, r));
        }
        o.add("rdata", replies);
        return o;
    }

    private JsonObject replyJson(Comment c, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("commentid", c.commentid);
        o.addProperty("content", c.content);
        o.addProperty("mtime", c.mtime);
        JsonObject author = person(c.uid);
        author.addProperty("head", abs(author.get("head").getAsString(), r.base));
        o.add("udata", author);
        if (users.containsKey(c.ruid)) {
            JsonObject target = person(c.ruid);
            target.addProperty("head", abs(target.get("head").getAsString(), r.base));
            o.add("rdata", target);
        } else {
            o.add("rdata", JsonNull.INSTANCE);
        }
        return o;
    }

    /**
     * The message's comments, newest first, each with its replies oldest first.
     */
    private JsonArray commentList(Req r) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.commentid == 0 && c.msgid.equals(r.p("msgid"))) {
                list.add(0, c);
            }
        }
        JsonArray array = new JsonArray();
        for (Comment c : list) {
            array.add(groupJson(c, r));
        }
        return array;
    }

    private JsonElement addComment(Req r) {
        User u = signed(r);
        if (u == null) {
            return fail("请先登录");
        }
        if (!messages.containsKey(r.p("msgid")) || r.p("content").trim().isEmpty()) {
            return fail("评论失败");
        }
        Comment c = new Comment();
        c.id = nextId++;
        c.ptype = r.i("ptype");
        c.msgid = r.p("msgid");
        c.channelid = r.p("channelid");
        c.atid = r.p("atid");
        c.uid = u.uid;
        c.content = r.p("content");
        c.mtime = System.currentTimeMillis();
        comments.put(c.id, c);
        return ok(groupJson(c, r));
    }

    private JsonElement addReply(Req r) {
        User u = signed(r);
        Comment group = comments.get((long) r.i("commentid"));
        if (u == null) {
            return fail("请先登录");
        }
        if (group == null || group.commentid != 0 || r.p("content").trim().isEmpty()) {
            return fail("回复失败");
        }
        Comment c = new Comment();
        c.id = nextId++;
        c.commentid = group.id;
        c.msgid = group.msgid;
        c.uid = u.uid;
        c.ruid = r.p("ruid");
        c.content = r.p("content");
        c.mtime = System.currentTimeMillis();
        comments.put(c.id, c);
        group.replies.add(c);
        return ok(replyJson(c, r));
    }

    /**
     * Only the author deletes a comment (with its replies) or a reply.
     */
    private JsonElement deleteComment(long id, String uid, boolean reply) {
        Comment c = comments.get(id);
        if (c == null || (c.commentid != 0) != reply || !c.uid.equals(uid)) {
            return fail(false);
        }
        comments.remove(id);
        if (reply) {
            comments.get(c.commentid).replies.remove(c);
        } else {
            for (Iterator<Comment> it = comments.values().iterator(); it.hasNext(); ) {
                if (it.next().commentid == id) {
                    it.remove();
                }
            }
        }
        return ok(new JsonPrimitive(true));
    }

    /**
     * ptype is the caller's current state: 1 (liked) takes the like back, 0 likes.
     */
    private JsonElement likeComment(Req r) {
        Comment c = comments.get((long) r.i("commentid"));
        if (c == null) {
            return fail("评论不存在");
        }
        if (r.i("ptype") == 1) {
            c.praizers.remove(owner(r));
        } else {
            c.praizers.add(owner(r));
        }
        JsonObject o = new JsonObject();
        o.addProperty("praize", c.praizers.size());
        o.addProperty("ispraize", c.praizers.contains(owner(r)) ? 1 : 0);
        return ok(o);
    }

    private JsonElement report(Req r) {
        long id = r.i("commentid");
        if (!comments.containsKey(id) || !users.containsKey(r.p("uid"))) {
            return fail("举报失败");
        }
        Set<String> by = reports.get(id);
        if (by == null) {
            reports.put(id, by = new HashSet<>());
        }
        by.add(r.p("uid"));
        JsonObject o = new JsonObject();
        o.addProperty("commentid", id);
        o.addProperty("reports", by.size());
        return ok(o);
    }

    // ---------------------------------------------------------------- app

    private static String unbase64(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private JsonElement feedback(Req r) {
        if (r.p("suggest").isEmpty()) {
            return fail("内容为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", feedback.size() + 1);
        f.addProperty("uuid", r.p("uuid"));
        f.addProperty("version", unbase64(r.p("version")));
        f.addProperty("content", unbase64(r.p("suggest")));
        f.addProperty("contact", unbase64(r.p("contact")));
        feedback.add(f);
        System.out.println("stand-in: feedback " + f);
        return ok(f);
    }

    /**
     * ver is the Base64 of the running version name; a newer seed version answers its notes and
     * the Base64 of its download URL.
     */
    private JsonElement checkUpdate(Req r) {
        JsonObject update = seed.getAsJsonObject("update");
        String[] have = unbase64(r.p("ver")).split("\\.");
        String[] latest = update.get("version").getAsString().split("\\.");
        int cmp = 0;
        for (int i = 0; cmp == 0 && i < Math.max(have.length, latest.length); i++) {
            cmp = Integer.compare(i < latest.length ? Integer.parseInt(latest[i]) : 0,
                    i < have.length && have[i].matches("\\d+") ? Integer.parseInt(have[i]) : 0);
        }
        if (cmp <= 0) {
            return fail("已是最新版本");
        }
        JsonObject info = new JsonObject();
        info.add("version", update.get("version"));
        info.add("content", update.get("content"));
        info.addProperty("url", Base64.getEncoder().encodeToString(abs(update.get("apk").getAsString(), r.base)
                .getBytes(StandardCharsets.UTF_8)));
        return ok(info);
    }

    // ---------------------------------------------------------------- answer shapes

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.add("data", JsonNull.INSTANCE);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject fail(boolean data) {
        JsonObject o = fail("");
        o.addProperty("data", data);
        return o;
    }

    private static JsonObject success(boolean success, JsonElement msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success ? 1 : 0);
        o.add("msg", msg);
        return o;
    }
}
