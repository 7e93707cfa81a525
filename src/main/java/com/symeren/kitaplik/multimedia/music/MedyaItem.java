package com.symeren.kitaplik.multimedia.music;

import com.symeren.kitaplik.multimedia.video.EntryArama;
import com.symeren.kitaplik.multimedia.video.IOynayacakVideo;
import com.symeren.kitaplik.multimedia.video.VideoBilgi;

/**
 * A playable item: a file on the device, or a video of the service known by its id.
 */
public class MedyaItem {

	/**
	 * Hears where an item can be played from.
	 */
	public interface IYolDuyurucu {
		void YolBulundu(MedyaItem buItem, String buYol);
		void YolBulunamadi(MedyaItem buItem, String buMesaj);
	}

	private IYolDuyurucu duyurucu;
	private String etiket = "";
	private String yol;
	/**
	 * Seconds.
	 */
	private int sure = 0;
	private String tubeId;
	private String resim;

	public MedyaItem(IYolDuyurucu buDuyurucu) {
		duyurucu = buDuyurucu;
	}

	public MedyaItem(IYolDuyurucu buDuyurucu, String buEtiket, String buYol, int buSure, String buTubeId, String buResim) {
		duyurucu = buDuyurucu;
		etiket = buEtiket;
		yol = buYol;
		sure = buSure;
		tubeId = buTubeId;
		resim = buResim;
	}

	/**
	 * Hands the item's file path to yedek, the player that asks, or to its announcer when no one
	 * asks. Without a path, the stream address is looked up from the video id (the low mp4 stream).
	 */
	public void YolunuDuyur(IYolDuyurucu yedek) {
		final IYolDuyurucu hedef = yedek != null ? yedek : duyurucu;
		if (yol != null && yol.length() > 0) {
			hedef.YolBulundu(this, yol);
		} else if (tubeId != null && tubeId.length() > 0) {
			new VideoBilgi(new IOynayacakVideo() {
				@Override
				public void VideoyuOynat(VideoBilgi buBilgi) {
					hedef.YolBulundu(MedyaItem.this, buBilgi.DusukMp4().getAdres());
				}
				@Override
				public void VideoOynatilamiyor(String buMesaj) {
					hedef.YolBulunamadi(MedyaItem.this, buMesaj);
				}
			}).YoutubeVerisiGetir(tubeId);
		} else {
			hedef.YolBulunamadi(this, etiket);
		}
	}

	/**
	 * The duration as the search results show it, e.g. "03:25".
	 */
	public String SureStr() {
		EntryArama buSure = new EntryArama();
		buSure.setSure(sure);
		return buSure.SureStr();
	}

	public String getEtiket() {
		return etiket;
	}
	public void setEtiket(String etiket) {
		this.etiket = etiket;
	}
	public String getYol() {
		return yol;
	}
	public void setYol(String yol) {
		this.yol = yol;
	}
	public int getSure() {
		return sure;
	}
	public void setSure(int sure) {
		this.sure = sure;
	}
	public String getTubeId() {
		return tubeId;
	}
	public void setTubeId(String tubeId) {
		this.tubeId = tubeId;
	}
	public String getResim() {
		return resim;
	}
	public void setResim(String resim) {
		this.resim = resim;
	}
}
