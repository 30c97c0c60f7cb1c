// Stand-in for Realm Java (io.realm.RealmObject): base class of the app's stored models.
package io.realm;

public abstract class RealmObject {
    /** Removes this stored object; needs the thread's Realm to be in a transaction. */
    public final void deleteFromRealm() {
        Realm.forThread().checkWrite();
        if (!Realm.remove(this)) throw new IllegalStateException("Only objects stored in the Realm can be deleted");
        Realm.changed(false);
    }
}
