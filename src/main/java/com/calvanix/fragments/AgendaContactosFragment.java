/*
 * Lists the address-book contacts for multiple selection, choosing the source by Android version.
 * On Oreo and later it reads contacts straight from the device, keeps those with a usable first
 * name and at least one phone, and swaps in a second adapter; below Oreo it runs an asynchronous,
 * name-sorted query of local ContactoRealm rows and refreshes the first adapter from a change
 * listener. An EventActualizarAdapter event on the bus redraws whichever adapter the list holds.
 * The Realm instance and bus registration taken in onCreateView are released in onDestroy.
 */
package com.calvanix.fragments;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanix.R;
import com.calvanix.adapters.ContactoMultipleSeleccionAdapter;
import com.calvanix.adapters.ContactoMultipleSeleccionOreoAdapter;
import com.calvanix.managers.events.EventActualizarAdapter;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.ManejadorRecyclerConMensajes;
import com.calvanix.utils.SharedPreferencesUtils;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgendaContactosFragment extends Fragment {

    private Realm realm;
    private RecyclerView recyclerView;
    private ContactoMultipleSeleccionAdapter adapter;
    private ContactoMultipleSeleccionOreoAdapter oreoAdapter;
    private RealmResults<ContactoRealm> realms;
    private ManejadorRecyclerConMensajes manejadorRecyclerConMensajes;
    private SharedPreferencesUtils spr;

    private List<ContactData> listContactData;
    private ArrayList<ContactData> contactsFiltrados;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again while the fragment lives, so a Realm is only opened when none
        // is held or the held one is closed, and the isRegistered check keeps EventBus from
        // registering this fragment twice.
        if (realm == null || realm.isClosed()) realm = Realm.getDefaultInstance();
        spr = new SharedPreferencesUtils(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.recycler_con_mensajes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manejadorRecyclerConMensajes = new ManejadorRecyclerConMensajes(view);
        recyclerView = manejadorRecyclerConMensajes.getRecyclerView();
        // The Realm-backed adapter is attached in every case; on Oreo and later pedirDatos
        // replaces it with the device-contacts adapter.
        adapter = new ContactoMultipleSeleccionAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        pedirDatos();
    }

    private void pedirDatos(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            listContactData = new ContactsGetterBuilder(getActivity())
                    .allFields()
                    .buildList();

            contactsFiltrados = new ArrayList<>();

            for (ContactData contactData : listContactData) {
                // Drops contacts with no name data, a first name that is null, empty or exactly
                // two spaces, or no phones; a first name of one or three spaces still passes.
                if(contactData.getNameData()!=null &&
                        contactData.getNameData().getFirstName()!=null &&
                        !contactData.getNameData().getFirstName().equals("") &&
                        !contactData.getNameData().getFirstName().equals("  ") &&
                        contactData.getPhoneList()!=null &&
                        contactData.getPhoneList().size()>0){

                    contactsFiltrados.add(contactData);
                }

            }

            oreoAdapter = new ContactoMultipleSeleccionOreoAdapter();
            oreoAdapter.setData(contactsFiltrados);
            recyclerView.setAdapter(oreoAdapter);
            manejadorRecyclerConMensajes.showRecycler();
        } else {
            manejadorRecyclerConMensajes.showLoading();
            // Listeners from an earlier query are removed before realms is replaced, so calling
            // this again does not leave two listeners pushing data into the adapter.
            if (realms != null) {
                realms.removeChangeListeners();
            }
            // findAllSortedAsync returns at once, before its rows are loaded; the listener below
            // fires once loading finishes and again after each change to matching rows.
            realms = realm.where(ContactoRealm.class)
                    .equalTo("isFromCloud", false)
                    .findAllSortedAsync("nombre", Sort.ASCENDING);
            realms.addChangeListener(new RealmChangeListener<RealmResults<ContactoRealm>>() {
                @Override
                public void onChange(RealmResults<ContactoRealm> contactoRealms) {
                    if (contactoRealms.isEmpty()) {
                        // Empty results only count as no contacts once the shared preferences say
                        // the first local load has completed; until then the spinner stays.
                        if (spr.isFirstLoadCompletedLocal()) {
                            manejadorRecyclerConMensajes.showMensaje(getString(R.string.contacts_not_found_in_agend));
                        } else {
                            manejadorRecyclerConMensajes.showLoading();
                        }
                    } else {
                        manejadorRecyclerConMensajes.showRecycler();
                    }
                    // The adapter receives the live results even when empty, so the list always
                    // mirrors the latest query state.
                    adapter.setData(contactoRealms);
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so notifying the adapter the list shows is done on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventActualizarAdapter eventActualizarAdapter) {
        // Uses whatever adapter the recycler currently holds, so on Oreo and later it redraws the
        // device-contacts adapter rather than the Realm one.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration and Realm.getDefaultInstance in onCreateView.
        EventBus.getDefault().unregister(this);
        realm.close();
        super.onDestroy();
    }
}
