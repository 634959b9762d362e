/*
 * Shows a fixed site in a WebView that keeps followed links inside itself. The back key first
 * walks the page history and only then opens prelude and closes this screen.
 */
package com.branetro.writing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    private WebView mywebView;

    public class mywebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL in this same view and returning true keeps followed links in this
            // WebView instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mywebView = findViewById(R.id.webview);
        mywebView.setWebViewClient(new mywebClient());
        mywebView.loadUrl("https://graphology.apps-vendor.example/");
        mywebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onBackPressed()
    {
        // Only when the WebView has no earlier page does back start prelude and let the default
        // handling finish this screen.
        if (mywebView.canGoBack())
            mywebView.goBack();
        else {
            startActivity(new Intent(this,prelude.class));
            super.onBackPressed();
        }
    }

}
