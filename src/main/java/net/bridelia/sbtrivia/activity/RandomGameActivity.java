/*
 * Screen that asks the server for one random opponent and lets the user start a new challenge
 * against that player. The search leaves out the user, the user's friends and the opponents in the
 * user's my-turn challenges. searchOpponent builds that exclusion list and starts FriendProcessor,
 * whose listener calls showData to read the shared friendDataVector; showWrapper switches between
 * the search, result and error panels. The search runs on create, from the refresh menu item and
 * try-again button, and on resume when the app's refreshChallenge flag is set. Play starts the
 * challenge game with the chosen opponent id and finishes this screen.
 */
package net.bridelia.sbtrivia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Vector;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.data.ChallengeData;
import net.bridelia.sbtrivia.data.FriendData;
import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.listener.ImageListener;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.manager.AdsManager;
import net.bridelia.sbtrivia.processor.FriendProcessor;
import net.bridelia.sbtrivia.processor.GetImageProcessor;

@SuppressLint("NewApi")
public class RandomGameActivity extends MainActivity {

	private Context ctx;
	private Activity act;
	private UserData ud;
	private ProgressBar progressBar;
	private TextView myName,oppoName;
	private ImageView myImage, oppoImage;
	private ImageButton playBtn,refreshBtn;
	private LinearLayout dataWrapper,searchWrapper,errorWrapper;
	private FriendProcessor friendProcessor;
	private Vector<FriendData> friendDataVector;
	private FriendData friendData;
	private AdsManager adMgr;
	private String array_id;
	/**
	 * Id of the opponent shown in the result panel; 0 until showData picks one, and read by the
	 * Play button.
	 */
	private int opponent_id;
	/**
	 * Panel selectors for showWrapper; any other value leaves every panel's visibility as it was.
	 */
	private final int DATA_WRAPPER = 0;
	private final int SEARCH_WRAPPER = 1;
	private final int ERROR_WRAPPER = 2;

	private LoadListener friendListener = new LoadListener() {
		@Override
		public void loadSuccess(String result) {
			showData();
		}
		@Override
		public void loadFailed(String error) {
			showWrapper(ERROR_WRAPPER);
		}
		@Override
		public void loadDone() {
		}
	};

	/**
	 * Stores the downloaded bitmap on the shared user data, so the next visit finds it cached and
	 * skips the download.
	 */
	private ImageListener myImageListener = new ImageListener() {
		@Override
		public void loadSuccess(Bitmap result) {
			ud.setAvatar(result);
			myImage.setImageBitmap(result);
		}
		@Override
		public void loadFailed(String error) {	
		}
		@Override
		public void loadDone() {
		}
	};

