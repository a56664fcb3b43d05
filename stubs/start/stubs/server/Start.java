/*
 * Starts the program under Robolectric (its host here) on the stubs/ content: the content server
 * serves stubs/content, the program's HTTP reaches it through http.proxyHost/http.proxyPort, and
 * MainActivity starts as the launcher starts it. Prints what the first screen shows.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.entities.Item;
import de.meldelio.bayernkurier.gui.MainActivity;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Start {

	private static final ConcurrentLinkedQueue<Runnable> TASKS = new ConcurrentLinkedQueue<Runnable>();

	@Test
	public void start() throws Exception {
		ContentServer server = new ContentServer(new File("stubs/content"));
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				TASKS.add(task);
			}
		});
		// a device with the push service
		PackageInfo push = new PackageInfo();
		push.packageName = "com.google.android.gsf";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(push);
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.listNews);
			// the start feed arrives after the first layout, as over a real network
			Runnable task;
			while ((task = TASKS.poll()) != null) {
				task.run();
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("Titel: " + activity.getActionBar().getTitle());
			ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.indicator);
			StringBuilder tabTitles = new StringBuilder();
			for (int i = 0; i < tabs.getChildCount(); i++) {
				tabTitles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i)).getText());
			}
			System.out.println("Tabs: " + tabTitles);
			System.out.println("Startseite:");
			for (int i = 0; i < list.getCount(); i++) {
				System.out.println("  " + ((Item) list.getItemAtPosition(i)).getHeader());
			}
		} finally {
			server.stop();
		}
	}
}
