/*
 * Shows one web page named by the "title" and "url" intent extras, with a LmiotDialog loading
 * indicator from onCreate until onPageFinished. Its WebViewClient keeps http and https links
 * inside the view and hands any other scheme to an ACTION_VIEW intent. After each page finishes, a
 * script passes the page markup to the local_obj bridge.
 */
package com.alvobex.teleprompter.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.alvobex.teleprompter.R;
import com.lmiot.tiblebarlibrary.LmiotTitleBar;

/**
 * 通用
 */
public class WebViewActivity extends BaseActivity {
    LmiotTitleBar mIdTitleBar;

    WebView mWebView;

    private String mUrl;
    private WebSettings mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        mIdTitleBar = (LmiotTitleBar) findViewById(R.id.id_yideng168_title_bar);
        mWebView = (WebView) findViewById(R.id.webView);
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new LmiotTitleBar.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }
        });
        LmiotDialog.show(this);
        // Registered before the first loadUrl, so script on the first page can already reach
        // local_obj.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself.
                if (url == null) return false;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Web links load in this same view; true tells the WebView the load was
                    // handled here.
                    view.loadUrl(url);
                    return true;
                } else {//处理非网络url
                    try {
                        // Other schemes go to whatever app handles them; if none does,
                        // startActivity throws and false hands the URL back to the WebView.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including pages reached by links, and hides the
                // loading dialog each time.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                LmiotDialog.hidden();
            }

        });
        mWebView.loadUrl(mUrl);
    }

    /**
     * 以PC模式运行
     */
    private void performPC() {
        // Switches to desktop-style browsing: no cache, a desktop Safari user agent, wide viewport
        // scaled to fit, and zoom with controls; the settings take effect on loads after this
        // call.
        mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置不使用缓存
        mSettings.setJavaScriptEnabled(true); //可用JS

        mSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/12.1.2 Safari/605.1.15");
        mSettings.setUseWideViewPort(true); //设置此属性,可任意比例缩放
        mSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mSettings.setBuiltInZoomControls(true); //设置显示缩放按钮
        mSettings.setSupportZoom(true); //支持缩放
        mWebView.requestFocusFromTouch();
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
        }
    }
}
