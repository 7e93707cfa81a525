package com.zenronia.freemusic.araclar;

import com.symeren.kitaplik.multimedia.music.MedyaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist: its name, type ("local" for the downloaded files, "music" otherwise), version, the
 * path of its XML file and its items.
 */
public class TPlayList {
	private String ad;
	private String tip;
	private String ver;
	private String yol;
	private List<MedyaItem> entryler = new ArrayList<MedyaItem>();

	public List<MedyaItem> Entryler() {
		return entryler;
	}

	public String getAd() {
		return ad;
	}
	public void setAd(String ad) {
		this.ad = ad;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getVer() {
		return ver;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
	public String getYol() {
		return yol;
	}
	public void setYol(String yol) {
		this.yol = yol;
	}

	/**
	 * The name, as the spinner's drop-down rows show it.
	 */
	@Override
	public String toString() {
		return ad;
	}
}
