/*
 * Shows a grid of friends the user can challenge, built from friend vectors shared through
 * MainApp. When the cached friend list is empty, a two-stage load runs: a Picmix request fetches
 * one page of friends, and its success listener sends their ids in a second request that fills
 * friendData. That second listener builds the adapter, starts avatar downloads for entries without
 * an image and binds the grid through addTable. The refresh menu item clears everything and
 * restarts the chain from offset 0. Tapping a friend opens a new challenge game unless the my-turn
 * data already holds a challenge with that user.
 */
package net.bridelia.sbtrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Vector;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.adapter.FriendAdapter;
import net.bridelia.sbtrivia.data.ChallengeData;
import net.bridelia.sbtrivia.data.FriendData;
import net.bridelia.sbtrivia.data.PicmixFriendData;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.processor.FriendProcessor;
import net.bridelia.sbtrivia.processor.GetFriendImageProcessor;
import net.bridelia.sbtrivia.processor.PicmixFriendProcessor;

public class FriendActivity extends MainActivity{

	private Context context;
	/**
	 * Both context and act hold this activity; they are set in onCreate so the anonymous listeners
	 * can reach it.
	 */
	private Activity act;

	private ImageButton backBtn, randomGameBtn;
	private ProgressBar progressBar;
	private LinearLayout noFriendTxt;

	private FriendAdapter friendAdapter;
	private GridView  friendGrid;
	private PicmixFriendProcessor picmixFriendProcessor;
	private FriendProcessor friendProcessor;
	private GetFriendImageProcessor getImgProcessor;

	/**
	 * indexStart is the paging offset sent with the Picmix friend request, and indexRow is the
	 * page size. Each load moves the offset on by indexRow, so 0 becomes 30 after the first
	 * request.
	 */
	private int indexRow, indexStart;

	/**
	 * All three vectors come from the MainApp singleton and are filled in place by the processors,
	 * so clearing them here also clears the shared copies.
	 */
	private Vector<ChallengeData> challengeData;
	private Vector<PicmixFriendData> picmixFriendData;
	private Vector<FriendData> friendData;

	/**
	 * Set by loadPicmixFriendData(true) and passed on to loadFriendData by picmixFriendListener,
	 * so a refresh also clears friendData; addTable(true) resets it.
	 */
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		context = this;
		setContentView(R.layout.activity_friend);

		indexStart 					= 0;
		indexRow 					= 30;

		challengeData	= MainApp.getInstance().getMyTurnData();
		friendData 		= MainApp.getInstance().getFriendData();
		picmixFriendData= MainApp.getInstance().getPicmixFriendData();

		initializeComponent();

