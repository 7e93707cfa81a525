/*
 * Holds one page of video search results parsed from an XML feed: the query, the paging counters
 * from openSearch tags, the reported total and one EntryArama per kept entry. Degerlendir takes
 * text or a Document, resets the list and passes each entry element to elemaniYorumla. That method
 * fills an EntryArama from the media group, access-control, statistics and rating tags, and keeps
 * it only if embedding is allowed.
 */
package com.symeren.kitaplik.multimedia.video;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class VideoAramaSonucu {

	private String aranan = "";
	private int simdikiSayfa = 1;
	/**
	 * This default of 25 holds only until Degerlendir replaces it with openSearch:itemsPerPage.
	 */
	private int herSayfadaKacSonuc = 25;
	private List<EntryArama> entryler = new ArrayList<EntryArama>();
	private int toplamSonuc = 0;
	
	public VideoAramaSonucu() {
		super();
	}
	
	public String getAranan() {
		return aranan;
	}
	public void setAranan(String aranan) {
		this.aranan = aranan;
	}
	public int getSimdikiSayfa() {
		return simdikiSayfa;
	}
	public void setSimdikiSayfa(int simdikiSayfa) {
		this.simdikiSayfa = simdikiSayfa;
	}
	public int getHerSayfadaKacSonuc() {
		return herSayfadaKacSonuc;
	}
	public void setHerSayfadaKacSonuc(int herSayfadaKacSonuc) {
		this.herSayfadaKacSonuc = herSayfadaKacSonuc;
	}
	public List<EntryArama> getEntryler() {
		return entryler;
	}
	public void setEntryler(List<EntryArama> entryler) {
		this.entryler = entryler;
	}
	/**
	 * Bulunan toplam sonuç sayısını verir, en fazla 500.
	 * @return
	 */
	public int getToplamSonuc() {
		// Only the returned value is capped and the stored total stays as parsed, so a total of
		// 1200 reads back as 500.
		int buSonuc = toplamSonuc;
		if (buSonuc > 500) {
			buSonuc = 500;
		}
		return buSonuc;
	}
	
	public void setToplamSonuc(int toplamSonuc) {
		this.toplamSonuc = toplamSonuc;
	}
	
	public void Degerlendir(String buAranan, String buVeri) {
		Document buDoc = XMLfunctions.XMLfromString(buVeri);
		Degerlendir(buAranan, buDoc);
	}
	
	public void Degerlendir(String buAranan, Document buDoc) {
		// A new list is made on each call, so entries from an earlier page never mix into this
		// one, and any list given to setEntryler is replaced.
		entryler = new ArrayList<EntryArama>();
		aranan = buAranan;
		String tmpStr = XMLfunctions.NodeVerisiniOku(buDoc.getElementsByTagName("openSearch:totalResults"), 0);
		toplamSonuc = VideoBilgi.GuvenliInt(tmpStr);
		// The value is stored as openSearch:startIndex gives it, with no conversion to a page
		// number.
		simdikiSayfa = VideoBilgi.GuvenliInt(XMLfunctions.NodeVerisiniOku(buDoc.getElementsByTagName("openSearch:startIndex"), 0));
		herSayfadaKacSonuc = VideoBilgi.GuvenliInt(XMLfunctions.NodeVerisiniOku(buDoc.getElementsByTagName("openSearch:itemsPerPage"), 0));

		// getElementsByTagName matches entry elements at any depth, in document order, so entries
		// are handled in the order the feed lists them.
		NodeList nodes = buDoc.getElementsByTagName("entry");

		for (int i = 0; i < nodes.getLength(); i++) {

			Element e = (Element) nodes.item(i);
			elemaniYorumla(e);
		}		
	}
	
	
	private void elemaniYorumla(Element item) {
		EntryArama sonuc = new EntryArama();
		sonuc.setBilgiId(XMLfunctions.NodeVerisiniOku(item, "id"));
		sonuc.setYuklenmeTarihi(XMLfunctions.NodeVerisiniOku(item, "published"));
		sonuc.setBaslik(XMLfunctions.NodeVerisiniOku(item, "title"));
		// Only the first media:group of the entry is read.
		mediaGrupDegerlendir((Element)item.getElementsByTagName("media:group").item(0), sonuc);
		NodeList tmpNode = item.getElementsByTagName("yt:accessControl");
		// Access Controls
		izinleriDegerlendir(tmpNode, sonuc);
		
		//statistics
		String tmpStr = XMLfunctions.NodeAttributeOku(item, "yt:statistics", "viewCount");
		sonuc.setIzlenme(VideoBilgi.GuvenliInt(tmpStr));
		tmpStr = XMLfunctions.NodeAttributeOku(item, "yt:statistics", "favoriteCount");
		sonuc.Reyting().setFavorilereEkleyen(VideoBilgi.GuvenliInt(tmpStr));
		//Reyting
		tmpStr = XMLfunctions.NodeAttributeOku(item, "yt:rating", "numLikes");
		sonuc.Reyting().setBegenen(VideoBilgi.GuvenliInt(tmpStr));
		tmpStr = XMLfunctions.NodeAttributeOku(item, "yt:rating", "numDislikes");
		sonuc.Reyting().setBegenmeyen(VideoBilgi.GuvenliInt(tmpStr));
		tmpStr = XMLfunctions.NodeAttributeOku(item, "gd:rating", "numRaters");
		sonuc.Reyting().setOylayanlar(VideoBilgi.GuvenliInt(tmpStr));

		// izlemeIzni starts false and only izinleriDegerlendir sets it, so an entry without an
		// allowed embed rule is dropped here while still being counted in toplamSonuc.
		if (sonuc.getIzlemeIzni()) {
			entryler.add(sonuc);
		}
		
	}
	
	private void izinleriDegerlendir(NodeList buListe, EntryArama tmpEntry) {

		for (int i = 0; i < buListe.getLength(); i++) {
			Element e = (Element) buListe.item(i);
			String perm = XMLfunctions.NodeAttributeOku(e, "permission");
			String act = XMLfunctions.NodeAttributeOku(e, "action");
			// One element that allows the embed action is enough, and the loop stops there.
			// Elements for other actions are ignored.
			if (perm.equals("allowed") && act.equals("embed")) {
				tmpEntry.setIzlemeIzni(true);
				break;
			}
		}
	}
	
	/**
	 * kategori, description, anahtar kelimeler ve süre ve resim
	 * 
	 * @param buEleman : buEleman media:group olsun
	 * @param tmpEntry
	 */
	private void mediaGrupDegerlendir(Element buEleman, EntryArama tmpEntry) {
		// The value returned for the label attribute overwrites EntryArama's Music default,
		// whatever it is.
		tmpEntry.setKategori(XMLfunctions.NodeAttributeOku(buEleman, "media:category", "label"));
		tmpEntry.setAciklama(XMLfunctions.NodeVerisiniOku(buEleman, "media:description"));
		tmpEntry.setAnahtarKelimeler(XMLfunctions.NodeVerisiniOku(buEleman, "media:keywords"));
		String tmpStr = XMLfunctions.NodeAttributeOku(buEleman, "yt:duration", "seconds");
		tmpEntry.setSure(VideoBilgi.GuvenliInt(tmpStr));
		NodeList resList = buEleman.getElementsByTagName("media:thumbnail");

		// Thumbnails are appended in document order, so the last media:thumbnail becomes the
		// default that EntryArama.VarsayilanResim returns.
		for (int i = 0; i < resList.getLength(); i++) {
			Element e = (Element) resList.item(i);
			tmpEntry.getResimler().add(XMLfunctions.NodeAttributeOku(e, "url"));
		}		
	}

}
