// Working replacement for the maker's bean library: device config JSON to and from beans.
package com.lib.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A device answers a config request with {"Name": name, name: {...} or [...], "Ret": 100, ...}.
 * Bean fields are named as the JSON keys; nested objects are bean classes, lists and arrays are
 * JSON arrays.
 */
public class HandleConfigData<T> {
    private T mObj;

    /** Parses a device reply into a new {@code cls}; false when the reply is not a success. */
    @SuppressWarnings("unchecked")
    public boolean getDataObj(String json, Class<?> cls) {
        mObj = null;
        if (json == null || json.isEmpty()) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (root.has("Ret") && root.optInt("Ret") != 100) {
                return false;
            }
            Object value = root.opt(root.optString("Name"));
            if (value == null) {
                return false;
            }
            if (value instanceof JSONArray && !cls.isArray()) {
                value = ((JSONArray) value).opt(0);
            }
            mObj = (T) fromJson(value, cls, null, null);
            return mObj != null;
        } catch (Exception e) {
            return false;
        }
    }

    public T getObj() {
        return mObj;
    }

    /** The config name of one channel, e.g. "Camera.WhiteLight.[0]". */
    public static String getFullName(String name, int chn) {
        return name + ".[" + chn + "]";
    }

    public static String getSendData(String name, String sessionId, Object bean) {
        try {
            JSONObject root = new JSONObject();
            root.put("Name", name);
            root.put("SessionID", sessionId);
            root.put(name, toJson(bean));
            return root.toString();
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Object toJson(Object v) throws JSONException, IllegalAccessException {
        if (v == null) {
            return JSONObject.NULL;
        }
        if (v instanceof String || v instanceof Number || v instanceof Boolean) {
            return v;
        }
        if (v.getClass().isArray() || v instanceof List) {
            JSONArray a = new JSONArray();
            int n = v instanceof List ? ((List<?>) v).size() : Array.getLength(v);
            for (int i = 0; i < n; i++) {
                a.put(toJson(v instanceof List ? ((List<?>) v).get(i) : Array.get(v, i)));
            }
            return a;
        }
        JSONObject o = new JSONObject();
        for (Field f : fields(v.getClass())) {
            Object fv = f.get(v);
            if (fv != null) {
                o.put(f.getName(), toJson(fv));
            }
        }
        return o;
    }

    /** Converts a JSON value to {@code cls}; {@code elem} is a List's element type. */
    private static Object fromJson(Object v, Class<?> cls, Type elem, Object outer) throws Exception {
        if (v == null || v == JSONObject.NULL) {
            return null;
        }
        if (cls == String.class) {
            return v.toString();
        }
        if (cls == int.class || cls == Integer.class || cls == long.class || cls == Long.class) {
            long n = v instanceof String && ((String) v).startsWith("0x")
                    ? Long.parseLong(((String) v).substring(2), 16)
                    : v instanceof Number ? ((Number) v).longValue() : Long.parseLong(v.toString());
            return cls == long.class || cls == Long.class ? (Object) n : (Object) (int) n;
        }
        if (cls == double.class || cls == Double.class) {
            return ((Number) v).doubleValue();
        }
        if (cls == float.class || cls == Float.class) {
            return ((Number) v).floatValue();
        }
        if (cls == boolean.class || cls == Boolean.class) {
            return v instanceof Boolean ? v : (Object) (v instanceof Number
                    ? ((Number) v).intValue() != 0 : Boolean.parseBoolean(v.toString()));
        }
        if (cls.isArray()) {
            JSONArray a = (JSONArray) v;
            Object arr = Array.newInstance(cls.getComponentType(), a.length());
            for (int i = 0; i < a.length(); i++) {
                Array.set(arr, i, fromJson(a.get(i), cls.getComponentType(), null, outer));
            }
            return arr;
        }
        if (List.class.isAssignableFrom(cls)) {
            JSONArray a = (JSONArray) v;
            Class<?> ec = elem instanceof Class ? (Class<?>) elem : Object.class;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(ec == Object.class ? a.get(i) : fromJson(a.get(i), ec, null, outer));
            }
            return list;
        }
        if (cls == Object.class) {
            return v;
        }
        // A bean: a static nested or top-level class, or an inner class of the enclosing bean.
        Object bean;
        if (cls.getEnclosingClass() != null && !Modifier.isStatic(cls.getModifiers())) {
            Constructor<?> c = cls.getDeclaredConstructor(cls.getEnclosingClass());
            c.setAccessible(true);
            bean = c.newInstance(outer);
        } else {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            bean = c.newInstance();
        }
        JSONObject o = (JSONObject) v;
        for (Field f : fields(cls)) {
            if (o.has(f.getName())) {
                Type g = f.getGenericType();
                Type e = g instanceof ParameterizedType
                        ? ((ParameterizedType) g).getActualTypeArguments()[0] : null;
                Object fv = fromJson(o.get(f.getName()), f.getType(), e, bean);
                if (fv != null) {
                    f.set(bean, fv);
                }
            }
        }
        return bean;
    }
}