		// An empty cached list starts the network chain; otherwise the cached friends are shown at
		// once with no request.
		if(friendData.size()<=0){
			loadPicmixFriendData(true);
		}else{
			friendAdapter 	= new FriendAdapter(context, friendData);
			addTable(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_challenge, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		if (item.getItemId() == R.id.menu_refresh) {
			progressBar.setVisibility(View.VISIBLE);

			if(friendAdapter!=null){
				friendAdapter.clear();
			}

			// Only the most recently started avatar download is held in getImgProcessor, so this
			// cancels that one alone.
			if(getImgProcessor!=null){
				getImgProcessor.cancel(true);
			}
			loadPicmixFriendData(true);
		}else{
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	private void initializeComponent(){
		friendGrid 		= (GridView)findViewById(R.id.friendList);
		progressBar 	= (ProgressBar)findViewById(R.id.friendProgressBar);
		noFriendTxt 	= (LinearLayout)findViewById(R.id.friendNotFound);
		randomGameBtn 	= (ImageButton)findViewById(R.id.btnRandom);
		randomGameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MainApp.getInstance().callRandomGameIntent());
				synchronized (this) {
					act.finish();
				}				
			}
		});
		backBtn 		= (ImageButton)findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				act.finish();
			}
		});
	}

	private void loadPicmixFriendData(boolean refresh){
		if(refresh){
			isRefresh = true;
			progressBar.setVisibility(View.VISIBLE);
			// A refresh empties the Picmix list and rewinds the offset so the first page is
			// fetched again.
			picmixFriendData.clear();
			indexStart = 0;
		}

		String token 	= MainApp.getInstance().getUserData().getToken();

		System.out.println("PICMIX FRIEND LOAD DATA !");
		picmixFriendProcessor 	= new PicmixFriendProcessor(picmixFriendListener, picmixFriendData);
		picmixFriendProcessor.execute(MainApp.getConfig().getURLUserFriend(token, indexStart, indexRow));
		// The offset moves on only after the URL is built, so this request still uses the old
		// value.
		indexStart = indexStart+indexRow;
	}

	private void loadFriendData(boolean refresh){
		if(refresh){
			progressBar.setVisibility(View.VISIBLE);
			friendData.clear();
			indexStart = 0;
		}

		int userId = MainApp.getInstance().getUserData().getUserId();

		// comma-separated list of Picmix friend ids
		String picmix_id = "";
		// Joins the ids with a comma before every entry after the first; ids 5, 9 and 12 give
		// "5,9,12".
		for(int i=0; i<picmixFriendData.size(); i++){
			if(i>0){
				picmix_id = picmix_id+",";
			}
			picmix_id = picmix_id+picmixFriendData.elementAt(i).getId();
		}

		System.out.println("FRIEND LOAD DATA !");
		friendProcessor		 	= new FriendProcessor(friendListener, friendData);
		// The results are written into friendData by the processor, and friendListener then reacts
		// to them.
		friendProcessor.execute(MainApp.getConfig().getURLDev()+"?act=getFriend&userId="+userId+"&array_id="+picmix_id);
	}

	private void addTable(boolean refresh){
		if(refresh){
			isRefresh = false;
			// The old adapter is detached only when the grid already shows items.
			if(friendGrid.getCount()>0){
				// An AdapterView takes no removeAllViews; its rows go with its adapter.
				friendGrid.setAdapter(null);
			}
		}
		progressBar.setVisibility(View.GONE);
		friendGrid.setAdapter(friendAdapter);
		friendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes friendData directly, which matches because the adapter is
				// built on that same vector.
				int oppoid = friendData.elementAt(position).getId();
				System.out.println(">>userid:"+oppoid);

				// challengeData is the my-turn list; a friend who already has a challenge gets an
				// alert instead of a new game.
				if(!MainApp.getInstance().isChallengeExist(challengeData, oppoid)){
					goToChallenge(oppoid);
				}else{
					MainApp.getInstance().showAlert(context, "", "Tantangan sudah ada");
				}
			}
		});
	}

	/**
	 * Opens the challenge game as a new match: challenge id 0, param "none", not a second match,
	 * create-new set to 1. The activity then finishes, so Back does not return to this grid.
	 */
	private void goToChallenge(int opponentId){
		Intent intent = MainApp.getInstance().callChallGameIntent();
		intent.putExtra(getString(R.string.iExtraChallId), 0);
		intent.putExtra(getString(R.string.iExtraParam), "none");
		intent.putExtra(getString(R.string.iExtraOppoId), opponentId);
		intent.putExtra(getString(R.string.iExtraIsSecondMatch), 0);
		intent.putExtra(getString(R.string.iExtraIsCreateNew), 1);

		System.out.println(">>>Start Intent");
		startActivity(intent);
		synchronized (this) {
			act.finish();
		}
	}

	/**
	 * On success this chains into the friend request and keeps the refresh flag. On failure it
	 * hides the spinner and shows the not-found panel.
	 */
	private LoadListener picmixFriendListener = new LoadListener() {

		@Override
		public void loadSuccess(String result) {
			System.out.println(">>>PICMIX DATA FOUND");
			loadFriendData(isRefresh);
		}

		@Override
		public void loadFailed(String error) {
			System.out.println(">>>PICMIX DATA NOT FOUND");
			progressBar.setVisibility(View.GONE);
			noFriendTxt.setVisibility(View.VISIBLE);
		}

		@Override
		public void loadDone() {

		}
	};

	private LoadListener friendListener = new LoadListener() {

		@Override
		public void loadSuccess(String result) {
			System.out.println(">>>GAMEMIX DATA FOUND");
			friendAdapter 	= new FriendAdapter(context, friendData);

			FriendData fd ;
			for(int i=0; i<friendData.size();i++){
				fd = friendData.get(i);

				// An avatar is downloaded only when the entry has no image yet and has a URL; each
				// download gets the adapter and its own entry.
				if(fd.getAvatar()==null&&fd.getAvatarURL()!=null){
					System.out.println(">>>url:"+fd.getAvatarURL());
					getImgProcessor = new GetFriendImageProcessor(friendAdapter, fd);
					getImgProcessor.execute(fd.getAvatarURL());
				}
			}

			// The grid is bound at once, while the avatar downloads still running are handed the
			// same adapter.
			addTable(true);
		}

		@Override
		public void loadFailed(String error) {
			System.out.println(">>>GAMEMIX DATA NOT FOUND");
			progressBar.setVisibility(View.GONE);
			noFriendTxt.setVisibility(View.VISIBLE);
		}

		@Override
		public void loadDone() {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

}
