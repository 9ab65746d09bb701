/*
 * Runs one challenge game round and reports its results. onCreate reads the challenge ids, stage,
 * creator and second-match flags and a comma-separated question list from the intent, then shows
 * an ad. The game code reads these through the getters and tracks pausing through setPause, which
 * back, onPause and onResume also drive. Results go out through updateScore, updateChallenge and
 * createChallenge, each posting form fields to the configured URL with a processor. onDestroy
 * sends the score each time the activity is destroyed.
 */
package net.bridelia.sbtrivia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import net.bridelia.sbtrivia.AppRater;
import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.manager.AdsManager;
import net.bridelia.sbtrivia.manager.QuestionManager;
import net.bridelia.sbtrivia.processor.NoReturnProcessor;
import net.bridelia.sbtrivia.processor.UpdateScoreProcessor;

public class ChallengeGameActivity extends MainActivity {

	/**
	 * Question ids split from the intent's param extra, or eight null slots when that extra is
	 * "none".
	 */
	private String[] param;

	private int stage, isSecondMatch, isCreator, challengeId, detailId,
			createNew, opponentId;

	protected boolean pause;

	protected long timePause;

	private AdsManager adMgr;
	private NoReturnProcessor updateChallengeProcessor;
	private UpdateScoreProcessor scoreProcessor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String par = intent.getStringExtra(getString(R.string.iExtraParam));
		challengeId = intent.getIntExtra(getString(R.string.iExtraChallId), 0);
		detailId = intent.getIntExtra(getString(R.string.iExtraDetailChallId),
				0);
		opponentId = intent.getIntExtra(getString(R.string.iExtraOppoId), 0);
		stage = intent.getIntExtra(getString(R.string.iExtraStage), 0);
		isSecondMatch = intent.getIntExtra(
				getString(R.string.iExtraIsSecondMatch), 0);
		isCreator = intent.getIntExtra(getString(R.string.iExtraIsCreator), 0);
		createNew = intent.getIntExtra(getString(R.string.iExtraIsCreateNew), 0);

