package com.symeren.kitaplik.multimedia.music;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.MediaController;

import com.symeren.kitaplik.multimedia.video.EntryArama;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the items of a list one at a time on a MediaPlayer, and tells each step to the
 * ICalmaArayuzu given to Hazirla.
 */
public class ListeCalici implements MedyaItem.IYolDuyurucu {

	private MediaPlayer oynatici;
	private MediaController kontrol;
	private ICalmaArayuzu arayuz;
	private List<MedyaItem> calmaListesi = new ArrayList<MedyaItem>();
	private MedyaItem calanItem;
	private int calanIndex = 0;
	/**
	 * True once the current item is prepared, until the player is stopped.
	 */
	private boolean hazir = false;

	public ListeCalici(Context buContext) {
		oynatici = new MediaPlayer();
	}

	/**
	 * The media controller is anchored at the view with the given id.
	 */
	public void Hazirla(Activity buAktivite, int kontrolAlani, ICalmaArayuzu buArayuz) {
		arayuz = buArayuz;
		kontrol = new MediaController(buAktivite);
		kontrol.setMediaPlayer(new MediaController.MediaPlayerControl() {
			public void start() { CalmayiDegistir(); }
			public void pause() { Duraklat(); }
			public int getDuration() { return hazir ? oynatici.getDuration() : 0; }
			public int getCurrentPosition() { return hazir ? oynatici.getCurrentPosition() : 0; }
			public void seekTo(int pos) { if (hazir) oynatici.seekTo(pos); }
			public boolean isPlaying() { return hazir && oynatici.isPlaying(); }
			public int getBufferPercentage() { return 0; }
			public boolean canPause() { return true; }
			public boolean canSeekBackward() { return true; }
			public boolean canSeekForward() { return true; }
			public int getAudioSessionId() { return oynatici.getAudioSessionId(); }
		});
		kontrol.setAnchorView(buAktivite.findViewById(kontrolAlani));
		oynatici.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				hazir = true;
				mp.start();
				arayuz.CalmayaBasladi(ListeCalici.this, calanItem);
			}
		});
		oynatici.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				arayuz.CalmayiTamamladi(ListeCalici.this, calanItem);
			}
		});
		oynatici.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				hazir = false;
				arayuz.HataOlustu(ListeCalici.this, new Exception("MediaPlayer error " + what + "/" + extra));
				return true;
			}
		});
	}

	/**
	 * Keeps the given list itself, so later changes to it are played too.
	 */
	public void setCalmaListesi(List<MedyaItem> buListe) {
		calmaListesi = buListe;
	}

	public void AramaSonuclariniYukle(List<EntryArama> buSonuclar) {
		List<MedyaItem> yeniListe = new ArrayList<MedyaItem>();
		for (EntryArama tmpEntry : buSonuclar) {
			yeniListe.add(new MedyaItem(this, tmpEntry.getBaslik(), tmpEntry.getStreamYolu(),
					tmpEntry.getSure(), tmpEntry.VideoId(), tmpEntry.VarsayilanResim()));
		}
		calmaListesi = yeniListe;
	}

	public int MedyaSayisi() {
		return calmaListesi.size();
	}

	public void SarkiyiCal(int buIndex) {
		if (buIndex < 0 || buIndex >= calmaListesi.size()) return;
		calanIndex = buIndex;
		calanItem = calmaListesi.get(buIndex);
		oynatici.reset();
		hazir = false;
		arayuz.KomutAlindi(this, calanItem);
		calanItem.YolunuDuyur(this);
	}

	public void SarkiyiBulVeCal(MedyaItem buItem) {
		SarkiyiCal(calmaListesi.indexOf(buItem));
	}

	@Override
	public void YolBulundu(MedyaItem buItem, String buYol) {
		// A late answer for an item that is no longer the current one is dropped.
		if (buItem != calanItem) return;
		try {
			oynatici.setDataSource(buYol);
			oynatici.prepareAsync();
			arayuz.CalmayaHazirlaniyor(this, buItem);
		} catch (Exception e) {
			arayuz.HataOlustu(this, e);
		}
	}

	@Override
	public void YolBulunamadi(MedyaItem buItem, String buMesaj) {
		if (buItem == calanItem) arayuz.CalmayaDevamEdilemiyor(this, buItem);
	}

	/**
	 * Pauses while playing; otherwise goes on from where the prepared item stands.
	 */
	public void CalmayiDegistir() {
		if (!hazir) return;
		if (oynatici.isPlaying()) {
			Duraklat();
		} else {
			oynatici.start();
			arayuz.CalmayaBasladi(this, calanItem);
		}
	}

	public void Duraklat() {
		if (hazir && oynatici.isPlaying()) {
			oynatici.pause();
			arayuz.CalmaDuraklatildi(this, calanItem);
		}
	}

	/**
	 * Steps are taken around the list: before the first comes the last.
	 */
	public void OncekiSarkiyaGec() {
		if (MedyaSayisi() > 0) SarkiyiCal((calanIndex - 1 + MedyaSayisi()) % MedyaSayisi());
	}

	public void SonrakiSarkiyaGec() {
		if (MedyaSayisi() > 0) SarkiyiCal((calanIndex + 1) % MedyaSayisi());
	}

	/**
	 * Stops the current item; with birak the player is released too and cannot play again.
	 */
	public void Durdur(boolean birak) {
		MedyaItem buItem = calanItem;
		hazir = false;
		calanItem = null;
		if (birak) {
			oynatici.release();
		} else {
			oynatici.reset();
		}
		arayuz.Sonlandirildi(this, buItem);
	}

	public void KontroluGoster(int sure) {
		kontrol.show(sure);
	}

	public void Sonlandir() {
		kontrol.hide();
		Durdur(true);
	}
}
