/*
 * Shows a chosen search entry, the static SecilenEntry, and on request queues its audio for
 * download. The download tag "1" disables the buttons and asks VideoBilgi for the entry's data;
 * the answer arrives through an IOynayacakVideo callback, which either stores SecilenBilgi and
 * goes on to muzikKaydet and indirmeyeBasla, or shows the message and enables the buttons again.
 * indirmeyeBasla builds a file name, adds an IndDosya to Uygulama.AppIndirici and finishes the
 * activity. Tags "0" and "9" finish at once with results 2 and -1.
 */
package com.zenronia.freemusic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.download.IndDosya;
import com.symeren.kitaplik.multimedia.video.EntryArama;
import com.symeren.kitaplik.multimedia.video.IOynayacakVideo;
import com.symeren.kitaplik.multimedia.video.VideoBilgi;
import com.symeren.kitaplik.multimedia.video.VideoFormat;

import java.io.File;

/**
 * Secilen videyi onizlemeyi ve indirmeyi saglar
 */
public class PopEntryGoster extends Activity {
	/**
	 * Indirilecek video entry
	 */
	public static EntryArama SecilenEntry;
	private Button tusOnIzle;
	private Button tusIndir;
	private Button tusGeri;
	private VideoBilgi SecilenBilgi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.pop_entry_goster);
	    
	    if(SecilenEntry!=null)
	    {
	    	kontrolleriAyarla();
	    	entryGoster();
	    }else{
	    	finish();
	    }
	}

	private void kontrolleriAyarla() {
		View.OnClickListener tusDinle = new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Button tags come from the layout: "1" starts the download, "0" returns result 2,
				// "9" returns -1.
				String buTag = v.getTag().toString();
				tusSecildi(buTag);
			}};
		
		tusOnIzle = (Button)findViewById(R.id.tus_item_onizle);
		tusOnIzle.setOnClickListener(tusDinle);
		
		tusIndir = (Button)findViewById(R.id.tus_item_download);
		tusIndir.setOnClickListener(tusDinle);
		
		tusGeri = (Button)findViewById(R.id.tus_item_vazgec);
		tusGeri.setOnClickListener(tusDinle);
	}

	private void tusSecildi(String buTag) {
		if(buTag.equals("1"))
		{
			// All buttons stay disabled while video data is fetched, which blocks repeat taps,
			// until a failure enables them again. Result 1 is set before the fetch answers.
			tusIndir.setEnabled(false);
			tusGeri.setEnabled(false);
			tusOnIzle.setEnabled(false);
			tusIndir.setText(getString(R.string.msg_lutfenbekleyin));
			
			setResult(1);
			formatlariGetir(1);			
		}else if(buTag.equals("0")){
			setResult(2);
			finish();
		}else if(buTag.equals("9")){
			setResult(-1);
			finish();
		}
	}

	private void entryGoster() {
		if(SecilenEntry!=null)
		{
			tusOnIzle.setText(SecilenEntry.getBaslik());
		}
	}
	
	/**
	 *  Video bilgilerini getirir, gelince sonraNeYap'a gore islem yapilir.
	 */
	private void formatlariGetir(int sonraNeYap) {
		IOynayacakVideo dinleyici = new IOynayacakVideo(){
			@Override
			public void VideoyuOynat(VideoBilgi buBilgi) {
				SecilenBilgi=buBilgi;
				// sonraNeYap is captured here, so the choice made at the call holds until the data
				// arrives.
				sonraYapilacaklar(sonraNeYap);
			}
			@Override
			public void VideoOynatilamiyor(String buMesaj) {
				oynatilamiyor(buMesaj);				
			}
			};
		VideoBilgi bulucu = new VideoBilgi(dinleyici);
		// A fetch starts only when the entry has a video id; only its answer reaches the callbacks
		// above.
		if(SecilenEntry.VideoId()!=null)
		{
			bulucu.YoutubeVerisiGetir(SecilenEntry.VideoId());
		}
	}
	
	/**
	 * The buttons work again, so the user can go back or try once more.
	 */
	private void oynatilamiyor(String buMesaj) {
		tostgoster(buMesaj,Toast.LENGTH_SHORT);
		tusIndir.setText(getString(R.string.lbl_indir));
		tusIndir.setEnabled(true);
		tusGeri.setEnabled(true);
		tusOnIzle.setEnabled(true);
	}
	
	/**
	 *  secilen bilgi indirme isteniyorsa indirilecek
	 * @param sonraNeYap
	 */
	private void sonraYapilacaklar(int sonraNeYap) {
		// Only value 1 leads to a download; any other value is ignored.
		switch(sonraNeYap)
		{
		case 1:
			muzikKaydet();
			break;
		}
	}
	/**
	 *  Dusuk kaliteli mp4 formati mp3 uzantisiyla indirilecek
	 */
	private void muzikKaydet() {
		// The low-quality mp4 format is saved under an "mp3" extension.
		indirmeyeBasla(SecilenBilgi, SecilenBilgi.DusukMp4(), "mp3");
	}
	
	private void indirmeyeBasla(VideoBilgi buBilgi,VideoFormat buFormat,String buUzanti)
	{
		String gelenBaslik = buBilgi.getBaslik();
		// The toast uses the title as received, before characters are stripped for the file name.
		indirmeyiDuyur(gelenBaslik);
		String yeniAd = getValidFileName(gelenBaslik);
		IndDosya buDosya = new IndDosya();
		String yeniYol = Uygulama.MuzikYolu;
		File buAna = new File(yeniYol);
		// java.io.File.getPath drops a trailing separator, so Uygulama.ayirici is added after the
		// existing folder; when the folder does not exist, Uygulama.MuzikYolu is passed as it
		// stands.
		if(buAna.exists())
		{
			buDosya.Hazirla(buFormat.getAdres(), buAna.getPath()+Uygulama.ayirici, yeniAd+"."+buUzanti);
			Uygulama.AppIndirici.DosyaEkle(buDosya);
		}else{
			buDosya.Hazirla(buFormat.getAdres(), yeniYol, yeniAd+"."+buUzanti);
			Uygulama.AppIndirici.DosyaEkle(buDosya);
		}		
		// Finishes right after queueing; progress and completion go to listeners on
		// Uygulama.AppIndirici, such as the one MusicUnlimitedActivity adds.
		finish();
	}
	
	private void indirmeyiDuyur(String buDosya)
	{
		tostgoster(buDosya+"\n"+getString(R.string.msg_indirme_listesine_eklendi),Toast.LENGTH_SHORT);
	}

	private void tostgoster(String bunu,int sure)
	{
		Toast toast = Toast.makeText(this, bunu, sure);		
		toast.show();
	}

	
	/**
	 * Dosya adinda sorun cikarabilecek karakterleri elimine ediyoruz.
	 * @param fileName
	 * @return
	 */
	private String getValidFileName(String fileName) {
		String newFileName=fileName;
        // Each listed character is removed wherever it occurs, dots too, while spaces stay.
        // Example: "Song (Live) v1.2?" becomes "Song Live v12", saved as "Song Live v12.mp3"; a
        // title made only of these characters gives just ".mp3".
        String[] buDizi = {"\n","\\","/","?","!","(",")","*",":","<",">","|","[","]","\"","^","'","@",".","&","#"};

        for(String buKarakter : buDizi)
        {
        	newFileName = newFileName.replace(buKarakter,"");
        }
        return newFileName;
    }
}
