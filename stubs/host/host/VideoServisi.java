/*
 * Serves the catalogue rows read at construction as HTTP answers, and most handlers build a body
 * string that cevapla sends, with a 404 answer when that body is null. The feeds keep rows in the
 * given categories that contain every lowercased query word. They sort by view count only for
 * most_viewed and page from the 1-based start-index, 25 rows per page by default. Video info links
 * each itag to /videoplayback with a signature that is the hex hash of id/itag, and medya answers
 * 404 unless the id is known and that signature matches. Media bytes are generated from the id and
 * itag and sent in 4096-byte pieces with a 40 ms pause after each.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the app talks to, which can't be had here: the video service (search
 * feed, most-viewed feed, video info, media files) and an iTunes-style top-songs feed. It serves
 * on this machine's port 80; stubs/hosts points the code's host names here. Every answer is worked
 * out from the request and the catalogues stubs/videolar.tsv and stubs/sarkilar.tsv.
 */
public class VideoServisi {

	private final HttpServer sunucu;
	private final ExecutorService isciler = Executors.newCachedThreadPool();
	private final List<String[]> videolar = oku("stubs/videolar.tsv");
	private final List<String[]> sarkilar = oku("stubs/sarkilar.tsv");

	private VideoServisi() throws IOException {
		sunucu = HttpServer.create(new InetSocketAddress(80), 0);
		sunucu.createContext("/feeds/api/videos", h -> cevapla(h, "application/atom+xml", feed(h, false)));
		sunucu.createContext("/feeds/api/standardfeeds/most_viewed", h -> cevapla(h, "application/atom+xml", feed(h, true)));
		sunucu.createContext("/get_video_info", h -> cevapla(h, "application/x-www-form-urlencoded", videoBilgisi(h)));
		sunucu.createContext("/videoplayback", this::medya);
		sunucu.createContext("/rss/topsongs", h -> cevapla(h, "application/atom+xml", topSongs(h)));
		sunucu.setExecutor(isciler);
		sunucu.start();
	}

	public static VideoServisi baslat() throws IOException {
		return new VideoServisi();
	}

	public void durdur() {
		sunucu.stop(0);
		isciler.shutdownNow();
	}

	// columns of videolar.tsv
	private static final int ID = 0, BASLIK = 1, KATEGORI = 2, SURE = 3, IZLENME = 4, BEGENEN = 5,
			BEGENMEYEN = 6, OYLAYAN = 7, FAVORI = 8, TARIH = 9, GOMULEBILIR = 10, KELIMELER = 11, ACIKLAMA = 12;

