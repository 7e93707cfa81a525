/*
 * Provides a search screen for music videos. The typed query is sent through VideoAra with the
 * "Music" category and 20 results per request. The returned XML document is parsed into a
 * VideoAramaSonucu, whose entries fill the list. Back and forward buttons reissue the same query
 * at a start position computed from the last result, so each paging step depends on _aramasonucu
 * from the previous callback. Tapping an entry opens PopEntryGoster, handing the entry over
 * through its static SecilenEntry field. A result code of 2 from that popup queues the single
 * entry in the shared player and plays it.
 */
package com.zenronia.freemusic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlavel.mymusic.R;
import com.symeren.kitaplik.multimedia.video.EntryArama;
import com.symeren.kitaplik.multimedia.video.IStringIndir;
import com.symeren.kitaplik.multimedia.video.VideoAra;
import com.symeren.kitaplik.multimedia.video.VideoAramaSonucu;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class ActAra extends Activity 
{
	public ActAra()
	{
	}
	
	private LinearLayout panelNavigator;
	private ImageButton tusOnceki;
	private ImageButton tusSonraki;
	private ImageButton tusAra;
	private EditText txtAranacak;
	private ListView lstBulunanlar;
	private AdaptorAramaSonucu aramaAdaptoru = null;
	private VideoAra _arayici;
	/**
	 * Result of the latest completed search, replaced on each document callback and read by the
	 * paging buttons; it stays null until the first document arrives.
	 */
	private VideoAramaSonucu _aramasonucu;
	private ProgressBar proYukleniyor;
	/**
	 * Results requested per search, set to 20 in kontrolleriAyarla before any button can start a
	 * search.
	 */
	private int sayfadaKac; 
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_arama);
        kontrolleriAyarla();
        
        if(aramaAdaptoru != null)
        {
        	adaptoruAyarla();
        }
     }
    
    @Override
    public void onBackPressed() 
    {
    	// Back is handed to the hosting activity rather than finishing this one, so the screen
    	// expects to run inside a parent.
    	this.getParent().onBackPressed();
	}
    
    private void kontrolleriAyarla()
    {
    	sayfadaKac = 20;
    	panelNavigator =(LinearLayout)findViewById(R.id.panel_navigator);
    	proYukleniyor=(ProgressBar)findViewById(R.id.proItemsYukleniyor);
    	// the tag tells listedeDolas which way to page: "1" back, "2" forward
    	tusOnceki = (ImageButton)findViewById(R.id.tus_onceki_sonuclar);
    	tusOnceki.setTag("1");
    	tusSonraki= (ImageButton)findViewById(R.id.tus_sonraki_sonuclar);
    	tusSonraki.setTag("2");
    	tusAra = (ImageButton)findViewById(R.id.tus_ara);
    	
    	txtAranacak = (EditText)findViewById(R.id.txt_search);
    	lstBulunanlar = (ListView)findViewById(R.id.lst_bulunanlar);
    	
    	tuslariAyarla();
    	listeyiAyarla();
    }
    
    private void tuslariAyarla()
    {
    	View.OnClickListener naviDinle = new View.OnClickListener() 
    	{
			
			public void onClick(View v)
			{
				String buTus = (String)v.getTag();
				listedeDolas(buTus);	
			}
		};
		
		tusOnceki.setOnClickListener(naviDinle);
		tusSonraki.setOnClickListener(naviDinle);
		
		View.OnClickListener aramaDinle = new View.OnClickListener() 
    	{
			public void onClick(View v) 
			{
				aramayaBasla(txtAranacak.getEditableText().toString());
			}
		};
		
		tusAra.setOnClickListener(aramaDinle);
		
		
		TextView.OnEditorActionListener klavyeDinle = new TextView.OnEditorActionListener()
		{
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				boolean buAction = false;
				// Any IME action other than IME_NULL (0) starts a search; a plain Enter reported
				// as 0 returns false so the default key handling still runs.
				if(actionId > 0)
				{
					aramayaBasla(txtAranacak.getEditableText().toString());
					buAction = true;
				}
				
				return buAction;
			}
		};
		
		txtAranacak.setOnEditorActionListener(klavyeDinle);
    }
    
    private void listeyiAyarla()
    {
    	lstBulunanlar.setAdapter(null);
    }
    
    
    private void aramayaBasla(String buVeriyi)
    {
    	klavyeyiGizle();
    	
    	// Null input is ignored without a message. Otherwise the trimmed text needs at least two
    	// characters, so " a " trims to "a" and only shows the toast. The untrimmed text is what
    	// gets searched.
    	if(buVeriyi != null)
    	{
    		if(buVeriyi.trim().length() > 1)
        	{
        		aramayiBaslat(buVeriyi,1);
        	}
        	else
        	{
        		tostgoster(this.getResources().getString(R.string.msg_enaz_karakter), Toast.LENGTH_SHORT);
        	}
    	}
    }
    
    private void listedeDolas(String buTus)
    {
    	if(buTus.equals("1"))
    	{
    		// getSimdikiSayfa is used as a 1-based start index. From 21 with 20 per page this
    		// gives 1, and the back button stays visible. From 1 it gives -19, which is clamped to
    		// 1, and the back button is hidden.
    		int oncekiBaslangic = _aramasonucu.getSimdikiSayfa() - _aramasonucu.getHerSayfadaKacSonuc();
    		
    		if(oncekiBaslangic <= 0)
    		{
    			oncekiBaslangic = 1;
    			kontroluGizle(tusOnceki);
    		}
    		
    		aramayiBaslat(_aramasonucu.getAranan(), oncekiBaslangic);
    		
    		// Button visibility changes at once, before the new results arrive.
    		kontroluGoster(tusSonraki);
    	}
    	else if(buTus.equals("2"))
    	{
    		// From 1 with 50 results this requests 21; from 41 the sum 61 is above 50, so no
    		// request is made and the forward button is hidden. With 21 results, 21 is requested.
    		int sonrakiBaslangic = _aramasonucu.getSimdikiSayfa() + _aramasonucu.getHerSayfadaKacSonuc();
    		
    		if(sonrakiBaslangic <= _aramasonucu.getToplamSonuc())
    		{
    			aramayiBaslat(_aramasonucu.getAranan(), sonrakiBaslangic);
    		}
    		else
    		{
    			kontroluGizle(tusSonraki);
    		}
    		
    		kontroluGoster(tusOnceki);
    	}
    }
    
    private void aramayiBaslat(String bunuAra, int buSayfayi)
    {
    	// The list and navigation panel are cleared first, so a failed download leaves an empty
    	// screen with only the toast.
    	ekraniSifirla();
    	kontroluGoster(proYukleniyor);
    	IStringIndir aramaDinleyicisi = new IStringIndir() 
		{
			
			public void XmlIndi(String buAranan, Document gelenDoc) 
			{
				kontroluGizle(proYukleniyor);
				// The captured query bunuAra is passed on rather than the callback's buAranan.
				degerlendir(bunuAra, gelenDoc);
			}
			
			public void VeriInemedi(String hataMesaji, int hataKodu)
			{
				kontroluGizle(proYukleniyor);
				tostgoster(getResources().getString(R.string.msg_indirilemedi), Toast.LENGTH_SHORT);
			}
			
			public void VeriIndi(String buAranan, String gelenVeri)
			{
				
			}
		};
		
		// A new searcher is built for every request and replaces the previous one in _arayici.
		_arayici = new VideoAra(aramaDinleyicisi, 1, sayfadaKac);
		_arayici.setKategoriler("Music");
		_arayici.Ara(bunuAra, buSayfayi);
    }
   
    private void degerlendir(String buAranan, Document buDoc)
    {
    	// A fresh result object replaces the old one even when the document is null; in that case
    	// no adapter is set and the list stays cleared from ekraniSifirla.
    	_aramasonucu = new VideoAramaSonucu();
    	
    	if(buDoc != null)
    	{
    		_aramasonucu.Degerlendir(buAranan, buDoc);
    		
    		aramaAdaptoru = new AdaptorAramaSonucu(this, 
    				_aramasonucu.getEntryler())
    		{
    			
    			@Override
    			public void eventEntrySecildi(EntryArama buEntry, View buView)
    			{
    				entryDialogAc(buEntry,buView);
    			}
    		};
    		
    		adaptoruAyarla();
    		ekraniVeriyeGoreAyarla();
    	}
    }
    
   private void entryDialogAc(EntryArama buEntry, View buView)
   {
	   Intent buPop = new Intent(this, PopEntryGoster.class);
	   // The entry travels through a static field instead of Intent extras, so it must be set
	   // before the popup starts; request code 0 marks this call.
	   PopEntryGoster.SecilenEntry = buEntry;
	   startActivityForResult(buPop,0);
   
   }

   @Override
