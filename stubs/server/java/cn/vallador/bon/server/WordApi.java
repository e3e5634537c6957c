/*
 * Serves the vocabulary requests from the "words" store data, keeping each member's progress in a
 * Learner created on first use and held only in memory. The constructor makes two questions per
 * word, a meaning choice keyed by the word id plus "r" and a fill-in keyed by the id plus "b",
 * then removes the fields named in brokenTopics. A plan has to be saved before startStudy will
 * hand out a group of ten questions, taken in turn from the questions whose word is neither
 * ignored nor learned. Each position in a group takes only one answer. A word becomes STUDIED once
 * it has at least two answers and all of them are right. A check-in is allowed once the words
 * studied today reach the daily target.
 */
package cn.vallador.bon.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Vocabulary: the word bank of words.json, questions made from it (a meaning choice and a
 * fill-in sentence per word), study plans, groups of ten questions, answers that move each word's
 * mastery, the word book, focus/ignore, check-ins.
 */
class WordApi {

    private static final int GROUP_SIZE = 10;

    /** 一个学员的学习状态 */
    static class Learner {
        String planType;
        int planNumber;
        final Map<String, JsonObject> words = new LinkedHashMap<String, JsonObject>();
        final Map<String, Group> groups = new HashMap<String, Group>();
        Group current;
        String isView = "N";
        int queuePos;
        /** 每次作答：{wordId, topicId, answers, time} */
        final JsonArray history = new JsonArray();
        /** 日期 -> 当天学过的单词 */
        final Map<String, TreeSet<String>> days = new HashMap<String, TreeSet<String>>();
        final TreeSet<String> signs = new TreeSet<String>();
        final JsonArray reports = new JsonArray();
    }

    static class Group {
        String id;
        final List<String> topics = new ArrayList<String>();
        final Map<Integer, JsonArray> answers = new HashMap<Integer, JsonArray>();
        int currentNum = 1;
    }

    private final Store store;
    private final JsonArray words;
    /** 题目：id -> 题目对象（wordTopicVo 的字段） */
    private final Map<String, JsonObject> topics = new LinkedHashMap<String, JsonObject>();
    private final Map<String, Learner> learners = new HashMap<String, Learner>();

    WordApi(Store store) {
        this.store = store;
        words = store.data("words").getAsJsonArray("words");
        int n = words.size();
        for (int i = 0; i < n; i++) {
            JsonObject w = words.get(i).getAsJsonObject();
            JsonObject m = J.o(J.a(w, "meanings").get(0));
            String spell = J.s(w, "spell");
            // 选择题：选出词义；干扰项取其他单词的词义
            List<String> options = new ArrayList<String>();
            for (int k = 1; k <= 3; k++) {
                options.add(J.s(J.o(J.a(J.o(words.get((i + k * 7) % n)), "meanings").get(0)), "cn"));
            }
            options.add(Math.abs(spell.hashCode()) % 4, J.s(m, "cn"));
            String id = J.s(w, "id");
            topics.put(id + "r", J.obj("forWordTopicId", id + "r", "cosWordId", id, "type", "RADIO",
                    "topic", spell, "eSpell", spell, "isFill", "B", "fillWord", spell, "fillNum", 1,
                    "templateEn", J.s(m, "sentence"), "templateCn", J.s(m, "sentenceCn"),
                    "answerA", options.get(0), "answerB", options.get(1), "answerC", options.get(2),
                    "answerD", options.get(3), "correctAnswer", J.s(m, "cn"), "isAudio", "Y",
                    "audioPath", J.s(w, "audio"), "isTip", "N"));
            // 填空题：在例句中填出单词
            topics.put(id + "b", J.obj("forWordTopicId", id + "b", "cosWordId", id, "type", "BLANK",
                    "topic", J.s(m, "sentence"), "eSpell", spell, "isFill", "Y", "fillWord", spell, "fillNum", 1,
                    "templateEn", J.s(m, "en"), "templateCn", J.s(m, "sentenceCn"), "correctAnswer", spell,
                    "isAudio", "N", "isTip", "Y"));
        }
        // 题库里缺了字段的题目：应用会上报并跳过
        JsonObject broken = store.data("words").getAsJsonObject("brokenTopics");
        if (broken != null) {
            for (Map.Entry<String, JsonElement> e : broken.entrySet()) topics.get(e.getKey()).remove(e.getValue().getAsString());
        }
    }

