/*
 * Counts calls to app_launched in its own preferences file and, from the fifth call on, shows a
 * rating dialog on each call. The rate button and the never button both set PREF_DONT_SHOW, and
 * from then on app_launched returns before it counts.
 */
package net.bridelia.sbtrivia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches in the preferences and, from LAUNCHES_UNTIL_PROMPT on, asks the player to rate
 * the app until they rate it or say never.
 */
public class AppRater {

	private static final String PREF_NAME = "apprater";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_DONT_SHOW = "dontshowagain";
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void app_launched(Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The flag is checked first, so once it is set the count stops growing and no dialog is
		// built.
		if (prefs.getBoolean(PREF_DONT_SHOW, false)) {
			return;
		}
		long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
		// commit writes at once; for example, a stored 4 becomes 5, which meets
		// LAUNCHES_UNTIL_PROMPT and brings up the prompt.
		prefs.edit().putLong(PREF_LAUNCH_COUNT, launchCount).commit();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		AlertDialog.Builder builderBox = new AlertDialog.Builder(context);
		builderBox.setTitle("Beri nilai " + context.getString(R.string.app_name));
		builderBox.setMessage("Suka dengan permainan ini? Luangkan waktu sebentar untuk memberi nilai.");
		builderBox.setPositiveButton("Beri nilai", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(PREF_DONT_SHOW, true).commit();
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		});
		// With no listener the dialog only closes and the flag stays unset, so the next call
		// prompts again.
		builderBox.setNeutralButton("Nanti", null);
		builderBox.setNegativeButton("Jangan lagi", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				prefs.edit().putBoolean(PREF_DONT_SHOW, true).commit();
			}
		});
		builderBox.create().show();
	}
}
