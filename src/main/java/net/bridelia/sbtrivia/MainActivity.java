package net.bridelia.sbtrivia;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Base of the app's screens. Each one joins MainApp's activity list while it lives, so closeApp
 * can finish them all.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MainApp.getInstance().getActivityList() == null) {
			MainApp.getInstance().setActivityList(new ArrayList<Activity>());
		}
		MainApp.getInstance().addToActivityList(this);
	}

	@Override
	protected void onDestroy() {
		MainApp.getInstance().removeFromActivityList(this);
		super.onDestroy();
	}

	public Activity getActivity() {
		return this;
	}
}
