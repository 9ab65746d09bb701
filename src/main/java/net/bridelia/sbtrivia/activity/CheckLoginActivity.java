/*
 * Signs the player in to the game server after a login elsewhere, then opens the challenge screen.
 * onResume starts a lookup of the stored user by picmix id and token; success redirects, while
 * failure fetches the player's profile with the token, registers the player, and looks the user up
 * a second time. Each listener starts the next step, so the calls run in that fixed order, and
 * every step reads the user data held by MainApp. A failure at the profile, register or second
 * lookup step shows an error toast and closes the screen.
 */
package net.bridelia.sbtrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import java.util.HashMap;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.processor.LoginProcessor;
import net.bridelia.sbtrivia.processor.PicmixUserProfileProcessor;
import net.bridelia.sbtrivia.processor.RegisterProcessor;

public class CheckLoginActivity extends MainActivity {

	private Activity act;
	private Context context;
	private LoginProcessor loginProcessor;
	private RegisterProcessor registerProcessor;
	private PicmixUserProfileProcessor userProfileProcessor;
	
	/**
	 * Listener for the first lookup: a found user goes straight to the challenge screen, and a
	 * failure starts the profile fetch that leads to registering.
	 */
	private LoadListener loginListener = new LoadListener() {
		
		@Override
		public void loadSuccess(String result) {
			redirect();
			
		}
		
		@Override
		public void loadFailed(String error) {
			
			doUserPicmix();
			
		}
		
		@Override
		public void loadDone() {
			
		}
	};
	
	/**
	 * The profile processor is handed the shared user data object, which doRegister then reads for
	 * the name, high score and avatar it sends.
	 */
	private LoadListener userProfileListener = new LoadListener() {
		
		@Override
		public void loadSuccess(String result) {
			System.out.println(">>>FETCH USER PICMIX SUCCESS !!!");			
			doRegister();
			
		}
		
		@Override
		public void loadFailed(String error) {
			System.out.println(">>>FETCH USER PICMIX FAILED !!!");
			showError();
		}

		@Override
		public void loadDone() {
			
		}
	};
	
	private LoadListener registerListener = new LoadListener() {
		
		@Override
		public void loadSuccess(String result) {
			System.out.println(">>>REGISTER SUCCESS !!!");			
			// The register answer carries no user, so the new record is fetched before moving on.
			doLogin(registeredListener);
		}
		
		@Override
		public void loadFailed(String error) {
			System.out.println(">>>REGISTER FAILED !!!");
			System.out.println(">>>" + error);
			showError();
		}

		@Override
		public void loadDone() {
			
		}
	};
	
	/**
	 * The lookup after registering: a failure here ends the flow instead of registering again.
	 */
	private LoadListener registeredListener = new LoadListener() {
		
		@Override
		public void loadSuccess(String result) {
			redirect();
		}
		
		@Override
		public void loadFailed(String error) {
			showError();
		}
		
		@Override
		public void loadDone() {
			
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		context = this;
		setContentView(R.layout.activity_check_login);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_home, menu);
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shared end of each failed step after the first lookup: a toast, then the activity closes
	 * instead of staying on the check screen.
	 */
	private void showError() {
		MainApp.getInstance().showToast(context, getString(R.string.errorOnLogin));
		act.finish();
	}


	private void doRegister() {
		System.out.println(">>> REGISTER TO GAMEMIX");			
		HashMap<String, String> mapFormField = new HashMap<String, String>();
		mapFormField.clear();
		
		int picmixId = MainApp.getInstance().getUserData().getPicmixId();
		
		// The picmix id goes both into the form fields and into the query as userId, so the server
		// receives the same id twice.
		mapFormField.put("picmix_id", picmixId + "");
		mapFormField.put("name", MainApp.getInstance().getUserData().getName());
		mapFormField.put("score", MainApp.getInstance().getUserData().getHighScore() + "");
		mapFormField.put("avatar", MainApp.getInstance().getUserData().getAvatarURL() + "");
		
		String url = MainApp.getConfig().getURLDev() + "?act=setUser&userId=" + picmixId;
		
		System.out.println(">>>picmix_id:" + mapFormField.get("picmix_id"));
		System.out.println(">>>name:" + mapFormField.get("name"));
		System.out.println(">>>score:" + mapFormField.get("score"));
		System.out.println(">>>avatar:" + mapFormField.get("avatar"));
		System.out.println(">>>URL:" + url);
		
		registerProcessor = new RegisterProcessor(registerListener, mapFormField, null);
		registerProcessor.execute(new String[]{url});			
		 		
	}

	private void doUserPicmix() {
		System.out.println(">>> DATA NOT FOUND! PROCEED TO CHECK PICMIX PROFILE");			
		HashMap<String, String> mapFormField = new HashMap<String, String>();
		mapFormField.clear();
		
		int picmixId = MainApp.getInstance().getUserData().getPicmixId();
		String token = MainApp.getInstance().getUserData().getToken();
		
		mapFormField.put("picmix_id", picmixId + "");
		mapFormField.put("name", MainApp.getInstance().getUserData().getName());

		// The profile request authenticates with the stored token as access_token.
		String url = MainApp.getConfig().getURLUserProfile() + "?access_token=" + token;

		//fetch user_detail from picmix profile
		userProfileProcessor  = new PicmixUserProfileProcessor(userProfileListener, MainApp.getInstance().getUserData());
		userProfileProcessor.execute(new String[]{url});
		
	}
	
	private void redirect() {
		// Holds the activity's lock while the challenge screen starts and this one finishes, so
		// back from the next screen does not return here.
		synchronized (this) {
			System.out.println(">>>REDIRECT !!!");			
			startActivity(MainApp.getInstance().callChalIntent());
			act.finish();
		}
	}


	@Override
	protected void onResume() {		
		if (MainApp.getInstance().justLogin) {
			System.out.println(">>> LOGIN GAMEMIX");			
			// Cleared before the request starts, so a later resume of this screen does not begin a
			// second login chain; without the flag, onResume does nothing extra.
			MainApp.getInstance().justLogin = false;
			
			doLogin(loginListener);
	
		}
		super.onResume();
	}

	private void doLogin(LoadListener listener) {
		// Used by both the first lookup and the one after registering, with a new processor per
		// call; the listener decides what success or failure leads to. Example: picmix id 42 and
		// token t give ?act=getUser&userId=42&token=t&field=picmix on the dev URL.
		loginProcessor = new LoginProcessor(listener, MainApp.getInstance().getUserData());
		
		//try accessing data
		int picmixId = MainApp.getInstance().getUserData().getPicmixId();
		String token = MainApp.getInstance().getUserData().getToken();
		
		String url = MainApp.getConfig().getURLDev() + "?act=getUser&userId=" + picmixId + "&token=" + token + "&field=picmix"; 
		loginProcessor.execute(new String[]{url});
	}
}
