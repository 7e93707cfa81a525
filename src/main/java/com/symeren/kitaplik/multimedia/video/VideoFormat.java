/*
 * Describes one stream by a numeric code and address; at construction belirle looks up the
 * container name and pixel size for that code.
 */
package com.symeren.kitaplik.multimedia.video;

public class VideoFormat {
	/**
	 * Defaults kept for codes belirle does not list: code 0 gives Bilgi "flv - 0X0".
	 */
	private int kod = 5;
	private String format = "flv";
	private int yukseklik = 0;
	private int genislik = 0;
	private String adres = "";

	VideoFormat(int buKod, String buAdres) {
		kod = buKod;
		adres = buAdres;
		belirle();
	}

	/**
	 * Pixel area, for example 1280 × 720 = 921600 for code 22; 0 for unknown codes and for 673.
	 */
	public int getBoyut() {
		int sonuc = genislik * yukseklik;
		return sonuc;
	}

	public int getKod() {
		return kod;
	}

	/**
	 * Neither this setter nor setFormat runs belirle again, so the size stays the one set at
	 * construction.
	 */
	public void setKod(int kod) {
		this.kod = kod;
	}

	public String getAdres() {
		return adres;
	}

	public void setAdres(String adres) {
		this.adres = adres;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String buFormat) {
		format = buFormat;
	}

	public String Bilgi() {
		return format + " - " + genislik + "X" + yukseklik;
	}

	/**
	 * Gives "mp4" whatever the format field holds.
	 */
	public String Uzanti() {
		
			return "mp4";
	}

	public String toString() {
		return Bilgi();
	}

	// itag koduna göre format ve boyut
	private void belirle() {
		switch (kod) {
		case 5:
			format = "flv";
			genislik = 400;
			yukseklik = 240;

			break;
		case 17:
			format = "3gp";
			genislik = 176;
			yukseklik = 144;

			break;
		case 18:
			format = "mp4";
			genislik = 480;
			yukseklik = 360;

			break;
		case 22:
			format = "mp4";
			genislik = 1280;
			yukseklik = 720;

			break;
		case 34:
			format = "flv";
			genislik = 640;
			yukseklik = 360;

			break;
		case 35:
			format = "flv";
			genislik = 854;
			yukseklik = 480;

			break;
		case 37:
			format = "mp4";
			genislik = 1920;
			yukseklik = 1080;

			break;
		case 38:
			format = "mp4";
			genislik = 4096;
			yukseklik = 3072;

			break;
		case 43:
			format = "vp8";
			genislik = 854;
			yukseklik = 480;

			break;
		case 45:
			format = "vp8";
			genislik = 1280;
			yukseklik = 720;

			break;
		case 673:
			format = "mp3";
			genislik = 0;
			yukseklik = 0;

			break;
		default:
			break;
		}
	}

}
