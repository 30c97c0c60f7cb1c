/*
 * Loads the image at the owner's QR URL, taken from the application-wide user data, into the bound
 * ImageView, and closes when the back view is clicked.
 */
package com.calvanix.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.utils.Utils;

public class MiAccesoActivity extends MyActivity {

    @BindView(R.id.MIA_imagen_codigo)
    ImageView imagenCodigo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);

        setContentView(R.layout.activity_mi_acceso);
        ButterKnife.bind(this);

        String imageUrl = MyApplication.getMyApplication().propietario.getDatosUsuario().getQrUrl();

        // Glide.with(this) ties the load to this activity's lifecycle, so the request stops when
        // the activity is destroyed.
        Glide.with(this).load(imageUrl).into(imagenCodigo);
    }

    @OnClick(R.id.MIA_relativelayout_back)
    public void onClickBack() {
        finish();
    }
}
