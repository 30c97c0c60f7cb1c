/*
 * Reads the PDF417 barcode of an Argentine identity document with the camera and returns the
 * document number and the full name to the activity that started it. The scanner view is built in
 * onCreate, given this class as its result handler and started in onResume, and stopped in
 * onPause. handleResult splits the decoded text into fields and either finishes with RESULT_OK and
 * two extras, or shows an error and resumes scanning.
 */
package com.calvanix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.calvanix.R;
import com.calvanix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class LectorDniArgentinoActivity extends MyActivity implements ZXingScannerView.ResultHandler
{
    /**
     * Intent extra keys under which the document number and the name are returned; callers read
     * the result with the same keys.
     */
    public static final String DNI_DEVUELTO = "dniDevuelto";
    public static final String NOMBRE_DEVUELTO = "nombreDevuelto";

    private Context mContext;
    private ZXingScannerView mScannerView;
    private ViewGroup contentFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        mScannerView = new ZXingScannerView(this);
        // Window features must be requested before setContentView, so this call cannot move below
        // it.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_lector_dni_argentino);
        ButterKnife.bind(this);
        contentFrame = (ViewGroup) findViewById(R.id.ALDA_framelayout_scanner);
        mContext = this;

        // Restricting the scanner to PDF_417 makes it ignore every other barcode type.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.PDF_417);
        mScannerView.setFormats(formats);
        mScannerView.setAutoFocus(true);
        contentFrame.addView(mScannerView);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set on every resume, together with starting the camera, because onPause stops the camera
        // each time the screen leaves the foreground.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult)
    {
        if (rawResult != null)
        {
            Log.e("WE", "REsult: " + rawResult.toString());
            // Los campos del código PDF417 vienen separados por '@'
            String strCodigo = rawResult.toString();
            String [] arraystrCodigo = strCodigo.split("@");
            // Fewer than five fields cannot fill the shorter layout below, which reads up to index
            // 4.
            if (arraystrCodigo.length < 5)
            {
                muestraErrorDialog(getStringResource(R.string.mensaje), getStringResource(R.string.informacion_no_encontrada));
                // Preview resumes after a rejected code so the user can try again without leaving
                // the screen.
                mScannerView.resumeCameraPreview(this);
                return;
            }

            Intent dataBack = new Intent();
            String dni;
            String nombre;


            // Two field layouts are handled. With more than eight fields, f0@f1@…@f8 gives a
            // document number of f1 trimmed and a name of "f5 f4". With five to eight fields,
            // a@b@c@d@e gives "e" and "c b".
            if (arraystrCodigo.length > 8)
            {
                dni = arraystrCodigo[1].trim();
                nombre = arraystrCodigo[5] + " " + arraystrCodigo[4];
            }
            else
            {
                dni = arraystrCodigo[4];
                nombre = arraystrCodigo[2] + " " + arraystrCodigo[1];
            }

            dataBack.putExtra(DNI_DEVUELTO, dni);
            dataBack.putExtra(NOMBRE_DEVUELTO, nombre);
            // RESULT_OK is set only on this path; leaving the screen by back returns no data.
            setResult(Activity.RESULT_OK, dataBack);
            finish();
        }
        else
        {
            // A null scan gets the same error message, and scanning resumes.
            muestraErrorDialog(getStringResource(R.string.mensaje), getStringResource(R.string.informacion_no_encontrada));
            mScannerView.resumeCameraPreview(this);
        }
    }
}
