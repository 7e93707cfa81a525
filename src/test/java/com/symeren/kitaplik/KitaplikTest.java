/*
 * Tests the library's search, stream lookup, download queue, feed reading, local media listing and
 * text helpers against the pages these assertions expect. Most calls answer on callbacks, so each
 * test records what arrives in a list and passes a condition to the base class's bekle, asserting
 * its result true. Two tests call sunucuyuKapat to check the failure path, and always call
 * sunucuyuAc in finally so the later tests still reach the pages.
 */
package com.symeren.kitaplik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.symeren.kitaplik.download.IndDosya;
import com.symeren.kitaplik.download.IndirmeYoneticisi;
import com.symeren.kitaplik.multimedia.video.EntryArama;
import com.symeren.kitaplik.multimedia.video.IArama;
import com.symeren.kitaplik.multimedia.video.IOynayacakVideo;
import com.symeren.kitaplik.multimedia.video.IStringIndir;
import com.symeren.kitaplik.multimedia.video.LokalMedyaBilgi;
import com.symeren.kitaplik.multimedia.video.ThumbUtil;
import com.symeren.kitaplik.multimedia.video.VideoAra;
import com.symeren.kitaplik.multimedia.video.VideoAramaSonucu;
import com.symeren.kitaplik.multimedia.video.VideoBilgi;
import com.symeren.kitaplik.multimedia.video.VideoFormat;
import com.symeren.kitaplik.multimedia.video.itunes.EntryItunes;
import com.symeren.kitaplik.multimedia.video.itunes.RssItunes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.w3c.dom.Document;

import host.Baslangic;

/**
 * Robolectric creates the application only when a test first needs it.
 */
@LazyApplication(LazyLoad.ON)
public class KitaplikTest extends Baslangic {

	/**
	 * JUnit gives each test a new empty folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder klasor = new TemporaryFolder();

	/**
	 * Holds every arama callback in arrival order, so tests assert by index; JUnit makes a new
	 * test object per test, so each test starts with it empty.
	 */
	private final List<Object> duyurular = new ArrayList<Object>();

	/**
	 * Each callback adds either a short marker string or the object it received, so a test can
	 * tell the kind of answer by its position.
	 */
	private final IArama arama = new IArama() {
		public void AramaBasladi(VideoCek s, String sorgu) { duyurular.add("started " + sorgu); }
		public void AramaKesildi(VideoCek s, String sorgu, String mesaj, int kod) { duyurular.add("interrupted " + sorgu); }
		public void AramaTamamlandi(VideoCek s, String aranan, VideoAramaSonucu sonuclar) { duyurular.add(sonuclar); }
		public void VideoLinkiAraniyor(VideoCek s, VideoBilgi linki) { duyurular.add("looking"); }
		public void VideoLinkiBulundu(VideoCek s, VideoBilgi linki) { duyurular.add(linki); }
		public void VideoLinkiBulunamadi(VideoCek s, String mesaj) { duyurular.add("not found"); }
	};

	/**
	 * Counts build up across calls within one test: after a first search has added two entries, a
	 * second search is awaited with 4, not 2.
	 */
	private boolean duyuruSayisi(int sayi) throws InterruptedException {
		return bekle(() -> duyurular.size() >= sayi);
	}

	@Test
	public void videoCekAramasiBaslarVeSonuclaBiterYaDaKesilir() throws Exception {
		// The query comes back as given, upper-case letters included, in the "started" marker
		// checked below.
		new VideoCek(arama).Ara("JAZZ saxophone", 1, 10);
		assertTrue(duyuruSayisi(2));
		assertEquals("started JAZZ saxophone", duyurular.get(0));
		VideoAramaSonucu sonuc = (VideoAramaSonucu) duyurular.get(1);
		assertEquals(1, sonuc.getToplamSonuc());
		EntryArama video = sonuc.getEntryler().get(0);
		assertEquals("Midnight Jazz Session", video.getBaslik());
		assertEquals("mihA-2O76UM", video.VideoId());
		assertEquals("Music", video.getKategori());
		// SureStr gives minutes and seconds, so "02:16" stands for 136 seconds.
		assertEquals("02:16", video.SureStr());
		assertEquals(4169106, video.getIzlenme());
		assertEquals(23572, video.Reyting().getBegenen());
		assertEquals(25571, video.Reyting().getOylayanlar());
		// SadeceTarih keeps only the date, written with dots between year, month and day.
		assertEquals("2012.09.16", video.SadeceTarih());
		assertTrue(video.VarsayilanResim().endsWith("/vi/mihA-2O76UM/default.jpg"));

		// Entries 0 and 1 come from the first search, so the second search's "started" and
		// "interrupted" markers are entries 2 and 3.
		sunucuyuKapat();
		try {
			new VideoCek(arama).Ara("jazz", 1, 10);
			assertTrue(duyuruSayisi(4));
			assertEquals("interrupted jazz", duyurular.get(3));
		} finally {
			sunucuyuAc();
		}
	}

