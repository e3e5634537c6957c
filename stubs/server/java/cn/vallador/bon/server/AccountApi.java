/*
 * Stands in for the WeChat and Weibo open-platform user endpoints as well as the app's own
 * requests, and answers them from memory without contacting either platform: the tokens and
 * openids it hands out are its own, so they work only against this server.
 */
package cn.vallador.bon.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts (SMS codes, registration, login, third-party binding, password, avatar), the forum
 * boards, news with comments, collections and the about text.
 */
class AccountApi {

    private static final long CODE_INTERVAL = 60 * 1000L;
    private static final long CODE_VALID = 10 * 60 * 1000L;

    private final Store store;
    /** 手机号 -> {验证码, 发送时间} */
    private final Map<String, long[]> codes = new HashMap<String, long[]>();
    /** 已通过验证码校验的手机号 -> 时间 */
    private final Map<String, Long> verified = new HashMap<String, Long>();
    private final JsonArray threads;
    private final JsonArray news;
    /** 微信开放平台发出的 access_token -> openid */
    private final Map<String, String> wechatTokens = new HashMap<String, String>();

    AccountApi(Store store) {
        this.store = store;
        threads = store.data("forum").getAsJsonArray("threads");
        news = store.data("news").getAsJsonArray("articles");
        for (JsonElement e : store.data("news").getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            store.comments(J.s(c, "target")).add(c);
        }
    }

    JsonObject handle(String key, Req r) {
        switch (key) {
            case "appPublic.getVerificationCode": return sendCode(r);
            case "appPublic.verifyTheVerificationCode": return checkCode(r);
            case "appPublic.register": return register(r);
            case "appPublic.bindingMember": return bindMember(r);
            case "appPublic.verifyBinding": return verifyBinding(r);
            case "appPublic.retrievePassword": return retrievePassword(r);
            case "appMember.login": return login(r);
            case "appPublic.logoutApp":
                store.logout(r.str("token"));
                return J.flag(0);
            case "appPublic.about": return J.obj("flag", 0, "about", J.s(store.data("members"), "about"));
            case "appPublic.plate": return plate(r);
            case "appPublic.getPostInfo": return postInfo(r);
            case "appPublic5.queryNews4Page": return J.page(J.obj(), "pubArticleList", newsRows(), r);
            case "appPublic5.queryNewsContent": return newsContent(r);
            // 以下为会员接口，调度处已核对令牌
            case "appMember.getLoginStatus": return J.flag(0);
            case "appMember.queryMemberAct": return memberAct(r.user);
            case "appMember.replaceIcon": return replaceIcon(r);
            case "appMember.getMyPost": return myPosts(r);
            case "appMember.posting": return posting(r);
            case "appMember.returnCard": return reply(r);
            case "appMember.collection": return collect(r);
            case "appMember2.deleteMyCollection": return deleteCollection(r);
            case "appMember2.isCollection": return isCollected(r);
            case "appMember5.newsComments": return comment(r);
            default: return null;
        }
    }

    // ---- 账号 ----

    private JsonObject sendCode(Req r) {
        String tel = r.str("tel");
        String type = r.str("verifyFlag");
        if (tel == null) return J.flag(22);
        if (!tel.matches("1\\d{10}")) return J.flag(7);
        boolean register = "register".equals(type);
        JsonObject member = store.memberByMobile(tel);
        // 已注册的手机号也拿到注册验证码，由注册一步答 9 拒绝
        if ("forgetPassword".equals(type) && member == null) return J.flag(11);
        long[] last = codes.get(tel);
        if (last != null && System.currentTimeMillis() - last[1] < CODE_INTERVAL) {
            return J.flag(register ? 13 : 4);
        }
        int code = store.code();
        codes.put(tel, new long[] {code, System.currentTimeMillis()});
        return J.obj("flag", 0, "verificationCode", code);
    }

    private JsonObject checkCode(Req r) {
        String tel = r.str("tel");
        if (tel == null) return J.flag(22);
        long[] issued = codes.get(tel);
        if (issued == null || System.currentTimeMillis() - issued[1] > CODE_VALID) return J.flag(4);
        if (issued[0] != r.num("verificationCode", -1)) return J.flag(9);
        codes.remove(tel);
        verified.put(tel, System.currentTimeMillis());
        return J.flag(0);
    }

    private boolean isVerified(String tel) {
        Long at = tel == null ? null : verified.get(tel);
        return at != null && System.currentTimeMillis() - at < 3 * CODE_VALID;
    }

