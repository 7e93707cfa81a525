/*
 * Turns a list of EntryArama search results into rows with a title and a subline, and reports row
 * taps through eventEntrySecildi, which a subclass overrides.
 */
package com.zenronia.freemusic;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.multimedia.video.EntryArama;

import java.util.List;

public class AdaptorAramaSonucu extends BaseAdapter {
	
	private Activity aktivite;
	private List<EntryArama> veri;
	private LayoutInflater arayuzOlusturucu=null;

	
	
	public AdaptorAramaSonucu(Activity buAktivite, List<EntryArama> buVeri) {
		aktivite=buAktivite;
		veri=buVeri;
		arayuzOlusturucu = (LayoutInflater)aktivite.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the list the adapter reads, not a copy.
	 */
	public List<EntryArama> Veri(){
		return veri;
	}

	public int getCount() {
		return veri.size();
	}

	public Object getItem(int position) {
		return veri.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused but fully refilled, click listeners included, so it never keeps
		// the previous entry.
		View vi=convertView;
		final EntryArama buEntry=veri.get(position);
		
		if(convertView==null){
			vi = arayuzOlusturucu.inflate(R.layout.item_arama_sonucu, null);
		}
		kontrolleriAyarla(vi, buEntry);
		return vi;
	}	
	
	private void kontrolleriAyarla(View vi,final EntryArama buEntry){
		//başlık
		TextView lblBaslik = (TextView)vi.findViewById(R.id.lbl_item_sonuc_basligi);
		lblBaslik.setText(buEntry.getBaslik());
		
		//baslik altı
		TextView lblBaslikAlti = (TextView)vi.findViewById(R.id.lbl_item_sonuc_baslikalti);
		// The subline joins getKategori, SureStr and IzlemeStr with " | ".
		lblBaslikAlti.setText(buEntry.getKategori() + " | " 
							  + buEntry.SureStr() + " | "
						      + buEntry.IzlemeStr());
		
		//dinlemeler
		dinlemeleriAyarla(vi,buEntry);
	}	
	

	private void dinlemeleriAyarla(View vi,final EntryArama buEntry) {
		View.OnClickListener dinleyici=new View.OnClickListener(){
			public void onClick(View v) {
				eventEntrySecildi(buEntry,v);	
			}
		};
		
		ImageView imgItemSec=(ImageView)vi.findViewById(R.id.sec_item_sonuc_ok);
		imgItemSec.setOnClickListener(dinleyici);
		// The arrow image and the whole row share one listener, so both taps report the same
		// entry.
		vi.setOnClickListener(dinleyici);
	}

	/**
	 * Empty hook; selections do nothing unless a subclass overrides it.
	 */
	public void eventEntrySecildi(EntryArama buEntry, View buView){}
}
