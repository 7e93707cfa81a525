/*
 * Downloads one URL to HedefYol+HedefDosya on an AsyncTask worker thread, copying in 5120-byte
 * chunks and publishing percent progress. Cancellation is a volatile flag that the loop polls
 * after each chunk. Errors and cancellation reach the overridable HataOlustu and iptalEdilebilir
 * hooks through Handlers, while the AsyncTask callbacks are left empty for subclasses.
 */
package com.symeren.kitaplik.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DosyaIndir extends AsyncTask<String, Integer, String>{
	public String HedefYol = "/sdcard/";
	public String HedefDosya = "aa.mp4";
	private String _hataMesaji = "Error : ";
	private String silinecekYol = "";
	/**
	 * IptalEt sets this from another thread and the copy loop reads it, hence volatile.
	 */
	private volatile boolean _iptalEdilsin = false;
	
	@Override
	protected void onPreExecute() {
		
	}
	@Override
	protected String doInBackground(String... url) {
		try{
			URL buUrl = new URL(url[0]);
			
			// This connection only supplies the length, -1 when unknown; the copy itself reads
			// from buUrl.openStream(), which is a second connection.
			URLConnection connection = buUrl.openConnection();
			connection.connect();
			
			int lengthOfFile = connection.getContentLength();
	 
			// If the folder is missing and mkdir fails, nothing is copied and no error hook runs.
			if (klasoruYap()) {
				try (InputStream input = new BufferedInputStream(buUrl.openStream());
						OutputStream output = new FileOutputStream(HedefYol+HedefDosya)) {
					byte data[] = new byte[5120];
					long total = 0;
					int count;
					while ((count = input.read(data)) != -1) {
						total += count;
						// Percent of the reported length, e.g. 2560 of 10240 bytes gives 25.
						// Without a length no progress is published.
						if (lengthOfFile > 0) publishProgress((int)(total*100/lengthOfFile));
						output.write(data, 0, count);
						// The chunk just read is written before the flag is checked, so cancelling
						// stops after at most one more chunk.
						if (_iptalEdilsin) break;
					}			 
					output.flush();
				}
			}
		}catch(Exception e){
			hatadanCik("Error : "+e.getMessage());
		}
		// Runs after the streams are closed, so the cancel handler removes a closed partial file.
		if (_iptalEdilsin)
			iptaldenCik(HedefYol+HedefDosya);
		
		// Because this always returns null, onPostExecute runs after errors and cancellation too.
		return null;
	}
	
	private boolean klasoruYap() {
		File klasor = new File(HedefYol);
		boolean sonuc;
		if (klasor.exists()) sonuc = true;
		else {
			sonuc = klasor.mkdir();
		}
		return sonuc;
	}
	public void IptalEt() {
		_iptalEdilsin = true;
	}
	@Override
	protected void onProgressUpdate(Integer... values) {

	}

	@Override
	protected void onPostExecute(String unused) {
		
	}
	
	// Handlers deliver cancel and error callbacks on the thread that created the task
	private Handler callIptalEdildi = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			iptalEdilebilir(silinecekYol);
		}
	};
	private Handler callHataOlustu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HataOlustu(_hataMesaji);
		}
	};
	private void hatadanCik(String buMesaj) {
		// The hook reads the message from this field when the handler runs, so a second call
		// before then would overwrite it.
		_hataMesaji = buMesaj;
		callHataOlustu.sendEmptyMessage(0);
	}
	private void iptaldenCik(String buYol) {
		silinecekYol = buYol;
		callIptalEdildi.sendEmptyMessage(0);
	}
	public void iptalEdilebilir(String buDosya) {
		
	}
	public void HataOlustu(String mesaj) {
		
	}
}
