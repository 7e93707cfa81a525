/*
 * Callback contract for a search run by a VideoCek: its start, interruption, completion with
 * results, and the search for a video's stream link.
 */
package com.symeren.kitaplik.multimedia.video;

import com.symeren.kitaplik.VideoCek;

public interface IArama {
	void AramaBasladi(VideoCek s, String sorgu);
	void AramaKesildi(VideoCek gonderen, String VideoId, String Mesaj, int HataKodu);
	void AramaTamamlandi(VideoCek gonderen, String Aranan, VideoAramaSonucu Sonuclar);
	void VideoLinkiAraniyor(VideoCek gonderen, VideoBilgi linki);
	void VideoLinkiBulundu(VideoCek s, VideoBilgi linki);
	void VideoLinkiBulunamadi(VideoCek gonderen, String VideoId);
}
