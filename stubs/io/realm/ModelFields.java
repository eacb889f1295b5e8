// Stand-in for Realm (its AAR holds only Android native libraries, which do not load on the JVM): an in-memory store, only the members this app calls.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Reads and writes model fields by name (the models keep their data in plain fields).
final class ModelFields {
    private static final Map<Class<?>, Map<String, Field>> CACHE = new ConcurrentHashMap<>();

    private ModelFields() {
    }

    static Map<String, Field> of(Class<?> clazz) {
        Map<String, Field> fields = CACHE.get(clazz);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && !fields.containsKey(f.getName())) {
                        f.setAccessible(true);
                        fields.put(f.getName(), f);
                    }
                }
            }
            CACHE.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        Field f = of(clazz).get(name);
        if (f == null) {
            throw new IllegalArgumentException("Field '" + name + "' not found in class '" + clazz.getSimpleName() + "'");
        }
        return f;
    }

    static Object get(Object obj, String name) {
        try {
            return field(obj.getClass(), name).get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // Values at the end of a dotted path; a list on the way contributes each of its elements.
    static List<Object> values(Object obj, String path) {
        List<Object> current = new ArrayList<>();
        current.add(obj);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o == null) {
                    continue;
                }
                Object v = get(o, name);
                if (v instanceof Collection) {
                    next.addAll((Collection<?>) v);
                } else {
                    next.add(v);
                }
            }
            current = next;
        }
        return current;
    }

    // Sets a field; a String given for a numeric or boolean field is parsed to the field's type.
    static void set(Object obj, String name, Object value) {
        Field f = field(obj.getClass(), name);
        Class<?> t = f.getType();
        if (value instanceof String && t != String.class) {
            String s = (String) value;
            if (t == int.class || t == Integer.class) {
                value = Integer.valueOf(s);
            } else if (t == long.class || t == Long.class) {
                value = Long.valueOf(s);
            } else if (t == double.class || t == Double.class) {
                value = Double.valueOf(s);
            } else if (t == float.class || t == Float.class) {
                value = Float.valueOf(s);
            } else if (t == boolean.class || t == Boolean.class) {
                value = Boolean.valueOf(s);
            }
        }
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : of(clazz).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static void copyInto(Object from, Object to) {
        try {
            for (Field f : of(from.getClass()).values()) {
                f.set(to, f.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // A detached copy of a model, its linked models and lists included.
    @SuppressWarnings("unchecked")
    static <T> T deepCopy(T obj) {
        if (obj instanceof RealmList) {
            RealmList<Object> copy = new RealmList<>();
            for (Object o : (RealmList<?>) obj) {
                copy.add(deepCopy(o));
            }
            return (T) copy;
        }
        if (!(obj instanceof RealmModel)) {
            return obj;
        }
        try {
            T copy = (T) obj.getClass().getDeclaredConstructor().newInstance();
            for (Field f : of(obj.getClass()).values()) {
                f.set(copy, deepCopy(f.get(obj)));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