    JsonObject handle(String key, Req r) {
        if (key.equals("appPublic8.queryWordHomePage")) return r.user == null ? J.flag(5) : home(learner(r));
        if (key.equals("appMember.setWordTopicTemplateLanguage")) {
            if (r.str("language") == null) return J.flag(1);
            r.user.addProperty("language", r.str("language"));
            return J.flag(0);
        }
        if (!r.servlet.equals("appMember8")) return null;
        Learner l = learner(r);
        switch (r.method) {
            case "setWordPlan": return J.with(home(l), "wordPlanVo", J.with(home(l), "planWords",
                    l.planType == null ? 0 : bankSize(l), "completeWords", count(l, "STUDIED")));
            case "saveWordPlan": return savePlan(l, r);
            case "startStudy": return start(l, r);
            case "saveWordTopicResult": return answer(l, r);
            case "updateWordTopicStatus": return skip(l, r);
            case "viewWordTopicResult": return groupResult(l, r.str("forWordTopicGroupId"));
            case "viewWordTopicDetail": return wordDetail(l, r);
            case "viewWordMeaning":
            case "viewWordMeaningDetail": return meanings(l, r);
            case "queryWordStudy4Page": return wordBook(l, r);
            case "deleteWrodStudy": return setStatus(l, r.str("cosWordId"), "DELETE");
            case "saveWrodStudyFocus": return setStatus(l, r.str("cosWordId"), "FOCUS");
            case "cancelWordStudy": return cancel(l, r);
            case "saveWrodTopicErrorInfo":
                if (r.str("cosWordId") == null) return J.flag(1);
                l.reports.add(J.obj("cosWordId", r.str("cosWordId"), "cosWordTopicId", r.str("cosWordTopicId"),
                        "content", r.str("content"), "contact", r.str("contact"), "type", r.str("type")));
                return J.flag(0);
            case "viewMySign": return sign(l);
            case "saveWordSign": return saveSign(l);
            default: return null;
        }
    }

    private Learner learner(Req r) {
        String id = J.s(r.user, "id");
        Learner l = learners.get(id);
        if (l == null) {
            l = new Learner();
            learners.put(id, l);
        }
        return l;
    }

    // ---- 计划 ----

    private int bankSize(Learner l) {
        int n = 0;
        for (JsonElement e : words) if (!"DELETE".equals(status(l, J.s(J.o(e), "id")))) n++;
        return n;
    }

    private int count(Learner l, String status) {
        int n = 0;
        for (JsonObject s : l.words.values()) if (status.equals(J.s(s, "status"))) n++;
        return n;
    }

    private int planDays(Learner l) {
        if (l.planType == null) return 0;
        return "total".equals(l.planType) ? l.planNumber : (bankSize(l) + l.planNumber - 1) / l.planNumber;
    }

    private int dailyWords(Learner l) {
        if (l.planType == null) return 0;
        return "today".equals(l.planType) ? l.planNumber : Math.max(1, (bankSize(l) + l.planNumber - 1) / l.planNumber);
    }

    /** 首页看今天：今天要学的单词数和还剩的 */
    private JsonObject home(Learner l) {
        int plan = l.planType == null ? 0 : Math.min(dailyWords(l), bankSize(l));
        TreeSet<String> today = l.days.get(Store.today());
        int done = today == null ? 0 : today.size();
        int days = l.days.size();
        boolean inGroup = l.current != null;
        return J.obj("flag", 0, "type", l.planType, "planWords", plan, "completeWords", done,
                "surplusWords", Math.max(0, plan - done), "planDays", planDays(l), "completeDays", days,
                "surplusDays", Math.max(0, planDays(l) - days), "countNum", String.valueOf(topics.size()),
                "number", l.planNumber, "forWordTopicGroupId", inGroup ? l.current.id : null,
                "currentNum", inGroup ? l.current.currentNum : 0, "isView", l.isView);
    }

    private JsonObject savePlan(Learner l, Req r) {
        String type = r.str("type");
        int number = r.num("number", 0);
        if (!("today".equals(type) || "total".equals(type)) || number <= 0) return J.flag(1);
        l.planType = type;
        l.planNumber = number;
        return J.flag(0);
    }

    // ---- 答题 ----

    private String status(Learner l, String wordId) {
        JsonObject s = l.words.get(wordId);
        return s == null ? "NEW" : J.s(s, "status");
    }

    /** 应用看到的状态：DELETE 已忽略，VALID 其余 */
    private String validity(Learner l, String wordId) {
        return "DELETE".equals(status(l, wordId)) ? "DELETE" : "VALID";
    }

