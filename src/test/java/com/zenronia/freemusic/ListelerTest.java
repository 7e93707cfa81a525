/*
 * Tests the playlists tab (tag "3", ActMuzik). listelerSekmesi creates empty files in MuzikYolu
 * with chosen modification times, restarts the app so its "Downloaded" list reads them, opens the
 * tab and waits for the row adapter. Tapping a row opens PopEntryEkle and the settings button
 * opens PopListeYapici; acilan builds whichever activity the tab started from its Intent, and the
 * popup's result code is passed back to the tab with receiveResult. What is saved is checked by
 * reading the XML files in ListeYolu and the lists in Uygulama.CalmaListeleri, where index 0 is
 * "Downloaded" and index 1 is "My playlist" after a first start.
 */
package com.zenronia.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.download.IndDosya;
import com.symeren.kitaplik.multimedia.music.MedyaItem;
import com.zenronia.freemusic.araclar.Listeci;
import com.zenronia.freemusic.araclar.TPlayList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@LazyApplication(LazyLoad.ON)
public class ListelerTest extends UygulamaTesti {

	/**
	 * The tab's controller, kept so tests can pause, resume or destroy it.
	 */
	private ActivityController<ActMuzik> kontrol;
	private ActMuzik muzik;

	/**
	 * Starts the app with these files already downloaded (oldest first), and opens the playlists tab.
	 */
	private ActMuzik listelerSekmesi(String... dosyalar) throws Exception {
		ana = uygulamayiBaslat();
		for (int i = 0; i < dosyalar.length; i++) {
			File dosya = new File(Uygulama.MuzikYolu, dosyalar[i]);
			// Each file is one second newer than the one before: i=0 gives 1000000000000 and i=1
			// gives 1000000001000, so later names count as newer.
			assertTrue(dosya.createNewFile() && dosya.setLastModified(1000000000000L + i * 1000L));
		}
		// The app reads the music folder when it starts, so a restart is needed only when files
		// were created.
		if (dosyalar.length > 0) {
			yenidenBaslat();
		}
		kontrol = UygulamaTesti.<ActMuzik>sekmeyiAc(ana, "3");
		muzik = kontrol.get();
		// The row adapter is set only once the tab has loaded its list, so the test waits for it
		// on the main looper.
		assertTrue(bekle(() -> satirlar().getAdapter() != null));
		return muzik;
	}

	private Spinner listeler() {
		return (Spinner) muzik.findViewById(R.id.cmb_playlist);
	}

	private ListView satirlar() {
		return (ListView) muzik.findViewById(R.id.lst_calma_listesi);
	}

	private View satir(int sira) {
		// A new row view is built on each call, with no view passed for reuse, so it is bound to
		// that position.
		return satirlar().getAdapter().getView(sira, null, satirlar());
	}

	private List<String> etiketler() {
		List<String> sonuc = new ArrayList<String>();
		for (int i = 0; i < satirlar().getAdapter().getCount(); i++) {
			sonuc.add(((TextView) satir(i).findViewById(R.id.lbl_item_itembasligi)).getText().toString());
		}
		return sonuc;
	}

	private void listeSec(int sira) throws InterruptedException {
		// Choosing a list replaces the row adapter; the old one is kept so the wait ends on a new
		// adapter, not the one already there.
		Object eski = satirlar().getAdapter();
		listeler().setSelection(sira);
		assertTrue(bekle(() -> satirlar().getAdapter() != eski));
	}

