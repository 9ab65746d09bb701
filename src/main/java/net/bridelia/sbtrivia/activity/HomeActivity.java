/*
 * Home screen that shows ads and wires the single-player, challenge and high-score buttons. When
 * stored user data reports a login, it sends a getUser request whose listener can clear that login
 * or finish a deferred challenge tap. The clickChallenge flag is the state shared between the
 * challenge button and that listener.
 */
package net.bridelia.sbtrivia.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.manager.AdsManager;
import net.bridelia.sbtrivia.processor.LoginProcessor;

import tools.Tools;

public class HomeActivity extends MainActivity {

	private Context ctx;
	@SuppressWarnings("unused")
	private ImageButton btnSingle,btnMulti,btnHighscore;
	private AdsManager adMgr;
	private LoginProcessor loginProcessor;
	/**
	 * Set when the challenge button is tapped while logged in but with picmix id 0. The next
	 * successful login response clears it and opens the challenge screen, so one tap opens it at
	 * most once.
	 */
	private boolean clickChallenge;

	private LoadListener loginListener = new LoadListener() {
		@Override
		public void loadSuccess(String result) {
			// Open the challenge screen the user asked for before login finished
			if(clickChallenge){
				clickChallenge = false;
				startActivity(MainApp.getInstance().callChalIntent());
			}
		}
		@Override
		public void loadFailed(String error) {
			System.out.println(">>> LOGIN FAILED : "+error);
			try{
				// Only error code "001" clears the stored preferences and marks the user logged
				// out; any other error is just printed.
				if(error.equals("001")){
					MainApp.getConfig().clearPreference();
					MainApp.getInstance().getUserData().setLogin(false);
				}
			}catch(Exception e){

			}
		}
		@Override
		public void loadDone() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.activity_home);
		initializeComponent();
		adMgr = new AdsManager(getActivity(),this,R.id.adHomeLayout);
		adMgr.show();

		// The request URL carries the picmix id and token, e.g. id 42 with token abc gives
		// "...?act=getUser&userId=42&token=abc&field=picmix".
		if(MainApp.getInstance().getUserData().checkLogin()){
			System.out.println(">>> LOGIN GAMEMIX");
			MainApp.getInstance().justLogin = false;
			loginProcessor = new LoginProcessor(loginListener,MainApp.getInstance().getUserData());
			int picmixId = MainApp.getInstance().getUserData().getPicmixId();
			String token = MainApp.getInstance().getUserData().getToken();
			String url = MainApp.getConfig().getURLDev()+"?act=getUser&userId="+
					picmixId+"&token="+token+"&field=picmix";
			loginProcessor.execute(url);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean used = false;
		// Logout resets the app data and opens the web-view screen; other items go to the
		// superclass handler.
		if (item.getItemId() ==R.id.menu_logout) {
			MainApp.getInstance().resetData();
			startActivity(MainApp.getInstance().callWebviewIntent());
			used = true;
		}
		else used =  super.onOptionsItemSelected(item);
		return used;
	}

	@Override
	public void onDestroy() {
		// The ad manager is torn down before the superclass destroy; it is created in onCreate.
		adMgr.destroy();
		super.onDestroy();
	}

	private void initializeComponent(){
		btnSingle = (ImageButton) findViewById(R.id.btnSingle);
		btnSingle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MainApp.getInstance().callGameIntent());
			}
		});

		btnMulti = (ImageButton) findViewById(R.id.btnMulti);
		btnMulti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a connection only a toast is shown. With one, a logged-out user goes to
				// the web-view screen, and a logged-in user with picmix id 0 has the tap deferred
				// to loginListener. Anyone else goes straight to the challenge screen.
				if(Tools.isNetworkConnected(ctx)){
					if(!MainApp.getInstance().getUserData().checkLogin()){
						startActivity(MainApp.getInstance().callWebviewIntent());
					}else if(MainApp.getInstance().getUserData().getPicmixId()==0){
						clickChallenge = true;
					}else{
						startActivity(MainApp.getInstance().callChalIntent());
					}
				}else{
					MainApp.getInstance().showToast(ctx,getString(R.string.errorNoConnection));
				}
			}
		});

		btnHighscore = (ImageButton) findViewById(R.id.btnHighscore);
		btnHighscore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MainApp.getInstance().callHighscoreIntent());
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen directly; it asks for quit confirmation instead.
		MainApp.getInstance().showQuitConfirmation(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
