package com.zenronia.freemusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavel.mymusic.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.Baslangic;

/**
 * Starts the app and drives its search tab as a user would.
 */
public abstract class UygulamaTesti extends Baslangic {

	protected MusicUnlimitedActivity ana;
	protected ActAra ara;

	/**
	 * The JVM outlives each test's app, so static state that a new process would not have goes.
	 */
	@Before
	public void yeniSurec() {
		ActMuzik.YeniInenler.clear();
	}

	/**
	 * The application starts anew, as after the process ended, and then its launcher activity.
	 */
	protected MusicUnlimitedActivity yenidenBaslat() throws Exception {
		RuntimeEnvironment.getApplication().onCreate();
		ana = uygulamayiBaslat();
		return ana;
	}

	protected ActAra aramaSekmesi() throws Exception {
		ana = uygulamayiBaslat();
		ara = Baslangic.<ActAra>sekmeyiAc(ana, "1").get();
		return ara;
	}

	protected void ara(String sorgu) throws InterruptedException {
		((EditText) ara.findViewById(R.id.txt_search)).setText(sorgu);
		ara.findViewById(R.id.tus_ara).performClick();
	}

	protected ListView liste() {
		return (ListView) ara.findViewById(R.id.lst_bulunanlar);
	}

	protected String satir(int sira, int etiket) {
		View satir = liste().getAdapter().getView(sira, null, liste());
		return ((TextView) satir.findViewById(etiket)).getText().toString();
	}

	/**
	 * Searches, taps the result at sira and opens the popup that the search tab asks for.
	 */
	protected PopEntryGoster sonucuAc(String sorgu, int sira) throws Exception {
		if (ara == null) aramaSekmesi();
		ara(sorgu);
		assertTrue(bekle(() -> liste().getAdapter() != null));
		return sonucaDokun(sira);
	}

	protected PopEntryGoster sonucaDokun(int sira) {
		liste().getAdapter().getView(sira, null, liste()).performClick();
		Intent istek = shadowOf(ara).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PopEntryGoster.class, istek).setup().get();
	}
}
