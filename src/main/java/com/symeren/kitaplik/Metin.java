/*
 * Strips characters from a title to make a file name, and shows one-button alert dialogs on an
 * activity, either with given text or with an exception's toString().
 */
package com.symeren.kitaplik;

import android.app.Activity;
import android.app.AlertDialog;

public class Metin {

	public static String GecerliBirDosyaAdi(String buAd) {
		String yeniAd = buAd;
		// Each listed character is removed, dots included, so "a.b/c" becomes "abc" and callers
		// must append the extension afterwards.
		String[] buDizi = {"\n", "\\", "/", "?", "!", "(", ")", "*", ":", "<", ">", "|", "[", "]", "\"", "^", "'", "@", ".", "&", "#"};
		for (String buKarakter : buDizi)
			yeniAd = yeniAd.replace(buKarakter, "");
		return yeniAd;
	}
	
	public static void MesajGoster(Activity buAktivite, String buBaslik, String buMesaj, String tusYazisi)
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(buAktivite);
	    builder.setTitle(buBaslik)
	           .setMessage(buMesaj)
	           .setPositiveButton(tusYazisi, null)
	           .show();
	}

	public static void MesajGoster(Activity buAktivite, Throwable t) {
		new AlertDialog.Builder(buAktivite)
	           .setTitle("Exception!")
	           .setMessage(t.toString())
	           .setPositiveButton("OK", null)
	           .show();
	}
}
