// Stand-in for Realm (its AAR holds only Android native libraries, which do not load on the JVM): an in-memory store, only the members this app calls.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;

// Conditions are ANDed; or() starts another group of ANDed conditions. A field path may run through
// links and lists ("case_img.attr_list.id"): the condition holds if any value at its end matches.
public class RealmQuery<E> {
    private final Realm realm;
    private final Supplier<List<E>> source;
    private final List<List<Condition>> groups = new ArrayList<>();
    private String[] sortFields;
    private Sort[] sortOrders;

    RealmQuery(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> value == null ? v == null : value.equals(asString(fieldName, v)));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> value == null ? v == null : v != null && asNumber(fieldName, v).longValue() == value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, v -> value == null ? v != null : !value.equals(asString(fieldName, v)));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> {
            String s = asString(fieldName, v);
            if (s == null) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                return s.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return s.contains(value);
        });
    }

    // '*' stands for any run of characters, '?' for one character.
    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        int flags = Pattern.DOTALL | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        Pattern pattern = Pattern.compile(regex.toString(), flags);
        return add(fieldName, v -> {
            String s = asString(fieldName, v);
            return s != null && pattern.matcher(s).matches();
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return add(fieldName, v -> list.contains(asString(fieldName, v)));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, v -> v != null);
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return add(fieldName, v -> v != null && !asString(fieldName, v).isEmpty());
    }

    // An or() with no condition after it adds nothing.
    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        this.sortFields = fieldNames;
        this.sortOrders = sortOrders;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (E row : source.get()) {
            if (matches(row)) {
                rows.add(row);
            }
        }
        if (sortFields != null) {
            Collections.sort(rows, (a, b) -> {
                for (int i = 0; i < sortFields.length; i++) {
                    int c = compare(first(a, sortFields[i]), first(b, sortFields[i]));
                    if (c != 0) {
                        return sortOrders[i] == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            });
        }
        return rows;
    }

    private boolean matches(E row) {
        boolean anyCondition = false;
        for (List<Condition> group : groups) {
            if (group.isEmpty()) {
                continue;
            }
            anyCondition = true;
            boolean all = true;
            for (Condition condition : group) {
                if (!condition.matches(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return !anyCondition;
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        groups.get(groups.size() - 1).add(new Condition(fieldName, test));
        return this;
    }

    private static Object first(Object row, String fieldName) {
        List<Object> values = ModelFields.values(row, fieldName);
        return values.isEmpty() ? null : values.get(0);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static String asString(String fieldName, Object v) {
        if (v != null && !(v instanceof String)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch, it holds " + v.getClass().getSimpleName());
        }
        return (String) v;
    }

    private static Number asNumber(String fieldName, Object v) {
        if (!(v instanceof Number)) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch, it holds " + v.getClass().getSimpleName());
        }
        return (Number) v;
    }

    private static final class Condition {
        final String path;
        final Predicate<Object> test;

        Condition(String path, Predicate<Object> test) {
            this.path = path;
            this.test = test;
        }

        boolean matches(Object row) {
            for (Object value : ModelFields.values(row, path)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        }
    }
}
