/*
 * Holds the content-type and category details of one feed entry as plain strings, all null until
 * set. The parser fills them from the term and label attributes of the entry's im:contentType
 * element and the term, label and scheme attributes of its category element.
 */
package com.symeren.kitaplik.multimedia.video.itunes;

public class EntryIcerikKategorisi {
    private String icerikTuru;
    private String kategori;
	private String kategoriBasligi;
	/**
	 * Takes the scheme attribute of the category element.
	 */
	private String kategoriLinki;
	/**
	 * Takes the label attribute of im:contentType, while icerikTuru takes its term attribute.
	 */
	private String turBasligi;
	
	public String getIcerikTuru() {
		return icerikTuru;
	}
	public void setIcerikTuru(String icerikTuru) {
		this.icerikTuru = icerikTuru;
	}
	public String getTurBasligi() {
		return turBasligi;
	}
	public void setTurBasligi(String turBasligi) {
		this.turBasligi = turBasligi;
	}
	public String getKategori() {
		return kategori;
	}
	public void setKategori(String kategori) {
		this.kategori = kategori;
	}
	public String getKategoriBasligi() {
		return kategoriBasligi;
	}
	public void setKategoriBasligi(String kategoriBasligi) {
		this.kategoriBasligi = kategoriBasligi;
	}
	public String getKategoriLinki() {
		return kategoriLinki;
	}
	public void setKategoriLinki(String kategoriLinki) {
		this.kategoriLinki = kategoriLinki;
	}
}
