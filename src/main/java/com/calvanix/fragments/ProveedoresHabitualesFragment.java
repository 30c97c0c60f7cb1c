/*
 * Shows the owner's usual suppliers in a list, or a placeholder layout when there are none. Views
 * are bound with ButterKnife in onCreateView, which also attaches the row click listener. onStart
 * reloads the list from the application-wide owner and builds a new adapter each time the fragment
 * becomes visible. Tapping a supplier row stores that supplier in the shared application object
 * and opens the detail activity, which is expected to read it from there.
 */
package com.calvanix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.activities.ProveedorDetalleActivity;
import com.calvanix.adapters.ProveedoresAdapter;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.utils.RecyclerItemClickListener;

import java.util.List;

public class ProveedoresHabitualesFragment extends Fragment {
    private LinearLayoutManager llm;
    private List<Proveedor> proveedoresHabituales;
    private ProveedoresAdapter adapter;
    /**
     * Filled by ButterKnife.bind in onCreateView, so these are null until a view exists.
     */
    @BindView(R.id.FPH_recyclerview_contactoscloud) RecyclerView recyclerProveedores;
    @BindView(R.id.FPH_relativelayout_notienescontactos) RelativeLayout rlNoTienesContactos;
    @BindView(R.id.FPH_relativelayout_listadocontactos) RelativeLayout rlListaContactos;

    public ProveedoresHabitualesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaced for every new view in onCreateView and reattached on every start.
        llm = new LinearLayoutManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_proveedores_habituales, container, false);
        ButterKnife.bind(this,view);
        llm = new LinearLayoutManager(getActivity());
        asignaListeners();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        inicializaPantalla();
    }

    private void asignaListeners(){
        // The listener is added once per view, but it reads adapter and proveedoresHabituales when
        // a tap happens, so it uses whatever onStart loaded most recently.
        recyclerProveedores.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the adapter's last position are ignored, so only the other positions are
                // treated as suppliers from the list.
                if (!adapter.isLast(position)){
                    Intent intent = new Intent(getActivity(),ProveedorDetalleActivity.class);
                    // The supplier is handed over through the application object rather than
                    // Intent extras, so it must be set before startActivity.
                    MyApplication.getMyApplication().proveedorSeleccionado = proveedoresHabituales.get(position);
                    startActivity(intent);
                }
            }
        }));
    }

    private void inicializaPantalla(){
        proveedoresHabituales = MyApplication.getMyApplication().propietario.getProveedores_habituales();
        // The list size picks the visible layout: a list of 3 suppliers shows the list layout with
        // a fresh adapter, while an empty list shows the placeholder and creates no adapter.
        if (proveedoresHabituales.size()>0){
            recyclerProveedores.setLayoutManager(llm);
            adapter = new ProveedoresAdapter(getActivity(),proveedoresHabituales);
            recyclerProveedores.setAdapter(adapter);
            rlNoTienesContactos.setVisibility(View.GONE);
            rlListaContactos.setVisibility(View.VISIBLE);
        }else{
            rlNoTienesContactos.setVisibility(View.VISIBLE);
            rlListaContactos.setVisibility(View.GONE);
        }
    }

}
