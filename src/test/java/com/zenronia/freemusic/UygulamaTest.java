/*
 * Tests what the app does at start. The first start creates the music folder, writes
 * Myplaylist.xml and sets up "Downloaded" (type local) and "My playlist". A restart reads that
 * file back instead of writing a new one and fills Downloaded newest first. A second test checks
 * that a banner is placed or left out according to a shared preference.
 */
package com.zenronia.freemusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.renlavel.mymusic.R;
import com.symeren.kitaplik.multimedia.music.MedyaItem;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

@LazyApplication(LazyLoad.ON)
public class UygulamaTest extends UygulamaTesti {

	/**
	 * Joins the labels of one list with spaces; an empty list gives "".
	 */
	private static String adlar(int liste) {
		StringBuilder sonuc = new StringBuilder();
		for (MedyaItem item : Uygulama.CalmaListeleri.get(liste).Entryler()) {
			sonuc.append(item.getEtiket()).append(' ');
		}
		return sonuc.toString().trim();
	}

	@Test
	public void ilkBaslangicListeDosyasiYazarSonrakiOkur() throws Exception {
		MusicUnlimitedActivity ana = uygulamayiBaslat();
		File listeler = new File(Uygulama.ListeYolu);
		assertTrue(new File(Uygulama.MuzikYolu).isDirectory());
		// After the first start ListeYolu holds exactly one file, Myplaylist.xml.
		assertEquals(Arrays.asList("Myplaylist.xml"), Arrays.asList(listeler.list()));
		assertEquals("Downloaded", Uygulama.CalmaListeleri.get(0).getAd());
		assertEquals("local", Uygulama.CalmaListeleri.get(0).getTip());
		assertEquals("My playlist", Uygulama.CalmaListeleri.get(1).getAd());
		// The player area stays hidden until something plays.
		assertEquals(View.GONE, ana.findViewById(R.id.calici_alani).getVisibility());

		File eski = new File(Uygulama.MuzikYolu, "old.mp3"), yeni = new File(Uygulama.MuzikYolu, "new.mp3");
		assertTrue(eski.createNewFile() && yeni.createNewFile());
		// new.mp3 gets the later time, so it must come first in Downloaded.
		assertTrue(eski.setLastModified(1000000000000L) && yeni.setLastModified(1100000000000L));
		yenidenBaslat();
		// The restart read the existing file, so no second list file was added and the type
		// "music" came from it.
		assertEquals(1, listeler.list().length);
		assertEquals(2, Uygulama.CalmaListeleri.size());
		assertEquals("music", Uygulama.CalmaListeleri.get(1).getTip());
		assertEquals("new.mp3 old.mp3", adlar(0));
	}

	@Test
	public void reklamAyarKapaliysaGosterilmez() throws Exception {
		ViewGroup alan = (ViewGroup) uygulamayiBaslat().findViewById(R.id.reklam_alani);
		// By default the ad area's first child is the banner view.
		assertTrue(alan.getChildAt(0) instanceof AdView);

		// The preference is committed before the restart, which then leaves the ad area empty and
		// sets ReklamGoster to false.
		RuntimeEnvironment.getApplication().getSharedPreferences("AYARBANNER", Context.MODE_PRIVATE)
				.edit().putBoolean("reklamgosterilsin", false).commit();
		alan = (ViewGroup) yenidenBaslat().findViewById(R.id.reklam_alani);
		assertEquals(0, alan.getChildCount());
		assertFalse(Uygulama.ReklamGoster);
	}
}
