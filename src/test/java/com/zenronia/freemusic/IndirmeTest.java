/*
 * Tests the download queue end to end: each test searches in the search tab, taps a result,
 * presses the popup's download button, and then runs the main looper with bekle until the queued
 * IndDosya reaches the state it expects. The kaydedici listener turns every queue callback into a
 * string in olaylar, so tests can check the order of start, progress, done, error and cancel
 * events. The progress tab (tag "2") is opened through sekmeyiAc to check its label, cancel
 * button, progress bar and queue list. Saved files are compared byte for byte with what the
 * download address returns when read directly.
 */
package com.zenronia.freemusic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.download.IDownload;
import com.symeren.kitaplik.download.IndDosya;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@LazyApplication(LazyLoad.ON)
public class IndirmeTest extends UygulamaTesti {

	/**
	 * Event log in call order; JUnit makes a new test object for each test, so each test's log
	 * starts empty.
	 */
	private final List<String> olaylar = new ArrayList<String>();

	/**
	 * Queues the download of a search result through its popup, and records the queue's events.
	 */
	private IndDosya indir(String sorgu, int sira) throws Exception {
		indir(sonucuAc(sorgu, sira));
		// The new download is taken as the last entry of the downloader's list, which holds only
		// if the popup appends to the end.
		List<IndDosya> liste = Uygulama.AppIndirici.Liste();
		return liste.get(liste.size() - 1);
	}

	private void indir(PopEntryGoster pop) throws Exception {
		// The listener is registered before the click, so the first events of the download are
		// recorded too.
		Uygulama.AppIndirici.DinleyiciEkle(kaydedici);
		pop.findViewById(R.id.tus_item_download).performClick();
		// The popup finishing is the sign that the file was handed to the queue.
		assertTrue(bekle(pop::isFinishing));
	}

	private final IDownload kaydedici = new IDownload() {
		public void Basliyor(IndDosya sender) { olaylar.add("start " + sender.getAd()); }
		// Progress entries are the only ones with a '/', which lets tests drop or pick them out.
		public void Ilerleme(IndDosya sender, int inenMiktar, int toplamBoyut) { olaylar.add(inenMiktar + "/" + toplamBoyut); }
		public void Hata(IndDosya sender, String hataStr) { olaylar.add("error " + sender.getAd()); }
		public void Bitti(IndDosya sender) { olaylar.add("done " + sender.getAd()); }
		public void IptalEdildi(IndDosya sender) { olaylar.add("cancel " + sender.getAd()); }
	};

	/**
	 * Reads the same address straight from the server, giving the bytes the saved file must equal.
	 */
	private static byte[] sunucudan(String adres) throws Exception {
		try (InputStream giris = new URL(adres).openStream()) {
			return giris.readAllBytes();
		}
	}

	@Test
	public void indirilenDosyaMuzikKlasorundeOlurVeListelereGecer() throws Exception {
		IndDosya dosya = indir("folk", 0);
		ActIlerleme ilerleme = UygulamaTesti.<ActIlerleme>sekmeyiAc(ana, "2").get();
		assertTrue(bekle(() -> dosya.getDurum() == IndDosya.eInmeDurumu.indi));

		// The saved file is named after the result's title plus ".mp3", inside MuzikYolu.
		File inen = new File(Uygulama.MuzikYolu, "Old Town Accordion.mp3");
		assertArrayEquals(sunucudan(dosya.getAdres()), Files.readAllBytes(inen.toPath()));
		assertEquals("Old Town Accordion.mp3\ndownloaded", ShadowToast.getTextOfLatestToast());
		assertTrue(ActMuzik.YeniInenler.contains(dosya));
		assertEquals("Old Town Accordion.mp3\ndownloaded", ((TextView) ilerleme.findViewById(R.id.lbl_inen_dosya_adi)).getText().toString());
		assertEquals(View.GONE, ilerleme.findViewById(R.id.tus_ineni_iptal_et).getVisibility());
		ListView kuyruk = (ListView) ilerleme.findViewById(R.id.lst_kuyruk);
		assertEquals(1, kuyruk.getAdapter().getCount());
		// progress runs as a percent up to 100
		assertEquals("100/100", olaylar.get(olaylar.size() - 2));
		// Index 0 is the start event, so index 1 is the first progress report, which must fall
		// between 1 and 99.
		assertTrue(olaylar.get(1).matches("[1-9][0-9]?/100"));
	}

