/*
 * Shows the per-stage scores of one challenge against an opponent and lets the player play the
 * current stage, resign, or start a rematch. onCreate reads the challenge, opponent, stage,
 * status, creator and surrender values from the launching intent, builds the buttons, and starts
 * loadDetail, whose listener fills the score totals and either builds the stage table or, if play
 * was tapped early, opens the game. The isLoaded and isClicked flags tie the buttons to that
 * asynchronous load, and MainApp's refreshDetailChallenge flag asks for a reload when the screen
 * resumes. Resigning posts a deactivation request and closes the screen on success.
 */
package net.bridelia.sbtrivia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Vector;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.data.ChallengeData;
import net.bridelia.sbtrivia.data.DetailChallengeData;
import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.manager.AdsManager;
import net.bridelia.sbtrivia.manager.ResponseManager;
import net.bridelia.sbtrivia.processor.DetailChallengeProcessor;
import net.bridelia.sbtrivia.processor.NoReturnProcessor;

import tools.Tools;

@SuppressLint("NewApi")
public class DetailChallengeActivity extends MainActivity {

	private Context ctx;
	private Activity act;
	/**
	 * Rows of the loaded challenge, handed to the detail processor and read by the score sum, the
	 * table and goToChallenge.
	 */
	private Vector<DetailChallengeData> dcd;
	private DetailChallengeProcessor detailChallProcessor;
	private NoReturnProcessor surrenderProcessor;
	private ProgressBar progressBar;
	private TextView myNameText;
	private TextView myTotalScoreText;
	private TextView oppoNameText;
	private TextView oppoTotalScoreText;
	private LinearLayout mainWrapper;
	private LinearLayout buttonWrapper;
	private ImageButton playBtn;
	private ImageButton rematchBtn;
	private ImageButton resignBtn;
	private ImageButton backBtn;
	private int challengeId;
	private int oppoId;
	private String name;
	/**
	 * Starts as the intent's stage; addTable overwrites it with each row's stage, so after a table
	 * build it holds the last row's stage, and goToChallenge uses it as a position in dcd.
	 */
	private int stage;
	private int status;
	/**
	 * 1 when this player made the challenge; when it is 0, the rows' my and oppo values are
	 * swapped for display.
	 */
	private int isCreator;
	private int isSurrender;
	private int oppoScore;
	private int userScore;
	private int userTotalScore;
	private int oppoTotalScore;
	private UserData ud;
	private Vector<ChallengeData> challengeData;
	private AdsManager adMgr;
	/**
	 * isLoaded is true from a finished load until the next loadDetail; isClicked records a play
	 * tap that the load's success must act on.
	 */
	private boolean isLoaded = false;
	private boolean isClicked = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		act = this;
		ctx = this;
		
		Intent intent = getIntent();
		// Cleared because onCreate already loads the detail and onResume runs right after it, so a
		// leftover flag would start a second load.
		MainApp.getInstance().refreshDetailChallenge = false;
		
		challengeId= intent.getIntExtra(getString(R.string.iExtraChallId),0);
		oppoId = intent.getIntExtra(getString(R.string.iExtraOppoId),0);
		name = intent.getStringExtra(getString(R.string.iExtraOppoName));
		stage = intent.getIntExtra(getString(R.string.iExtraStage),0);
		status = intent.getIntExtra(getString(R.string.iExtraStatus),0);
		isCreator = intent.getIntExtra(getString(R.string.iExtraIsCreator),0);
		isSurrender = intent.getIntExtra(getString(R.string.iExtraIsSurrender),0);
		setContentView(R.layout.activity_detail_challenge);

		System.out.println(">>>THIS IS DETAIL ACTIVITY");
		ud = MainApp.getInstance().getUserData();
		challengeData = MainApp.getInstance().getMyTurnData();
		initializeComponent();
		
