/*
 * Acts as the process-wide hub of the trivia app: it holds the signed-in user's profile, cached
 * challenge, high-score and friend lists, reusable screen intents, a sound manager and a list of
 * open activities, and offers shared dialog and toast helpers. onCreate runs first, builds the
 * Config, loads the user from shared preferences (or fixed values on an emulator) and creates the
 * intents, so other code reaches this state afterwards through getInstance and getConfig. Score,
 * hint and login changes go through methods that update the in-memory UserData and then write the
 * matching preference key, keeping the two in step. The activity list must be supplied through
 * setActivityList before activities are tracked or closeApp is used.
 */
package net.bridelia.sbtrivia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Vector;

import net.bridelia.sbtrivia.activity.ChallengeActivity;
import net.bridelia.sbtrivia.activity.ChallengeGameActivity;
import net.bridelia.sbtrivia.activity.CheckLoginActivity;
import net.bridelia.sbtrivia.activity.DetailChallengeActivity;
import net.bridelia.sbtrivia.activity.FriendActivity;
import net.bridelia.sbtrivia.activity.GameActivity;
import net.bridelia.sbtrivia.activity.HighScoreActivity;
import net.bridelia.sbtrivia.activity.HomeActivity;
import net.bridelia.sbtrivia.activity.RandomGameActivity;
import net.bridelia.sbtrivia.activity.WebviewActivity;
import net.bridelia.sbtrivia.data.ChallengeData;
import net.bridelia.sbtrivia.data.FriendData;
import net.bridelia.sbtrivia.data.HighscoreData;
import net.bridelia.sbtrivia.data.PicmixFriendData;
import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.manager.SoundManager;

public class MainApp extends Application {
	
	/**
	 * Keys under which Config stores the user's values in shared preferences; defineUserData reads
	 * them and the save methods write them, so renaming one leaves previously stored values
	 * unread.
	 */
	public static String PREF_IS_LOGIN 		= "prfiLgn";
	public static String PREF_USER_ID 		= "prfusid";
	public static String PREF_PICMIX_ID 	= "prfpxid";
	public static String PREF_HIGH_SCORE 	= "prfhscr";
	public static String PREF_TOTAL_SCORE 	= "prfttlsc";
	public static String PREF_HINT 			= "prfusht";
	public static String PREF_TOTAL_PLAY 	= "prftply";
	public static String PREF_TOKEN 		= "prftkn";
	public static String PREF_NOT_SAVED 	= "ntstd";
	
	// Challenge
	public int 							scoreTemp;
	public boolean 						refreshChallenge;
	public boolean 						refreshDetailChallenge;
	/**
	 * Decided once in defineUserData from the device brand, compared in lower case.
	 */
	public boolean						isEmulator;
	public boolean						justLogin;
	/**
	 * Caches filled by other screens; all are created empty in onCreate, and resetData empties the
	 * challenge, turn and friend lists again.
	 */
	private Vector<ChallengeData>		challengeData;
	private Vector<ChallengeData>		myTurnData;
	private Vector<HighscoreData>		highscoreData;
	private Vector<FriendData> 			friendData;
	private Vector<PicmixFriendData> 	picmixFriendData; 
	
	// Data
	private UserData userData;
	private SoundManager soundMgr;
	
	// Intent
	private Intent homeIntent;
	private Intent gameIntent;
	private Intent challengeGameIntent;
	private Intent challengeIntent;
	private Intent detailChallengeIntent;
	private Intent friendIntent;
	private Intent randomGameIntent;
	private Intent highscoreIntent;
	private Intent webviewIntent;
	private Intent checkLoginIntent;
	
	// Bitmap
	public Vector<Bitmap> gameBitmaps;
	
	// Activity
	private ArrayList<Activity> activityList;
	
	// App
	private static MainApp app;
	/**
	 * Static so getConfig works without an instance; both statics stay null until onCreate runs.
	 */
	private static Config config;
	
	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		// config has to exist before defineUserData, which reads every stored value through it.
		app 				= this;
		config 				= new Config();
		challengeData 		= new Vector<ChallengeData>();
		myTurnData 			= new Vector<ChallengeData>();
		highscoreData		= new Vector<HighscoreData>();
		friendData 			= new Vector<FriendData>();
		picmixFriendData 	= new Vector<PicmixFriendData>();
		
