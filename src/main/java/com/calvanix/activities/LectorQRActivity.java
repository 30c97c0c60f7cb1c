/*
 * Runs a QR scanning screen: a camera view limited to QR codes hands each decoded code to
 * handleResult. handleResult tries the code as a user ID, then an invitation ID, then a habitual
 * provider, then a permanent authorized person, chaining Parse queries inside background
 * callbacks. User and invitation matches pass a neighborhood check that compares the owner's
 * Barrio with the current Parse user's. A match then either opens an entry/exit dialog that
 * records the movement through the API manager or opens an invitation detail screen. Provider,
 * authorized-person and express-invitation flows pass their selected objects to the next screen
 * through MyApplication fields, not intent extras. Each failed scan hides the loading view, shows
 * an error and calls resumeCameraPreview; paths that start another screen leave the preview
 * paused, and onResume restarts the camera when this screen returns.
 */
package com.calvanix.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.dialogs.RegistroCompletoDialog;
import com.calvanix.dialogs.SeleccionarRegistroPropietarioDialog;
import com.calvanix.managers.db.PropietariosManager;
import com.calvanix.managers.models.AutorizadoPermanente;
import com.calvanix.managers.models.Barrio;
import com.calvanix.managers.models.EntradaAutorizado;
import com.calvanix.managers.models.EntradaProveedor;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.InvitacionProveedor;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.managers.models.Usuario;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Constants;
import com.parse.FindCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Acts as the scanner's ResultHandler, so the library calls handleResult once per decoded code.
 * After each result the preview stays paused until resumeCameraPreview is called again with this
 * activity.
 */
public class LectorQRActivity extends MyActivity implements ZXingScannerView.ResultHandler {

    /**
     * Bound by ButterKnife in onCreate; tapping it logs the current Parse user out.
     */
    @BindView(R.id.IA_relativelayout_back)
    RelativeLayout rlCerrarSesion;

    @BindView(R.id.LQA_textview_introducirid)
    TextView txtIntroducirID;

    @BindView(R.id.LQA_textview_registro_manual)
    TextView txtRegistroManual;

    /**
     * Not bound by ButterKnife; it is assigned with findViewById in onCreate after bind, and stays
     * null until then.
     */
    private TextView txtRegistroExpress;

    @BindView(R.id.SQ_framelayout_scanner)
    ViewGroup contentFrame;

    /**
     * Kept as a field so its own close callback can dismiss the same instance it was created with.
     */
    private RegistroCompletoDialog registroCompletoDialog;
    /**
     * Shared by the manual-registration button and the scan flow. Each use replaces the instance,
     * and the callbacks dismiss whatever instance the field holds when they run.
     */
    private SeleccionarRegistroPropietarioDialog seleccionarRegistroPropietarioDialog;

    /**
     * Set to this activity in onCreate and passed to the dialogs built during a scan.
     */
    private Context mContext;

    /**
     * Created in onCreate and placed inside contentFrame. The camera is started in onResume and
     * stopped in onPause, not when the view is created.
     */
    private ZXingScannerView mScannerView;

    /**
     * True from the moment the owner picks entry or exit until the registration API answers. The
     * entry/exit dialog's dismiss listener reads it to tell a choice from a plain dismissal, so
     * after a choice only the API callbacks resume the scanner.
     */
    private boolean selectedOption;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        Utils.setStatusBarColor(this, R.color.colorAzul3);

        mScannerView = new ZXingScannerView(this);
        requestWindowFeature(8);
        setContentView(R.layout.activity_lector_qr);

        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout; contentFrame is used just below.
        ButterKnife.bind(this);

        txtRegistroExpress = (TextView) findViewById(R.id.LQA_textview_registro_express);

        mContext = this;

        // Limiting the formats to QR_CODE keeps the decoder from reporting other barcode types
        // that appear in the frame.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        mScannerView.setFormats(formats);
        mScannerView.setAutoFocus(true);
        // Adds the scanner as a child of the bound frame; the camera itself is not started here
        // but in onResume.
        contentFrame.addView(mScannerView);

