// Stand-in for Realm Java (io.realm.RealmChangeListener): told when the results it watches may have changed.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
