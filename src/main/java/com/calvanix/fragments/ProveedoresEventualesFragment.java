/*
 * Lists the owner's occasional providers and opens ProveedorDetalleActivity for the one that is
 * tapped. onCreateView inflates the layout, binds the views and attaches the click listener.
 * onStart reloads the list from the application's owner object and rebuilds the adapter each time
 * the fragment starts. The selected provider is passed to the detail screen through the
 * application's proveedorSeleccionado field rather than intent extras.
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

public class ProveedoresEventualesFragment extends Fragment {

    // UI
    @BindView(R.id.FPH_relativelayout_notienescontactos) RelativeLayout rlNoTienesContactos;
    @BindView(R.id.FPH_relativelayout_listadocontactos) RelativeLayout rlListaContactos;
    @BindView(R.id.FPH_recyclerview_contactoscloud) RecyclerView recyclerProveedores;
    private ProveedoresAdapter adapter;

    // VARIABLES
    private LinearLayoutManager llm;
    /**
     * Replaced on every onStart. The click handler reads this list, so positions match the adapter
     * built from the same list.
     */
    private List<Proveedor> proveedoresEventuales;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        llm = new LinearLayoutManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_proveedores_habituales, container, false);

        // Para vincular los atributos con los elementos del layout
        ButterKnife.bind(this, view);

        // Each inflated view gets a fresh LayoutManager, because RecyclerView rejects a manager
        // that is already attached to another RecyclerView.
        llm = new LinearLayoutManager(getActivity());

        asignaListeners();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Filling the screen here rather than in onCreateView reloads the providers whenever the
        // fragment starts again, for example after returning from the detail screen.
        inicializaPantalla();
    }

    private void asignaListeners() {
        recyclerProveedores.addOnItemTouchListener(new RecyclerItemClickListener(
                getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if(!adapter.isLast(position))
                {
                    Intent intent = new Intent(getActivity(), ProveedorDetalleActivity.class);
                    // The selection is stored before startActivity, so it is already in place when
                    // the detail activity starts.
                    MyApplication.getMyApplication().proveedorSeleccionado = proveedoresEventuales.get(position);
                    startActivity(intent);
                }
            }
        }));
    }

    private void inicializaPantalla() {

        proveedoresEventuales = MyApplication.getMyApplication().propietario.getProveedores_eventuales();
        int numProveedores = proveedoresEventuales.size();

        // With zero providers, the empty panel is shown and adapter keeps whatever value it had
        // before.
        if(numProveedores > 0){
            recyclerProveedores.setLayoutManager(llm);
            adapter = new ProveedoresAdapter(getActivity(), proveedoresEventuales);
            recyclerProveedores.setAdapter(adapter);

            rlNoTienesContactos.setVisibility(View.GONE);
            rlListaContactos.setVisibility(View.VISIBLE);

        }else{
            rlNoTienesContactos.setVisibility(View.VISIBLE);
            rlListaContactos.setVisibility(View.GONE);
        }
    }
}
