// Stand-in for Realm Java (io.realm.Case): how contains() compares letters.
package io.realm;

public enum Case {
    INSENSITIVE
}
