/*
 * Static helpers that turn loose arguments or a map into request data, and that build display text
 * marking a topic name. The map and JSON helpers convert every value to its string form. The span
 * helper joins the parts that are present and styles the topic inside the result.
 */
package cn.vallador.bon.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.brivolio.base.util.StringUtils;

import org.json.JSONException;
import org.json.JSONStringer;

public class TCUtils {
	/**
	 * 由交替的键、值参数创建HashMap，只传一个参数时返回null
	 */
	public static HashMap<String,String> createMap(Object... key_value){
		// A single argument cannot form a pair, so it yields null; an empty array instead yields
		// an empty map.
		if(key_value == null||key_value.length ==1)
			return null;
		HashMap<String, String> data = new HashMap<String, String>();
		// This is the index of the last element, and a key there has no value and is skipped. So
		// ("a",1,"b",null,"c") gives {a=1}: "b" is dropped for its null value and "c" for having
		// none.
		int length = key_value.length-1;
		for (int i = 0; i < key_value.length; i++) {
			// Keys go through String.valueOf, so a null key becomes "null", and a repeated key
			// keeps its later value.
			String key = String.valueOf(key_value[i]);
			if(i<length){
				i = i+1;
				if(key_value[i]!=null)
				data.put(key, String.valueOf(key_value[i]));
			}
		}
		return data;
	}
	
	public static String createString(Map<String, Object> params){
		JSONStringer jsonStringer = null;
		try {
			jsonStringer = new JSONStringer().object();
			Set<String> keys = params.keySet();
			for (String key : keys) {
				// Each value is written as its toString() text, so numbers become JSON strings,
				// and a null value throws NullPointerException, which the catch below does not
				// handle.
				jsonStringer.key(key).value(params.get(key).toString());
			}
			return jsonStringer.endObject().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Null is returned only after a JSONException.
		return null;
	}
	
	/**
	 * 生成话题名称带斜体和下划线的文本
	 * @param announcerName 主持人姓名
	 * @param topicName 话题名称
	 * @param trustDesc 委托语
	 */
	public static SpannableString getSpanStr(String announcerName, String topicName ,String trustDesc){
		// Each present part except trustDesc is followed by a space, so "Li", "Rain" and "" give
		// "Li Rain " with a trailing space; all three empty give an empty, unstyled result.
		String content = "";
		if(!StringUtils.isEmpty(announcerName)){
			content = announcerName+" ";
		}
		if(!StringUtils.isEmpty(topicName)){
			content += topicName+" ";
		}
		if(!StringUtils.isEmpty(trustDesc)){
			content += trustDesc;
		}
		
		SpannableString ss = new SpannableString(content);
		
		if(!StringUtils.isEmpty(topicName)){
			if(content.contains(topicName)){
				// indexOf finds the first occurrence, which lies inside announcerName if that name
				// contains the topic. With "Li Rain asks" and topic "Rain", both spans cover
				// indexes 3 to 7.
				int indexStart = content.indexOf(topicName);
				int indexEnd = indexStart+topicName.length();
				ss.setSpan(new StyleSpan(Typeface.ITALIC), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new UnderlineSpan(), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
		}
		
		return ss;
	}

}