    private JsonObject register(Req r) {
        String tel = r.str("tel");
        String nick = r.str("nick");
        if (tel == null) return J.flag(22);
        if (!isVerified(tel) || store.memberByMobile(tel) != null) return J.flag(9);
        if (nick == null || r.str("password") == null) return J.flag(1);
        for (JsonObject m : store.members.values()) {
            if (nick.equals(J.s(m, "nickName"))) return J.flag(17);
        }
        JsonObject m = J.obj("id", store.newId("m"), "mobile", tel, "password", r.str("password"),
                "nickName", nick, "icon", null, "registerDate", Store.today(), "role", "GENERAL",
                "isQQ", "N", "isWechat", "N", "isMircoBlog", "N", "language", "CN",
                "bindings", new JsonArray());
        store.members.put(J.s(m, "id"), m);
        bind(m, r.str("type"), r.str("openId"));
        verified.remove(tel);
        return loggedIn(m);
    }

    private JsonObject bindMember(Req r) {
        String mobile = r.str("mobile");
        if (mobile == null) return J.flag(22);
        if (!isVerified(mobile)) return J.flag(9);
        JsonObject m = store.memberByMobile(mobile);
        // 21：手机号不是会员，验证保留给随后的注册
        if (m == null) return J.flag(21);
        bind(m, r.str("type"), r.str("openId"));
        verified.remove(mobile);
        return loggedIn(m);
    }

    private JsonObject verifyBinding(Req r) {
        String binding = r.str("type") + ":" + r.str("openId");
        for (JsonObject m : store.members.values()) {
            for (JsonElement b : Store.list(m, "bindings")) {
                if (b.getAsString().equals(binding)) return loggedIn(m);
            }
        }
        return J.flag(20);
    }

    private static void bind(JsonObject m, String type, String openId) {
        if (type == null || openId == null) return;
        Store.list(m, "bindings").add(type + ":" + openId);
        if ("QQ".equals(type)) m.addProperty("isQQ", "Y");
        if ("WECHAT".equals(type)) m.addProperty("isWechat", "Y");
        if ("MICROBLOG".equals(type)) m.addProperty("isMircoBlog", "Y");
    }

    private JsonObject retrievePassword(Req r) {
        String tel = r.str("tel");
        JsonObject m = store.memberByMobile(tel);
        if (m == null) return J.flag(11);
        if (!isVerified(tel)) return J.flag(9);
        if (r.str("password") == null) return J.flag(1);
        m.addProperty("password", r.str("password"));
        verified.remove(tel);
        return J.flag(0);
    }

    private JsonObject login(Req r) {
        JsonObject m = store.memberByMobile(r.str("userName"));
        if (m == null) return J.flag(11);
        if (!J.s(m, "password").equals(r.params.get("password"))) return J.flag(2);
        return loggedIn(m);
    }

    private JsonObject loggedIn(JsonObject m) {
        return J.obj("flag", 0, "member", store.login(m), "memberAct", act(m));
    }

    /** 会员动态：收藏数、练习数、未读回帖数 */
    private JsonObject act(JsonObject m) {
        JsonObject s = store.state(m);
        return J.obj("collection", Store.list(s, "collections").size(),
                "practice", Store.map(s, "practices").size(),
                "post", J.i(s, "unreadPosts", 0));
    }

    private JsonObject memberAct(JsonObject m) {
        JsonObject act = act(m);
        return J.with(act, "flag", 0, "memberAct", act);
    }

    private JsonObject replaceIcon(Req r) {
        if (r.files.isEmpty()) return J.flag(1);
        String path = store.saveUpload(r.files.get(0), "icon");
        r.user.addProperty("icon", path);
        return J.obj("flag", 0, "url", path);
    }

    // ---- 微信、微博开放平台：登录后用授权码或令牌取 openid 和用户资料（路径不以 .go 结尾） ----

    static boolean isOpenPlatform(String path) {
        // Only these three open-platform paths are recognised; the WeChat token refresh call and
        // any other Weibo API have no counterpart here, even though wechatToken hands out a
        // refresh_token.
        return path.equals("/sns/oauth2/access_token") || path.equals("/sns/userinfo")
                || path.equals("/2/users/show.json");
    }

    JsonObject openPlatform(String path, Req r) {
        if (path.equals("/sns/oauth2/access_token")) return wechatToken(r);
        if (path.equals("/sns/userinfo")) return wechatUser(r);
        return weiboUser(r);
    }