        asignaListeners();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before startCamera, so the first code decoded after the camera starts
        // already reaches handleResult.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();           // Stop camera on pause
    }

    private void asignaListeners(){
        rlCerrarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view covers the screen while logOutInBackground runs, and both
                // branches of the callback hide it.
                muestraLoadingView();

                ParseUser.logOutInBackground(new LogOutCallback() {
                    @Override
                    public void done(ParseException e) {
                        if(e == null){
                            ocultaLoadingView();
                            Intent intent = new Intent(LectorQRActivity.this, InicioActivity.class);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so pressing back in
                            // InicioActivity does not return to the scanner after logout.
                            finish();
                        }else{
                            ocultaLoadingView();
                            e.printStackTrace();
                            // On failure the session is kept, and the screen stays here with an
                            // error dialog.
                            Crashlytics.logException(e);

                            muestraErrorDialog(getStringResource(R.string.error_cerrando_sesion),
                                               getStringResource(R.string.se_ha_producido_un_error_inesperado));
                        }
                    }
                });
            }
        });

        txtIntroducirID.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
      Intent intent = new Intent(LectorQRActivity.this, IntroducirIDInvitacionActivity.class);
      // Uses request code INTRODUCIR_ID_INVITACION, the same code the manual-exit option below uses.
      startActivityForResult(intent, Constants.INTRODUCIR_ID_INVITACION);
   }
  });

        txtRegistroManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
   // This instance is built with false as its first argument, unlike the scan flow, which passes
   // name, image and uf. No dismiss listener is attached, so closing it does not touch the scanner
   // or the loading view.
   seleccionarRegistroPropietarioDialog = new SeleccionarRegistroPropietarioDialog(false, LectorQRActivity.this,
    new SeleccionarRegistroPropietarioDialog.RegistroPropietarioDialogCallback() {
     @Override
     public void onEntradaSeleccionada() {

      // Both choices dismiss the dialog before leaving: entry opens PropietariosActivity, and exit
      // reuses the ID entry screen.
      seleccionarRegistroPropietarioDialog.dismiss();

      Intent intent = new Intent(LectorQRActivity.this, PropietariosActivity.class);
      startActivity(intent);
     }

     @Override
     public void onSalidaSeleccionada() {
      seleccionarRegistroPropietarioDialog.dismiss();

      Intent intent = new Intent(LectorQRActivity.this, IntroducirIDInvitacionActivity.class);
      // The tipoDni extra set to true is what sets this exit path apart from the plain ID button,
      // which starts the same activity with the same request code but no extra.
      intent.putExtra("tipoDni", true);
      startActivityForResult(intent, Constants.INTRODUCIR_ID_INVITACION);
     }
    });

   seleccionarRegistroPropietarioDialog.show();
            }
        });

        txtRegistroExpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Se obtienen las invitaciones express activas para hoy
                muestraLoadingView();
                // The shared list is replaced before the queries start, so results from an earlier
                // tap never carry over. The intent started below carries no extras, so this list
                // is the only data handed to PropietariosDeInvitacionesActivity.
                MyApplication.getMyApplication().invitacionesSeleccionadas = new ArrayList<>();
                // The two queries run one after the other: the second starts only inside the first
                // one's success callback. The list therefore holds the active express invitations
                // first, then the invitations of express providers who are inside today.
                InvitacionProveedor.queryInvitacionesActivasExpressParaHoy().findInBackground(new FindCallback<InvitacionProveedor>() {
                    @Override
                    public void done(List<InvitacionProveedor> invitacionProveedorActivasList, ParseException e) {
                        if(e == null){

                            //Se añaden también las invitaciones de los proveedores express que están dentro hoy
                            MyApplication.getMyApplication().invitacionesSeleccionadas.addAll(new ArrayList<InvitacionProveedor>(invitacionProveedorActivasList));
                            EntradaProveedor.queryEstaDentroParaHoyProveedoresExpress().findInBackground(new FindCallback<EntradaProveedor>() {
                                @Override
                                public void done(List<EntradaProveedor> entradaProveedorList, ParseException ex) {
                                    // Hidden here because every branch below ends the operation;
                                    // the outer error branch hides it itself, since this callback
                                    // never runs in that case.
                                    ocultaLoadingView();
                                    if(ex == null){
                                        for(EntradaProveedor entradaProveedor: entradaProveedorList){
                                            // Only each entry's invitation is appended; the entry
                                            // objects themselves are not kept.
                                            MyApplication.getMyApplication().invitacionesSeleccionadas.add(entradaProveedor.getInvitacion());
                                        }
                                        // Example: two active express invitations and one express
                                        // provider inside give a list of three, and the next
                                        // screen opens. Zero from both queries shows the
                                        // no-express-invitations message instead.
                                        if(MyApplication.getMyApplication().invitacionesSeleccionadas.size() > 0){
                                            Intent intent = new Intent(LectorQRActivity.this, PropietariosDeInvitacionesActivity.class);
                                            startActivity(intent);
                                        }else{
                                            muestraErrorDialog(getStringResource(R.string.mensaje), getStringResource(R.string.no_hay_invitaciones_express_hoy));
                                        }

                                    }else{
                                        Crashlytics.logException(ex);
                                        muestraErrorDialog(getStringResource(R.string.error_inesperado), getStringResource(R.string.error_inesperado_intente_de_nuevo));
                                    }
                                }
                            });

                        }else{
                            ocultaLoadingView();
                            Crashlytics.logException(e);
                            muestraErrorDialog(getStringResource(R.string.error_inesperado), getStringResource(R.string.error_inesperado_intente_de_nuevo));
                        }
                    }
                });
            }
        });
    }

    /**
     * Tries the scanned text against four kinds of record in a fixed order and stops at the first
     * match. Each later query starts only from the empty-result branch of the one before, so one
     * code never matches two kinds. The loading view stays shown across the whole chain until a
     * final branch hides it.
     */
    @Override
    public void handleResult(final Result rawResult) {

        // A null result skips all queries but still resumes the preview, because the library
        // paused it when it delivered the result.
        if(rawResult != null){
            Utils.log("code found--> " + rawResult.toString());
            muestraLoadingView();
            // The user lookup runs first; a query error here ends the chain with a not-found
            // message instead of trying the other kinds.
            Usuario.queryID(rawResult.toString()).findInBackground(new FindCallback<Usuario>() {
                @Override
                public void done(List<Usuario> usuario, ParseException e) {
                    // An error stops the chain, while a null or empty list counts as no user match
                    // and moves on to the invitation lookup.
                    if(e == null){
                        if(usuario != null && usuario.size() > 0) {
                            Usuario myUser = usuario.get(0);
                            // Only active users go on to the neighborhood check; an inactive user
                            // gets its own message, and the scanner is re-armed.
                            if (myUser.getEstaActivo()) {
                                // Passes the raw Result, which selects the overload that ends in
                                // the entry/exit dialog rather than the invitation screen.
                                buscarBarrio(rawResult, myUser);
                            } else {
                                ocultaLoadingView();

                                muestraErrorDialog(getStringResource(R.string.user_inactive), getStringResource(R.string.user_inactive_msj));
                                mScannerView.resumeCameraPreview(LectorQRActivity.this);
                            }
                        }else{
                            // Reached only when the user query succeeded with no rows; a matching
                            // invitation is then resolved to the user it belongs to.
                            Invitacion.queryID(rawResult.toString()).findInBackground(new FindCallback<Invitacion>() {
                                @Override
                                public void done(List<Invitacion> invitacionList, ParseException e) {
                                    if(e == null){
                                        if(invitacionList != null && invitacionList.size() > 0){

                                            final Invitacion invitacion = invitacionList.get(0);
                                            // Looks up the user linked to the invitation's object
                                            // ID. If there is none, the invitation's owner field
                                            // is used, and if that is also absent the code is
                                            // reported as not found.
                                            Usuario.queryInvitacionID(invitacion.getObjectId()).findInBackground(new FindCallback<Usuario>() {
                                                @Override
                                                public void done(List<Usuario> objects, ParseException e) {
                                                    if(e == null){

                                                        Usuario myUser = null;
                                                        // A linked user takes precedence over the owner
                                                        // field when both exist, and only the first row is
                                                        // used.
                                                        if(objects.size() > 0){
                                                            //Hay un usuario asociado a la invitación
                                                            myUser = objects.get(0);
                                                        } else {
                                                            if (invitacion.has("owner")) {
                                                                //Sin usuario asociado, el propietario se toma de la invitación
                                                                myUser = (Usuario) invitacion.get("owner");
                                                            }
                                                        }

                                                        if(myUser == null){
                                                            ocultaLoadingView();
                                                            muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                                            mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                                         }else{
                                                            // Uses the Invitacion overload, which ends in
                                                            // invitationActivity rather than the entry/exit
                                                            // dialog.
                                                            buscarBarrio(invitacion, myUser);
                                                        }
                                                    }else{
                                                        ocultaLoadingView();
                                                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                                        mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                                    }
                                                }
                                            });
                                        }else{

                                            //En este punto buscamos si es un proveedor habitual
                                            Proveedor.queryProveedorHabitual(rawResult.toString()).findInBackground(new FindCallback<Proveedor>() {
                                                @Override
                                                public void done(List<Proveedor> obj, ParseException error) {
                                                    // Only the list is tested. When it is null or empty,
                                                    // for whatever reason, the code goes on to the
                                                    // authorized-person lookup as if no provider
                                                    // matched.
                                                    if(obj != null && obj.size() > 0){

                                                        // Buscamos si este proveedor habitual esta dentro para pasar al pantalla registro proveedor.
                                                        final Proveedor proveedorHabitual = obj.get(0);
                                                        // Checks whether the provider is inside now. A found
                                                        // entry opens registration for that stay; otherwise
                                                        // a pending invitation is looked for.
                                                        EntradaProveedor.queryEstaDentroParaProveedor(proveedorHabitual.getObjectId()).findInBackground(new FindCallback<EntradaProveedor>() {
                                                            @Override
                                                            public void done(List<EntradaProveedor> entrada, ParseException e) {
                                                                if(e == null){

                                                                    //Si no hay entrada esta fuera y tenemos que buscar la invitcion para pasarla a REGISTRO PROVEEDOR.
                                                                    if(entrada.size() > 0){
                                                                        ocultaLoadingView();
                                                                        Intent intent = new Intent(LectorQRActivity.this, RegistroProveedorActivity.class);
                                                                        // The intent carries no extras, so the entry's
                                                                        // invitation and the entry itself, stored in
                                                                        // MyApplication fields, are the only data handed to
                                                                        // RegistroProveedorActivity.
                                                                        MyApplication.getMyApplication().invitacionProveedorSeleccionado = entrada.get(0).getInvitacion();
                                                                        MyApplication.getMyApplication().entradaProveedorSeleccionada = entrada.get(0);
                                                                        startActivity(intent);
                                                                    }else{

                                                                        //Si no hay entrada se busca la invitación pendiente
                                                                        InvitacionProveedor.queryInvitacionPendiente(proveedorHabitual.getObjectId()).findInBackground(new FindCallback<InvitacionProveedor>() {
                                                                            @Override
                                                                            public void done(List<InvitacionProveedor> invitacionProveedores, ParseException ex) {
                                                                                // Hidden once here for all three branches. The
                                                                                // creation branch shows it again because another
                                                                                // network call follows.
                                                                                ocultaLoadingView();
                                                                                if(ex != null){
                                                                                    muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                                                                    mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                                                                }else if(invitacionProveedores.size() > 0){
                                                                                    //TIENE INVITACION y pasa a REGISTROPROVEEDOR
                                                                                    Intent intent = new Intent(LectorQRActivity.this, RegistroProveedorActivity.class);
                                                                                    // Only the invitation field is set on this path,
                                                                                    // since the provider has no current entry.
                                                                                    MyApplication.getMyApplication().invitacionProveedorSeleccionado = invitacionProveedores.get(0);
                                                                                    startActivity(intent);
                                                                                }else{
                                                                                       muestraLoadingView();
                                                                                       // With no current entry and no pending invitation, a
                                                                                       // new invitation dated now is created for the
                                                                                       // provider before the registration screen opens.
                                                                                       creaInvitacionYPasaARegistro(proveedorHabitual);
                                                                                }
                                                                           }
                                                                        });
                                                                    }
                                                                }else{
                                                                    ocultaLoadingView();
                                                                    muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                                                    mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                                                }
                                                            }
                                                        });
                                                    }else{
                                                        // Last lookup in the chain. As with the provider
                                                        // query, only the list is tested, and a null or
                                                        // empty list ends the chain with a not-found
                                                        // message.
                                                        AutorizadoPermanente.queryAutorizado(rawResult.toString()).findInBackground(new FindCallback<AutorizadoPermanente>() {
                                                       @Override
                                                       public void done(List<AutorizadoPermanente> objects, ParseException e) {
                                                           if(objects != null && objects.size() > 0){

                                                               final AutorizadoPermanente autorizado = objects.get(0);
                                                               //Buscamos la entrada de autorizado
                                                               EntradaAutorizado.queryEstaDentroParaAutorizado(autorizado.getObjectId()).findInBackground(new FindCallback<EntradaAutorizado>() {
                                                                @Override
                                                                public void done(List<EntradaAutorizado> entradaAutorizadoList, ParseException e) {
                                                                 // Hidden before branching, since every branch below
                                                                 // ends the scan flow.
                                                                 ocultaLoadingView();
                                                                 if(e != null){
                                                                     muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                                                     mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                                                 }else if(entradaAutorizadoList.size() > 0){
                                                                     Intent intent = new Intent(LectorQRActivity.this, RegistroAutorizadoActivity.class);

                                                                     // A found entry means the person is inside, so both
                                                                     // the entry and the person are stored. With no
                                                                     // entry, the branch below stores only the person.
                                                                     MyApplication.getMyApplication().entradaAutorizadoSeleccionada = entradaAutorizadoList.get(0);
                                                                     MyApplication.getMyApplication().autorizadoSeleccionado = autorizado;

                                                                     startActivity(intent);
                                                                 }else{
                                                                     Intent intent = new Intent(LectorQRActivity.this, RegistroAutorizadoActivity.class);

                                                                     MyApplication.getMyApplication().autorizadoSeleccionado = autorizado;

                                                                     startActivity(intent);
                                                                 }
                                                                }
                                                               });
                                                           }else{
                                                               ocultaLoadingView();
                                                               muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                                               mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                                           }
                                                        }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }else{
                                        // An error from the invitation query ends the chain here;
                                        // the provider and authorized lookups run only after an
                                        // empty result.
                                        ocultaLoadingView();
                                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                        mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                    }
                                }
                            });
                        }
                    }else{
                        ocultaLoadingView();
                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                        mScannerView.resumeCameraPreview(LectorQRActivity.this);
                    }
                }
            });
        } else {
            muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
            mScannerView.resumeCameraPreview(LectorQRActivity.this);
        }
    }


    /**
     * Creates a provider invitation dated now through the API manager, then fetches the new record
     * by the object ID it returns, because the success callback gives only that ID. The fetched
     * invitation goes into MyApplication, and the provider registration screen opens. A failure in
     * either step shows the creation error and re-arms the scanner. The caller shows the loading
     * view, and both final callbacks hide it.
     */
    private void creaInvitacionYPasaARegistro(Proveedor proveedor){
        MyApplication.apiManager.creaInvitacionProveedor(proveedor, new Date(), new ApiManagerHelper.ApiCreaInvitacionProveedorCallback() {
  @Override
  public void onCreaInvitacionProveedorSuccess(String invitacionProveedorObjectId) {
   InvitacionProveedor.queryID(invitacionProveedorObjectId).findInBackground(new FindCallback<InvitacionProveedor>() {
     @Override
     public void done(List<InvitacionProveedor> invitacionProveedor, ParseException e) {
      ocultaLoadingView();
      if (e == null) {
       Intent intent = new Intent(LectorQRActivity.this, RegistroProveedorActivity.class);
       // The first row is used; the query is by the ID that creation just returned.
       MyApplication.getMyApplication().invitacionProveedorSeleccionado = invitacionProveedor.get(0);
       startActivity(intent);
      } else {
       // Both creation failures show the same message, whether the API call or the follow-up fetch
       // failed.
       muestraErrorDialog(getStringResource(R.string.error_creando_invitacion), getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
       mScannerView.resumeCameraPreview(LectorQRActivity.this);
      }
     }
    });
  }

  @Override
  public void onCreaInvitacionProveedorError(String error) {
   ocultaLoadingView();
   muestraErrorDialog(getStringResource(R.string.error_creando_invitacion), getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
   mScannerView.resumeCameraPreview(LectorQRActivity.this);
  }
 });
    }

    /**
     * Checks that the invitation's user belongs to the same neighborhood as the current Parse user
     * before the invitation is shown. The user's Barrio comes from a query on the user's object
     * ID. The current user's neighborhood ID comes from PropietariosManager when it has stored
     * owners, otherwise from a second Barrio query. Equal IDs lead to invitationActivity,
     * different IDs show the invitation error, and an empty result or query error shows not found.
     */
    private void buscarBarrio(final Invitacion invitacion, final Usuario usuario){
        Barrio.queryBarrio(usuario.getObjectId()).findInBackground(new FindCallback<Barrio>() {
            @Override
            public void done(List<Barrio> b, ParseException e) {
                if(e == null){
                    if(b.size() > 0){
                        final Barrio barrioPropietario = b.get(0);
                        PropietariosManager pManager = new PropietariosManager();
                        // A new PropietariosManager is created on each call. A non-empty owner
                        // list for the current user lets the neighborhood ID come from the manager
                        // instead of the Barrio query below.
                        if(pManager.tenerPropietarios(ParseUser.getCurrentUser().getObjectId()).size() != 0){
                            String idVecindario = pManager.getIdVecindario(ParseUser.getCurrentUser().getObjectId());
                            // Compares object ID strings. equals is called on the Barrio's ID, so
                            // a null idVecindario counts as a mismatch.
                            if(barrioPropietario.getObjectId().equals(idVecindario)){
                                invitationActivity(invitacion);
                            }else{
                                ocultaLoadingView();

                                muestraErrorDialog(getStringResource(R.string.invitation_error), getStringResource(R.string.invitation_error_msj));
                                mScannerView.resumeCameraPreview(LectorQRActivity.this);
                            }
                        }else{
                            //Sin propietarios guardados, se consulta el vecindario del usuario actual
                            Barrio.queryVecindario(ParseUser.getCurrentUser().getObjectId()).findInBackground(new FindCallback<Barrio>() {
                                @Override
                                public void done(List<Barrio> b, ParseException e) {
                                    if(e == null){
                                        if(b.size() > 0){
                                            // Only the first row is taken as the current user's
                                            // neighborhood. No row means the code is reported as
                                            // not found, not as a neighborhood mismatch.
                                            String idVecindario = b.get(0).getObjectId();
                                            if(barrioPropietario.getObjectId().equals(idVecindario)){
                                                invitationActivity(invitacion);
                                            }else{
                                                ocultaLoadingView();

                                                muestraErrorDialog(getStringResource(R.string.invitation_error), getStringResource(R.string.invitation_error_msj));
                                                mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                            }
                                        }else{
                                            ocultaLoadingView();

                                            muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                            mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                        }
                                    }else{
                                        ocultaLoadingView();
                                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                        mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                    }
                                }
                            });
                        }
                    }else{
                        ocultaLoadingView();
                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                        mScannerView.resumeCameraPreview(LectorQRActivity.this);
                    }
                }else{
                    ocultaLoadingView();
                    muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                    mScannerView.resumeCameraPreview(LectorQRActivity.this);
                }
            }
               });
    }

    /**
     * Opens InfoInvitacionGaritaActivity for a result with request code 34. For an invitation that
     * extends another, the original is fetched and sent as the invitacion extra, with
     * soyElAutorizado true. Otherwise the scanned invitation fills both extras and soyElAutorizado
     * is false. The loading view stays shown during the query for the original and is hidden
     * before the screen starts.
     */
    private void invitationActivity(final Invitacion invitacion){

       // Declared final so the query callback can finish filling it. Extras put before the query
       // and inside the callback all end up on this same intent.
       final Intent intent = new Intent(LectorQRActivity.this, InfoInvitacionGaritaActivity.class);

        if(invitacion.getEsExtensionDeOtra()){
            intent.putExtra("soyElAutorizado", true);
                    Invitacion.queryInvitacionOriginal(invitacion.getObjectId()).findInBackground(new FindCallback<Invitacion>() {
         @Override
         public void done(List<Invitacion> objects, ParseException e) {
          if (e == null) {
           // An extension whose original cannot be found is reported as not found; the screen does
           // not open with the extension alone.
           if(objects.size() > 0){

            ocultaLoadingView();

            Invitacion i = objects.get(0);

            intent.putExtra("invitacion", i);
            // Example: scanning extension E of invitation O sends O as invitacion and E's object
            // ID as invitacionID.
            intent.putExtra("invitacionID", invitacion.getObjectId());
            startActivityForResult(intent, 34);

           }else{
            ocultaLoadingView();
            muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
            mScannerView.resumeCameraPreview(LectorQRActivity.this);
           }
          }else{
            e.printStackTrace();
           ocultaLoadingView();
           muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
           mScannerView.resumeCameraPreview(LectorQRActivity.this);
          }
         }
        });
        }else{

    // The scanner is not resumed on this path; onResume starts the camera again when this screen
    // comes back.
    ocultaLoadingView();
            intent.putExtra("soyElAutorizado", false);
            intent.putExtra("invitacion", invitacion);
            intent.putExtra("invitacionID", invitacion.getObjectId());
            startActivityForResult(intent, 34);
        }
    }

    /**
     * Runs the same neighborhood check as the Invitacion overload, with the same two sources for
     * the current user's neighborhood, but for a scanned user. On a match it reads the user's
     * datosUsuario, then opens the entry/exit dialog, or shows a blocked message when isBlocked is
     * true. A mismatch shows the user error strings, not the invitation error. The two match
     * branches repeat the same steps, so a change to one belongs in the other as well.
     */
    private void buscarBarrio(final Result rawResult, final Usuario usuario){
        Barrio.queryBarrio(usuario.getObjectId()).findInBackground(new FindCallback<Barrio>() {
            @Override
            public void done(List<Barrio> b, ParseException e) {
                if(e == null){
                    if(b.size() > 0){
                        final Barrio barrioPropietario = b.get(0);
                        PropietariosManager pManager = new PropietariosManager();
                        if(pManager.tenerPropietarios(ParseUser.getCurrentUser().getObjectId()).size() != 0){
                            String idVecindario = pManager.getIdVecindario(ParseUser.getCurrentUser().getObjectId());
                            if(barrioPropietario.getObjectId().equals(idVecindario)){

                                // In the Parse SDK, getBoolean on a missing key returns false, so
                                // a user without an isBlocked field is treated as not blocked.
                                if(!usuario.getDatosUsuario().getBoolean("isBlocked")){
                                    // The image URL stays null when no file is stored. The
                                    // dialog's parameters are marked Nullable, so name and uf may
                                    // be null as well.
                                    String imagenUrl = null;
                                    if(usuario.getDatosUsuario().getParseFile("image") != null){
                                        imagenUrl = usuario.getDatosUsuario().getParseFile("image").getUrl();
                                    }

                                    // The raw Result is passed on because the registration call
                                    // sends its string form.
                                    mostrarEntradaSalidaDialog(rawResult, usuario.getDatosUsuario().getString("name"), imagenUrl, usuario.getDatosUsuario().getString("uf"));
                                }else{
                                    // For a blocked user, the loading view is hidden, the scanner
                                    // re-armed and selectedOption cleared only once the message is
                                    // dismissed.
                                    showMessageDialog(R.string.user_bloked, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                 ocultaLoadingView();
                                 mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                 selectedOption = false;
                                }
                               });
                                }
                            }else{
                                ocultaLoadingView();
                                muestraErrorDialog(getStringResource(R.string.user_error), getStringResource(R.string.user_error_msj));
                                mScannerView.resumeCameraPreview(LectorQRActivity.this);
                            }
                        }else{
                            //Sin propietarios guardados, se consulta el vecindario del usuario actual
                            Barrio.queryVecindario(ParseUser.getCurrentUser().getObjectId()).findInBackground(new FindCallback<Barrio>() {
                                @Override
                                public void done(List<Barrio> b, ParseException e) {
                                    if(e == null){
                                        if(b.size() > 0){
                                            String idVecindario = b.get(0).getObjectId();
                                            if(barrioPropietario.getObjectId().equals(idVecindario)){

                                                // Repeats the blocked check above for the case where
                                                // the neighborhood came from the Barrio query.
                                                if(!usuario.getDatosUsuario().getBoolean("isBlocked")){
                                                    String imagenUrl = null;
                                                    if(usuario.getDatosUsuario().getParseFile("image") != null){
                                                        imagenUrl = usuario.getDatosUsuario().getParseFile("image").getUrl();
                                                    }


                                                    mostrarEntradaSalidaDialog(rawResult, usuario.getDatosUsuario().getString("name"), imagenUrl, usuario.getDatosUsuario().getString("uf"));
                                                }else{
                                                    showMessageDialog(R.string.user_bloked, new DialogInterface.OnDismissListener() {
                                       @Override
                                       public void onDismiss(DialogInterface dialog) {
                                        ocultaLoadingView();
                                        mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                        selectedOption = false;
                                       }
                                      });
                                                }
                                            }else{
                                                ocultaLoadingView();
                                                // As in the first branch, a neighborhood mismatch
                                                // for a scanned user uses the user error strings.
                                                muestraErrorDialog(getStringResource(R.string.user_error), getStringResource(R.string.user_error_msj));
                                                mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                            }
                                        }else{
                                            ocultaLoadingView();
                                            muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                            mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                        }
                                    }else{
                                        ocultaLoadingView();
                                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                                        mScannerView.resumeCameraPreview(LectorQRActivity.this);
                                    }
                                }
                            });
                        }
                    }else{
                        ocultaLoadingView();
                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                        mScannerView.resumeCameraPreview(LectorQRActivity.this);
                    }
                }else{
                    ocultaLoadingView();
                    muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada), getStringResource(R.string.prueba_con_otro_codigo_qr));
                    mScannerView.resumeCameraPreview(LectorQRActivity.this);
                }
            }
               });
    }

    /**
     * Shows the owner's name, image and uf in a dialog, then records an entry or exit for the
     * scanned code through creaRegistroPropietario with the current time. The loading view from
     * handleResult stays shown while the dialog is open, and each path that ends the flow hides
     * it.
     */
    private void mostrarEntradaSalidaDialog(final Result rawResult, @Nullable String nombre, @Nullable String imagenUrl, @Nullable String uf){
        seleccionarRegistroPropietarioDialog = new SeleccionarRegistroPropietarioDialog(mContext, nombre, imagenUrl, uf, new SeleccionarRegistroPropietarioDialog.RegistroPropietarioDialogCallback() {
   @Override
   public void onEntradaSeleccionada() {

    // Set before dismiss, so the dismiss listener below sees the choice and leaves resuming the
    // scanner to the API callbacks.
    selectedOption = true;

    seleccionarRegistroPropietarioDialog.dismiss();

    // The request carries the scanned string, the current Date and the type string, which is entry
    // here and exit in the other branch.
    MyApplication.apiManager.creaRegistroPropietario(rawResult.toString(), new Date(), "entry", new ApiManagerHelper.ApiCreaRegistroPropietarioCallback() {
        @Override
        public void onCreaRegistroPropietarioSuccess() {
            ocultaLoadingView();
            // The scanner is not resumed here; it resumes when the completion dialog is closed.
            muestraDialogRegistroCompleto();
            selectedOption = false;
        }

        @Override
        public void onCreaRegistroPropietarioError(String error) {
            ocultaLoadingView();

            muestraErrorDialog(getStringResource(R.string.error_en_el_registro_propietario), getStringResource(R.string.hubo_un_problema_registro_propietario));
            mScannerView.resumeCameraPreview(LectorQRActivity.this);
            // Cleared on both outcomes, so a later dialog dismissed without a choice resumes the
            // scanner again.
            selectedOption = false;
        }
    });
   }

   @Override
   public void onSalidaSeleccionada() {

    selectedOption = true;

    seleccionarRegistroPropietarioDialog.dismiss();

    // Same as the entry branch except for the exit type string.
    MyApplication.apiManager.creaRegistroPropietario(rawResult.toString(), new Date(), "exit", new ApiManagerHelper.ApiCreaRegistroPropietarioCallback() {
     @Override
     public void onCreaRegistroPropietarioSuccess() {
            ocultaLoadingView();
            muestraDialogRegistroCompleto();
            selectedOption = false;
     }

     @Override
     public void onCreaRegistroPropietarioError(String error) {
            ocultaLoadingView();

            muestraErrorDialog(getStringResource(R.string.error_en_el_registro_propietario), getStringResource(R.string.hubo_un_problema_registro_propietario));
            mScannerView.resumeCameraPreview(LectorQRActivity.this);
            selectedOption = false;
     }
    });
   }
  });

        // Runs on every dismissal, including those triggered by the choice callbacks. When no
        // choice was made, it hides the loading view and re-arms the scanner itself.
        seleccionarRegistroPropietarioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!selectedOption){
                    ocultaLoadingView();
                    mScannerView.resumeCameraPreview(LectorQRActivity.this);
                }
            }
        });

        seleccionarRegistroPropietarioDialog.show();
    }

    /**
     * Shows the completion dialog after a successful registration. Closing it is what re-arms the
     * scanner, so the next code is read only after the dialog is closed.
     */
    private void muestraDialogRegistroCompleto(){
     registroCompletoDialog = new RegistroCompletoDialog(mContext, new RegistroCompletoDialog.RegistroCompletoDialogCallback() {
      @Override
      public void onCerrarDialog() {
          // Dismissed through the stored field, which holds this instance until the next
          // registration replaces it.
          registroCompletoDialog.dismiss();
          mScannerView.resumeCameraPreview(LectorQRActivity.this);
      }
     });

     registroCompletoDialog.show();
    }
}
