/*
 * Lets the user choose several contacts for an event, using three tabbed fragments. The selection
 * lives in a static list, reached through static `addContact`, `removeContact` and
 * `containsContact`. Each change posts EventActualizarAdapter on EventBus, and this activity
 * handles it on the main thread to refresh the count label and the changed flag. The initial
 * selection is the set of contacts already linked to the event. Saving deletes those relations,
 * recreates one for each selected id on a background thread, and then opens the members screen.
 */
package com.calvanix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.R;
import com.calvanix.fragments.AgendaContactosFragment;
import com.calvanix.fragments.InvitadosCloudFragment;
import com.calvanix.fragments.RecientesFragment;
import com.calvanix.managers.events.EventActualizarAdapter;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.RelacionContactoEvento;
import com.calvanix.utils.Utils;
import com.calvanix.views.ListaFiltradaController;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v13.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v13.FragmentPagerItems;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiplesContactosSeleccionActivity extends MyActivity {

  @BindView(R.id.pager)
  ViewPager pager;
  @BindView(R.id.tabs)
  SmartTabLayout smartTabLayout;
  @BindView(R.id.container_filtrados)
  View container;
  @BindView(R.id.btn_ver_miembros)
  TextView btnVerMiembros;
  @BindView(R.id.txt_seleccionados)
  TextView txtSeleccionados;

  private ListaFiltradaController listaFiltradaController;


  /**
   * Intent extra keys: the event id this screen requires, and the id returned by the
   * contact-creation screen.
   */
  public static final String FIELD_EVENTO_ID = "eventoId";
  public static final String NUEVO_CONTACTO_ID = "nuevoContactoId";
  private static final int IR_A_CREAR_CONTACTO = 1;

  private String eventoId;
  private Realm realm;
  /**
   * Static so the static helpers can reach it without an instance. `onCreate` replaces it with an
   * empty list, so each opening starts from the event's existing members only.
   */
  private static ArrayList<String> contactosSeleccionados = new ArrayList<>();
  /**
   * A snapshot of the contact ids linked when the screen opened. `manejoCambios` compares the
   * current selection against it.
   */
  private ArrayList<String> seleccionadosAlInicio = new ArrayList<>();
  /**
   * Relations for this event found at startup. Saving deletes exactly these rows before writing
   * the new set.
   */
  private RealmResults<RelacionContactoEvento> contactosActuales;
  private String seleccionadoIndividualStr;
  private String seleccionadoMultipleStr;
  private boolean hayCambios = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.setStatusBarColor(this, R.color.colorAzul3);
    setContentView(R.layout.activity_multiples_contactos_seleccion);
    ButterKnife.bind(this);
    realm = Realm.getDefaultInstance();
    eventoId = getIntent().getStringExtra(FIELD_EVENTO_ID);
    if (eventoId == null) {
      throw new RuntimeException("Missing: eventoId");
    }
    // Registered here and unregistered in `onDestroy`, matching the activity's lifetime.
    EventBus.getDefault().register(this);
    contactosSeleccionados = new ArrayList<>();
    seleccionadoIndividualStr = getString(R.string.seleccionado_individual);
    seleccionadoMultipleStr = getString(R.string.seleccionado_multiple);
    listaFiltradaController = new ListaFiltradaController(container);
    inicializarSeleccionadosAlInicio();
    initPager();
  }

  @OnClick(R.id.btn_cerrar)
  public void onClickClose() {
    finish();
  }

  @OnClick(R.id.btn_lupa)
  public void onClickSearch() {
    listaFiltradaController.switchBusqueda();
  }

  @OnClick(R.id.btn_ver_miembros)
  public void onClickShowMembers() {
    // Saves only when the selection differs from the initial one; otherwise it just opens the
    // members list.
    if(hayCambios) {
      agregarContactosNuevos();
    } else {
      irAMiembros();
    }
  }

  @OnClick(R.id.btn_crear_contacto)
  public void onClickCreateContact() {
    irACrearContacto();
  }


  private void inicializarSeleccionadosAlInicio() {
    contactosActuales = getContactosDeEvento();
    for (RelacionContactoEvento contacto : contactosActuales) {
      // The containsContact check keeps a contact linked by two relations from being added twice.
      // Because of this, the later size-then-membership comparison holds.
      if (!containsContact(contacto.getContactoId())) {
        seleccionadosAlInicio.add(contacto.getContactoId());
        contactosSeleccionados.add(contacto.getContactoId());
      }
    }
    // Sets the label directly. No event is posted, so `hayCambios` stays false at startup.
    manejoSeleccionados(contactosSeleccionados.size());
  }

  private void initPager() {
    // A limit of 2 keeps all three tab fragments alive, whichever tab is showing.
    pager.setOffscreenPageLimit(2);
    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getFragmentManager(), FragmentPagerItems.with(this).add(getString(R.string.recent), RecientesFragment.class).add(getString(R.string.cloud_guest), InvitadosCloudFragment.class).add(getString(R.string.contacts), AgendaContactosFragment.class).create());
    pager.setAdapter(adapter);
    smartTabLayout.setCustomTabView(R.layout.item_titulo_tab_multiples_contactos, R.id.txt);
    smartTabLayout.setViewPager(pager);
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        tabActions(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Highlights the first tab at setup, since `onPageSelected` does not fire for the initial
    // page.
    tabActions(0);
  }

  private void tabActions(int position) {
    // The 3 matches the three fragments added to the adapter.
    for (int i = 0; i < 3; i++) {
      smartTabLayout.getTabAt(i).setActivated(position == i);
    }
  }

  /**
   * The event is posted even when the id was already selected, so every call still reaches
   * `manejoCambios`.
   */
  public static void addContact(String contactoId) {
    if (!containsContact(contactoId)) {
      contactosSeleccionados.add(contactoId);
    }
    EventBus.getDefault().post(new EventActualizarAdapter());
  }

  public static void removeContact(String contactoId) {
    if (containsContact(contactoId)) {
      contactosSeleccionados.remove(contactoId);
    }
    EventBus.getDefault().post(new EventActualizarAdapter());
  }

  public static boolean containsContact(String contactoId) {
    return contactosSeleccionados.contains(contactoId);
  }

  @Override
  protected void onDestroy() {
    realm.close();
    EventBus.getDefault().unregister(this);
    listaFiltradaController.destroy();
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(EventActualizarAdapter event) {
    manejoSeleccionados(contactosSeleccionados.size());
    manejoCambios();
  }

  /**
   * The first event after opening always marks changes. After that, the flag is reset only when
   * the selection again equals the initial set. Example: start [a,b], add c, then remove c. The
   * first event sets true. The second finds sizes 2 and 2 with a and b both present, so it sets
   * false.
   */
  private void manejoCambios() {
    if(!hayCambios) {
      setHayCambios(true);
    } else {
      // Ya hay cambios
      if(seleccionadosAlInicio.isEmpty() && contactosSeleccionados.isEmpty()){
        setHayCambios(false);
      } else if(seleccionadosAlInicio.size() == contactosSeleccionados.size()){
        boolean iguales = true;
        for(String id:contactosSeleccionados) {
          if(!seleccionadosAlInicio.contains(id)){
            iguales=false;
            break;
          }
        }
        if(iguales) {
          setHayCambios(false);
        }
      }
    }
  }


  private void setHayCambios(boolean hayCambios) {
    this.hayCambios = hayCambios;
    if(hayCambios){
      btnVerMiembros.setText(R.string.guardar_cambios);
    } else {
      btnVerMiembros.setText(R.string.ver_listado_invitados);
    }
  }

  /**
   * Example: 3 selected formats the multiple-selection string with 3, 1 shows the fixed single
   * string, and 0 clears the label.
   */
  private void manejoSeleccionados(int cantidad) {
    if(cantidad > 1) {
      txtSeleccionados.setText(String.format(seleccionadoMultipleStr, cantidad));
    } else if(cantidad > 0) {
      txtSeleccionados.setText(seleccionadoIndividualStr);
    } else {
      txtSeleccionados.setText("");
    }

  }

  @Override
  public void onBackPressed() {
    // Back first leaves search mode, and closes the screen only when no search is open.
    if(listaFiltradaController.isModoBusqueda()){
      listaFiltradaController.switchBusqueda();
    } else {
      finish();
    }
  }

  private void agregarContactosNuevos() {
    muestraLoadingView();
    // Existing relations are deleted synchronously on the UI thread's realm before the insert
    // thread starts, so the stored set ends up being exactly the current selection.
    if(!contactosActuales.isEmpty()) {
      realm.beginTransaction();
      contactosActuales.deleteAllFromRealm();
      realm.commitTransaction();
    }

    if(!contactosSeleccionados.isEmpty()) {
      // The background thread opens its own Realm instance, because a Realm instance can be used
      // only on the thread that opened it. It closes that instance after committing.
      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          Realm realm = Realm.getDefaultInstance();
          realm.beginTransaction();
          for(String id:contactosSeleccionados){
            RelacionContactoEvento relacionContacto = new RelacionContactoEvento(id,eventoId);
            // copyToRealmOrUpdate inserts the relation, or updates the existing object with the
            // same primary key.
            realm.copyToRealmOrUpdate(relacionContacto);
            ContactoRealm contacto = realm.where(ContactoRealm.class).equalTo("id",id).findFirst();
            if(contacto != null) {
              // Stamps the selection time on each chosen contact that exists locally.
              contacto.setLastTimeSelected(new Date());
            }
          }
          realm.commitTransaction();
          realm.close();
          // Hiding the loading view and navigating touch the UI, so they are posted back to the
          // main thread.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              ocultaLoadingView();
              irAMiembros();
            }
          });
        }
      });
      thread.start();
    } else {
      ocultaLoadingView();
      irAMiembros();
    }
  }

  private RealmResults<RelacionContactoEvento> getContactosDeEvento () {
    return realm.where(RelacionContactoEvento.class).equalTo("eventoId",eventoId).findAll();
  }

  private void irAMiembros () {
    Intent irAMiembros = new Intent(this,MiembrosEventoActiyity.class);
    irAMiembros.putExtra("eventoId",eventoId);
    startActivity(irAMiembros);
    finish();
  }

  private void irACrearContacto() {
    Intent irAMiembros = new Intent(this,CrearContactoEventoActivity.class);
    // The creation screen reads the key "eventId", unlike FIELD_EVENTO_ID used by this screen.
    irAMiembros.putExtra("eventId",eventoId);
    startActivityForResult(irAMiembros, IR_A_CREAR_CONTACTO);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for the create-contact request adds the new id. `addContact` then posts
    // the event that updates the label and the changed flag.
    if (resultCode == Activity.RESULT_OK) {
      if(requestCode == IR_A_CREAR_CONTACTO){
        String contactoId = data.getStringExtra(NUEVO_CONTACTO_ID);
        addContact(contactoId);
      }
    }
  }

}