    private JsonObject wordState(Learner l, String wordId) {
        JsonObject s = l.words.get(wordId);
        if (s == null) {
            s = J.obj("status", "STUDYING", "focus", false, "total", 0, "correct", 0, "time", 0);
            l.words.put(wordId, s);
        }
        return s;
    }

    private Group newGroup(Learner l) {
        List<String> queue = new ArrayList<String>();
        for (JsonObject t : topics.values()) {
            String st = status(l, J.s(t, "cosWordId"));
            if (!st.equals("DELETE") && !st.equals("STUDIED")) queue.add(J.s(t, "forWordTopicId"));
        }
        if (queue.isEmpty()) return null;
        Group g = new Group();
        g.id = store.newId("g");
        for (int i = 0; i < GROUP_SIZE; i++) g.topics.add(queue.get((l.queuePos + i) % queue.size()));
        l.queuePos = (l.queuePos + GROUP_SIZE) % queue.size();
        l.groups.put(g.id, g);
        l.current = g;
        l.isView = "N";
        return g;
    }

    private JsonObject start(Learner l, Req r) {
        if (l.planType == null) return J.flag(6);
        Group g = l.groups.get(r.str("forWordTopicGroupId"));
        if (g == null) {
            g = l.current != null && l.current.answers.size() < GROUP_SIZE ? l.current : newGroup(l);
            if (g == null) return J.flag(6);
        }
        int num = Math.min(GROUP_SIZE, Math.max(1, r.num("currentNum", 1)));
        g.currentNum = num;
        String topicId = g.topics.get(num - 1);
        JsonObject t = topics.get(topicId);
        String wordId = J.s(t, "cosWordId");
        JsonArray answers = g.answers.containsKey(num) ? g.answers.get(num) : new JsonArray();
        String isRight = answers.size() == 0 ? null : J.s(J.o(answers.get(answers.size() - 1)), "isRight");
        JsonObject vo = J.with(t, "forWordTopicGroupId", g.id, "currentNum", num, "total", GROUP_SIZE,
                "percent", percent(l, wordId), "stage", stage(l, wordId), "status", validity(l, wordId));
        JsonObject w = J.find(words, "id", wordId);
        return J.obj("flag", 0, "forWordTopicGroupId", g.id, "currentNum", num, "isRight", isRight,
                "number", rightCount(g), "wordTopicVo", vo, "answerList", answers,
                "wordVo", wordVo(l, w), "wordMeaningList", meaningList(w, null));
    }

    private static int rightCount(Group g) {
        int n = 0;
        for (JsonArray a : g.answers.values()) {
            if (a.size() == 1 && "Y".equals(J.s(J.o(a.get(0)), "isRight"))) n++;
        }
        return n;
    }

    private JsonObject answer(Learner l, Req r) {
        Group g = l.groups.get(r.str("forWordTopicGroupId"));
        int num = r.num("currentNum", 0);
        if (g == null || num < 1 || num > g.topics.size()) return J.flag(1);
        String topicId = g.topics.get(num - 1);
        if (r.str("forWordTopicId") != null && !topicId.equals(r.str("forWordTopicId"))) return J.flag(1);
        if (g.answers.containsKey(num)) return J.flag(3);
        JsonObject t = topics.get(topicId);
        String correct = J.s(t, "correctAnswer");
        String given = r.str("userAnswer") == null ? "" : r.str("userAnswer");
        JsonArray answers = new JsonArray();
        boolean right;
        if ("Y".equals(r.str("isGiveUp"))) {
            answers.add(J.obj("userAnswer", "N/A", "isRight", "N"));
            right = false;
        } else {
            String[] parts = given.split("#@");
            for (String p : parts) {
                if (p.length() > 0) answers.add(J.obj("userAnswer", p, "isRight", p.equalsIgnoreCase(correct) ? "Y" : "N"));
            }
            right = parts.length == 1 && given.equalsIgnoreCase(correct);
        }
        g.answers.put(num, answers);
        String wordId = J.s(t, "cosWordId");
        JsonObject s = wordState(l, wordId);
        boolean first = J.i(s, "total", 0) == 0;
        s.addProperty("total", J.i(s, "total", 0) + 1);
        if (right) s.addProperty("correct", J.i(s, "correct", 0) + 1);
        s.addProperty("time", System.currentTimeMillis());
        if (percent(l, wordId) == 100 && J.i(s, "total", 0) >= 2 && !"DELETE".equals(J.s(s, "status"))) {
            s.addProperty("status", "STUDIED");
        }
        l.history.add(J.obj("wordId", wordId, "topicId", topicId, "answers", answers, "time", System.currentTimeMillis()));
        String today = Store.today();
        if (!l.days.containsKey(today)) l.days.put(today, new TreeSet<String>());
        l.days.get(today).add(wordId);
        if (g.answers.size() >= GROUP_SIZE) l.isView = "Y";
        JsonObject msg = J.obj("percent", percent(l, wordId), "stage", stage(l, wordId), "isFirst", first ? "Y" : "N",
                "msg", right ? "回答正确" : "回答错误");
        return J.with(msg, "flag", 0, "isSign", canSign(l) ? "Y" : "N", "wordTopicResultMsgVo", msg);
    }

