// Stand-in for Realm Java (io.realm.RealmList): the list type of a model's to-many field.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
