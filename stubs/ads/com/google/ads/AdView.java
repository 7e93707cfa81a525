package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad service's banner view: a plain placeholder that serves no ad.
 */
public class AdView extends TextView {

	public AdView(Activity buAktivite, AdSize buBoyut, String reklamId) {
		super(buAktivite);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void loadAd(AdRequest buIstek) {
	}

	public void destroy() {
	}
}
