/*
 * Checks the player panel on the main activity: a result previewed from search, then play, pause,
 * the controller, the phone-call pause, closing, and playing a finished download from the queue
 * tab. Its state is read from the status label's text, the label's background resource and the
 * play button's icon resource. Playback starts asynchronously, so the "Playing" state is always
 * awaited with bekle before the next step.
 */
package com.zenronia.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.download.IndDosya;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@LazyApplication(LazyLoad.ON)
public class CaliciTest extends UygulamaTesti {

	private String bilgi() {
		return ((TextView) ana.findViewById(R.id.lbl_calan_sarki_bilgisi)).getText().toString();
	}

	private int zemin() {
		// getCreatedFromResId tells which drawable resource the background was made from, so
		// states can be compared by resource id.
		return shadowOf(ana.findViewById(R.id.lbl_calan_sarki_bilgisi).getBackground()).getCreatedFromResId();
	}

	private int simge(int tus) {
		return shadowOf(((ImageView) ana.findViewById(tus)).getDrawable()).getCreatedFromResId();
	}

	private int pencereSayisi() {
		// Counts the windows attached to the activity, so a new popup window shows up as one more.
		ShadowWindowManagerImpl pencereler = Shadow.extract(ana.getWindowManager());
		return pencereler.getViews().size();
	}

	/**
	 * Previews the first result of a search, as the popup's preview button hands it back.
	 */
	private void onizle(String sorgu) throws Exception {
		PopEntryGoster pop = sonucuAc(sorgu, 0);
		pop.findViewById(R.id.tus_item_onizle).performClick();
		// 2 is the result code the preview button sets; it is handed to ara by hand with the same
		// code.
		assertEquals(2, shadowOf(pop).getResultCode());
		shadowOf(ara).receiveResult(new Intent(ara, PopEntryGoster.class), 2, null);
	}

	@Test
	public void aramaSonucuOnizlenirVePanelKontrolEder() throws Exception {
		onizle("folk");
		assertEquals(View.VISIBLE, ana.findViewById(R.id.calici_alani).getVisibility());
		assertEquals("Old Town Accordion", ((TextView) ana.findViewById(R.id.lbl_calan_sarki_etiketi)).getText().toString());
		// Right after the preview the status shows "Preparing" and the duration, on a red
		// background, and both next and previous are disabled.
		assertEquals("Preparing\n05:51", bilgi());
		assertEquals(R.drawable.arka_item_kirmizi, zemin());
		assertFalse(ana.findViewById(R.id.tus_cal_sonraki).isEnabled() || ana.findViewById(R.id.tus_cal_onceki).isEnabled());

		assertTrue(bekle(() -> bilgi().startsWith("Playing")));
		assertEquals("Playing\n05:51", bilgi());
		assertEquals(R.drawable.arka_item_yesil, zemin());
		// While playing, the play button shows the durdur icon.
		assertEquals(R.drawable.cal_ico_durdur, simge(R.id.tus_cal_oynat));

		// Each click toggles between paused and playing, changing the status, the background and
		// the icon.
		ana.findViewById(R.id.tus_cal_oynat).performClick();
		assertEquals("Paused\n05:51", bilgi());
		assertEquals(R.drawable.arka_item_arama_secili, zemin());
		assertEquals(R.drawable.cal_icon_oynat, simge(R.id.tus_cal_oynat));
		ana.findViewById(R.id.tus_cal_oynat).performClick();
		assertEquals("Playing\n05:51", bilgi());

		int pencereler = pencereSayisi();
		// A click on the status label opens one more window.
		ana.findViewById(R.id.lbl_calan_sarki_bilgisi).performClick();
		assertEquals(pencereler + 1, pencereSayisi());

		// Leaving while music plays asks for confirmation first, so the activity does not finish
		// yet.
		ana.onBackPressed();
		AlertDialog soru = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("The music will stop. Exit anyway?", shadowOf(soru).getMessage());
		assertFalse(ana.isFinishing());

		// Once the panel is closed, back finishes the activity without asking.
		ana.findViewById(R.id.tus_cal_kapat).performClick();
		assertEquals(View.GONE, ana.findViewById(R.id.calici_alani).getVisibility());
		ana.onBackPressed();
		assertTrue(ana.isFinishing());
	}

	@Test
	public void telefonCalincaMuzikDuraklar() throws Exception {
		onizle("window");
		assertTrue(bekle(() -> bilgi().startsWith("Playing")));
		TelephonyManager telefon = (TelephonyManager) ana.getSystemService(Context.TELEPHONY_SERVICE);
		// The ringing state is set and the phone-state broadcast is sent, and the playing music is
		// then paused.
		shadowOf(telefon).setCallState(TelephonyManager.CALL_STATE_RINGING);
		ana.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		assertTrue(bekle(() -> bilgi().startsWith("Paused")));
	}

	@Test
	public void bitenIndirmeCalinirSilinmisseUyarir() throws Exception {
		PopEntryGoster pop = sonucuAc("folk", 0);
		pop.findViewById(R.id.tus_item_download).performClick();
		assertTrue(bekle(() -> !Uygulama.AppIndirici.Liste().isEmpty()
				&& Uygulama.AppIndirici.Liste().get(0).getDurum() == IndDosya.eInmeDurumu.indi));
		// The type argument gives the activity of tab "2" as an ActIlerleme.
		ActIlerleme ilerleme = UygulamaTesti.<ActIlerleme>sekmeyiAc(ana, "2").get();
		ListView kuyruk = (ListView) ilerleme.findViewById(R.id.lst_kuyruk);
		View satir = kuyruk.getAdapter().getView(0, null, kuyruk);
		// On a finished download this row button plays the file, and the label shows the file name
		// with its extension.
		satir.findViewById(R.id.tus_inen_itemi_iptal_et).performClick();
		assertTrue(bekle(() -> bilgi().startsWith("Playing")));
		assertEquals("Old Town Accordion.mp3", ((TextView) ana.findViewById(R.id.lbl_calan_sarki_etiketi)).getText().toString());

		assertTrue(new File(Uygulama.MuzikYolu, "Old Town Accordion.mp3").delete());
		// Once the file is deleted, the same button shows "File not found" instead of playing.
		satir.findViewById(R.id.tus_inen_itemi_iptal_et).performClick();
		assertEquals("File not found", ShadowToast.getTextOfLatestToast());
	}
}
