/*
 * Shows a map on which the user picks a point by panning, and returns that point with its
 * reverse-geocoded address as the activity result. onCreate reads the start coordinates and flags
 * from the intent, builds a Google API client and asks for the map asynchronously; onMapReady
 * stores the map and moves the camera to the start point. The client is connected in onStart and
 * disconnected in onStop, and the locate button moves the camera to the client's last known
 * location once location permission is granted. The confirm button is visible only when the
 * "editando" extra is true.
 */
package com.calvanix.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.calvanix.R;
import com.calvanix.utils.Utils;

public class LocalizacionActivity extends MyActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.LA_imageview_autolocalizar) ImageView imgAutolocalizar;
    @BindView(R.id.LA_textview_confirmar) TextView txtConfirmar;

    private GoogleMap mMap;
    private Context mContext;

    private double latitud;
    private double longitud;
    private String from;
    private GoogleApiClient mGoogleApiClient;
    private boolean editandoPerfil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_localizacion);

        ButterKnife.bind(this);

        init();
        muestraEstadoInicial();

    }

    @OnClick(R.id.LA_textview_confirmar)
    public void onClickConfirm() {

        if (mMap == null) {
            return;
        }

        muestraLoadingView();

        // The chosen point is the camera centre, not a marker. mMap is set only in onMapReady, so
        // a confirm click before the map loads is ignored.
        LatLng newLatLng = mMap.getCameraPosition().target;

        // When no address comes back, the result carries only "latitud" and "longitud", with no
        // "address" or "country" extras, so callers must handle those extras being absent.
        Address address = Utils.getAddressFromLatLon(newLatLng, this);
        Intent data = new Intent();

        if (address != null) {

            // direccion joins feature name and sub-locality with ", ", for example "12" and
            // "Centro" give "12, Centro"; if only one of them is non-null, it is used without a
            // separator.
            String direccion = "";
            if (address.getFeatureName() != null) {
                direccion = address.getFeatureName();
            }
            if (address.getSubLocality() != null) {
                if (direccion.isEmpty()) {
                    direccion = address.getSubLocality();
                } else {
                    direccion += ", " + address.getSubLocality();
                }
            }
            // pais joins locality and admin area with ", " and then adds the country after " - ",
            // for example "Lyon", "Auvergne", "France" give "Lyon, Auvergne - France"; null parts
            // are skipped, and if all three are null an empty string is sent.
            String pais = "";
            if (address.getLocality() != null) {
                pais = address.getLocality();
            }
            if (address.getAdminArea() != null) {
                if (pais.isEmpty()) {
                    pais = address.getAdminArea();
                } else {
                    pais += ", " + address.getAdminArea();
                }
            }
            if (address.getCountryName() != null) {
                if (pais.isEmpty()) {
                    pais = address.getCountryName();
                } else {
                    pais += " - " + address.getCountryName();
                }
            }
            data.putExtra("address", direccion);
            data.putExtra("country", pais);
        }
        // The coordinates are added even when geocoding returned null.
        data.putExtra("latitud", newLatLng.latitude);
        data.putExtra("longitud", newLatLng.longitude);

        setResult(RESULT_OK, data);
        finish();

    }

    @OnClick(R.id.LA_imageview_autolocalizar)
    public void onClickLocaliza() {
        obtenerLocalizacionActual();
    }

    /**
     * latitud and longitud are read only when both extras are present; otherwise they keep 0.0,
     * and onMapReady opens the map at (0, 0). from defaults to an empty string, and editandoPerfil
     * stays false when its extra is absent.
     */
    private void init() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("latitud") && getIntent().hasExtra("longitud")) {
                latitud = getIntent().getDoubleExtra("latitud", 0.0);
                longitud = getIntent().getDoubleExtra("longitud", 0.0);
            }
            if (getIntent().hasExtra("from")) {
                from = getIntent().getStringExtra("from");
            } else {
                from = "";
            }
            if (getIntent().hasExtra("editando")) {
                editandoPerfil = getIntent().getBooleanExtra("editando", false);
            }
        }
        // The client is built only once and registers this activity for connection callbacks,
        // which are all empty below.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
    }

    @Override
    protected void onStart() {
        // Connecting here pairs with the disconnect in onStop, so the last-location lookup has a
        // client to use only while the activity is started.
        mGoogleApiClient.connect();
        super.onStart();
    }

    private void obtenerLocalizacionActual() {

        // Asks for coarse location through askForPermission; the denied branch does nothing, so
        // the camera simply stays where it is.
        askForPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.location_permission), new PermissionsActivity.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                try {

                    // getLastLocation can return null, and then the camera stays put; the call
                    // declares SecurityException for a missing location permission, hence the
                    // catch.
                    Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                    if (location != null && mMap != null) {

                        LatLng coordinate = new LatLng(location.getLatitude(), location.getLongitude());
                        // Uses zoom 15, the same level as the initial camera in onMapReady.
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 15));

                    }

                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionDenied() {

            }
        });

    }

    private void muestraEstadoInicial() {

        // Confirm is the only path to setResult, so when it is hidden, leaving the screen returns
        // no chosen point.
        if (editandoPerfil) {
            txtConfirmar.setVisibility(View.VISIBLE);
        } else {
            txtConfirmar.setVisibility(View.GONE);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // getMapAsync calls onMapReady later; until then mMap is null, which both click paths
        // check.
        mapFragment.getMapAsync(this);
        mContext = this;

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // The start point comes from the fields set in init, so it is (0.0, 0.0) when the intent
        // had no coordinates.
        LatLng latLng1 = new LatLng(latitud, longitud);

        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 15));

    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * The connection callbacks are left empty; no state in this activity reacts to connecting,
     * suspension or failure.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }
}
