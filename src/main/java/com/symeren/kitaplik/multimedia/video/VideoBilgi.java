/*
 * Turns a video page address into a list of playable stream formats plus title, thumbnail and
 * keywords, and reports the outcome later through the IOynayacakVideo listener. BilgileriGetir
 * takes the "v" query parameter as the id, YoutubeVerisiGetir puts it into the info URL and hands
 * that to WebStrCek, and the downloaded query-string body is stored in the static _sayfaVerisi.
 * inmeSonrasi then reads that text twice: downloadStrBul and videoSecenekleri build VideoFormat
 * entries from the comma-separated stream map, and doldur picks out the text fields. Since
 * _sayfaVerisi is static, every instance sees the page most recently downloaded by any of them.
 */
package com.symeren.kitaplik.multimedia.video;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.w3c.dom.Document;

public class VideoBilgi {

	private static String fmtBilgisi = "url_encoded_fmt_stream_map=";
	private static String thumbBilgisi = "thumbnail_url=";
	private static String baslikBilgisi = "title=";
	private static String keywordBilgisi = "keywords=";
	/**
	 * The literal "{0}" is swapped for the id with String.replace; no message formatter is
	 * involved.
	 */
	private static String infoURL = "http://www.youtube.com/get_video_info?video_id={0}&eurl=http://www.google.com";
	private static String baslikiTag = "itag=";
	private static String baslikUrl = "url=";
	private static String baslikSignature = "sig=";

	/**
	 * Written by the download callback and then read by downloadStrBul and doldur, so parsing
	 * works from this field rather than from a parameter.
	 */
	private static String _sayfaVerisi = "";

	private String videoAdresi = "";
	private String id = "";
	private List<VideoFormat> formatlar = new ArrayList<VideoFormat>();
	private String baslik = "";
	private String thumb = "";
	private String keywords = "";
	/**
	 * Gets both outcomes: VideoyuOynat with this object on success, VideoOynatilamiyor with a
	 * message, id or address on failure.
	 */
	private IOynayacakVideo duyurucu;

	public VideoBilgi(IOynayacakVideo buDuyurucu) {
		duyurucu = buDuyurucu;
	}

	public List<VideoFormat> Formatlar() {
		return formatlar;
	}

	public void setFormatlar(List<VideoFormat> bunlar) {
		formatlar = bunlar;
	}

	/**
	 * Returns the last mp4 entry in list order, but stops early at the first mp4 entry with code
	 * 18; with no mp4 entry it returns the first entry, and with an empty list null. Example:
	 * codes [22, 18, 37] give 18, [22, 37] give 37 and [5, 17] give 5.
	 */
	public VideoFormat DusukMp4() {
		VideoFormat sonuc = null;
		if (formatlar.size() > 0) {
			sonuc = formatlar.get(0);
			for (VideoFormat tmpFormat : formatlar) {
				if (tmpFormat.getFormat().equals("mp4")) {
					sonuc = tmpFormat;
					if (sonuc.getKod() == 18) {
						break;
					}
				}
			}
		}
		return sonuc;
	}

	public String getVideoAdresi() {
		return videoAdresi;
	}

