/*
 * Callbacks that play a resolved VideoBilgi or report an unplayable id.
 */
package com.symeren.kitaplik.multimedia.video;

public interface IOynayacakVideo {
	void VideoyuOynat(VideoBilgi linki);
	void VideoOynatilamiyor(String videoId);
}
