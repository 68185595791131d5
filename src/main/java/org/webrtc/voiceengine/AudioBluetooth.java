/*
 * Routes call audio to a Bluetooth headset over SCO, using one process-wide instance that also
 * acts as a broadcast receiver. getInstance creates the instance, and ensureInit fills in the
 * adapter, the context and the AudioManager. initBluetooth registers for SCO, connection and
 * vendor headset broadcasts, then calls startBluetooth to request the HEADSET profile proxy; the
 * proxy listener stores that proxy and sets a flag. onReceive keeps the SCO and headset-connection
 * flags current, and routeAudioToBluetooth, disableBluetoothSCO and the query methods read those
 * flags. stopBluetooth and destroy undo the setup, closing the proxy before unregistering the
 * receiver.
 */
package org.webrtc.voiceengine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;

import java.util.List;

public class AudioBluetooth extends BroadcastReceiver {
   
    /**
     * Lazily created by getInstance; the constructor also stores itself here.
     */
    private static AudioBluetooth instance;
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothHeadset mBluetoothHeadset;
    private AudioManager mAudioManager;
    /**
     * First headset that the last isBluetoothHeadsetAvailable call found in STATE_CONNECTED, or
     * null; isUsingBluetoothAudioRoute asks the proxy about this device.
     */
    private BluetoothDevice mBluetoothDevice;
    /**
     * Non-null once startBluetooth has requested a proxy; startBluetooth closes the earlier proxy
     * while this is still set, and stopBluetooth clears it only after closing a connected proxy.
     */
    private BluetoothProfile.ServiceListener mProfileListener;

    private static final String THIS_FILE = "AudioDeviceManager";
    /**
     * Public mutable button codes; LONG_PRESS and CALL both hold 2, so the value 2 alone does not
     * tell them apart.
     */
    public int PLANTRONICS_BUTTON_PRESS = 1;
    public int PLANTRONICS_BUTTON_LONG_PRESS = 2;
    public int PLANTRONICS_BUTTON_DOUBLE_PRESS = 5;
    public int PLANTRONICS_BUTTON_CALL = 2;
    public int PLANTRONICS_BUTTON_MUTE = 3;
  
    /**
     * True between onServiceConnected and onServiceDisconnected of the HEADSET proxy; it stops
     * startBluetooth from reopening a live proxy.
     */
    private boolean isBluetoothProfileFoundHeadsetConnected = false;
    /**
     * Set only from headset connection-state broadcasts in onReceive.
     */
    private boolean isBluetoothHeadsetConnected = false;
    /**
     * Set from SCO audio-state broadcasts; both retry threads poll it, so routing and disabling
     * depend on those broadcasts arriving.
     */
    private boolean isScoConnected = false;

