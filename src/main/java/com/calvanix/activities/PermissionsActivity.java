/*
 * Base activity that asks for one runtime permission at a time and reports the outcome through a
 * PermissionListener. askForPermission stores the listener and calls it at once if the permission
 * is already held. Otherwise it either shows a rationale dialog first or requests the permission
 * directly. onRequestPermissionsResult later calls the same stored listener, so a new request
 * before the answer arrives replaces the earlier callback.
 */
package com.calvanix.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.calvanix.R;

public class PermissionsActivity extends FragmentActivity{

    /**
     * Request code that onRequestPermissionsResult matches to route the answer to the stored
     * listener.
     */
    private final int PERMISSION = 1;

    private PermissionListener permissionListener;

    public interface PermissionListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void askForPermission(final String permission, String rationale, PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // When the platform says a rationale is due, the request is made only if the user
            // accepts the dialog; cancelling has no listener, so neither callback runs in that
            // case.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showMessageOKCancel(rationale,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(PermissionsActivity.this, new String[] {permission},
                                        PERMISSION);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    PERMISSION);
            return;
        }
        // Already granted: the callback runs synchronously, before askForPermission returns.
        permissionListener.onPermissionGranted();
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.aceptar), okListener)
                .setNegativeButton(getString(R.string.cancelar), null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first entry is checked because every request here asks for a single
            // permission.
            case PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionListener.onPermissionGranted();
                } else {
                    permissionListener.onPermissionDenied();
                }
                return;
            }
            default:
                // Any other request code goes to the superclass so results from elsewhere still
                // get their default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

}
