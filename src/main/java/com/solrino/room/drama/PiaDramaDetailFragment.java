/*
 * Dialog fragment that shows a drama's content page in a WebView and lets the user pick that drama
 * for the current room. createView binds the views and listeners, then reads the arguments from
 * newInstance and loads the content URL; an empty URL goes straight to the error view. The
 * WebViewClient and the loaded flag together decide whether the select button appears. Tapping
 * select asks PiaSessionPresenter for a session. showSessionResult then hands the drama and
 * session id to the listener and closes the dialog, or shows a toast on failure.
 */
package com.solrino.room.drama;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.bean.data.DataPiaDrama;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.web.WebSettingsHelper;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.room.R;

import java.net.HttpURLConnection;

public class PiaDramaDetailFragment extends BaseDialogFragment implements PiaSessionView {
    public static final String TAG = "Android_PiaDramaDetailFragment";
    public static final String PAGE_NAME = "pia_drama_detail";
    /**
     * 剧目
     */
    public static final String KEY_DRAMA_DATA = "drama_data";

    public static final String KEY_CURRENT_ROOM_ID = "current_room_id";
    public static final String KEY_ROOM_DRAMA_ID = "room_drama_id";

    private WebView webView;
    private TextView titleView;
    private ImageView backButton;
    private TextView selectButton;
    private View emptyView;
    /**
     * False from a load error until the next retry; while false, onPageFinished does not show the select button.
     */
    private boolean loaded = true;

    private long roomDramaId;
    private DataPiaDrama drama;
    private long currentRoomId;
    private OnDramaSelectedListener dramaSelectedListener;
    @Override
    protected Presenter createPresenter() {
        // The select button casts getPresenter() to PiaSessionPresenter, so an override of
        // newPresenter must return that type.
        return newPresenter();
    }


    /**
     * Packs the room id, the room's current drama id and the serialized drama into the arguments
     * that loadArguments reads back.
     */
    public static PiaDramaDetailFragment newInstance(DataPiaDrama drama, long currentRoomId, long roomDramaId) {
        PiaDramaDetailFragment fragment = new PiaDramaDetailFragment();
        Bundle args = new Bundle();
        args.putLong(PiaDramaDetailFragment.KEY_CURRENT_ROOM_ID, currentRoomId);
        args.putLong(PiaDramaDetailFragment.KEY_ROOM_DRAMA_ID, roomDramaId);
        args.putSerializable(PiaDramaDetailFragment.KEY_DRAMA_DATA, drama);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_drama_detail_layout, null);
        bindViews(view);
        bindListeners();
        // The arguments are read last because loadArguments may call loadUrl or showLoadError,
        // which need the bound views and the WebViewClient.
        loadArguments();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window height is set to three quarters of the screen height on each resume; for
        // example, a 1920 px screen gives 1440 px.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()) * 3 / 4);
    }

    private void bindViews(View view){
        titleView = view.findViewById(R.id.tv_title);
        backButton = view.findViewById(R.id.iv_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        webView = view.findViewById(R.id.uxin_webview);
        webView.setBackgroundColor(getResources().getColor(R.color.color_1B1919));
        emptyView = view.findViewById(R.id.empty_view);
        selectButton = view.findViewById(R.id.tv_select_btn);
        applyWebSettings();
    }

    private void bindListeners(){
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a drama there is no id to request a session for, so the tap is ignored.
                if (drama == null) {
                    return;
                }
                ((PiaSessionPresenter) getPresenter()).requestPiaSession(currentRoomId, drama.getId());
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying resets loaded so that the next onPageFinished may show the select
                // button again.
                loaded = true;
                emptyView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(drama.getContentUrl());
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(loaded){
                    // The button is hidden when this drama is already the room's drama; for
                    // example, drama id 42 with roomDramaId 42 gives GONE.
                    selectButton.setVisibility(drama.getId() == roomDramaId ? View.GONE : View.VISIBLE);
                }
            }

            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from subresources such as images or scripts are ignored; only a failed
                // main page switches to the error view.
                if(request.isForMainFrame()){
                    showLoadError();
                }
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On API 23 and above the request-based overload above handles errors, so this
                // legacy callback returns early to avoid handling the same failure twice.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    return;
                }
                showLoadError();
            }

            @Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // A non-200 status for the main frame switches to the error view.
                if(request.isForMainFrame() && errorResponse != null && errorResponse.getStatusCode() != HttpURLConnection.HTTP_OK){
                    showLoadError();
                }
            }
        });
    }

    private void loadArguments(){
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // A missing key reads as 0 with getLong.
            roomDramaId = getArguments().getLong(KEY_ROOM_DRAMA_ID);
            currentRoomId = getArguments().getLong(KEY_CURRENT_ROOM_ID);
            drama = (DataPiaDrama) bundle.getSerializable(KEY_DRAMA_DATA);
        }
        if (drama != null) {
            // An empty URL shows the error view without loading anything.
            if (drama.getContentUrl().isEmpty()) {
                showLoadError();
            } else {
                webView.loadUrl(drama.getContentUrl());
            }
        }
    }

    private void applyWebSettings() {
        if (webView == null) {
            return;
        }
        WebSettingsHelper.applyDefaults(webView, true);
    }

    protected PiaSessionPresenter newPresenter() {
        return new PiaSessionPresenter();
    }

    @Override protected BaseView getMvpView() {
        return this;
    }

    @Override protected boolean isWindowAnimEnabled() {
        return false;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown of the WebView is wrapped so that an exception here is logged instead of
        // escaping onDestroyView.
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.clearHistory();
                webView.destroy();
                webView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches to the error state; the select button stays hidden until a retry.
     */
    public void showLoadError() {
        emptyView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        selectButton.setVisibility(View.GONE);
        loaded = false;
    }

    @Override
    public void showSessionResult(boolean success, long sessionId) {
        // On success the drama and session id go to the listener and the dialog closes; if either
        // the drama or the listener is missing, nothing happens and the dialog stays open.
        if (success) {
            if (drama == null || dramaSelectedListener == null) {
                return;
            }
            dramaSelectedListener.onDramaSelected(drama, sessionId);
            dismiss();
        } else {
            ToastUtils.showToast(getString(R.string.live_pia_drama_selected_error));
        }
    }

    public void setOnDramaSelectedListener(
            OnDramaSelectedListener onDramaSelectedListener) {
        this.dramaSelectedListener = onDramaSelectedListener;
    }

    public interface OnDramaSelectedListener {
        void onDramaSelected(DataPiaDrama drama, long piaSessionId);
    }
}
