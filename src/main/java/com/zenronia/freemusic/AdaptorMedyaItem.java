/*
 * Shows MedyaItem rows with a title, an optional duration line and an icon, and maps taps to two
 * overridable hooks. One listener per row serves both the row and the icon, telling them apart by
 * the Integer tag set here.
 */
package com.zenronia.freemusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.multimedia.music.MedyaItem;

import java.util.List;

public class AdaptorMedyaItem extends BaseAdapter {

	private List<MedyaItem> itemler;
	private Context anaContext;
    private LayoutInflater yapici;


    
	public AdaptorMedyaItem(Context buContext, List<MedyaItem> buListe) {
		anaContext=buContext;
		itemler=buListe;
		yapici=(LayoutInflater)anaContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}	
	

	@Override public int getCount() {
		return itemler.size();
	}

	@Override public Object getItem(int position) {
		return itemler.get(position);
	}

	@Override public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
	
		final MedyaItem buEntry = itemler.get(position);
		
		// the view tag tells which part was clicked: 0 = row, 7 = settings icon
		View.OnClickListener dinleyici=new View.OnClickListener(){
			@Override public void onClick(View v) {
				// The cast holds because getView sets both tags to Integer values before the row
				// is returned.
				int buTag=(Integer)v.getTag();
				switch(buTag){
				case 0: EventSecildi(buEntry); break;
				case 7: EventPlaySecildi(buEntry); break;
				}
			}};
		
		View ekran=convertView;
		if(ekran==null){
			ekran = yapici.inflate(R.layout.item_medyaitem, null);
		} 
	    // The listener and tags are reset on every call, so a recycled row always reports its
	    // current entry.
	    ekran.setOnClickListener(dinleyici);
	    ekran.setTag(0);
	    
		TextView lblBaslik = (TextView)ekran.findViewById(R.id.lbl_item_itembasligi);
		lblBaslik.setText(buEntry.getEtiket());
		
		// The duration line is shown only for entries with a positive length, and hidden again on
		// a recycled row.
		if(buEntry.getSure()>0){
			TextView lblBaslikAlti = (TextView)ekran.findViewById(R.id.lbl_item_item_baslikalti);
			lblBaslikAlti.setVisibility(View.VISIBLE);
			lblBaslikAlti.setText(buEntry.SureStr());
		}else{
			ekran.findViewById(R.id.lbl_item_item_baslikalti).setVisibility(View.GONE);
		}
		
		ImageView imgAyarSec=(ImageView)ekran.findViewById(R.id.sec_item_itemplay);
		imgAyarSec.setOnClickListener(dinleyici);
		imgAyarSec.setTag(7);
		
		return ekran;
	}
	
	/**
	 * Both hooks are empty; ActMuzik overrides them to open, play or delete the entry.
	 */
	public void EventSecildi(MedyaItem buEntry){}	
	public void EventPlaySecildi(MedyaItem buEntry){}

}
