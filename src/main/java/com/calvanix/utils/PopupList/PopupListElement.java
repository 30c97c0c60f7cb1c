/*
 * Pairs a display name with any payload, both fixed at construction and returned unchanged by the
 * getters.
 */
package com.calvanix.utils.PopupList;

public class PopupListElement<ELM> {

    private String name;
    private ELM object;

    public PopupListElement(String name, ELM object) {
        this.name = name;
        this.object = object;
    }


    public String getName() {
        return name;
    }

    public ELM getObject() {
        return object;
    }
}
