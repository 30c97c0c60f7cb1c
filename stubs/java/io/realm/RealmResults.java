// Stand-in for Realm Java (io.realm.RealmResults): the live result list of a query.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Re-runs its query whenever the store changes, so it always shows the current rows; iterating
 * walks the rows as they were when the loop began. Change listeners run on the creating thread's
 * looper after each commit (and once after findAllAsync).
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final Realm realm;
    final Handler handler;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();
    private volatile List<E> rows;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        Looper looper = Looper.myLooper();
        handler = looper == null ? null : new Handler(looper);
        load();
        Realm.track(this);
    }

    void load() {
        rows = query.run();
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows).iterator();
    }

    public RealmQuery<E> where() {
        realm.check();
        return new RealmQuery<>(realm, query.clazz, this);
    }

    public boolean deleteAllFromRealm() {
        realm.checkWrite();
        boolean any = false;
        for (E o : rows) any |= Realm.remove(o);
        Realm.changed(false);
        return any;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        realm.check();
        if (handler == null) throw new IllegalStateException("Change listeners need a thread with a Looper");
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeChangeListeners() {
        realm.check();
        synchronized (listeners) {
            listeners.clear();
        }
    }

    boolean hasListeners() {
        synchronized (listeners) {
            return !listeners.isEmpty();
        }
    }

    void notifyListeners() {
        if (realm.closed) return;
        List<RealmChangeListener<RealmResults<E>>> now;
        synchronized (listeners) {
            now = new ArrayList<>(listeners);
        }
        for (RealmChangeListener<RealmResults<E>> l : now) l.onChange(this);
    }
}
