/*
 * Holds an owner's profile fields and can fill them from a Gson object shaped as a top-level
 * "objectId" plus a "data" object. It implements Serializable so instances can go through Java
 * serialization.
 */
package com.calvanix.managers;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class ParserPropietario implements Serializable {

    private String ownerid;
    private String name;
    private String image;
    private String phone;
    /**
     * Unlike the other fields this one is public, so it can also be written without
     * setAlternativePhone.
     */
    public String alternativePhone;
    private String address;
    private String uf;

    public ParserPropietario(String ownerid, String name, String image, String phone, String alternativePhone, String address, String uf) {
        this.ownerid = ownerid;
        this.name = name;
        this.image = image;
        this.phone = phone;
        this.alternativePhone = alternativePhone;
        this.address = address;
        this.uf = uf;

    }

    /**
     * Parses at once; a missing "data" or "objectId", or a missing name, phone, address or uf,
     * throws and the constructor fails.
     */
    public ParserPropietario(JsonObject object) {
        processData(object);
    }

    private void processData(JsonObject object) {

        JsonObject data = object.get("data").getAsJsonObject();

        // La imagen es opcional
        try {
            // Any failure reading data.image.url is swallowed and an empty url is ignored, so
            // image stays null in both cases.
            JsonObject image = data.get("image").getAsJsonObject();
            String url = image.get("url").getAsString();
            if (!url.isEmpty()) {
                this.setImage(url);
            }


        } catch (Exception e) {

        }
        this.setName(data.get("name").getAsString());

        this.setOwnerid(object.get("objectId").getAsString());
        this.setPhone(data.get("phone").getAsString());

        // Only an absent key becomes an empty string; a key present with JSON null yields
        // JsonNull, whose getAsString throws.
        if (data.get("alternativePhone") == null) {
            this.setAlternativePhone("");
        }else {
            this.setAlternativePhone(data.get("alternativePhone").getAsString());
        }


        this.setAddress(data.get("address").getAsString());
        this.setUf(data.get("uf").getAsString());
    }


    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public String getAlternativePhone() {
        return alternativePhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public void setAlternativePhone(String alternativePhone) {
        this.alternativePhone = alternativePhone;
    }

}
