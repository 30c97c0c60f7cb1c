/*
 * Realm-stored contact details of one owner. When a snapshot is saved, each field is filled from a
 * ParserPropietario, and when it is read back the fields are copied into a new ParserPropietario,
 * so every field here must match that mapping in PropietariosManager.
 */
package com.calvanix.managers.db;

import io.realm.RealmObject;

public class PropietarioModel extends RealmObject {
    /**
     * Owner id; PropietariosManager compares it case-insensitively against a given id to leave one
     * owner out of the results.
     */
    private String ownerid;
    private String name;
    private String image;
    private String phone;
    private String alternativePhone;
    private String address;
    private String uf;

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlternativePhone() {
        return alternativePhone;
    }

    public void setAlternativePhone(String alternativePhone) {
        this.alternativePhone = alternativePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }
}
