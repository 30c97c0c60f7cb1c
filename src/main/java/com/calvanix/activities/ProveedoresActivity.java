/*
 * Shows providers in a tabbed ViewPager and offers a search mode. Search mode swaps the action
 * bar, lays a transparent overlay over the lists and filters the current propietario's contacts as
 * the user types. Tapping a filtered contact opens NuevaInvitacionActivity for it, and the add
 * button opens NuevoProveedorActivity. muestraListadosProveedores and muestraBusqueda toggle the
 * same set of views between these two states.
 */
package com.calvanix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.ContactosCloudAdapter;
import com.calvanix.adapters.ProveedoresViewPagerAdapter;
import com.calvanix.utils.RecyclerItemClickListener;
import com.calvanix.utils.SlidingTabLayout;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Constants;

public class ProveedoresActivity extends MyActivity {

    @BindView(R.id.AP_relativelayout_actionbarnormal)
    RelativeLayout rlActionBarNormal;
    @BindView(R.id.AP_relativelayout_actionbarbuscar)
    RelativeLayout rlActionBarBuscar;
    @BindView(R.id.AP_edittext_buscarnombre)
    EditText editBuscarNombre;
    @BindView(R.id.AP_relativelayout_listadoscontactos)
    RelativeLayout rlListadosContactos;
    @BindView(R.id.AP_relativelayout_busquedacontactos)
    RelativeLayout rlContactosBuscados;
    @BindView(R.id.AP_view_transparencia)
    View viewTransparencia;
    @BindView(R.id.AP_recyclerview_contactosfiltrados)
    RecyclerView recyclerContactosFiltrados;
    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    private ProveedoresViewPagerAdapter adapter;
    /**
     * Null until search mode is first opened; the text watcher checks for that before filtering.
     */
    private ContactosCloudAdapter contactosFiltradosAdapter;

    private CharSequence[] nombreTabs;
    private Context mContext;

    /**
     * One LinearLayoutManager, created in init and handed to recyclerContactosFiltrados each time
     * search opens.
     */
    private LinearLayoutManager llm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_proveedores);

        // Order matters: binding fills the view fields, and init loads the tab names and layout
        // manager. prepareAdapter needs those tab names, so it runs last.
        ButterKnife.bind(this);
        init();
        inicializaPantalla();
        asignaListeners();
        prepareAdapter();
    }

    @OnClick(R.id.AP_relativelayout_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.AP_relativelayout_buscar)
    public void onClickSearch() {
        muestraBusqueda();
    }

    @OnClick(R.id.AP_textview_cancel)
    public void onClickCancel() {
        muestraListadosProveedores();
    }

    /**
     * A click listener makes the overlay clickable, so taps on it are consumed instead of reaching
     * the lists beneath; the handler itself does nothing.
     */
    @OnClick(R.id.AP_view_transparencia)
    public void onClickTrans() {
    }

    @OnClick(R.id.AP_textview_aniadirproveedor)
    public void onClickAddContact() {
        startActivity(new Intent(this, NuevoProveedorActivity.class));
    }

    private void init() {
        // One tab for each entry in the tabs_proveedores string array; prepareAdapter passes both
        // the names and their count.
        nombreTabs = getResources().getStringArray(R.array.tabs_proveedores);
        llm = new LinearLayoutManager(this);
        mContext = this;
    }

    private void inicializaPantalla() {
        muestraListadosProveedores();
    }

    private void asignaListeners() {
        editBuscarNombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Results show only for non-empty text once muestraBusqueda has built
                // contactosFiltradosAdapter; otherwise they are hidden without filtering.
                if (s.length() > 0 && contactosFiltradosAdapter != null) {
                    rlContactosBuscados.setVisibility(View.VISIBLE);
                    contactosFiltradosAdapter.getFilter().filter(s);
                } else {
                    rlContactosBuscados.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerContactosFiltrados.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows for which isLast reports true open nothing. The position indexes
                // contactosFiltrados, the filtered list, and that contact goes to
                // NuevaInvitacionActivity as the "contacto" extra.
                if (!contactosFiltradosAdapter.isLast(position)) {
                    Intent intent = new Intent(ProveedoresActivity.this, NuevaInvitacionActivity.class);
                    intent.putExtra("contacto", contactosFiltradosAdapter.contactosFiltrados.get(position));
                    startActivityForResult(intent, Constants.NUEVA_INVITACION);
                }
            }
        }));
    }

    private void prepareAdapter() {
        adapter = new ProveedoresViewPagerAdapter(getSupportFragmentManager(), nombreTabs, nombreTabs.length);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }

    /**
     * Returns to list mode: normal action bar shown, tab lists visible, search results and overlay
     * hidden, keyboard closed. This is also the initial state set from onCreate.
     */
    private void muestraListadosProveedores() {
        rlActionBarNormal.setVisibility(View.VISIBLE);
        rlActionBarBuscar.setVisibility(View.GONE);

        rlListadosContactos.setVisibility(View.VISIBLE);
        rlContactosBuscados.setVisibility(View.GONE);
        viewTransparencia.setVisibility(View.GONE);

        Utils.closeKeyboardFromEdittext(this, editBuscarNombre);
    }

    /**
     * Search mode rebuilds contactosFiltradosAdapter from propietario.getContactos() on every
     * entry, so results reflect the contacts at that moment.
     */
    private void muestraBusqueda() {
        rlActionBarNormal.setVisibility(View.GONE);
        rlActionBarBuscar.setVisibility(View.VISIBLE);

        viewTransparencia.setVisibility(View.VISIBLE);
        editBuscarNombre.requestFocus();
        // Clearing the text fires onTextChanged with empty text, which hides any results left from
        // an earlier search.
        editBuscarNombre.setText("");

        recyclerContactosFiltrados.setLayoutManager(llm);
        contactosFiltradosAdapter = new ContactosCloudAdapter(mContext, MyApplication.getMyApplication().propietario.getContactos() );
        recyclerContactosFiltrados.setAdapter(contactosFiltradosAdapter);
    }
}
