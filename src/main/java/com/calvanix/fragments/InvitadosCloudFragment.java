/*
 * Shows the contacts stored in Realm that came from the cloud, sorted by name, with loading and
 * empty-state messages. onCreateView opens the Realm and registers on EventBus only if that has
 * not already been done. onViewCreated builds the recycler and adapter and starts an asynchronous
 * query. The query's change listener switches between loading, message and list on every result.
 * EventActualizarAdapter events refresh the adapter, and onDestroy releases the bus registration,
 * the listeners and the Realm, in that order.
 */
package com.calvanix.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanix.R;
import com.calvanix.adapters.ContactoMultipleSeleccionAdapter;
import com.calvanix.managers.events.EventActualizarAdapter;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.ManejadorRecyclerConMensajes;
import com.calvanix.utils.SharedPreferencesUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitadosCloudFragment extends Fragment {

    /**
     * Opened on the first onCreateView and reused when the view is recreated. It is closed in
     * onDestroy.
     */
    private Realm realm;
    /**
     * The live query result. Its listener is what drives the screen state and the adapter's data.
     */
    private RealmResults<ContactoRealm> realms;
    private ContactoMultipleSeleccionAdapter adapter;
    private ManejadorRecyclerConMensajes manejadorRecyclerConMensajes;
    private SharedPreferencesUtils spr;

    public InvitadosCloudFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        spr = new SharedPreferencesUtils(getActivity());
        return inflater.inflate(R.layout.recycler_con_mensajes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manejadorRecyclerConMensajes = new ManejadorRecyclerConMensajes(view);
        RecyclerView recyclerView = manejadorRecyclerConMensajes.getRecyclerView();
        adapter = new ContactoMultipleSeleccionAdapter();

        //SetUp UI
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        pedirDatos();
    }

    private void pedirDatos() {
        manejadorRecyclerConMensajes.showLoading();
        // Listeners from an earlier query are removed first, so that a repeated call does not
        // leave two listeners updating the adapter.
        if (realms != null) {
            realms.removeChangeListeners();
        }
        // findAllSortedAsync returns at once and loads in the background. The listener fires when
        // the results are ready, and again whenever the matching objects change.
        realms = realm.where(ContactoRealm.class)
                .equalTo("isFromCloud",true)
                .findAllSortedAsync("nombre",Sort.ASCENDING);
        realms.addChangeListener(new RealmChangeListener<RealmResults<ContactoRealm>>() {
            @Override
            public void onChange(RealmResults<ContactoRealm> element) {
                // An empty result before the first cloud load has completed keeps the spinner
                // showing, since data may still arrive. Once that load has completed, an empty
                // result shows the no-contacts message.
                if(element.isEmpty()){
                    if(spr.isFirstLoadCompletedCloud()) {
                        manejadorRecyclerConMensajes.showMensaje(getString(R.string.no_contacts_yet));
                    }else{
                        manejadorRecyclerConMensajes.showLoading();
                    }
                }else {
                    manejadorRecyclerConMensajes.showRecycler();
                }
                // The adapter receives the result even when it is empty, so its rows always match
                // the latest query state.
                adapter.setData(element);
            }
        });
    }

    /**
     * Runs on the main thread whatever thread posted the event, because notifyDataSetChanged
     * touches the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventActualizarAdapter event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The listeners are removed before realm.close(), because the results belong to this Realm
        // instance.
        realms.removeChangeListeners();
        realm.close();
        super.onDestroy();
    }
}
