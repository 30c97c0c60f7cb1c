/*
 * Realm-stored snapshot of an owner list, tagged with the day string it was saved on, the guard id
 * and the neighborhood id; PropietariosManager finds snapshots by date and guard.
 */
package com.calvanix.managers.db;

import io.realm.RealmList;
import io.realm.RealmObject;

public class ProietariosFechaModel extends RealmObject {

    private String fecha;
    private String idGuardia;
    private String idVecindario;
    /**
     * Owners in this snapshot, held as a Realm link list, so it refers to stored PropietarioModel
     * rows.
     */
    private RealmList<PropietarioModel>propietarioModels;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getIdGuardia() {
        return idGuardia;
    }

    public void setIdGuardia(String idGuardia) {
        this.idGuardia = idGuardia;
    }

    public RealmList<PropietarioModel> getPropietarioModels() {
        return propietarioModels;
    }

    public void setPropietarioModels(RealmList<PropietarioModel> propietarioModels) {
        this.propietarioModels = propietarioModels;
    }

    public String getIdVecindario() {
        return idVecindario;
    }

    public void setIdVecindario(String idVecindario) {
        this.idVecindario = idVecindario;
    }
}
