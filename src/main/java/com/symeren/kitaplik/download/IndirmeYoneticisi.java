/*
 * Queues IndDosya entries and downloads them one at a time. Every entry gets the shared inner
 * listener anaDinle, which relays each event to the registered listeners. On finish, error or
 * cancel it also starts the next bekliyor entry in list order. When nothing is waiting or running,
 * hepsiBittiMi becomes true. Entries stay in the list after they end.
 */
package com.symeren.kitaplik.download;

import java.util.ArrayList;
import java.util.List;

public class IndirmeYoneticisi {
	private List<IndDosya> anaListe = new ArrayList<IndDosya>();
	private IDownload anaDinle;
	private List<IDownload> ekDinlenecekler = new ArrayList<IDownload>();
	private boolean hepsiBittiMi = false;
	
	public boolean HepsiBittiMi() {
		return hepsiBittiMi;
	}
	
	public List<IndDosya> Liste() {
		return anaListe;
	}
	
	public IndirmeYoneticisi(IDownload buDinleyici) {
		// The constructor's listener is added without a duplicate check; null listeners are kept
		// but skipped when events are relayed.
		ekDinlenecekler.add(buDinleyici);
		anaDinle = new IDownload() {			
			@Override
			public void IptalEdildi(IndDosya sender) {
				duyur_IptalEdildi(sender);
				SonrakiniIndir();
			}
			@Override
			public void Ilerleme(IndDosya sender, int inenMiktar, int toplamBoyut) {
				duyur_Ilerleme(sender, inenMiktar, toplamBoyut);
			}
			@Override
			public void Hata(IndDosya sender, String hataStr) {
				duyur_Hata(sender, hataStr);
				SonrakiniIndir();
			}
			@Override
			public void Bitti(IndDosya sender) {
				duyur_Bitti(sender);
				SonrakiniIndir();
			}
			@Override
			public void Basliyor(IndDosya sender) {
				duyur_Basliyor(sender);
			}
		};
	}
	
	public void DinleyiciEkle(IDownload buDinleyici) {
		// indexOf compares with equals, so an equal listener is not added twice.
		if (ekDinlenecekler.indexOf(buDinleyici) < 0)
			ekDinlenecekler.add(buDinleyici);
	}
	public void DinleyiciSil(IDownload buDinleyici) {
		if (buDinleyici != null)
			ekDinlenecekler.remove(buDinleyici);
	}
	
	private void duyur_IptalEdildi(IndDosya sender) {
		for (IDownload tmpDinle : ekDinlenecekler) {
			if (tmpDinle != null) tmpDinle.IptalEdildi(sender);
		}
	}	
	private void duyur_Ilerleme(IndDosya sender, int inenMiktar, int toplamBoyut) {
		for (IDownload tmpDinle : ekDinlenecekler) {
			if (tmpDinle != null) tmpDinle.Ilerleme(sender, inenMiktar, toplamBoyut);
		}
	}	
	private void duyur_Hata(IndDosya sender, String hataStr) {
		for (IDownload tmpDinle : ekDinlenecekler) {
			if (tmpDinle != null) tmpDinle.Hata(sender, hataStr);
		}
	}	
	public void duyur_Bitti(IndDosya sender) {
		for (IDownload tmpDinle : ekDinlenecekler) {
			if (tmpDinle != null) tmpDinle.Bitti(sender);
		}
	}
	public void duyur_Basliyor(IndDosya sender) {
		for (IDownload tmpDinle : ekDinlenecekler) {
			if (tmpDinle != null) tmpDinle.Basliyor(sender);
		}
	}
	public List<IDownload> Dinleyiciler() {
		return ekDinlenecekler;
	}

	/**
	 * The new entry starts at once when nothing is iniyor. AsyncTask.execute runs onPreExecute
	 * synchronously, so a second add right afterwards sees iniyor and waits.
	 */
	public void DosyaEkle(IndDosya buDosya) {
		hepsiBittiMi = false;
		anaListe.add(buDosya);
		if (!InenVarMi()) buDosya.Indir(anaDinle);
	}
	
	public void SonrakiniIndir() {
		IndDosya buYeni = null;
		if (!InenVarMi()) {
			// For example, states [indi, iptaledildi, bekliyor, bekliyor] start the third entry,
			// and the fourth waits for that entry's ending callback.
			for (IndDosya tmpDosya : anaListe)
				if (tmpDosya.getDurum() == IndDosya.eInmeDurumu.bekliyor) {
					buYeni = tmpDosya;
					break;
				}
		}
		// hepsiBittiMi is set only when no entry is waiting or running, and DosyaEkle clears it
		// again.
		if (buYeni != null) buYeni.Indir(anaDinle);
		else if (!InenVarMi()) hepsiBittiMi = true;
	}

	public boolean InenVarMi() {
		boolean sonuc = false;
		for (IndDosya tmpDosya : anaListe)
			if (tmpDosya.getDurum() == IndDosya.eInmeDurumu.iniyor) {
				sonuc = true;
				break;
			}
		return sonuc;
	}
}
