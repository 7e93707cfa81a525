/*
 * Lists the entries of the play list chosen in a spinner, and plays, opens or deletes them.
 * Choosing a list hands its entries to the shared player Uygulama.AnaCalici and rebuilds the
 * adapter. A row click opens PopEntryEkle for local lists and plays directly for other lists, and
 * an icon click asks to delete the entry. Data passes to the two pop-up activities through their
 * static fields, set before startActivityForResult and read back in onActivityResult by request
 * code 0 or 9. Files queued in YeniInenler move into the first play list on create and on every
 * resume.
 */
package com.zenronia.freemusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.renlavel.mymusic.R;
import com.zenronia.freemusic.araclar.Listeci;
import com.zenronia.freemusic.araclar.TPlayList;
import com.symeren.kitaplik.download.IndDosya;
import com.symeren.kitaplik.multimedia.music.MedyaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActMuzik extends Activity {

	/**
	 * Shared queue of downloaded files not yet listed; yeniInenleriKontrolEt empties it after
	 * copying each file into the first play list.
	 */
	public static List<IndDosya> YeniInenler=new ArrayList<IndDosya>();
	
	private Spinner cmbPlayList;
	private ListView lstCalmaListesi;
	private ProgressBar produrum;
	private ImageButton tusAyar;

	private TPlayList seciliPlayList;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frm_muzik);
		
		lstCalmaListesi=(ListView)this.findViewById(R.id.lst_calma_listesi);
		produrum = (ProgressBar)this.findViewById(R.id.progdurum);
		tusAyar=(ImageButton)this.findViewById(R.id.tus_ayar_playlist);
		tusAyar.setOnClickListener(new View.OnClickListener(){
			@Override public void onClick(View v) {
				ayarAc();				
			}});
		
		calmaListesiniAyarla();
		// onResume runs this again right after onCreate, but by then the queue has already been
		// emptied.
		yeniInenleriKontrolEt();
	}	
	
	private void ayarAc() {
		Intent buPop=new Intent(this, PopListeYapici.class);
		// The selected list is handed over through a static field; request code 9 routes the
		// result to the play-list branch of onActivityResult.
		PopListeYapici.SeciliPL=seciliPlayList;
		startActivityForResult(buPop, 9);
	}

	@Override public void onBackPressed() {
		getParent().onBackPressed();
	}
	
	@Override public void onResume(){
		super.onResume();
		yeniInenleriKontrolEt();
	}

	
	// adds newly downloaded files to the top of the first play list
	private void yeniInenleriKontrolEt(){
		// Needs at least one play list in CalmaListeleri, or get(0) throws.
		TPlayList hedefListe = Uygulama.CalmaListeleri.get(0);
		if(YeniInenler.size()>0){
			if(seciliPlayList==hedefListe){
				// When the shown list is the target, its adapter is detached before the backing
				// list changes and rebuilt afterwards.
				lstCalmaListesi.setAdapter(null);			
			}
			
			for(IndDosya tmpDosya:YeniInenler){
				MedyaItem tmpItem=new MedyaItem(
							Uygulama.AnaCalici,
							tmpDosya.getAd(),
							tmpDosya.getHedef()+tmpDosya.getAd(),
							0,
							null, 
							null
						);
				// Each file is inserted at index 0, so the queue order is reversed: queued a then
				// b gives b, a, then the older entries.
				hedefListe.Entryler().add(0, tmpItem);
			}
			YeniInenler.clear();
			if(seciliPlayList==hedefListe){
				Uygulama.AnaCalici.setCalmaListesi(seciliPlayList.Entryler());
				veriyiGoster();				
			}

		}
	}
	
	private void calmaListesiniAyarla() {
		cmbPlayList=(Spinner)this.findViewById(R.id.cmb_playlist);
		
		AdaptorListelerCmb adapCmb=new AdaptorListelerCmb(this,R.layout.item_playlist_cmb,Uygulama.CalmaListeleri);
		adapCmb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		
		cmbPlayList.setAdapter(adapCmb);
		cmbPlayList.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
			@Override public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Every selection also swaps the player's list, so the player then works on the
				// list just chosen.
				seciliPlayList = (TPlayList)cmbPlayList.getItemAtPosition(position);
				Uygulama.AnaCalici.setCalmaListesi(seciliPlayList.Entryler());
				veriyiGoster();
				
			}
			@Override public void onNothingSelected(AdapterView<?> parent) {}
		});		
		
	}
	
	private void veriyiGoster(){
			produrum.setVisibility(View.GONE);
			
			// Needs seciliPlayList to be set, which happens in the spinner's selection callback.
			AdaptorMedyaItem medyaAdap=new AdaptorMedyaItem(this, seciliPlayList.Entryler()){
				@Override public void EventSecildi(MedyaItem buEntry) {				
					if(seciliPlayList.getTip().equals("local")){
						dialogAc(buEntry);
					}else{
						sarkiyiCal(buEntry);
					}			
				}
	
				@Override public void EventPlaySecildi(MedyaItem buEntry) {
					silmeOnayiveSil(buEntry);
					
				}};
			lstCalmaListesi.setAdapter(medyaAdap);
	}	
	
	
	private void sarkiyiCal(MedyaItem buEntry) {
		Uygulama.AnaCalici.setCalmaListesi(seciliPlayList.Entryler());
		Uygulama.AnaCalici.SarkiyiBulVeCal(buEntry);
		
	}


	
	private void dialogAc(MedyaItem buEntry){
		Intent buDialog=new Intent(this, PopEntryEkle.class);
		PopEntryEkle.SecilenEntry=buEntry;
		startActivityForResult(buDialog, 0);
	}	

	@Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==0){
			switch(resultCode){
			case 2: 
				// Result 2 plays the entry PopEntryEkle was opened with; result 6 reports the list
				// the entry was added to.
				sarkiyiCal(PopEntryEkle.SecilenEntry);
				break;
				
			case 6:
				String buMesaj=PopEntryEkle.SecilenEntry.getEtiket() + "\n";
				buMesaj+=getString(R.string.msg_bu_listeye_eklendi) + " "+ PopEntryEkle.EklenenListe.getAd();
				tostgoster(buMesaj,Toast.LENGTH_SHORT);
				break;
			}
		}
		else if(requestCode==9){
			if(resultCode==1){
				AdaptorListelerCmb adapCmb=new AdaptorListelerCmb(this,R.layout.item_playlist_cmb,Uygulama.CalmaListeleri);
				adapCmb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				cmbPlayList.setAdapter(adapCmb);
				// Rebuilds the spinner and selects the last play list; with three lists this is
				// position 2.
				cmbPlayList.setSelection(Uygulama.CalmaListeleri.size()-1);				
			}
			else if(resultCode==4){
				// Result 4 rebuilds the spinner and its listener from scratch.
				calmaListesiniAyarla();
			}
		}
	 
	}	
	
	


	private void silmeOnayiveSil(MedyaItem buMedya){
		String silmeStr = getString(R.string.lbl_kaldir);
		String silmeMesaji = getString(R.string.msg_kaldirma_onayi);
		// Local lists delete the file itself, while other lists only drop the entry, so the button
		// label and the question differ.
		if(seciliPlayList.getTip().equals("local")){
			silmeStr = getString(R.string.lbl_sil);
			silmeMesaji = getString(R.string.msg_silme_onayi);
		}
		AlertDialog.Builder buDialog=new AlertDialog.Builder(this);
		buDialog.setTitle(silmeMesaji);
		buDialog.setMessage(buMedya.getEtiket());
		buDialog.setIcon(R.drawable.icon);
		buDialog.setPositiveButton(silmeStr, new DialogInterface.OnClickListener(){ 
			@Override public void onClick(DialogInterface dialog, int which) {
				if(seciliPlayList.getTip().equals("local")){
					medyayiSil(buMedya);
				}else{
					listedenSil(buMedya);
				}				
			}});
		buDialog.setNegativeButton(getString(R.string.lbl_vazgec), new DialogInterface.OnClickListener(){
			@Override public void onClick(DialogInterface dialog, int which) {}});
		buDialog.show();		
	}

	private void medyayiSil(MedyaItem buVideo){
		File buSil = new File(buVideo.getYol());
		if(buSil.exists()){
			// The entry is dropped and the list redrawn only when the file existed and was
			// deleted; otherwise nothing changes and no message is shown.
			if(buSil.delete()){
				seciliPlayList.Entryler().remove(buVideo);
				veriyiGoster();
			}				
		}
	}

	private void listedenSil(MedyaItem buItem){
		// The list is saved after the removal and redrawn only when both the removal and the save
		// succeed.
		if(seciliPlayList.Entryler().remove(buItem)){
			Listeci yaz= new Listeci();
			boolean durum=yaz.ListeKaydet(seciliPlayList);
			if(durum){
				veriyiGoster();
			}			
		}
		
	}

	
	
	
	private void tostgoster(String bunu, int sure) {
		final Toast toast = Toast.makeText(this, bunu, sure);
		toast.show();		
	}
		
	
}
