package cn.vallador.bon.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Listening: the sets of listening.json (each served as a zip of sentence clips and its LRC),
 * the daily list, levels, camps and series, the listening home; the training outlines and the
 * practice records (dictation photos and shadowing recordings) that mark their progress.
 */
class ListenApi {

    private final Store store;
    private final JsonObject data;
    private final JsonArray sets;

    ListenApi(Store store) {
        this.store = store;
        data = store.data("listening");
        sets = data.getAsJsonArray("sets");
        long day = System.currentTimeMillis();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < sets.size(); i++) {
            JsonObject s = sets.get(i).getAsJsonObject();
            String id = J.s(s, "id");
            List<String> lines = new ArrayList<String>();
            for (JsonElement e : J.a(s, "sentences")) lines.add(e.getAsString());
            byte[] zip;
            try {
                zip = Media.listeningZip(lines, 1);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String mixed = "/listening/" + id + ".mp3";
            store.putMedia(mixed.replace(".mp3", ".zip"), zip);
            // 每日一练：第 i 套属于 i 天前
            s.addProperty("creDate", f.format(new java.util.Date(day - i * 86400000L)));
            s.addProperty("mixedPath", mixed);
            s.addProperty("fileSize", zip.length);
            s.addProperty("sequenceId", i + 1);
        }
        for (JsonElement e : data.getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            JsonObject m = store.members.get(J.s(rec, "memberId"));
            Store.map(store.state(m), "practices").add(J.s(rec, "practiceId"), rec);
            Store.list(store.state(m), "practiceDays").add(J.s(rec, "date"));
        }
    }

    JsonObject handle(String key, Req r) {
        switch (key) {
            case "appPublic8.queryListening":
            case "appPublic5.queryListening4List": return home(r);
            case "appPublic2.queryListeningDay4Page": return J.page(J.obj(), "practiceDay", rows(sets, r), r);
            case "appPublic2.queryListening4Page": return byLevel(r);
            case "appPublic3.queryPractice4Page": return practicePage(r);
            case "appPublic2.updateListeningClicks": return clicks(r);
            case "appPublic4.queryListeningCamp4List":
                return J.obj("flag", 0, "listeningCampList", campRows(data.getAsJsonArray("camps")));
            case "appPublic4.queryListeningSeries4List": return series(r);
            case "appPublic4.queryListening4Page": return seriesSets(r);
            case "appPublic4.queryHomePage": return training(r);
            case "appPublic4.queryPractice4List": return outline(r);
            case "appMember5.queryPracticeSerial": {
                JsonObject o = J.find(data.getAsJsonArray("outlines"), "id", r.str("id"));
                return o == null ? J.flag(6) : J.obj("flag", 0, "practiceList", outlineVo(o, r.user));
            }
            case "appMember5.queryPractice": {
                JsonObject s = J.find(sets, "id", r.str("id"));
                return s == null ? J.flag(6) : J.obj("flag", 0, "practice", outlineRow(s, r.user));
            }
            case "appPublic3.viewPracticeLevels": return levels(r);
            case "appPublic3.startPractice": return startPractice(r);
            case "appMember3.viewPracticeResult": return myResult(r);
            case "appPublic3.queryPracticeDetail4Page": return records(r);
            case "appPublic3.viewOtherPracticeResult": return otherResult(r);
            case "appMember3.viewPracticeWord": return practiceWords(r);
            case "appMember3.uploadPracticeIcon": return upload(r, true);
            case "appMember3.uploadPracticeAudio": return upload(r, false);
            case "appMember3.queryMyPractice4Page": return myPractice(r);
            case "appMember2.getIPractice": return collected(r);
            default: return null;
        }
    }

    // ---- 听力 ----

    /** A set as the listening screens read it (isCollection for the caller). */
    private JsonObject row(JsonObject s, Req r) {
        JsonObject level = J.find(data.getAsJsonArray("levels"), "id", J.s(s, "levelsId"));
        boolean fav = r.user != null && AccountApi.collected(Store.list(store.state(r.user), "collections"), J.s(s, "id"));
        JsonObject row = J.with(s, "listeningId", J.s(s, "id"), "levels", J.s(level, "name"),
                "defaultPath", J.s(s, "picPath"), "lyricVersion", 1, "isCollection", fav ? "Y" : "N");
        row.remove("sentences");
        return row;
    }