    /** 题目有误：跳过这一题，算作已答 */
    private JsonObject skip(Learner l, Req r) {
        Group g = l.groups.get(r.str("forWordTopicGroupId"));
        int num = r.num("currentNum", g == null ? 0 : g.currentNum);
        if (g == null || num < 1 || num > g.topics.size()) return J.flag(1);
        if (!g.answers.containsKey(num)) g.answers.put(num, new JsonArray());
        if (g.answers.size() >= GROUP_SIZE) l.isView = "Y";
        return J.flag(0);
    }

    private int percent(Learner l, String wordId) {
        JsonObject s = l.words.get(wordId);
        int total = s == null ? 0 : J.i(s, "total", 0);
        return total == 0 ? 0 : Math.round(100f * J.i(s, "correct", 0) / total);
    }

    /** 掌握阶段：认识、理解、运用 */
    private String stage(Learner l, String wordId) {
        int p = percent(l, wordId);
        return p < 40 ? "RECOGNIZE" : p < 100 ? "UNDERSTAND" : "USE";
    }

    private JsonObject groupResult(Learner l, String groupId) {
        Group g = l.groups.get(groupId);
        if (g == null) return J.flag(6);
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (String topicId : g.topics) {
            String wordId = J.s(topics.get(topicId), "cosWordId");
            if (seen.contains(wordId)) continue;
            seen.add(wordId);
            list.add(wordVo(l, J.find(words, "id", wordId)));
        }
        if (l.current == g && g.answers.size() >= GROUP_SIZE) {
            l.current = null;
            l.isView = "N";
        }
        int right = rightCount(g);
        return J.obj("flag", 0, "rightNum", right, "correctNum", right, "total", g.topics.size(), "wordList", list);
    }

    // ---- 单词 ----

    private JsonObject wordVo(Learner l, JsonObject w) {
        String id = J.s(w, "id");
        JsonObject m = J.o(J.a(w, "meanings").get(0));
        JsonObject s = l.words.get(id);
        return J.obj("cosWordId", id, "eSpell", J.s(w, "spell"), "ePhonetic", b64(J.s(w, "ePhonetic")),
                "aPhonetic", b64(J.s(w, "aPhonetic")), "eAudioPath", J.s(w, "audio"), "aAudioPath", J.s(w, "audio"),
                "meaningEn", J.s(m, "en"), "wordClassEn", J.s(m, "cls"), "wordClassNameEn", J.s(m, "cls"),
                "status", s != null && s.get("focus").getAsBoolean() && !"DELETE".equals(status(l, id)) ? "FOCUS"
                        : validity(l, id), "persent", percent(l, id), "stage", stage(l, id),
                "timeStamp", s == null ? 0 : J.l(s, "time"));
    }

    private static String b64(String s) {
        return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray meaningList(JsonObject w, String meaningId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : J.a(w, "meanings")) {
            JsonObject m = e.getAsJsonObject();
            if (meaningId != null && !meaningId.equals(J.s(m, "id"))) continue;
            JsonArray synonyms = new JsonArray();
            String syn = J.s(m, "synonyms");
            if (syn != null) {
                for (String s : syn.split(",\\s*")) synonyms.add(J.obj("synonyms", s, "link", s));
            }
            list.add(J.obj("cosWordMeaningId", J.s(m, "id"), "wordClassNameEn", J.s(m, "cls"),
                    "meaningEn", J.s(m, "en"), "meaningCn", J.s(m, "cn"),
                    "meaningSentence", J.s(m, "sentence") + "<br/>" + J.s(m, "sentenceCn"), "synonyms", syn,
                    "meaningSentenceList", J.arr(J.obj("sentenceEn", J.s(m, "sentence"), "sentenceCn", J.s(m, "sentenceCn"))),
                    "meaningSynonymList", synonyms, "wordAttList", J.a(m, "clips")));
        }
        return list;
    }

