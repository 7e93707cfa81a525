package com.zenronia.freemusic.araclar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Each broadcast it receives registers its one call-state listener again, which replaces the
 * earlier registration.
 */
public class ServiceTelefonDinleyici extends BroadcastReceiver {

	private final TelefonDurumDinleyicisi phoneListener=new TelefonDurumDinleyicisi();

	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

}
