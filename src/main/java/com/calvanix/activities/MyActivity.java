/*
 * Base activity that other screens extend for shared behavior. It keeps a no-connection dialog in
 * step with connectivity broadcasts while resumed, and offers loading, error, message, choice and
 * share dialogs. It also runs a picture flow that gets an image from the camera or gallery and
 * hands a file path to a listener. That flow spans two calls: showCamera or showGallery store the
 * listener, plus the camera's target path and URI, in fields, and onActivityResult reads them when
 * the other app returns. The loading helpers and getStringResource rely on onCreate having run
 * first, since it creates the dialogs and caches the resources.
 */
package com.calvanix.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.dialogs.ErrorDialog;
import com.calvanix.dialogs.LoadingDialog;
import com.calvanix.dialogs.MensajeDialog;
import com.calvanix.dialogs.MensajeDialog.OnMensajeAceptarActions;
import com.calvanix.dialogs.SinConexionDialog;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Constants;

import java.io.File;
import java.io.IOException;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MyActivity extends PermissionsActivity {

  /**
   * Receives the outcome of the picture flow; both success callbacks get a file path, not a
   * content URI.
   */
  public interface TakePictureListener
  {
    void onTakenPictureFromCamera(String image);
    void onTakenPictureFromGallery(String image);
    void onCancelPicture();
  }
  /**
   * Shows the no-connection dialog when a connectivity broadcast finds no connection, and
   * dismisses it once Utils.checkConn reports one. It is registered only between onResume and
   * onPause.
   */
  private BroadcastReceiver broadcastReceiverConnectivity = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){

        if(Utils.checkConn(context) ){
          if(sinConexionDialog!=null && sinConexionDialog.isShowing()){
            sinConexionDialog.dismiss();
          }
        }else{
          // Skipped when the dialog is already showing, so repeated disconnect broadcasts do not
          // call show again.
          if(!sinConexionDialog.isShowing())
            sinConexionDialog.show();
        }
      }
    }
  };

  /**
   * Cached in onCreate; getStringResource reads it, so it is null before onCreate.
   */
  public Resources res;
  /**
   * showCamera sets this to the file URI the camera app writes to, and a gallery result overwrites
   * it with the picked URI. onActivityResult treats null on a camera result as a failed capture.
   */
  private Uri mImageUri;
  /**
   * Listener for the picture request in progress; each show method replaces it, so only the latest
   * caller hears the result.
   */
  private TakePictureListener takePictureListener;
  /**
   * Must equal the authority under which the app's FileProvider is declared, or getUriForFile
   * throws IllegalArgumentException.
   */
  private static final String AUTHORITY = "com.calvanix.provider";
  private SinConexionDialog sinConexionDialog;
  private ErrorDialog errorDialog;
  private LoadingDialog loadingDialog;
  private Context mContext;
  /**
   * Path of the camera's output file, reported to onTakenPictureFromCamera when the camera returns
   * OK.
   */
  private String photoFilePath;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    res = getResources();
    mContext = this;
    loadingDialog = new LoadingDialog(this);
    sinConexionDialog = new SinConexionDialog(this);
    // Shown at start whatever the state is; the receiver registered in onResume dismisses it once
    // a connection is reported.
    sinConexionDialog.show();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the unregister in onPause. The two must stay balanced, because unregistering a
    // receiver that is not registered throws.
    registerReceiver(broadcastReceiverConnectivity, new IntentFilter(
        ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Override
  public void onPause() {
    super.onPause();
    unregisterReceiver(broadcastReceiverConnectivity);
  }

  public String getStringResource(int id)
  {
    return res.getString(id);
  }

  public void muestraLoadingView()
  {
    // Shows a loading dialog with cancel set to false.
    muestraLoadingView(false);
  }

  public void muestraLoadingView(final boolean cancel)
  {
    // Does nothing if the dialog is already showing, so nested calls do not stack. Any exception
    // from setCancel or show is discarded.
    if(loadingDialog!=null && !loadingDialog.isShowing()){
      try{
        loadingDialog.setCancel(cancel);
        loadingDialog.show();
      }catch (Exception ex){

      }
    }
  }

  public void ocultaLoadingView()
  {
    // Only a showing dialog is dismissed, so calling this with nothing shown is harmless;
    // exceptions from dismiss are discarded.
    if(loadingDialog!=null && loadingDialog.isShowing()){
      try{
        loadingDialog.setCancelable(false);
        loadingDialog.dismiss();
      }catch (Exception ex){

      }
    }
  }

  public void muestraErrorDialog(String titulo, String mensaje)
  {
    // Only one error dialog is tracked: an open one is dismissed before the field is replaced, so
    // a second error replaces the first.
    if(errorDialog!=null && errorDialog.isShowing()){
      errorDialog.dismiss();
    }
    errorDialog = new ErrorDialog(this, titulo, mensaje);
    errorDialog.show();
  }

  /**
   * Offers camera and gallery as a simple list. The chosen entry is matched by its text and leads
   * to showCamera or showGallery with the same listener.
   */
  protected void muestraDialogElegirFoto(final TakePictureListener takePictureListener) {
    this.takePictureListener = takePictureListener;
    final String camara = getResources().getString(R.string.camara);
    final String galeria = getResources().getString(R.string.galeria);
    final CharSequence[] items = new CharSequence[]{camara, galeria};
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        if (items[i].equals(camara)) {
          showCamera(takePictureListener);
        } else if (items[i].equals(galeria)) {
          showGallery(takePictureListener);
        }
      }
    });
    builder.show();
  }

  public void showCamera(final TakePictureListener takePictureListener) {
    this.takePictureListener = takePictureListener;
    // Permissions are asked in sequence, storage only after camera is granted; a denial at either
    // step ends the flow without calling the listener.
    askForPermission(Manifest.permission.CAMERA, getString(R.string.camera_permission), new PermissionListener() {
      @Override
      public void onPermissionGranted() {

        // Miramos el storage
        askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            getString(R.string.storage_permission), new PermissionListener() {
              @Override
              public void onPermissionGranted() {

                // Only a device without a camera gets an error dialog. If storage is not writable,
                // no app handles the capture intent, or no photo file is created, the method
                // returns with no feedback and no listener call.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                  if (Utils.isExternalStorageWritable(mContext)) {
                    // Request code FROM_CAMERA marks the camera result in onActivityResult.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                      File photo = ImageUtils.createPhotoCloud(mContext);
                      if(photo!=null)
                      {
                        photoFilePath = photo.getPath();
                        // The camera app is given a content URI for this file rather than its
                        // path, with a read grant flag added to the intent.
                        mImageUri = FileProvider.getUriForFile(MyActivity.this, AUTHORITY, photo);
                        Log.e("WE", "miageuri: "+mImageUri.toString());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // photoFilePath and mImageUri must be set before this call, because
                        // onActivityResult reads them after the camera returns.
                        startActivityForResult(intent, Constants.FROM_CAMERA);
                      }
                    }
                  }
                } else {
                  muestraErrorDialog(getStringResource(R.string.camara_no_encontrada),
                                     getStringResource(R.string.este_dispositivo_no_dispone_camara));
                }
              }

              @Override
              public void onPermissionDenied() {
                // do nothing
              }
        });
      }

      @Override
      public void onPermissionDenied() {
        // do nothing
      }

    });
  }

  /**
   * Storage permission gates the picker. Request code FROM_GALLERY marks the gallery result.
   */
  public void showGallery(final TakePictureListener takePictureListener) {
    this.takePictureListener = takePictureListener;
    // COMPROBAMOS QUE TENGAMOS PERMISOS PARA LA SD
    askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        getString(R.string.storage_permission), new PermissionListener() {
          @Override
          public void onPermissionGranted() {
            Intent galleryPickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryPickIntent, Constants.FROM_GALLERY);
          }

          @Override
          public void onPermissionDenied() {

          }
    });
  }

  /**
   * FROM_GALLERY is the gallery and FROM_CAMERA the camera. Any result other than RESULT_OK only
   * calls onCancelPicture. An OK result with another request code is ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // si no esta cancelado continuamos
    if (resultCode == Activity.RESULT_OK) {
      // viene de la GALERIA
      if(requestCode == Constants.FROM_GALLERY) {
        // With a null data intent the gallery result is dropped and the listener is not called.
        if (data != null) {
          try {
            // The picked URI is resolved to a file path, and that file is copied into a new file
            // from ImageUtils.createPhotoCloud. The listener gets the copy's path, not the gallery
            // original's.
            mImageUri = data.getData();
            String image = Utils.getRealPathFromURI(mContext, mImageUri);
            File photo =  ImageUtils.createPhotoCloud(mContext);
            try {
              org.apache.commons.io.FileUtils.copyFile(new File(image), photo);
            } catch (IOException e) {
              // A failed copy reports cancellation without an error dialog and returns before the
              // success callback.
              if (takePictureListener != null) {
                takePictureListener.onCancelPicture();
              }
              e.printStackTrace();
              return;
            }
            takePictureListener.onTakenPictureFromGallery(photo.getAbsolutePath());
          }catch (Exception ex)
          {
            // Any other failure also cancels, then shows the invalid-image dialog; for example a
            // null path from getRealPathFromURI makes new File throw.
            if(takePictureListener!=null){
              takePictureListener.onCancelPicture();
            }
            // mostramos error imagen no se puede subir
            muestraErrorDialog(getStringResource(R.string.imagen_incorrecta),
                getStringResource(R.string.la_imagen_que_intentas_subir));

          }
        }
      } else if(requestCode == Constants.FROM_CAMERA)
      {
        // viene de la CAMARA
        if (mImageUri != null) {
          try {
            // The camera wrote to the EXTRA_OUTPUT file, so the data intent is not read; the path
            // saved in showCamera is reported instead.
            takePictureListener.onTakenPictureFromCamera(photoFilePath);
          }catch (Exception ex)
          {
            // Exceptions thrown here, including from the listener itself, become a cancellation
            // plus an error dialog.
            Utils.log("exception--> "+ex.toString());

            if(takePictureListener!=null){
              takePictureListener.onCancelPicture();
            }
            // mostramos error imagen no se puede subir
            muestraErrorDialog(getStringResource(R.string.imagen_incorrecta),
                getStringResource(R.string.hubo_un_problema_con_la_foto));

          }

        } else {
          // Reached when mImageUri is null, for example if the activity was recreated while the
          // camera was open, since the field is not kept in saved instance state.
          Utils.log("mImageUri is null");
          if(takePictureListener!=null){
            takePictureListener.onCancelPicture();
          }
          // mostramos error imagen no se puede subir
          muestraErrorDialog(getStringResource(R.string.imagen_incorrecta),
              getStringResource(R.string.hubo_un_problema_con_la_foto));
        }
      }
    }else{
      // A cancelled or failed result from either source only reports cancellation.
      if(takePictureListener!=null){
        takePictureListener.onCancelPicture();
      }
    }

  }

  /**
   * Each showMessageDialog overload builds a new dialog per call and keeps no reference to it, so
   * several can be open at once.
   */
  public void showMessageDialog(String title, String mensaje, OnMensajeAceptarActions listener)
  {
    MensajeDialog dialog = new MensajeDialog(this, title, mensaje);
    dialog.setOnMensajeAceptarActions(listener);
    dialog.show();
  }
  public void showMessageDialog(int tituloId, int mensajeId, OnMensajeAceptarActions listener)
  {
    MensajeDialog dialog = new MensajeDialog(this, tituloId, mensajeId);
    dialog.setOnMensajeAceptarActions(listener);
    dialog.show();
  }
  public void showMessageDialog(String mensaje, OnMensajeAceptarActions listener)
  {
    MensajeDialog dialog = new MensajeDialog(this, mensaje);
    dialog.setOnMensajeAceptarActions(listener);
    dialog.show();
  }
  public void showMessageDialog(int mensajeId, OnMensajeAceptarActions listener)
  {
    MensajeDialog dialog = new MensajeDialog(this, mensajeId);
    dialog.setOnMensajeAceptarActions(listener);
    dialog.show();
  }
  public void showMessageDialog(int mensajeId, DialogInterface.OnDismissListener listener)
  {
    MensajeDialog dialog = new MensajeDialog(this, mensajeId);
    // This overload reacts through the standard dismiss listener instead of the accept callback.
    dialog.setOnDismissListener(listener);
    dialog.show();
  }
  public void showMessageDialog(String mensaje)
  {
    MensajeDialog dialog = new MensajeDialog(this, mensaje);
    dialog.show();
  }
  public void showMessageDialog(int mensajeId)
  {
    MensajeDialog dialog = new MensajeDialog(this, mensajeId);
    dialog.show();
  }

  public void showElectionDialog(String mensaje, EleccionDialog.OnMensajeEleccionActions listener)
  {
    EleccionDialog dialog = new EleccionDialog(this, mensaje);
    dialog.setOnMensajeEleccionActions(listener);
    dialog.show();
  }
  public void showElectionDialog(String mensaje, String textoPositivo, String textoNegativo, EleccionDialog.OnMensajeEleccionActions listener)
  {
    EleccionDialog dialog = new EleccionDialog(this, mensaje, textoPositivo, textoNegativo);
    dialog.setOnMensajeEleccionActions(listener);
    dialog.show();
  }
  /**
   * Shows a two-choice EleccionDialog, not a MensajeDialog; the listener's type selects this
   * overload over the accept-listener one.
   */
  public void showMessageDialog(int mensajeId, EleccionDialog.OnMensajeEleccionActions listener)
  {
    EleccionDialog dialog = new EleccionDialog(this, mensajeId);
    dialog.setOnMensajeEleccionActions(listener);
    dialog.show();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so Calligraphy can apply its configured fonts to views inflated by
    // this activity and its subclasses.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  public void showShareDialog(EleccionDialog.OnMensajeEleccionActions listener)
  {
    EleccionDialog dialog = new EleccionDialog(this, getString(R.string.share_title), getString(R.string.compartir), getString(R.string.cancelar));
    dialog.setOnMensajeEleccionActions(listener);
    // Not cancelable, so back presses and outside taps do not close it.
    dialog.setCancelable(false);
    dialog.show();
  }

  public void shareContent(String content)
  {
    // Sends the text through an implicit ACTION_SEND of type text/plain, for whichever app the
    // system resolves or the user picks.
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_TEXT, content);
    sendIntent.setType("text/plain");
    startActivity(sendIntent);
  }
}
