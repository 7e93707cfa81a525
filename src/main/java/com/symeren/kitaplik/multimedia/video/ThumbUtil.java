/*
 * Lists a folder's files newest first as LokalMedyaBilgi, each with its modification date and a
 * thumbnail bitmap when a matching png exists. MedyalariGetir sorts through
 * dirListByDescendingDate, derives thumb paths with getThumbYol, and calls the overridable
 * IslenenVideo hook after each file.
 */
package com.symeren.kitaplik.multimedia.video;

import android.graphics.BitmapFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ThumbUtil {
	
	public List<LokalMedyaBilgi> MedyalariGetir(String bazYol, String bazUzanti, String thumbYolu) {
		List<LokalMedyaBilgi> sonuc = new ArrayList<LokalMedyaBilgi>();
		File buKlasor = new File(bazYol);
		if (buKlasor != null) {
			int simdiki = 0;
			// This is null when bazYol is not a directory or cannot be listed, and the method then
			// returns an empty list.
			File[] dosyalar = dirListByDescendingDate(buKlasor);
			if (dosyalar != null) {
				int toplam = dosyalar.length;
				for (File tmpFile : dosyalar) {
					if (tmpFile.isFile()) {
						LokalMedyaBilgi bulok = new LokalMedyaBilgi(thumbYolu);
						bulok.setYol(tmpFile.getPath());
						Date lm = new Date(tmpFile.lastModified());
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String lasmod = simpleDateFormat.format(lm);
						bulok.setTarih(lasmod);
						// The thumb path swaps bazYol for thumbYolu and the extension for png:
						// with base /v, thumbs /t and extension mp4, /v/a.mp4 becomes /t/a.png.
						File thYol = new File(bulok.getThumbYol(bazYol, bazUzanti));
						if (thYol.exists()) {
							bulok.setThumb(BitmapFactory.decodeFile(bulok.getThumbYol(bazYol, bazUzanti)));
						}
						sonuc.add(bulok);
						simdiki++;
						// toplam counts every entry, subdirectories included, while simdiki counts
						// only files, so the last call can report simdiki below toplam.
						IslenenVideo(simdiki, toplam);
					}
				}
			}
		}
		
		return sonuc;
	}
	
	public static File[] dirListByAscendingDate(File folder) {  
	    if ( ! folder.isDirectory()) {  
	      return null;  
	    }  
	  
	  File[] files = folder.listFiles();  
	    if (files == null) {
	      return null;
	    }
	    Arrays.sort(files, new Comparator<File>() {  
	      public int compare(File o1, File o2) {  
	          return Long.compare(o1.lastModified(), o2.lastModified());  
	          }  
	      } );  
	  
	    return files;  
	  }
	
	
	public static File[] dirListByDescendingDate(File folder) {
		if (!folder.isDirectory()) {
			return null;
		}
		File[] files = folder.listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File o1, File o2) {
				// The arguments are reversed relative to the ascending sorter, so the most
				// recently modified file comes first.
				return Long.compare(o2.lastModified(), o1.lastModified());
			}
		});

		return files;
	}
	
	/**
	   * Her dosya işlendiğinde çağrılır; ilerlemeyi izlemek için override edin.
	   *
	   * @param simdiki işlenen dosyanın sırası
	   * @param toplam klasördeki toplam öğe sayısı
	   */
	  public void IslenenVideo(int simdiki, int toplam) {
	    // do nothing
	  }
}
