/*
 * Lists at most Constants.MAX_RECIENTES of the owner's contacts, in the order getContactos()
 * returns them, and opens NuevaInvitacionActivity for the one that is tapped. onCreate trims the
 * list once and creates the layout manager. onCreateView inflates the layout, binds the views,
 * attaches the click listener and then fills the screen. The trimmed list feeds both the adapter
 * and the click handler, so a row position is an index into contactos.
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

public class ContactosRecientesFragment extends Fragment {

    // UI
    @BindView(R.id.CIC_relativelayout_notienescontactos) RelativeLayout rlNoTienesContactos;
    @BindView(R.id.CIC_relativelayout_listadocontactos) RelativeLayout rlListaContactos;
    @BindView(R.id.CIC_recyclerview_contactoscloud) RecyclerView recyclerContactos;
    private ContactosCloudAdapter adapter;

    // VARIABLES
    private LinearLayoutManager llm;
    /**
     * Holds either the owner's full list or a leading slice of it, depending on the size check in
     * onCreate.
     */
    private List<Contacto> contactos;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        llm = new LinearLayoutManager(getActivity());
        List<Contacto> allcontactos = MyApplication.getMyApplication().propietario.getContactos();
        // Only a list longer than the limit is cut. subList(0, MAX_RECIENTES) keeps the first
        // MAX_RECIENTES entries: with a limit of 10 and 25 contacts, for example, indices 0 to 9
        // remain. The result is a view backed by the owner's list, not a copy.
        if(allcontactos.size() > Constants.MAX_RECIENTES) {
            contactos = allcontactos.subList(0, Constants.MAX_RECIENTES);
        }else{
            // At or under the limit, the owner's list itself is used.
            contactos = allcontactos;
        }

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
                // Positions where adapter.isLast is true are ignored. All others index the trimmed
                // list.
                if(!adapter.isLast(position))
                {
                    Intent intent = new Intent(getActivity(), NuevaInvitacionActivity.class);
                    intent.putExtra("contacto", contactos.get(position));
                    // The result code is delivered to the host activity's onActivityResult,
                    // because the activity starts the request.
                    getActivity().startActivityForResult(intent, Constants.NUEVA_INVITACION);
                }
            }
        }));
    }

    private void inicializaPantalla() {

        // Emptiness is judged on the owner's full contact list, not on the trimmed contactos.
        int numContactos = MyApplication.getMyApplication().propietario.getContactos().size();

        // With zero contacts, the empty-state panel is shown and the recycler is left without an
        // adapter.
        if(numContactos > 0){
            recyclerContactos.setLayoutManager(llm);
            adapter = new ContactosCloudAdapter(getActivity(), contactos);
            recyclerContactos.setAdapter(adapter);

            rlNoTienesContactos.setVisibility(View.GONE);
            rlListaContactos.setVisibility(View.VISIBLE);

        }else{
            rlNoTienesContactos.setVisibility(View.VISIBLE);
            rlListaContactos.setVisibility(View.GONE);
        }
    }
}