    /**
     * A failed ensureInit only logs, because initBluetooth, routeAudioToBluetooth and
     * isBluetoothHeadsetAvailable run it again and can fill the missing pieces then.
     */
    private AudioBluetooth() {
        if(!ensureInit()){
            Log.w(THIS_FILE, "Tried to init but not ready yet...");
        }
        instance = this;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized AudioBluetooth getInstance() {
        if(instance == null) {
            instance = new AudioBluetooth();
        }
        return instance;
    }

    public void initBluetooth() {
        if (!ensureInit()) {
            Log.w(THIS_FILE, "Tried to init bluetooth but not ready yet...");
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        intentFilter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        // This literal is the value of BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, so these
        // broadcasts reach the connection-state branch of onReceive.
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT);
        // Without a context nothing is registered, and startBluetooth then also returns early,
        // because mAudioManager stays null.
        if (mContext != null) {
            mContext.registerReceiver(this, intentFilter);
        }
        Log.d(THIS_FILE, "Bluetooth receiver started");
        this.startBluetooth();
    }

    /**
     * Opens the HEADSET profile proxy. It returns early when mAudioManager is not set yet, and
     * also once the proxy has connected, so repeated calls
     * are cheap.
     */
    public void startBluetooth() {
        if (isBluetoothProfileFoundHeadsetConnected) {
            Log.e(THIS_FILE, "Bluetooth already started");
            return;
        }

        // isBluetoothScoAvailableOffCall reports whether the platform supports SCO outside a phone
        // call; without that support no proxy is requested.
        if (mAudioManager == null || ! mAudioManager.isBluetoothScoAvailableOffCall() ) {
            Log.e(THIS_FILE, "No support for bluetooth SCO, exit");
            return;
        }

        try {
            // getDefaultAdapter returns null on devices without Bluetooth, and the check below
            // treats that like a disabled adapter.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (RuntimeException e) {
            Log.w(THIS_FILE, "Cant get default bluetooth adapter ", e);
        }
        if ((mBluetoothAdapter == null) || !mBluetoothAdapter.isEnabled()) {
            // To be sure we do support bluetooth and that it's on
            Log.w(THIS_FILE, "Bluetooth interface disabled on device");
            return;
        }
        // Reached when a proxy was requested earlier but is not connected now, for example after
        // onServiceDisconnected; the old proxy is closed before a new listener replaces it.
        if(mProfileListener != null) {
            Log.w(THIS_FILE, "Bluetooth headset profile was already opened, let's close it");
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
        }

        // The callbacks arrive asynchronously after getProfileProxy, so mBluetoothHeadset and the
        // flag are still unset when this method returns.
        mProfileListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(final int profile, final BluetoothProfile proxy) {
                if(profile == BluetoothProfile.HEADSET) {
                    Log.d(THIS_FILE, "BluetoothProfile headset connected");
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                    isBluetoothProfileFoundHeadsetConnected = true;
                }
            }

            @Override public void onServiceDisconnected(final int profile) {
                if(profile== BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = null;
                    isBluetoothProfileFoundHeadsetConnected = false;
                    Log.d(THIS_FILE, "BluetoothProfile headset disconnected");
                }
            }
        };
        // A false return only logs; mProfileListener stays set, so the next call takes the close
        // path above before it retries.
        if (!mBluetoothAdapter.getProfileProxy(mContext, mProfileListener, BluetoothProfile.HEADSET)) {
            Log.e(THIS_FILE, "Bluetooth getProfileProxy failed !");
        }
    }

