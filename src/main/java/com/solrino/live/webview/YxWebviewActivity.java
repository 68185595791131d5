/*
 * Activity that hosts a WebViewFragment filling the content area. launch packs the url, token,
 * uid, web type, title flag and an apk name into the intent. On first creation onCreate builds the
 * fragment from these extras, then adds the apk name and web type to the fragment's arguments.
 */
package com.solrino.live.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solrino.base.BaseActivity;

/**
 * 应用内网页: 承载 WebViewFragment.
 */
public class YxWebviewActivity extends BaseActivity {

    /**
     * Read only by this activity; it defaults to true when absent.
     */
    private static final String KEY_SHOW_TITLE = "show_title";

    /**
     * Short form: shows the title and passes no apk name.
     */
    public static void launch(Context context, String url, String token, String uid, int webType) {
        launch(context, url, token, uid, webType, true, null);
    }

    public static void launch(Context context, String url, String token, String uid, int webType,
                       boolean showTitle, String apkName) {
        Intent intent = new Intent(context, YxWebviewActivity.class);
        intent.putExtra(WebViewFragment.KEY_URL, url);
        intent.putExtra(WebViewFragment.KEY_USER_TOKEN, token);
        intent.putExtra(WebViewFragment.KEY_USER_UID, uid);
        intent.putExtra(WebViewFragment.KEY_WEB_TYPE, webType);
        intent.putExtra(WebViewFragment.KEY_APK_NAME, apkName);
        intent.putExtra(KEY_SHOW_TITLE, showTitle);
        // Starting an activity from a context that is not an activity needs the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the fragment manager restores the fragment that
        // was already added, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            WebViewFragment fragment = WebViewFragment.newInstance(
                    intent.getStringExtra(WebViewFragment.KEY_URL),
                    intent.getStringExtra(WebViewFragment.KEY_USER_TOKEN),
                    intent.getStringExtra(WebViewFragment.KEY_USER_UID),
                    intent.getBooleanExtra(KEY_SHOW_TITLE, true));
            // newInstance takes no apk name or web type, so both are written into its arguments
            // here; this relies on newInstance having set an arguments bundle.
            Bundle args = fragment.getArguments();
            args.putString(WebViewFragment.KEY_APK_NAME, intent.getStringExtra(WebViewFragment.KEY_APK_NAME));
            // The web type defaults to 0 when the extra is missing.
            args.putInt(WebViewFragment.KEY_WEB_TYPE, intent.getIntExtra(WebViewFragment.KEY_WEB_TYPE, 0));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commit();
        }
    }
}
