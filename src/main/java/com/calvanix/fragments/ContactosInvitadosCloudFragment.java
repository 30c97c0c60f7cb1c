/*
 * Shows the owner's contacts in alphabetical order and opens NuevaInvitacionActivity for the
 * contact that is tapped. onCreate fetches the sorted list once from the application-wide owner
 * object and creates the layout manager. onCreateView inflates the layout, binds the views,
 * attaches the click listener and then fills the screen. The adapter and the click handler read
 * the same list, so a row position is also an index into contactosAlfabeticamente.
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
import com.calvanix.activities.NuevaInvitacionActivity;
import com.calvanix.adapters.ContactosCloudAdapter;
import com.calvanix.managers.models.Contacto;
import com.calvanix.utils.RecyclerItemClickListener;
import com.calvanix.utils.Constants;

import java.util.List;

public class ContactosInvitadosCloudFragment extends Fragment {

    // UI
    @BindView(R.id.CIC_relativelayout_notienescontactos) RelativeLayout rlNoTienesContactos;
    @BindView(R.id.CIC_relativelayout_listadocontactos) RelativeLayout rlListaContactos;
    @BindView(R.id.CIC_recyclerview_contactoscloud) RecyclerView recyclerContactos;
    private ContactosCloudAdapter adapter;

    // VARIABLES
    private LinearLayoutManager llm;
    private List<Contacto> contactosAlfabeticamente;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        llm = new LinearLayoutManager(getActivity());
        contactosAlfabeticamente = MyApplication.getMyApplication().propietario.obtenContactosOrdenadosAlfabeticamente();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contactos, container, false);

        // Para vincular los atributos con los elementos del layout
        ButterKnife.bind(this, view);

        asignaListeners();

        inicializaPantalla();

        return view;
    }

    private void asignaListeners() {
        recyclerContactos.addOnItemTouchListener(new RecyclerItemClickListener(
                getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Taps where adapter.isLast(position) is true do nothing. Every other position is
                // looked up in contactosAlfabeticamente, the list the adapter was built from.
                if(!adapter.isLast(position))
                {
                    Intent intent = new Intent(getActivity(), NuevaInvitacionActivity.class);
                    intent.putExtra("contacto", contactosAlfabeticamente.get(position));
                    // The host activity starts the request, so the NUEVA_INVITACION result goes to
                    // the activity's onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(intent, Constants.NUEVA_INVITACION);
                }
            }
        }));
    }

    private void inicializaPantalla() {

        // The empty check counts the owner's getContactos() list, while the adapter is given the
        // sorted list fetched in onCreate.
        int numContactos = MyApplication.getMyApplication().propietario.getContactos().size();

        // With at least one contact, the list panel is shown and the empty-state panel hidden.
        // With zero contacts it is the other way round, and neither a layout manager nor an
        // adapter is set on the recycler.
        if(numContactos > 0){
            recyclerContactos.setLayoutManager(llm);
            adapter = new ContactosCloudAdapter(getActivity(), contactosAlfabeticamente);
            recyclerContactos.setAdapter(adapter);

            rlNoTienesContactos.setVisibility(View.GONE);
            rlListaContactos.setVisibility(View.VISIBLE);

        }else{
            rlNoTienesContactos.setVisibility(View.VISIBLE);
            rlListaContactos.setVisibility(View.GONE);
        }
    }
}
