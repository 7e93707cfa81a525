package com.zenronia.freemusic.araclar;

import com.zenronia.freemusic.Uygulama;
import com.symeren.kitaplik.Metin;
import com.symeren.kitaplik.multimedia.music.MedyaItem;
import com.symeren.kitaplik.multimedia.video.XMLfunctions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//Playlistleri okuyoruz veya yazıyoruz
public class Listeci {

	/**
	 * Extension added to every playlist file name.
	 */
	private String _uzanti=".xml";
	
	/**
	 * The file of a list: its sanitized name with spaces stripped, so two names that differ only
	 * in spaces give the same path.
	 */
	private String listeDosyasiYolu(String listeAdi) {
		String dosyaAdi = Metin.GecerliBirDosyaAdi(listeAdi);
		return Uygulama.ListeYolu + dosyaAdi.replace(" ","") + _uzanti;
	}

	/**
	 * Checks for the file under the name that BosListeKaydet writes.
	 */
	public boolean BuListeVarMi(String listeAdi){
		boolean sonuc=false;
		String uygulamaYolu=listeDosyasiYolu(listeAdi);
		File buDosya=new File(uygulamaYolu);
		sonuc=buDosya.exists();
		return sonuc;
	}

	public TPlayList BosListeKaydet(String listeAdi,String listeTuru) {
		TPlayList sonuc = null;
		// Names that differ only in spaces share a file; the later write replaces the earlier one.
		String uygulamaYolu = listeDosyasiYolu(listeAdi);
		sonuc=new TPlayList();
		sonuc.setAd(listeAdi);
		sonuc.setTip(listeTuru);
		sonuc.setVer("1.0");
		sonuc.setYol(uygulamaYolu);
		// Returns null when the XML could not be written.
		if(!ListeKaydet(sonuc)){
			sonuc=null;
		}
		return sonuc;
	}

	public boolean ListeKaydet(String listeAdi, Document buDoc) {
		boolean sonuc=false;
		sonuc=ListeKaydet(buDoc,listeDosyasiYolu(listeAdi));
		return sonuc;
	}
	
