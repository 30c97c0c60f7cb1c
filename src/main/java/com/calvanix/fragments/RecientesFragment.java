/*
 * Lists recently selected cloud contacts, newest first, from a Realm query that keeps the list
 * updated as data changes. onCreateView opens Realm and registers on the EventBus. onViewCreated
 * sets up the recycler and starts the async query, whose change listener switches between loading,
 * empty message and list and passes the results to the adapter. An update event only redraws the
 * adapter, and onDestroy unregisters, removes listeners and closes Realm.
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


public class RecientesFragment extends Fragment {
    private ManejadorRecyclerConMensajes manejadorRecyclerConMensajes;
    private ContactoMultipleSeleccionAdapter adapter;
    private Realm realm;
    private SharedPreferencesUtils spr;

    private RealmResults<ContactoRealm> realms;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reopens Realm only when it is missing or closed, since onCreateView can run again on the
        // same instance while Realm stays open until onDestroy.
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        spr = new SharedPreferencesUtils(getActivity());
        return inflater.inflate(R.layout.recycler_con_mensajes, container, false);}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        manejadorRecyclerConMensajes = new ManejadorRecyclerConMensajes(view);

        RecyclerView recyclerView = manejadorRecyclerConMensajes.getRecyclerView();

        adapter = new ContactoMultipleSeleccionAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);


        pedirDatos();
    }

    private void pedirDatos(){
        manejadorRecyclerConMensajes.showLoading();
        // Drops listeners from a previous query so old results stop updating the adapter.
        if (realms != null) {
            realms.removeChangeListeners();
        }
        // Keeps only cloud contacts that have a lastTimeSelected. Because the query is async, the
        // results start empty and the listener runs once loading completes.
        realms = realm.where(ContactoRealm.class)
                .isNotNull("lastTimeSelected")
                .equalTo("isFromCloud",true)
                .findAllSortedAsync("lastTimeSelected", Sort.DESCENDING);


        realms.addChangeListener(new RealmChangeListener<RealmResults<ContactoRealm>>() {
            @Override
            public void onChange(RealmResults<ContactoRealm> element) {
                if (element.isEmpty()){
                    // Empty results before the first cloud load finishes may just mean data has
                    // not arrived, so loading stays visible. After that load, empty means there
                    // are no recent contacts.
                    if (spr.isFirstLoadCompletedCloud()){
                        manejadorRecyclerConMensajes.showMensaje(getString(R.string.no_contacts_recently));
                    }else{
                        manejadorRecyclerConMensajes.showLoading();
                    }
                }else{
                    manejadorRecyclerConMensajes.showRecycler();
                }
                // The adapter receives the live results in every case, including when they are
                // empty.
                adapter.setData(element);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventActualizarAdapter event){
        // Redraws the current rows without running the query again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Listeners are removed before Realm is closed, so they are no longer attached to results
        // from a closed Realm.
        realms.removeChangeListeners();
        realm.close();
        super.onDestroy();
    }
}
