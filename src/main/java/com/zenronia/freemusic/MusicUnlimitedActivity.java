/*
 * Builds the app's main screen: three tabs, a player panel shared by all tabs and an optional ad
 * banner, and links them to app-wide objects kept in Uygulama. onCreate registers a phone-state
 * receiver, builds the tabs, creates the list player in Uygulama.AnaCalici and wires its callbacks
 * to the panel views, then adds one download listener to Uygulama.AppIndirici. The player
 * callbacks keep the cikisEngellensin flag, which onBackPressed reads to decide whether to ask
 * before leaving. onDestroy undoes the receiver registration, ends the shared player and sets it
 * to null.
 */
package com.zenronia.freemusic;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.renlavel.mymusic.R;
import com.zenronia.freemusic.araclar.ServiceTelefonDinleyici;
import com.symeren.kitaplik.download.IDownload;
import com.symeren.kitaplik.download.IndDosya;
import com.symeren.kitaplik.multimedia.music.ICalmaArayuzu;
import com.symeren.kitaplik.multimedia.music.ListeCalici;
import com.symeren.kitaplik.multimedia.music.MedyaItem;

/**
 *  Uygulamanin ana ekranlari burada olusturuluyor.
 */
public class MusicUnlimitedActivity extends TabActivity {

	private ImageView tus_cal_oynat;
	private ImageView tus_cal_onceki;
	private ImageView tus_cal_sonraki;
	private ImageView tus_cal_kapat;
	private TextView lbl_calan_sarki_bilgi;
	private TextView lbl_calan_sarki_etiketi;
	private LinearLayout panelCalici;
	/**
	 * Created once per activity instance in dinleyiciyiAyarla and registered on the shared
	 * downloader, so download results reach this screen as toasts.
	 */
	private IDownload AnaDinleyici;
	private TabHost anaTab;
	/**
	 * Set true by CalmayaHazirlaniyor, KomutAlindi and CalmayaBasladi, and false by
	 * CalmaDuraklatildi, CalmayaDevamEdilemiyor and Sonlandirildi; HataOlustu leaves it unchanged.
	 * While true, the back key opens a confirmation dialog instead of closing the screen.
	 */
	private boolean cikisEngellensin=false;
    
	private ServiceTelefonDinleyici telefonServisi;
	private AdView rekGorunus;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        telefonServisi = new ServiceTelefonDinleyici();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired or the
        // receiver leaks or unregistering fails.
        registerReceiver(telefonServisi, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        tablariAyarla();
        // Must run before any panel click or onDestroy, since both use Uygulama.AnaCalici without
        // a null check.
        caliciyiAc();
        dinleyiciyiAyarla();
		// When ads are off rekGorunus stays null, which is why onDestroy checks it before
		// destroying.
		if(Uygulama.ReklamGoster)
			reklamAlaniniHazirla();
    }
	private void reklamAlaniniHazirla() {
		LinearLayout rekAlani = (LinearLayout)findViewById(R.id.reklam_alani);
		// The banner is created in code and added to the reklam_alani container, then a plain
		// request loads its content.
		rekGorunus = new AdView(this, AdSize.SMART_BANNER,
				Uygulama.ReklamId);
		rekAlani.addView(rekGorunus);
		AdRequest buIstek =new AdRequest();
		rekGorunus.loadAd(buIstek);
	}
	
	/**
	 * Ana reklam alanini gizler.
	 */
	public void ReklamAlaniniGizle()
	{
		// Hides the container whether or not a banner was ever added to it.
		LinearLayout rekAlani = (LinearLayout)findViewById(R.id.reklam_alani);
		rekAlani.setVisibility(View.GONE);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(telefonServisi);
		// Ends the shared player and clears the static reference, so any later use of
		// Uygulama.AnaCalici before a new onCreate sees null.
		Uygulama.AnaCalici.Sonlandir();
		Uygulama.AnaCalici=null;
		if(rekGorunus!=null)
		rekGorunus.destroy();
	}
	@Override
	public void onBackPressed()
	{
		// Example: while a track plays the flag is true and a dialog appears; after a pause it is
		// false and back leaves at once.
		if(cikisEngellensin)
		{
			cikilsinMi();
		}else{
			super.onBackPressed();
		}
	}
	