    private JsonObject meanings(Learner l, Req r) {
        String meaningId = r.str("cosWordMeaningId");
        JsonObject w = J.find(words, "id", r.str("cosWordId"));
        if (w == null && meaningId != null) {
            for (JsonElement e : words) {
                if (J.find(J.a(J.o(e), "meanings"), "id", meaningId) != null) w = J.o(e);
            }
        }
        if (w == null) return J.flag(6);
        JsonArray list = meaningList(w, meaningId);
        return J.obj("flag", 0, "status", validity(l, J.s(w, "id")), "wordMeaningList", list,
                "wordMeaningVo", list.size() > 0 ? list.get(0) : null);
    }

    private JsonObject wordDetail(Learner l, Req r) {
        String wordId = r.str("cosWordId");
        JsonObject w = J.find(words, "id", wordId);
        if (w == null) return J.flag(6);
        JsonArray list = new JsonArray();
        int right = 0;
        for (int i = l.history.size() - 1; i >= 0; i--) {
            JsonObject h = J.o(l.history.get(i));
            if (!wordId.equals(J.s(h, "wordId"))) continue;
            JsonArray answers = J.a(h, "answers");
            if (answers.size() == 1 && "Y".equals(J.s(J.o(answers.get(0)), "isRight"))) right++;
            list.add(J.obj("wordTopicVo", J.with(topics.get(J.s(h, "topicId")), "timeStamp", J.l(h, "time")),
                    "answerList", answers));
        }
        JsonObject out = J.obj("correctNum", right, "total", list.size(), "wordVo", wordVo(l, w));
        J.page(out, "wordTopicList", list, r);
        out.addProperty("flag", 0);
        return out;
    }

    private JsonObject wordBook(Learner l, Req r) {
        String type = r.str("type") == null ? "STUDYING" : r.str("type");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> e : l.words.entrySet()) {
            JsonObject s = e.getValue();
            boolean in = type.equals("FOCUS") ? s.get("focus").getAsBoolean() : type.equals(J.s(s, "status"));
            if (in) list.add(wordVo(l, J.find(words, "id", e.getKey())));
        }
        return J.page(J.obj("flag", 0, "words", list.size(), "days", l.days.size()), "wordList", list, r);
    }

    private JsonObject setStatus(Learner l, String wordId, String status) {
        if (J.find(words, "id", wordId) == null) return J.flag(1);
        JsonObject s = wordState(l, wordId);
        if (status.equals("FOCUS")) {
            s.addProperty("focus", true);
        } else {
            s.addProperty("status", status);
        }
        return J.flag(0);
    }

    private JsonObject cancel(Learner l, Req r) {
        String type = r.str("type");
        String ids = r.str("cosWordId") == null ? "" : r.str("cosWordId");
        for (String id : ids.split(",")) {
            JsonObject s = l.words.get(id.trim());
            if (s == null) continue;
            if ("FOCUS".equals(type)) {
                s.addProperty("focus", false);
            } else if ("DELETE".equals(type) && "DELETE".equals(J.s(s, "status"))) {
                s.addProperty("status", percent(l, id.trim()) == 100 && J.i(s, "total", 0) >= 2 ? "STUDIED" : "STUDYING");
            }
        }
        return J.flag(0);
    }

    // ---- 打卡 ----

    private boolean canSign(Learner l) {
        TreeSet<String> today = l.days.get(Store.today());
        return l.planType != null && !l.signs.contains(Store.today()) && today != null
                && today.size() >= Math.min(dailyWords(l), bankSize(l));
    }

    private JsonObject saveSign(Learner l) {
        if (l.signs.contains(Store.today())) return J.flag(23);
        if (!canSign(l)) return J.flag(1);
        l.signs.add(Store.today());
        return J.flag(0);
    }

    private JsonObject sign(Learner l) {
        int continuous = 0;
        long day = System.currentTimeMillis();
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        if (!l.signs.contains(f.format(new java.util.Date(day)))) day -= 86400000L;
        while (l.signs.contains(f.format(new java.util.Date(day)))) {
            continuous++;
            day -= 86400000L;
        }
        int plan = l.planType == null ? 0 : bankSize(l);
        JsonObject vo = J.obj("isSign", l.signs.contains(Store.today()) ? "Y" : "N", "totalDays", l.signs.size(),
                "continueDays", continuous, "planWords", plan, "surplusWords", Math.max(0, plan - count(l, "STUDIED")));
        return J.with(vo, "flag", 0, "signDays", l.signs, "wordSignVo", vo);
    }
}
