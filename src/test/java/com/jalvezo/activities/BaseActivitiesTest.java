/*
 * Robolectric tests that drive BaseSplashActivity and BaseWebActivity through minimal subclasses
 * on the paused main looper. The splash subclass counts its doNextScreen calls so the tests can
 * see when the timeout fires, and idleFor advances the looper clock so delayed messages run.
 */
package com.jalvezo.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenlavex.utils.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

	public static class Splash extends BaseSplashActivity {
		/**
		 * Counts doNextScreen calls. The tests expect exactly one after 2000 ms of resumed time.
		 */
		int next;

		protected int getSplashTimoutInMS() {
			return 2000;
		}

		protected void doNextScreen() {
			next++;
		}

		protected int getSplashLayoutFile() {
			return R.layout.activity_web;
		}
	}

	public static class Web extends BaseWebActivity {
	}

	private static void idleFor(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void splashShowsNextScreenAfterTimeout() {
		Splash s = Robolectric.buildActivity(Splash.class).setup().get();
		idleFor(1000);
		assertEquals(0, s.next);
		idleFor(1000);
		assertEquals(1, s.next);
	}

	@Test
	public void splashLeftBeforeTimeoutWaitsAgainAfterResume() {
		ActivityController<Splash> c = Robolectric.buildActivity(Splash.class).setup();
		idleFor(1000);
		c.pause();
		// Pausing at 1000 ms must cancel the pending switch, so even 2000 more ms pass without it.
		idleFor(2000);
		assertEquals(0, c.get().next);
		c.resume();
		// After resume the full 2000 ms start again. 1000 ms is not yet enough, although 4000 ms
		// have passed in total.
		idleFor(1000);
		assertEquals(0, c.get().next);
		idleFor(1000);
		assertEquals(1, c.get().next);
	}

	@Test
	public void webActivityLoadsPageWithProgress() {
		Web w = Robolectric.buildActivity(Web.class).setup().get();
		// The circular progress view is the framework's window progress indicator, found in the
		// decor view by its android id.
		View progress = w.getWindow().getDecorView().findViewById(
				w.getResources().getIdentifier("progress_circular", "id", "android"));
		WebView web = (WebView) w.findViewById(R.id.web);
		w.startLoading("http://www.news-portal.example/");
		assertEquals("http://www.news-portal.example/", shadowOf(web).getLastLoadedUrl());
		// The page callbacks are called by hand because the shadow WebView loads nothing. The
		// start callback must show the progress view and the finish callback must hide it.
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.news-portal.example/", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.news-portal.example/");
		assertNotEquals(View.VISIBLE, progress.getVisibility());
	}
}