	@Test
	public void dosyalarSiraylaBirerBirerIner() throws Exception {
		indir(sonucuAc("song", 0));
		// The second result is tapped from the same result list, without a new search.
		indir(sonucaDokun(1));
		IndDosya ikinci = Uygulama.AppIndirici.Liste().get(1);
		assertTrue(bekle(() -> ikinci.getDurum() == IndDosya.eInmeDurumu.indi));
		// With progress entries removed, the list shows that the second file starts only after the
		// first is done.
		olaylar.removeIf(olay -> olay.contains("/"));
		assertEquals(List.of("start Morning Rain Piano.mp3", "done Morning Rain Piano.mp3",
				"start Acoustic Road Trip.mp3", "done Acoustic Road Trip.mp3"), olaylar);
		assertTrue(Uygulama.AppIndirici.HepsiBittiMi());
	}

	@Test
	public void iptalYazilanParcayiSiler() throws Exception {
		aramaSekmesi();
		// The progress tab is opened before queueing, so its progress bar follows this download.
		ActIlerleme ilerleme = UygulamaTesti.<ActIlerleme>sekmeyiAc(ana, "2").get();
		IndDosya dosya = indir("folk", 0);
		ProgressBar yuzde = (ProgressBar) ilerleme.findViewById(R.id.prog_inen_yuzde);
		// Cancel is pressed only after some progress, so a partly written file exists to be
		// deleted.
		assertTrue(bekle(() -> yuzde.getProgress() > 0));
		assertTrue(new File(Uygulama.MuzikYolu, dosya.getAd()).exists());
		ilerleme.findViewById(R.id.tus_ineni_iptal_et).performClick();
		assertTrue(bekle(() -> dosya.getDurum() == IndDosya.eInmeDurumu.iptaledildi));
		assertFalse(new File(Uygulama.MuzikYolu, dosya.getAd()).exists());
		assertEquals("Old Town Accordion.mp3 - cancelled", ((TextView) ilerleme.findViewById(R.id.lbl_inen_dosya_adi)).getText().toString());
		assertFalse(olaylar.contains("done Old Town Accordion.mp3"));
	}

	@Test
	public void arkaPlandaBaslamadanIptalEdilenInmez() throws Exception {
		List<Runnable> arkaPlan = new ArrayList<Runnable>();
		// AsyncTask work is collected in arkaPlan instead of run, so cancel comes before the
		// download task has started.
		ShadowPausedAsyncTask.overrideExecutor(arkaPlan::add);
		aramaSekmesi();
		ActIlerleme ilerleme = UygulamaTesti.<ActIlerleme>sekmeyiAc(ana, "2").get();
		IndDosya dosya = indir("folk", 0);
		ilerleme.findViewById(R.id.tus_ineni_iptal_et).performClick();
		// The held task then runs on its own thread; it must see the cancel and end without
		// writing the file.
		new Thread(arkaPlan.get(0)).start();
		assertTrue(bekle(() -> dosya.getDurum() == IndDosya.eInmeDurumu.iptaledildi));
		assertFalse(new File(Uygulama.MuzikYolu, dosya.getAd()).exists());
	}

	@Test
	public void sekmeBosAcilipDuraklasaDaInenGosterilir() throws Exception {
		aramaSekmesi();
		ActivityController<ActIlerleme> sekme = UygulamaTesti.<ActIlerleme>sekmeyiAc(ana, "2");
		View panel = sekme.get().findViewById(R.id.panel_son_inen);
		assertEquals(View.GONE, panel.getVisibility());
		// Pausing and resuming the empty tab must not stop it from showing a later download.
		sekme.pause().resume();
		IndDosya dosya = indir("folk", 0);
		// The panel appears as soon as the file is queued, before the download ends.
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(bekle(() -> dosya.getDurum() == IndDosya.eInmeDurumu.indi));
		assertEquals("Old Town Accordion.mp3\ndownloaded", ((TextView) sekme.get().findViewById(R.id.lbl_inen_dosya_adi)).getText().toString());
	}

	@Test
	public void hataMesajiGosterilir() throws Exception {
		ana = uygulamayiBaslat();
		Uygulama.AppIndirici.DinleyiciEkle(kaydedici);
		IndDosya bozuk = new IndDosya();
		// An IndDosya prepared by hand with an address, the music folder and a file name, and
		// queued directly; the test expects it to report an error.
		bozuk.Hazirla("http://www.youtube.com/videoplayback?id=PtYgjmUhBel&itag=18&signature=0", Uygulama.MuzikYolu, "broken.mp3");
		Uygulama.AppIndirici.DosyaEkle(bozuk);
		assertTrue(bekle(() -> olaylar.contains("error broken.mp3")));
		// The toast holds the file name, a line break and "Error : " followed by a message, whose
		// text is not checked.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("broken.mp3\nError : "));
	}
}
