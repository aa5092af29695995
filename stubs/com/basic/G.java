// Working replacement for the SDK's struct and C-string helpers.
package com.basic;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Working replacement for the SDK's struct and C-string helpers.
 * A struct is a class whose fields are named st_N_name: they are laid out in the order of N
 * (fields named st_name without a number follow, in declaration order). int is 4 bytes
 * little-endian, byte[] and other arrays keep the size the struct allocated, nested structs and
 * arrays of structs are laid out in place. Strings in byte[] fields are C strings (0-terminated).
 */
public class G {
    private static final Pattern ST = Pattern.compile("st_(\\d+)_.*");

    /** Fills a struct, or an array of pre-created structs, from bytes. */
    public static void BytesToObj(Object structOrArray, byte[] data) {
        if (structOrArray == null || data == null) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        try {
            read(structOrArray, buf);
        } catch (Exception e) {
            // Short data: the fields read so far keep their values.
        }
    }

    public static byte[] ObjToBytes(Object struct) {
        List<byte[]> parts = new ArrayList<>();
        try {
            write(struct, parts);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        int n = 0;
        for (byte[] p : parts) {
            n += p.length;
        }
        ByteBuffer out = ByteBuffer.allocate(n);
        for (byte[] p : parts) {
            out.put(p);
        }
        return out.array();
    }

    /** Writes value as a 0-terminated string into the existing array (cut to fit). */
    public static void SetValue(byte[] field, String value) {
        if (field == null) {
            return;
        }
        java.util.Arrays.fill(field, (byte) 0);
        if (value != null) {
            byte[] b = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(b, 0, field, 0, Math.min(b.length, field.length - 1));
        }
    }

    public static String ToString(byte[] data) {
        return ToString(data, "UTF-8");
    }

    public static String ToString(byte[] data, String charset) {
        if (data == null) {
            return "";
        }
        int n = 0;
        while (n < data.length && data[n] != 0) {
            n++;
        }
        return new String(data, 0, n, Charset.forName(charset));
    }

    /** JSON text of a reply's pData: the C string from the first '{' (struct bytes before it skipped). */
    public static String ToStringJson(byte[] data) {
        int i = 0;
        while (data != null && i < data.length && data[i] != '{') {
            i++;
        }
        return data == null || i == data.length ? ToString(data) : ToString(java.util.Arrays.copyOfRange(data, i, data.length));
    }

    private static List<Field> structFields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || !f.getName().startsWith("st_")) {
                continue;
            }
            Matcher m = ST.matcher(f.getName());
            int key = m.matches() ? Integer.parseInt(m.group(1)) : Integer.MAX_VALUE;
            int at = list.size();
            while (at > 0 && keys.get(at - 1) > key) {
                at--;
            }
            f.setAccessible(true);
            list.add(at, f);
            keys.add(at, key);
        }
        return list;
    }

    private static Object newInstance(Class<?> cls) {
        try {
            java.lang.reflect.Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no struct constructor: " + cls, e);
        }
    }

    private static boolean isPlain(Class<?> c) {
        return c == int.class;
    }

    private static void read(Object obj, ByteBuffer buf) throws IllegalAccessException {
        if (obj.getClass().isArray()) {
            Class<?> ct = obj.getClass().getComponentType();
            int n = Array.getLength(obj);
            if (ct == byte.class) {
                buf.get((byte[]) obj);
                return;
            }
            for (int i = 0; i < n; i++) {
                if (isPlain(ct)) {
                    Array.set(obj, i, readPlain(ct, buf));
                } else {
                    Object e = Array.get(obj, i);
                    if (e == null) {
                        e = ct.isArray() ? null : newInstance(ct);
                        Array.set(obj, i, e);
                    }
                    if (e != null) {
                        read(e, buf);
                    }
                }
            }
            return;
        }
        for (Field f : structFields(obj.getClass())) {
            Class<?> t = f.getType();
            if (isPlain(t)) {
                f.set(obj, readPlain(t, buf));
            } else {
                Object v = f.get(obj);
                if (v == null && !t.isArray()) {
                    v = newInstance(t);
                    f.set(obj, v);
                }
                if (v != null) {
                    read(v, buf);
                }
            }
        }
    }

    private static Object readPlain(Class<?> t, ByteBuffer buf) {
        return buf.getInt();
    }

    private static void write(Object obj, List<byte[]> out) throws IllegalAccessException {
        if (obj == null) {
            return;
        }
        if (obj.getClass().isArray()) {
            Class<?> ct = obj.getClass().getComponentType();
            if (ct == byte.class) {
                out.add(((byte[]) obj).clone());
                return;
            }
            for (int i = 0; i < Array.getLength(obj); i++) {
                Object e = Array.get(obj, i);
                if (isPlain(ct)) {
                    out.add(plainBytes(ct, e));
                } else {
                    write(e == null && !ct.isArray() ? newInstance(ct) : e, out);
                }
            }
            return;
        }
        for (Field f : structFields(obj.getClass())) {
            Class<?> t = f.getType();
            Object v = f.get(obj);
            if (isPlain(t)) {
                out.add(plainBytes(t, v));
            } else {
                write(v == null && !t.isArray() ? newInstance(t) : v, out);
            }
        }
    }

    private static byte[] plainBytes(Class<?> t, Object v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((Integer) v).array();
    }
}
