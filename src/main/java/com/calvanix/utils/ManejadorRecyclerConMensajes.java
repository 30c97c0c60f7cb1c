/*
 * Keeps exactly one of three views from a shared layout visible: the list, a progress view or a
 * text message. The constructor looks the three up once in the given root, and each show method
 * goes through one private switch that hides the other two with GONE, so callers never set
 * visibility themselves.
 */
package com.calvanix.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvanix.R;

/**
 * Switches the views of R.layout.recycler_con_mensajes: the list, the loading spinner or a
 * message, one at a time.
 */
public class ManejadorRecyclerConMensajes {

    private RecyclerView recyclerView;
    private View loading;
    private TextView txtMensaje;

    public ManejadorRecyclerConMensajes(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.RCM_recyclerview);
        loading = root.findViewById(R.id.RCM_progressbar);
        txtMensaje = (TextView) root.findViewById(R.id.RCM_textview_mensaje);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showLoading() {
        show(loading);
    }

    public void showRecycler() {
        show(recyclerView);
    }

    public void showMensaje(String mensaje) {
        txtMensaje.setText(mensaje);
        show(txtMensaje);
    }

    /**
     * Compares by reference, so passing any view that is not one of the three hides all of them.
     */
    private void show(View view) {
        recyclerView.setVisibility(view == recyclerView ? View.VISIBLE : View.GONE);
        loading.setVisibility(view == loading ? View.VISIBLE : View.GONE);
        txtMensaje.setVisibility(view == txtMensaje ? View.VISIBLE : View.GONE);
    }
}
