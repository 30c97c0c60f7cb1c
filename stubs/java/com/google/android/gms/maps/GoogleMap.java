// Stand-in for Google Maps' GoogleMap: it keeps the camera position; moving the camera sets it at once.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {

    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 0);

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void animateCamera(CameraUpdate update) {
        position = update.position;
    }
}