	private void cikilsinMi() {
		// Yes finishes the activity, which leads to onDestroy ending the player; No only closes
		// the dialog.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.lbl_cikis_bilgi))
				.setMessage(getString(R.string.msg_muzik_duracak))
				.setIcon(R.drawable.cal_icon_oynat)
				.setPositiveButton(getString(R.string.lbl_yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MusicUnlimitedActivity.this.finish();
							}
						})
				.setNegativeButton(getString(R.string.lbl_no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// User cancelled the dialog
							}
						}).show();
	}

	private void tablariAyarla() {
		anaTab = (TabHost) findViewById(android.R.id.tabhost);
        // Tags "1" to "3" are the ids checked in the tab-change listener below; only tab "2" is
        // built with herTiktaYenile set.
        tabEkle("1", getResources().getString(R.string.lbl_tab_ara),R.drawable.tab_icon_ara,ActAra.class,false);
        tabEkle("2", getResources().getString(R.string.lbl_tab_inen),R.drawable.tab_icon_inen,ActIlerleme.class,true);
        tabEkle("3", getResources().getString(R.string.lbl_tab_playlist),R.drawable.tab_icon_liste,ActMuzik.class,false);

        anaTab.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// Any tab other than the search tab "1" hides the soft keyboard, since only that
				// tab takes text input.
				if(!tabId.equals("1"))
				{
					klavyeyiGizle();
				}
			}
		});
	}
	
	/**
	 * Each tab gets an indicator inflated from tabsablonu with the given icon and label, and an
	 * Intent for buAktivite as its content.
	 */
	private void tabEkle(String buTag,String buEtiket,int buSimge,Class buAktivite,boolean herTiktaYenile)
	{
		Intent buIntent = new Intent(this, buAktivite);
        final TabWidget anaTabTasarim = getTabWidget();
        View buView = LayoutInflater.from(this).inflate(
                R.layout.tabsablonu, anaTabTasarim, false);
        ImageView buIcon = (ImageView) buView.findViewById(R.id.icon);
        buIcon.setImageResource(buSimge);
        TextView buTxt = (TextView) buView.findViewById(R.id.title);
        buTxt.setText(buEtiket);
		
        TabHost.TabSpec buTab = anaTab.newTabSpec(buTag);
        buTab.setIndicator(buView);
        buTab.setContent(buIntent);
        if(herTiktaYenile)
        {
        buIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        	
        }
        anaTab.addTab(buTab);
	}
	
	private void caliciyiAc()
	{
		// One listener serves all panel views and chooses by view tag: "1" toggles play, "10" and
		// "20" move to the previous or next track, "30" hides the panel and stops, "100" shows the
		// controls for 3000. Every view using it needs a tag, because toString is called on it; an
		// unknown tag does nothing.
		View.OnClickListener dinleyici = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String buTag = v.getTag().toString();
				if (buTag.equals("1")) {
					Uygulama.AnaCalici.CalmayiDegistir();
				} else if (buTag.equals("10")) {
					Uygulama.AnaCalici.OncekiSarkiyaGec();
				} else if (buTag.equals("20")) {
					Uygulama.AnaCalici.SonrakiSarkiyaGec();
				} else if (buTag.equals("30")) {
					panelCalici.setVisibility(View.GONE);
					Uygulama.AnaCalici.Durdur(false);
				}else if(buTag.equals("100")){
					Uygulama.AnaCalici.KontroluGoster(3000);
				}
			}};
		panelCalici = (LinearLayout)findViewById(R.id.calici_alani);
		lbl_calan_sarki_etiketi = (TextView)findViewById(R.id.lbl_calan_sarki_etiketi);
		lbl_calan_sarki_bilgi= (TextView)findViewById(R.id.lbl_calan_sarki_bilgisi);
		lbl_calan_sarki_bilgi.setOnClickListener(dinleyici);
		tus_cal_oynat = (ImageView)findViewById(R.id.tus_cal_oynat);
		tus_cal_oynat.setOnClickListener(dinleyici);
		tus_cal_sonraki = (ImageView)findViewById(R.id.tus_cal_sonraki);
		tus_cal_sonraki.setOnClickListener(dinleyici);
		tus_cal_onceki = (ImageView)findViewById(R.id.tus_cal_onceki);
		tus_cal_onceki.setOnClickListener(dinleyici);
		tus_cal_kapat= (ImageView)findViewById(R.id.tus_cal_kapat);
		tus_cal_kapat.setOnClickListener(dinleyici);
		// A new player replaces any earlier one in the static field; Hazirla gets the panel id and
		// the callback set below, which drive the panel's text, buttons and background.
		Uygulama.AnaCalici = new ListeCalici(this);
		Uygulama.AnaCalici.Hazirla(this, R.id.calici_alani,new ICalmaArayuzu(){
			@Override
			public void HataOlustu(ListeCalici sender, Exception e) {
				panelCalici.setVisibility(View.GONE);
				lbl_calan_sarki_bilgi.setBackgroundResource(R.drawable.arka_item_arama_secili);
			}
			@Override
			public void CalmayiTamamladi(ListeCalici sender,MedyaItem buItem) {
				lbl_calan_sarki_bilgi.setText(getString(R.string.msg_calma_tamamlandi)+"\n"+buItem.SureStr());
			}
			@Override
			public void CalmayaHazirlaniyor(ListeCalici sender,
					MedyaItem buItem) {
				// The arka_item_kirmizi background marks a track still being prepared;
				// CalmayaBasladi switches it to arka_item_yesil.
				cikisEngellensin=true;
				panelCalici.setVisibility(View.VISIBLE);
				lbl_calan_sarki_etiketi.setText(buItem.getEtiket());
				lbl_calan_sarki_bilgi.setBackgroundResource(R.drawable.arka_item_kirmizi);
			}
			@Override
			public void CalmayaDevamEdilemiyor(ListeCalici sender,
					MedyaItem buItem) {
				cikisEngellensin=false;
				panelCalici.setVisibility(View.GONE);
				lbl_calan_sarki_bilgi.setBackgroundResource(R.drawable.arka_item_arama_secili);
			}
			@Override
			public void CalmayaBasladi(ListeCalici sender,
					MedyaItem buItem) {
				cikisEngellensin=true;
				panelCalici.setVisibility(View.VISIBLE);
				lbl_calan_sarki_etiketi.setText(buItem.getEtiket());
				lbl_calan_sarki_bilgi.setText(getString(R.string.msg_calma_caliyor)+"\n"+buItem.SureStr());
				tus_cal_oynat.setImageResource(R.drawable.cal_ico_durdur);
				tus_cal_oynat.setEnabled(true);
				lbl_calan_sarki_bilgi.setBackgroundResource(R.drawable.arka_item_yesil);
			}
			@Override
			public void CalmaDuraklatildi(ListeCalici sender,
					MedyaItem buItem) {
				cikisEngellensin=false;
				lbl_calan_sarki_bilgi.setText(getString(R.string.msg_calma_duraklatildi)+"\n"+buItem.SureStr());
				tus_cal_oynat.setImageResource(R.drawable.cal_icon_oynat);
				tus_cal_oynat.setEnabled(true);
				lbl_calan_sarki_bilgi.setBackgroundResource(R.drawable.arka_item_arama_secili);
			}
			@Override
			public void KomutAlindi(ListeCalici sender,
					MedyaItem buItem) {
				cikisEngellensin=true;
				lbl_calan_sarki_etiketi.setText(buItem.getEtiket());
				lbl_calan_sarki_bilgi.setText(getString(R.string.msg_calma_hazirlaniyor)+"\n"+buItem.SureStr());
				// The play button stays disabled until CalmayaBasladi or CalmaDuraklatildi enables
				// it again.
				tus_cal_oynat.setEnabled(false);
				// Previous and next only make sense with more items: with one item in the player
				// both are disabled, with two or more both are enabled.
				if(sender.MedyaSayisi()>1)
				{
					tus_cal_onceki.setEnabled(true);
					tus_cal_sonraki.setEnabled(true);
				}else{
					tus_cal_onceki.setEnabled(false);
					tus_cal_sonraki.setEnabled(false);
				}
				panelCalici.setVisibility(View.VISIBLE);
				lbl_calan_sarki_bilgi.setBackgroundResource(R.drawable.arka_item_kirmizi);
			}
			@Override
			public void Sonlandirildi(ListeCalici sender, MedyaItem buItem) {
				cikisEngellensin=false;
			}
			
		});
		
	}

	private void dinleyiciyiAyarla() {
		// The null check keeps a second call on the same instance from building and adding another
		// listener.
		if(AnaDinleyici==null)
		{
			AnaDinleyici = new IDownload(){
	
				@Override
				public void Basliyor(IndDosya sender) {
					
				}
	
				@Override
				public void Bitti(IndDosya sender) {
					// A finished file is appended to the static ActMuzik.YeniInenler list.
					ActMuzik.YeniInenler.add(sender);
					// Shows the file name above the downloaded message; errors below use a longer
					// toast with the downloader's error text.
					tostgoster(sender.getAd()+"\n"+getResources().getString(R.string.msg_indirildi),Toast.LENGTH_SHORT);
				}
	
				@Override
				public void Hata(IndDosya sender, String hataStr) {
					tostgoster(sender.getAd()+"\n"+hataStr,Toast.LENGTH_LONG);
				}
	
				@Override
				public void Ilerleme(IndDosya sender, int inenMiktar, int toplamBoyut) {
					
				}
	
				@Override
				public void IptalEdildi(IndDosya sender) {
					
				}			
			};
			// Removes the first listener left by an earlier instance of this activity before this
			// one is added.
			eskisiVarsaSil();
			Uygulama.AppIndirici.DinleyiciEkle(AnaDinleyici);			
		}
	}

	/**
	 * Daha once bu aktivite tarafindan eklenmis indirme dinleyicisi varsa kaldirir.
	 */
	private void eskisiVarsaSil() {
		int bulundu=-1;
		// The list is read again on each pass, and the found index is removed only after the loop,
		// so the list is not changed while it is walked.
		for(int x=0;x<Uygulama.AppIndirici.Dinleyiciler().size();x++)
		{
			IDownload tmpDinle = Uygulama.AppIndirici.Dinleyiciler().get(x);
			if(tmpDinle!=null)
			{
				// An anonymous class that does not override toString() returns a value like
				// "com.zenronia.freemusic.MusicUnlimitedActivity$N@hash". That lets a listener
				// left by an earlier instance of this activity be found. Only the first match is
				// removed.
				if(tmpDinle.toString().indexOf("MusicUnlimitedActivity")>-1)
				{
					bulundu = x;
					break;
				}
			}
		}
		if(bulundu>-1)
		Uygulama.AppIndirici.Dinleyiciler().remove(bulundu);
	}
	private void tostgoster(String bunu,int sure)
	{
		Toast toast = Toast.makeText(this, bunu, sure);		
		toast.show();
	}
	
	private void klavyeyiGizle() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
			      INPUT_METHOD_SERVICE);
		// The tab host's window token is used so the keyboard is hidden for whichever tab content
		// has focus.
		imm.hideSoftInputFromWindow(anaTab.getWindowToken(), 0);
	}
    

}
