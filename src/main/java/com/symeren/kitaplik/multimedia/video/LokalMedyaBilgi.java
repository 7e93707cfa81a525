package com.symeren.kitaplik.multimedia.video;

import android.graphics.Bitmap;

import java.io.File;

public class LokalMedyaBilgi {

	private Bitmap thumb;
	private String yol;
	private String thumbYolu;
	private String tarih;
	
	public LokalMedyaBilgi (String buThumbYolu) {
		this.thumbYolu = buThumbYolu;
	}
	
	public String getYol() {
		return yol;
	}
	public void setYol(String yol) {
		this.yol = yol;
	}
	/**
	 * Medya yolundan thumb yolunu üretir: baz klasör thumb klasörüyle, uzantı png ile değiştirilir.
	 * @param bazYol Tüm medyaların belli bir yolda olduğu klasör yolu
	 * @param bazUzanti birnoktasız video uzantısı
	 * @return Thumbpath
	 */
	public String getThumbYol(String bazYol, String bazUzanti) {
		String sonuc = yol;
		if (sonuc != null) {
			// replace swaps every occurrence of bazYol, not only the prefix. Example: "/m/a.mp4"
			// with bazYol "/m", thumbYolu "/t" and bazUzanti "mp4" gives "/t/a.png".
			sonuc = yol.replace(bazYol, thumbYolu);
			int uzantiKonumu = sonuc.lastIndexOf(bazUzanti);
			// The dot before the extension stays, so only the extension text is replaced. A match
			// at index 0 is ignored.
			if (uzantiKonumu > 0) {
				sonuc = sonuc.substring(0, uzantiKonumu) + "png";
			}
		}
		return sonuc;
	}
	
	public String getTarih() {
		return tarih;
	}
	public void setTarih(String tarih) {
		this.tarih = tarih;
	}
	public Bitmap getThumb() {
		return thumb;
	}
	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}
	/**
	 * Listelerde başlık olarak kullanmak için Basit bir başlık döndürecektir. Dosya ismini tutabilir
	 * @return
	 */
	public String Baslik(String uzanti) {
		String sonuc = yol;
		if (sonuc != null) {
			// Every ".ext" occurrence is removed, then the last path segment is taken. "/m/a.mp4"
			// gives "a". A null yol stays null.
			sonuc = sonuc.replace("." + uzanti, "");
			String[] buDizi = sonuc.split(File.separator);
			if (buDizi.length > 1) {
				sonuc = buDizi[buDizi.length -1];
			}
		}
		return sonuc;
	}
	
}
