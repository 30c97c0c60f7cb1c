// Stand-in for Realm Java (io.realm.Sort): the order of findAllSorted.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
