/*
 * Shows one contact's photo and name, together with the date and time of an invitation.
 * newInstance packs both Parcelables into the argument bundle, onCreate unpacks them, and
 * onCreateView binds the views and calls init to fill them. init dereferences both contacto and
 * invitacion, so both must arrive in the arguments.
 */
package com.calvanix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calvanix.R;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.utils.DateManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class InfoContactoFragment extends Fragment {

    @BindView(R.id.IA_imageview_foto) ImageView imgFoto;
    @BindView(R.id.IA_textview_nombre) TextView txtNombre;
    @BindView(R.id.IA_textview_fecha) TextView txtFecha;
    @BindView(R.id.IA_textview_hora) TextView txtHora;

    // VARIABLES
    public Contacto contacto;
    public Invitacion invitacion;


    public InfoContactoFragment() {
    }

    public static InfoContactoFragment newInstance(Invitacion invitacion, Contacto contacto) {
        InfoContactoFragment frag = new InfoContactoFragment();
        Bundle args = new Bundle();
        args.putParcelable("invitacion", invitacion);
        args.putParcelable("contacto", contacto);
        frag.setArguments(args);
        // A retained instance survives configuration changes, so onCreate is not repeated for it.
        // The unpacked fields therefore stay in place while the view is rebuilt.
        frag.setRetainInstance(true);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When no arguments bundle was set, both fields stay null.
        invitacion = getArguments() != null ? getArguments().getParcelable("invitacion") : null;
        contacto = getArguments() != null ? getArguments().getParcelable("contacto") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.info_contacto_fragment, container, false);

        // Para vincular los atributos con los elementos del layout
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    private void init() {
        // Foto
        if(contacto.getFotoUrl() != null) {
            imgFoto.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(contacto.getFotoUrl())
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .placeholder(R.drawable.cargando_foto_grande)
                    .into(imgFoto);
        }

        // Nombre
        String nombre = contacto.getNombre();
        txtNombre.setText(nombre);

        // Fecha!
        String formatoFecha = "d 'de' MMMM 'de' yyyy";
        SimpleDateFormat dateFormat = DateManager.getDateFormat(formatoFecha);
        Date fecha = invitacion.getFechaDesdeStrings();
        txtFecha.setText(dateFormat.format(fecha));

        // Hora
        String formatoHora = "HH:mm";
        SimpleDateFormat horaFormat = DateManager.getDateFormat(formatoHora);
        // The date and the time are formatted from the same Date object; HH:mm gives the time on a
        // 24-hour clock.
        txtHora.setText(horaFormat.format(fecha));

    }
}
