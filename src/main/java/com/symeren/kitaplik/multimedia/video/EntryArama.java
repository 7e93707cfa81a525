package com.symeren.kitaplik.multimedia.video;

import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One video entry parsed from a search feed. Kategori starts as "Music" and Resimler starts as an
 * empty list until the feed fills them.
 */
public class EntryArama {

	private String BilgiId = null;
	private String YuklenmeTarihi = null;
	private String Baslik = "";
	private String Kategori = "Music";
	private String Aciklama = "";
	private String AnahtarKelimeler = "";
	private int Sure = 0;
	private List<String> Resimler = new ArrayList<String>();
	private int Izlenme = 0;
	private boolean izlemeIzni = false;
	
	private Drawable yuklenenResim = null;
	
	private String urlHash = null;
	
	private VideoRating reyting = new VideoRating();
	
	private String streamYolu = null;
	
	
	public EntryArama() {
		super();
	}
	
	/**
	 * videoya ait reyting bilgilerinin tutulduğu sınıfı döndürür.
	 * @return
	 */	
	public VideoRating Reyting() {
		return reyting;
	}
	
	/**
	 * Video stream linkinin karışık adresler barındırması durumunda kullanılır.
	 * @return Link Stringini döndürür.
	 */
	public String UrlHash() {
		return urlHash;
	}

	public void setUrlHash(String buHash) {
		this.urlHash = buHash;
	}

	public String getBilgiId() {
		return BilgiId;
	}
	public void setBilgiId(String bilgiId) {
		BilgiId = bilgiId;
	}
	public String getYuklenmeTarihi() {
		return YuklenmeTarihi;
	}
	public void setYuklenmeTarihi(String yuklenmeTarihi) {
		YuklenmeTarihi = yuklenmeTarihi;
	}
	public String getBaslik() {
		return Baslik;
	}
	public void setBaslik(String baslik) {
		Baslik = baslik;
	}
	public String getKategori() {
		return Kategori;
	}
	public void setKategori(String kategori) {
		Kategori = kategori;
	}
	public String getAciklama() {
		return Aciklama;
	}
	public void setAciklama(String aciklama) {
		Aciklama = aciklama;
	}
	public String getAnahtarKelimeler() {
		return AnahtarKelimeler;
	}
	public void setAnahtarKelimeler(String anahtarKelimeler) {
		AnahtarKelimeler = anahtarKelimeler;
	}
	/**
	 * Video Uzunluğunun Saniye olarak döndürülmesini sağlar
	 * @return
	 */
	public int getSure() {
		return Sure;
	}
	public void setSure(int sure) {
		Sure = sure;
	}
	/**
	 * Video resimlerinin String olarak tutulduğu ArrayListi döndürür. Varsayılan olan resim listenin en altındadır.
	 * @return
	 */
	public List<String> getResimler() {
		return Resimler;
	}
	public void setResimler(List<String> resimler) {
		Resimler = resimler;
	}
	public int getIzlenme() {
		return Izlenme;
	}
	public void setIzlenme(int izlenme) {
		Izlenme = izlenme;
	}
	/**
	 * Video Gömme izni var mı yok mu diye bakılmasını sağlar. Her videonun izni yoktur
	 * @return
	 */
	public boolean getIzlemeIzni() {
		return izlemeIzni;
	}
	public void setIzlemeIzni(boolean buIzin) {
		this.izlemeIzni = buIzin;
	}
	/**
	 * Bulunan videonun thumbnailinin urldan getirilmesi halinde burada olacaktır.
	 * @return
	 */
	public Drawable YuklenenResim() {
		return yuklenenResim;
	}
	public void setYuklenenResim(Drawable buResim) {
		this.yuklenenResim = buResim;
	}
	/**
	 * Kullanılan varsayılan Resim Urlsini, yani listedeki son resmi döndürür. Resim yoksa null döner.
	 * @return
	 */
	public String VarsayilanResim() {
		String sonuc = null;
		int buAdet = Resimler.size();
		if (buAdet > 0) {
			// The last thumbnail added is the default one, so index size-1 is used.
			sonuc = Resimler.get(buAdet-1);
		}
		return sonuc;
	}
	public String SureStr() {
		// Splits seconds into hh:mm:ss. Example: 3725 gives 1 h, remainder 125, 2 min, 5 s, so
		// "01:02:05". 125 gives "02:05" because the hour part is dropped when it is "00".
		int hours = Sure / 3600, remainder = Sure % 3600, minutes = remainder / 60, seconds = remainder % 60;
		String disHour = ((hours < 10 ? "0" : "") + hours);
		String disMinu= ((minutes < 10 ? "0" : "") + minutes);
		String disSec = ((seconds < 10 ? "0" : "") + seconds);
		String sonuc = disMinu + ":" + disSec;
		if (!disHour.equals("00")) {
			sonuc = disHour + ":" + sonuc;
		}
		
		return sonuc;
	}
	/**
	 * İzlenmenin düzgün bir formatta String olarak döndürülmesini sağlar
	 * @return
	 */
	public String IzlemeStr() {
		// Uses the default locale's grouping. For example, 1234567 becomes "1,234,567" in an
		// English locale.
		DecimalFormat df = new DecimalFormat();
		return df.format(Izlenme);
	}
	/**
	 * Videoya ait idyi döndürür. İdyi de içeren uzun bir stringden çıkarır.
	 * @return
	 */
	public String VideoId() {
		String sonuc = "";
		String ayirici = "/";
		if (BilgiId != null) {
			// Ids that contain "video:" are split on ':', all others on '/'. The last piece is the
			// id, so "a:video:xyz" gives "xyz". A null id, or one with no separator, returns "".
			if (BilgiId.indexOf("video:") > -1) {
				ayirici = ":";
			}
			String[] buDizi = BilgiId.split(ayirici);
			if (buDizi.length > 1) {
				sonuc = buDizi[buDizi.length-1];
			} 
		}
		return sonuc;
	}
	/**
	 * Yüklenme tarihini daha basit bir formatta döndürür.
	 * @return
	 */
	public String SadeceTarih() {
		String sonuc = "";
		// Expects a date like "2012-03-04T10:00:00", which gives "2012.03.04". A null date throws
		// NullPointerException. A string without exactly one 'T' returns "".
		String[] buDizi = YuklenmeTarihi.split("T");
		if (buDizi.length == 2) {
			String[] suDizi = buDizi[0].split("-");
			sonuc = suDizi[0] + "." + suDizi[1] + "." + suDizi[2];
		}
		return sonuc;
	}
	/**
	 * Eğer link yazma gibi işlemler yapılmışsa burada bulunur.
	 * @return String döndürür.
	 */
	public String getStreamYolu() {
		return streamYolu;
	}
	public void setStreamYolu(String streamYolu) {
		this.streamYolu = streamYolu;
	}
}
