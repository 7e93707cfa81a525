package com.zenronia.freemusic.araclar;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenronia.freemusic.Uygulama;

/**
 * Only ringing pauses playback. Answering or ending a call does not resume it. The null check
 * covers the time before a player exists.
 */
public class TelefonDurumDinleyicisi extends PhoneStateListener {

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch(state){
		case TelephonyManager.CALL_STATE_RINGING:
			//ses varsa şimdi durdur butonuna bas
			if(Uygulama.AnaCalici!=null)Uygulama.AnaCalici.Duraklat();
			break;
		default://burada bişey yapmayalım manuel olsun
			break;
		}
	}

}
