/*
 * Shows one picture in full screen, loaded with Glide either from a remote address or from a file
 * on the device, with a back control that closes the screen.
 */
package com.calvanix.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calvanix.R;

import java.io.File;

/**
 * Full-screen viewer of one photo: the extra "image" (a URL) or, without it, "imagefile" (a local
 * path). Back closes it.
 */
public class ActivityVisor extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and full-screen flag are set before setContentView, as Android
        // requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_visor);

        ImageView imagen = (ImageView) findViewById(R.id.AV_imageview_imagen);
        String image = getIntent().getStringExtra("image");
        // A non-null "image" extra wins; the file path extra is read only when it is absent.
        if (image != null) {
            Glide.with(this).load(image).into(imagen);
        } else {
            Glide.with(this).load(new File(getIntent().getStringExtra("imagefile"))).into(imagen);
        }

        findViewById(R.id.AV_relativelayout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