	private void onayla() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the work posted by the button's handler finish before the
		// test checks files or lists.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private <T extends android.app.Activity> T acilan(Class<T> sinif) {
		// Takes the next activity the tab started for a result, checks its class, and builds it
		// from that same Intent.
		Intent istek = shadowOf(muzik).getNextStartedActivityForResult().intent;
		assertEquals(sinif.getName(), istek.getComponent().getClassName());
		return Robolectric.buildActivity(sinif, istek).setup().get();
	}

	private String xml(String ad) throws Exception {
		return new String(Files.readAllBytes(new File(Uygulama.ListeYolu, ad).toPath()), "UTF-8");
	}

	/**
	 * Hands a finished download to the tab, as the main window's listener does, and resumes the tab.
	 */
	private void inenVer(String ad) {
		IndDosya inen = new IndDosya();
		inen.Hazirla("http://www.youtube.com/videoplayback", Uygulama.MuzikYolu, ad);
		ActMuzik.YeniInenler.add(inen);
		// Pausing and resuming is what makes the tab take in YeniInenler; the first test expects
		// the set to be empty afterwards.
		kontrol.pause().resume();
	}

	/**
	 * Taps a row and plays it from PopEntryEkle: the panel reaches "Playing" with the row's label.
	 */
	private void satiriCal(int sira, String etiket) throws Exception {
		satir(sira).performClick();
		PopEntryEkle ekle = acilan(PopEntryEkle.class);
		ekle.findViewById(R.id.tus_item_lst_cal).performClick();
		// The popup's result code is handed to the tab, as the system would do when the popup
		// finishes.
		shadowOf(muzik).receiveResult(new Intent(muzik, PopEntryEkle.class), shadowOf(ekle).getResultCode(), null);
		TextView bilgi = (TextView) ana.findViewById(R.id.lbl_calan_sarki_bilgisi);
		assertTrue(bekle(() -> bilgi.getText().toString().startsWith("Playing")));
		assertEquals(etiket, ((TextView) ana.findViewById(R.id.lbl_calan_sarki_etiketi)).getText().toString());
	}

	@Test
	public void sekmeListeleriGosterirYeniInenlerBasaGelir() throws Exception {
		listelerSekmesi("old.mp3", "new.mp3");
		assertEquals(2, listeler().getCount());
		// The closed spinner and its drop-down use different row layouts, so the name is read from
		// a different view id in each.
		View ilkSatir = listeler().getAdapter().getView(0, null, listeler());
		assertEquals("Downloaded", ((TextView) ilkSatir.findViewById(R.id.lbl_cmb_playlist_ad)).getText().toString());
		assertEquals("My playlist", ((TextView) listeler().getAdapter().getDropDownView(1, null, listeler()).findViewById(android.R.id.text1)).getText().toString());
		// new.mp3 has the later modification time, so it is listed first.
		assertEquals(List.of("new.mp3", "old.mp3"), etiketler());

		inenVer("fresh.mp3");
		// The new download goes to the top of Downloaded.
		assertEquals(List.of("fresh.mp3", "new.mp3", "old.mp3"), etiketler());
		assertTrue(ActMuzik.YeniInenler.isEmpty());
	}

	@Test
	public void inenDosyaListeyeEklenirCalinirYaDaVazgecilir() throws Exception {
		listelerSekmesi("old.mp3", "new.mp3");
		satir(0).performClick();
		PopEntryEkle ekle = acilan(PopEntryEkle.class);
		assertEquals("new.mp3", ((TextView) ekle.findViewById(R.id.tus_item_lst_cal)).getText().toString());
		Spinner hedefler = (Spinner) ekle.findViewById(R.id.cmb_aktar_playliste);
		// With two lists present, only one is offered as a target, so Downloaded itself is not
		// listed there.
		assertEquals(1, hedefler.getCount());
		ekle.findViewById(R.id.tus_item_lst_ekle).performClick();
		// Adding writes the entry into Myplaylist.xml and ends with code 6, which the tab turns
		// into the "added to" toast.
		assertEquals(6, shadowOf(ekle).getResultCode());
		assertTrue(xml("Myplaylist.xml").contains("<name>new.mp3</name>"));
		shadowOf(muzik).receiveResult(new Intent(muzik, PopEntryEkle.class), 6, null);
		assertEquals("new.mp3\nadded to My playlist", ShadowToast.getTextOfLatestToast());

		satir(1).performClick();
		ekle = acilan(PopEntryEkle.class);
		ekle.findViewById(R.id.tus_item_lst_vazgec).performClick();
		// Cancelling ends with -1, the value of Activity.RESULT_OK.
		assertEquals(-1, shadowOf(ekle).getResultCode());

		satiriCal(1, "old.mp3");
	}

	@Test
	public void yeniInenAnaPencereYenidenAcilincaCalinir() throws Exception {
		listelerSekmesi();
		assertTrue(new File(Uygulama.MuzikYolu, "fresh.mp3").createNewFile());
		inenVer("fresh.mp3");
		ana.onBackPressed();
		// Both activities end while the application object stays, so the next listelerSekmesi
		// opens a new main window and tab without restarting the app; fresh.mp3 must still be row
		// 0 and play.
		kontrol.pause().stop().destroy();
		anaKontrol.pause().stop().destroy();

		listelerSekmesi();
		satiriCal(0, "fresh.mp3");
	}

	@Test
	public void listedekiSarkiCalinirIleriGeriGecilir() throws Exception {
		listelerSekmesi("a.mp3", "b.mp3");
		// Downloaded lists b.mp3 before a.mp3 because b.mp3 is newer; the copy keeps that order in
		// memory, so row 1 of My playlist is a.mp3.
		for (MedyaItem item : Uygulama.CalmaListeleri.get(0).Entryler()) Uygulama.CalmaListeleri.get(1).Entryler().add(item);
		listeSec(1);
		// In a list other than Downloaded a row tap plays at once, with no PopEntryEkle popup.
		satir(1).performClick();
		TextView etiket = (TextView) ana.findViewById(R.id.lbl_calan_sarki_etiketi);
		TextView bilgi = (TextView) ana.findViewById(R.id.lbl_calan_sarki_bilgisi);
		assertTrue(bekle(() -> bilgi.getText().toString().startsWith("Playing")));
		assertEquals("a.mp3", etiket.getText().toString());
		assertTrue(ana.findViewById(R.id.tus_cal_sonraki).isEnabled() && ana.findViewById(R.id.tus_cal_onceki).isEnabled());
		ana.findViewById(R.id.tus_cal_sonraki).performClick();
		assertEquals("b.mp3", etiket.getText().toString());
		ana.findViewById(R.id.tus_cal_onceki).performClick();
		assertEquals("a.mp3", etiket.getText().toString());
	}

	@Test
	public void satirSimgesiOnaylaSilerYaDaListedenCikarir() throws Exception {
		listelerSekmesi("old.mp3", "new.mp3");
		// In Downloaded the row icon asks "Delete?" and removes the file from disk; in another
		// list it removes only the entry.
		satir(1).findViewById(R.id.sec_item_itemplay).performClick();
		assertEquals("Delete?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		onayla();
		assertFalse(new File(Uygulama.MuzikYolu, "old.mp3").exists());
		assertEquals(List.of("new.mp3"), etiketler());

		TPlayList benim = Uygulama.CalmaListeleri.get(1);
		benim.Entryler().add(Uygulama.CalmaListeleri.get(0).Entryler().get(0));
		listeSec(1);
		satir(0).findViewById(R.id.sec_item_itemplay).performClick();
		assertEquals("Remove from this playlist?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		onayla();
		assertTrue(benim.Entryler().isEmpty());
		// The XML no longer holds a media element, while the file itself stays in MuzikYolu.
		assertFalse(xml("Myplaylist.xml").contains("<media"));
		assertTrue(new File(Uygulama.MuzikYolu, "new.mp3").exists());
	}

	@Test
	public void sureliSatirYenidenKullanilincaSureKalmaz() throws Exception {
		listelerSekmesi("a.mp3");
		TPlayList benim = Uygulama.CalmaListeleri.get(1);
		// An entry with a duration (200) shows its subtitle line; the downloaded entry has none.
		benim.Entryler().add(new MedyaItem(null, "long", "/long.mp3", 200, null, null));
		benim.Entryler().add(Uygulama.CalmaListeleri.get(0).Entryler().get(0));
		listeSec(1);
		View satir = satir(0);
		assertEquals(View.VISIBLE, satir.findViewById(R.id.lbl_item_item_baslikalti).getVisibility());
		// Row 0's view is passed for reuse, and the row bound to position 1 must hide the subtitle
		// again.
		satir = satirlar().getAdapter().getView(1, satir, satirlar());
		assertEquals(View.GONE, satir.findViewById(R.id.lbl_item_item_baslikalti).getVisibility());
	}

	@Test
	public void tekListeKalincaEkleHicbirSeyYapmaz() throws Exception {
		listelerSekmesi("song.mp3");
		listeSec(1);
		// My playlist is deleted through PopListeYapici; code 4 tells the tab that a list was
		// removed, and it shows Downloaded again.
		muzik.findViewById(R.id.tus_ayar_playlist).performClick();
		acilan(PopListeYapici.class).findViewById(R.id.img_silinecek_pl_onay).performClick();
		onayla();
		shadowOf(muzik).receiveResult(new Intent(muzik, PopListeYapici.class), 4, null);
		assertTrue(bekle(() -> etiketler().equals(List.of("song.mp3"))));
		assertEquals(1, Uygulama.CalmaListeleri.size());
		satir(0).performClick();
		PopEntryEkle ekle = acilan(PopEntryEkle.class);
		ekle.findViewById(R.id.tus_item_lst_ekle).performClick();
		// With only Downloaded left there is no target, so pressing add leaves the popup open.
		assertFalse(ekle.isFinishing());
	}

	@Test
	public void listeYapiciOlustururReddederSiler() throws Exception {
		listelerSekmesi("song.mp3");
		muzik.findViewById(R.id.tus_ayar_playlist).performClick();
		PopListeYapici yapici = acilan(PopListeYapici.class);
		assertEquals(View.GONE, yapici.findViewById(R.id.panel_pl_silme).getVisibility());
		EditText ad = (EditText) yapici.findViewById(R.id.txt_yeni_playlist_adi);
		// " a " holds only one character once its spaces are ignored, so it is refused.
		ad.setText(" a ");
		yapici.findViewById(R.id.tus_yeni_liste_olustur).performClick();
		assertEquals("A playlist name needs at least two characters", ShadowToast.getTextOfLatestToast());
		// The name differs only in letter case from "My playlist" and is refused as a duplicate.
		ad.setText("my PLAYLIST");
		yapici.findViewById(R.id.tus_yeni_liste_olustur).performClick();
		assertEquals("my PLAYLIST already exists", ShadowToast.getTextOfLatestToast());
		ad.setText("Rock Ballads");
		yapici.findViewById(R.id.tus_yeni_liste_olustur).performClick();
		// RESULT_FIRST_USER reports a new list, and once the tab receives it, it selects that
		// list.
		assertEquals(android.app.Activity.RESULT_FIRST_USER, shadowOf(yapici).getResultCode());
		shadowOf(muzik).receiveResult(new Intent(muzik, PopListeYapici.class), android.app.Activity.RESULT_FIRST_USER, null);
		assertEquals("Rock Ballads", ((TPlayList) listeler().getSelectedItem()).getAd());
		// The file name drops the space ("Rock Ballads" gives RockBallads.xml), while the name
		// attribute keeps it.
		assertTrue(xml("RockBallads.xml").contains("name=\"Rock Ballads\""));
		// the name finds and saves the file that was made for it
		Listeci listeci = new Listeci();
		assertTrue(listeci.BuListeVarMi("Rock Ballads"));
		assertTrue(listeci.ListeKaydet("Rock Ballads", listeci.ListeOlustur(new ArrayList<MedyaItem>(), "Rock Ballads", "music", "1.0")));
		// Saving under the same name writes to the existing file, so ListeYolu still holds two
		// files.
		assertEquals(2, new File(Uygulama.ListeYolu).list().length);

		// a downloaded file added to it is there after the app starts anew
		listeSec(0);
		satir(0).performClick();
		PopEntryEkle ekle = acilan(PopEntryEkle.class);
		((Spinner) ekle.findViewById(R.id.cmb_aktar_playliste)).setSelection(1);
		ekle.findViewById(R.id.tus_item_lst_ekle).performClick();
		// The restart reads the list files back, so the entry must have been written to disk.
		yenidenBaslat();
		TPlayList rock = null;
		for (TPlayList liste : Uygulama.CalmaListeleri) if (liste.getAd().equals("Rock Ballads")) rock = liste;
		assertEquals("song.mp3", rock.Entryler().get(0).getEtiket());

		muzik = UygulamaTesti.<ActMuzik>sekmeyiAc(ana, "3").get();
		// The list's position after a restart is not fixed, so it is found with indexOf.
		listeSec(Uygulama.CalmaListeleri.indexOf(rock));
		muzik.findViewById(R.id.tus_ayar_playlist).performClick();
		yapici = acilan(PopListeYapici.class);
		// The delete panel is hidden while Downloaded is selected and shown for a list made by the
		// user.
		assertEquals(View.VISIBLE, yapici.findViewById(R.id.panel_pl_silme).getVisibility());
		yapici.findViewById(R.id.img_silinecek_pl_onay).performClick();
		onayla();
		// Code 4 comes after the deletion is confirmed; the file is gone and the list is removed
		// from memory.
		assertEquals(4, shadowOf(yapici).getResultCode());
		assertFalse(new File(Uygulama.ListeYolu, "RockBallads.xml").exists());
		assertFalse(Uygulama.CalmaListeleri.contains(rock));
	}
}
