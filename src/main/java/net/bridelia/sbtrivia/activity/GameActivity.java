/*
 * Base game screen that shows a banner ad, tracks whether play is paused, and reports the player's
 * score when destroyed. setPause is driven by onPause, onResume and the Back key. updateScore
 * posts the user id and hint count, and adds the high score only when it beats the value last
 * stored for the server. scoreListener marks the score as unsaved when the post fails for a
 * logged-in user.
 */
package net.bridelia.sbtrivia.activity;

import android.os.Bundle;
import android.view.Menu;

import java.util.HashMap;

import net.bridelia.sbtrivia.AppRater;
import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.manager.AdsManager;
import net.bridelia.sbtrivia.processor.UpdateScoreProcessor;

public class GameActivity extends MainActivity {

	private AdsManager adMgr;

	private UpdateScoreProcessor scoreProcessor;

	/**
	 * These are protected so subclasses can read them; timePause records when the last pause
	 * began.
	 */
	protected boolean pause;
	protected long timePause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		
		adMgr = new AdsManager(getActivity(), this, R.id.adGameLayout);
		adMgr.show();
	}

	public boolean isPause(){
		return pause;
	}

	public long getTimePause(){
		return timePause;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_home, menu);
		return true;
	}

	/**
	 * Returns the new state. timePause is written only when pausing, so it keeps the last pause
	 * time after a resume.
	 */
	public boolean setPause(boolean set){
		if(set == true){
			pause = true;
			timePause = System.currentTimeMillis();
		}else{
			pause = false;
		}

		return pause;
	}

	public void updateScore(final int hint){
		synchronized(this){
			int score = MainApp.getInstance().getUserData().getHighScore();
			HashMap<String, String> mapFormField = new HashMap<String, String>();

			mapFormField.clear();
			mapFormField.put("userId", ""+MainApp.getInstance().getUserData().getUserId());

			System.out.println(">>>highscore:"+score+"|dbHighscore:"+MainApp.getInstance().getUserData().getDbHighScore());

			// only send the score when it beats the one stored on the server
			if(score>MainApp.getInstance().getUserData().getDbHighScore()){
				// The stored server value is raised before the request finishes. With a score of
				// 1200 and a stored value of 900, score=1200 is sent, and a later call omits the
				// score field. A failure is recorded through isNotSavedToDb instead.
				MainApp.getInstance().getUserData().setDbHighScore(score);
				mapFormField.put("score", ""+score);
			}
			
			mapFormField.put("hint", ""+MainApp.getInstance().getUserData().getHint());

			scoreProcessor = new UpdateScoreProcessor(scoreListener, mapFormField, null);
			scoreProcessor.execute(MainApp.getConfig().getURLDev()+"?act=setScore");
		}

		// Any exception from the rating prompt is swallowed, so it cannot break the score update
		// or onDestroy.
		try{
			AppRater.app_launched(this);
		}catch(Exception e){
		}
	}
	
	private LoadListener scoreListener = new LoadListener() {
		
		@Override
		public void loadSuccess(String result) {
			System.out.println(">>>Updating score done !");
			MainApp.getInstance().isNotSavedToDb(false);
		}

		@Override
		public void loadFailed(String error) {
			System.out.println(">>>Updating score failed");
			// The unsaved flag is set only for logged-in users.
			if(MainApp.getInstance().getUserData().checkLogin()){
				MainApp.getInstance().isNotSavedToDb(true);
			}
		}

		@Override
		public void loadDone() {

		}
	};

	@Override
	public void onBackPressed() {
		// Play is paused before the quit confirmation shows, so the game is held while the dialog
		// is open.
		setPause(true);
		MainApp.getInstance().showQuitGameConfirmation(this, getActivity(), this);
	}

	@Override
	protected void onPause() {
		setPause(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		setPause(false);
		super.onResume();
	}

	@Override
	public void onDestroy(){
		// The score is posted every time the activity is destroyed, before the ad is released.
		updateScore(MainApp.getInstance().getUserData().getHint());
		
		if(adMgr!=null){
			adMgr.destroy();
		}

		super.onDestroy();
	}
}
