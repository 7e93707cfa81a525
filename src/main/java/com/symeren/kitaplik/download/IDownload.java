/*
 * Callbacks for one download's start, percent progress, error, finish and cancellation, each
 * passing its IndDosya.
 */
package com.symeren.kitaplik.download;

public interface IDownload {
	void Basliyor(IndDosya sender);
	void Ilerleme(IndDosya sender, int inenMiktar, int toplamBoyut);
	void Hata(IndDosya sender, String hataStr);
	void Bitti(IndDosya sender);
	void IptalEdildi(IndDosya sender);
}
