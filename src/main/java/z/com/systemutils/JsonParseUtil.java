/*
 * Turns JSON text into plain Java values. json2Map parses the top-level object, and toMap and
 * toValue recurse through it: nested objects become HashMaps, arrays become ArrayLists, JSON null
 * becomes Java null, and other values stay as org.json returns them.
 */
package z.com.systemutils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonParseUtil {

    /** Objects become maps and arrays lists; an unreadable text gives an empty map. */
    public static Map<String, Object> json2Map(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            // Any parse failure gives an empty map, including text whose top level is an array, so
            // callers can't tell it from {}.
            return new HashMap<String, Object>();
        }
    }

    private static Map<String, Object> toMap(JSONObject obj) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(obj.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