public void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
	
	switch (resultCode) 
	{
		// the chosen entry is played right away
		case 2:
				// The shared player gets a one-item list, so index 0 in SarkiyiCal is the chosen
				// entry.
				List<EntryArama> buListe = new ArrayList<EntryArama>();
				buListe.add(PopEntryGoster.SecilenEntry);
				Uygulama.AnaCalici.AramaSonuclariniYukle(buListe);
				Uygulama.AnaCalici.SarkiyiCal(0);
			break;
	
		default:
			break;
	}

	// The popup above is started with request code 0, so this branch is not reached by its result.
	if(requestCode == 777 )
	{
		if(!Uygulama.ReklamGoster)
		{
			MusicUnlimitedActivity buAnaAktivite = 
					(MusicUnlimitedActivity)this.getParent(); 
			
			buAnaAktivite.ReklamAlaniniGizle();
		}
	}
}
    
    
    private void ekraniSifirla()
    {
    	kontroluGizle(panelNavigator);
    	lstBulunanlar.setAdapter(null);
    }
    
    private void ekraniVeriyeGoreAyarla()
    {
    	// The panel appears only when results exceed one page: 50 total against 20 per page shows
    	// it, while exactly 20 hides it.
    	if(_aramasonucu.getToplamSonuc() > _aramasonucu.getHerSayfadaKacSonuc())
    	{
    		kontroluGoster(panelNavigator);
    	}
    	else
    	{
    		kontroluGizle(panelNavigator);
    	}
    }
    
    
    private void klavyeyiGizle()
    {
    	InputMethodManager imm = (InputMethodManager)  
	       getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(txtAranacak.getWindowToken(), 0);
    }
    
    private void kontroluGoster(View buView)
    {
    	buView.setVisibility(View.VISIBLE);
    }
    
    private void kontroluGizle(View buView)
    {
    	buView.setVisibility(View.GONE);
    }
    
    private void tostgoster(String bunu, int sure)
    {
    	Toast toast= Toast.makeText(this, bunu, sure);  
    	toast.show();
    }
    
    private void adaptoruAyarla()
    {
    	lstBulunanlar.setAdapter(aramaAdaptoru);
    	
    	// The empty-result toast is skipped when no search result exists yet.
    	if(_aramasonucu != null)
    	{
    		if(_aramasonucu.getEntryler().size() < 1)
        	{
        		tostgoster(getString(R.string.msg_no_results_found), Toast.LENGTH_SHORT);
        	}
    	}
    }
}
