package com.zenronia.freemusic.araclar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Each broadcast it receives registers a fresh call-state listener.
 */
public class ServiceTelefonDinleyici extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TelefonDurumDinleyicisi phoneListener=new TelefonDurumDinleyicisi();
		TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

}
