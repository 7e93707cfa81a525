/*
 * Describes one download (URL, folder, file name) and tracks its state while a DosyaIndir subclass
 * does the transfer. Hazirla fills the fields and marks the entry bekliyor. Indir creates the
 * task, whose overridden callbacks update durum and forward each event to the single IDownload
 * listener, with a null listener ignored. IptalEt either stops a running task or marks an idle
 * entry as cancelled.
 */
package com.symeren.kitaplik.download;

import java.io.File;

public class IndDosya {
	private String adres, hedef, ad;
	private DosyaIndir anaIndir;
	private IDownload anaDinle;
	
	public String getAdres() {
		return adres;
	}
	public void setAdres(String buAdres) {
		adres = buAdres;
	}
	/**
	 * Appends a trailing separator if missing, so "/sdcard/v" gives "/sdcard/v/"; null and empty
	 * values pass through unchanged.
	 */
	public String getHedef() {
		String sonuc = hedef;
		if (sonuc != null) {
			int genislik = sonuc.length();
			if (genislik > 0)
				if (!sonuc.substring(genislik-1).equals(File.separator))
					sonuc += File.separator;
		}
		return sonuc;
	}
	public void setHedef(String hedef) {
		this.hedef = hedef;
	}
	public String getAd() {
		return ad;
	}
	public void setAd(String ad) {
		this.ad = ad;
	}
	
	public enum eInmeDurumu {bosta, bekliyor, iniyor, indi, iptaledildi};
	private eInmeDurumu durum = eInmeDurumu.bosta;
	public eInmeDurumu getDurum() {
		return durum;
	}
	public void setDurum(eInmeDurumu durum) {
		this.durum = durum;
	}
	
	private boolean iptalEdilsin = false;
	public boolean Indirilmesin() {
		return iptalEdilsin;
	}
	/**
	 * While iniyor, the task's cancel hook later sets iptaledildi, deletes the partial file and
	 * fires IptalEdildi; in any other state the entry is marked cancelled at once and no event
	 * fires.
	 */
	public void IptalEt() {
		iptalEdilsin = true;
		if (durum == eInmeDurumu.iniyor)
			anaIndir.IptalEt();
		else durum = eInmeDurumu.iptaledildi;
	}

	public void Hazirla(String buAdres, String buHedef, String buAd) {
		adres = buAdres;
		hedef = buHedef;
		ad = buAd;
		durum = eInmeDurumu.bekliyor;
	}

	public void setDinle(IDownload buDinle) {
		anaDinle = buDinle;		
	}
	public void Indir(IDownload buDinle) {
		// A cancelled entry never starts, and the listener given here replaces any listener set by
		// setDinle.
		if (!iptalEdilsin) {
			anaDinle = buDinle;
			anaIndir = new DosyaIndir() {
				@Override
				protected void onProgressUpdate(Integer... values) {
					// values[0] is already a percent, so 100 is passed as the total.
					if (durum != eInmeDurumu.iptaledildi)
						EventIlerleme(values[0], 100); 
				}
				@Override
				protected void onPostExecute(String unused) {
					// When the task is created on the main thread, the error and cancel messages
					// are queued before this call, so their iptaledildi keeps a failed or
					// cancelled download from being reported as finished.
					if (durum != eInmeDurumu.iptaledildi) {
						durum = eInmeDurumu.indi;
						EventBitti();
					}
				}
				@Override
				protected void onPreExecute() {
					durum = eInmeDurumu.iniyor;
					EventBasliyor();
				}
				@Override
				public void HataOlustu(String mesaj) {
					durum = eInmeDurumu.iptaledildi;
					EventHata(mesaj);
				}
				@Override
				public void iptalEdilebilir(String buDosya) {
					durum = eInmeDurumu.iptaledildi;
					dosyayiSil(buDosya);
					EventIptalEdildi();
				}
			};
			anaIndir.HedefYol = getHedef();
			anaIndir.HedefDosya = ad;			
			anaIndir.execute(adres);
		}
	}
	private void dosyayiSil(String buDosya) {
		File bunuSil = new File(buDosya);
		if (bunuSil.exists()) bunuSil.delete();
	}
	
	private void EventBasliyor() {
		if (anaDinle != null)
			anaDinle.Basliyor(this);		
	}
	private void EventIlerleme(int inenMiktar, int toplamBoyut) {
		if (anaDinle != null)
			anaDinle.Ilerleme(this, inenMiktar, toplamBoyut);		
	}
	private void EventHata(String hataStr) {
		if (anaDinle != null)
			anaDinle.Hata(this, hataStr);		
	}
	private void EventBitti() {
		if (anaDinle != null)
			anaDinle.Bitti(this);		
	}
	private void EventIptalEdildi() {
		if (anaDinle != null)
			anaDinle.IptalEdildi(this);		
	}
}
