/*
 * Thin Gson helpers sharing one Gson instance. getString reads one key from a JSON object. The
 * parse methods map JSON to a class or to a typed list.
 */
package net.brivolio.base.util.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON 工具（Gson），格式错误时抛出 JsonSyntaxException
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	/**
	 * 取对象中 key 的值：基本类型返回其文本，对象或数组返回其 JSON 文本，没有时返回 null
	 */
	public static String getString(String json, String key) {
		// Input that is valid JSON but not an object makes getAsJsonObject throw
		// IllegalStateException.
		JsonObject object = JsonParser.parseString(json).getAsJsonObject();
		JsonElement value = object.get(key);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		// A number comes back as its text, so 5 gives "5". A nested object or array comes back as
		// its JSON text.
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	public static <T> T parseObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static <T> List<T> parseList(String json, Class<T> cls) {
		// The parameterized type makes the list elements instances of cls rather than generic
		// maps.
		return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
	}
}
