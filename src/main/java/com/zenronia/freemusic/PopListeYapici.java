/*
 * Shows a popup for creating a new empty playlist or deleting the playlist held in SeciliPL, which
 * must be set before the activity starts because onCreate reads its name and type. Creating saves
 * an XML file through Listeci and adds the list to the shared Uygulama.CalmaListeleri; deleting
 * removes the file and then the list. The caller tells the outcomes apart by result code:
 * RESULT_CANCELED on cancel, RESULT_FIRST_USER after creating, 4 after deleting.
 */
package com.zenronia.freemusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavel.mymusic.R;
import com.zenronia.freemusic.araclar.Listeci;
import com.zenronia.freemusic.araclar.TPlayList;

import java.io.File;

public class PopListeYapici extends Activity {

	/**
	 * Read without a null check in kontrolleriYap and in the delete path, so it must be set before
	 * the activity starts.
	 */
	public static TPlayList SeciliPL;
	
	private Button tusKaydet;
	private Button tusVazgec;
	private EditText txtAd;
	private TextView lblSilinecekAd;
	private ImageView imgSilmeTusu;
	private LinearLayout panelSilme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_liste_yapici);

		kontrolleriYap();
	}

	private void kontrolleriYap() {
		lblSilinecekAd=(TextView)findViewById(R.id.lbl_pl_silinecek_info);
		lblSilinecekAd.setText(getString(R.string.msg_silme_onayi_eger)+"\n"
				+SeciliPL.getAd());
		imgSilmeTusu=(ImageView)findViewById(R.id.img_silinecek_pl_onay);
		imgSilmeTusu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				silmeOnayiIste();
			}
		});
		// The "local" list is built in memory by Uygulama and never saved, so there is no file for
		// the delete panel to remove.
		panelSilme=(LinearLayout)findViewById(R.id.panel_pl_silme);
		//local içindeyse tuşu göstermeyiz
		if(SeciliPL.getTip().equals("local"))panelSilme.setVisibility(View.GONE);
		
		txtAd=(EditText)findViewById(R.id.txt_yeni_playlist_adi);
		
		tusKaydet=(Button)findViewById(R.id.tus_yeni_liste_olustur);
		tusKaydet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				kaydetVeKapat();
			}

		});

		tusVazgec = (Button) findViewById(R.id.tus_yeni_liste_olusturma);
		tusVazgec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}

		});
	}

	private void kaydetVeKapat() {
		String listeAdi=txtAd.getEditableText().toString().trim();
		// At least two characters after trimming, so "a" or " a " is rejected.
		if(listeAdi.length()>1){
			Listeci kayit=new Listeci();
			// The duplicate check runs on the trimmed name.
			if(hafizadaVarMi(listeAdi)){
				tostgoster(listeAdi+" "+getString(R.string.msg_calmalistesi_var), Toast.LENGTH_SHORT);
			}else{
			 
				String buTur="music";
				// The untrimmed text is saved, so the stored name can keep surrounding spaces. If
				// the write fails, the result is null and the popup stays open without a message.
				TPlayList sonuc=kayit.BosListeKaydet(txtAd.getEditableText().toString(), buTur);
				if(sonuc!=null){
					Uygulama.CalmaListeleri.add(sonuc);
					setResult(RESULT_FIRST_USER);
					finish();
				}
			}
		}else{
			tostgoster(getString(R.string.msg_enaz_karakter_calmalistesi), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Compares names case-insensitively and stops at the first match, so "Rock" blocks "rock".
	 */
	private boolean hafizadaVarMi(String buAd) {
		boolean sonuc=false;
		for(TPlayList tmpList : Uygulama.CalmaListeleri){
			if(tmpList.getAd().toLowerCase().equals(buAd.toLowerCase())){
				sonuc=true;
				break;
			}
		}
		return sonuc;
	}

	private void silmeOnayiIste() {
		AlertDialog.Builder buDialog=new AlertDialog.Builder(this);
		buDialog.setTitle(getString(R.string.msg_silme_onayi));
		buDialog.setMessage(SeciliPL.getAd());
		buDialog.setIcon(R.drawable.del_normal);
		buDialog.setPositiveButton(getString(R.string.lbl_yes), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				silVeKapat();
			}
		});
		buDialog.setNegativeButton(getString(R.string.lbl_no), null);
		buDialog.show();
		
	}

	/**
	 * The list leaves memory only after the file delete succeeds, which keeps CalmaListeleri in
	 * step with the disk.
	 */
	private void silVeKapat() {
		File buDosya=new File(SeciliPL.getYol());
		if(buDosya.exists()){
			if(buDosya.delete()){
				//artık bu PL ihtiyacımız kalmadı	
				Uygulama.CalmaListeleri.remove(SeciliPL);
				// This code is 4, while RESULT_FIRST_USER is 1, so the caller can tell a deletion
				// from a creation.
				setResult(4);
				finish();
			}else{
				//dosya var ama silemedik
				tostgoster(getString(R.string.msg_dosya_bulunamadi), Toast.LENGTH_SHORT);
			}
		}else{
			//dosya bulunamadı
			tostgoster(getString(R.string.msg_dosya_bulunamadi), Toast.LENGTH_SHORT);
		}
		
	}

	private void tostgoster(String bunu, int sure) {
		Toast toast = Toast.makeText(PopListeYapici.this, bunu, sure);
		toast.show();
	}

}
