// Stand-in for Realm Java (io.realm.Realm): an in-memory object store kept for the life of the process.
package io.realm;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One instance per thread, counted: getDefaultInstance hands out the thread's open instance and
 * close gives it up, so the last close ends it. Every instance sees the same rows at once; writes
 * need a transaction. The stored objects are the managed ones: a setter on an object found by a
 * query changes the row, while copyToRealm stores a copy and copyFromRealm returns copies.
 */
public class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    static final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private static final List<WeakReference<RealmResults<?>>> live = new ArrayList<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final ThreadLocal<Realm> current = new ThreadLocal<>();
    private static Context context;

    final Thread thread = Thread.currentThread();
    volatile boolean closed;
    private int refs;
    // The rows and field values at beginTransaction, put back by cancelTransaction; null outside a transaction.
    private Map<Class<?>, List<RealmObject>> undoTables;
    private Map<RealmObject, Object[]> undoFields;

    public static void init(Context ctx) {
        // A new application starts from its own, empty data folder
        if (ctx != context) tables.clear();
        context = ctx;
    }

    public static Realm getDefaultInstance() {
        if (context == null) throw new IllegalStateException("Call Realm.init(Context) first");
        Realm realm = current.get();
        if (realm == null) current.set(realm = new Realm());
        realm.refs++;
        return realm;
    }

    static Realm forThread() {
        Realm realm = current.get();
        if (realm == null) throw new IllegalStateException("No open Realm on this thread");
        return realm;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        if (thread != Thread.currentThread()) throw new IllegalStateException("Realm closed from a thread other than its own");
        if (closed) return;
        if (--refs > 0) return;
        if (undoTables != null) cancelTransaction();
        closed = true;
        current.remove();
    }

    void check() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
        if (thread != Thread.currentThread()) throw new IllegalStateException("Realm accessed from a thread other than its own");
    }

    /**
     * Guards only this class's methods and deleteFromRealm; a setter on a stored model changes it
     * even outside a transaction, where Realm throws IllegalStateException.
     */
    void checkWrite() {
        check();
        if (undoTables == null) throw new IllegalStateException("Realm data can only be changed inside a transaction");
    }

    public void beginTransaction() {
        check();
        if (undoTables != null) throw new IllegalStateException("The Realm is already in a write transaction");
        Map<Class<?>, List<RealmObject>> rows = new HashMap<>();
        Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        synchronized (tables) {
            for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
                rows.put(e.getKey(), new ArrayList<>(e.getValue()));
                for (RealmObject o : e.getValue()) values.put(o, values(o));
            }
        }
        undoFields = values;
        undoTables = rows;
    }

    public void commitTransaction() {
        checkWrite();
        undoTables = null;
        undoFields = null;
        changed(true);
    }

    public void cancelTransaction() {
        checkWrite();
        synchronized (tables) {
            tables.clear();
            tables.putAll(undoTables);
            for (Map.Entry<RealmObject, Object[]> e : undoFields.entrySet()) setValues(e.getKey(), e.getValue());
        }
        undoTables = null;
        undoFields = null;
        changed(false);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (undoTables != null) cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkWrite();
        Field pk = primaryKey(object.getClass());
        if (pk != null && find(object.getClass(), pk, get(pk, object)) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + get(pk, object));
        }
        return insert(copy(object));
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkWrite();
        Field pk = primaryKey(object.getClass());
        if (pk == null) throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no @PrimaryKey");
        @SuppressWarnings("unchecked")
        E old = (E) find(object.getClass(), pk, get(pk, object));
        if (old == null) return insert(copy(object));
        setValues(old, values(object));
        changed(false);
        return old;
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkWrite();
        if (primaryKey(clazz) != null) throw new IllegalArgumentException(clazz.getSimpleName() + " has a primary key");
        return insert(newInstance(clazz));
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkWrite();
        synchronized (tables) {
            tables.remove(clazz);
        }
        changed(false);
    }

    public void deleteAll() {
        checkWrite();
        synchronized (tables) {
            tables.clear();
        }
        changed(false);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        check();
        return new RealmQuery<>(this, clazz, null);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        check();
        List<E> copies = new ArrayList<>();
        if (objects == null) return copies;
        for (E o : objects) copies.add(copy(o));
        return copies;
    }

    // --- the store, shared by every instance ---

    static List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, k -> new ArrayList<>());
    }

    private <E extends RealmObject> E insert(E object) {
        synchronized (tables) {
            table(object.getClass()).add(object);
        }
        changed(false);
        return object;
    }

    static boolean remove(RealmObject object) {
        synchronized (tables) {
            List<RealmObject> rows = table(object.getClass());
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i) == object) {
                    rows.remove(i);
                    return true;
                }
            }
            return false;
        }
    }

    private static RealmObject find(Class<?> clazz, Field pk, Object value) {
        synchronized (tables) {
            for (RealmObject o : table(clazz)) if (Objects.equals(get(pk, o), value)) return o;
            return null;
        }
    }

    static void track(RealmResults<?> results) {
        synchronized (tables) {
            live.add(new WeakReference<>(results));
        }
    }

    /**
     * Results of this thread (or of a thread without a looper) reload at once; results of another
     * looper thread reload on that thread after a commit. Listeners run from the looper after a commit.
     */
    static void changed(boolean commit) {
        List<RealmResults<?>> all = new ArrayList<>();
        synchronized (tables) {
            for (Iterator<WeakReference<RealmResults<?>>> it = live.iterator(); it.hasNext(); ) {
                RealmResults<?> r = it.next().get();
                if (r == null || r.realm.closed) it.remove();
                else all.add(r);
            }
        }
        for (RealmResults<?> r : all) {
            if (r.realm.thread == Thread.currentThread() || r.handler == null) r.load();
            else if (commit) r.handler.post(r::load);
            if (commit && r.hasListeners()) r.handler.post(r::notifyListeners);
        }
    }

    // --- fields by reflection ---

    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> list = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    list.add(f);
                }
            }
            return list;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return f;
        return null;
    }

    static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object[] values(Object o) {
        List<Field> fs = fields(o.getClass());
        Object[] values = new Object[fs.size()];
        for (int i = 0; i < values.length; i++) {
            Object v = get(fs.get(i), o);
            if (v instanceof RealmList) {
                RealmList list = new RealmList();
                list.addAll((RealmList) v);
                v = list;
            }
            values[i] = v;
        }
        return values;
    }

    private static void setValues(Object o, Object[] values) {
        List<Field> fs = fields(o.getClass());
        try {
            for (int i = 0; i < values.length; i++) fs.get(i).set(o, values[i]);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies one level deep: a RealmList field gets a new list, but its elements and any
     * RealmObject field stay the same stored objects, whereas Realm's copyToRealm and
     * copyFromRealm also copy the linked objects.
     */
    @SuppressWarnings("unchecked")
    private static <E> E copy(E o) {
        E c = (E) newInstance(o.getClass());
        setValues(c, values(o));
        return c;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            java.lang.reflect.Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }
}
