package net.bridelia.sbtrivia.activity;

import android.os.Bundle;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.view.IntroView;

/**
 * Launcher screen: the intro view shows the logo and version, then calls redirect().
 */
public class IntroActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new IntroView(this));
	}

	/**
	 * Called from the intro thread, so the home screen is opened on the UI thread.
	 */
	public void redirect() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				startActivity(MainApp.getInstance().callHomeIntent());
				finish();
			}
		});
	}
}
