/*
 * Connects video search, link lookup and download setup to the one IArama listener given at
 * construction. Ara runs a VideoAra whose IStringIndir callback turns the returned XML Document
 * into a VideoAramaSonucu or reports the failure. FormatlariGetir runs a VideoBilgi lookup whose
 * IOynayacakVideo callback reports a found or missing link. Every callback passes this instance so
 * the listener can tell senders apart. The IndirmeHazirligi overloads only build an IndDosya, and
 * the caller must start it.
 */
package com.symeren.kitaplik;

import com.symeren.kitaplik.download.IndDosya;
import com.symeren.kitaplik.multimedia.video.IArama;
import com.symeren.kitaplik.multimedia.video.IOynayacakVideo;
import com.symeren.kitaplik.multimedia.video.IStringIndir;
import com.symeren.kitaplik.multimedia.video.VideoAra;
import com.symeren.kitaplik.multimedia.video.VideoAramaSonucu;
import com.symeren.kitaplik.multimedia.video.VideoBilgi;
import com.symeren.kitaplik.multimedia.video.VideoFormat;

import java.io.File;

import org.w3c.dom.Document;

public class VideoCek {
	
	private IArama duyurucu;
	
	public VideoCek(IArama buDuyurucu) {
		duyurucu = buDuyurucu;
	}

	public void Ara(String bunuAra, int buKayittanBasla, int herSayfadaBuKadar) {
		// AramaBasladi is announced before the request is sent.
		duyurucu.AramaBasladi(this, bunuAra);
		IStringIndir aramaDinleyicisi = new IStringIndir() {
			@Override
			public void VeriIndi(String buAranan, String gelenVeri) {}
			
			@Override
			public void XmlIndi(String buAranan, Document gelenDoc) {
				degerlendir(bunuAra, gelenDoc);
			}
			
			@Override
			public void VeriInemedi(String hataMesaji, int hataKodu) {
				duyurucu.AramaKesildi(VideoCek.this, bunuAra, hataMesaji, hataKodu);			
			}
		};
		VideoAra arayici = new VideoAra(aramaDinleyicisi, 1, herSayfadaBuKadar);
		arayici.Ara(bunuAra, buKayittanBasla);
	}

	private void degerlendir(String buAranan, Document buDoc) {
		VideoAramaSonucu aramaSonucu = new VideoAramaSonucu();
		// A null document produces no callback at all, so a listener that got AramaBasladi then
		// hears neither completion nor AramaKesildi.
		if (buDoc != null) {
			aramaSonucu.Degerlendir(buAranan, buDoc);
			duyurucu.AramaTamamlandi(this, buAranan, aramaSonucu);
		}
	}
	
	public void FormatlariGetir(String buId) {
		IOynayacakVideo dinleyici = new IOynayacakVideo() {
			@Override
			public void VideoyuOynat(VideoBilgi buBilgi) {
				duyurucu.VideoLinkiBulundu(VideoCek.this, buBilgi);
			}
			@Override
			public void VideoOynatilamiyor(String buMesaj) {
				duyurucu.VideoLinkiBulunamadi(VideoCek.this, buMesaj);				
			}
		};
		VideoBilgi bulucu = new VideoBilgi(dinleyici);
		duyurucu.VideoLinkiAraniyor(this, bulucu);		
		bulucu.YoutubeVerisiGetir(buId);
	}

	public IndDosya IndirmeHazirligi(VideoBilgi buBilgi, VideoFormat buFormat, String buUzanti, String kayitYolu) {
		IndDosya sonuc = null;
		File buDosya = new File(kayitYolu);
		// Returns null when the save folder does not exist; otherwise the IndDosya comes back in
		// bekliyor state and is not yet downloading.
		if (buDosya != null && buDosya.exists()) {
			sonuc = new IndDosya();		
			String yeniAd = Metin.GecerliBirDosyaAdi(buBilgi.getBaslik());			
			// For example, title "Clip: one?" with "mp4" under "/sdcard/v" gives folder
			// "/sdcard/v/" and name "Clip one.mp4".
			sonuc.Hazirla(buFormat.getAdres(), buDosya.getPath() + File.separator, yeniAd + "." + buUzanti);
		}
		return sonuc;
	}

	public IndDosya IndirmeHazirligi(String buBaslik, String buAdres, String buUzanti, String kayitYolu) {
		IndDosya sonuc = null;
		File buDosya = new File(kayitYolu);
		if (buDosya != null && buDosya.exists()) {
			sonuc = new IndDosya();		
			String yeniAd = Metin.GecerliBirDosyaAdi(buBaslik);			
			sonuc.Hazirla(buAdres, buDosya.getPath() + File.separator, yeniAd + "." + buUzanti);
		}
		return sonuc;
	}

}
