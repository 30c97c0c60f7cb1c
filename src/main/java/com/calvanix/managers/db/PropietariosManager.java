/*
 * Caches a day's owner list in Realm and returns it as plain ParserPropietario objects.
 * guardarPropietarios replaces everything stored with one snapshot keyed by getToday. Each reader
 * looks that snapshot up by the same day string plus a guard id, so data saved on an earlier day
 * reads as absent. All work goes through one Realm instance held from construction, except
 * deleteAllPropietarios, which uses a Realm the caller passes in.
 */
package com.calvanix.managers.db;

import com.calvanix.managers.ParserPropietario;
import com.calvanix.utils.DateManager;

import io.realm.Realm;
import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class PropietariosManager {

    /**
     * Obtained on the constructing thread; Realm instances are confined to the thread that opened
     * them, so the manager must be used on that thread too.
     */
    private Realm realm;

    public  PropietariosManager() {
        realm = Realm.getDefaultInstance();
    }

    public void guardarPropietarios(final ArrayList<ParserPropietario>propietarios, final String idGuardia, final String idVecindario) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Both tables are cleared first, so after the transaction exactly one snapshot
                // exists, holding the guard and neighborhood passed in this time.
                realm.delete(PropietarioModel.class);
                realm.delete(ProietariosFechaModel.class);
                ProietariosFechaModel proietariosFechaModel = realm.createObject(ProietariosFechaModel.class);
                proietariosFechaModel.setFecha(getToday());
                proietariosFechaModel.setIdGuardia(idGuardia);
                proietariosFechaModel.setIdVecindario(idVecindario);
                proietariosFechaModel.setPropietarioModels(tenerArrayModelDePropietarios(propietarios));
            }
        });
    }

    /**
     * Creates one managed PropietarioModel per input entry, in input order, and gathers them in a
     * list that the caller links to the snapshot. createObject needs an open write transaction, so
     * this runs only inside guardarPropietarios. An empty input gives an empty list.
     */
    private RealmList<PropietarioModel>tenerArrayModelDePropietarios(ArrayList<ParserPropietario>propArray) {
        RealmList<PropietarioModel>propietarioModels = new RealmList<>();
        for(int i = 0 ; i < propArray.size(); i++) {
            PropietarioModel propietarioModel = realm.createObject(PropietarioModel.class);
            propietarioModel.setOwnerid(propArray.get(i).getOwnerid());
            propietarioModel.setImage(propArray.get(i).getImage());
            propietarioModel.setName(propArray.get(i).getName());
            propietarioModel.setAddress(propArray.get(i).getAddress());
            propietarioModel.setPhone(propArray.get(i).getPhone());
            propietarioModel.setAlternativePhone(propArray.get(i).getAlternativePhone());
            propietarioModel.setUf(propArray.get(i).getUf());
            propietarioModels.add(propietarioModel);
        }
        return propietarioModels;
    }

    public ArrayList<ParserPropietario> tenerPropietarios(String idGuardia) {
        ArrayList<ParserPropietario>propietarios = new ArrayList<>();
        // Matches on today's string, so a snapshot saved before midnight is not found after it,
        // and the method returns an empty list.
        ProietariosFechaModel proietariosFechaModel = realm.where(ProietariosFechaModel.class).
                equalTo("fecha",getToday()).
                equalTo("idGuardia",idGuardia).findFirst();
        if(proietariosFechaModel != null) {
            RealmList<PropietarioModel> models = proietariosFechaModel.getPropietarioModels();
            for (int i = 0; i < models.size(); i++) {
                String id = models.get(i).getOwnerid();
                String name = models.get(i).getName();
                String image = models.get(i).getImage();
                String address = models.get(i).getAddress();
                String phone = models.get(i).getPhone();
                String alternativePhone = models.get(i).getAlternativePhone();
                String uf = models.get(i).getUf();
                // The constructor takes id, name, image, phone, alternative phone, address and uf,
                // in that order, which differs from the order the values are read above.
                ParserPropietario parserPropietario = new ParserPropietario(id, name, image, phone, alternativePhone, address, uf);
                propietarios.add(parserPropietario);
            }
        }
        return propietarios;
    }

    public ArrayList<ParserPropietario> tenerPropietariosExcluyendoId(String idGuardia, String ownerId) {
        ArrayList<ParserPropietario>propietarios = new ArrayList<>();
        ProietariosFechaModel proietariosFechaModel = realm.where(ProietariosFechaModel.class).equalTo("fecha",getToday()).
                equalTo("idGuardia",idGuardia).findFirst();
        if(proietariosFechaModel!=null) {
            RealmList<PropietarioModel> models  = proietariosFechaModel.getPropietarioModels();
            for (int i = 0; i < models.size(); i++) {
                // The comparison ignores case and is called on ownerId, so ownerId must not be
                // null; an owner whose stored id is null is kept.
                if (!ownerId.equalsIgnoreCase(models.get(i).getOwnerid())) {
                    String id = models.get(i).getOwnerid();
                    String name = models.get(i).getName();
                    String image = models.get(i).getImage();
                    String address = models.get(i).getAddress();
                    String phone = models.get(i).getPhone();
                    String alternativePhone = models.get(i).getAlternativePhone();
                    String uf = models.get(i).getUf();
                    ParserPropietario parserPropietario = new ParserPropietario(id, name, image, phone, alternativePhone, address, uf);
                    propietarios.add(parserPropietario);
                }
            }
        }
        return  propietarios;
    }

    public String getIdVecindario(String idGuardia) {
        ProietariosFechaModel proietariosFechaModel = realm.where(ProietariosFechaModel.class).equalTo("fecha",getToday()).
                equalTo("idGuardia",idGuardia).findFirst();
        // The lookup result is used directly, so callers must call this only when a snapshot for
        // today and this guard is stored.
        return proietariosFechaModel.getIdVecindario();
    }

    private String getToday() {
        Calendar fecha = Calendar.getInstance();
        // Builds the day key as dd-MM-yyyy; saving and every lookup use this same string, so both
        // sides stay in step.
        SimpleDateFormat spf = DateManager.getDateFormat("dd-MM-yyyy");
        String today = spf.format(fecha.getTime());
        return today;
    }

    public static void deleteAllPropietarios(Realm realm) {
        // Opens its own transaction on the given Realm, so it must not be called while that Realm
        // is already in a write transaction.
        realm.beginTransaction();
        realm.where(ProietariosFechaModel.class).findAll().deleteAllFromRealm();
        realm.delete(PropietarioModel.class);
        realm.commitTransaction();
    }

}
