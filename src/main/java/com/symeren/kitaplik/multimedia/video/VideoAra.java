package com.symeren.kitaplik.multimedia.video;

import java.net.URLEncoder;

import org.w3c.dom.Document;

/**
 * Builds a YouTube GData feed URL, fetches its XML through WebStrCek and forwards the results to
 * duyurucu.
 */
public class VideoAra {

	/**
	 * Ara fills the placeholders {sorgu}, {baslangic}, {sayfabasi} and {kategoriler}. URLs set
	 * through the setters must use the same names. acilisUrl has no {sorgu}, so in mode 0 the
	 * query is only stored.
	 */
	private String infoUrl = "http://gdata.youtube.com/feeds/api/videos?q={sorgu}&prettyprint=true&start-index={baslangic}&max-results={sayfabasi}&category={kategoriler}&v=2";
	private String acilisUrl = "http://gdata.youtube.com/feeds/api/standardfeeds/most_viewed?time=today&prettyprint=true&start-index={baslangic}&max-results={sayfabasi}&category={kategoriler}&orderby=published&v=2";
	private String aranan = "";
	private String aramaVerisi = null;
	private VideoAramaSonucu aramaSonucu = null;
	
	private int sayfaBasina = 10;
	private int aramaModu = 0;
	/**
	 * The categories are pipe-separated. They are URL-encoded in Ara, so '|' is sent as "%7C".
	 */
	private String kategoriler = "Comedy|Music|Entertainment|Sports";
	
	
	private IStringIndir duyurucu = null;
	
	/**
	 * Videoları youtubedan aramak için bir sınıf.
	 * 
	 * @param buDuyurucu sonuçların çekildiğini onaylamak için 
	 * 		arayüzü implemente eden sınıf lazım.
	 * @param buMod 0: açılış listesini kullan - 1: sorgu kullan
	 * @param herSayfadaKac Bir sonuç sayfasında kaç video başlığı olacak? 
	 * 		Default-10
	 */
	public VideoAra(IStringIndir buDuyurucu, int buMod, int herSayfadaKac) {
		this.duyurucu = buDuyurucu;
		this.aramaModu = buMod;
		this.sayfaBasina = herSayfadaKac;
	}
	
	public void setKategoriler(String buStr) {
		kategoriler = buStr;
	}	
	
	public String getInfoUrl() {
		return infoUrl;
	}

	public void setInfoUrl(String infoUrl) {
		this.infoUrl = infoUrl;
	}

	public String getAcilisUrl() {
		return acilisUrl;
	}

	public void setAcilisUrl(String acilisUrl) {
		this.acilisUrl = acilisUrl;
	}

	public String getAranan() {
		return aranan;
	}
	public void setAranan(String aranan) {
		this.aranan = aranan;
	}
	public String getAramaVerisi() {
		return aramaVerisi;
	}
	public void setAramaVerisi(String aramaVerisi) {
		this.aramaVerisi = aramaVerisi;
	}
	public VideoAramaSonucu getAramaSonucu() {
		return aramaSonucu;
	}
	public void setAramaSonucu(VideoAramaSonucu aramaSonucu) {
		this.aramaSonucu = aramaSonucu;
	}

	/**
	 * @return sayfabaşına kaç video gösterileceği
	 */
	public int getSayfaBasina() {
		return sayfaBasina;
	}
	/**
	 * sayfadaki video sonucu sayısı
	 * @param sayfaBasina
	 */
	public void setSayfaBasi(int sayfaBasina) {
		this.sayfaBasina = sayfaBasina;
	}
	public int getAramaModu() {
		return aramaModu;
	}
	/**
	 * 0: Açılış listesi - 1: Normal arama
	 * @param aramaModu
	 */
	public void setAramaModu(int aramaModu) {
		this.aramaModu = aramaModu;
	}
	
	/**
	 * Arama adresini oluşturup sonucun indirilmesini başlatır.
	 * @param buVeriyi
	 */
	public void Ara(String buVeriyi, int baslangic) {
		aranan = buVeriyi;
		String aranacak;
		// Any mode other than 0 uses infoUrl.
		if (aramaModu == 0) {
			// The single-argument URLEncoder.encode uses the platform default charset. A null
			// query throws here.
			aranacak = acilisUrl.replace("{sorgu}", URLEncoder.encode(aranan));
			// baslangic goes into start-index unchanged; no page arithmetic is done.
			aranacak = aranacak.replace("{baslangic}", baslangic + "");
			aranacak = aranacak.replace("{sayfabasi}", sayfaBasina + "");
			aranacak = aranacak.replace("{kategoriler}", URLEncoder.encode(kategoriler));
		} else {
			aranacak = infoUrl.replace("{sorgu}", URLEncoder.encode(aranan));
			aranacak = aranacak.replace("{baslangic}", baslangic + "");
			aranacak = aranacak.replace("{sayfabasi}", sayfaBasina + "");
			aranacak = aranacak.replace("{kategoriler}", URLEncoder.encode(kategoriler));
		}
		xmlindir(aranacak);
	}
	
	private void xmlindir(String aranacak) {
		// Each call creates a new WebStrCek and adapter. duyurucu must be set before any callback
		// arrives.
		final String buSorgu = aranan;
		IStringIndir dinleyici = new IStringIndir() {
			
			public void XmlIndi(String buAranan, Document gelenDoc) {
				duyurucu.XmlIndi(buAranan, gelenDoc);
			}
			
			public void VeriInemedi(String hataMesaji, int hataKodu) {
				duyurucu.VeriInemedi(hataMesaji, hataKodu);
			}
			
			public void VeriIndi(String buAranan, String gelenVeri) {
				// Reports the query of the Ara call that made this request, not buAranan from the
				// fetcher.
				duyurucu.VeriIndi(buSorgu, gelenVeri);
			}
		};
		WebStrCek cekici = new WebStrCek(dinleyici);
		cekici.XmlCek(aranacak);
	}
}
