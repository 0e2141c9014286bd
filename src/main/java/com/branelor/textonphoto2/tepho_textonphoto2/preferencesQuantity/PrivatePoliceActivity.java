/*
 * Shows the documents page that the settings privacy link opens when no consent form is required.
 * onCreate sets the layout, then loadWebViewDocs loads AppConstants.DOCS_URL into its WebView.
 */
package com.branelor.textonphoto2.tepho_textonphoto2.preferencesQuantity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.branelor.textonphoto2.tepho_textonphoto2.AppConstants;
import com.branelor.textonphoto2.tepho_textonphoto2.R;

public class PrivatePoliceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_docs);
        loadWebViewDocs();
    }

    private void loadWebViewDocs() {
        WebView webView = findViewById(R.id.webviewDocs);
        webView.loadUrl(AppConstants.DOCS_URL);
    }
}