	@Test
	public void videoCekAkislariBulurYaDaBulamaz() throws Exception {
		VideoCek cekici = new VideoCek(arama);
		// Looking up the streams of a video id first reports "looking", then the VideoBilgi; an
		// unknown id reports "looking" and then "not found", as entries 2 and 3.
		cekici.FormatlariGetir("Stqcbnr3yBd");
		assertTrue(duyuruSayisi(2));
		assertEquals("looking", duyurular.get(0));
		assertEquals("Old Town Accordion", ((VideoBilgi) duyurular.get(1)).getBaslik());
		cekici.FormatlariGetir("yokboylebir");
		assertTrue(duyuruSayisi(4));
		assertEquals("not found", duyurular.get(3));
	}

	@Test
	public void indirmeHazirligiAdiTemizlerKlasorYoksaNullVerir() throws Exception {
		VideoCek cekici = new VideoCek(arama);
		// With "Hi: there." and "mp4" the colon is removed and the file becomes "Hi there.mp4";
		// the target is the folder path with a trailing separator and the file starts out waiting.
		IndDosya dosya = cekici.IndirmeHazirligi("Hi: there.", "http://www.youtube.com/videoplayback", "mp4", klasor.getRoot().getPath());
		assertEquals("Hi there.mp4", dosya.getAd());
		assertEquals(klasor.getRoot().getPath() + File.separator, dosya.getHedef());
		assertEquals(IndDosya.eInmeDurumu.bekliyor, dosya.getDurum());
		// A target folder that does not exist gives null instead of a file.
		assertNull(cekici.IndirmeHazirligi("Hi", "http://www.youtube.com/videoplayback", "mp4", klasor.getRoot() + "/yok"));
	}

	@Test
	public void acilisListesiEnCokIzlenenlerSayfaSayfa() throws Exception {
		List<Document> sayfalar = new ArrayList<Document>();
		IStringIndir dinleyici = new IStringIndir() {
			public void VeriIndi(String aranan, String veri) {}
			public void VeriInemedi(String aranan, int durum) {}
			public void XmlIndi(String aranan, Document doc) { sayfalar.add(doc); }
		};
		// Results come four to a page, as getHerSayfadaKacSonuc shows below; an empty query asks
		// for the opening list.
		VideoAra arayici = new VideoAra(dinleyici, 0, 4);
		arayici.Ara("", 1);
		assertTrue(bekle(() -> sayfalar.size() == 1));
		// Page 5 is asked for directly, without the pages between; with 36 results at 4 a page it
		// is the fifth of nine.
		arayici.Ara("", 5);
		assertTrue(bekle(() -> sayfalar.size() == 2));
		VideoAramaSonucu ilk = new VideoAramaSonucu(), ikinci = new VideoAramaSonucu();
		ilk.Degerlendir("", sayfalar.get(0));
		ikinci.Degerlendir("", sayfalar.get(1));
		assertEquals(36, ilk.getToplamSonuc());
		assertEquals(4, ilk.getHerSayfadaKacSonuc());
		assertEquals(5, ikinci.getSimdikiSayfa());
		assertEquals("Cat Tries Piano", ilk.getEntryler().get(0).getBaslik());
		// Views must never rise from one video to the next across page 1 and then page 5, so the
		// opening list is ordered by most viewed.
		int onceki = Integer.MAX_VALUE;
		for (VideoAramaSonucu sayfa : List.of(ilk, ikinci)) {
			for (EntryArama video : sayfa.getEntryler()) {
				assertTrue(video.getIzlenme() <= onceki);
				onceki = video.getIzlenme();
			}
		}
	}

