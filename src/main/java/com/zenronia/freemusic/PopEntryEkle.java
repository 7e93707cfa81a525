/*
 * Shows a chosen media item and lets the user play it, cancel, or add it to a play list picked in
 * a spinner. The caller must set the static SecilenEntry first; when it is null the activity
 * finishes at once. Results are 2 for play, -1 for cancel and 6 after a successful save, when
 * EklenenListe also points to the list that got the entry.
 */
package com.zenronia.freemusic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.renlavel.mymusic.R;
import com.zenronia.freemusic.araclar.Listeci;
import com.zenronia.freemusic.araclar.TPlayList;
import com.symeren.kitaplik.multimedia.music.MedyaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Secilen entryi bir calma listesine eklemeyi saglar
 */
public class PopEntryEkle extends Activity {
	/**
	 * Eklenecek entry
	 */
	public static MedyaItem SecilenEntry;
	/**
	 * Entrynin eklendigi liste bir sekilde kontrol edebilmek icin static variable tutuldu
	 */
	public static TPlayList EklenenListe = null;
	private Spinner cmbListeler;
	private Button tusCal;
	private Button tusVazgec;
	private Button tusEkle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.pop_entry_ekle);
	    
	    if(SecilenEntry!=null)
	    {
	    	kontrolleriAyarla();
	    }else{
	    	finish();
	    }
	}

	private void kontrolleriAyarla() {
		tusCal = (Button)findViewById(R.id.tus_item_lst_cal);
		tusCal.setText(SecilenEntry.getEtiket());
		tusCal.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Result 2 tells the caller to play the entry; no list is changed.
				setResult(2);
				finish();
			}});
		tusVazgec = (Button)findViewById(R.id.tus_item_lst_vazgec);
		tusVazgec.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(-1);
				finish();
			}});
		cmbListeler = (Spinner)findViewById(R.id.cmb_aktar_playliste);		
		AdaptorListelerCmb adapCmb = new AdaptorListelerCmb(this, R.layout.item_playlist_cmb, callisteleri());
		adapCmb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cmbListeler.setAdapter(adapCmb);
		
		
		tusEkle = (Button)findViewById(R.id.tus_item_lst_ekle);
		tusEkle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The spinner holds only the lists from callisteleri(). getSelectedItem() returns
				// null when the spinner is empty, and then nothing is added.
				TPlayList buListe = (TPlayList)cmbListeler.getSelectedItem();
				if(buListe!=null)
					listeyeEkle(buListe);
			}});
	}
	
	private void listeyeEkle(TPlayList buListe)
	{
		// The entry is added to the in-memory list first and the whole list is then saved with
		// Listeci; if saving returns false the activity stays open and EklenenListe is set to
		// null.
		buListe.Entryler().add(SecilenEntry);
		Listeci yaz = new Listeci();
		boolean durum = yaz.ListeKaydet(buListe);
		if(durum)
		{
			EklenenListe = buListe;
			setResult(6);
			finish();
		}else{
			EklenenListe = null;
		}
	}
	
	/**
	 * Ilk liste disindaki calma listelerini dondurur.
	 */
	private List<TPlayList> callisteleri()
	{
		List<TPlayList> sonuc = new ArrayList<TPlayList>();
		// Starts at index 1, so the first play list is never offered; with zero or one list the
		// result is empty and the spinner has nothing to select.
		for(int x=1;x<Uygulama.CalmaListeleri.size();x++)
		{
			sonuc.add(Uygulama.CalmaListeleri.get(x));
		}
		return sonuc;
	}
}
