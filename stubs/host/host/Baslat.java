/*
 * Starts the app via uygulamayiBaslat, then prints the main window's title, each tab's label and
 * whether it has an icon (read from the TabHost shadow's tabSpecs field), the ad area, the player
 * panel's visibility, the playlists and the music folder.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.ads.AdView;
import com.renlavel.mymusic.R;
import com.zenronia.freemusic.MusicUnlimitedActivity;
import com.zenronia.freemusic.Uygulama;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: starts the app in its host and prints what the main window shows.
 */
@LazyApplication(LazyLoad.ON)
public class Baslat extends Baslangic {

	@Test
	public void baslat() throws Exception {
		MusicUnlimitedActivity ana = uygulamayiBaslat();
		List<TabHost.TabSpec> sekmeler = ReflectionHelpers.getField(shadowOf((TabHost) ana.findViewById(android.R.id.tabhost)), "tabSpecs");
		StringBuilder etiketler = new StringBuilder();
		for (TabHost.TabSpec sekme : sekmeler) {
			View gosterge = shadowOf(sekme).getIndicatorAsView();
			boolean simge = ((ImageView) gosterge.findViewById(R.id.icon)).getDrawable() != null;
			etiketler.append(etiketler.length() == 0 ? "" : ", ").append(((TextView) gosterge.findViewById(R.id.title)).getText())
				.append(simge ? " (with icon)" : "");
		}
		ViewGroup reklam = (ViewGroup) ana.findViewById(R.id.reklam_alani);
		boolean reklamVar = reklam.getChildCount() > 0 && reklam.getChildAt(0) instanceof AdView;
		System.out.println("Main window: " + ana.getTitle());
		System.out.println("  tabs: " + etiketler);
		System.out.println("  ad area: " + (reklamVar ? "holds the ad view (stand-in)" : "empty"));
		System.out.println("  player panel: " + (ana.findViewById(R.id.calici_alani).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		System.out.println("  playlists: " + Uygulama.CalmaListeleri.size() + " (" + Uygulama.CalmaListeleri.get(0).getAd() + " first)");
		System.out.println("  music folder: " + Uygulama.MuzikYolu);
	}
}
