/*
 * Lists the provider invitations kept in MyApplication's invitacionesSeleccionadas, with text
 * filtering and a fast scroller, and opens RegistroExpressActivity for the one the user taps. The
 * choice goes to the next screen through the application field invitacionProveedorSeleccionado
 * rather than through Intent extras. The views are looked up with findViewById after ButterKnife
 * binding, which here connects only the close button.
 */
package com.calvanix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.BuscarPropietariosDesdeInvitacionesAdapter;
import com.calvanix.commons.components.RecyclerViewFastScroller;
import com.calvanix.managers.models.InvitacionProveedor;
import com.calvanix.utils.Utils;

import java.util.ArrayList;

public class PropietariosDeInvitacionesActivity extends MyActivity {

    /**
     * Assigned in onCreate through findViewById, not through binding annotations.
     */
    RecyclerView recyclerView;
    RecyclerViewFastScroller fastScroller;
    SwipeRefreshLayout swipeRefresh;
    private EditText editSearch;
    private BuscarPropietariosDesdeInvitacionesAdapter adapter;
    private ArrayList<InvitacionProveedor> invitacionesProveedor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_propietarios_de_invitaciones);
        ButterKnife.bind(this);

        editSearch = (EditText)findViewById(R.id.edt_buscar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        fastScroller = (RecyclerViewFastScroller) findViewById(R.id.fastscroller);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Holds the same list reference as the application field, so a refresh later shows
        // whatever that field's list contains at that moment.
        invitacionesProveedor=MyApplication.getMyApplication().invitacionesSeleccionadas;
        // Runs after the lookups above, because init dereferences every one of these views.
        init();
    }

    @OnClick(R.id.btn_cerrar)
    public void onClickBack(){
        Utils.closeKeyboardFromEdittext(this, editSearch);
        finish();
    }

    private void init(){
        // The adapter is created before setData and before the listeners that call it are
        // attached.
        adapter= new BuscarPropietariosDesdeInvitacionesAdapter(this);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
        recyclerView.setAdapter(adapter);
        swipeRefresh.setColorSchemeResources(R.color.colorAzulSplash);
        adapter.setData(invitacionesProveedor);
        initListeners();
    }

    private void initListeners() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on the whole current text after each change.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Shows the fast scroller only when there are more items than fit on screen.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                // A scrolled list keeps the current visibility; NO_POSITION, with nothing laid
                // out, hides the scroller.
                if (firstVisibleItemPosition != 0) {
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        fastScroller.setVisibility(View.GONE);
                    }
                    return;
                }
                final int lastVisibleItemPosition = findLastVisibleItemPosition();
                // Example: positions 0 to 5 visible gives 6 shown; 20 invitations show the
                // scroller, 4 invitations hide it.
                int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                //if there aren't enough child views to scroll, hide the fastScroller
                if (adapter.getItemCount() > itemsShown) {
                    fastScroller.setVisibility(View.VISIBLE);
                } else {
                    fastScroller.setVisibility(View.GONE);
                }
            }
        });

        adapter.setOnclickItem(new BuscarPropietariosDesdeInvitacionesAdapter.OnclickItem() {
            @Override
            public void onClickItem(InvitacionProveedor invitacionProveedorSeleccionado) {
                // The choice is stored before the next activity starts, which reads it from the
                // application object; this screen then finishes so Back skips it.
                MyApplication.getMyApplication().invitacionProveedorSeleccionado=invitacionProveedorSeleccionado;
                Intent intent = new Intent(PropietariosDeInvitacionesActivity.this, RegistroExpressActivity.class);
                startActivity(intent);
                PropietariosDeInvitacionesActivity.this.finish();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(true);
                // Refresh reloads the same in-memory list without any network call, so the spinner
                // is set and cleared within the same call.
                adapter.setData(invitacionesProveedor);
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
