/*
 * Full-screen in-app browser for the URL passed in the url extra, with JavaScript, DOM storage and
 * an app cache under the files directory turned on. The inner client keeps http(s) links in the
 * same WebView, sends other schemes to external apps, and shows the progress bar while each page
 * loads.
 */
package com.zenmedor.iaasdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenmedor.iaasdk.R;

public class WebViewActivity extends Activity {
    private WebView mWebView;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zenmedor_activity_webview);
        mWebView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressBar);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);//是否可以缩放，默认true
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        /*缓存*/
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        /*缓存*/

        /*js操作*/
        webSettings.setJavaScriptEnabled(true);
        /*js操作*/

        /*缓存*/
        String appCachePath = getBaseContext().getFilesDir().getAbsolutePath() + "/cache/";
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheMaxSize(20 * 1024 * 1024);//设置缓冲大小为20M
        webSettings.setAppCacheEnabled(true);
        /*缓存*/

        //文件权限
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        mWebView.setWebViewClient(new MyWebViewClient());
        String urlTmp = getIntent().getStringExtra("url");
        // A null or empty URL leaves the WebView configured but blank; the activity stays open.
        if (TextUtils.isEmpty(urlTmp)) {
            return;
        }
        mWebView.loadUrl(urlTmp);
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            // Schemes a WebView can't load (tel:, mailto:, an app's own) go to the app that handles
            // them.
            if (!URLUtil.isValidUrl(url)) {
                try {
                    // Parse failures do not reach here, but a scheme no installed app can handle
                    // throws ActivityNotFoundException, which is ignored, so the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
            //跳转内部链接
            view.loadUrl(url);
            // Returning true after loading into the same view keeps every web link inside this
            // activity instead of an external browser.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown for every page start, including redirects and in-view link loads,
            // and is hidden again when onPageFinished runs.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完成
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }
}
