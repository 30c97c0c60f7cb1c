/*
 * Shows a contacts screen with a tabbed pager and a search mode that filters the owner's contacts
 * into a list. Picking a result or the add-contact action opens NuevaInvitacionActivity. onCreate
 * binds the views and then runs, in order, init, inicializaPantalla, asignaListeners and
 * prepareAdapter. The screen has two visual states, set by muestraListadosContactos and
 * muestraBusqueda, which change the visibility of the same group of layouts. The filter adapter is
 * built anew on every entry into search mode. A successful invitation result closes this screen as
 * well.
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
import com.calvanix.adapters.ContactosViewPagerAdapter;
import com.calvanix.utils.RecyclerItemClickListener;
import com.calvanix.utils.SlidingTabLayout;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Constants;

public class PermanentesActivity extends MyActivity {

    @BindView(R.id.CA_relativelayout_actionbarnormal)
    RelativeLayout rlActionBarNormal;
    @BindView(R.id.CA_relativelayout_actionbarbuscar)
    RelativeLayout rlActionBarBuscar;
    @BindView(R.id.CA_edittext_buscarnombre)
    EditText editBuscarNombre;
    @BindView(R.id.CA_relativelayout_listadoscontactos)
    RelativeLayout rlListadosContactos;
    @BindView(R.id.CA_relativelayout_busquedacontactos)
    RelativeLayout rlContactosBuscados;
    @BindView(R.id.CA_view_transparencia)
    View viewTransparencia;
    @BindView(R.id.CA_recyclerview_contactosfiltrados)
    RecyclerView recyclerContactosFiltrados;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    private ContactosViewPagerAdapter adapter;
    private CharSequence[] nombreTabs;
    /**
     * Page count handed to the pager adapter together with the tab titles read in init.
     */
    private int Numboftabs = 3;
    private Context mContext;
    private LinearLayoutManager llm;
    /**
     * Stays null until search mode is first opened; the text watcher checks for that before
     * filtering.
     */
    private ContactosCloudAdapter contactosFiltradosAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_contactos);
        // Must follow setContentView and come before the calls below, because they all use the
        // bound view fields.
        ButterKnife.bind(this);
        init();
        // Puts the screen in list mode first, before any listener or the pager is set up.
        inicializaPantalla();
        asignaListeners();
        // Mount the pager and tabs
        prepareAdapter();
    }

    @OnClick(R.id.CA_relativelayout_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.CA_relativelayout_buscar)
    public void onClickSearch() {
        muestraBusqueda();
    }

    @OnClick(R.id.CA_textview_cancel)
    public void onClickCancel() {
        muestraListadosContactos();
    }

    /**
     * The handler does nothing, but having a click listener makes the overlay clickable, so taps
     * on it stop there and do nothing.
     */
    @OnClick({R.id.CA_view_transparencia})
    public void onClickTrans() {
    }

    @OnClick(R.id.CA_textview_aniadircontacto)
    public void onClickAddContact() {
        // The request code is matched in onActivityResult, where a RESULT_OK closes this screen as
        // well.
        Intent intent = new Intent(this, NuevaInvitacionActivity.class);
        startActivityForResult(intent, Constants.NUEVA_INVITACION);
    }

    private void init() {
        nombreTabs = getResources().getStringArray(R.array.tabs_contactos);
        // Created once and reused each time search mode sets up the results list.
        llm = new LinearLayoutManager(this);
        mContext = this;
    }

    private void inicializaPantalla() {
        muestraListadosContactos();
    }

    private void asignaListeners() {
        editBuscarNombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, or text restored before muestraBusqueda has built the adapter, only
                // hides the results and never touches the adapter.
                if (s.length() > 0 && contactosFiltradosAdapter != null) {
                    rlContactosBuscados.setVisibility(View.VISIBLE);
                    // Android's Filter runs the filtering off the UI thread and publishes results
                    // to the adapter later, so the list updates a moment after each keystroke.
                    contactosFiltradosAdapter.getFilter().filter(s);
                } else {
                    rlContactosBuscados.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerContactosFiltrados.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter's last row does not open an invitation; any other position
                        // indexes into the filtered list, so the contact passed matches the row
                        // that was tapped.
                        if (!contactosFiltradosAdapter.isLast(position)) {
                            Intent intent = new Intent(PermanentesActivity.this, NuevaInvitacionActivity.class);
                            intent.putExtra("contacto", contactosFiltradosAdapter.contactosFiltrados.get(position));
                            startActivityForResult(intent, Constants.NUEVA_INVITACION);
                        }
                    }
                })
        );


    }

    private void prepareAdapter() {
        // The pages live in the activity's support FragmentManager, with one page per tab title.
        adapter = new ContactosViewPagerAdapter(getSupportFragmentManager(), nombreTabs, Numboftabs);
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }

    private void muestraListadosContactos() {
        rlActionBarNormal.setVisibility(View.VISIBLE);
        rlActionBarBuscar.setVisibility(View.GONE);
        rlListadosContactos.setVisibility(View.VISIBLE);
        rlContactosBuscados.setVisibility(View.GONE);
        viewTransparencia.setVisibility(View.GONE);
        // Hides the keyboard that search mode opened, so leaving search does not leave it on
        // screen.
        Utils.closeKeyboardFromEdittext(this, editBuscarNombre);
    }

    private void muestraBusqueda() {
        rlActionBarNormal.setVisibility(View.GONE);
        rlActionBarBuscar.setVisibility(View.VISIBLE);
        viewTransparencia.setVisibility(View.VISIBLE);
        // Clearing the text fires onTextChanged with an empty string, which takes the hide branch;
        // on a later entry the old adapter still exists, but the empty text keeps it unused.
        editBuscarNombre.requestFocus();
        editBuscarNombre.setText("");


        recyclerContactosFiltrados.setLayoutManager(llm);

        // Built fresh over the owner's contact list on every entry, so no filter state from a
        // previous search carries over.
        contactosFiltradosAdapter = new ContactosCloudAdapter(mContext,
                MyApplication.getMyApplication().propietario.getContactos());
        recyclerContactosFiltrados.setAdapter(contactosFiltradosAdapter);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the invitation request is handled; any other result code leaves this screen open.
        if (requestCode == Constants.NUEVA_INVITACION) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
