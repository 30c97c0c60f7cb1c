// Stand-in for Realm Java (io.realm.RealmQuery): conditions over one model class, run against the store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are joined by AND; or() starts a new AND group, so a AND b OR c reads (a AND b) OR c.
 * A query with no condition matches every row.
 */
public class RealmQuery<E extends RealmObject> {
    final Class<E> clazz;
    private final Realm realm;
    private final RealmResults<E> base;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private Field sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz, RealmResults<E> base) {
        this.realm = realm;
        this.clazz = clazz;
        this.base = base;
        groups.add(new ArrayList<>());
    }

    /**
     * A dotted field path, as in a link query, is not found and throws, and a value whose type
     * differs from the field's simply fails to match, where Realm follows the link and throws
     * IllegalArgumentException on the type mismatch.
     */
    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        realm.check();
        Field f = Realm.field(clazz, fieldName);
        groups.get(groups.size() - 1).add(o -> test.test(Realm.get(f, o)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, Objects::nonNull);
    }

    /**
     * Case-insensitive matching lowercases every letter under Locale.ROOT, whereas Realm folds
     * case only for Latin-1 characters.
     */
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && (casing == Case.INSENSITIVE
                ? ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : ((String) v).contains(value)));
    }

    public RealmQuery<E> or() {
        realm.check();
        groups.add(new ArrayList<>());
        return this;
    }

    private boolean matches(Object o) {
        for (List<Predicate<Object>> group : groups) {
            boolean all = true;
            for (Predicate<Object> p : group) all &= p.test(o);
            if (all) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> out = new ArrayList<>();
        synchronized (Realm.tables) {
            for (Object o : base != null ? new ArrayList<Object>(base) : Realm.table(clazz)) if (matches(o)) out.add((E) o);
        }
        if (sortField != null) {
            out.sort((a, b) -> compare(Realm.get(sortField, a), Realm.get(sortField, b)) * (sortOrder == Sort.DESCENDING ? -1 : 1));
        }
        return out;
    }

    // Nulls first; text ignores case (exact case breaks ties).
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    public RealmResults<E> findAll() {
        realm.check();
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        realm.check();
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Loads at once; the listeners added next are called from the looper as when an async query lands. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        if (results.handler == null) throw new IllegalStateException("Async queries need a thread with a Looper");
        results.handler.post(results::notifyListeners);
        return results;
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort order) {
        sortField = Realm.field(clazz, fieldName);
        sortOrder = order;
        return findAll();
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort order) {
        sortField = Realm.field(clazz, fieldName);
        sortOrder = order;
        return findAllAsync();
    }

    public RealmResults<E> findAllSortedAsync(String fieldName) {
        return findAllSortedAsync(fieldName, Sort.ASCENDING);
    }

    public Number max(String fieldName) {
        realm.check();
        Field f = Realm.field(clazz, fieldName);
        Number max = null;
        for (E o : run()) {
            Number v = (Number) Realm.get(f, o);
            if (v != null && (max == null || v.doubleValue() > max.doubleValue())) max = v;
        }
        return max;
    }
}
