/*
 * Opens a URL in an in-app WebView with JavaScript on, and on close can ask GameSDKApi to show the
 * floating ball again. Callers go through jump, which packs the url, the Settings' isCenter string
 * and the showFloat flag into the intent. onCreate reads the url and the flag back. The close icon
 * and the back key both end in the overridden finish, so the ball logic runs on each of those
 * closes.
 */
package com.game.sdk.ui.mainUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.game.sdk.GameSDKApi;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.MResource;

/**
 * Shows a web page (user centre, links of pushed messages, the protocol). Closing it shows the
 * floating ball again when the caller asked for that.
 */
public class FloatWebActivity extends Activity {
    private static final String TAG = "-----FloatWebActivity-----";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_IS_CENTER = "isCenter";
    private static final String EXTRA_SHOW_FLOAT = "showFloat";
    private WebView wx;
    private ImageView iv_finish;
    /**
     * Read from the intent in onCreate; it is false when the extra is absent.
     */
    private boolean showFloat;

    /**
     * Extras for the page. Only isCenter is carried, as an intent extra.
     */
    public static class Settings {
        private String isCenter;

        public static Settings create() {
            return new Settings();
        }

        /**
         * Returns this so calls chain, as in Settings.create().isCenter("false").
         */
        public Settings isCenter(String isCenter) {
            this.isCenter = isCenter;
            return this;
        }
    }

    /**
     * showFloatOnClose is stored as EXTRA_SHOW_FLOAT; a null settings only leaves the isCenter
     * extra out.
     */
    public static void jump(Activity activity, String url, Settings settings, boolean showFloatOnClose) {
        Intent intent = new Intent(activity, FloatWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (settings != null) {
            intent.putExtra(EXTRA_IS_CENTER, settings.isCenter);
        }
        intent.putExtra(EXTRA_SHOW_FLOAT, showFloatOnClose);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSDKApi.setOrientation(this);
        setContentView(MResource.getLayoutID(this, "a_sdk_activity_float_webview"));
        String url = getIntent().getStringExtra(EXTRA_URL);
        showFloat = getIntent().getBooleanExtra(EXTRA_SHOW_FLOAT, false);
        LogUtil.getInstance(TAG).d("url = " + url);

        wx = (WebView) findViewById(MResource.getIdentifier(this, "id", "wx"));
        iv_finish = (ImageView) findViewById(MResource.getIdentifier(this, "id", "iv_finish"));
        wx.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        wx.setWebViewClient(new WebViewClient());
        wx.loadUrl(url);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always closes the page, and it goes through finish so the ball is shown when the
        // caller asked for it.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // PushDialog asks for the ball to come back on close, while ForgetChoseActivity does not.
        if (showFloat) {
            GameSDKApi.getInstance(this).showFloatView();
        }
    }
}
