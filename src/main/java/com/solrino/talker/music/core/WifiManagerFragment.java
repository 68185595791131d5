/*
 * Dialog that shows how to reach the music web service over Wi-Fi. When its view is created it
 * looks up a local IPv4 address; if Wi-Fi is connected and an address is found it shows that
 * address as an http URL on port 1233 and starts WebService, otherwise it shows a disconnected
 * state. A receiver registered in createView listens for a file-add broadcast and, for an .mp3
 * path, switches to a result view naming the file and posts MediaChangeEvent. onDestroy stops the
 * service and unregisters the receiver, and the bottom button closes the dialog, asking for
 * confirmation only while an address is shown.
 */
package com.solrino.talker.music.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BaseView;
import com.solrino.base.Presenter;
import com.solrino.base.event.MediaChangeEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.talker.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class WifiManagerFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Used by showFragment and removeFragment to find the dialog in the fragment manager, and as
     * the log tag.
     */
    public static final String TAG = "music_manage_wifi";
    private TextView statusText;
    private TextView descText;
    private TextView ipText;
    private TextView warnText;
    private TextView bottomButton;
    private ImageView statusImage;
    private View wifiStatusView;
    private View uploadResultView;
    private ImageView uploadResultImage;
    private TextView uploadNameText;
    private TextView uploadIpText;
    /**
     * Address shown to the user, set by updateUi; null or empty means disconnected, which
     * confirmExit and showUploadResult depend on.
     */
    private String ip;

    private String IP_REGEX = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
            + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
            + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
            + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";


    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected boolean isWindowAnimEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialogBlack);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.t_fragment_wifimanager, null);
        // Views are bound before initContent because updateUi writes to them; the receiver
        // registered here is unregistered in onDestroy.
        bindViews(rootView);
        initContent();
        registerReceiver();
        return rootView;
    }

    private void bindViews(View view) {
        statusText = (TextView) view.findViewById(R.id.wifimanger_connect_statu_text);
        descText = (TextView) view.findViewById(R.id.wifimanger_info_desc);
        ipText = (TextView) view.findViewById(R.id.wifimanger_info_ip);
        warnText = (TextView) view.findViewById(R.id.wifimanger_info_warn);
        bottomButton = (TextView) view.findViewById(R.id.wifimanger_bottom_click);
        statusImage = (ImageView) view.findViewById(R.id.wifimanger_connect_statu_image);
        wifiStatusView = view.findViewById(R.id.wifimanger_wifistatus);
        uploadResultView = view.findViewById(R.id.wifimanger_upload_result);
        uploadNameText = (TextView) view.findViewById(R.id.wifimanger_upload_name_content);
        uploadIpText = (TextView) view.findViewById(R.id.wifimanger_upload_ip);
        uploadResultImage = (ImageView) view.findViewById(R.id.iv_upload_music_result);
        bottomButton.setOnClickListener(this);
        // Touches outside the dialog do not close it, so leaving goes through the bottom button
        // and confirmExit.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void initContent() {
        boolean network = DensityUtils.isWifiConnected(getContext());
        String ip = getLocalIp();
        AppLog.logLiveCommon(TAG, "ip  " + ip);
        // Both a Wi-Fi connection and a non-empty address are needed; an address found on another
        // interface while Wi-Fi is down still shows the disconnected state.
        if (TextUtils.isEmpty(ip) || !network) {
            updateUi((String) null);
        } else {
            updateUi(ip);
            // The service starts only in the connected case; stopMusicService in onDestroy runs
            // either way, and stopService on a service that is not running has no effect.
            startMusicService();
        }
    }

    private void updateUi(String ip) {
        this.ip = ip;
        // Each call resets to the status view and hides the upload result, so a later updateUi
        // undoes showUploadResult.
        wifiStatusView.setVisibility(View.VISIBLE);
        uploadResultView.setVisibility(View.GONE);
        uploadResultImage.setVisibility(View.GONE);
        if (TextUtils.isEmpty(ip)) {
            statusText.setText(getText(R.string.t_wifimanager_disconnected));
            descText.setText(getText(R.string.t_wifimanager_disconnected_desc));
            // INVISIBLE keeps the URL's layout space, unlike GONE.
            ipText.setVisibility(View.INVISIBLE);
            warnText.setText(getText(R.string.t_wifimanager_check_faild));
            statusImage.setImageResource(R.drawable.t_pic_wificonnect_fail);
        } else {
            statusText.setText(getText(R.string.t_wifimanager_connected));
            descText.setText(getText(R.string.t_wifimanager_connected_desc));
            ipText.setVisibility(View.VISIBLE);
            showUrl(ipText, this.ip);
            warnText.setText(getText(R.string.t_wifimanager_connected_warn));
            statusImage.setImageResource(R.drawable.t_pic_wificonnect);
        }
    }

    private void showUploadResult(String name) {
        wifiStatusView.setVisibility(View.GONE);
        uploadResultView.setVisibility(View.VISIBLE);
        uploadNameText.setText(name);
        // The URL is shown again under the result from the stored address.
        showUrl(uploadIpText, this.ip);
    }

    // 1233 is the port the local music web server listens on
    private void showUrl(TextView textView, String ip) {
        textView.setText("http://" + ip + ":1233/");
    }

    @Override
    protected BaseView getMvpView() {
        return null;
    }

    protected WifiManagerPresenter newPresenter() {
        return new WifiManagerPresenter();
    }

    @Override
    public String getSourcePageId() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the bottom button has this listener, so every click asks to exit.
        confirmExit();
    }

    private void confirmExit() {
        // With no address shown the service was never started, so the dialog closes without
        // asking.
        if (TextUtils.isEmpty(ip)) {
            removeFragment(getActivity());
            return;
        }
        new CommonDialog(getContext()).setContent(R.string.t_wifimanager_exit_confirm).setCancelText(R.string.common_cancel).setConfirmText(R.string.common_confirm).
                setOnConfirmClickListener(new CommonDialog.ConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        // Only the confirm callback removes the fragment.
                        removeFragment(getActivity());
                    }
                }).show();
    }

    private void startMusicService() {
        AppLog.logLiveCommon(TAG, "startMusicService");
        Intent intent = new Intent(getContext(), WebService.class);
        getContext().startService(intent);
    }

    private void stopMusicService() {
        AppLog.logLiveCommon(TAG, "stopMusicService");
        Intent intent = new Intent(getContext(), WebService.class);
        getContext().stopService(intent);
    }

    /**
     * Returns the IPv4 address of the Wi-Fi network if one is found. Otherwise returns the first
     * non-loopback IPv4 address on any interface, in enumeration order, or null if none is found
     * or lookup fails.
     */
    private String getLocalIp() {
        // The Wi-Fi lookup is tried first; the interface scan below runs only when it returns null
        // or empty.
        String ipaddress = getWifiIpAddress();
        if (!TextUtils.isEmpty(ipaddress)) {
            return ipaddress;
        }
        try {
            Enumeration<NetworkInterface> en = null;
            en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    String ipa = ip.getHostAddress();
                    // IPv6 and loopback addresses are skipped; the local ip here shadows the field
                    // of the same name.
                    if ((!ip.isLoopbackAddress())
                            && (ip instanceof Inet4Address)) {
                        ipaddress = ipa.toString();
                        return ipaddress;
                    }
                }
            }
        } catch (Exception e) {
            // On failure the value from getWifiIpAddress, null or empty, is returned.
            e.printStackTrace();
        }
        return ipaddress;
    }

    private String getWifiIpAddress() {
        // Null once the fragment is detached from its host, in which case no address is reported.
        Context context = getContext();
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return null;
            }
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                LinkProperties props = cm.getLinkProperties(network);
                // Only networks with Wi-Fi transport are searched; a network whose capabilities or
                // link properties are unavailable is skipped.
                if (caps == null || props == null || !caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    continue;
                }
                for (LinkAddress linkAddress : props.getLinkAddresses()) {
                    InetAddress address = linkAddress.getAddress();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception ends the scan and gives null.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so the service started in initContent does not outlive the
        // dialog.
        stopMusicService();
        unregisterReceiver();
    }

    public void showFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fragment already under TAG is removed in the same transaction, so this call does not
        // leave two instances under the tag.
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
        }
        fragmentTransaction.add(this, TAG);
        // commitAllowingStateLoss lets the commit go through after the activity has saved its
        // state, at the cost that it can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void removeFragment(FragmentActivity activity) {
        AppLog.logLiveCommon(TAG, "removeFragment");
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction
                    = fragmentManager.beginTransaction();
            // The fragment is found by tag, so this removes whichever instance holds TAG, not
            // necessarily this one; a null activity does nothing.
            Fragment fragment = fragmentManager.findFragmentByTag(TAG);
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    private BroadcastReceiver fileAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.logLiveCommon(TAG, "FILE_UPLPAD_ACITON_ADD  ");
            // Only intents with an action are handled; the filter admits just the file-add action,
            // whose extra uses the action string as its key.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                if ("action.com.uxinlive.file.add".equals(intent.getAction())) {
                    String path = intent.getStringExtra("action.com.uxinlive.file.add");
                    // Empty paths and paths not ending in .mp3 return before MediaChangeEvent is
                    // posted.
                    if (TextUtils.isEmpty(path) || !path.endsWith(".mp3")) {
                        return;
                    }
                    int lastIndex = path.lastIndexOf("/");
                    // The name is the part after the last slash, so /sdcard/music/song.mp3 shows
                    // song.mp3.
                    String name = path.substring(lastIndex + 1, path.length());
                    showUploadResult(name);
                }
                EventBusHelper.post(new MediaChangeEvent());
            }
        }
    };


    private void registerReceiver() {
        AppLog.logLiveCommon(TAG, "registerReceiver  ");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.com.uxinlive.file.add");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        ContextCompat.registerReceiver(getContext(), fileAddReceiver, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterReceiver() {
        AppLog.logLiveCommon(TAG, "unregisterReceiver  ");
        // Pairs with registerReceiver in createView; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        getContext().unregisterReceiver(fileAddReceiver);
    }
}