	private static List<String[]> oku(String dosya) {
		List<String[]> sonuc = new ArrayList<String[]>();
		try {
			for (String satir : Files.readAllLines(Paths.get(dosya), StandardCharsets.UTF_8)) {
				if (!satir.startsWith("#") && !satir.isEmpty()) sonuc.add(satir.split("\t", -1));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return sonuc;
	}

	private static Map<String, String> parametreler(HttpExchange h) {
		Map<String, String> sonuc = new HashMap<String, String>();
		String sorgu = h.getRequestURI().getRawQuery();
		if (sorgu != null) {
			for (String parca : sorgu.split("&")) {
				int esit = parca.indexOf('=');
				if (esit > 0) sonuc.put(parca.substring(0, esit), URLDecoder.decode(parca.substring(esit + 1), StandardCharsets.UTF_8));
			}
		}
		return sonuc;
	}

	private static int sayi(String deger, int varsayilan) {
		try {
			return Integer.parseInt(deger);
		} catch (NumberFormatException e) {
			return varsayilan;
		}
	}

	private static String xml(String metin) {
		return metin.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static String kodla(String metin) {
		return URLEncoder.encode(metin, StandardCharsets.UTF_8);
	}

	private static void cevapla(HttpExchange h, String tur, String govde) throws IOException {
		int durum = govde == null ? 404 : 200;
		byte[] veri = (govde == null ? "not found" : govde).getBytes(StandardCharsets.UTF_8);
		h.getResponseHeaders().set("Content-Type", tur + "; charset=UTF-8");
		h.sendResponseHeaders(durum, veri.length);
		try (OutputStream cikis = h.getResponseBody()) {
			cikis.write(veri);
		}
	}

	/**
	 * The search feed: videos matching every word of q in title, keywords or description, within
	 * the pipe-separated categories; or, for most_viewed, the whole catalogue most viewed first.
	 * Paged by start-index (from 1) and max-results.
	 */
	private String feed(HttpExchange h, boolean enCokIzlenen) {
		Map<String, String> p = parametreler(h);
		String[] kelimeler = p.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
		String kategori = p.get("category");
		List<String> kategoriler = kategori == null || kategori.isEmpty() ? null : Arrays.asList(kategori.split("\\|"));
		List<String[]> bulunan = new ArrayList<String[]>();
		for (String[] v : videolar) {
			String metin = (v[BASLIK] + " " + v[KELIMELER] + " " + v[ACIKLAMA]).toLowerCase(Locale.ROOT);
			boolean uyar = kategoriler == null || kategoriler.contains(v[KATEGORI]);
			for (String kelime : kelimeler) uyar &= metin.contains(kelime);
			if (uyar) bulunan.add(v);
		}
		if (enCokIzlenen) bulunan.sort((a, b) -> Integer.compare(sayi(b[IZLENME], 0), sayi(a[IZLENME], 0)));
		int baslangic = Math.max(1, sayi(p.get("start-index"), 1));
		int sayfa = Math.max(1, sayi(p.get("max-results"), 25));
		String host = "http://" + h.getRequestHeaders().getFirst("Host");
		StringBuilder s = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
				+ " xmlns:media='http://search.yahoo.com/mrss/' xmlns:yt='http://gdata.youtube.com/schemas/2007'"
				+ " xmlns:gd='http://schemas.google.com/g/2005'>\n")
				.append("<title>").append(xml(enCokIzlenen ? "Most Viewed" : "Videos matching: " + p.getOrDefault("q", ""))).append("</title>\n")
				.append("<openSearch:totalResults>").append(bulunan.size()).append("</openSearch:totalResults>\n")
				.append("<openSearch:startIndex>").append(baslangic).append("</openSearch:startIndex>\n")
				.append("<openSearch:itemsPerPage>").append(sayfa).append("</openSearch:itemsPerPage>\n");
		for (int i = baslangic - 1; i < Math.min(bulunan.size(), baslangic - 1 + sayfa); i++) {
			String[] v = bulunan.get(i);
			s.append("<entry>\n<id>tag:video.stub,2008:video:").append(v[ID]).append("</id>\n")
				.append("<published>").append(v[TARIH]).append("</published>\n")
				.append("<title>").append(xml(v[BASLIK])).append("</title>\n")
				.append("<media:group>\n<media:category label='").append(xml(v[KATEGORI])).append("'>").append(xml(v[KATEGORI])).append("</media:category>\n")
				.append("<media:description>").append(xml(v[ACIKLAMA])).append("</media:description>\n")
				.append("<media:keywords>").append(xml(v[KELIMELER])).append("</media:keywords>\n")
				.append("<yt:duration seconds='").append(v[SURE]).append("'/>\n");
			for (String resim : new String[] {"1", "2", "default"}) {
				s.append("<media:thumbnail url='").append(host).append("/vi/").append(v[ID]).append('/').append(resim).append(".jpg'/>\n");
			}
			s.append("</media:group>\n<yt:accessControl action='embed' permission='")
				.append("yes".equals(v[GOMULEBILIR]) ? "allowed" : "denied").append("'/>\n")
				.append("<gd:rating numRaters='").append(v[OYLAYAN]).append("'/>\n")
				.append("<yt:statistics favoriteCount='").append(v[FAVORI]).append("' viewCount='").append(v[IZLENME]).append("'/>\n")
				.append("<yt:rating numDislikes='").append(v[BEGENMEYEN]).append("' numLikes='").append(v[BEGENEN]).append("'/>\n</entry>\n");
		}
		return s.append("</feed>\n").toString();
	}

	private String[] video(String id) {
		for (String[] v : videolar) {
			if (v[ID].equals(id)) return v;
		}
		return null;
	}

	private static String imza(String id, String itag) {
		return Integer.toHexString((id + "/" + itag).hashCode());
	}

	/**
	 * The form-encoded video info: title and keywords encoded twice, the thumbnail once, and last
	 * the stream map of itags 22, 18 and 5, each with its address on this server and its signature.
	 * An unknown id gets a failure answer with no title.
	 */
	private String videoBilgisi(HttpExchange h) {
		String id = parametreler(h).get("video_id");
		String[] v = id == null ? null : video(id);
		if (v == null) {
			return "status=fail&errorcode=150&reason=" + kodla("This video is not available.");
		}
		String host = "http://" + h.getRequestHeaders().getFirst("Host");
		List<String> akislar = new ArrayList<String>();
		for (String itag : new String[] {"22", "18", "5"}) {
			String adres = host + "/videoplayback?id=" + v[ID] + "&itag=" + itag;
			akislar.add("itag=" + itag + "&url=" + kodla(adres) + "&sig=" + imza(v[ID], itag));
		}
		return "status=ok&title=" + kodla(kodla(v[BASLIK])) + "&keywords=" + kodla(kodla(v[KELIMELER]))
				+ "&thumbnail_url=" + kodla(host + "/vi/" + v[ID] + "/default.jpg")
				+ "&length_seconds=" + v[SURE] + "&video_id=" + v[ID]
				+ "&url_encoded_fmt_stream_map=" + kodla(String.join(",", akislar));
	}

	/**
	 * The media file of a video's stream: bytes made from its id and itag, tens of kilobytes,
	 * sent in small timed pieces as over a slow link, so that a download's progress shows.
	 */
	private void medya(HttpExchange h) throws IOException {
		Map<String, String> p = parametreler(h);
		String id = p.getOrDefault("id", ""), itag = p.getOrDefault("itag", "");
		if (video(id) == null || !imza(id, itag).equals(p.get("signature"))) {
			cevapla(h, "text/plain", null);
			return;
		}
		byte[] veri = new byte[32768 + Math.floorMod((id + itag).hashCode(), 32768)];
		for (int i = 0; i < veri.length; i++) veri[i] = (byte) (id.charAt(i % id.length()) + i / id.length());
		h.getResponseHeaders().set("Content-Type", "video/mp4");
		h.sendResponseHeaders(200, veri.length);
		try (OutputStream cikis = h.getResponseBody()) {
			for (int i = 0; i < veri.length; i += 4096) {
				cikis.write(veri, i, Math.min(4096, veri.length - i));
				cikis.flush();
				Thread.sleep(40);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * An iTunes-style top-songs feed over stubs/sarkilar.tsv, in chart order.
	 */
	private String topSongs(HttpExchange h) {
		String host = "http://" + h.getRequestHeaders().getFirst("Host");
		StringBuilder s = new StringBuilder("<?xml version='1.0' encoding='utf-8'?>\n"
				+ "<feed xmlns:im='http://itunes.apple.com/rss' xmlns='http://www.w3.org/2005/Atom'>\n")
				.append("<id>").append(host).append("/rss/topsongs</id>\n<title>Top Songs</title>\n");
		String enYeni = "";
		for (String[] sarki : sarkilar) {
			if (sarki[6].compareTo(enYeni) > 0) enYeni = sarki[6];
		}
		s.append("<updated>").append(enYeni).append("</updated>\n");
		for (String[] sarki : sarkilar) {
			String id = sarki[0], ad = xml(sarki[1]), sanatci = xml(sarki[2]), album = xml(sarki[3]), tur = xml(sarki[4]);
			s.append("<entry>\n<updated>").append(sarki[6]).append("</updated>\n")
				.append("<id im:id='").append(id).append("'>").append(host).append("/song/").append(id).append("</id>\n")
				.append("<title>").append(ad).append(" - ").append(sanatci).append("</title>\n")
				.append("<im:name>").append(ad).append("</im:name>\n")
				.append("<im:contentType term='Music' label='Music'/>\n")
				.append("<category term='").append(tur).append("' scheme='").append(host).append("/genre/").append(kodla(sarki[4]))
				.append("' label='").append(tur).append("'/>\n")
				.append("<im:artist href='").append(host).append("/artist/").append(kodla(sarki[2])).append("'>").append(sanatci).append("</im:artist>\n")
				.append("<im:price amount='").append(sarki[5]).append("' currency='USD'>$").append(sarki[5]).append("</im:price>\n");
			for (String boyut : new String[] {"55", "60", "170"}) {
				s.append("<im:image height='").append(boyut).append("'>").append(host).append("/image/").append(id).append('/')
					.append(boyut).append(".png</im:image>\n");
			}
			if (!sarki[3].isEmpty()) {
				s.append("<im:collection>\n<im:name>").append(album).append("</im:name>\n<link rel='alternate' type='text/html' href='")
					.append(host).append("/album/").append(kodla(sarki[3])).append("'/>\n</im:collection>\n");
			}
			s.append("</entry>\n");
		}
		return s.append("</feed>\n").toString();
	}
}
