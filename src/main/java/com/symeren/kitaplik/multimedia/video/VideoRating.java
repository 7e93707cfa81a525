/*
 * Holds vote counts and score bounds for a video and works out an average score from them; all
 * fields are plain values with setters.
 */
package com.symeren.kitaplik.multimedia.video;

public class VideoRating {
	private int maxPuan = 5;
	private int minPuan = 1;
	private int begenen = 0;
	private int begenmeyen = 0;
	private int oylayanlar = 0;
	private int favorilereEkleyen = 0;

	public int getMaxPuan() {
		return maxPuan;
	}

	public void setMaxPuan(int maxPuan) {
		this.maxPuan = maxPuan;
	}

	public int getMinPuan() {
		return minPuan;
	}

	public void setMinPuan(int minPuan) {
		this.minPuan = minPuan;
	}

	public int getBegenen() {
		return begenen;
	}

	public void setBegenen(int begenen) {
		this.begenen = begenen;
	}

	public int getBegenmeyen() {
		return begenmeyen;
	}

	public void setBegenmeyen(int begenmeyen) {
		this.begenmeyen = begenmeyen;
	}

	public int getOylayanlar() {
		return oylayanlar;
	}

	public void setOylayanlar(int oylayanlar) {
		this.oylayanlar = oylayanlar;
	}

	public int getFavorilereEkleyen() {
		return favorilereEkleyen;
	}

	public void setFavorilereEkleyen(int favorilereEkleyen) {
		this.favorilereEkleyen = favorilereEkleyen;
	}

	/**
	 * Likes scaled to maxPuan over voters: begenen 3, oylayanlar 4 and maxPuan 5 give 3.75.
	 * minPuan plays no part, and with no voters the result is 0.
	 */
	public float getOrtalama() {
		float sonuc = 0;
		if (oylayanlar > 0) {
			sonuc = (float) (begenen * maxPuan) / oylayanlar;
		}
		return sonuc;
	}

}