		defineUserData();
		
		// Each intent is built once against the application context and the same instance is
		// handed out by the matching call getter, so extras or flags a caller adds stay on it for
		// later launches.
		homeIntent 					= new Intent(this, HomeActivity.class);
		gameIntent 					= new Intent(this, GameActivity.class);
		challengeGameIntent 		= new Intent(this, ChallengeGameActivity.class);
		challengeIntent 			= new Intent(this, ChallengeActivity.class);
		detailChallengeIntent 		= new Intent(this, DetailChallengeActivity.class);
		friendIntent 				= new Intent(this, FriendActivity.class);
		randomGameIntent 			= new Intent(this, RandomGameActivity.class);
		highscoreIntent 			= new Intent(this, HighScoreActivity.class);
		webviewIntent 				= new Intent(this, WebviewActivity.class);
		checkLoginIntent 			= new Intent(this, CheckLoginActivity.class);
		
		soundMgr = new SoundManager(this);
	}
	
	/**
	 * Builds a fresh UserData. On an emulator most fields get fixed values and only the play count
	 * comes from preferences; otherwise every field is read from preferences with defaults of
	 * false, 0, 3 hints and an empty token. The not-saved flag is read from preferences in both
	 * cases.
	 */
	private void defineUserData() {
		userData = new UserData();
		
		isEmulator = "generic".equals(Build.BRAND.toLowerCase());
		if (isEmulator) {
			userData.setLogin(true);
			userData.setUserId(1);
			userData.setPicmixId(5000045);
			userData.setHighScore(1025);
			userData.setTotalScore(1025);
			userData.setTotalPlay(config.getSharedPref().getInt(PREF_TOTAL_PLAY, 0));
			userData.setHint(3);
			userData.setTokenId("YOUR_TOKEN_HERE");
		} else {
			userData.setLogin(config.getSharedPref().getBoolean(PREF_IS_LOGIN, false));
			userData.setUserId(config.getSharedPref().getInt(PREF_USER_ID, 0));
			userData.setPicmixId(config.getSharedPref().getInt(PREF_PICMIX_ID, 0));
			userData.setHighScore(config.getSharedPref().getInt(PREF_HIGH_SCORE, 0));
			userData.setTotalScore(config.getSharedPref().getInt(PREF_TOTAL_SCORE, 0));
			userData.setTotalPlay(config.getSharedPref().getInt(PREF_TOTAL_PLAY, 0));
			userData.setHint(config.getSharedPref().getInt(PREF_HINT, 3));
			userData.setTokenId(config.getSharedPref().getString(PREF_TOKEN, ""));
		}
		userData.setNotSaved(config.getSharedPref().getBoolean(PREF_NOT_SAVED, false));
	}
	
	/**
	 * Only raises the in-memory high score: an equal or lower score leaves it alone, e.g. 900
	 * against a stored 1025 changes nothing. Nothing is written to preferences until saveData
	 * runs.
	 */
	public void checkScore(int score) {		
		if (score > userData.getHighScore()) {
			userData.setHighScore(score);
		}
	}
	
	/**
	 * UserData's setters add up, so the given score is added to the stored total and the play
	 * count goes up by one. The in-memory high score is persisted here too.
	 */
	public void saveData(int totalScore) {
		userData.setTotalScore(totalScore);
		userData.setTotalPlay(1);
		
    	// The getters are read after the setters above, so the stored values already include this
    	// game.
    	getConfig().savePreferences(PREF_HIGH_SCORE, userData.getHighScore());
    	getConfig().savePreferences(PREF_TOTAL_SCORE, userData.getTotalScore());
    	getConfig().savePreferences(PREF_TOTAL_PLAY, userData.getTotalPlay());
	}
	
	/**
	 * Keeps the in-memory flag and the stored PREF_NOT_SAVED value equal, so the flag survives a
	 * restart through defineUserData.
	 */
	public void isNotSavedToDb(boolean notSaved) {
		userData.setNotSaved(notSaved);
		getConfig().savePreferences(PREF_NOT_SAVED, notSaved);
	}
	
	public void saveHint(int hint) {
		userData.setHint(hint);
    	getConfig().savePreferences(PREF_HINT, hint);
	}
	
	/**
	 * Marks the user logged in and stores the login flag, Picmix id and token; the user id and
	 * scores are left untouched.
	 */
	public void setLoginData(int picmixId, String token) {
		userData.setLogin(true);
		userData.setPicmixId(picmixId);
		userData.setTokenId(token);
		
		// Stores what checkLogin reports after setLogin(true), not a literal true.
		getConfig().savePreferences(PREF_IS_LOGIN, userData.checkLogin());
    	getConfig().savePreferences(PREF_PICMIX_ID, userData.getPicmixId());
    	getConfig().savePreferences(PREF_TOKEN, userData.getToken());
	}
	
	/**
	 * Stored preferences are cleared through Config, the user object is replaced and the cached
	 * challenge and friend lists are emptied. Intents and the activity list are left as they are.
	 */
	public void resetData() {
		userData = null;
		userData = new UserData();
		getConfig().clearPreference();
		// The high-score cache is not cleared here, unlike the other lists.
		getChallengeData().clear();
		getMyTurnData().clear();
		getFriendData().clear();
		getPicmixFriendData().clear();
	}
	
	/**
	 * Linear scan that returns true at the first challenge whose opponent id equals userId, and
	 * false for an empty vector or no match.
	 */
	public boolean isChallengeExist(Vector<ChallengeData> challenges, int userId) {
		boolean result = false;
		
		for (int i = 0; i < challenges.size(); i++) {
			final ChallengeData cd = challenges.get(i);
			
			if (cd.getOppoId() == userId) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Opens the Picmix app if it is installed, otherwise its store listing.
	 */
	public void goToPicmix() {
	    final String packageName = "com.picmix.mobile";
		Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
		// getLaunchIntentForPackage returns null when the package is not installed; the market
		// intent then gets FLAG_ACTIVITY_NEW_TASK because it is started from the Application
		// context, not from an Activity.
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    intent.setData(Uri.parse("market://details?id=" + packageName));
		}
		startActivity(intent);
	}
	
	/**
	 * Returns null if called before onCreate has run.
	 */
	public static MainApp getInstance() {
		return app;
	}
	
	public static Config getConfig() {
		return config;
	}
	
	public Vector<ChallengeData> getChallengeData() {
		return challengeData;
	}
	
	public Vector<ChallengeData> getMyTurnData() {
		return myTurnData;
	}
	
	public Vector<HighscoreData> getHighscoreData() {
		return highscoreData;
	}
	
	public Vector<FriendData> getFriendData() {
		return friendData;
	}
	
	public Vector<PicmixFriendData> getPicmixFriendData() {
		return picmixFriendData;
	}

	public Intent callHomeIntent() {
		return homeIntent;
	}
	
	public Intent callGameIntent() {
		return gameIntent;
	}

	public Intent callChallGameIntent() {
		return challengeGameIntent;
	}
	
	public Intent callChalIntent() {
		return challengeIntent;
	}

	public Intent callDetailIntent() {
		return detailChallengeIntent;
	}
	
	public Intent callFriendIntent() {
		return friendIntent;
	}
	
	public Intent callRandomGameIntent() {
		return randomGameIntent;
	}
	
	public Intent callHighscoreIntent() {
		return highscoreIntent;
	}
	
	public Intent callCheckLoginIntent() {
		return checkLoginIntent;
	}
	
	public Intent callWebviewIntent() {
		return webviewIntent;
	}
	
	/**
	 * resetData and setUserData replace this object, so callers should fetch it again rather than
	 * keep an old reference.
	 */
	public UserData getUserData() {
		return userData;
	}
	
	public void setUserData(UserData ud) {
		userData = ud;
	}

	public SoundManager getSoundManager() {
		return soundMgr;
	}
	
	/**
	 * Looks the service up on the given context rather than on the application.
	 */
	public LayoutInflater getLayoutInflater(Context context) {
		return (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
	}
	
	public void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Resolves the string resource through the given context, then shows it as a short toast.
	 */
	public void showToast(Context context, int resourceID) {
		showToast(context, context.getString(resourceID));
	}
	
    /**
     * The neutral button has no listener, so tapping OK only dismisses the dialog. The context
     * must be able to show a dialog, such as an Activity.
     */
    public void showAlert(Context context, String title, String message) {
    	AlertDialog.Builder builderBox = new AlertDialog.Builder(context);
    	builderBox.setTitle(title);
    	builderBox.setMessage(message);
    	builderBox.setNeutralButton(getString(android.R.string.ok), null);
    	builderBox.create().show();
    }
    
    public void showAlert(Context context, String message) {
    	// Uses the warningDefault string as the title.
    	showAlert(context, getString(R.string.warningDefault), message);
    }
    
    /**
     * Yes calls closeApp, which finishes every tracked activity and ends the process; No only
     * dismisses.
     */
    public void showQuitConfirmation(Context context) {
    	AlertDialog.Builder builderBox = new AlertDialog.Builder(context);
    	builderBox.setIcon(android.R.drawable.ic_dialog_alert);
    	builderBox.setTitle(R.string.quitWarning);
    	builderBox.setMessage(R.string.quitMessage);
    	builderBox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				closeApp();
			}
		});
    	builderBox.setNegativeButton(R.string.no, null);
    	builderBox.create().show();
    }
    
    /**
     * Yes finishes act; No resumes gAct by clearing its pause, so the caller is expected to have
     * paused the game before showing this.
     */
    public void showQuitGameConfirmation(Context context, final Activity act, final GameActivity gAct) {
    	AlertDialog.Builder builderBox = new AlertDialog.Builder(context);
    	builderBox.setIcon(android.R.drawable.ic_dialog_alert);
    	builderBox.setTitle(R.string.quitGameWarning);
    	builderBox.setMessage(R.string.quitGameMessage);
    	builderBox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				act.finish();
			}
		});
    	builderBox.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gAct.setPause(false);
			}
		});
    	builderBox.create().show();
    }
    
    /**
     * Same flow as showQuitGameConfirmation, except that No resumes a ChallengeGameActivity.
     */
    public void showQuitChallengeConfirmation(Context context, final Activity act, final ChallengeGameActivity gAct) {
    	AlertDialog.Builder builderBox = new AlertDialog.Builder(context);
    	builderBox.setIcon(android.R.drawable.ic_dialog_alert);
    	builderBox.setTitle(R.string.quitGameWarning);
    	builderBox.setMessage(R.string.quitGameMessage);
    	builderBox.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				act.finish();
			}
		});
    	builderBox.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gAct.setPause(false);
			}
		});
    	builderBox.create().show();
    }

    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it, started from the given
     * context.
     */
    public void openBrowser(Context context, String url) {
    	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    
    /**
     * Finishes tracked activities oldest first, always taking and removing index 0 until the list
     * is empty, then ends the process with exit status 1.
     */
    public void closeApp() {
    	while(activityList.size() > 0) {
    		final Activity activity = activityList.get(0);
    		activity.finish();
    		activityList.remove(0);
    	}
    	System.exit(1);  
    }
    
    /**
     * The most recently added activity is the last element; on an empty list get(-1) throws
     * IndexOutOfBoundsException.
     */
    public Activity getCurrentActivity() {
    	return activityList.get(activityList.size() - 1);
    }
    
    /**
     * activityList is not created in onCreate, so setActivityList must run first or this and the
     * other list methods throw NullPointerException.
     */
    public void addToActivityList(Activity activity) {
    	activityList.add(activity);
    }
    
    /**
     * Removes by object equality and does nothing if the activity is not in the list.
     */
    public void removeFromActivityList(Activity activity) {
    	activityList.remove(activity);
    }
    
    /**
     * The list is kept as given, so the caller and this class share and modify the same object.
     */
    public void setActivityList(ArrayList<Activity> activityList) {
    	this.activityList = activityList;
    }
    
    public ArrayList<Activity> getActivityList() {
    	return activityList;
    }
}
