package cn.vallador.bon.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The IELTS home ("found"), video courses with chapters, comments and related courses, corpus
 * material that members add to, study-abroad schools (courses.json, schools.json).
 */
class CourseApi {

    private final Store store;
    private final JsonObject data;
    private final JsonArray courses;
    private final JsonArray corpus;

    CourseApi(Store store) {
        this.store = store;
        data = store.data("courses");
        courses = data.getAsJsonArray("courses");
        corpus = data.getAsJsonArray("corpus");
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            store.comments(J.s(c, "target")).add(c);
        }
    }

    JsonObject handle(String key, Req r) {
        switch (key) {
            case "appPublic.found": return found(r);
            case "appPublic.getCourseDetail": return detail(r);
            case "appPublic.getCourseComments": {
                JsonObject out = J.page(J.obj(), "comment", comments(r.str("id")), r);
                out.addProperty("flag", 0);
                return out;
            }
            case "appPublic.getCourseChapters": return chapters(r);
            case "appPublic.getCourseChapter": return chapter(r);
            case "appMember.postComment":
                if (chapterOrCourse(r.str("id")) == null || r.str("content") == null) return J.flag(1);
                return AccountApi.addComment(store, r.user, r.str("id"), r.str("content"));
            case "appMember.getIOfCourse": return myCourses(r);
            case "appPublic.getCorpusLevels": {
                JsonObject type = J.find(data.getAsJsonArray("corpusTypes"), "id", r.str("id"));
                return type == null ? J.flag(6) : J.obj("flag", 0, "learningMaterialsInfo", J.a(type, "levels"));
            }
            case "appPublic.getCorpusList": return corpusList(r);
            case "appMember.updateCorpus": return addCorpus(r);
            case "appPublic.getStudyAbroad": return schools(r);
            case "appPublic.getSchoolInfo": return school(r);
            default: return null;
        }
    }

    private JsonObject courseRow(JsonObject c) {
        return J.obj("id", J.s(c, "id"), "title", J.s(c, "title"), "name", J.s(c, "title"), "icon", J.s(c, "icon"),
                "littleImg", J.s(c, "icon"), "teacherName", J.s(c, "teacherName"), "price", c.get("price"));
    }

    private JsonObject found(Req r) {
        JsonArray courseRows = new JsonArray();
        for (JsonElement e : courses) courseRows.add(courseRow(J.o(e)));
        JsonArray practice = new JsonArray();
        JsonArray sets = store.data("listening").getAsJsonArray("sets");
        for (int i = 0; i < Math.min(4, sets.size()); i++) {
            JsonObject s = J.o(sets.get(i));
            practice.add(J.obj("id", J.s(s, "id"), "name", J.s(s, "name"), "icon", J.s(s, "icon"),
                    "levels", J.s(s, "levelsId"), "mixedPath", J.s(s, "mixedPath"), "defaultPath", J.s(s, "picPath"),
                    "lyricVersion", 1, "isCollection", "N"));
        }
        JsonArray types = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("corpusTypes")) {
            JsonObject t = J.o(e);
            types.add(J.obj("id", J.s(t, "id"), "name", J.s(t, "name"), "icon", J.s(t, "icon")));
        }
        return J.obj("flag", 0, "banner", data.getAsJsonArray("banners"), "corpus", types, "course", courseRows,
                "practice", practice);
    }

    /** 课程或章节 */
    private JsonObject chapterOrCourse(String id) {
        JsonObject c = J.find(courses, "id", id);
        if (c != null) return c;
        for (JsonElement e : courses) {
            JsonObject ch = J.find(J.a(J.o(e), "chapters"), "id", id);
            if (ch != null) return ch;
        }
        return null;
    }

    private JsonArray comments(String target) {
        JsonArray rows = new JsonArray();
        JsonArray all = store.comments(target);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject row = AccountApi.commentRow(store, J.o(all.get(i)));
            row.add("timeStamp", row.get("lastTime"));
            // 课程评论页对头像做 toString：没有头像时给空串
            if (J.s(row, "icon") == null) row.addProperty("icon", "");
            rows.add(row);
        }
        return rows;
    }

    private JsonArray chapterRows(JsonObject course) {
        JsonArray rows = new JsonArray();
        int seq = 1;
        for (JsonElement e : J.a(course, "chapters")) {
            JsonObject ch = J.o(e);
            rows.add(J.obj("id", J.s(ch, "id"), "title", J.s(ch, "title"), "filePath", J.s(ch, "videoPath"),
                    "sequenceId", seq++, "time", J.s(ch, "time"), "isDownload", "N",
                    "loginFlag", J.s(ch, "loginFlag") == null ? "N" : J.s(ch, "loginFlag")));
        }
        return rows;
    }

    private JsonObject detail(Req r) {
        JsonObject c = J.find(courses, "id", r.str("id"));
        if (c == null) return J.flag(6);
        c.addProperty("clicks", J.i(c, "clicks", 0) + 1);
        JsonArray chapters = J.a(c, "chapters");
        JsonObject chapter = J.find(chapters, "id", r.str("chapterId"));
        if (chapter == null && chapters.size() > 0) chapter = J.o(chapters.get(0));
        boolean fav = r.user != null && AccountApi.collected(Store.list(store.state(r.user), "collections"), J.s(c, "id"));
        JsonArray comments = comments(J.s(c, "id"));
        JsonArray first = new JsonArray();
        for (int i = 0; i < Math.min(10, comments.size()); i++) first.add(comments.get(i));
        JsonArray related = new JsonArray();
        for (JsonElement id : J.a(c, "related")) {
            JsonObject rc = J.find(courses, "id", id.getAsString());
            if (rc != null) {
                related.add(J.obj("id", J.s(rc, "id"), "title", J.s(rc, "title"), "filePath", J.s(rc, "icon"),
                        "lession", J.a(rc, "chapters").size()));
            }
        }
        JsonObject courseDetail = J.obj("id", J.s(c, "id"), "chapterId", J.s(chapter, "id"), "title", J.s(c, "title"),
                "summary", J.s(c, "summary"), "icon", J.s(c, "icon"), "teacherName", J.s(c, "teacherName"),
                "videoPath", J.s(chapter, "videoPath"), "chapterImg", J.s(chapter, "imgPath"), "isCollection", fav ? "Y" : "N");
        return J.obj("flag", 0, "id", J.s(c, "id"), "title", J.s(c, "title"), "clicks", J.i(c, "clicks", 0),
                "time", J.s(c, "time"), "icon", J.s(c, "icon"), "summary", J.s(c, "summary"),
                "teacherName", J.s(c, "teacherName"), "totalPage", (comments.size() + 9) / 10,
                "isCollection", fav ? "Y" : "N", "loginFlag", loginFlag(c), "comment", first,
                "channel", J.s(c, "channel"), "courseDetail", courseDetail, "chapterList", chapterRows(c),
                "commentList", first, "courseRelation", related);
    }

    private JsonObject chapters(Req r) {
        JsonObject c = J.find(courses, "id", r.str("id"));
        if (c == null) return J.flag(6);
        return J.obj("flag", 0, "loginFlag", loginFlag(c), "chapters", chapterRows(c));
    }

    /** "Y" when some chapter of the course needs a member */
    private static String loginFlag(JsonObject course) {
        for (JsonElement e : J.a(course, "chapters")) {
            if ("Y".equals(J.s(J.o(e), "loginFlag"))) return "Y";
        }
        return "N";
    }

    private JsonObject chapter(Req r) {
        JsonObject ch = chapterOrCourse(r.str("id"));
        if (ch == null || J.find(courses, "id", r.str("id")) != null) return J.flag(6);
        int seq = 0;
        for (JsonElement e : courses) {
            JsonArray list = J.a(J.o(e), "chapters");
            for (int i = 0; i < list.size(); i++) if (list.get(i) == ch) seq = i + 1;
        }
        JsonArray comments = comments(J.s(ch, "id"));
        JsonObject out = J.obj("flag", 0, "loginFlag", J.s(ch, "loginFlag") == null ? "N" : J.s(ch, "loginFlag"),
                "classDetaile", J.obj("id", J.s(ch, "id"), "title", J.s(ch, "title"), "introduction", J.s(ch, "introduction"),
                        "videoPath", J.s(ch, "videoPath"), "imgPath", J.s(ch, "imgPath"), "sequenceId", seq));
        J.page(out, "comment", comments, r);
        out.addProperty("totalPage", J.i(out.getAsJsonObject("page"), "totalPage", 0));
        return out;
    }

    private JsonObject myCourses(Req r) {
        JsonArray list = new JsonArray();
        JsonArray fav = Store.list(store.state(r.user), "collections");
        for (int i = fav.size() - 1; i >= 0; i--) {
            JsonObject c = J.find(courses, "id", J.s(J.o(fav.get(i)), "id"));
            if (c != null) list.add(courseRow(c));
        }
        return J.page(J.obj(), "myCourse", list, r);
    }

    // ---- 语料 ----

    private JsonObject corpusRow(JsonObject e) {
        JsonObject m = store.members.get(J.s(e, "memberId"));
        return J.obj("id", J.s(e, "id"), "word", J.s(e, "word"), "phonetic", J.s(e, "phonetic"), "notes", J.s(e, "notes"),
                "forMemberId", J.s(m, "id"), "forMemberNickName", Store.nick(m),
                "parentLevels", J.s(e, "parentLevels"), "subLevels", J.s(e, "subLevels"));
    }

    private JsonObject corpusList(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : corpus) {
            if (J.s(J.o(e), "corpusId").equals(r.str("id"))) rows.add(corpusRow(J.o(e)));
        }
        return J.page(J.obj(), "corpsInfo", rows, r);
    }

    /** 上传语料：未登录或无此语料分类时失败(1) */
    private JsonObject addCorpus(Req r) {
        String corpusId = r.str("id");
        boolean known = false;
        for (JsonElement t : data.getAsJsonArray("corpusTypes")) {
            for (JsonElement l : J.a(J.o(t), "levels")) {
                if (J.find(J.a(J.o(l), "list"), "ID", corpusId) != null) known = true;
            }
        }
        if (r.user == null || !known || r.str("content") == null) return J.flag(1);
        corpus.add(J.obj("id", store.newId("cp"), "corpusId", corpusId, "typeId", r.str("typeId"),
                "word", r.str("content"), "memberId", J.s(r.user, "id")));
        return J.flag(0);
    }

    // ---- 留学 ----

    private JsonObject schools(Req r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.data("schools").getAsJsonArray("schools")) {
            JsonObject s = J.o(e);
            rows.add(J.obj("id", J.s(s, "id"), "icon", J.s(s, "icon"), "schollName", J.s(s, "schollName"),
                    "schollNameEn", J.s(s, "schollNameEn"), "region", J.s(s, "region")));
        }
        return J.page(J.obj(), "studyAbroad", rows, r);
    }

    private JsonObject school(Req r) {
        JsonObject s = J.find(store.data("schools").getAsJsonArray("schools"), "id", r.str("id"));
        if (s == null) return J.flag(6);
        JsonArray pics = new JsonArray();
        for (JsonElement p : J.a(s, "pics")) pics.add(J.obj("FILEPATH", p.getAsString()));
        return J.obj("flag", 0, "SchollInfo", J.obj("name", J.s(s, "schollName"), "summary", J.s(s, "summary"),
                "condition", J.s(s, "condition"), "speciality", J.s(s, "speciality"), "raiders", J.s(s, "raiders"),
                "list", pics));
    }
}
