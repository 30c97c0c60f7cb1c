/*
 * Shows the user's address-book contacts and, on a tap, opens NuevaInvitacionActivity for that
 * contact, while handing the whole list to ContactosActivity's filters; the host activity must be
 * a ContactosActivity or the casts fail. On Oreo and later contacts come straight from the device,
 * are filtered, shown through one adapter and converted to Contacto objects in the same order so
 * list positions match; below Oreo an asynchronous, name-sorted Realm query of local contacts
 * feeds another adapter, and its change listener keeps the filters, the empty-state layout and the
 * list in step. ButterKnife binds the views before any setup step runs.
 */
package com.calvanix.fragments;

import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvanix.R;
import com.calvanix.activities.ContactosActivity;
import com.calvanix.activities.NuevaInvitacionActivity;
import com.calvanix.adapters.ContactosAgendaAdapter;
import com.calvanix.adapters.ContactosAgendaDesdeOreoAdapter;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.RecyclerItemClickListener;
import com.calvanix.utils.Constants;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactosAgendaFragment extends Fragment {

    private Realm realm;
    private RealmResults<ContactoRealm> contactos;

    private ContactosAgendaAdapter adapter;
    private ContactosAgendaDesdeOreoAdapter agendaOreoAdapter;

    /**
     * Assigned by ContactosAgendaFragment_ViewBinding, which writes these fields directly, so they
     * cannot be private.
     */
    @BindView(R.id.loading) View loading;
    @BindView(R.id.CIC_relativelayout_notienescontactos)  RelativeLayout rlNoTienesContactos;
    @BindView(R.id.CIC_relativelayout_listadocontactos)  RelativeLayout rlListaContactos;
    @BindView(R.id.CIC_recyclerview_contactoscloud) RecyclerView recyclerContactos;

    private List<ContactData> listContactData;
    private ArrayList<Contacto> contactosDesdeDispositivo;
    private ArrayList<ContactData> contactsFiltrados;

    /**
     * Mirrors the spinner state so mostrarLoading and ocultarLoading only touch the view when the
     * state actually changes.
     */
    private boolean loadingVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contactos, container, false);
        ButterKnife.bind(this, view);

        // init must come first: it opens the Realm and sets the layout manager that getContactos,
        // reached through inicializaPantalla, relies on; the tap listener only needs the recycler,
        // not an adapter.
        init();
        asignaListeners();
        initLoading();

        inicializaPantalla();

        return view;
    }

    private void init() {
        realm = Realm.getDefaultInstance();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerContactos.setLayoutManager(linearLayoutManager);
    }

    private void asignaListeners() {
        recyclerContactos.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                new RecyclerItemClickListener.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(View view, int position) {
                        // This version check must match the one in getContactos, since it decides
                        // which adapter and which list the tapped position indexes into.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A tap on the row the adapter reports as last does nothing; otherwise
                            // the position indexes contactosDesdeDispositivo, built from
                            // contactsFiltrados in the same order as the adapter's rows, and the
                            // cast requires each Contacto to be Parcelable at run time.
                            if (!agendaOreoAdapter.isLast(position)) {
                                Intent intent = new Intent(getActivity(), NuevaInvitacionActivity.class);
                                intent.putExtra("contactoDesdeContactData", (Parcelable) contactosDesdeDispositivo.get(position));
                                intent.putExtra("contactoDesdeAgenda", true);
                                // Started from the activity, so the result for
                                // Constants.NUEVA_INVITACION arrives in the activity's
                                // onActivityResult rather than this fragment's.
                                getActivity().startActivityForResult(intent, Constants.NUEVA_INVITACION);
                            }
                        } else {
                            if (!adapter.isLast(position)) {
                                Intent intent = new Intent(getActivity(), NuevaInvitacionActivity.class);
                                // Below Oreo only the contact's Realm id goes into the intent, not
                                // the contact itself.
                                intent.putExtra("contacto_realm_id", contactos.get(position).getId());
                                intent.putExtra("contactoDesdeAgenda", true);
                                getActivity().startActivityForResult(intent, Constants.NUEVA_INVITACION);
                            }
                        }
                    }
                }
        ));
    }

    private void inicializaPantalla() {
        rlNoTienesContactos.setVisibility(View.GONE);
        rlListaContactos.setVisibility(View.VISIBLE);
        getContactos();
    }

    private void getContactos(){
        // Skipped if the spinner is already visible; on Oreo it is hidden again once the list is
        // built, below Oreo only when the change listener first runs.
        mostrarLoading();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listContactData = new ContactsGetterBuilder(getActivity())
            .allFields()
            .buildList();

            contactsFiltrados = new ArrayList<>();

            for (ContactData contactData : listContactData) {
                // Keeps only contacts whose first name is not null, empty or exactly two spaces
                // and that have at least one phone; the conversion below relies on this when it
                // reads getPhoneList().get(0) with no size check.
                if (contactData.getNameData() != null &&
                        contactData.getNameData().getFirstName() != null &&
                        !contactData.getNameData().getFirstName().equals("") &&
                        !contactData.getNameData().getFirstName().equals("  ") &&
                        contactData.getPhoneList() != null &&
                        contactData.getPhoneList().size() > 0) {
                    contactsFiltrados.add(contactData);
                }

            }
            agendaOreoAdapter = new ContactosAgendaDesdeOreoAdapter(getActivity(), contactsFiltrados);
            recyclerContactos.setAdapter(agendaOreoAdapter);

            contactosDesdeDispositivo = new ArrayList<>();
            for (ContactData contactData : contactsFiltrados) {
                Contacto contacto = new Contacto();
                // The test is on the first name but the full name is what gets stored; the filter
                // above already guarantees the first name is non-null.
                if (contactData.getNameData().getFirstName() != null)
                    contacto.setNombre(contactData.getNameData().getFullName());
                // Only the first email and the first phone are kept; for example a contact with
                // two numbers is converted with the first one only.
                if (contactData.getEmailList() != null && contactData.getEmailList().size() > 0)
                    contacto.setEmail(contactData.getEmailList().get(0).getMainData());
                if (contactData.getPhoneList().get(0).getMainData() != null)
                    contacto.setTelefono(contactData.getPhoneList().get(0).getMainData());
                if (contactData.getPhotoUri() != null) {
                    contacto.setUriPicture(contactData.getPhotoUri());
                }

                contactosDesdeDispositivo.add(contacto);

            }

            ((ContactosActivity) getActivity()).añadeContactosAgendaAFiltros(contactosDesdeDispositivo);
            // On Oreo the list is complete at this point, so the spinner hides right after the
            // activity receives it.
            ocultarLoading();

        } else {
            // The asynchronous query returns before loading, so contactos starts out with no rows
            // until the listener below reports them.
            contactos = realm.where(ContactoRealm.class)
                    .equalTo("isFromCloud", false)
                    .findAllSortedAsync("nombre");
            adapter = new ContactosAgendaAdapter(getActivity(), contactos);
            contactos.addChangeListener(new RealmChangeListener<RealmResults<ContactoRealm>>() {
                @Override
                public void onChange(RealmResults<ContactoRealm> contactos) {
                    // The body runs on the main thread and reads the fragment's contactos field
                    // rather than the listener's parameter.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Empty results send nothing to the activity's filters and show the
                            // no-contacts layout instead of the list.
                            if (!ContactosAgendaFragment.this.contactos.isEmpty()) {
                                ArrayList<Contacto> contactosAgenda = new ArrayList<>();
                                for (Iterator<ContactoRealm> it = ContactosAgendaFragment.this.contactos.iterator(); it.hasNext(); ) {
                                    ContactoRealm contactoRealm = it.next();
                                    contactosAgenda.add(contactoRealm.toContacto());
                                }
                                ((ContactosActivity) getActivity()).añadeContactosAgendaAFiltros(contactosAgenda);
                                ocultarLoading();
                                rlNoTienesContactos.setVisibility(View.GONE);
                                rlListaContactos.setVisibility(View.VISIBLE);
                            } else {
                                ocultarLoading();
                                rlNoTienesContactos.setVisibility(View.VISIBLE);
                                rlListaContactos.setVisibility(View.GONE);
                            }

                            // Runs after either branch so the list redraws whether the results
                            // gained or lost rows.
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            recyclerContactos.setAdapter(adapter);
            /**
             * añade los resultados del objecto contactos a los filtros disponibilizados por el
             * activity
             * */
            ArrayList<Contacto> contactosAgenda = new ArrayList<>();
            // Runs right after the query is started; the change listener repeats the same
            // conversion each time the results change.
            for (Iterator<ContactoRealm> it = contactos.iterator(); it.hasNext(); ) {
                ContactoRealm contactoRealm = it.next();
                contactosAgenda.add(contactoRealm.toContacto());
            }
            ((ContactosActivity) getActivity()).añadeContactosAgendaAFiltros(contactosAgenda);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the Realm is closed so none of them runs against it after
        // the fragment is gone.
        if (contactos != null) {
            contactos.removeChangeListeners();
        }
        realm.close();
        super.onDestroy();
    }

    private void initLoading() {
        ProgressBar p = (ProgressBar) loading.findViewById(R.id.DL_progressbar_loading);
        // LightingColorFilter multiplies each colour channel by the first value and adds the
        // second, tinting the spinner's indeterminate drawable.
        p.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(0xFF000000, 0x93C0FE));
    }

    private void mostrarLoading() {
        if (!loadingVisible && loading != null) {
            loadingVisible = true;
            loading.setVisibility(View.VISIBLE);
        }
    }

    private void ocultarLoading() {
        // Guarded by loadingVisible, so calling it while the spinner is already hidden does
        // nothing, and the null check covers a view that was never bound.
        if (loadingVisible && loading != null) {
            loadingVisible = false;
            loading.setVisibility(View.GONE);
        }
    }
}
