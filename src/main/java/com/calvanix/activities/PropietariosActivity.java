/*
 * Shows the current user's owners in a searchable, fast-scrolling list with pull-to-refresh, and
 * opens RegistroManualActivity for the owner the user taps. On create, the list comes from
 * PropietariosManager's local store when it already holds owners for the user. Otherwise a Parse
 * query finds the user's neighborhood, and its id drives a NetUtils GET. The reply arrives in
 * onFinishRequest, which parses it, sorts it, saves it to the store and reloads the adapter from
 * there. id_vecindario is shared state: either load path sets it, and item taps pass it on.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvanix.R;
import com.calvanix.adapters.PropietarioAdapter;
import com.calvanix.commons.components.RecyclerViewFastScroller;
import com.calvanix.managers.ParserPropietario;
import com.calvanix.managers.db.PropietariosManager;
import com.calvanix.managers.models.Barrio;
import com.calvanix.managers.netUtils.NetUtils;
import com.calvanix.managers.netUtils.UrlRequest;
import com.calvanix.utils.Utils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PropietariosActivity extends MyActivity implements NetUtils.OnNetUtilsActions{

    @BindView(R.id.edt_buscar)
    EditText edtSearch;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.fastscroller)
    RecyclerViewFastScroller fastScroller;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    private PropietarioAdapter adapter;
    private PropietariosManager propietariosManager = new PropietariosManager();
    /**
     * Neighborhood object id, set by the Parse lookup or read from the local store; it stays null
     * until one of those has run.
     */
    private String id_vecindario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_propietarios);
        ButterKnife.bind(this);
        // init must come before buscarVecindario, because the local-store branch calls
        // adapter.setData and the adapter is only created in init.
        init();
        buscarVecindario();
        prepareRefresh();
    }

    private void prepareRefresh() {
        swipeRefresh.setColorSchemeResources(R.color.colorAzulSplash);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always goes to the server and skips the local cache. The
                // spinner is stopped in onFinishRequest, or below when no neighborhood is found.
                swipeRefresh.setRefreshing(true);
                // Repeats the neighborhood lookup from buscarVecindario, so a refresh still works
                // when the first load came from the local store and never ran the query.
                ParseQuery<Barrio> barrioParseQuery= Barrio.queryVecindario(ParseUser.getCurrentUser().getObjectId());
                barrioParseQuery.findInBackground(new FindCallback<Barrio>() {
                    @Override
                    public void done(List<Barrio> list, ParseException e) {
                        // Only the first neighborhood returned is used; an error or an empty
                        // result just stops the spinner, with no error dialog, unlike the first
                        // load.
                        if(e==null && list.size()>0){
                            Barrio barrio = list.get(0);
                            id_vecindario=barrio.getObjectId();
                            // The activity is both the context and the listener, so the reply
                            // comes back through onFinishRequest; the empty JsonObject is passed
                            // as the request body or parameters.
                            NetUtils netUtils= new NetUtils(PropietariosActivity.this, PropietariosActivity.this);
                            netUtils.getRequest(UrlRequest.LISTA_DE_PROPIETARIOS(id_vecindario),new JsonObject());
                        }else{
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                });
            }
        });
    }

    @OnClick(R.id.btn_cerrar)
    public void onClickBack(){
        // Hides the soft keyboard before finishing so it does not stay open over the previous
        // screen.
        Utils.closeKeyboardFromEdittext(this, edtSearch);
        finish();
    }

    private void init(){
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-filters the adapter with the whole current text; the adapter
                // exists by then because typing can only start after init has returned.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter= new PropietarioAdapter(this);
        adapter.setOnclickItem(new PropietarioAdapter.OnclickItem() {
            @Override
            public void onClickItem(ParserPropietario propietario) {
                Intent intent = new Intent(PropietariosActivity.this, RegistroManualActivity.class);
                // Passes the tapped owner and the neighborhood id to the next screen, then
                // finishes this one so Back does not return to the list.
                intent.putExtra("propietario", propietario);
                intent.putExtra("id_vecindario", id_vecindario);
                startActivity(intent);
                PropietariosActivity.this.finish();
            }
        });
        // Shows the fast scroller only when the list is longer than the screen, and rechecks this
        // on each layout pass.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);

                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                // A first visible position other than 0 means the list is scrolled, so the
                // visibility is left as it is; NO_POSITION means nothing is laid out, as with an
                // empty list, so the scroller is hidden.
                if (firstVisibleItemPosition != 0) {
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
                        fastScroller.setVisibility(View.GONE);
                    }
                    return;
                }
                final int lastVisibleItemPosition = findLastVisibleItemPosition();
                // Example: items 0 to 9 on screen gives itemsShown 10, so 25 items show the
                // scroller; with 8 items, 0 to 7 are visible, itemsShown is 8 and the scroller is
                // hidden.
                int itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1;
                //if there aren't enough child views to scroll, hide the fastScroller
                if (adapter.getItemCount() > itemsShown) {
                    fastScroller.setVisibility(View.VISIBLE);
                } else {
                    fastScroller.setVisibility(View.GONE);
                }
            }
        });

        // The scroller is attached to the RecyclerView before the adapter is set.
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
        recyclerView.setAdapter(adapter);
    }

    private void buscarVecindario() {
        // An empty local list for the user is what triggers the network path; any stored owners
        // are shown without contacting the server.
        if(propietariosManager.tenerPropietarios(ParseUser.getCurrentUser().getObjectId()).size()==0){
            muestraLoadingView();
            ParseQuery<Barrio> barrioParseQuery= Barrio.queryVecindario(ParseUser.getCurrentUser().getObjectId());
            barrioParseQuery.findInBackground(new FindCallback<Barrio>() {
                @Override
                public void done(List<Barrio> list, ParseException e) {
                    // Same rule as on refresh: only the first neighborhood counts, but a failure
                    // here shows the generic error dialog because the loading view is up.
                    if(e==null && list.size()>0){
                        Barrio barrio = list.get(0);
                        id_vecindario=barrio.getObjectId();
                        NetUtils netUtils= new NetUtils(PropietariosActivity.this, PropietariosActivity.this);
                        netUtils.getRequest(UrlRequest.LISTA_DE_PROPIETARIOS(id_vecindario),new JsonObject());
                    }else{
                        ocultaLoadingView();
                        muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo));
                    }
                }
            });
        }else{
            String idUsuarioLogeado = ParseUser.getCurrentUser().getObjectId();
            // The neighborhood id is read from the local store, so later taps and refreshes have
            // it without a Parse query.
            id_vecindario= propietariosManager.getIdVecindario(idUsuarioLogeado);
            adapter.setData(propietariosManager.tenerPropietarios(idUsuarioLogeado));
            ocultaLoadingView();
        }
    }

    @Override
    public void onInitRequest(String url) {

    }

    @Override
    public void onFinishRequest(String url, Exception error, String response, int httpCode) {
        // Stops the refresh spinner first, because this single callback serves both the first load
        // and pull-to-refresh.
        swipeRefresh.setRefreshing(false);
        if(error==null){
            try {
                JsonParser jsonParser= new JsonParser();
                // The response must be a JSON array of objects; any other shape throws, and the
                // catch below shows the generic error.
                JsonArray array = jsonParser.parse(response).getAsJsonArray();
                ArrayList<ParserPropietario> listaPropietarios= new ArrayList<>();
                for (int x=0; x<array.size();x++){
                    ParserPropietario propietario= new ParserPropietario(array.get(x).getAsJsonObject());
                    listaPropietarios.add(propietario);
                }
                // Case-insensitive sort by name, so "ana", "Bruno", "carlos" keep that order
                // instead of putting "Bruno" first.
                Collections.sort(listaPropietarios, new Comparator<ParserPropietario>() {
                    @Override
                    public int compare(ParserPropietario o1, ParserPropietario o2) {
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
                // Saves under the current user and the neighborhood, then reloads the adapter from
                // the store, so the list shows what the store returns rather than the list just
                // parsed.
                propietariosManager.guardarPropietarios(listaPropietarios, ParseUser.getCurrentUser().getObjectId(), id_vecindario);
                adapter.setData(propietariosManager.tenerPropietarios(ParseUser.getCurrentUser().getObjectId()));
                // Called on the refresh path too, even though that path never shows the loading
                // view.
                ocultaLoadingView();
            }catch (Exception e){
                ocultaLoadingView();
                muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo));
            }
        }else{
            ocultaLoadingView();
            muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo));
        }
    }
}
