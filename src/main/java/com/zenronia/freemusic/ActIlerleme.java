/*
 * Shows the download manager's queue and the file now downloading, and plays a finished file on
 * request. onCreate finds the views, builds one IDownload listener and registers it with
 * Uygulama.AppIndirici, then fills the screen. onPause and onResume take that listener off and put
 * it back, so callbacks only reach a visible screen. Each callback rewrites the header panel and
 * rebuilds the list adapter from the manager's list. The cancel button carries the file to cancel
 * in its view tag.
 */
package com.zenronia.freemusic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.download.IDownload;
import com.symeren.kitaplik.download.IndDosya;
import com.symeren.kitaplik.multimedia.video.EntryArama;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActIlerleme extends Activity {

	private RelativeLayout panelSonInen; 
	private TextView lbl_baslik;
	private TextView lbl_bos;
	private ImageButton tus_iptal;
	private ProgressBar produrum;

	private ListView kuyruk;
	
	/**
	 * The one listener this activity registers; dinleyiciyiAyarla creates it, and onPause and
	 * onResume remove and re-add this same object.
	 */
	private IDownload anaDinle;
	

	@Override
    public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_progress);
        
        kontrolleriAyarla();
        dinleyiciyiAyarla();
        veriyiGoster();
        
    }    
	
	
	@Override public void onBackPressed() {
		// Back is passed on to the activity that embeds this one, as returned by getParent.
		getParent().onBackPressed();
	}	

	@Override public void onPause(){
		super.onPause();
		Uygulama.AppIndirici.DinleyiciSil(anaDinle);
	}

	@Override public void onResume(){
		super.onResume();
		// Takes the download callbacks again; the manager ignores a listener it already holds.
		Uygulama.AppIndirici.DinleyiciEkle(anaDinle);
	}


	private void kontrolleriAyarla() {
		panelSonInen=(RelativeLayout)this.findViewById(R.id.panel_son_inen);
		lbl_baslik=(TextView)this.findViewById(R.id.lbl_inen_dosya_adi);
		lbl_bos=(TextView)this.findViewById(R.id.empty_downloading);
		tus_iptal=(ImageButton)this.findViewById(R.id.tus_ineni_iptal_et);
		tus_iptal.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				// The tag is the file last set by Basliyor or Ilerleme; before either has run it
				// is null and the click does nothing.
				IndDosya buD=(IndDosya)v.getTag();
				if(buD!=null){
					buD.IptalEt();
				}				
			}
		});
		produrum=(ProgressBar)this.findViewById(R.id.prog_inen_yuzde);
		kuyruk=(ListView)this.findViewById(R.id.lst_kuyruk);
		
		
	}	
	
	private void veriyiGoster(){
		// The header panel stays hidden until a download is running; Basliyor shows it again.
		if(!Uygulama.AppIndirici.InenVarMi()){
			panelSonInen.setVisibility(View.GONE);
		}
		if(Uygulama.AppIndirici.Liste().size()>0){
			lbl_bos.setVisibility(View.GONE);
		}
		adaptoruGuncelle();
	}

	private void adaptoruGuncelle(){
		// A new adapter is built over the manager's list on every call, so each status change
		// redraws all rows; taps on finished rows go to muzikCal.
		AdaptorInenler inAdap=new AdaptorInenler(this,Uygulama.AppIndirici.Liste()){

			@Override public void eventVideoyuGoster(IndDosya buDosya) {
				muzikCal(buDosya);
				
			}};
		kuyruk.setAdapter(inAdap);
		
		if(Uygulama.AppIndirici.Liste().size()<1){
			lbl_bos.setVisibility(View.VISIBLE);			
		}
	}

	private void muzikCal(IndDosya buDosya) {
		if(buDosya!=null){
			// The path is a plain concatenation of getHedef and getAd, so getHedef has to end with
			// a path separator for the file to be found.
			File buFile = new File(buDosya.getHedef()+buDosya.getAd());
			if(buFile.exists()){
				List<EntryArama> buListe=new ArrayList<EntryArama>();
				EntryArama buArama=new EntryArama();
				buArama.setBaslik(buDosya.getAd());
				buArama.setStreamYolu(buFile.getPath());
				buArama.setSure(0);
				buListe.add(buArama);
				// The one-entry list is loaded before SarkiyiCal(0), so index 0 refers to this
				// file.
				Uygulama.AnaCalici.AramaSonuclariniYukle(buListe);
				Uygulama.AnaCalici.SarkiyiCal(0);
			}
			else{
				tostgoster(getString(R.string.msg_dosya_bulunamadi),Toast.LENGTH_SHORT);
			}
		}
		
	}	
	
	private void tostgoster(String bunu, int sure) {
		final Toast toast = Toast.makeText(this, bunu, sure);
		toast.show();		
	}	
	
	private void dinleyiciyiAyarla() {
		anaDinle=new IDownload(){

			@Override public void IptalEdildi(IndDosya sender) {
				lbl_baslik.setText(sender.getAd() + " - " +
						getResources().getString(R.string.lbl_iptal_edildi));
				produrum.setVisibility(View.GONE);
				tus_iptal.setVisibility(View.GONE);
				adaptoruGuncelle();
			}

			@Override public void Ilerleme(IndDosya sender, int inenMiktar, int toplamBoyut) {
				lbl_baslik.setText(sender.getAd());
				produrum.setProgress(inenMiktar);
				// Keeps the cancel button pointed at whichever file last reported progress.
				tus_iptal.setTag(sender);
			}

			@Override public void Hata(IndDosya sender, String hataStr) {
				lbl_baslik.setText(sender.getAd() + "\n" + hataStr);
				adaptoruGuncelle();
			}

			@Override public void Bitti(IndDosya sender) {
				lbl_baslik.setText(sender.getAd() + "\n" +
						getResources().getString(R.string.msg_indirildi));
				// When every download is finished, the per-file message is replaced by the
				// all-done message.
				if(Uygulama.AppIndirici.HepsiBittiMi()){
					lbl_baslik.setText(getResources().getString(R.string.msg_indirmeler_bitti));
				}
				adaptoruGuncelle();
				tus_iptal.setVisibility(View.GONE);
				produrum.setVisibility(View.GONE);
				
			}

			@Override public void Basliyor(IndDosya sender) {
				lbl_baslik.setText(sender.getAd() + "\n" +
						getResources().getString(R.string.msg_basliyor));
				tus_iptal.setTag(sender);
				panelSonInen.setVisibility(View.VISIBLE);
				produrum.setProgress(0);
				produrum.setVisibility(View.VISIBLE);
				tus_iptal.setVisibility(View.VISIBLE);
			}		
		};
		// The stale listener is removed before the new one is added; in the other order the name
		// match could find and remove the new listener instead.
		eskisiVarsaSil();
		Uygulama.AppIndirici.DinleyiciEkle(anaDinle);		
	}
	
	// removes a listener left behind by an earlier instance of this activity
	private void eskisiVarsaSil(){
		// -1 means no listener from this activity was found.
		int bulundu=-1;
		for(int x=0;x<Uygulama.AppIndirici.Dinleyiciler().size();x++){
			IDownload tmpDinle=Uygulama.AppIndirici.Dinleyiciler().get(x);
			if(tmpDinle!=null){
				// Matches on the default toString of the anonymous listener, which starts with
				// "com.zenronia.freemusic.ActIlerleme$". Only the first match is removed.
				if(tmpDinle.toString().indexOf("ActIlerleme")>-1){
					bulundu=x;
					break;
				}
			}
		}
		if(bulundu>-1){
			Uygulama.AppIndirici.Dinleyiciler().remove(bulundu);
		}
	}
	
}
