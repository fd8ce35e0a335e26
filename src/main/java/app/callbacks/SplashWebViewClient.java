/*
 * Makes a WebView load each link it navigates to inside the same view, by calling loadUrl and
 * returning true so the URL is not handed to another app.
 */
package app.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.group.party.activities.SplashActivity;

public class SplashWebViewClient extends WebViewClient {
    public SplashWebViewClient(SplashActivity activity){

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
