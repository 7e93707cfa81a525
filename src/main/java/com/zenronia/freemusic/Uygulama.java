package com.zenronia.freemusic;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.renlavel.mymusic.R;
import com.zenronia.freemusic.araclar.Listeci;
import com.zenronia.freemusic.araclar.TPlayList;
import com.symeren.kitaplik.download.IndirmeYoneticisi;
import com.symeren.kitaplik.multimedia.video.ThumbUtil;
import com.symeren.kitaplik.multimedia.music.ListeCalici;
import com.symeren.kitaplik.multimedia.music.MedyaItem;

import java.io.File;
import java.util.List;

/**
 * Holds shared static state: the downloader, the playlists, the player, and the storage paths.
 */
public class Uygulama extends Application{

	public static IndirmeYoneticisi AppIndirici;
	/**
	 * Stays null until the background thread started in onCreate has read the playlists.
	 */
	public static List<TPlayList> CalmaListeleri;
	public static ListeCalici AnaCalici;
	
	public static String ListeYolu;
	public static String MuzikYolu;

	private final String uygulamaKlasoru;
	private final String hariciKart;
	/**
	 * Starts as "/" and is replaced by File.separator at startup.
	 */
	public static String ayirici="/";
	public static boolean ReklamGoster=true;
	public static String ReklamId="YOUR_AD_UNIT_ID";
	public static String AyarYolu="AYARBANNER";
	public static String AyarAnahtari="reklamgosterilsin";


	public Uygulama(){

		hariciKart="external_sd";
		uygulamaKlasoru="UnlimitedMusic";




	}

	@Override 
	public void onCreate(){

		super.onCreate();

		// Settings are read first, so ReklamGoster is ready before anything else runs.
		ayarlariOku();

		AppIndirici=new IndirmeYoneticisi(null);
		verileriOku();

	}

	private void verileriOku() {

		ayirici=File.separator;

		// Paths and playlists are prepared off the main thread. Paths must come first because
		// Listeci reads Uygulama.ListeYolu. ListeYolu, MuzikYolu and CalmaListeleri are null until
		// this thread gets that far.
		Thread buKanal=new Thread(){

			@Override
			public void run(){
				yollariHazirla();
				listeleriOku();
			}

		};
		buKanal.start();

	}

	private void yollariHazirla() {

		// If no writable base folder is found, both paths stay null.
		String anaKlasor=anaKlasoruYap();
		//eğer anaklasör hala null ise uygulama çalışamaz sdkart veya internal bir yer yok demektir :)
		if(anaKlasor!=null){
			//list file için yol klasörü oluşturacağız
			ListeYolu=anaKlasor+ayirici+uygulamaKlasoru+ayirici+"list"+ayirici;
			//indirmes içinde indireceğiz
			MuzikYolu=anaKlasor+ayirici+uygulamaKlasoru+ayirici+"music"+ayirici;

			//List path
			File listeKlasoru=new File(ListeYolu);
			if(!listeKlasoru.exists()){
				listeKlasoru.mkdirs();
			}

			//Music path
			File muzikKlasoru=new File(MuzikYolu);
			if(!muzikKlasoru.exists()){
				muzikKlasoru.mkdirs();
			}

		}

	}

	//uygulamanın çalışacağı ve içerik oluşturacağı ana klasörü bulacağız
	private String anaKlasoruYap() {

		String sonucYol=null;
		ayirici=File.separator;

		File sdCard=Environment.getExternalStorageDirectory();
		String sdDurumu=Environment.getExternalStorageState();

		if(sdCard!=null){

			if(Environment.MEDIA_MOUNTED.equals( sdDurumu )&&sdCard.exists()) {
				///mnt/sdcard/external_sd/ varsa onu, yoksa direk sdcard kullanırız
				sonucYol=sdCard.getAbsolutePath();

				// An "external_sd" folder under external storage is used in preference to the
				// storage root when it exists.
				File hariciFile=new File(sonucYol+ayirici+hariciKart);

				if(hariciFile!=null && hariciFile.exists()){
					sonucYol=hariciFile.getAbsolutePath();
				}
			}

		}

		//eğer getExternal başarısız olmuşsa kökte yazılabilir bir klasör arayacağız
		if(sonucYol==null){
			// Fallback: the first writable top-level folder that already holds the app folder, or
			// where it can be created, becomes the base.
			File buKok=new File("/");
			for(File buKlasor:buKok.listFiles()){
				if(buKlasor.isDirectory() && buKlasor.canWrite()){
					String uygulamaYolu=buKlasor.getAbsolutePath()+ayirici+uygulamaKlasoru+ayirici;
					File buDosya=new File(uygulamaYolu);
					if(buDosya.exists()){
						sonucYol=buKlasor.getAbsolutePath();
						break;
					}else if(buDosya.mkdirs()){
						sonucYol=buKlasor.getAbsolutePath();
						break;
					} 
				}
			}
		}

		return sonucYol;
	}

	private void ayarlariOku() {
		//reklam içinse
		SharedPreferences buAyar=getSharedPreferences(AyarYolu, MODE_PRIVATE);
		if(buAyar!=null){
			// The key defaults to true, so ads show until the key is saved as false.
			ReklamGoster=buAyar.getBoolean(AyarAnahtari, true);
		}
	}

	private void listeleriOku() {
		//Diskteki xml lerin playlistlerini okuyacağız
		CalmaListeleri=new Listeci().ListeleriOku(null);

		// On the first run, one empty "music" list is created and written to disk.
		if(CalmaListeleri.size()==0){
			//ilk defa açılıyorsa boş bir playlist oluşturuyoruz
			bosListeOlustur(getString(R.string.lbl_ilk_playlist), "music");

		}
		//indirilenleri playliste ekleyelim (ilk index için geçerli)
		indirilenleriOku();
	}

	/**
	 * Builds the in-memory "local" list of downloaded files, newest first. It is never saved.
	 * Durations are 0 because they are not read from the files. Without a music path it is empty.
	 */
	private void indirilenleriOku() {
		TPlayList sonuc=new TPlayList();
		sonuc.setAd(getString(R.string.lbl_indirilmis));
		sonuc.setTip("local");
		sonuc.setVer("1.0");

		File buKlasor=MuzikYolu==null?null:new File(MuzikYolu);
		if(buKlasor!=null&&buKlasor.exists()){
			File[] inenler=ThumbUtil.dirListByDescendingDate(buKlasor);//en son eklenen ilk sırada
			for(File tmpinen : inenler){

				MedyaItem yeni=new MedyaItem(null, tmpinen.getName(), tmpinen.getPath(), 0, null, null);
				sonuc.Entryler().add(yeni);
			}
		}
		// Inserted at index 0, so the downloads list is always first.
		CalmaListeleri.add(0, sonuc);
	}

	/**
	 * The list is added to memory only when its file was written.
	 */
	public static void bosListeOlustur(String listeAdi, String listeTuru) {
		Listeci yaz=new Listeci();
		TPlayList sonuc=yaz.BosListeKaydet(listeAdi,listeTuru);
		if(sonuc!=null){
			CalmaListeleri.add(sonuc);
		}
	}

}
