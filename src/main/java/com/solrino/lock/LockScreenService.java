/*
 * Runs a bound service that passes screen-on and screen-off broadcasts to whatever
 * LockScreenProvider the bound client supplies. The client hands over a ProviderSource and a
 * keep-alive flag through LocalBinder. When destroyed, the service starts itself again unless
 * keep-alive is set or the lock screen is turned off in AppConfig.
 */
package com.solrino.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import com.solrino.base.log.AppLog;
import com.solrino.config.AppConfig;

public class LockScreenService extends Service {

	/**
	 * The provider is asked for on every broadcast, so a source can return a different provider
	 * over time, or null to skip one.
	 */
	public interface ProviderSource {
		LockScreenProvider getProvider();
	}

	/**
	 * Defaults to false, so a destroyed service restarts itself unless a client sets this through
	 * the binder.
	 */
	private boolean keepAlive = false;

	public LocalBinder binder;

	private ProviderSource providerSource;

	public class LocalBinder extends Binder

	{
		public void setProvider(ProviderSource providerSource){
			LockScreenService.this.providerSource = providerSource;
		}

		public void setKeepAlive(boolean keepAlive)

		{
			LockScreenService.this.keepAlive = keepAlive;

		}

	}

	@Override
	public void onCreate()

	{

		super.onCreate();
		binder = new LocalBinder();
		/*******************广播相关**********************/
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		this.registerReceiver(screenReceiver, intentFilter);

	}

	BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			AppLog.logLiveCommon("LockScreenService", "--receive lockReceiver--");
			// Nothing is forwarded until a client has called setProvider, or while the source
			// returns null.
			if(providerSource!=null && providerSource.getProvider()!=null){
				AppLog.logLiveCommon("LockScreenService", "--mCtrProvider-" + providerSource.getProvider());
                providerSource.getProvider().handleBroadcast(context, intent);
			}

		}
	};

	@Override
	public IBinder onBind(Intent intent)

	{

		return binder;
	}

	@Override
	public void onDestroy()

	{
		super.onDestroy();
		this.unregisterReceiver(screenReceiver);

		try {
			// Restarts only when keep-alive is off and the lock screen is enabled; any exception
			// from startService is swallowed.
			if (!keepAlive && AppConfig.lockScreenEnabled) {
				Intent i = new Intent(this, LockScreenService.class);
				startService(i);
			}
		} catch (Exception e) {

		}
	}

}
