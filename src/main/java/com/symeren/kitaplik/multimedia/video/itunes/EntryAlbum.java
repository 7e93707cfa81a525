package com.symeren.kitaplik.multimedia.video.itunes;

/**
 * Name and link of an artist or an album, filled by RssItunes.
 */
public class EntryAlbum {
	private String adi;
	private String link;

	public String getAdi() {
		return adi;
	}
	public void setAdi(String adi) {
		this.adi = adi;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
}
