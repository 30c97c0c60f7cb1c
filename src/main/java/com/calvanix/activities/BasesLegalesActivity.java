/*
 * Opens a plain screen whose web view loads the terms page at the address held in Constants. The
 * back control just finishes the activity, returning to the screen that started it.
 */
package com.calvanix.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.calvanix.R;
import com.calvanix.utils.Constants;
import com.calvanix.utils.Utils;

/**
 * Shows the legal terms (Constants.URL_TERMS) from the support screen; back closes it.
 */
public class BasesLegalesActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_bases_legales);
        ((WebView) findViewById(R.id.BLA_webview_bases)).loadUrl(Constants.URL_TERMS);
        findViewById(R.id.BLA_relativelayout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
