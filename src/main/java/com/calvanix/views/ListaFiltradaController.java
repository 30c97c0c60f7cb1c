/*
 * Controls a search overlay over stored contacts: each edit of the search field runs a
 * case-insensitive Realm query on the name and gives the adapter one contact per name, in
 * ascending order. switchBusqueda shows or hides the overlay along with the keyboard, and an
 * EventBus event asks the adapter to redraw. The constructor registers with EventBus and opens a
 * Realm instance, so destroy must be called to close it and unregister.
 */
package com.calvanix.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.calvanix.R;
import com.calvanix.adapters.ContactoMultipleSeleccionFiltroAdapter;
import com.calvanix.managers.events.EventActualizarAdapter;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.Utils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListaFiltradaController implements TextWatcher {

    /* Variables necesarias */
    private Context context;
    /**
     * Opened in initVars and closed only in destroy; buscar needs it open.
     */
    private Realm realm;
    /**
     * false while the overlay is hidden; flipped by switchBusqueda.
     */
    private boolean modoBusqueda = false;

    private View containerFiltrados;
    private EditText edtBuscar;

    private ContactoMultipleSeleccionFiltroAdapter adapter;

    public ListaFiltradaController(View containerFiltrados) {
        this.containerFiltrados = containerFiltrados;
        this.context = containerFiltrados.getContext();
        EventBus.getDefault().register(this);
        initVars();
        setClicks();
    }

    private void initVars() {
        edtBuscar = (EditText) containerFiltrados.findViewById(R.id.edt_buscar);
        edtBuscar.addTextChangedListener(this);
        realm = Realm.getDefaultInstance();
        RecyclerView recyclerFiltrados = (RecyclerView) containerFiltrados.findViewById(R.id.recycler_filtrados);
        adapter = new ContactoMultipleSeleccionFiltroAdapter();
        recyclerFiltrados.setLayoutManager(new LinearLayoutManager(context));
        recyclerFiltrados.setAdapter(adapter);
    }

    private void buscar(String text) {
        // Matches every contact whose nombre contains the text, ignoring case, sorted A to Z.
        RealmResults<ContactoRealm> contactoRealmRealmResults = realm.where(ContactoRealm.class)
                .contains("nombre", text, Case.INSENSITIVE)
                .findAllSorted("nombre", Sort.ASCENDING);

        /* Un solo contacto por nombre, conservando el orden */
        Map<String, ContactoRealm> lista = new LinkedHashMap<>();
        for (ContactoRealm contactoRealm : contactoRealmRealmResults) {
            // For a duplicate name the later contact replaces the value while the name keeps its
            // first position: [Ana(1), Ana(2), Luis] gives [Ana(2), Luis].
            lista.put(contactoRealm.getNombre(), contactoRealm);
        }
        // The adapter receives a plain list of the map's values, not the Realm results.
        adapter.setData(new ArrayList<>(lista.values()));
    }

    private void setClicks() {
        containerFiltrados.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchBusqueda();
            }
        });
    }

    /**
     * Delivered on the main thread, so the adapter can be touched here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventActualizarAdapter e) {
        adapter.notifyDataSetChanged();
    }

    public void switchBusqueda() {
        modoBusqueda = !modoBusqueda;
        if (modoBusqueda) {
            // This setText also fires afterTextChanged, so entering search mode runs a search with
            // the empty text.
            edtBuscar.setText("");  /* Limpiamos el texto que pudiera haberse quedado la última vez */
            containerFiltrados.setVisibility(View.VISIBLE);
            edtBuscar.requestFocus();
            Utils.openKeyboardFromEdittext(context, edtBuscar);
        } else {
            containerFiltrados.setVisibility(View.INVISIBLE);
            Utils.closeKeyboardFromEdittext(context, edtBuscar);
        }
    }

    public boolean isModoBusqueda() {
        return modoBusqueda;
    }

    public void destroy() {
        // Afterwards buscar can no longer query, so this belongs at the end of the controller's
        // life.
        realm.close();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Every edit, including a setText from code, starts a fresh query.
        buscar(editable.toString());
    }

}
