/*
 * Exercises the screens that need no server: the path from the intro to home, the rating prompt's
 * counting, the home buttons and back, the ad banner and the built-in leaderboard. Each test
 * starts screens through AppHost. It then reads what those screens started, and any dialogs and
 * toasts, through Robolectric shadows.
 */
package net.bridelia.sbtrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import net.bridelia.sbtrivia.activity.GameActivity;
import net.bridelia.sbtrivia.activity.HighScoreActivity;
import net.bridelia.sbtrivia.activity.HomeActivity;
import net.bridelia.sbtrivia.activity.IntroActivity;
import net.bridelia.sbtrivia.activity.WebviewActivity;
import net.bridelia.sbtrivia.manager.HighscoreManager;
import net.bridelia.sbtrivia.view.IntroView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest {

	@Test
	public void launcherShowsIntroThenHome() throws Exception {
		MainApp app = MainApp.getInstance();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launch intent must name the intro screen.
		assertEquals(IntroActivity.class.getName(), launcher.getComponent().getClassName());
		IntroActivity intro = AppHost.launch(IntroActivity.class, launcher);
		IntroView view = AppHost.find(intro.getWindow().getDecorView(), IntroView.class);
		assertEquals("v1.0", getField(view, "version"));
		// The intro calls redirect from its own thread; waitFor runs the main looper so the posted
		// runnable can start home and finish.
		AppHost.waitFor(intro::isFinishing);
		// Ending the surface stops the intro's thread before the test moves on.
		AppHost.endSurface(view);

		Activity home = AppHost.follow(intro);
		assertTrue(home instanceof HomeActivity);
	}

	@Test
	public void tapsSkipIntroPhasesButItStillLeaves() {
		IntroActivity intro = AppHost.launch(IntroActivity.class);
		IntroView view = AppHost.find(intro.getWindow().getDecorView(), IntroView.class);
		// Taps skip through the intro's phases; however many land, the screen must still finish
		// and open home.
		for (int i = 0; i < 8; i++) {
			AppHost.tap(view, 1, 1);
		}
		AppHost.waitFor(intro::isFinishing);
		AppHost.endSurface(view);
		assertTrue(AppHost.follow(intro) instanceof HomeActivity);
	}

	@Test
	public void ratingIsAskedFromTheFifthScoreUpdateUntilNever() {
		HomeActivity home = AppHost.launch(HomeActivity.class);
		for (int update = 1; update <= 4; update++) {
			// Four calls leave the count at 4, below the threshold of 5, so no dialog exists yet.
			AppRater.app_launched(home);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AppRater.app_launched(home);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		// The never button sets the flag, so the next call returns before building a dialog and
		// the latest dialog stays the same one.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.waitFor(() -> !ask.isShowing());
		AppRater.app_launched(home);
		assertSame(ask, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void homeButtonsOpenTheirScreensAndBackAsksToQuit() {
		HomeActivity home = AppHost.launch(HomeActivity.class);

		home.findViewById(R.id.btnSingle).performClick();
		// getNextStartedActivity also removes the intent, so each check sees only the click just
		// made.
		assertEquals(GameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btnHighscore).performClick();
		assertEquals(HighScoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.btnMulti).performClick();
		assertEquals(WebviewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the connectivity check false, so multiplayer shows the
		// no-connection toast instead of opening a screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.findViewById(R.id.btnMulti).performClick();
		assertEquals(home.getString(R.string.errorNoConnection), ShadowToast.getTextOfLatestToast());

		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(home.getString(R.string.quitMessage), shadowOf(dialog).getMessage());
	}

	@Test
	public void homeShowsTheAdBanner() {
		HomeActivity home = AppHost.launch(HomeActivity.class);
		LinearLayout ad = home.findViewById(R.id.adHomeLayout);
		assertEquals(1, ad.getChildCount());
		assertEquals("IKLAN", ((TextView) ad.getChildAt(0)).getText().toString());
	}

	@Test
	public void highscoreWithoutSignInShowsBuiltInTableWithOwnScore() {
		// Set before launch, because the table is built when the screen is created.
		MainApp.getInstance().getUserData().setHighScore(7700);
		HighScoreActivity screen = AppHost.launch(HighScoreActivity.class);

		TableLayout table = screen.findViewById(R.id.highscoreTableList);
		assertEquals(61, table.getChildCount());
		// A score of 7700 ranks sixth, so its row is at index 5. The screen shows it under its own
		// label in yellow, while the manager's list holds "YOU" at that index.
		TableRow mine = (TableRow) table.getChildAt(5);
		assertEquals("6", ((TextView) mine.findViewById(R.id.attrib_rank)).getText().toString());
		assertEquals("SKORMU", ((TextView) mine.findViewById(R.id.attrib_name)).getText().toString());
		assertEquals("7700", ((TextView) mine.findViewById(R.id.attrib_value)).getText().toString());
		assertEquals(Color.YELLOW, ((TextView) mine.findViewById(R.id.attrib_name)).getCurrentTextColor());
		assertEquals("YOU", new HighscoreManager().getHighscore().get(5).getName());
	}
}
