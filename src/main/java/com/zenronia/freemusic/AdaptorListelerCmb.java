/*
 * Shows each playlist as one row inflated from the layout given to the constructor, reusing the
 * row the spinner hands back when there is one. Only getView is overridden, so drop-down rows come
 * from ArrayAdapter's own handling, which uses TPlayList.toString().
 */
package com.zenronia.freemusic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renlavel.mymusic.R;
import com.zenronia.freemusic.araclar.TPlayList;

import java.util.List;

/**
 * Spinner adapter over playlists: each row shows the list's name.
 */
public class AdaptorListelerCmb extends ArrayAdapter<TPlayList> {

	/**
	 * The layout id passed to the constructor, kept here to inflate new rows.
	 */
	private int satirTasarimi;

	public AdaptorListelerCmb(Context buContext, int buTasarim, List<TPlayList> buListeler) {
		super(buContext, buTasarim, buListeler);
		satirTasarimi = buTasarim;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View satir = convertView;
		// A recycled row already has the layout, so it is only inflated when none is given;
		// attachToRoot is false because the spinner adds the returned view itself.
		if (satir == null) {
			satir = LayoutInflater.from(getContext()).inflate(satirTasarimi, parent, false);
		}
		TextView lblAd = (TextView) satir.findViewById(R.id.lbl_cmb_playlist_ad);
		lblAd.setText(getItem(position).getAd());
		return satir;
	}
}