	private ImageListener oppoImageListener = new ImageListener() {
		@Override
		public void loadSuccess(Bitmap result) {
			synchronized(act){
				oppoImage.setImageBitmap(result);
			}
		}
		@Override
		public void loadFailed(String error) {	
		}
		@Override
		public void loadDone() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		ctx = this;
		setContentView(R.layout.activity_random_game);
		ud = MainApp.getInstance().getUserData();
		opponent_id = 0;
		initializeComponent();
		// Created before searchOpponent because FriendProcessor writes its results here and
		// showData reads them back. Each search empties it first.
		friendDataVector = new Vector<FriendData>();
		searchOpponent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_challenge, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean used = false;
		if (item.getItemId() ==R.id.menu_refresh) {
			progressBar.setVisibility(View.VISIBLE);
			searchOpponent();
			used = true;
		}
		else used =  super.onOptionsItemSelected(item);
		return used;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initializeComponent(){
		progressBar = (ProgressBar) findViewById(R.id.searchProgressBar);
		dataWrapper = (LinearLayout) findViewById(R.id.dataWrapper);
		searchWrapper = (LinearLayout) findViewById(R.id.searchWrapper);
		errorWrapper = (LinearLayout) findViewById(R.id.errorWrapper);

		myImage = (ImageView) findViewById(R.id.player1image);
		oppoImage = (ImageView) findViewById(R.id.player2image);
		myName = (TextView) findViewById(R.id.player1name);
		oppoName = (TextView) findViewById(R.id.player2name);

		playBtn = (ImageButton) findViewById(R.id.playBtn);
		refreshBtn = (ImageButton) findViewById(R.id.tryAgainBtn);


		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The challenge intent is started before this screen finishes, so leaving the game
				// does not come back here.
				goToChallenge(opponent_id);
				synchronized (act){
					act.finish();
				}
			}
		});

		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchOpponent();				
			}
		});

		// The avatar is fetched only when none is cached and a URL exists; with neither, the
		// layout's default image stays.
		if(ud.getAvatar() == null){
			if(ud.getAvatarURL() != null){
				GetImageProcessor gim = new GetImageProcessor(myImageListener, ud.getAvatar());
				synchronized (this) {
					gim.execute(ud.getAvatarURL());
				}
			}
		}else{
			myImage.setImageBitmap(ud.getAvatar());
		}
		myName.setText(ud.getName());

		// The screen opens on the search panel until the first result or failure arrives.
		showWrapper(SEARCH_WRAPPER);	
	}

	private void showWrapper(int row){
		if(row==DATA_WRAPPER){
			dataWrapper.setVisibility(View.VISIBLE);
			searchWrapper.setVisibility(View.GONE);
			errorWrapper.setVisibility(View.GONE);
		}else if(row==SEARCH_WRAPPER){
			dataWrapper.setVisibility(View.GONE);
			searchWrapper.setVisibility(View.VISIBLE);
			errorWrapper.setVisibility(View.GONE);
		}else if(row==ERROR_WRAPPER){
			dataWrapper.setVisibility(View.GONE);
			searchWrapper.setVisibility(View.GONE);
			errorWrapper.setVisibility(View.VISIBLE);
		}
	}

	private void searchOpponent(){
		showWrapper(SEARCH_WRAPPER);
		System.out.println(">>>SEARCHING OPPONENT");
		int userId = MainApp.getInstance().getUserData().getUserId();
		array_id = "";
		Vector<FriendData> fdv = MainApp.getInstance().getFriendData();	
		Vector<ChallengeData> cdv = MainApp.getInstance().getMyTurnData();
		int id;
		// Collect the user, friends and current opponents to exclude from the random pick
		Vector<Integer> array = new Vector<Integer>();
		array.add(userId);
		// Pass h=0 walks the friend list by id, and pass h=1 walks the my-turn challenges by
		// opponent id; contains drops duplicates. E.g. user 5, friends 7 and 9 and opponents 9 and
		// 12 give [5, 7, 9, 12].
		for(int h=0;h<2;h++){
			for(int i=0;i<(h==0?fdv.size():cdv.size());i++){
				if(h==0)id=fdv.get(i).getId();
				else id=cdv.get(i).getOppoId();
				if(!array.contains(id))
					array.add(id);
			}
		}
		// Joins with commas and no trailing comma, so the example gives "5,7,9,12"; with no
		// friends or challenges it is just the user id.
		for(int j=0;j<array.size();j++){
			if(j>0)array_id += ","; 
			array_id += array.get(j);
		}
		System.out.println(">>>USER_IDS : "+array_id);
		String url = MainApp.getConfig().getURLDev()+
				"?act=getRandomPlayer&userId="+userId+"&array_id="+array_id;
		// Earlier results are dropped before the new request, so the entry showData reads at index
		// 0 comes from this search.
		friendDataVector.clear();
		friendProcessor = new FriendProcessor(friendListener,friendDataVector);
		friendProcessor.execute(url);
	}

	private void showData(){
		// An empty result shows the error panel, so Play is never offered without an opponent.
		showWrapper(friendDataVector.size()>0 ? DATA_WRAPPER : ERROR_WRAPPER);
		if(friendDataVector.size()>0){
			// Only the first returned player is used as the opponent.
			friendData =friendDataVector.get(0);
			oppoName.setText(friendData.getName());
			opponent_id = friendData.getId();
			// The opponent's avatar download is skipped when its URL is the empty string.
			if(!"".equals(friendData.getAvatarURL())){
				GetImageProcessor gim = new GetImageProcessor(oppoImageListener, friendData.getAvatar());
				gim.execute(friendData.getAvatarURL());
			}
		}
	}

	private void goToChallenge(int opponentId) {
		// The extras describe a fresh match: challenge id 0, param "none", second-match 0,
		// create-new 1, plus the chosen opponent id.
		Intent intent = MainApp.getInstance().callChallGameIntent();
		intent.putExtra(getString(R.string.iExtraChallId), 0);
		intent.putExtra(getString(R.string.iExtraParam), "none");
		intent.putExtra(getString(R.string.iExtraOppoId),opponentId);
		intent.putExtra(getString(R.string.iExtraIsSecondMatch),0);
		intent.putExtra(getString(R.string.iExtraIsCreateNew), 1);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// The flag is cleared before searching, so each time it is set yields one search.
		if(MainApp.getInstance().refreshChallenge){
			MainApp.getInstance().refreshChallenge = false;
			searchOpponent();
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back opens the friend screen before letting the superclass handle the press.
		startActivity(MainApp.getInstance().callFriendIntent());
		super.onBackPressed();
	}

}