    private JsonArray rows(JsonArray list, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(row(e.getAsJsonObject(), r));
        return out;
    }

    private JsonArray setsOf(JsonObject o, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : J.a(o, "sets")) {
            JsonObject s = J.find(sets, "id", id.getAsString());
            if (s != null) out.add(row(s, r));
        }
        return out;
    }

    private JsonObject home(Req r) {
        JsonArray news = store.data("news").getAsJsonArray("articles");
        JsonArray articles = new JsonArray();
        for (int i = 0; i < Math.min(3, news.size()); i++) {
            JsonObject a = news.get(i).getAsJsonObject().deepCopy();
            a.remove("content");
            articles.add(a);
        }
        JsonArray banners = data.getAsJsonArray("banners");
        return J.obj("flag", 0, "practiceDay", row(sets.get(0).getAsJsonObject(), r),
                "listeningCampList", campRows(data.getAsJsonArray("camps")), "pubArticleList", articles,
                "Banner", banners, "levelsList", data.getAsJsonArray("levels"),
                "practiceDefault", banners.size() > 0 ? banners.get(0) : null);
    }

    private JsonObject byLevel(Req r) {
        String level = r.str("levelsId");
        JsonArray list = new JsonArray();
        for (JsonElement e : sets) {
            if (level == null || level.equals(J.s(J.o(e), "levelsId"))) list.add(row(J.o(e), r));
        }
        return J.page(J.obj("levelsList", data.getAsJsonArray("levels")), "practiceDay", list, r);
    }

    private JsonObject practicePage(Req r) {
        JsonObject out = byLevel(withLevel(r, r.str("id")));
        out.add("practiceList", out.get("practiceDay"));
        out.add("pricticeInfo", out.get("practiceDay"));
        return out;
    }

    private Req withLevel(Req r, String id) {
        if (id != null && J.find(data.getAsJsonArray("levels"), "id", id) != null) r.params.put("levelsId", id);
        return r;
    }

    private JsonObject clicks(Req r) {
        JsonObject s = J.find(sets, "id", r.str("id") != null ? r.str("id") : r.str("listeningId"));
        if (s == null) return J.flag(1);
        s.addProperty("clicks", J.i(s, "clicks", 0) + 1);
        return J.obj("flag", 0, "clicks", J.i(s, "clicks", 0));
    }

    private JsonArray campRows(JsonArray camps) {
        JsonArray out = new JsonArray();
        for (JsonElement e : camps) {
            JsonObject c = e.getAsJsonObject();
            int practices = J.a(c, "sets").size();
            for (JsonElement sid : J.a(c, "series")) {
                practices += J.a(J.find(data.getAsJsonArray("series"), "id", sid.getAsString()), "sets").size();
            }
            JsonObject row = J.with(c, "practices", practices);
            row.remove("sets");
            row.remove("series");
            out.add(row);
        }
        return out;
    }

    /** 训练营下的系列 */
    private JsonObject series(Req r) {
        JsonObject camp = J.find(data.getAsJsonArray("camps"), "id", r.str("id"));
        if (camp == null) return J.flag(6);
        JsonArray list = new JsonArray();
        for (JsonElement sid : J.a(camp, "series")) list.add(J.find(data.getAsJsonArray("series"), "id", sid.getAsString()));
        return J.obj("flag", list.size() == 0 ? 6 : 0, "id", J.s(camp, "id"), "title", J.s(camp, "title"),
                "backgroud", J.s(camp, "backgroud"), "introduction", J.s(camp, "introduction"),
                "listeningCampList", campRows(list));
    }

    /** 系列（或单系列训练营）中的听力，分页 */
    private JsonObject seriesSets(Req r) {
        JsonObject o = J.find(data.getAsJsonArray("series"), "id", r.str("id"));
        if (o == null) o = J.find(data.getAsJsonArray("camps"), "id", r.str("id"));
        if (o == null) return J.flag(6);
        JsonObject out = J.page(J.obj("name", J.s(o, "title"), "introduction", J.s(o, "introduction")),
                "listeningList", setsOf(o, r), r);
        out.add("practiceDay", out.get("listeningList"));
        out.add("practiceList", out.get("listeningList"));
        return out;
    }

    // ---- 训练大纲与练习 ----

    private JsonObject record(JsonObject m, String practiceId) {
        return m == null ? null : J.o(Store.map(store.state(m), "practices")).getAsJsonObject(practiceId);
    }

    /** TODO / DOING / DONE of one practice for the member */
    private String doing(JsonObject s, JsonObject user) {
        JsonObject rec = record(user, J.s(s, "id"));
        if (rec == null) return "TODO";
        return J.a(rec, "icons").size() > 0 ? "DONE" : "DOING";
    }

    private JsonObject outlineRow(JsonObject s, JsonObject user) {
        return J.obj("id", J.s(s, "id"), "name", J.s(s, "name"), "title", J.s(s, "name"),
                "clicks", J.i(s, "clicks", 0), "doing", doing(s, user), "doStatus", doing(s, user),
                "mixedPath", J.s(s, "mixedPath"), "fileSize", J.i(s, "fileSize", 0), "lyricVersion", 1,
                "sequenceId", J.i(s, "sequenceId", 0), "filePath", J.s(s, "icon"));
    }

    /** 大纲：0 未解锁，1 未开始，2 学习中；前一大纲全部完成后解锁 */
    private JsonObject outlineVo(JsonObject o, JsonObject user) {
        JsonArray outlines = data.getAsJsonArray("outlines");
        int status = user == null ? 0 : 1;
        for (JsonElement e : outlines) {
            JsonObject prev = e.getAsJsonObject();
            if (prev == o) break;
            for (JsonElement id : J.a(prev, "sets")) {
                if (!"DONE".equals(doing(J.find(sets, "id", id.getAsString()), user))) status = 0;
            }
        }
        JsonArray chapters = new JsonArray();
        for (JsonElement id : J.a(o, "sets")) {
            JsonObject row = outlineRow(J.find(sets, "id", id.getAsString()), user);
            if (status == 1 && !"TODO".equals(J.s(row, "doing"))) status = 2;
            chapters.add(row);
        }
        return J.obj("id", J.s(o, "id"), "title", J.s(o, "title"), "doStatus", status,
                "chapters", chapters.size(), "chapterList", chapters, "practices", chapters);
    }

    private JsonObject training(Req r) {
        JsonArray outlines = data.getAsJsonArray("outlines");
        JsonArray banners = data.getAsJsonArray("banners");
        return J.obj("flag", 0, "banner", banners, "listeningBanner", banners.size() > 0 ? banners.get(0) : null,
                "basicList", outlineVo(J.o(outlines.get(0)), r.user), "advancedList", outlineVo(J.o(outlines.get(1)), r.user),
                "strengthenList", outlineVo(J.o(outlines.get(2)), r.user), "breaked", outlineVo(J.o(outlines.get(3)), r.user));
    }

    private JsonObject levels(Req r) {
        JsonArray outlines = data.getAsJsonArray("outlines");
        return J.obj("flag", 0, "basic", level(J.o(outlines.get(0)), r.user),
                "advanced", level(J.o(outlines.get(1)), r.user),
                "strengthen", level(J.o(outlines.get(2)), r.user), "breaked", level(J.o(outlines.get(3)), r.user));
    }

    /** 训练等级说明（PractiseBanActivity 读 introduction） */
    private JsonObject level(JsonObject o, JsonObject user) {
        return J.with(outlineVo(o, user), "introduction", J.s(o, "title") + "阶段：" + J.a(o, "sets").size() + " 套精听练习");
    }

    private JsonObject outline(Req r) {
        JsonObject o = J.find(data.getAsJsonArray("outlines"), "id", r.str("id"));
        if (o == null) return J.flag(6);
        JsonObject vo = outlineVo(o, r.user);
        JsonArray list = J.a(vo, "chapterList");
        JsonObject current = null;
        for (JsonElement e : list) {
            if (current == null && !"DONE".equals(J.s(J.o(e), "doing"))) current = J.o(e);
        }
        return J.page(J.obj("status", J.i(vo, "doStatus", 0) == 0 ? 0 : 1, "title", J.s(o, "title"),
                "practice", current != null ? current : list.size() > 0 ? list.get(0) : null), "practiceList", list, r);
    }

    private JsonObject practiceInfo(JsonObject s) {
        return J.obj("id", J.s(s, "id"), "title", J.s(s, "name"), "name", J.s(s, "name"), "icon", J.s(s, "icon"),
                "levels", J.s(J.find(data.getAsJsonArray("levels"), "id", J.s(s, "levelsId")), "name"),
                "sentences", J.a(s, "sentences").size(), "mixedPath", J.s(s, "mixedPath"),
                "fileSize", J.i(s, "fileSize", 0), "lyricVersion", 1, "words", words(s).size(),
                "introduction", J.s(s, "introduction"));
    }

    private List<JsonObject> allRecords(String practiceId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject m : store.members.values()) {
            JsonObject rec = record(m, practiceId);
            if (rec != null) list.add(rec);
        }
        return list;
    }

    private JsonObject recordRow(JsonObject rec) {
        JsonObject m = store.members.get(J.s(rec, "memberId"));
        JsonArray icons = new JsonArray();
        int i = 0;
        for (JsonElement p : J.a(rec, "icons")) {
            icons.add(J.obj("litIcon", p.getAsString(), "bigIcon", p.getAsString(), "index", i++));
        }
        return J.obj("id", J.s(rec, "practiceId"), "practiceDetailId", J.s(rec, "practiceId"),
                "forMemberId", J.s(m, "id"), "nickName", Store.nick(m), "icon", Store.icon(m),
                "creTime", J.l(rec, "time"), "works", icons.size(), "repeats", J.o(Store.map(rec, "audios")).size(),
                "iconList", icons);
    }

    private JsonObject startPractice(Req r) {
        JsonObject s = J.find(sets, "id", r.str("id"));
        if (s == null) return J.flag(6);
        if (r.user != null && record(r.user, J.s(s, "id")) == null) newRecord(r.user, J.s(s, "id"));
        JsonObject info = practiceInfo(s);
        info.addProperty("isLogin", r.user == null ? "N" : "Y");
        info.addProperty("allWorks", allRecords(J.s(s, "id")).size());
        return J.obj("flag", 0, "practice", info);
    }

    private JsonObject newRecord(JsonObject m, String practiceId) {
        JsonObject rec = J.obj("memberId", J.s(m, "id"), "practiceId", practiceId, "time", System.currentTimeMillis(),
                "icons", new JsonArray(), "audios", new JsonObject());
        Store.map(store.state(m), "practices").add(practiceId, rec);
        return rec;
    }

    private JsonObject upload(Req r, boolean icons) {
        JsonObject s = J.find(sets, "id", r.str("id"));
        if (s == null || r.files.isEmpty()) return J.flag(1);
        JsonObject rec = record(r.user, J.s(s, "id"));
        if (rec == null) rec = newRecord(r.user, J.s(s, "id"));
        if (icons) {
            for (Req.Upload u : r.files) Store.list(rec, "icons").add(store.saveUpload(u, "practice"));
        } else {
            Store.map(rec, "audios").addProperty(String.valueOf(r.num("index", 0)),
                    store.saveUpload(r.files.get(0), "practice"));
        }
        rec.addProperty("time", System.currentTimeMillis());
        JsonArray days = Store.list(store.state(r.user), "practiceDays");
        if (!days.contains(J.el(Store.today()))) days.add(Store.today());
        return J.flag(0);
    }

    private JsonObject myResult(Req r) {
        JsonObject s = J.find(sets, "id", r.str("id"));
        if (s == null) return J.flag(6);
        JsonObject rec = record(r.user, J.s(s, "id"));
        JsonArray days = Store.list(store.state(r.user), "practiceDays");
        int continuous = 0;
        long day = System.currentTimeMillis();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        while (days.contains(J.el(f.format(new java.util.Date(day))))) {
            continuous++;
            day -= 86400000L;
        }
        JsonObject mine = J.with(practiceInfo(s), "forMemberId", J.s(r.user, "id"), "nickName", Store.nick(r.user),
                "icon", Store.icon(r.user), "continueDays", continuous, "totalDays", days.size(),
                "repeats", rec == null ? 0 : J.o(Store.map(rec, "audios")).size(),
                "works", rec == null ? 0 : J.a(rec, "icons").size(), "isLogin", "Y");
        List<JsonObject> all = allRecords(J.s(s, "id"));
        JsonArray rows = new JsonArray();
        for (JsonObject rec2 : all) {
            if (J.a(rec2, "icons").size() > 0) rows.add(recordRow(rec2));
        }
        return J.page(J.obj("practice", mine, "allWorks", rows.size(), "bestWorks", rows.size()), "practiceList", rows, r);
    }

    private JsonObject records(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonObject rec : allRecords(r.str("id"))) {
            if (J.a(rec, "icons").size() > 0) rows.add(recordRow(rec));
        }
        return J.page(J.obj("allWorks", rows.size()), "practiceList", rows, r);
    }

    private JsonObject otherResult(Req r) {
        JsonObject s = J.find(sets, "id", r.str("id"));
        JsonObject m = store.members.get(r.str("forMemberId"));
        JsonObject rec = s == null ? null : record(m, J.s(s, "id"));
        if (rec == null) return J.flag(6);
        JsonArray days = Store.list(store.state(m), "practiceDays");
        JsonObject row = recordRow(rec);
        JsonArray audios = new JsonArray();
        for (String index : J.o(Store.map(rec, "audios")).keySet()) {
            audios.add(J.obj("index", Integer.parseInt(index), "audioPath", J.s(J.o(rec.get("audios")), index)));
        }
        JsonObject practice = J.with(practiceInfo(s), "forMemberId", J.s(m, "id"), "nickName", Store.nick(m),
                "icon", Store.icon(m), "continueDays", days.size(), "totalDays", days.size(),
                "works", J.i(row, "works", 0), "repeats", audios.size(), "creTime", J.l(rec, "time"));
        return J.obj("flag", 0, "practice", practice, "practiceAtt",
                J.obj("mixedPath", J.s(s, "mixedPath"), "fileSize", J.i(s, "fileSize", 0), "lyricVersion", 1,
                        "iconList", row.get("iconList"), "audioList", audios));
    }

    /** 本套听力句子中出现的词库单词 */
    private List<JsonObject> words(JsonObject s) {
        StringBuilder text = new StringBuilder();
        for (JsonElement e : J.a(s, "sentences")) text.append(' ').append(e.getAsString().toLowerCase());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : store.data("words").getAsJsonArray("words")) {
            JsonObject w = e.getAsJsonObject();
            if (text.indexOf(J.s(w, "spell").toLowerCase()) >= 0) {
                list.add(J.obj("word", J.s(w, "spell"), "phonetic", J.s(w, "ePhonetic"),
                        "notes", J.s(J.o(J.a(w, "meanings").get(0)), "cn")));
            }
        }
        return list;
    }

    private JsonObject practiceWords(Req r) {
        JsonObject s = J.find(sets, "id", r.str("id"));
        if (s == null) return J.flag(6);
        JsonArray list = J.arr(words(s).toArray());
        return J.obj("flag", list.size() == 0 ? 6 : 0, "practice", practiceInfo(s), "practiceWordList", list);
    }

    private JsonObject myPractice(Req r) {
        JsonArray list = new JsonArray();
        for (String id : Store.map(store.state(r.user), "practices").keySet()) {
            JsonObject s = J.find(sets, "id", id);
            if (s != null) list.add(row(s, r));
        }
        return J.page(J.obj(), "myPractice", list, r);
    }

    private JsonObject collected(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Store.list(store.state(r.user), "collections")) {
            JsonObject s = J.find(sets, "id", J.s(J.o(e), "id"));
            if (s != null) list.add(row(s, r));
        }
        return J.page(J.obj(), "myPractice", J.reversed(list), r);
    }
}
