/*
 * Drives the search tab through the app's own views: a query is typed, the results list fills, the
 * pager moves between pages, and a result opens in a popup whose buttons cancel it or queue a
 * download. The helpers and the ana and ara activities come from UygulamaTesti. A list adapter
 * that is no longer null marks the end of a search, so each search is awaited with that condition.
 */
package com.zenronia.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.download.IndDosya;
import com.symeren.kitaplik.multimedia.video.EntryArama;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

@LazyApplication(LazyLoad.ON)
public class AramaTest extends UygulamaTesti {

	@Test
	public void aramaSadeceGomulebilenSonuclariListeler() throws Exception {
		aramaSekmesi();
		ara("FOLK");
		// The loading indicator appears as soon as the search starts and is hidden again once
		// results are shown.
		assertEquals(View.VISIBLE, ara.findViewById(R.id.proItemsYukleniyor).getVisibility());
		assertTrue(bekle(() -> liste().getAdapter() != null));
		assertEquals(View.GONE, ara.findViewById(R.id.proItemsYukleniyor).getVisibility());
		// "Mountain Echo Folk" matches too, but may not be embedded
		assertEquals(1, liste().getAdapter().getCount());
		assertEquals("Old Town Accordion", satir(0, R.id.lbl_item_sonuc_basligi));
		// The subtitle joins category, duration and view count, and the view count is grouped with
		// commas.
		assertEquals("Music | 05:51 | 4,226,287", satir(0, R.id.lbl_item_sonuc_baslikalti));
		// A search that fits on one page hides the pager.
		assertEquals(View.GONE, ara.findViewById(R.id.panel_navigator).getVisibility());
	}

	@Test
	public void klavyeEylemiAramayiBaslatir() throws Exception {
		aramaSekmesi();
		EditText metin = (EditText) ara.findViewById(R.id.txt_search);
		metin.setText("window piano");
		// The keyboard's search action starts a search just as the search button does.
		metin.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(bekle(() -> liste().getAdapter() != null));
		assertEquals("Rainy Window Piano", satir(0, R.id.lbl_item_sonuc_basligi));
	}

	@Test
	public void sayfalarArasindaGezilir() throws Exception {
		aramaSekmesi();
		ara("song");
		assertTrue(bekle(() -> liste().getAdapter() != null));
		assertEquals(View.VISIBLE, ara.findViewById(R.id.panel_navigator).getVisibility());
		// The first page shows 18 results; the next button loads the second, which holds the last
		// 5.
		assertEquals(18, liste().getAdapter().getCount());

		ara.findViewById(R.id.tus_sonraki_sonuclar).performClick();
		assertTrue(bekle(() -> liste().getAdapter() != null));
		assertEquals(5, liste().getAdapter().getCount());
		assertEquals("Stadium Anthem Live", satir(4, R.id.lbl_item_sonuc_basligi));

		ara.findViewById(R.id.tus_onceki_sonuclar).performClick();
		assertTrue(bekle(() -> liste().getAdapter() != null));
		assertEquals(18, liste().getAdapter().getCount());
		// Going back loads the first page again, with its first title.
		assertEquals("Morning Rain Piano", satir(0, R.id.lbl_item_sonuc_basligi));
	}

