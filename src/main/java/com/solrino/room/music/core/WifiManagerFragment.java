package com.solrino.room.music.core;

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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.event.MediaChangeEvent;
import com.solrino.base.event.EventBusHelper;
import com.solrino.base.log.AppLog;
import com.solrino.base.mvp.BaseDialogFragment;
import com.solrino.base.Presenter;
import com.solrino.base.BaseView;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * @Description wifi传歌页面
 */
public class WifiManagerFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView statusText;
    private TextView infoDesc;
    private TextView ipText;
    private TextView warnText;
    private TextView bottomButton;
    private ImageView statusImage;
    /**
     * Only one of these two layouts is visible at a time: showConnectionState shows the Wi-Fi
     * status and showUploadResult shows the received file.
     */
    private View wifiStatusLayout;
    private View uploadResultLayout;

    private TextView uploadNameText;
    private TextView uploadIpText;

    /**
     * Used both as the log tag and as the fragment tag, so showOn and removeFromActivity find this
     * dialog by this value.
     */
    public static final String TAG = "music_manage_wifi";

    private String ipPattern = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
            "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    @Override
    protected boolean isWindowAnimEnabled() {
        return false;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected BaseView getMvpView() {
        return null;
    }


    /**
     * Set only by showConnectionState. Null or empty means no server was started; confirmExit and
     * showUploadResult read it later.
     */
    private String ip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A DialogFragment style takes effect only if set before the dialog is built, which is why
        // it is set in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialogBlack);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifimanager, null);
        // initViews must run first because checkWifiState writes through the view fields it fills.
        // The receiver is registered last, after the first state is on screen.
        initViews(view);
        checkWifiState();
        registerFileReceiver();
        return view;
    }

    private void initViews(View contentView) {
        statusText = contentView.findViewById(R.id.wifimanger_connect_statu_text);
        infoDesc = contentView.findViewById(R.id.wifimanger_info_desc);
        ipText = contentView.findViewById(R.id.wifimanger_info_ip);
        warnText = contentView.findViewById(R.id.wifimanger_info_warn);
        bottomButton = contentView.findViewById(R.id.wifimanger_bottom_click);
        statusImage = contentView.findViewById(R.id.wifimanger_connect_statu_image);

        wifiStatusLayout = contentView.findViewById(R.id.wifimanger_wifistatus);
        uploadResultLayout = contentView.findViewById(R.id.wifimanger_upload_result);

        uploadNameText = contentView.findViewById(R.id.wifimanger_upload_name_content);
        uploadIpText = contentView.findViewById(R.id.wifimanger_upload_ip);

        bottomButton.setOnClickListener(this);
        // Outside touches do not close the dialog, so leaving through the bottom button goes
        // through confirmExit.
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void checkWifiState() {
        boolean isWifiConnected = DensityUtils.isWifiConnected(getContext());
        String ipAddress = getLocalIpAddress();
        AppLog.logLiveCommon(TAG, "ip  " + ipAddress);

        // The server is started only when both a non-empty address and a Wi-Fi connection are
        // found; either one missing gives the disconnected state with ip null.
        if (!TextUtils.isEmpty(ipAddress) && isWifiConnected) {
            showConnectionState(ipAddress);
            startMusicService();
        } else {
            showConnectionState((String) null);
        }
    }

    private void showConnectionState(String ip) {
        this.ip = ip;
        // Always returns to the status layout, hiding any earlier upload result.
        wifiStatusLayout.setVisibility(View.VISIBLE);
        uploadResultLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(ip)) {
            statusText.setText(getText(R.string.wifimanager_disconnected));
            infoDesc.setText(getText(R.string.wifimanager_disconnected_desc));
            // INVISIBLE rather than GONE keeps the address row's space in the layout.
            ipText.setVisibility(View.INVISIBLE);
            warnText.setText(getText(R.string.wifimanager_check_faild));
            statusImage.setImageResource(R.drawable.pic_wificonnect_fail);
        } else {
            statusText.setText(getText(R.string.wifimanager_connected));
            infoDesc.setText(getText(R.string.wifimanager_connected_desc));
            ipText.setVisibility(View.VISIBLE);
            showUrl(ipText, this.ip);
            warnText.setText(getText(R.string.wifimanager_connected_warn));
            statusImage.setImageResource(R.drawable.pic_wificonnect);
        }
    }

    private void showUploadResult(String fileName) {
        wifiStatusLayout.setVisibility(View.GONE);
        uploadResultLayout.setVisibility(View.VISIBLE);
        uploadNameText.setText(fileName);
        // Reuses the address stored by showConnectionState, so the result page shows the same URL
        // as the status page.
        showUrl(uploadIpText, ip);
    }

    private void showUrl(TextView wifimanagerInfoIp, String ip) {
        // Built from the address and the fixed port, with a trailing slash.
        String url = "http://" + ip + ":1233/";
        wifimanagerInfoIp.setText(url);
    }

    /**
     * createPresenter calls this, so a subclass can return a different presenter by overriding it.
     */
    protected WifiManagerPresenter newPresenter() {
        return new WifiManagerPresenter();
    }


    @Override
    public void onClick(View v) {
        // The bottom button is the only view given this listener.
        confirmExit();
    }

    private void confirmExit() {
        // With no address no server was started, so the dialog closes at once; otherwise the user
        // must confirm first, because closing stops the running service.
        if (TextUtils.isEmpty(ip)) {
            removeFromActivity(getActivity());
        } else {
            Context context = getContext();
            String msg = context.getString(R.string.wifimanager_exit_confirm);
            CommonDialog commonDialog = new CommonDialog(context).setup().setMessage(msg).setConfirmText(R.string.common_confirm).setCancelText(R.string.common_cancel);
            commonDialog.setConfirmListener(new CommonDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {

                    // Removing the fragment without a back stack destroys it, which runs onDestroy
                    // and so stops the service and the receiver.
                    removeFromActivity(getActivity());
                }
            });
            commonDialog.show();
        }
    }

    private void startMusicService() {
        // Skipped when the fragment is not attached to a context.
        if (getContext() == null) {
            return;
        }
        AppLog.logLiveCommon(TAG, "startMusicService");
        Intent intent = new Intent(getContext(), WebService.class);
        getContext().startService(intent);
    }

    private void stopMusicService() {
        if (getContext() == null) {
            return;
        }
        AppLog.logLiveCommon(TAG, "stopMusicService");
        Intent intent = new Intent(getContext(), WebService.class);
        getContext().stopService(intent);
    }

    /**
     * Returns the IPv4 address of the Wi-Fi network if one is found. Otherwise returns the first
     * non-loopback IPv4 address in interface enumeration order, or null if there is none or
     * enumeration throws.
     */
    private String getLocalIpAddress() {
        String wifiIp = getWifiIpAddress();
        if (!TextUtils.isEmpty(wifiIp)) {
            return wifiIp;
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    String ipString = inetAddress.getHostAddress();
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return ipString.toString();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first non-loopback IPv4 address on any network that reports Wi-Fi transport, or
     * null if the context or the ConnectivityManager is missing, none matches, or a call throws.
     */
    private String getWifiIpAddress() {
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
                // Networks without capabilities or link properties are skipped along with
                // non-Wi-Fi ones, so a partly known network cannot cause a null dereference.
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
            // Any exception ends the search with null, which makes getLocalIpAddress fall back to
            // enumerating interfaces.
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service started by startMusicService and unregisters the receiver registered
        // in createView, so neither outlives the dialog.
        stopMusicService();
        unregisterFileReceiver();
    }

    /**
     * Any fragment already under TAG is removed in the same transaction before this one is added,
     * so at most one such dialog is attached.
     */
    public void showOn(FragmentActivity hostAct) {
        FragmentManager fm = hostAct.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment prevFragment = fm.findFragmentByTag(TAG);
        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }
        transaction.add(this, TAG);
        // Unlike commit, this does not throw when the activity has already saved its state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * remove WifiManagerFragment
     *
     * @param hostAct parent activity.
     */
    public void removeFromActivity(FragmentActivity hostAct) {
        AppLog.logLiveCommon(TAG, "removeFragment");
        if (hostAct != null) {
            FragmentManager fm = hostAct.getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Looks up by TAG instead of using this, so it removes whichever instance is currently
            // registered under that tag. A null activity does nothing.
            Fragment prevFragment = fm.findFragmentByTag(TAG);
            if (prevFragment != null) {
                transaction.remove(prevFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Receives the file-add broadcast, but only paths ending in ".mp3" change the page and post
     * the event.
     */
    private BroadcastReceiver fileAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            AppLog.logLiveCommon(TAG, "FILE_UPLPAD_ACITON_ADD  ");
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                String action = intent.getAction();
                if ("action.com.uxinlive.file.add".equals(action)) {
                    String filePath = intent.getStringExtra("action.com.uxinlive.file.add");
                    // An empty path or a non-.mp3 path returns early, so no MediaChangeEvent is
                    // posted for it.
                    if (TextUtils.isEmpty(filePath) || !filePath.endsWith(".mp3")) {
                        return;
                    }
                    int indexOfP = filePath.lastIndexOf("/");
                    // Shows only the last path segment: "/x/music/a.mp3" gives "a.mp3". A path
                    // without a slash is shown whole, since lastIndexOf returns -1.
                    showUploadResult(filePath.substring(indexOfP + 1, filePath.length()));
                }

                // Posted after the page switches, so other screens can react to the new file.
                EventBusHelper.post(new MediaChangeEvent());
            }
        }
    };

    private void registerFileReceiver() {
        AppLog.logLiveCommon(TAG, "registerReceiver  ");
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.com.uxinlive.file.add");
        // Called from createView, where the fragment is attached and getContext is non-null. The
        // filter admits only the file-add action.
        getContext().registerReceiver(fileAddReceiver, filter);
    }

    private void unregisterFileReceiver() {
        AppLog.logLiveCommon(TAG, "unregisterReceiver  ");
        // Must pair with the registration in registerFileReceiver; this fragment registers the
        // receiver only once.
        getContext().unregisterReceiver(fileAddReceiver);
    }


    @Override
    public String getSourcePageId() {
        return null;
    }
}
