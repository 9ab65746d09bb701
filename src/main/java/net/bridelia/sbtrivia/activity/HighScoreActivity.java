/*
 * Shows a ranked high-score table with the player's own row highlighted, plus a banner ad. A
 * logged-in user's request asks for 30 rows into highscoreTemp. On success, createData copies them
 * into the shared highscore vector from MainApp. When the user is not logged in or the request
 * fails, createDummy builds a placeholder board with the user's score inserted in order. Both
 * paths end in addTable, which rebuilds the table rows, and the refresh menu item reruns the whole
 * load.
 */
package net.bridelia.sbtrivia.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Vector;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.data.HighscoreData;
import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.manager.AdsManager;
import net.bridelia.sbtrivia.processor.HighscoreProcessor;

public class HighScoreActivity extends MainActivity{

	private Activity act;

	private TableLayout tableLayout;
	private ProgressBar progressBar;

	private HighscoreProcessor highscoreProcessor;
	private UserData ud;
	private Vector<HighscoreData> highscore;
	private Vector<HighscoreData> highscoreTemp;
	private boolean imExist;

	// placeholder leaderboard shown when not logged in or loading fails
	private String[] dummy_name = {"player01","player02","player03","player04"
			,"player05","player06","player07","player08","player09","player10"
			,"player11","player12","player13","player14","player15"
			,"player16","player17","player18","player19","player20"
			,"player21","player22","player23","player24","player25"
			,"player26","player27","player28","player29","player30"
			,"player31","player32","player33","player34","player35"
			,"player36","player37","player38","player39","player40"
			,"player41","player42","player43","player44","player45"
			,"player46","player47","player48","player49","player50"
			,"player51","player52","player53","player54","player55"
			,"player56","player57","player58","player59","player60"};
	/**
	 * This array runs parallel to dummy_name and is read at the same index for the length of
	 * dummy_name, so the two must stay the same length. Its scores fall in descending order, so an
	 * inserted row keeps the ranking sorted.
	 */
	private int[] dummy_score = {8000,7850,7825,7710,7710,7650,7580,7460,7150,7145
			,7145,6920,6850,6535,6435,6400,6320,6300,6105,5850
			,5755,5630,5315,5015,4865,4860,4520,4410,4350,4225
			,4225,3865,3560,3460,3200,3025,2785,2520,2505,2210
			,1950,1760,1755,1505,1250,1100,950,855,800,765
			,685,660,660,625,505,425,410,320,225,220};

	private AdsManager adMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.activity_highscore);

		initializeComponent();
		
		adMgr = new AdsManager(getActivity(), this, R.id.adScoreLayout);
		adMgr.show();
	}

	private void initializeComponent(){
		ud 				= MainApp.getInstance().getUserData();

		tableLayout 	= (TableLayout)findViewById(R.id.highscoreTableList);

		progressBar 	= (ProgressBar)findViewById(R.id.highscoreProgressBar);
		progressBar.setVisibility(View.GONE);

		highscore 		= MainApp.getInstance().getHighscoreData();
		highscoreTemp 	= new Vector<HighscoreData>();

		loadData();
	}

	/**
	 * The user's row goes before the first placeholder with a strictly lower score, so ties rank
	 * above the user. A score of 7700 passes 8000, 7850, 7825, 7710 and 7710, then lands at rank
	 * 6. A score of 220 or less becomes the 61st row.
	 */
	private void createDummy(){
		highscore.clear();

		String 	name;
		int		score;
		boolean alreadyAdded = false;
		for(int i=0; i<dummy_name.length; i++){
			name 	= dummy_name[i];
			score	= dummy_score[i];

			if(ud.getHighScore()>score&&!alreadyAdded){
				alreadyAdded = true;
				highscore.add(new HighscoreData("SKORMU", ud.getHighScore(), true));
			}

			highscore.add(new HighscoreData(name, score, false));
		}

		if(!alreadyAdded){
			highscore.add(new HighscoreData("SKORMU", ud.getHighScore(), true));
		}

		addTable();
	}
	
	/**
	 * Server rows are copied in their received order. A "mine" row is appended at the end only
	 * when the server list lacks one, and the temp vector is emptied for the next load.
	 */
	private void createData(){
		highscore.clear();

		HighscoreData hd;
		String 	name;
		int		score;
		boolean	isMine;
		boolean alreadyAdded = false;
		for(int i=0; i<highscoreTemp.size(); i++){
			hd = highscoreTemp.get(i);
			
			name 	= hd.getName();
			score	= hd.getScore();
			isMine	= hd.isMine();
			
			// The flag only records that the server list already has the user's row; that row is
			// still added in place below.
			if(hd.isMine()&&!alreadyAdded){
				alreadyAdded = true;
			}
			
			highscore.add(new HighscoreData(name, score, isMine));
		}

		if(!alreadyAdded){
			highscore.add(new HighscoreData("SKORMU", ud.getHighScore(), true));
		}
		highscoreTemp.clear();
		
		addTable();
	}
	
	private void addTable(){
		progressBar.setVisibility(View.GONE);
		// Clearing first stops repeated loads or refreshes from stacking duplicate rows.
		tableLayout.removeAllViews();

		System.out.println("ADD TABLE !!!");
		for(int i=0; i<highscore.size(); i++){
			TableRow row = (TableRow) LayoutInflater.from(act).inflate(R.layout.score_row, null);

			HighscoreData hd = highscore.get(i);

			// Each rank is the 1-based list position, so the order of highscore decides the ranks
			// shown.
			if(hd.isMine()){
				((TextView) row.findViewById(R.id.attrib_name)).setTextColor(Color.YELLOW);
				((TextView) row.findViewById(R.id.attrib_value)).setTextColor(Color.YELLOW);
			}

			((TextView) row.findViewById(R.id.attrib_rank)).setText((i+1)+"");
			((TextView) row.findViewById(R.id.attrib_name)).setText(hd.getName());
			((TextView) row.findViewById(R.id.attrib_value)).setText(hd.getScore()+"");
			tableLayout.addView(row);
		}	
	}

	private void loadData(){
		progressBar.setVisibility(View.VISIBLE);

		int userId 	= ud.getUserId();
		String token = ud.getToken();

		highscoreTemp.clear();

		System.out.println("ud.checkLogin():"+ud.checkLogin());
		// Users who are not logged in get the placeholder board without any request.
		if(ud.checkLogin()){
			String url = MainApp.getConfig().getURLDev()+"?act=getHighscore&userId="+userId+"&token="+token+"&row="+30;
			System.out.println(">>>the url : "+url);
			// The processor fills highscoreTemp, and highscoreListener then picks createData or
			// createDummy.
			highscoreProcessor = new HighscoreProcessor(highscoreListener, highscoreTemp, ud);
			highscoreProcessor.execute(url); 
		}else{
			createDummy();
		}
	}

	private LoadListener highscoreListener = new LoadListener() {
		
		@Override
		public void loadSuccess(String result) {
			createData();
		}
		
		@Override
		public void loadFailed(String error) {
			// A failed request falls back to the placeholder board and shows no error.
			createDummy();
		}
		
		@Override
		public void loadDone() {
			
		}
	};
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_challenge, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		if (item.getItemId() == R.id.menu_refresh) {
			// Refreshing reruns loadData, which empties the temp list before asking again.
			loadData();
		}else{
			handled = super.onOptionsItemSelected(item);
		}
		
		return handled;
	}

	@Override
	public void onDestroy(){
		adMgr.destroy();
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