	@Test
	public void kisaSorguSonucsuzVeUlasilamayanServisUyarir() throws Exception {
		aramaSekmesi();
		// " a " is three characters long, yet it is refused, so the spaces do not count toward the
		// two required.
		ara(" a ");
		assertEquals("Type at least two characters", ShadowToast.getTextOfLatestToast());

		ara("zzzz");
		assertTrue(bekle(() -> liste().getAdapter() != null));
		// A search that finds nothing still sets an adapter and then shows a toast.
		assertEquals("No results found", ShadowToast.getTextOfLatestToast());

		sunucuyuKapat();
		try {
			ara("piano");
			// When the download fails the user is told, and the loading indicator is hidden again.
			assertTrue(bekle(() -> "Could not download".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(View.GONE, ara.findViewById(R.id.proItemsYukleniyor).getVisibility());
		} finally {
			sunucuyuAc();
		}
	}

	@Test
	public void aramaSekmesindenCikincaKlavyeGizlenir() throws Exception {
		// The app is started fresh and the keyboard is shown first, so switching to tab "3" is
		// what must hide it.
		ana = uygulamayiBaslat();
		InputMethodManager klavye = (InputMethodManager) ana.getSystemService(Context.INPUT_METHOD_SERVICE);
		klavye.showSoftInput(ana.findViewById(android.R.id.tabhost), 0);
		assertTrue(shadowOf(klavye).isSoftInputVisible());
		sekmeyiAc(ana, "3");
		assertFalse(shadowOf(klavye).isSoftInputVisible());
	}

	@Test
	public void sonucPenceresiBaslikGosterirGeriIleKapanir() throws Exception {
		PopEntryGoster pop = sonucuAc("folk", 0);
		assertEquals("Old Town Accordion", ((Button) pop.findViewById(R.id.tus_item_onizle)).getText().toString());
		pop.findViewById(R.id.tus_item_vazgec).performClick();
		assertTrue(pop.isFinishing());
		// -1 is Activity.RESULT_OK; cancelling also queues nothing.
		assertEquals(-1, shadowOf(pop).getResultCode());
		assertTrue(Uygulama.AppIndirici.Liste().isEmpty());
	}

	@Test
	public void indirmeDugmesiVideoyuKuyrugaEkler() throws Exception {
		PopEntryGoster pop = sonucuAc("folk", 0);
		Button indir = (Button) pop.findViewById(R.id.tus_item_download);
		indir.performClick();
		// While the stream is looked up, all three buttons are disabled and the download button
		// reads "Please wait…".
		assertFalse(indir.isEnabled() || pop.findViewById(R.id.tus_item_vazgec).isEnabled() || pop.findViewById(R.id.tus_item_onizle).isEnabled());
		assertEquals("Please wait…", indir.getText().toString());
		assertTrue(bekle(pop::isFinishing));
		assertEquals("Old Town Accordion\nadded to the downloads", ShadowToast.getTextOfLatestToast());
		IndDosya dosya = Uygulama.AppIndirici.Liste().get(0);
		assertEquals("Old Town Accordion.mp3", dosya.getAd());
		assertEquals(Uygulama.MuzikYolu, dosya.getHedef());
		// itag=18 is the code of the stream DusukMp4 chooses, so downloads use the low mp4 stream.
		assertTrue(dosya.getAdres().contains("itag=18"));
	}

	@Test
	public void bilinmeyenVideoIndirilmez() throws Exception {
		aramaSekmesi();
		EntryArama bilinmeyen = new EntryArama();
		// The popup takes its entry from this static field, so it is set before the activity is
		// built; the id matches no video.
		bilinmeyen.setBilgiId("tag:video.stub,2008:video:yokboylebir");
		PopEntryGoster.SecilenEntry = bilinmeyen;
		PopEntryGoster pop = Robolectric.buildActivity(PopEntryGoster.class).setup().get();
		pop.findViewById(R.id.tus_item_download).performClick();
		// Any toast will do; what matters is that the popup stays open and nothing is queued.
		assertTrue(bekle(() -> ShadowToast.shownToastCount() > 0));
		assertFalse(pop.isFinishing());
		assertTrue(Uygulama.AppIndirici.Liste().isEmpty());
		// the window stays usable: its buttons work again
		Button indir = (Button) pop.findViewById(R.id.tus_item_download);
		// After the failure the button gets its "Download" label back and all three buttons are
		// enabled again.
		assertEquals("Download", indir.getText().toString());
		assertTrue(indir.isEnabled() && pop.findViewById(R.id.tus_item_vazgec).isEnabled() && pop.findViewById(R.id.tus_item_onizle).isEnabled());
	}
}
