/*
 * Lists the providers held in MyApplication.proveedoresSeleccionados and filters them as the user
 * types. A tap decides which registration record to open for that provider. It first asks Parse
 * whether the provider has an entry counted as inside; failing that, it looks for a pending
 * invitation; failing that, it creates an invitation through apiManager and reloads it by id.
 * Every success path stores its choice in MyApplication fields and starts
 * RegistroProveedorActivity with request code 34. A RESULT_OK coming back on that code closes this
 * screen with RESULT_OK as well.
 */
package com.calvanix.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.BuscarPropietariosDesdeProveedoresAdapter;
import com.calvanix.commons.components.RecyclerViewFastScroller;
import com.calvanix.managers.models.EntradaProveedor;
import com.calvanix.managers.models.InvitacionProveedor;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.Utils;
import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PropietariosDeProveedorActivity extends MyActivity {

    RecyclerView recyclerView;
    RecyclerViewFastScroller fastScroller;
    SwipeRefreshLayout swipeRefresh;
    private EditText editSearch;
    /**
     * Same reference as MyApplication.proveedoresSeleccionados, read once in onCreate; both the
     * initial load and each pull-to-refresh hand this reference to the adapter.
     */
    private ArrayList<Proveedor> proveedores;
    private BuscarPropietariosDesdeProveedoresAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_propietarios_de_proveedor);

        // Binding only attaches the close-button click to onClickBack; the other views are looked
        // up by id below.
        ButterKnife.bind(this);

        editSearch = findViewById(R.id.edt_buscar);
        recyclerView = findViewById(R.id.recyclerview);
        fastScroller = findViewById(R.id.fastscroller);
        swipeRefresh = findViewById(R.id.swipe_refresh);

        this.proveedores = MyApplication.getMyApplication().proveedoresSeleccionados;

        // init must run after the lookups above, because it uses recyclerView, fastScroller and
        // swipeRefresh, and after proveedores is read, because it passes that list to the adapter.
        init();
    }

    private void init() {
        adapter = new BuscarPropietariosDesdeProveedoresAdapter(this);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setColorSchemeResources(R.color.colorAzulSplash);
        adapter.setData(this.proveedores);
        this.initListeners();
    }

    private void initListeners() {
        this.editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke passes the whole current text to the adapter's filter, not just
                // the changed characters.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The layout manager is set here rather than in init, and its overridden layout pass
        // decides on each layout whether the fast scroller is worth showing.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // Only a layout that starts at the top recomputes visibility. When the list is
                // scrolled, the scroller keeps its current state. NO_POSITION means nothing was
                // laid out, such as an empty filter result, and hides it.
                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                if (firstVisibleItemPosition != 0) {
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION)
                        fastScroller.setVisibility(View.GONE);
                    return;

                }
                int lastVisibleItemPosition = findLastVisibleItemPosition();
                // Example: first 0 and last 7 give 8 rows on screen; with 20 items the scroller
                // shows, and with 8 or fewer it is hidden.
                int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                fastScroller.setVisibility(adapter.getItemCount() > itemsShown ? View.VISIBLE : View.GONE);
            }
        });

        adapter.setOnclickItem(new BuscarPropietariosDesdeProveedoresAdapter.OnclickItem() {
            @Override
            public void onClickItem(final Proveedor proveedor) {
                // The loading view is shown here and hidden as soon as the first query answers,
                // before any follow-up query starts.
                PropietariosDeProveedorActivity.this.muestraLoadingView();

                // First check: an EntradaProveedor for this provider id that counts as inside. If
                // at least one exists, the first one and its invitation are selected and
                // registration opens on them.
                EntradaProveedor.queryEstaDentroParaProveedor(proveedor.getObjectId()).findInBackground(new FindCallback<EntradaProveedor>() {
                    @Override
                    public void done(List<EntradaProveedor> list, ParseException e) {
                        PropietariosDeProveedorActivity.this.ocultaLoadingView();
                        if (e == null) {
                            if (list.size() > 0) {
                                Log.e("WE", "tiene una dentro");
                                Intent intent = new Intent(PropietariosDeProveedorActivity.this, RegistroProveedorActivity.class);
                                // The selection travels through MyApplication fields rather than
                                // intent extras, so both are set before the activity starts.
                                MyApplication.getMyApplication().invitacionProveedorSeleccionado = list.get(0).getInvitacion();
                                MyApplication.getMyApplication().entradaProveedorSeleccionada = list.get(0);
                                PropietariosDeProveedorActivity.this.startActivityForResult(intent, 34);
                            } else {
                                // Second check: with no entry inside, a pending invitation for the
                                // provider is reused if one exists. Only when none is found is a
                                // new one created.
                                InvitacionProveedor.queryInvitacionPendiente(proveedor.getObjectId()).findInBackground(new FindCallback<InvitacionProveedor>() {
                                    @Override
                                    public void done(List<InvitacionProveedor> list, ParseException e) {
                                        if (e != null) {
                                            PropietariosDeProveedorActivity.this.muestraErrorDialog(PropietariosDeProveedorActivity.this.getStringResource(R.string.error_creando_invitacion), PropietariosDeProveedorActivity.this.getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
                                            return;
                                        }
                                        if (list.size() > 0) {
                                            Intent intent = new Intent(PropietariosDeProveedorActivity.this, RegistroProveedorActivity.class);
                                            // On this path only the invitation field is set;
                                            // entradaProveedorSeleccionada keeps whatever value it
                                            // already had.
                                            MyApplication.getMyApplication().invitacionProveedorSeleccionado = list.get(0);
                                            PropietariosDeProveedorActivity.this.startActivityForResult(intent, 34);
                                        } else {
                                            creaInvitacionYPasaARegistro(proveedor);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A failure of the first query shows the same invitation error dialog
                            // used by the later steps.
                            PropietariosDeProveedorActivity.this.muestraErrorDialog(PropietariosDeProveedorActivity.this.getStringResource(R.string.error_creando_invitacion), PropietariosDeProveedorActivity.this.getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
                        }
                    }
                });
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh only reapplies the same proveedores list to the adapter. Nothing is
                // fetched, so the spinner is switched on and off within this one call.
                swipeRefresh.setRefreshing(true);
                adapter.setData(proveedores);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Creates an invitation dated now for the provider, then fetches it by the returned id so that
     * the stored selection is a full InvitacionProveedor. It then opens registration with request
     * code 34; both callbacks hide the loading view.
     */
    private void creaInvitacionYPasaARegistro(Proveedor proveedor) {
        MyApplication.apiManager.creaInvitacionProveedor(proveedor, new Date(), new ApiManagerHelper.ApiCreaInvitacionProveedorCallback() {
            @Override
            public void onCreaInvitacionProveedorSuccess(String idInvitacion) {
                InvitacionProveedor.queryID(idInvitacion).findInBackground(new FindCallback<InvitacionProveedor>() {
                    @Override
                    public void done(List<InvitacionProveedor> list, ParseException e) {
                        PropietariosDeProveedorActivity.this.ocultaLoadingView();
                        if (e == null) {
                            Intent intent = new Intent(PropietariosDeProveedorActivity.this, RegistroProveedorActivity.class);
                            MyApplication.getMyApplication().invitacionProveedorSeleccionado = list.get(0);
                            PropietariosDeProveedorActivity.this.startActivityForResult(intent, 34);
                        } else {
                            PropietariosDeProveedorActivity.this.muestraErrorDialog(PropietariosDeProveedorActivity.this.getStringResource(R.string.error_creando_invitacion), PropietariosDeProveedorActivity.this.getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
                        }
                    }
                });
            }

            @Override
            public void onCreaInvitacionProveedorError(String serror) {
                PropietariosDeProveedorActivity.this.ocultaLoadingView();
                PropietariosDeProveedorActivity.this.muestraErrorDialog(PropietariosDeProveedorActivity.this.getStringResource(R.string.error_creando_invitacion), PropietariosDeProveedorActivity.this.getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
            }
        });
    }

    @OnClick(R.id.btn_cerrar)
    public void onClickBack() {
        // Hides the keyboard raised by the search field before the activity closes.
        Utils.closeKeyboardFromEdittext(this, editSearch);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result from registration on request code 34 is passed on: this activity
        // reports RESULT_OK to its own caller and finishes. Any other result leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 34) {
                this.setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}