		loadDetail();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_challenge, menu);
		return true;
	}
	
	/**
	 * Refresh reloads the detail; any other item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		if(id == R.id.menu_refresh) {
			progressBar.setVisibility(View.VISIBLE);
			loadDetail();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initializeComponent() {
	       
		dcd = new Vector<DetailChallengeData>();
		progressBar = (ProgressBar) findViewById(R.id.challengeProgressBar);
		mainWrapper = (LinearLayout) findViewById(R.id.challengeList);
		buttonWrapper = (LinearLayout) findViewById(R.id.buttonWrapper);
		
		myNameText = (TextView) findViewById(R.id.myName);
		oppoNameText = (TextView) findViewById(R.id.oppoName);
		myTotalScoreText = (TextView) findViewById(R.id.myTotalScoreTxt);
		oppoTotalScoreText = (TextView) findViewById(R.id.oppoTotalScoreTxt);
		
		myNameText.setText(ud.getName());
		oppoNameText.setText(name);
		
		resignBtn = new ImageButton(ctx);
		playBtn = new ImageButton(ctx);
		rematchBtn = new ImageButton(ctx);
		
		resignBtn.setImageResource(R.drawable.selector_btn_resign);
		playBtn.setImageResource(R.drawable.selector_btn_play);
		rematchBtn.setImageResource(R.drawable.selector_btn_rematch);
		
		resignBtn.setBackgroundResource(android.R.color.transparent);
		playBtn.setBackgroundResource(android.R.color.transparent);
		rematchBtn.setBackgroundResource(android.R.color.transparent);
		// One 60dp-high, wrap-width layout object is shared by all three created buttons.
		int height = Tools.dpToPx(60);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
		
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				act.finish();
			}
		});
		
		
		
		resignBtn.setAdjustViewBounds(true);
		playBtn.setAdjustViewBounds(true);
		rematchBtn.setAdjustViewBounds(true);
		resignBtn.setLayoutParams(lp);
		playBtn.setLayoutParams(lp);
		rematchBtn.setLayoutParams(lp);
		
		resignBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//show warning
				synchronized (act) {
					
					SurrenderConfirmation();
				}	
				
			}
		});
		
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isClicked = true;
				
				// if the detail is not loaded yet, loadSuccess starts the challenge
				if (isLoaded) {
					goToChallenge();
				}
				
			}
		});
		
		rematchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A rematch needs the detail loaded, and is refused with an alert when MainApp
				// finds an existing challenge with this opponent in the cached my-turn list.
				if (isLoaded){
					if (!MainApp.getInstance().isChallengeExist(challengeData, oppoId)) {
						createNewChallenge();

					} else {
						MainApp.getInstance().showAlert(ctx, "", "Tantangan sudah ada");

					}
				}
				
			}
		});
		
		// Status 0 with no surrender gets resign and play; any other status, or a surrender, gets
		// rematch instead.
		if ((status == 0) && (isSurrender == 0)) {
			buttonWrapper.addView(resignBtn);
			buttonWrapper.addView(playBtn);
			
		} else {
			buttonWrapper.addView(rematchBtn);
			
		}	
		
	}	

	private void loadDetail() {
		progressBar.setVisibility(View.VISIBLE);
		int userId = MainApp.getInstance().getUserData().getUserId();

		// The data and rows are cleared first, so a refresh does not append a second copy of the
		// table. Play and rematch wait for the new load.
		isLoaded = false;
		dcd.clear();
		mainWrapper.removeAllViews();

		// Example: user 7 and challenge 12 request
		// ?act=getDetailChallenge&userId=7&challenge_id=12 on the dev URL; loadSuccess reads the
		// rows left in dcd.
		String url = MainApp.getConfig().getURLDev() + "?act=getDetailChallenge&userId=" + userId +"&challenge_id=" + challengeId;
		
		detailChallProcessor = new DetailChallengeProcessor(detailChallListener, dcd);
		detailChallProcessor.execute(new String[]{url});
	}
	
	private LoadListener detailChallListener = new LoadListener() {
		
		//refreshDetailChallengePage
		@Override
		public void loadSuccess(String result) {
			isLoaded = true;

			// Totals are reset before summing because a refresh reuses these fields. The code
			// treats getMyScore as the creator's score, so for a non-creator the sums swap: rows
			// (3,5) and (2,4) give 5 and 9, shown as 9 for this player and 5 for the opponent.
			userScore = 0;
			oppoScore = 0;
			
			for (int i=0; i< dcd.size(); i++) {
				DetailChallengeData dcTemp = dcd.get(i);
				
				userScore +=  dcTemp.getMyScore();
				oppoScore +=  dcTemp.getOppoScore();
				
			}
			if (isCreator ==1) {
				userTotalScore = userScore;
				oppoTotalScore = oppoScore;
			} else {
				userTotalScore = oppoScore;
				oppoTotalScore = userScore;
			}
			myTotalScoreText.setText(userTotalScore + "");
			oppoTotalScoreText.setText(oppoTotalScore + "");
			
			// A play tap made during loading opens the game directly, and the table is not built.
			if (isClicked) {
				goToChallenge();
			} else {
				addTable();
			}
		}
		
		
		@Override
		public void loadFailed(String error) {
			// The spinner stops and the server's answer is shown; refresh tries again.
			progressBar.setVisibility(View.GONE);
			new ResponseManager().printResponse(ctx, error, true);
		}
		
		@Override
		public void loadDone() {
			
		}
	}; 
	
	private void addTable() {
		// Each row swaps scores the same way as the totals; stage is zero-based, so stage 0 is
		// shown as Tahap 1.
		for (int i = 0; i < dcd.size(); i++) {
			int score1 = 0;
			int score2 = 0;
			
			LayoutInflater inflater = LayoutInflater.from(act);
			LinearLayout row = (LinearLayout) inflater.inflate(R.layout.detail_challenge_row, null);
			stage = dcd.elementAt(i).getStage();
			if (isCreator == 1) {
				score1 = dcd.elementAt(i).getMyScore();
				score2 = dcd.elementAt(i).getOppoScore();
			} else {
				score1 = dcd.elementAt(i).getOppoScore();
				score2 = dcd.elementAt(i).getMyScore();
			}
			TextView stageTxt = (TextView) row.findViewById(R.id.stageTxt);
			TextView myScoreTxt = (TextView) row.findViewById(R.id.myScoreTxt);
			TextView oppoScoreTxt = (TextView) row.findViewById(R.id.oppoScoreTxt);
			stageTxt.setText("Tahap " + (stage + 1));
			myScoreTxt.setText(score1 + "");
			oppoScoreTxt.setText(score2 + "");
	
			mainWrapper.addView(row);
			
		}			
		// The spinner is hidden only after every row is added; the play-tap path in loadSuccess
		// does not reach here.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Method to go to ChallengeGameActivity, we need to check who create the challenge and who has answered
	 */
	private void goToChallenge() {

		// Uses stage as a position in dcd, so the row at that position describes the stage to
		// play.
		DetailChallengeData dcdTemp = dcd.get(stage);
		// Playable when this player's own answer flag is 0: getMeAnswer for the creator,
		// getOppoAnswer otherwise. Example: a non-creator with meAnswer 1 and oppoAnswer 0 may
		// play, and since one side has answered, isSecondMatch becomes 1; with both at 0 it stays
		// 0.
		if ((isCreator==1 && (dcdTemp.getMeAnswer()==0)) 
				|| (isCreator==0 && (dcdTemp.getOppoAnswer()==0))) {
			
			int challDetId = dcdTemp.getChallId();
			int isSecondMatch = 0;
			
			String param = dcdTemp.getParam();
			//exactly one side has answered, so this is the second match
			if (((dcdTemp.getMeAnswer() ==0) && (dcdTemp.getOppoAnswer() ==1))
					|| (dcdTemp.getMeAnswer() ==1) && (dcdTemp.getOppoAnswer() ==0)) {
			
				System.out.println(">>>THIS IS THE SECOND MATCH !!!");

				isSecondMatch = 1;
			} 
			System.out.println("------------");
			System.out.println("challId:" + challengeId);
			System.out.println("param:" + param);
			System.out.println("stage:" + stage);
			System.out.println("isCreator:" + isCreator);
			System.out.println("isSecondMatch:" + isSecondMatch);
			System.out.println("userTotalScore:" + userTotalScore);
			System.out.println("oppoTotalScore:" + oppoTotalScore);
			System.out.println("------------");
			
			// This path sends isCreateNew 0 with the existing ids, while createNewChallenge sends
			// 1, challenge id 0 and param none, with no stage or detail id.
			Intent intent = MainApp.getInstance().callChallGameIntent();
			
			intent.putExtra(getString(R.string.iExtraChallId), challengeId);
			intent.putExtra(getString(R.string.iExtraDetailChallId), challDetId);
			intent.putExtra(getString(R.string.iExtraParam), param);
			intent.putExtra(getString(R.string.iExtraStage), stage);
			intent.putExtra(getString(R.string.iExtraIsSecondMatch), isSecondMatch);
			intent.putExtra(getString(R.string.iExtraIsCreator), isCreator);
			intent.putExtra(getString(R.string.iExtraIsCreateNew), 0);
			
			startActivity(intent);
			
		} else {
			
			MainApp.getInstance().showToast(ctx, "Menunggu lawan untuk bermain");
			
		}
		
	}
	
	private void createNewChallenge() {
		//passing oppo id
		Intent intent = MainApp.getInstance().callChallGameIntent();
		
		intent.putExtra(getString(R.string.iExtraChallId), 0);
		intent.putExtra(getString(R.string.iExtraParam), "none");
		intent.putExtra(getString(R.string.iExtraOppoId), oppoId);
		intent.putExtra(getString(R.string.iExtraIsSecondMatch), 0);
		intent.putExtra(getString(R.string.iExtraIsCreateNew), 1);

		System.out.println(">>>Start Intent");
		startActivity(intent);
		// The detail screen closes after launching the new challenge, so back from the game does
		// not return to it.
		synchronized (this) {
			act.finish();
		}		
	}
	
	private LoadListener surrenderListener = new LoadListener() {
		
		@Override
		public void loadSuccess(String result) {
			// Closing on success returns to the previous screen with the resigned challenge gone
			// from this view.
			synchronized (act) {
				act.finish();
			}	
		}
		
		@Override
		public void loadFailed(String error) {
			
		}
		
		@Override
		public void loadDone() {
			
		}
	};
	
	private void SurrenderConfirmation() {

	    AlertDialog.Builder builderBox = new AlertDialog.Builder(ctx);
	    builderBox.setIcon(android.R.drawable.ic_dialog_alert);
	    builderBox.setTitle(R.string.surrenderWarning);
	    builderBox.setMessage(R.string.surrenderMessage);
	    // Only the Yes button sends the request; No dismisses the dialog with no action.
	    builderBox.setPositiveButton(R.string.yes,
	            new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {

						// Set as soon as Yes is tapped, before the request's outcome is known.
						MainApp.getInstance().refreshChallenge = true;
	                	int userId = MainApp.getInstance().getUserData().getUserId();						
						String url = MainApp.getConfig().getURLDev() + "?act=deactiveChallenge&userId=" + userId +"&challenge_id=" + challengeId;
						System.out.println(">>>url:" + url);
						// A task runs once, so each try gets a new surrender processor, carrying
						// userId and challenge_id as form fields.
						HashMap<String, String> mapFormField = new HashMap<String, String>();
						mapFormField.clear();
						mapFormField.put("userId", userId +"");
						mapFormField.put("challenge_id",challengeId+"");
						surrenderProcessor = new NoReturnProcessor(surrenderListener, mapFormField, null);
						surrenderProcessor.setLoadingPopup(ctx, "Memproses..");
						surrenderProcessor.execute(new String[]{url});
	                }
	            });
	    builderBox.setNegativeButton(R.string.no, null);
	    builderBox.create().show();
	}
	
	@Override
	protected void onResume() {
		// A tap made before leaving this screen is dropped. A reload makes play and rematch wait
		// for it; without one, the loaded detail stays usable.
		isClicked = false;
		if (MainApp.getInstance().refreshDetailChallenge) {
			MainApp.getInstance().refreshDetailChallenge = false;
			loadDetail();
		}
		super.onResume();
	}
	
}