    /** 授权码换令牌：同一授权码（同一微信用户）总得到同一 openid，令牌每次新发 */
    private JsonObject wechatToken(Req r) {
        String code = r.str("code");
        // Only code is read: WeChat also requires appid, secret and grant_type, and rejects a code
        // that has already been used. Here any non-null code is accepted, and the same code can be
        // exchanged again and again.
        if (code == null) return J.obj("errcode", 40029, "errmsg", "invalid code");
        String openId = "wx" + String.format("%08x", code.hashCode());
        String token = store.secret();
        // Nothing ever removes an entry from wechatTokens, so a token keeps working after the 7200
        // seconds it reports. Unlike WeChat, it never expires.
        wechatTokens.put(token, openId);
        return J.obj("access_token", token, "expires_in", 7200, "refresh_token", store.secret(),
                "openid", openId, "scope", "snsapi_userinfo");
    }

    /** 令牌发给的那个 openid 的资料；昵称由 openid 得出 */
    private JsonObject wechatUser(Req r) {
        String openId = r.str("access_token") == null ? null : wechatTokens.get(r.str("access_token"));
        if (openId == null || !openId.equals(r.str("openid"))) {
            return J.obj("errcode", 40001, "errmsg", "invalid credential");
        }
        // WeChat returns the profile the user set, with fields such as province, city and country.
        // This answer carries only these four fields, with sex fixed at 0 and headimgurl empty.
        return J.obj("openid", openId, "nickname", "微信" + openId.substring(openId.length() - 6),
                "sex", 0, "headimgurl", "");
    }

    /** 微博令牌由登录 SDK 发出，这里只要求令牌和 uid 都在；昵称由 uid 得出 */
    private JsonObject weiboUser(Req r) {
        String uid = r.str("uid");
        if (uid == null || r.str("access_token") == null) {
            return J.obj("error", "invalid_access_token", "error_code", 21332);
        }
        String tail = uid.length() > 6 ? uid.substring(uid.length() - 6) : uid;
        // Weibo returns the account's real screen name and avatar. Here both names are built from
        // the uid, profile_image_url is empty and gender is always "n".
        return J.obj("id", uid, "idstr", uid, "screen_name", "微博" + tail, "name", "微博" + tail,
                "profile_image_url", "", "gender", "n");
    }

    // ---- 论坛 ----