	public void setVideoAdresi(String videoAdresi) {
		this.videoAdresi = videoAdresi;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBaslik() {
		return baslik;
	}

	public void setBaslik(String baslik) {
		this.baslik = baslik;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * Returns at once; the result arrives through duyurucu.
	 */
	public void BilgileriGetir(String buAdres) {
		videoAdresi = buAdres;
		bilgiYoutube();
	}

	private void bilgiYoutube() {
		id = youtubeIdsiniBul();
		YoutubeVerisiGetir(id);
	}

	private String youtubeIdsiniBul() {
		// Gives null when the address has no "v" parameter, which YoutubeVerisiGetir reports as a
		// failure.
		return Uri.parse(videoAdresi).getQueryParameter("v");
	}

	/**
	 * Puts the id in place of {0} and starts an asynchronous fetch. The outcome reaches duyurucu
	 * later, not as a return value. Without an id nothing is fetched, and duyurucu is told at once
	 * with the video's address.
	 */
	public void YoutubeVerisiGetir(String buId) {
		id = buId;
		if (id == null) {
			duyurucu.VideoOynatilamiyor(videoAdresi);
			return;
		}
		String bilgiUrl = infoURL;
		if (bilgiUrl != null) {
			bilgiUrl = bilgiUrl.replace("{0}", id);
		}
		strindir(bilgiUrl);
	}

	private void strindir(String buUrl) {
		IStringIndir dinleyici = new IStringIndir() {
			// Only the message is passed on; the numeric error code is dropped.
			public void VeriInemedi(String hataMesaji, int hataKodu) {
				duyurucu.VideoOynatilamiyor(hataMesaji);
			}

			public void VeriIndi(String buAranan, String gelenVeri) {
				_sayfaVerisi = gelenVeri;
				inmeSonrasi();
			}

			// Never called here, because only StringCek is started, and the handler sends XmlIndi
			// only for XmlCek results.
			public void XmlIndi(String buAranan, Document gelenDoc) {

			}

		};
		WebStrCek cekici = new WebStrCek(dinleyici);
		cekici.StringCek(buUrl);
	}

	/**
	 * Playback is announced only after both the format list and the text fields are filled. An
	 * exception from doldur is reported as a failure instead, and so is a page with no stream map,
	 * for which formatlar is null; that failure gives the id.
	 */
	private void inmeSonrasi() {
		formatlar = downloadStrBul();
		try {
			doldur();
			if (formatlar != null) duyurucu.VideoyuOynat(this);
			else duyurucu.VideoOynatilamiyor(id);
		} catch (NullPointerException e) {
			duyurucu.VideoOynatilamiyor(e.getMessage());
		} catch (IllegalArgumentException e) {
			duyurucu.VideoOynatilamiyor(e.getMessage());
		}
	}

	/**
	 * Cuts from the stream-map key, keeping the key, up to the next "&", or as the last parameter
	 * to the end, less the line end that getHtml adds. Gives null when the key is missing.
	 */
	private List<VideoFormat> downloadStrBul() {
		List<VideoFormat> sonuc = null;

		int fmtIndex = _sayfaVerisi.indexOf(fmtBilgisi);
		if (fmtIndex > -1) {
			// Cutting at the first "&" works only while the map's inner separators are still
			// percent-encoded; they become real separators after decoding in videoSecenekleri.
			int bitisIndex = _sayfaVerisi.indexOf("&", fmtIndex);
			if (bitisIndex < 0) bitisIndex = _sayfaVerisi.length();
			if (bitisIndex > fmtIndex) {
				String gerekenStr = _sayfaVerisi.substring(fmtIndex,
						bitisIndex).trim();
				sonuc = videoSecenekleri(gerekenStr);
			}
		}
		return sonuc;
	}

	private List<VideoFormat> videoSecenekleri(String buVeri) {
		List<VideoFormat> sonuc = new ArrayList<VideoFormat>();
		// Decoding first turns encoded commas and ampersands into separators: each comma-separated
		// part is one stream and its "&" pieces are key=value pairs. Example:
		// "itag%3D18%26url%3Dx" becomes "itag=18&url=x", giving code 18 and address x.
		String gerekenStr = Uri.decode(buVeri);
		String[] vDizi = gerekenStr.replace(fmtBilgisi, "").split(",");
		for (String s : vDizi) {
			String[] tmpDizi = s.split("&");
			// A part with a single piece cannot hold both itag and url, so it is skipped.
			if (tmpDizi.length > 1) {
				int kodIcinIndex = anahtarIndexi(tmpDizi, baslikiTag);
				if (kodIcinIndex < tmpDizi.length && kodIcinIndex > -1) {
					String gelenKod = esittirdenSonrasi(tmpDizi[kodIcinIndex]);
					// A non-numeric code falls back to 18, which VideoFormat maps to mp4; an itag
					// with no value gives "0" from esittirdenSonrasi, which passes this check and
					// keeps the flv defaults.
					if (!isIntNumber(gelenKod)) {
						gelenKod = "18";
					}
					int adresIcinIndex = anahtarIndexi(tmpDizi, baslikUrl);
					if (adresIcinIndex < tmpDizi.length && adresIcinIndex > -1) {
						String gelenAdres = esittirdenSonrasi(tmpDizi[adresIcinIndex]);
						// The address was decoded once with the whole map, and is decoded again
						// here on its own.
						String sonAdres = Uri.decode(gelenAdres);
						int tmpIndex = anahtarIndexi(tmpDizi,
								baslikSignature);
						if (tmpIndex > -1) {
							String gelenImza = esittirdenSonrasi(tmpDizi[tmpIndex]);
							sonAdres += "&signature=" + gelenImza;
						}
						int gkod = GuvenliInt(gelenKod);
						sonuc.add(new VideoFormat(gkod, sonAdres));
					}
				}
			}
		}
		return sonuc;
	}

	/**
	 * Index of the first piece that starts with the key, or -1; the loop stops at the first match.
	 */
	private int anahtarIndexi(String[] tmpDizi, String buAnahtar) {
		int sonuc = -1;
		int sayac = 0;
		for (String buBaslik : tmpDizi) {
			if (buBaslik.startsWith(buAnahtar)) {
				sonuc = sayac;
				break;
			}
			sayac++;
		}
		return sonuc;
	}

	/**
	 * Keeps only the text between the first and second "=": "url=a=b" gives "a", and "itag=" gives
	 * "0".
	 */
	private String esittirdenSonrasi(String buVeri) {
		String sonuc = "0";
		String[] buDizi = buVeri.split("=");
		if (buDizi.length > 1) {
			sonuc = buDizi[1];
		}

		return sonuc;
	}

	/**
	 * Title and keywords are decoded twice (Uri.decode, then URLDecoder, which also turns "+" into
	 * a space), and the thumbnail once. The exceptions it declares reach inmeSonrasi and become
	 * failures.
	 */
	private void doldur() throws NullPointerException, IllegalArgumentException {

		String[] buDizi = _sayfaVerisi.split("&");

		baslik = Uri.decode(parametreninVerisi(buDizi, baslikBilgisi));
		baslik = URLDecoder.decode(baslik);
		thumb = URLDecoder.decode(parametreninVerisi(buDizi, thumbBilgisi));

		keywords = Uri.decode(parametreninVerisi(buDizi, keywordBilgisi));
		keywords = URLDecoder.decode(keywords);

	}

	/**
	 * No break, so the last matching parameter wins; replace removes every copy of the key inside
	 * the piece, not just the prefix. Gives null when nothing matches.
	 */
	private String parametreninVerisi(String[] parametreler, String veriBasligi) {
		String sonuc = null;

		for (String tmpStr : parametreler) {
			if (tmpStr.indexOf(veriBasligi) == 0) {
				sonuc = tmpStr.replace(veriBasligi, "");
			}
		}
		return sonuc;
	}

	/**
	 * Blocks until the whole body is read and adds "\n" after each line, so on Android it cannot
	 * run on the main thread.
	 */
	public String getHtml(String buAdres) throws ClientProtocolException,
			IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();

		HttpGet httpGet = new HttpGet(buAdres);

		HttpResponse response = httpClient.execute(httpGet, localContext);

		String result = "";

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				response.getEntity().getContent()));

		String line;

		try {
			while ((line = reader.readLine()) != null) {
				result += line + "\n";
			}
		} finally {
			reader.close();
			httpClient.getConnectionManager().shutdown();
		}
		return result;

	}

	/**
	 * Returns false for null and "" as well, since parseInt throws NumberFormatException for both.
	 */
	public static boolean isIntNumber(String num) {
		boolean sonuc = true;
		try {
			Integer.parseInt(num);
		} catch (NumberFormatException nfe) {
			sonuc = false;
		}
		return sonuc;
	}

	/**
	 * Failure gives 0, the same result as the input "0".
	 */
	public static int GuvenliInt(String buStr) {
		int sonuc = 0;
		try {
			sonuc = Integer.parseInt(buStr);
		} catch (NumberFormatException nfe) {
		}
		return sonuc;
	}

}