	/**
	 * Overwrites any existing file at dosyaYolu. Transformer errors are only printed and give
	 * false.
	 */
	public boolean ListeKaydet(Document buDoc, String dosyaYolu) {
		boolean sonuc=false;
		//Cihazdaki ort alana xml kaydediyoruz playlist filelarını
		TransformerFactory factory = TransformerFactory.newInstance();
		try {
			Transformer transformer  = factory.newTransformer();
			DOMSource source = new DOMSource(buDoc);
			StreamResult result = new StreamResult(new File(dosyaYolu));
			transformer.transform(source, result);
			
			sonuc=true;
			
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return sonuc;
	}

	public boolean ListeKaydet(TPlayList buListe) {
		Document buDoc=ListeOlustur(buListe.Entryler(), buListe.getAd(),buListe.getTip(),buListe.getVer());
		
		return ListeKaydet(buDoc,buListe.getYol());
	}

	/**
	 * Produces <playlist ver type name> with one <media> child per item. Returns null if no
	 * DocumentBuilder can be made.
	 */
	public Document ListeOlustur(List<MedyaItem> aramaListesi,String listeAdi,String medyaTuru,String versiyon){
		Document buDoc=null;
		//DocumentBuilder is an API for parsing XML documents and creating DOM Document instances. 
		//We need DocumentBuilderFactory to create a DocumentBuilder.
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
		if(docBuilder!=null){
			buDoc = docBuilder.newDocument();
			//artık bir XML dosya üreteceğiz 

			Element rootElement = buDoc.createElement("playlist");
			buDoc.appendChild(rootElement);
			//ver ozelliği
			Attr buOzellik=buDoc.createAttribute("ver");
			buOzellik.setValue(versiyon);
			rootElement.setAttributeNode(buOzellik);
			//type ozellik 
			rootElement.setAttribute("type", medyaTuru);
			rootElement.setAttribute("name", listeAdi);

			//<media>
			for(MedyaItem tmpEntry:aramaListesi){
				//buda son olarak media listesinin entrylerini döndürüyoruz
				entryleriOlustur(buDoc,rootElement,tmpEntry);
			}
		}

		return buDoc;
	}

	/**
	 * A null id, thumb or path is written as an empty string, so every field element is always
	 * present. The duration is written as decimal text and read back through GuvenliInt.
	 */
	private void entryleriOlustur(Document buDoc, Element buRoot,MedyaItem buEntry) {
		Element medya=buDoc.createElement("media");
		buRoot.appendChild(medya);
		String buTubeId=buEntry.getTubeId();
		if(buTubeId==null)buTubeId="";
		//id attr
		Attr buOzellik=buDoc.createAttribute("id");
		buOzellik.setValue(buTubeId);
		medya.setAttributeNode(buOzellik);
		
		Element ad=buDoc.createElement("name");
		ad.appendChild(buDoc.createTextNode(buEntry.getEtiket()));
		medya.appendChild(ad);
		
		String thumbStr=buEntry.getResim();
		if(thumbStr==null)thumbStr="";
		Element thumb=buDoc.createElement("thumb");
		thumb.appendChild(buDoc.createTextNode(thumbStr));
		medya.appendChild(thumb);
		
		Element sure=buDoc.createElement("duration");
		sure.appendChild(buDoc.createTextNode(buEntry.getSure()+""));
		medya.appendChild(sure);
		//yol
		String yolStr=buEntry.getYol();
		if(yolStr==null)yolStr="";
		Element yol=buDoc.createElement("path");
		yol.appendChild(buDoc.createTextNode(yolStr));
		medya.appendChild(yol);
	}

	/**
	 * Every regular file in the list folder is parsed, whatever its extension; subfolders are
	 * skipped. A file that fails to parse is still returned, with only its path set. Without a list
	 * path (no writable base folder) the result is empty.
	 */
	public List<TPlayList> ListeleriOku(MedyaItem.IYolDuyurucu buDuyurucu) {
		List<TPlayList> sonuc=new ArrayList<TPlayList>();
		File buKlasor=Uygulama.ListeYolu==null?null:new File(Uygulama.ListeYolu);
		if(buKlasor!=null&&buKlasor.exists()){
			File[] dosyalar=buKlasor.listFiles();
			for(File buDosya:dosyalar){
				TPlayList buPL=new TPlayList();
				if(buDosya.isFile()){
						//artık Xml dosya okuyacağız playlist oluşturmak amacıyla
					buPL.setYol(buDosya.getPath());
					listeyiOku(buPL,buDosya,buDuyurucu);//entry leri doldurur
					sonuc.add(buPL);
				}
			}
		}
		return sonuc;
	}

	private void listeyiOku(TPlayList sonuc, File buDosya, MedyaItem.IYolDuyurucu buDuyurucu) {
		//read from file to document
		try {
			//get document builder
			DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
			//dış entity ve DOCTYPE işlenmesin
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				//bu özellik desteklenmiyorsa devam
			}
			DocumentBuilder builder=factory.newDocumentBuilder();

			Document buDoc=builder.parse(buDosya);//playlist/media/.... şeklinde alacağız

			if(buDoc!=null){
				listeyiOku(sonuc,buDoc,buDuyurucu);//entrylerini doldurur
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void listeyiOku(TPlayList sonuc, Document buDoc, MedyaItem.IYolDuyurucu buDuyurucu) {
		//<playlist>
		NodeList rootList=buDoc.getElementsByTagName("playlist");
		if(rootList.getLength()>0){
			Element buEleman=(Element) rootList.item(0);
			sonuc.setAd(buEleman.getAttribute("name"));
			sonuc.setTip(buEleman.getAttribute("type"));
			sonuc.setVer(buEleman.getAttribute("ver"));

			NodeList entList=buEleman.getElementsByTagName("media");
			int adet=entList.getLength();
			for(int x=0;x<adet;x++){
				Element tmpEleman=(Element) entList.item(x);
				MedyaItem buEnt=new MedyaItem(buDuyurucu);
				
				buEnt.setTubeId(tmpEleman.getAttribute("id"));
				buEnt.setEtiket(XMLfunctions.getValue(tmpEleman, "name"));
				buEnt.setSure(GuvenliInt(XMLfunctions.getValue(tmpEleman, "duration")));
				String tmpThumb=XMLfunctions.getValue(tmpEleman, "thumb");
				buEnt.setResim(tmpThumb);
				String tmpdir=XMLfunctions.getValue(tmpEleman, "path");
				buEnt.setYol(tmpdir);
				
				
				sonuc.Entryler().add(buEnt);
			}

		}
	}


	/**
	 * Null or non-numeric text gives 0; for example, "" or "3:20" both give 0.
	 */
	private int GuvenliInt(String buStr){
		int sonuc=0;
		try {
			sonuc=Integer.parseInt(buStr);
		} catch (NumberFormatException e) {
			//ignored..
		}
		return sonuc;
	}

}
