package net.bridelia.sbtrivia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Stored preferences, server addresses and screen facts. Built by MainApp.onCreate, after
 * MainApp.getInstance() is set. Every address starts from the one setting R.string.serverURL.
 */
public class Config {

	private static final String PREF_NAME = "sbtrivia";

	private SharedPreferences sharedPref;
	private String urlServer;

	public Config() {
		sharedPref = MainApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		urlServer = MainApp.getInstance().getString(R.string.serverURL);
	}

	public SharedPreferences getSharedPref() {
		return sharedPref;
	}

	public void savePreferences(String key, int value) {
		sharedPref.edit().putInt(key, value).commit();
	}

	public void savePreferences(String key, boolean value) {
		sharedPref.edit().putBoolean(key, value).commit();
	}

	public void savePreferences(String key, String value) {
		sharedPref.edit().putString(key, value).commit();
	}

	public void clearPreference() {
		sharedPref.edit().clear().commit();
	}

	/** The game server; requests add "?act=...". */
	public String getURLDev() {
		return urlServer + "game";
	}

	public String getURLUserProfile() {
		return urlServer + "picmix/profile";
	}

	public String getURLUserFriend(String token, int start, int rows) {
		return urlServer + "picmix/friends?access_token=" + token + "&start=" + start + "&rows=" + rows;
	}

	/** The sign-in page; after sign-in it sends the browser to getURLLoginCallback(). */
	public String getURLLogin() {
		return urlServer + "picmix/login?redirect_uri=" + getURLLoginCallback();
	}

	public String getURLLoginCallback() {
		return urlServer + "picmix/callback";
	}

	/** Screen width over 720, the width the game's drawings are laid out for. */
	public float getScale() {
		return MainApp.getInstance().getResources().getDisplayMetrics().widthPixels / 720f;
	}

	public String getAppVersion() {
		try {
			return MainApp.getInstance().getPackageManager()
					.getPackageInfo(MainApp.getInstance().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