    /**
     * Fills only the pieces that are still null, so repeated calls are cheap, and returns false
     * only when a RuntimeException is thrown. A null context from AppManager leaves mAudioManager
     * null but still returns true, so callers check mAudioManager again.
     */
    private boolean ensureInit() {
        try{
            if(mBluetoothAdapter == null){
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (mContext == null) {
                mContext = AppManager.getInstance().getContext();
            }
            if(mContext != null && mAudioManager == null){
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            }
        }catch (RuntimeException e) {
            Log.w(THIS_FILE, "Cant get default bluetooth adapter ", e);
            return false;
        }

        return true;
    }

    /**
     * Returns whether audio is on the Bluetooth route at the moment of the call, not after the
     * retries. Example: if SCO comes up on the second retry, the caller has already received
     * false, and the route comes up about 600 ms later.
     */
    boolean routeAudioToBluetooth() {
        ensureInit();

        Log.d(THIS_FILE, "route sco ->");
        // isBluetoothHeadsetAvailable also sets mBluetoothDevice, which isUsingBluetoothAudioRoute
        // needs.
        if(isBluetoothHeadsetAvailable()){
            if (mAudioManager != null && !mAudioManager.isBluetoothScoOn()) {
                Log.d(THIS_FILE, "route sco off, let's start it");
                Log.d(THIS_FILE, "audiomanager mode " + mAudioManager.getMode());
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();
            }

            // Usually false right after startBluetoothSco, because isScoConnected changes only
            // when the SCO broadcast arrives.
            boolean routed = isUsingBluetoothAudioRoute();
            if( !routed ) {
                // Retry starting SCO a few times until the audio route is up
                final Runnable sco_audio_enable = new Runnable() {
                    public void run() {
                        boolean routed = false;
                        int cnt = 0;
                        // At most five attempts, 300 ms apart, so the thread gives up after about
                        // 1.5 s. An interrupt skips the route check for that attempt, but the
                        // attempt still counts.
                        while( !routed && cnt < 5) {
                            cnt++;
                            try {
                                Log.d(THIS_FILE, "route sco: isBluetoothScoOn=" + mAudioManager.isBluetoothScoOn());
                                if(mAudioManager != null) {
                                    Log.d(THIS_FILE, "route sco: force act " + cnt + " times retry");
                                    mAudioManager.setBluetoothScoOn(true);
                                    mAudioManager.startBluetoothSco();
                                }
                                Thread.sleep(300);
                                routed = isUsingBluetoothAudioRoute();
                            } catch(InterruptedException e) {
                            }
                        }
                        if(!routed){
                            Log.d(THIS_FILE, "route sco: still not ok...");
                        }
                    }
                };
                (new Thread(sco_audio_enable)).start();
            }else {
                Log.d(THIS_FILE, "route sco: success after one try");
            }
 
            return routed;
        }else {
            return false;
        }
    }
    /**
     * Asks the adapter directly instead of reading the cached flags; 0 is
     * BluetoothProfile.STATE_DISCONNECTED. The result stays true for any exception, such as a null
     * adapter on a device without Bluetooth, and for the connecting and disconnecting states.
     */
    public boolean isBlueToothHeadsetConnected(){
        boolean bC = true;
        try{
            BluetoothAdapter adp = BluetoothAdapter.getDefaultAdapter();
            int st = adp.getProfileConnectionState(BluetoothProfile.HEADSET);
          
            if(st == 0){
                bC = false;     
            }
        } catch (Exception e){
        }
        return bC;
    }

    /**
     * Needs a connected proxy and SCO support. After that, either the broadcast flag or the proxy
     * flag is enough, so a headset known only through the proxy still counts.
     */
    public boolean isConnectedAndAvalibleForSCO(){
        if (mBluetoothHeadset != null && mAudioManager != null){
            if(mAudioManager.isBluetoothScoAvailableOffCall()){
                if(isBluetoothHeadsetConnected  || isBluetoothProfileFoundHeadsetConnected){
                    return true;
                }
            }
        }
        
        return false;
    }
    /**
     * All three must hold: the proxy exists, the proxy reports audio on mBluetoothDevice, and the
     * last SCO broadcast said connected.
     */
    private boolean isUsingBluetoothAudioRoute() {
        return (mBluetoothHeadset != null && mBluetoothHeadset.isAudioConnected(mBluetoothDevice) && isScoConnected );
    }

    public boolean isBluetoothHeadsetAvailable() {
        ensureInit();

        // Returns false when the adapter or AudioManager is missing, when the adapter is off, or
        // when SCO is unsupported.
        if(mBluetoothAdapter != null && mAudioManager != null){
            if(!mBluetoothAdapter.isEnabled() || !mAudioManager.isBluetoothScoAvailableOffCall()){
                Log.d(THIS_FILE, "BT Headset avalible? BluetoothAdapter Off");
                return false;
            }
        }else{
            return false;
        }

        boolean ret = false;

        // With no proxy yet, this returns false and leaves mBluetoothDevice unchanged.
        if (mBluetoothHeadset != null) {
            List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();

            // Reset first, so a stale device is never kept when no headset is connected now.
            mBluetoothDevice = null;
            for(BluetoothDevice d : devices) {
                int con_state = mBluetoothHeadset.getConnectionState(d);
                if(con_state == BluetoothHeadset.STATE_CONNECTED) {
                    mBluetoothDevice = d;
                    ret = true;
                    break; // take first one as default
                } 
            }
            if(ret) {
                Log.d(THIS_FILE, "BT Headset avalible ? found!");
            }else {
               Log.d(THIS_FILE, "BT Headset avalible ? Nothing");
            }

        }
        return ret;
    }

    /**
     * Does nothing unless AudioManager reports SCO on. While isScoConnected stays true, a
     * background thread sends the stop again up to five times, 200 ms apart, until a disconnect
     * broadcast clears the flag; that is about 1 s at most.
     */
    public void disableBluetoothSCO() {
        if( mAudioManager != null && mAudioManager.isBluetoothScoOn() ) {
            mAudioManager.stopBluetoothSco();
            mAudioManager.setBluetoothScoOn(false);

            if(!isScoConnected){ 
                Log.d(THIS_FILE, "disable sco: Bluetooth sco already disconnected!");
            }else {
                final Runnable sco_audio_disable = new Runnable() {
                    public void run() {
                        int cnt = 0;
                        while( true == isScoConnected && cnt < 5) {
                            cnt++;
                            try {
                                Thread.sleep(200);
                                if(mAudioManager != null && mAudioManager.isBluetoothScoOn()) {
                                    Log.d(THIS_FILE, "disable sco: do disconnect " + cnt + "time retry");
                                    mAudioManager.stopBluetoothSco();
                                    mAudioManager.setBluetoothScoOn(false);
                                }
                            } catch(InterruptedException e) {}
                        }
                    }
                };
                (new Thread(sco_audio_disable)).start();
            }
        }
    }

    public void stopBluetooth() {
        Log.w(THIS_FILE, "Stopping bluetooth...");
        // Both connection flags are cleared first, so a later startBluetooth passes its
        // early-return guard and reopens the proxy.
        isBluetoothProfileFoundHeadsetConnected = false;
        isBluetoothHeadsetConnected = false;
        disableBluetoothSCO();

        // The proxy is closed and mProfileListener cleared only when a proxy had connected;
        // otherwise the listener stays set, and the next startBluetooth closes it before
        // reopening.
        if (mBluetoothAdapter != null && mProfileListener != null) {
            if (mBluetoothHeadset != null) {
                mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                mProfileListener = null;
            }
        }
        mBluetoothDevice = null;
    }
    
    public void destroy(){
        try {
            // If stopBluetooth throws, the method returns here and the receiver stays registered.
            this.stopBluetooth();
        } catch(Exception e){
            e.printStackTrace();
            return;
        }
        try{ 
            // Throws when the receiver was never registered or mContext is null; both cases are
            // swallowed below.
            mContext.unregisterReceiver(this);
            Log.d(THIS_FILE, "Bluetooth receiver stopped");
        }catch(Exception e){
            // ignored when the receiver was not registered
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED) || action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
            // A missing extra yields -1, which matches no state, so the flag is left as it was;
            // intermediate states such as connecting are ignored the same way.
            int scoAudioState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            if ( scoAudioState == AudioManager.SCO_AUDIO_STATE_CONNECTED ) {
                Log.d(THIS_FILE, "AudioManager sco state changed : ("+scoAudioState+") connected");
                isScoConnected = true;
            }
            else if (scoAudioState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                Log.d(THIS_FILE, "AudioManager sco state changed : ("+scoAudioState+") disconnected");
                isScoConnected = false;
            }
        }else if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
            int headsetAudioState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            if (headsetAudioState == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                Log.d(THIS_FILE, "BluetoothHeadset sco state update => connected");
                isScoConnected = true;
            } else if (headsetAudioState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                Log.d(THIS_FILE, "BluetoothHeadset sco state update => disconnected");
                isScoConnected = false;
            }else {
                Log.d(THIS_FILE, "BluetoothHeadset sco state => " + headsetAudioState);
            }
        } else if(action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            int headsetState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
            if (headsetState == BluetoothHeadset.STATE_DISCONNECTED) {
                Log.d(THIS_FILE, "BluetoothHeadset state => disconnected");
                isBluetoothHeadsetConnected = false;
            } else if (headsetState == BluetoothHeadset.STATE_CONNECTED) {
                Log.d(THIS_FILE, "BluetoothHeadset state => connected");
                isBluetoothHeadsetConnected = true;
                // A headset that connects after initBluetooth gets its proxy opened here, if the
                // proxy is not connected yet.
                if(!isBluetoothProfileFoundHeadsetConnected){
                    startBluetooth();
                }
            } else {
                Log.d(THIS_FILE, "BluetoothHeadset state => " + headsetState);
            }
 
        }else if (action.equals(BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT)) {
            // Vendor headset events are only parsed and logged; no flag or route changes.
            String command = intent.getExtras().getString(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_CMD);
            Object[] args = (Object[]) intent.getExtras().get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
            if(args == null) {
                AppLog.logLiveCommon("AudioBluetooth","args array is null return");
                return;
            }
            // The first argument names the event, and only a String first argument is looked at.
            if ((args[0] instanceof String) == false) {
                return;
            }
            String parsed_name = (String) args[0];
            if (parsed_name.equals("BUTTON") ) {
                // BUTTON events need two numeric arguments after the name; shorter arrays are
                // dropped.
                if (args.length < 3) {
                    return;
                }
                Integer p1 = (Integer) args[1];
                Integer p2 = (Integer) args[2];
                Log.d(THIS_FILE, "Bluetooth event: " +command + " : " + parsed_name + ", id = "+p1+" ("+p2+")");
            }
        } else {
            Log.d(THIS_FILE, "unknown " + action);
        }
    }

    public boolean isCurrentDeviceCompatible(){
        // Checks only that the API level is 19 or higher; Bluetooth state plays no part.
        return Build.VERSION.SDK_INT >= 19 ;
    }
}
