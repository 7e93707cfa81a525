package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;

import com.zenronia.freemusic.MusicUnlimitedActivity;
import com.zenronia.freemusic.Uygulama;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The app's host here, Robolectric: the video service stand-in runs for each class of tests, and
 * uygulamayiBaslat starts the Uygulama application and the activity that the manifest names as
 * launcher, as the system starts them. Subclasses carry @LazyApplication(LazyLoad.ON), so that
 * the host is set up before the application starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Baslangic {

	private static VideoServisi sunucu;

	@BeforeClass
	public static void sunucuyuAc() throws Exception {
		sunucu = VideoServisi.baslat();
	}

	@AfterClass
	public static void sunucuyuKapat() {
		sunucu.durdur();
	}

	/**
	 * Host setup, before the application starts: mounted external storage, and a media player
	 * that knows every data source.
	 */
	@Before
	public void ortamiHazirla() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(kaynak -> new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	/**
	 * The last started launcher activity's controller, to end it as the system would.
	 */
	public static ActivityController<? extends Activity> anaKontrol;

	/**
	 * The application, and once it has read its playlists, the launcher activity.
	 */
	public static MusicUnlimitedActivity uygulamayiBaslat() throws Exception {
		Application uygulama = RuntimeEnvironment.getApplication();
		for (Thread kanal : Thread.getAllStackTraces().keySet()) {
			if (kanal.getClass().getName().startsWith(Uygulama.class.getName() + "$")) kanal.join();
		}
		Intent giris = uygulama.getPackageManager().getLaunchIntentForPackage(uygulama.getPackageName());
		Class<? extends Activity> sinif = Class.forName(giris.getComponent().getClassName()).asSubclass(Activity.class);
		anaKontrol = Robolectric.buildActivity(sinif, giris).setup();
		return (MusicUnlimitedActivity) anaKontrol.get();
	}

	/**
	 * Selects a tab and starts its screen from the tab's Intent, with the main activity as its
	 * parent, as the TabHost would.
	 */
	public static <T extends Activity> ActivityController<T> sekmeyiAc(MusicUnlimitedActivity ana, String etiket) {
		TabHost sekmeler = (TabHost) ana.findViewById(android.R.id.tabhost);
		sekmeler.setCurrentTabByTag(etiket);
		ShadowTabHost.ShadowTabSpec sekme = shadowOf(shadowOf(sekmeler).getSpecByTag(etiket));
		Intent icerik = sekme.getContentAsIntent();
		try {
			@SuppressWarnings("unchecked")
			Class<T> sinif = (Class<T>) Class.forName(icerik.getComponent().getClassName());
			ActivityController<T> kontrol = Robolectric.buildActivity(sinif, icerik);
			shadowOf(kontrol.get()).setParent(ana);
			return kontrol.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper, where the app's other threads deliver their results, until the
	 * condition holds or ten seconds pass.
	 */
	public static boolean bekle(BooleanSupplier kosul) throws InterruptedException {
		long son = System.currentTimeMillis() + 10000;
		while (!kosul.getAsBoolean() && System.currentTimeMillis() < son) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return kosul.getAsBoolean();
	}
}
