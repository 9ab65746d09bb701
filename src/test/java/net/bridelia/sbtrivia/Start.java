package net.bridelia.sbtrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URI;

import net.bridelia.sbtrivia.activity.CheckLoginActivity;
import net.bridelia.sbtrivia.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import standin.StandInServer;

/**
 * The README's start command: the app in its host here, Robolectric. It starts the stand-in
 * server, launches the manifest's launcher screen, lets the intro run to the home screen and
 * prints what that shows. -Dtap=a,b,... then taps those views, menu items or list rows ("list:2")
 * one after another, printing each screen they lead to; on the sign-in page -Dname signs in.
 * The app's own console output goes to target/app.log.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private PrintStream console;

	@Test
	public void start() throws Exception {
		console = System.out;
		System.setOut(new PrintStream(new FileOutputStream("target/app.log"), true));
		MainApp app = MainApp.getInstance();
		StandInServer server = StandInServer.start(URI.create(app.getString(R.string.serverURL)).getPort());
		try {
			Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			@SuppressWarnings("unchecked")
			Activity screen = AppHost.launch((Class<Activity>) Class.forName(launcher.getComponent().getClassName()), launcher);
			Activity intro = screen;
			AppHost.waitFor(intro::isFinishing);
			AppHost.endSurface(AppHost.find(intro.getWindow().getDecorView(), SurfaceView.class));
			screen = show(AppHost.follow(intro));
			for (String tap : System.getProperty("tap", "").split(",")) {
				if (!tap.isEmpty()) {
					screen = show(tap(screen, tap.trim()));
				}
			}
			SurfaceView game = AppHost.find(screen.getWindow().getDecorView(), SurfaceView.class);
			if (game != null) {
				AppHost.endSurface(game);
			}
		} finally {
			server.stop();
			System.setOut(console);
		}
	}

	/** Taps a view, menu item or list row; gives the screen the user then sees. */
	private Activity tap(Activity screen, String target) {
		String[] parts = target.split(":");
		int id = screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName());
		View view = screen.findViewById(id);
		console.println("> tap " + target);
		if (view instanceof AdapterView) {
			((AdapterView<?>) view).performItemClick(null, Integer.parseInt(parts[1]), 0);
		} else if (view != null) {
			view.performClick();
		} else {
			shadowOf(screen).clickMenuItem(id);
		}
		if (screen.isFinishing() || shadowOf(screen).peekNextStartedActivity() != null) {
			screen = AppHost.follow(screen);
		}
		if (screen instanceof WebviewActivity && System.getProperty("name") != null) {
			console.println("> sign in as " + System.getProperty("name"));
			screen = AppHost.signIn(screen, System.getProperty("name"));
		} else if (screen instanceof CheckLoginActivity) {
			Activity check = screen;
			AppHost.waitFor(check::isFinishing);
			screen = AppHost.follow(check);
		}
		return screen;
	}

	/** Waits for the screen's loading to end and prints what it shows. */
	private Activity show(Activity screen) {
		View root = screen.getWindow().getDecorView();
		long deadline = System.currentTimeMillis() + 10000;
		AppHost.waitFor(() -> !loading(root) || System.currentTimeMillis() > deadline);
		console.println("== " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
		describe(root, "  ");
		Menu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			console.println("  menu: " + menu.getItem(i).getTitle());
		}
		return screen;
	}

	private static boolean loading(View view) {
		if (view instanceof ProgressBar) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (loading(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private void describe(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				console.println(indent + "row " + i + ": " + line(list.getAdapter().getView(i, null, list)).trim());
			}
		} else if (view instanceof ViewGroup && !isRow((ViewGroup) view)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), indent);
			}
		} else if (!line(view).trim().isEmpty()) {
			console.println(indent + line(view).trim());
		} else if (view instanceof SurfaceView) {
			console.println(indent + "(game surface, drawn by its own thread)");
		}
	}

	/** A group of plain views only, shown on one line. */
	private static boolean isRow(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ViewGroup) {
				return false;
			}
		}
		return true;
	}

	/** A view's words on one line: texts, and buttons by their description. */
	private static String line(View view) {
		if (view.getVisibility() != View.VISIBLE || view instanceof AdapterView) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "  ";
		}
		if (view instanceof ImageButton && view.getContentDescription() != null) {
			return "[" + view.getContentDescription() + "]  ";
		}
		if (view instanceof ImageView || !(view instanceof ViewGroup)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(line(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}
}
