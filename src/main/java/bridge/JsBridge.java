package bridge;

import android.app.Activity;

/**
 * The object that the WebView pages reach as "ajs". The pages call no method on it yet.
 */
public class JsBridge {

    private Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }
}