	@Test
	public void videoBilgisiIzlemeAdresindenGelir() throws Exception {
		List<Object> gelen = new ArrayList<Object>();
		VideoBilgi bilgi = new VideoBilgi(new IOynayacakVideo() {
			public void VideoyuOynat(VideoBilgi linki) { gelen.add(linki); }
			public void VideoOynatilamiyor(String mesaj) { gelen.add(mesaj); }
		});
		// The id is taken from the v parameter, and the feature parameter after it is ignored.
		bilgi.BilgileriGetir("http://www.youtube.com/watch?v=ChYgCfrL1sp&feature=related");
		assertTrue(bekle(() -> gelen.size() == 1));
		assertEquals("ChYgCfrL1sp", bilgi.getId());
		assertEquals("Acoustic Road Trip", bilgi.getBaslik());
		assertEquals("guitar, acoustic, travel, song", bilgi.getKeywords());
		assertEquals("http://www.youtube.com/vi/ChYgCfrL1sp/default.jpg", bilgi.getThumb());
		assertEquals(3, bilgi.Formatlar().size());
		// Three streams are found, and DusukMp4 picks the one whose code is 18.
		assertEquals(18, bilgi.DusukMp4().getKod());
		for (VideoFormat akis : bilgi.Formatlar()) {
			assertTrue(akis.getAdres().matches("http://www\\.youtube\\.com/videoplayback\\?id=ChYgCfrL1sp&itag=[0-9]+&signature=[0-9a-f]+"));
		}

		// an address without a video id is reported, not fetched
		bilgi.BilgileriGetir("http://www.youtube.com/watch?feature=related");
		// No bekle is used here, so the failure for an address without v is reported before
		// BilgileriGetir returns, carrying the address as its message.
		assertEquals(List.of(bilgi, "http://www.youtube.com/watch?feature=related"), gelen);
	}

	@Test
	public void aramaSonucuMetindenOkunur() throws Exception {
		String metin;
		// The feed is fetched as plain text here, to check the Degerlendir overload that parses a
		// string instead of a ready Document.
		try (InputStream giris = new URL("http://gdata.youtube.com/feeds/api/videos?q=piano&category=Comedy").openStream()) {
			metin = new String(giris.readAllBytes(), StandardCharsets.UTF_8);
		}
		VideoAramaSonucu sonuc = new VideoAramaSonucu();
		sonuc.Degerlendir("piano", metin);
		assertEquals("piano", sonuc.getAranan());
		assertEquals(1, sonuc.getEntryler().size());
		assertEquals("Cat Tries Piano", sonuc.getEntryler().get(0).getBaslik());
		assertEquals("Comedy", sonuc.getEntryler().get(0).getKategori());
	}

	@Test
	public void bekleyenIptalEdilirseKuyrukOnuAtlar() throws Exception {
		IndirmeYoneticisi kuyruk = new IndirmeYoneticisi(null);
		VideoCek cekici = new VideoCek(arama);
		cekici.FormatlariGetir("Stqcbnr3yBd");
		assertTrue(duyuruSayisi(2));
		VideoBilgi bilgi = (VideoBilgi) duyurular.get(1);
		// Both files download the same stream; the first is named from the VideoBilgi title and
		// the second from the name given.
		IndDosya ilk = cekici.IndirmeHazirligi(bilgi, bilgi.DusukMp4(), "mp3", klasor.getRoot().getPath());
		IndDosya ikinci = cekici.IndirmeHazirligi("second", bilgi.DusukMp4().getAdres(), "mp3", klasor.getRoot().getPath());
		kuyruk.DosyaEkle(ilk);
		kuyruk.DosyaEkle(ikinci);
		// The second file is cancelled while still waiting behind the first in the queue.
		ikinci.IptalEt();
		assertTrue(bekle(kuyruk::HepsiBittiMi));
		assertEquals(IndDosya.eInmeDurumu.indi, ilk.getDurum());
		assertEquals(IndDosya.eInmeDurumu.iptaledildi, ikinci.getDurum());
		// Only the first file ends up in the folder: a cancelled waiting file is never written.
		assertEquals(List.of("Old Town Accordion.mp3"), List.of(klasor.getRoot().list()));
	}

