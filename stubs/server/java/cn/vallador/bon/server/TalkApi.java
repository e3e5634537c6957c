/*
 * Serves the speaking requests from the "speaking" store data, chosen by request key in handle,
 * which returns null for any key it does not know. The constructor stamps each topic with a date,
 * two topics per day counting back from today, and gives every sample and recording a sequence
 * number from one shared counter that later uploads keep using. The topics and recordings arrays
 * are changed in place: viewing samples adds a click, praise and comments are appended to a
 * recording, and an upload appends a new recording. Lists of recordings are walked from the end,
 * so the newest come first.
 */
package cn.vallador.bon.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Speaking: topics of speaking.json (daily, by part and type, predictions) with teacher samples,
 * the learners' recordings with praise and comments.
 */
class TalkApi {

    private final Store store;
    private final JsonObject data;
    private final JsonArray topics;
    /** 全部录音，新的在后 */
    private final JsonArray recordings;
    private int sequence = 1;

    TalkApi(Store store) {
        this.store = store;
        data = store.data("speaking");
        topics = data.getAsJsonArray("topics");
        recordings = data.getAsJsonArray("recordings");
        long day = System.currentTimeMillis();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < topics.size(); i++) {
            // 每日话题：每天两题，第 i 题属于 i/2 天前
            String date = f.format(new java.util.Date(day - (i / 2) * 86400000L));
            J.o(topics.get(i)).addProperty("creDate", date);
            J.o(topics.get(i)).addProperty("curDate", date);
        }
        for (JsonElement t : topics) {
            for (JsonElement sample : J.a(J.o(t), "samples")) {
                J.o(sample).addProperty("fileSize", Media.wav(1).length);
                J.o(sample).addProperty("sequenceId", sequence++);
            }
        }
        for (JsonElement e : recordings) {
            JsonObject rec = e.getAsJsonObject();
            rec.addProperty("sequenceId", sequence++);
            rec.addProperty("fileSize", Media.wav(1).length);
        }
    }

    JsonObject handle(String key, Req r) {
        switch (key) {
            case "appPublic6.queryTalkHomePage": return home();
            case "appPublic6.queryTalkDay4Page": return J.page(J.obj(), "talkDayList", days(), r);
            case "appPublic6.queryTalk4Page": return byPart(r);
            case "appPublic6.queryPracticeType4List": return types(r);
            case "appPublic6.queryTalkForecast4Page":
                return J.page(J.obj(), "talkForecastList", data.getAsJsonArray("forecasts"), r);
            case "appPublic6.queryTalkForecastRel4Page": return forecastTopics(r);
            case "appPublic6.viewTalkSample": return samples(r);
            case "appPublic6.verifyPraise": return praise(r);
            case "appMember6.uploadTalkAudio": return upload(r);
            case "appMember6.viewTalkResult": return result(r);
            case "appMember6.queryTalkComment4Page": {
                JsonObject rec = J.find(recordings, "id", r.str("id"));
                return rec == null ? J.flag(6) : J.page(J.obj(), "commentList", comments(rec), r);
            }
            case "appMember6.addComment": return comment(r);
            case "appMember6.queryMyTalk4Page": return mine(r);
            default: return null;
        }
    }

    private JsonObject home() {
        JsonArray days = new JsonArray();
        for (int i = 0; i < Math.min(3, topics.size()); i++) days.add(topics.get(i));
        JsonArray forecasts = new JsonArray();
        JsonArray all = data.getAsJsonArray("forecasts");
        for (int i = 0; i < Math.min(3, all.size()); i++) forecasts.add(all.get(i));
        return J.obj("flag", 0, "bannerList", data.getAsJsonArray("banners"), "talkPartList", data.getAsJsonArray("parts"),
                "talkDayList", days, "talkForecastList", forecasts);
    }

    /** 按日期分组的每日话题，新的在前 */
    private JsonArray days() {
        JsonArray out = new JsonArray();
        JsonObject day = null;
        for (JsonElement e : topics) {
            String date = J.s(J.o(e), "curDate");
            if (day == null || !date.equals(J.s(day, "curDate"))) {
                day = J.obj("id", date, "curDate", date, "list", new JsonArray());
                out.add(day);
            }
            day.getAsJsonArray("list").add(e);
        }
        return out;
    }

    private JsonArray filter(JsonArray list, String part, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            if ((part == null || part.equals(J.s(t, "part"))) && (type == null || type.equals(J.s(t, "type")))) out.add(t);
        }
        return out;
    }

    private JsonObject byPart(Req r) {
        return J.page(J.obj("part", r.str("part")), "talkList", filter(topics, r.str("part"), r.str("type")), r);
    }

    private JsonObject types(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            if (r.str("part") == null || r.str("part").equals(J.s(t, "part"))) {
                list.add(J.with(t, "type", J.s(t, "name"), "count", filter(topics, J.s(t, "part"), J.s(t, "name")).size()));
            }
        }
        return J.obj("flag", list.size() == 0 ? 6 : 0, "part", r.str("part"), "practiceTypeList", list,
                "typeList", list, "list", list);
    }

    private JsonObject forecastTopics(Req r) {
        JsonObject f = J.find(data.getAsJsonArray("forecasts"), "id", r.str("id"));
        if (f == null) return J.flag(6);
        JsonArray list = new JsonArray();
        for (JsonElement id : J.a(f, "topics")) list.add(J.find(topics, "id", id.getAsString()));
        return J.page(J.obj("name", J.s(f, "name"), "part", r.str("part")), "talkList", filter(list, r.str("part"), null), r);
    }

    /** 应用直接下载音频地址（不加主机），所以给完整地址 */
    private static String url(String path) {
        return path == null || path.startsWith("http") ? path : "http://www.app-server.example" + path;
    }

    /** 应用对简介和文字直接调用方法，空时给 "" */
    private static String text(JsonObject o, String key) {
        String s = J.s(o, key);
        return s == null ? "" : s;
    }

    private JsonObject recordingRow(JsonObject rec, Req r) {
        JsonObject topic = J.find(topics, "id", J.s(rec, "talkId"));
        JsonObject m = store.members.get(J.s(rec, "memberId"));
        return J.obj("id", J.s(rec, "id"), "talkId", J.s(rec, "talkId"), "name", J.s(topic, "name"),
                "title", J.s(topic, "name"), "part", J.s(topic, "part"), "introduction", text(topic, "introduction"),
                "nickName", Store.nick(m), "iconPath", Store.icon(m), "audioPath", url(J.s(rec, "audioPath")),
                "fileSize", J.i(rec, "fileSize", 0), "time", J.s(rec, "time"), "timeStamp", J.l(rec, "timeStamp"),
                "praise", J.a(rec, "praisedBy").size(), "comments", J.a(rec, "comments").size(), "isPalyed", 0,
                "sequenceId", J.i(rec, "sequenceId", 0), "text", text(rec, "text"), "remark", text(rec, "text"),
                "isPraise", r.user != null && J.a(rec, "praisedBy").contains(J.el(J.s(r.user, "id"))) ? "Y" : "N");
    }

    private JsonObject samples(Req r) {
        JsonObject topic = J.find(topics, "id", r.str("id"));
        if (topic == null) return J.flag(6);
        topic.addProperty("clicks", J.i(topic, "clicks", 0) + 1);
        JsonArray list = new JsonArray();
        for (int i = recordings.size() - 1; i >= 0; i--) {
            JsonObject rec = J.o(recordings.get(i));
            if (J.s(topic, "id").equals(J.s(rec, "talkId"))) list.add(recordingRow(rec, r));
        }
        JsonObject vo = J.with(topic, "introduction", text(topic, "introduction"));
        vo.remove("samples");
        JsonArray samples = new JsonArray();
        for (JsonElement e : J.a(topic, "samples")) {
            JsonObject s = J.o(e);
            samples.add(J.obj("id", J.s(s, "id"), "name", J.s(s, "name"), "audioPath", url(J.s(s, "audioPath")),
                    "fileSize", J.i(s, "fileSize", 0), "sequenceId", J.i(s, "sequenceId", 0), "time", J.s(s, "time")));
        }
        JsonObject out = J.page(J.obj("talkVo", vo, "sampleList", samples), "talkAttList", list, r);
        out.addProperty("flag", 0);
        return out;
    }

    private JsonObject praise(Req r) {
        if (r.user == null) return J.flag(5);
        JsonObject rec = J.find(recordings, "id", r.str("id"));
        if (rec == null) return J.flag(1);
        JsonArray by = Store.list(rec, "praisedBy");
        if (by.contains(J.el(J.s(r.user, "id")))) return J.flag(3);
        by.add(J.s(r.user, "id"));
        return J.obj("flag", 0, "praise", by.size());
    }

    private JsonObject upload(Req r) {
        JsonObject topic = J.find(topics, "id", r.str("id"));
        if (topic == null || r.files.isEmpty()) return J.flag(1);
        Req.Upload u = r.files.get(0);
        String path = store.saveUpload(u, "talk");
        recordings.add(J.obj("id", store.newId("r"), "talkId", J.s(topic, "id"), "memberId", J.s(r.user, "id"),
                "text", r.str("text"), "time", r.str("time"), "device", r.str("device"), "audioPath", path,
                "fileSize", u.data.length, "timeStamp", System.currentTimeMillis(), "sequenceId", sequence++,
                "praisedBy", new JsonArray(), "comments", new JsonArray()));
        return J.flag(0);
    }

    private JsonArray comments(JsonObject rec) {
        JsonArray list = new JsonArray();
        JsonArray all = J.a(rec, "comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject c = J.o(all.get(i));
            JsonObject m = store.members.get(J.s(c, "memberId"));
            String date = J.s(c, "date");
            list.add(J.obj("id", J.s(c, "id"), "icon", Store.icon(m), "memberNickName", Store.nick(m),
                    "content", J.s(c, "content"), "creDate", date, "timeStamp", J.l(c, "timeStamp")));
        }
        return list;
    }

    private JsonObject result(Req r) {
        JsonObject rec = J.find(recordings, "id", r.str("id"));
        if (rec == null) return J.flag(6);
        JsonObject out = J.page(recordingRow(rec, r), "commentList", comments(rec), r);
        out.addProperty("flag", 0);
        return out;
    }

    private JsonObject comment(Req r) {
        JsonObject rec = J.find(recordings, "id", r.str("id"));
        if (rec == null || r.str("content") == null) return J.flag(1);
        Store.list(rec, "comments").add(J.obj("id", store.newId("c"), "memberId", J.s(r.user, "id"),
                "content", r.str("content"), "date", Store.now("yyyy-MM-dd HH:mm:ss"), "timeStamp", System.currentTimeMillis()));
        return J.flag(0);
    }

    private JsonObject mine(Req r) {
        JsonArray list = new JsonArray();
        for (int i = recordings.size() - 1; i >= 0; i--) {
            JsonObject rec = J.o(recordings.get(i));
            if (J.s(r.user, "id").equals(J.s(rec, "memberId"))) list.add(recordingRow(rec, r));
        }
        return J.page(J.obj("name", Store.nick(r.user)), "talkAttList", list, r);
    }
}
