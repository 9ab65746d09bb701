package net.bridelia.sbtrivia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part in the tests: starts the screens that the app's intents name, runs the main
 * looper while background work finishes, ends surfaces and delivers touches.
 */
public class AppHost {

	private static final Map<Activity, ActivityController<?>> screens = new WeakHashMap<>();

	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		screens.put(controller.get(), controller);
		return controller.get();
	}

	/** Brings a screen back to the front, as when the one above it closes. */
	public static void resume(Activity screen) {
		screens.get(screen).pause().resume();
	}

	public static <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, new Intent(MainApp.getInstance(), screen));
	}

	/** The body of a GET, or where a redirect points. */
	public static String fetch(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setInstanceFollowRedirects(false);
			if (conn.getResponseCode() / 100 == 3) {
				return conn.getHeaderField("Location");
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Fills in the sign-in page that the web view shows, as its user does, and hands the page it
	 * is then sent to back to the web view. Gives the screen that the sign-in check opens.
	 */
	public static Activity signIn(Activity webScreen, String name) {
		WebView web = find(webScreen.getWindow().getDecorView(), WebView.class);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(fetch(page).contains("<form"));
		String callback = fetch(page + "&name=" + name);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
		Activity check = follow(webScreen);
		waitFor(check::isFinishing);
		return follow(check);
	}

	/** Starts the screen that the given one asked for last. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			fail(from.getClass().getSimpleName() + " started no screen");
		}
		try {
			return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds (20 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ends a surface as the host does when its screen goes away. */
	public static void endSurface(SurfaceView view) {
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(view.getHolder());
		}
	}

	public static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** Waits until the game view's current question takes answers. */
	public static void awaitQuestion(SurfaceView game) {
		waitFor(() -> (boolean) getField(game, "canChoose") && !(boolean) getField(game, "confirmed"));
	}

	/** Touches the right answer of the current question, or the one after it. */
	public static void answer(SurfaceView game, boolean right) {
		int[] x = getField(game, "buttonX");
		int[] y = getField(game, "buttonY");
		Bitmap bar = getField(game, "button_bar");
		int index = ((int) getField(game, "correctAnswer") + (right ? 0 : 1)) % 4;
		tap(game, x[index] + bar.getWidth() / 2f, y[index] + bar.getHeight() / 2f);
	}

	/** Answers the questions right, touching the screen between them as the player does. */
	public static void answerRight(SurfaceView game, int questions) {
		for (int i = 0; i < questions; i++) {
			if (i > 0) {
				touch(game, MotionEvent.ACTION_UP, 1, 1);
			}
			awaitQuestion(game);
			answer(game, true);
		}
	}

	/** Taps the middle of a button that the game view draws. */
	public static void tapDrawn(SurfaceView game, String bitmap, String x, String y) {
		Bitmap button = getField(game, bitmap);
		tap(game, (int) getField(game, x) + button.getWidth() / 2f, (int) getField(game, y) + button.getHeight() / 2f);
	}

	/** Plays a challenge round right through: 8 answers, the result, Next. Gives the round's score. */
	public static int playRound(SurfaceView game) {
		answerRight(game, 8);
		touch(game, MotionEvent.ACTION_UP, 1, 1);
		int score = getField(game, "playerScore");
		tapDrawn(game, "button_next", "resultCenterBtnX", "resultCenterBtnY");
		Thread thread = getField(game, "thread");
		endSurface(game);
		// the bitmaps that the thread draws are freed only once it has stopped
		assertFalse(thread.isAlive());
		return score;
	}

	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