	@Test
	public void itunesAkisiOkunurYaDaOkunamaz() throws Exception {
		List<EntryItunes> okunan = new ArrayList<EntryItunes>();
		List<String> hatalar = new ArrayList<String>();
		// The two events are overridden to collect entries and error messages.
		RssItunes rss = new RssItunes() {
			@Override public void EventEntrylerOkundu(List<EntryItunes> entryler) { okunan.addAll(entryler); }
			@Override public void EventEntrylerOkunamadi(String mesaj, int kod) { hatalar.add(mesaj); }
		};
		rss.RssOku("http://localhost/rss/topsongs");
		// The feed holds 12 entries; Kacinci numbers them from 1.
		assertTrue(bekle(() -> okunan.size() == 12));
		// Only the year and month of the update date are checked.
		assertEquals("2026-11-", rss.GuncellenmeTarihi().substring(0, 8));
		EntryItunes ilk = okunan.get(0), ikinci = okunan.get(1), dorduncu = okunan.get(3);
		assertEquals(1, ilk.Kacinci());
		assertEquals("500100", ilk.getId());
		assertEquals("http://localhost/song/500100", ilk.getBilgiLinki());
		assertEquals("Paper Boats - Lena Hart", ilk.getBaslik());
		assertEquals("Paper Boats", ilk.getOrjinalAdi());
		assertEquals("Lena Hart", ilk.Sanatci().getAdi());
		assertEquals("http://localhost/artist/Lena+Hart", ilk.Sanatci().getLink());
		assertEquals("$1.29", ilk.getFiyat());
		assertEquals(3, ilk.Resimler().size());
		assertEquals("Music", ilk.Icerik().getIcerikTuru());
		assertEquals("Pop", ilk.Icerik().getKategori());
		assertEquals("http://localhost/genre/Pop", ilk.Icerik().getKategoriLinki());
		assertEquals("Harbor Lights", ilk.Album().getAdi());
		assertEquals("http://localhost/album/Harbor+Lights", ilk.Album().getLink());
		// An entry without an album leaves the album name null.
		assertNull(ikinci.Album().getAdi());
		assertEquals("Ash & Pine", dorduncu.Sanatci().getAdi());

		// A feed address with no feed and a page that is not XML each report one error and no
		// entries.
		rss.RssOku("http://localhost/rss/none");
		assertTrue(bekle(() -> hatalar.size() == 1));
		// a page that is not XML
		rss.RssOku("http://localhost/get_video_info");
		assertTrue(bekle(() -> hatalar.size() == 2));
	}

	@Test
	public void yerelMedyalarYenidenEskiyeResimleriyle() throws Exception {
		File medya = klasor.newFolder("m"), resimler = klasor.newFolder("t");
		File a = new File(medya, "a.mp4"), b = new File(medya, "b.mp4");
		assertTrue(a.createNewFile() && b.createNewFile());
		// noon in the machine's own time zone, the one the dates are written in
		assertTrue(a.setLastModified(new GregorianCalendar(2011, Calendar.MARCH, 13, 12, 0).getTimeInMillis())
				&& b.setLastModified(new GregorianCalendar(2008, Calendar.JANUARY, 10, 12, 0).getTimeInMillis()));
		// Only b.mp4 gets a picture, named after the media file with a .png ending, so a.mp4 is
		// listed without one.
		Bitmap resim = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		try (FileOutputStream cikis = new FileOutputStream(new File(resimler, "b.png"))) {
			resim.compress(Bitmap.CompressFormat.PNG, 100, cikis);
		}
		// The list is newest first: a, changed in 2011, comes before b, changed in 2008, and its
		// date reads as year-month-day.
		List<LokalMedyaBilgi> liste = new ThumbUtil().MedyalariGetir(medya.getPath(), "mp4", resimler.getPath());
		assertEquals(2, liste.size());
		// Baslik strips the given extension from the file name.
		assertEquals("a", liste.get(0).Baslik("mp4"));
		assertEquals("2011-03-13", liste.get(0).getTarih());
		assertNull(liste.get(0).getThumb());
		assertEquals("b", liste.get(1).Baslik("mp4"));
		assertNotNull(liste.get(1).getThumb());
	}

	@Test
	public void metinIletisiIstisnaVeDosyaAdi() throws Exception {
		Activity aktivite = Robolectric.buildActivity(Activity.class).setup().get();
		Metin.MesajGoster(aktivite, "Title", "Message", "OK");
		ShadowAlertDialog ileti = org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("Title", ileti.getTitle());
		assertEquals("Message", ileti.getMessage());
		// An exception is shown under the title "Exception!" with the exception's toString as the
		// message.
		Metin.MesajGoster(aktivite, new IllegalStateException("broken"));
		ileti = org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals("Exception!", ileti.getTitle());
		assertEquals("java.lang.IllegalStateException: broken", ileti.getMessage());
		// "A/B: C.mp3?" becomes "AB Cmp3": slash, colon, dot and question mark are all dropped,
		// and the space is kept.
		assertEquals("AB Cmp3", Metin.GecerliBirDosyaAdi("A/B: C.mp3?"));
		assertEquals(144, new Matematik().Karesi(-12));
	}
}
