/*
 * Matching page in the PK settings flow that animates a status line and sends requests to the
 * server while visible. initViews adds a centered TextView to the page's root. onPageShown sets
 * matching, restarts the dot animation and sends a start request. onPageHidden, only when still
 * matching, stops the animation and sends a second request. The matching flag is shared by the
 * animation, the start failure callback and onPageHidden, so a failed start also suppresses the
 * request on hide.
 */
package com.solrino.room.pk.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.ApiRequests;
import com.solrino.base.network.ResponseCallback;
import com.solrino.room.R;
import com.solrino.room.pk.PkMatchPresenter;

/**
 * PK设置里的匹配中页：显示后开始匹配（随机或精准，按页面布局），离开时取消匹配。
 * 匹配中的文案按“匹配中.”、“匹配中..”、“匹配中...”循环.
 */
public class PkMatchPage extends BasePkPage {

    public static final int EXACT_LAYOUT = R.layout.fragment_pk_setting_two_exactly_pk;
    public static final int RANDOM_LAYOUT = R.layout.fragment_pk_setting_two_random_pk;

    private static final String PAGE_NAME = "Android_PkSettingsDialogFragment";
    /**
     * Delay between dot frames; a full cycle through the three texts takes 1.5 s.
     */
    private static final long DOT_INTERVAL_MS = 500L;
    private static final int[] DOT_TEXTS = {R.string.pk_matching_dot, R.string.pk_matching_dot_dot, R.string.pk_matching_dot_dot_dot};

    private TextView statusText;
    private int dotIndex;
    private boolean matching;

    /**
     * Reposts itself on statusText until matching turns false, which ends the chain even if a run
     * is already queued; as dotIndex counts up, frames go first, second, third, then the first
     * again at dotIndex 3.
     */
    private final Runnable dotTask = new Runnable() {
        @Override
        public void run() {
            if (!matching || statusText == null) {
                return;
            }
            statusText.setText(DOT_TEXTS[dotIndex % DOT_TEXTS.length]);
            dotIndex++;
            statusText.postDelayed(this, DOT_INTERVAL_MS);
        }
    };

    public PkMatchPage(Context context, PkPageHost host, int layoutRes) {
        super(context, host, layoutRes);
    }

    @Override
    void initViews() {
        statusText = new TextView(context);
        statusText.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        statusText.setPadding(pad, pad, pad, pad);
        // Added only when the root is a ViewGroup; otherwise the text is created but never shown.
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(statusText);
        }
    }

    @Override
    public void onPageShown() {
        matching = true;
        dotIndex = 0;
        // Relies on initViews having run first; otherwise statusText is null here.
        statusText.post(dotTask);
        ApiRequests.getInstance().requestNoDataWithStringInt(PAGE_NAME, PkMatchPresenter.ACTION_START,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        stopDots();
                    }
                });
    }

    @Override
    public void onPageHidden() {
        // Already false after a failed start or an earlier hide, so neither case sends the request
        // again.
        if (!matching) {
            return;
        }
        stopDots();
        ApiRequests.getInstance().requestNoDataWithString(PAGE_NAME, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    /**
     * Clears the flag first so that a running or queued dotTask stops, then drops any queued runs.
     */
    private void stopDots() {
        matching = false;
        if (statusText != null) {
            statusText.removeCallbacks(dotTask);
        }
    }
}
