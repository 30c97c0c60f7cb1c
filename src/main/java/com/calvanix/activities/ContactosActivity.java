package com.calvanix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.ContactosViewPagerAdapter;
import com.calvanix.adapters.FiltroContactosAdapter;
import com.calvanix.managers.models.Contacto;
import com.calvanix.utils.RecyclerItemClickListener;
import com.calvanix.utils.SlidingTabLayout;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Constants;

import java.util.ArrayList;

/**
 * Shows the contact lists as three tabs plus a search overlay over them. A result of RESULT_OK
 * from NuevaInvitacionActivity, started with request code 2, closes this screen too.
 */
public class ContactosActivity extends MyActivity {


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

    private Context mContext;//contexto de la actividad
    private ContactosViewPagerAdapter adapter;//adaptador del viewpager
    private FiltroContactosAdapter filtroContactosAdapter; //adaptador del recyclerView para busqueda

    private CharSequence[] nombreTabs;        //nombresTabs
    private int Numboftabs =3; //numero de las tabs.
    private int fragmentoEnPantalla = 0;//indica que fragmento es el que esta visualizandose, en este caso 0 contactos


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_contactos);

        //Inicializamos butterKnife.
        ButterKnife.bind(this);

        // Keep this order. init loads nombreTabs and mContext, which prepareAdapter reads. The
        // text watcher uses filtroContactosAdapter only for non-empty text, so it can be
        // registered before prepareAdapter creates the adapter.
        init(); //inicializamos las variables de la activity
        inicializaPantalla();//inicializamos la pantalla
        asignaListeners();
        prepareAdapter();


    }

    @OnClick(R.id.CA_relativelayout_back)
    public void onClickBack(){
        finish();//cerramos la activity
    }


    @OnClick(R.id.CA_relativelayout_buscar)
    public void onClickSearch(){
        muestraBusqueda();//abrimos el edittext para escribir una palabra clave
    }

    /**
     * Consumes taps on the overlay so they never reach the lists underneath while the search bar
     * is open.
     */
    @OnClick(R.id.CA_view_transparencia)
    public void onClickTrans(){
        //dummy to avoid clicking events under actionbar
    }

    @OnClick(R.id.CA_textview_cancel)
    public void onClickCancel(){
        muestraListadosContactos();
    }

    @OnClick(R.id.CA_textview_aniadircontacto)
    public void onClickAddContact(){
        Intent intent = new Intent(this, NuevaInvitacionActivity.class);
        // Request code 2 must match the check in onActivityResult, or a successful invitation
        // would not close this screen.
        startActivityForResult(intent,Constants.NUEVA_INVITACION);
    }


    /**Función que se
     * encarga de inicializar las variables necesarias para la activity*/
    private void init(){

        //cargamos el nombre de las Tab
        nombreTabs = getResources().getStringArray(R.array.tabs_contactos);

        recyclerContactosFiltrados.setLayoutManager(new LinearLayoutManager(this));

        mContext = this;

    }

    /**
     * Función que se encarga de mostrar la pantalla inicial
     * con los listados de contactos
     */
    private void inicializaPantalla() {
        muestraListadosContactos();
    }

    /*******************FUNCIONES PARA CONTROLAR LA BARRA DE BUSQUEDA*******************/

    /**Listeners aqui contenidos:
     * editBuscarNombre: textwatcher
     * recyclerContactosFiltrados: clickitem*/
    private void asignaListeners(){

        editBuscarNombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text only hides the results panel and runs no filter, so the last results
                // are not shown when the search is cleared.
                if (s.length()>0){

                    rlContactosBuscados.setVisibility(View.VISIBLE);

                    //le enviamoes el textto que esta buscando
                    filtroContactosAdapter.getFilter().filter(s);

                }
                else{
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


                        // The position for which isLast is true opens nothing.
                        if (!filtroContactosAdapter.isLast(position)){
                            Intent intent = new Intent(ContactosActivity.this, NuevaInvitacionActivity.class);

                            // The adapter position goes through mKeysFiltrados to get the key into
                            // contactosFiltrados. The raw position is not used as the index.
                            intent.putExtra("contacto",
                                    filtroContactosAdapter.contactosFiltrados.get(filtroContactosAdapter.mKeysFiltrados[position]));

                            // Uses the same request code 2 as the add button, so a successful
                            // invitation from a search result also closes this screen.
                            startActivityForResult(intent, Constants.NUEVA_INVITACION);
                        }



                    }
                })
        );
    }


    /********************FUNCIONES PARA EL VIEWPAGER DE CONTACTOS********************/

    private void prepareAdapter() {
        // Assiging the Tabs to the ViewPager Adapter
        adapter = new ContactosViewPagerAdapter(getSupportFragmentManager(), nombreTabs, Numboftabs);

        //Asignamos la cantidad que tendra de preload el viewPager
        pager.setOffscreenPageLimit(3);

        // Asigna el adaptador al viewPager
        pager.setAdapter(adapter);

        //asigna el tablayout al viewpager.
        tabs.setViewPager(pager);

        //Preparamos el adaptador del recyclerview de búsqueda
        filtroContactosAdapter = new FiltroContactosAdapter(mContext,
                MyApplication.getMyApplication().propietario.getContactos());
        recyclerContactosFiltrados.setAdapter(filtroContactosAdapter);
    }


    /********************FUNCIONES PARA CAMBIAR ENTRE FRAGMENTOS********************/

    /**Ocultamos la búsqueda y mostramos los listados de contactos*/
    private void muestraListadosContactos(){

        //mostramos los layouts relacionados con los listados de contactos
        rlActionBarNormal.setVisibility(View.VISIBLE);
        rlActionBarBuscar.setVisibility(View.GONE);
        rlListadosContactos.setVisibility(View.VISIBLE);
        rlContactosBuscados.setVisibility(View.GONE);
        viewTransparencia.setVisibility(View.GONE);
        // Also called from onCreate, so the keyboard starts hidden.
        Utils.closeKeyboardFromEdittext(this,editBuscarNombre);

    }

    /**Función que se encarga de mostrar el edittext de búsqueda en parte del actionbar*/
    private void muestraBusqueda(){

        //mostramos los layouts relacionados con la búsqueda
        rlActionBarNormal.setVisibility(View.GONE);
        rlActionBarBuscar.setVisibility(View.VISIBLE);
        viewTransparencia.setVisibility(View.VISIBLE);

        editBuscarNombre.requestFocus();
        // Clearing the text after focusing fires onTextChanged with empty text. That hides results
        // left over from the previous search.
        editBuscarNombre.setText("");
        Utils.openKeyboardFromEdittext(this,editBuscarNombre);

    }

    /******************************FUNCIONES PARA AÑADIR CONTACTOS DE LA AGENDA*********************/

    /**Este metodo cambia la información del recyclerview de búsqueda,
     * añadiendo los contactos de la agenda*/
    public void añadeContactosAgendaAFiltros(ArrayList<Contacto> nuevosFiltros){

        Log.e("WE", "los añado");
        //Realizo una copia del arraylist original.
        ArrayList<Contacto>lista = new ArrayList<Contacto>();
        // A copy, so the added phonebook contacts never end up in the owner's own list. addAll
        // does not remove duplicates: a contact present in both lists appears twice.
        lista.addAll(MyApplication.getMyApplication().propietario.getContactos());

        lista.addAll(nuevosFiltros);

        // The adapter is replaced rather than updated, so the recycler view must be given the new
        // instance as well.
        filtroContactosAdapter = new FiltroContactosAdapter(mContext, lista);
        recyclerContactosFiltrados.setAdapter(filtroContactosAdapter);

        Log.e("WE", "He terminado de añadirlos");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode == Constants.NUEVA_INVITACION) {
            if (resultCode == RESULT_OK) {
               finish();
            }
        }
    }
}