		// The param extra must be present; for example "3,17,5" becomes {"3","17","5"}.
		if (!par.equals("none"))
			param = par.split(",");
		else
			param = new String[8];
		setContentView(R.layout.activity_game_challenge);
		adMgr = new AdsManager(getActivity(), this, R.id.adGameLayout);
		adMgr.show();
	}

	public boolean isPause() {
		return pause;
	}

	public long getTimePause() {
		return timePause;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_home, menu);
		return true;
	}

	public String[] getParam() {
		return param;
	}

	public int getStage() {
		return stage;
	}

	public int isSecondMatch() {
		return isSecondMatch;
	}

	public int isCreateNew() {
		return createNew;
	}

	/**
	 * Pausing records the current time in timePause; unpausing leaves the last pause time in
	 * place. Returns the new pause state.
	 */
	public boolean setPause(boolean set) {

		if (set) {
			pause = true;
			timePause = System.currentTimeMillis();
		} else {
			pause = false;
		}

		return pause;
	}

	public void updateScore(int hint) {
		synchronized (this) {
			// userId and hint are always sent; score is added only when the local high score beats
			// the stored database one. With local 120 and database 100, 120 is sent and the
			// database copy becomes 120 before the reply, so the next call omits score.
			int score = MainApp.getInstance().getUserData().getHighScore();
			HashMap<String, String> mapFormField = new HashMap<String, String>();
			mapFormField.clear();
			mapFormField.put("userId", MainApp.getInstance().getUserData()
					.getUserId()
					+ "");

			if (score > MainApp.getInstance().getUserData().getDbHighScore()) {
				MainApp.getInstance().getUserData().setDbHighScore(score);
				mapFormField.put("score", Integer.toString(score));
			}

			mapFormField.put("hint", Integer.toString(hint));

			scoreProcessor = new UpdateScoreProcessor(scoreListener,
					mapFormField, null);
			scoreProcessor.execute(MainApp.getConfig().getURLDev()
					+ "?act=setScore");
		}
		// Runs outside the lock, and any exception from it is ignored so the score update is
		// unaffected.
		try {
			AppRater.app_launched(this);
		} catch (Exception e) {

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
			
			// A failed upload is flagged as unsaved only for logged-in users.
			if(MainApp.getInstance().getUserData().checkLogin()){
				MainApp.getInstance().isNotSavedToDb(true);
			}
			

		}

		@Override
		public void loadDone() {

		}

	};

	public void updateChallenge(int score, int status) {

		synchronized (this) {

			HashMap<String, String> mapFormField = new HashMap<String, String>();
			mapFormField.clear();
			mapFormField.put("challenge_id", challengeId + "");
			mapFormField.put("detail_id", detailId + "");
			mapFormField.put("stage", stage + "");
			mapFormField.put("score", Integer.toString(score));
			// The new question list is drawn for the next stage, stage + 1.
			mapFormField.put("param", createNextQuestion(stage + 1));
			mapFormField.put("isCreator", isCreator + "");
			mapFormField.put("isSecondMatch", isSecondMatch + "");

			int userId = MainApp.getInstance().getUserData().getUserId();

			System.out.println("cid:" + challengeId + " | score:" + score
					+ " | status:" + status);

			updateChallengeProcessor = new NoReturnProcessor(
					challengeListener, mapFormField, null);
			updateChallengeProcessor.execute(MainApp.getConfig().getURLDev()
					+ "?act=updateChallenge&userId=" + userId);
		}

	}

	private LoadListener challengeListener = new LoadListener() {

		@Override
		public void loadSuccess(String result) {
			System.out.println(">>>Insert/Update challenge done !");
		}

		@Override
		public void loadFailed(String error) {
		}

		@Override
		public void loadDone() {

		}
	};

	// Picks 8 distinct question ids fitting the given stage, joined by commas.
	private String createNextQuestion(int stage) {
		QuestionManager qManager = new QuestionManager();
		Vector<Integer> played_id = new Vector<Integer>();
		int total_question = qManager.getTotalQuestion();
		Random rand = new Random();
		int random_id;
		String param = "";
		// Draws ids from 0 to total_question - 1 and retries any id already picked or rejected by
		// checkDiffPerLevel, for example giving "12,4,30,7,19,2,25,9"; the loop needs at least
		// eight ids that pass, and nextInt throws when total_question is 0.
		for (int i = 0; i < 8; i++) {
			do {
				random_id = rand.nextInt(total_question);

			} while (played_id.contains(random_id)
					|| !qManager.checkDiffPerLevel(stage, random_id));
			played_id.add(random_id);
			if (i > 0)
				param += ",";
			param += random_id;
		}

		return param;
	}

	/**
	 * Posts the opponent id, this player's score and the question list, with the user id in the
	 * query string.
	 */
	public void createChallenge(int score, String param) {
		synchronized (this) {
			HashMap<String, String> mapFormField = new HashMap<String, String>();
			mapFormField.clear();
			mapFormField.put("opponent_id", opponentId + "");
			mapFormField.put("my_score", score + "");
			mapFormField.put("param", param);

			int userId = MainApp.getInstance().getUserData().getUserId();

			updateChallengeProcessor = new NoReturnProcessor(
					challengeListener, mapFormField, null);
			updateChallengeProcessor.execute(MainApp.getConfig().getURLDev()
					+ "?act=createChallenge&userId=" + userId);

		}

	}

	@Override
	public void onBackPressed() {
		// Pausing before the quit confirmation makes isPause report true while the dialog is open.
		setPause(true);
		MainApp.getInstance().showQuitChallengeConfirmation(this, getActivity(),
				this);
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
	public void onDestroy() {
		// Sends the score with the current hint count, then releases the ad manager if one was
		// made.
		updateScore(MainApp.getInstance().getUserData().getHint());
		if (adMgr != null)
			adMgr.destroy();

		super.onDestroy();
	}

}
