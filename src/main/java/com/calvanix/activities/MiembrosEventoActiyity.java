/*
 * Lists the contacts linked to one event. It reads the event id from the launching intent and
 * finds the RelacionContactoEvento rows for that event. It then builds an OR query over
 * ContactoRealm by contact id and feeds the asynchronous results to the adapter through a change
 * listener. It also remembers which relation belongs to each contact, so editing a contact can
 * pass the relation id along. Leaving for the selection or edit screen sets a flag that refreshes
 * the list on resume and finishes this activity.
 */
package com.calvanix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.R;
import com.calvanix.adapters.ContactosVerMiembrosEventoAdapter;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.RelacionContactoEvento;
import com.calvanix.utils.Utils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.HashMap;

public class MiembrosEventoActiyity extends MyActivity {

  @BindView(R.id.recycler)
  RecyclerView recycler;
  @BindView(R.id.btn_add)
  TextView txtAdd;

  private String eventId;
  private Realm realm;
  private RealmResults<ContactoRealm> realms;
  private RealmResults<RelacionContactoEvento> relaciones;
  private ContactosVerMiembrosEventoAdapter adapter;
  /**
   * Maps contact id to relation id. It is filled by `buscarContactos` and read by
   * `irAEditarContacto`; entries are only added or overwritten, never removed.
   */
  private HashMap<String,Integer> relacionesContactosRealm = new HashMap<>();
  /**
   * Set just before leaving this screen. `onResume` reruns the search once and clears it again.
   */
  private boolean fueABuscarMiembros = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.setStatusBarColor(this, R.color.colorAzul3);
    setContentView(R.layout.activity_miembros_evento);
    ButterKnife.bind(this);
    // Order matters: `eventId` must be set before the query uses it, and `initData` must create
    // the realm and the adapter before `buscarContactos` touches them.
    reviewData();
    initData();
    buscarContactos();
  }


  // region Cicle de vida
  @Override
  protected void onStart() {
    // Runs on every start as well as in `onCreate`, so the list is rebuilt whenever the activity
    // becomes visible again.
    buscarContactos();
    super.onStart();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (fueABuscarMiembros) {
      fueABuscarMiembros = false;
      buscarContactos();
    }
  }

  // endregion Cicle de vida

  // region Setup
  private void initData() {
    realm = Realm.getDefaultInstance();
    initRecycler();
  }

  private void buscarContactos() {
    relaciones =
        realm
            .where(RelacionContactoEvento.class)
            .equalTo("eventoId", eventId)
            .findAll();

    RealmQuery<ContactoRealm> contactoRealmQuery = realm.where(ContactoRealm.class);
    int cantidad = relaciones.size();
    // With no relation the query would have no condition and match every contact.
    if (cantidad == 0) {
      adapter.setData(null);
      return;
    }
    // `i` counts the conditions added so far, so `or()` goes between conditions and never after
    // the last one. With relations for contacts a, b and c, the query becomes id=a OR id=b OR
    // id=c: `or()` is added while `i` is 1 and 2, and skipped at 3.
    int i = 1;
    for (RelacionContactoEvento relacion : relaciones) {
      contactoRealmQuery.equalTo("id", relacion.getContactoId());
      if(i<cantidad){
        i++;
        contactoRealmQuery.or();
      }
      // If two relations point to the same contact, the later relation id overwrites the earlier
      // one.
      relacionesContactosRealm.put(relacion.getContactoId(),relacion.getId());
    }
    // Detaches the previous async results first, so an older query can no longer push stale data
    // into the adapter.
    if (realms != null) {
      realms.removeChangeListeners();
    }
    // findAllAsync returns at once with results that are not yet loaded. The adapter is filled
    // only by the listener, once loading finishes and again on every later change.
    realms = contactoRealmQuery.findAllAsync();
    realms.addChangeListener(new RealmChangeListener<RealmResults<ContactoRealm>>() {
      @Override
      public void onChange(RealmResults<ContactoRealm> results) {
        adapter.setData(results);
      }
    });
  }

  private void initRecycler() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recycler.setLayoutManager(layoutManager);
    adapter = new ContactosVerMiembrosEventoAdapter();
    recycler.setAdapter(adapter);
  }

  private void reviewData() {
    eventId = getIntent().getStringExtra("eventoId");
    if (eventId == null) {
      throw new RuntimeException("Missing: eventoId");
    }
  }
  // endregion

  private void irAMultipleSeleccion() {
    fueABuscarMiembros = true;
    Intent irAMultipleSeleccion = new Intent(this,MultiplesContactosSeleccionActivity.class);
    irAMultipleSeleccion.putExtra("eventoId",eventId);
    startActivity(irAMultipleSeleccion);
    finish();
  }

  @OnClick(R.id.btn_add)
  public void onClickAdd(){
    irAMultipleSeleccion();
  }

  @OnClick(R.id.btn_ver_detalles)
  public void onClickShowDetails(){
    finish();
  }

  @Override
  protected void onDestroy() {
    // Each cleanup step has its own try, so a failure in the first still lets the realm close.
    // `realms` is still null when every search found no relations.
    try {
      realms.removeChangeListeners();
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      realm.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  /**
   * The edit screen reads the key "eventId", not "eventoId". The relation id comes from the map
   * and is null for a contact the map does not hold.
   */
  public void irAEditarContacto(ContactoRealm contacto) {
    this.fueABuscarMiembros = true;
    Intent intent = new Intent(this,CrearContactoEventoActivity.class);
    intent.putExtra("eventId", eventId);
    intent.putExtra("relacionId", relacionesContactosRealm.get(contacto.getId()));
    startActivity(intent);
    finish();
  }
}
