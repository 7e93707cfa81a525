/*
 * Draws one row per download in the list it is given, choosing the row's button image and state
 * from the file's status. Taps go either to eventVideoyuGoster or to cancelling the file.
 */
package com.zenronia.freemusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.download.IndDosya;

import java.util.List;

public class AdaptorInenler extends BaseAdapter {

	private List<IndDosya> indItems;
	private Context context;

	LayoutInflater inflater;


	AdaptorInenler(Context buContext,List<IndDosya> buListe) {
		this.context = buContext;
		this.indItems = buListe;		
		this.inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.indItems.size();
	}

	public Object getItem(int position) {
		return indItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	
	public View getView(int position, View convertView, ViewGroup parent) {

		final IndDosya buDosya = indItems.get(position);


		// Each call inflates a new row and ignores convertView.
		View videoRow = inflater.inflate(R.layout.item_ind, null);

		final TextView txtBaslik =
				(TextView)videoRow.findViewById(R.id.lbl_inen_item_dosya_adi);
		
		final ImageButton tusVazgec = 
				(ImageButton)videoRow.findViewById(R.id.tus_inen_itemi_iptal_et);
		// Downloading rows get a disabled button and a highlighted background, finished rows a
		// play icon, and cancelled rows are disabled; any other status keeps the layout's button.
		if(buDosya.getDurum()==IndDosya.eInmeDurumu.iniyor){
			tusVazgec.setImageResource(R.drawable.iniyor);
			tusVazgec.setEnabled(false);
			videoRow.setBackgroundResource(R.drawable.gradient_bg_hover);
		}
		else{
			
			if(buDosya.getDurum()==IndDosya.eInmeDurumu.indi){
				
				tusVazgec.setImageResource(R.drawable.cal_icon_oynat_36);
			}
			else if(buDosya.getDurum()==IndDosya.eInmeDurumu.iptaledildi){
				tusVazgec.setImageResource(R.drawable.del_dis);
				tusVazgec.setEnabled(false);
				txtBaslik.setEnabled(false);
				videoRow.setEnabled(false);
			}
		}
		
		// Indirilmesin disables the button whatever the status is.
		if(buDosya.Indirilmesin()){
			tusVazgec.setEnabled(false);
		}
			
			
			tusVazgec.setOnClickListener(new View.OnClickListener(){

				@Override public void onClick(View v) {
					ImageButton buV=(ImageButton)v;					
					// The status is read at tap time: a finished file goes to the play hook, and
					// anything else is marked and cancelled.
					if(buDosya.getDurum()==IndDosya.eInmeDurumu.indi){
						eventVideoyuGoster(buDosya);
					}else{
						buV.setImageResource(R.drawable.sil_dis);
						buV.setEnabled(false);
						buDosya.IptalEt();
					}

				}});

		txtBaslik.setText(buDosya.getAd());


		return videoRow;
	}	

	
	/**
	 * Empty hook; ActIlerleme overrides it to play the file.
	 */
	public void eventVideoyuGoster(IndDosya buDosya) {	}

}
