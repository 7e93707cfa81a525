/*
 * Holds the data of one parsed feed entry. Text values are set through setters. The content,
 * artist and album objects and the image list are created with the entry and have no setters, so
 * the parser fills them in place through the accessors that return them. The entry's position in
 * the feed is fixed at construction.
 */
package com.symeren.kitaplik.multimedia.video.itunes;

import java.util.ArrayList;
import java.util.List;

/**
 * Burada Entry'deki verileri saklıyoruz.
 *
 */
public class EntryItunes {
	/**
	 * Stays "0" unless setId is called.
	 */
	private String id = "0";
	private String baslik;
	private String orjinalAdi;
	private String bilgiLinki;
	public String getBaslik() {
		return baslik;
	}
	public void setBaslik(String baslik) {
		this.baslik = baslik;
	}
	
	private String fiyat;
	private String guncellemeTarihi;
	/**
	 * These objects are never null, because they are created here and cannot be replaced.
	 */
	private EntryIcerikKategorisi icerik = new EntryIcerikKategorisi();
	private EntryAlbum sanatci = new EntryAlbum();
	private List<String> resimler = new ArrayList<String>();
	private EntryAlbum album = new EntryAlbum();
	/**
	 * The parser passes the loop index plus one, so the first entry in the feed gets 1.
	 */
	private int kacinci;
	
	public EntryItunes(int buKacinci) {
		kacinci = buKacinci;
	}
	
	public int Kacinci() {
		return kacinci;
	}
	
	public EntryAlbum Album() {
		return album;
	}
	
	public EntryIcerikKategorisi Icerik() {
		return icerik;
	}
	
	/**
	 * Returns the list held in the field, not a copy, so adding to it changes this entry; the
	 * parser relies on that.
	 */
	public List<String> Resimler() {
		return resimler;
	}
	
	public String getGuncellemeTarihi() {
		return guncellemeTarihi;
	}
	public void setGuncellemeTarihi(String guncellemeTarihi) {
		this.guncellemeTarihi = guncellemeTarihi;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrjinalAdi() {
		return orjinalAdi;
	}

	public void setOrjinalAdi(String orjinalAdi) {
		this.orjinalAdi = orjinalAdi;
	}

	public String getBilgiLinki() {
		return bilgiLinki;
	}

	public void setBilgiLinki(String bilgiLinki) {
		this.bilgiLinki = bilgiLinki;
	}

	public EntryAlbum Sanatci() {
		return sanatci;
	}

	public String getFiyat() {
		return fiyat;
	}

	public void setFiyat(String fiyat) {
		this.fiyat = fiyat;
	}
}
