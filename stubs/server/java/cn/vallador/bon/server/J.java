package cn.vallador.bon.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/** JSON helpers of the stand-in server. */
final class J {

    private J() {
    }

    /** An object from key/value pairs; values may be JSON, String, Number, Boolean, Collection or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(el(o));
        return a;
    }

    static JsonObject flag(int flag) {
        return obj("flag", flag);
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object o : (Collection<?>) v) a.add(el(o));
            return a;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** Copies o and sets the pairs on the copy. */
    static JsonObject with(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        JsonObject extra = obj(kv);
        for (String k : extra.keySet()) c.add(k, extra.get(k));
        return c;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static long l(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0L : e.getAsLong();
    }

    static JsonArray reversed(JsonArray a) {
        JsonArray r = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) r.add(a.get(i));
        return r;
    }

    static JsonArray a(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject o(JsonElement e) {
        return e.getAsJsonObject();
    }

    /** The item of list whose key equals value, or null. */
    static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) {
            if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * One page of all, by the call's currentPage (from 1) and pageSize (0 = everything): puts the
     * page under listKey and the page info under "page" in out; flag 6 when there is no data.
     */
    static JsonObject page(JsonObject out, String listKey, JsonArray all, Req r) {
        int size = r.num("pageSize", 0);
        int current = Math.max(1, r.num("currentPage", 1));
        int total = all.size();
        JsonArray slice = new JsonArray();
        int from = size > 0 ? (current - 1) * size : 0;
        int to = size > 0 ? Math.min(total, from + size) : total;
        for (int i = from; i < to; i++) slice.add(all.get(i));
        int totalPage = size > 0 ? (total + size - 1) / size : (total > 0 ? 1 : 0);
        out.add(listKey, slice);
        out.add("page", obj("currentPage", current, "pageSize", size, "totalPage", totalPage,
                "totalSize", total));
        if (!out.has("flag")) out.addProperty("flag", total == 0 ? 6 : 0);
        return out;
    }
}
