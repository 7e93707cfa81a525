/*
 * Downloads a feed from an address, turns its entry elements into EntryItunes objects and reports
 * the outcome through two overridable event methods. RssOku hands an anonymous listener to
 * WebStrCek. When that listener receives a parsed Document, iTuneYorumla stores the feed's updated
 * value and calls entryiYorumla once per entry element. entryiYorumla fills the fields, images and
 * album and then appends the entry to the shared entryler list. Subclasses override
 * EventEntrylerOkundu and EventEntrylerOkunamadi to receive the list or the error.
 */
package com.symeren.kitaplik.multimedia.video.itunes;

import com.symeren.kitaplik.multimedia.video.IStringIndir;
import com.symeren.kitaplik.multimedia.video.WebStrCek;
import com.symeren.kitaplik.multimedia.video.XMLfunctions;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * parse etmek venya yorumlamak işini burada yapiyoruz.
 *
 */
public class RssItunes {
	/**
	 * Stays null until a document has been parsed, and is replaced by a new list on each parse.
	 */
	private List<EntryItunes> entryler = null;
	private String guncellenmeTarihi = null;
	
	/**
	 * Returns the part of the feed's updated value before the first T, so "xTy" gives "x". Returns
	 * an empty string if nothing has been parsed.
	 */
	public String GuncellenmeTarihi() {
		String sonuc = "";
		if (guncellenmeTarihi != null) {
			String[] buDizi = guncellenmeTarihi.split("T");
			// split drops trailing empty strings, so a value made only of T characters yields a
			// zero-length array; this check guards that case.
			if (buDizi.length > 0) {
				sonuc = buDizi[0];
			}
		}
		return sonuc;
	}
	
	public void RssOku(String buAdres) {
		IStringIndir dinleyici = new IStringIndir() {
			
			@Override
			public void XmlIndi(String buAranan, Document gelenDoc) {
				//diger fonksionlari cagiriyoruz buradan.
				iTuneYorumla(gelenDoc);
				// Parsing finishes before the listener hook runs, so it always receives the fully
				// built list.
				EventEntrylerOkundu(entryler);
			}
			
			@Override
			public void VeriInemedi(String hataMesaji, int hataKodu) {
				// Download failures skip parsing and pass the message and code straight on.
				EventEntrylerOkunamadi(hataMesaji, hataKodu);
			}
			
			@Override
			public void VeriIndi(String buAranan, String gelenVeri) {
			}
		};
		WebStrCek cekici = new WebStrCek(dinleyici);
		cekici.XmlCek(buAdres);
	}
	
	private void iTuneYorumla(Document gelenDoc) {
		NodeList nd = gelenDoc.getElementsByTagName("feed");
		// Only the first feed element is read; without one, the previous value is kept.
		if (nd.getLength() > 0) {
			guncellenmeTarihi = XMLfunctions.NodeVerisiniOku((Element)nd.item(0), "updated");
		}
		
		entryler = new ArrayList<EntryItunes>();
		NodeList nodes = gelenDoc.getElementsByTagName("entry");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element buEntry = (Element)nodes.item(i);
			// Adding one makes positions 1-based, so the third entry element gets 3.
			entryiYorumla(buEntry, i + 1);
		}
	}

	private void entryiYorumla(Element buEntry, int buKacinci) {
		EntryItunes sonuc = new EntryItunes(buKacinci);
		sonuc.setGuncellemeTarihi(XMLfunctions.NodeVerisiniOku(buEntry, "updated"));
		// The numeric id comes from the im:id attribute of the id element, while that element's
		// text is kept as the info link.
		sonuc.setId(XMLfunctions.NodeAttributeOku(buEntry, "id", "im:id"));
		sonuc.setBilgiLinki(XMLfunctions.NodeVerisiniOku(buEntry, "id"));
		sonuc.setBaslik(XMLfunctions.NodeVerisiniOku(buEntry, "title"));
		sonuc.setOrjinalAdi(XMLfunctions.NodeVerisiniOku(buEntry, "im:name"));
		sonuc.Sanatci().setAdi(XMLfunctions.NodeVerisiniOku(buEntry, "im:artist"));
		sonuc.Sanatci().setLink(XMLfunctions.NodeAttributeOku(buEntry, "im:artist", "href"));
		sonuc.Icerik().setIcerikTuru(XMLfunctions.NodeAttributeOku(buEntry, "im:contentType", "term"));
		sonuc.Icerik().setTurBasligi(XMLfunctions.NodeAttributeOku(buEntry, "im:contentType", "label"));
		sonuc.Icerik().setKategori(XMLfunctions.NodeAttributeOku(buEntry, "category", "term"));
		sonuc.Icerik().setKategoriBasligi(XMLfunctions.NodeAttributeOku(buEntry, "category", "label"));
		sonuc.Icerik().setKategoriLinki(XMLfunctions.NodeAttributeOku(buEntry, "category", "scheme"));
		sonuc.setFiyat(XMLfunctions.NodeVerisiniOku(buEntry, "im:price"));
		// Images and album are filled before the entry is appended, so listeners never see a
		// half-filled entry.
		resimleriYorumla(sonuc, buEntry);
		albumuYorumla(sonuc, buEntry);
		entryler.add(sonuc);
	}

	/** Bizim entry sınıfımızdaki resimleri doldurmak için kaynakları
	 * çekip doldurmak için kullanıyoruz
	 * */
	private void resimleriYorumla(EntryItunes sonuc, Element buEleman) {
		// Matches the literal qualified name among all descendants in document order, adding one
		// list item per image element.
		NodeList resimNodelari = buEleman.getElementsByTagName("im:image");
		for (int i = 0; i < resimNodelari.getLength(); i++) {
			Node tmpRes = resimNodelari.item(i);
			sonuc.Resimler().add(XMLfunctions.getElementValue(tmpRes));
		}
	}

	/**
	 * Burada da albüm icin entry mizi yorumluyoruz.
	 * Eğer varsa.
	 */
	private void albumuYorumla(EntryItunes sonuc, Element buEleman) {
		NodeList kolleksiyon = buEleman.getElementsByTagName("im:collection");
		if (kolleksiyon != null) {
			if (kolleksiyon.getLength() > 0) {
				// Only the first collection element is used.
				Element buEl = (Element)kolleksiyon.item(0);
				// Name and link are read relative to the collection element, not the whole entry.
				sonuc.Album().setAdi(XMLfunctions.NodeVerisiniOku(buEl, "im:name"));
				sonuc.Album().setLink(XMLfunctions.NodeAttributeOku(buEl, "link", "href"));
			}
		}
	}

	/**
	 * Okudugumuz entrylerin event dispatch metodlarini asagiya ekliyoruz.
	 */
	public void EventEntrylerOkundu(List<EntryItunes> entryler) { };
	
	/**
	 * Both event methods do nothing by default, so results are lost unless a subclass overrides
	 * them.
	 */
	public void EventEntrylerOkunamadi(String hataMesaji, int hataKodu) { };
}