    private JsonObject plate(Req r) {
        String module = r.str("forModuleId");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : threads) {
            JsonObject t = e.getAsJsonObject();
            if (module == null || module.equals(J.s(t, "moduleId"))) list.add(t);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int top = J.s(b, "isTop").compareTo(J.s(a, "isTop"));
                return top != 0 ? top : lastTime(b).compareTo(lastTime(a));
            }
        });
        JsonArray rows = new JsonArray();
        for (JsonObject t : list) {
            JsonObject author = store.members.get(J.s(t, "memberId"));
            String content = J.s(t, "content");
            rows.add(J.obj("id", J.s(t, "id"), "title", J.s(t, "title"),
                    "context", content.length() > 60 ? content.substring(0, 60) : content,
                    "replyTime", lastTime(t), "memberNickName", Store.nick(author),
                    "memberRole", J.s(author, "role"), "pictures", J.s(t, "pictures"),
                    "isTop", J.s(t, "isTop"), "isGood", J.s(t, "isGood"),
                    "isActivity", J.s(t, "isActivity"), "replyNumber", J.a(t, "replies").size()));
        }
        return J.page(J.obj(), "plate", rows, r);
    }

    private static String lastTime(JsonObject t) {
        JsonArray replies = J.a(t, "replies");
        return replies.size() == 0 ? J.s(t, "creDate") : J.s(J.o(replies.get(replies.size() - 1)), "creDate");
    }

    private JsonObject postInfo(Req r) {
        JsonObject t = J.find(threads, "id", r.str("forArticleId"));
        if (t == null) return J.flag(6);
        t.addProperty("clicks", J.i(t, "clicks", 0) + 1);
        JsonObject author = store.members.get(J.s(t, "memberId"));
        String date = J.s(t, "creDate");
        JsonObject module = J.find(store.data("forum").getAsJsonArray("modules"), "id", J.s(t, "moduleId"));
        JsonObject info = J.obj("id", J.s(t, "id"), "title", J.s(t, "title"), "content", J.s(t, "content"),
                "creDate", date.substring(0, 10), "creTime", date.substring(11),
                "memberIcon", Store.icon(author), "memberNickName", Store.nick(author),
                "moduleTitle", J.s(module, "title"), "pictures", J.s(t, "pictures"),
                "replayNumber", J.a(t, "replies").size(), "role", J.s(author, "role"),
                "clicks", J.i(t, "clicks", 0));
        JsonArray replies = new JsonArray();
        for (JsonElement e : J.a(t, "replies")) replies.add(replyRow(t, e.getAsJsonObject()));
        return J.page(J.obj("flag", 0, "postInfo", info), "replyPostInfo", replies, r);
    }

    private JsonObject replyRow(JsonObject t, JsonObject p) {
        JsonObject author = store.members.get(J.s(p, "memberId"));
        String date = J.s(p, "creDate");
        JsonObject row = J.obj("id", J.s(p, "id"), "memberIcon", Store.icon(author),
                "memberNickName", Store.nick(author), "role", J.s(author, "role"),
                "creDate", date.substring(0, 10), "creTime", date.substring(11),
                "replyContent", J.s(p, "content"), "floor", J.i(p, "floor", 0), "pictures", J.s(p, "pictures"));
        JsonObject pre = J.find(J.a(t, "replies"), "id", J.s(p, "replyId"));
        if (pre != null) {
            String preDate = J.s(pre, "creDate");
            row = J.with(row, "preId", J.s(pre, "id"), "preNickName", Store.nick(store.members.get(J.s(pre, "memberId"))),
                    "preCreDate", preDate.substring(0, 10), "preCreTime", preDate.substring(11),
                    "preFloor", J.i(pre, "floor", 0), "preContent", J.s(pre, "content"),
                    "prePictures", J.s(pre, "pictures"), "preStatus", "VALID");
        }
        return row;
    }

    private String pictures(Req r) {
        StringBuilder sb = new StringBuilder();
        for (Req.Upload u : r.files) {
            String path = store.saveUpload(u, "forum");
            sb.append(path).append(':').append(path).append(',');
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private JsonObject posting(Req r) {
        // 未指定版块时发到问答版
        String module = r.str("forModuleId") != null ? r.str("forModuleId")
                : J.s(J.o(store.data("forum").getAsJsonArray("modules").get(0)), "id");
        if (r.str("title") == null || r.str("content") == null
                || J.find(store.data("forum").getAsJsonArray("modules"), "id", module) == null) {
            return J.flag(1);
        }
        String id = store.newId("t");
        threads.add(J.obj("id", id, "moduleId", module, "title", r.str("title"), "content", r.str("content"),
                "memberId", J.s(r.user, "id"), "creDate", Store.now("yyyy-MM-dd HH:mm:ss"),
                "pictures", pictures(r), "isTop", "N", "isGood", "N", "isActivity", "N", "clicks", 0,
                "replies", new JsonArray()));
        return J.obj("flag", 0, "forarticleId", id);
    }

    private JsonObject reply(Req r) {
        JsonObject t = J.find(threads, "id", r.str("forArticleId"));
        if (t == null) return J.flag(6);
        if (r.str("content") == null) return J.flag(1);
        JsonArray replies = Store.list(t, "replies");
        String uid = J.s(r.user, "id");
        JsonObject p = J.obj("id", store.newId("p"), "memberId", uid, "content", r.str("content"),
                "creDate", Store.now("yyyy-MM-dd HH:mm:ss"), "pictures", pictures(r),
                "floor", replies.size() + 1, "replyId", r.str("forArticleReplyId"), "time", System.currentTimeMillis());
        replies.add(p);
        // 通知被回复的人：帖子作者和被引用楼层的作者
        JsonObject pre = J.find(replies, "id", r.str("forArticleReplyId"));
        notify(J.s(t, "memberId"), uid);
        if (pre != null && !J.s(pre, "memberId").equals(J.s(t, "memberId"))) notify(J.s(pre, "memberId"), uid);
        return J.obj("flag", 0, "id", J.s(p, "id"));
    }

    private void notify(String memberId, String from) {
        JsonObject m = store.members.get(memberId);
        if (m == null || memberId.equals(from)) return;
        JsonObject s = store.state(m);
        s.addProperty("unreadPosts", J.i(s, "unreadPosts", 0) + 1);
    }

    /** 我的帖子：别人对我的帖子或楼层的回复，新的在前 */
    private JsonObject myPosts(Req r) {
        String uid = J.s(r.user, "id");
        String only = r.str("forArticleId");
        JsonArray rows = new JsonArray();
        for (JsonElement e : threads) {
            JsonObject t = e.getAsJsonObject();
            if (only != null && !only.equals(J.s(t, "id"))) continue;
            JsonArray replies = J.a(t, "replies");
            for (JsonElement pe : replies) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject pre = J.find(replies, "id", J.s(p, "replyId"));
                boolean toMe = pre != null ? uid.equals(J.s(pre, "memberId")) : uid.equals(J.s(t, "memberId"));
                if (!toMe || uid.equals(J.s(p, "memberId"))) continue;
                JsonObject author = store.members.get(J.s(p, "memberId"));
                rows.add(J.obj("id", J.s(p, "id"), "forArticleId", J.s(t, "id"), "status", "VALID",
                        // 没有头像时给空串：我的帖子一页把 photo 当作字符串读
                        "photo", Store.icon(author) == null ? "" : Store.icon(author),
                        "nickName", Store.nick(author), "role", J.s(author, "role"),
                        "creDate", J.s(p, "creDate").substring(0, 10), "creTime", J.l(p, "time"),
                        "content", J.s(p, "content"), "pictures", J.s(p, "pictures"), "title", J.s(t, "title"),
                        "preContent", pre != null ? J.s(pre, "content") : J.s(t, "content")));
            }
        }
        store.state(r.user).addProperty("unreadPosts", 0);
        return J.page(J.obj(), "myPost", J.reversed(rows), r);
    }

    // ---- 收藏 ----

    private JsonObject collect(Req r) {
        String id = r.str("id");
        String type = r.str("type");
        JsonObject item = "2".equals(type) ? J.find(store.data("courses").getAsJsonArray("courses"), "id", id)
                : J.find(store.data("listening").getAsJsonArray("sets"), "id", id);
        if (item == null) return J.flag(1);
        JsonArray list = Store.list(store.state(r.user), "collections");
        if (collected(list, id)) return J.flag(18);
        list.add(J.obj("id", id, "type", "2".equals(type) ? "2" : "1", "time", System.currentTimeMillis()));
        return J.flag(0);
    }

    static boolean collected(JsonArray list, String id) {
        return J.find(list, "id", id) != null;
    }

    private JsonObject deleteCollection(Req r) {
        JsonArray list = Store.list(store.state(r.user), "collections");
        String ids = r.str("id") == null ? "" : r.str("id");
        for (String id : ids.split(",")) {
            JsonObject c = J.find(list, "id", id.trim());
            if (c != null) list.remove(c);
        }
        String type = r.str("type") == null ? "1" : r.str("type");
        for (JsonElement e : list) {
            if (type.equals(J.s(e.getAsJsonObject(), "type"))) return J.flag(0);
        }
        return J.flag(6);
    }

    private JsonObject isCollected(Req r) {
        boolean yes = collected(Store.list(store.state(r.user), "collections"), r.str("id"));
        return J.obj("flag", 0, "id", r.str("id"), "isCollection", yes ? "Y" : "N");
    }

    // ---- 资讯 ----

    private JsonArray newsRows() {
        JsonArray rows = new JsonArray();
        for (JsonElement e : news) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.remove("content");
            a.addProperty("comments", store.comments(J.s(a, "id")).size());
            rows.add(a);
        }
        return rows;
    }

    private JsonObject newsContent(Req r) {
        JsonObject a = J.find(news, "id", r.str("id"));
        if (a == null) return J.flag(6);
        a.addProperty("clicks", J.i(a, "clicks", 0) + 1);
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.comments(J.s(a, "id"))) rows.add(commentRow(store, e.getAsJsonObject()));
        JsonObject out = J.with(a, "comments", rows.size());
        J.page(out, "pubArticleList", rows, r);
        out.addProperty("flag", 0);
        return out;
    }

    /** A comment as the news and course screens read it. */
    static JsonObject commentRow(Store store, JsonObject c) {
        JsonObject m = store.members.get(J.s(c, "memberId"));
        String date = J.s(c, "date");
        return J.obj("id", J.s(c, "id"), "content", J.s(c, "content"), "remark", J.s(c, "content"),
                "memberNickName", Store.nick(m), "nickName", Store.nick(m), "icon", Store.icon(m),
                "creDate", date.substring(0, 10), "creTime", date.substring(11), "title", J.s(c, "content"),
                "floor", J.i(c, "floor", 0), "lastTime", J.l(c, "time"));
    }

    /** 新闻或课程章节的评论：id/content 或 chapterId/contents */
    private JsonObject comment(Req r) {
        String target = r.str("id") != null ? r.str("id") : r.str("chapterId");
        String content = r.str("content") != null ? r.str("content") : r.str("contents");
        if (target == null || content == null) return J.flag(1);
        return addComment(store, r.user, target, content);
    }

    static JsonObject addComment(Store store, JsonObject user, String target, String content) {
        JsonArray list = store.comments(target);
        list.add(J.obj("id", store.newId("c"), "target", target, "memberId", J.s(user, "id"), "content", content,
                "date", Store.now("yyyy-MM-dd HH:mm:ss"), "floor", list.size() + 1, "time", System.currentTimeMillis()));
        return J.flag(0);
    }
}
