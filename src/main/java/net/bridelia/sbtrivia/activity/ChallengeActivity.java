/*
 * Shows the signed-in user's challenges in three section lists and opens a challenge's detail
 * screen when a row is tapped. onCreate takes the shared challenge vectors from MainApp and reuses
 * them if already filled; otherwise loadChallenges starts a ChallengeProcessor, whose success
 * callback runs defineChallenges. defineChallenges sorts each entry by status into a list, builds
 * an adapter for each non-empty list, starts avatar downloads and wires row clicks to
 * goToChallenge. The refresh menu item and onResume (when MainApp.refreshChallenge is set) reload
 * everything through loadChallenges.
 */
package net.bridelia.sbtrivia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Vector;

import net.bridelia.sbtrivia.MainActivity;
import net.bridelia.sbtrivia.MainApp;
import net.bridelia.sbtrivia.R;
import net.bridelia.sbtrivia.adapter.ChallengeAdapter;
import net.bridelia.sbtrivia.data.ChallengeData;
import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.listener.LoadListener;
import net.bridelia.sbtrivia.manager.AdsManager;
import net.bridelia.sbtrivia.processor.ChallengeProcessor;
import net.bridelia.sbtrivia.processor.GetChallImageProcessor;

import tools.Tools;

@SuppressLint("NewApi")
public class ChallengeActivity extends MainActivity {

	/**
	 * Both hold this activity; act is used inside anonymous listeners, where this would mean the
	 * listener.
	 */
	private Context ctx;
	private Activity act;

	private ProgressBar progressBar;
	private ImageButton backBtn, challengeBtn;
	private TextView noChallengeTxt;
	private LinearLayout myTurnWrapper, waitingWrapper, completeWrapper;
	private ListView myTurnTable, waitingTable, completeTable;

	/**
	 * challengeData and myTurnData come from MainApp, so clearing or refilling them here changes
	 * data other screens share; waitingData and completeData are owned by this activity.
	 */
	private Vector<ChallengeData> challengeData, myTurnData, waitingData,
			completeData;

	private ChallengeProcessor challProcessor;
	private GetChallImageProcessor getImgProcessor;
	private AdsManager adMgr;
	private UserData ud;

	private ChallengeAdapter myTurnAdapter, waitingAdapter, completeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		act = this;
		ctx = this;
		setContentView(R.layout.activity_challenge);
		// Clearing the flag before onResume runs keeps that first onResume from starting a second
		// load on top of the one chosen below.
		MainApp.getInstance().refreshChallenge = false;
		challengeData = MainApp.getInstance().getChallengeData();
		myTurnData = MainApp.getInstance().getMyTurnData();
		waitingData = new Vector<ChallengeData>();
		completeData = new Vector<ChallengeData>();

		ud = MainApp.getInstance().getUserData();
		initializeComponent();
		// Cached data from MainApp is shown directly; an empty vector triggers a network fetch
		// that reaches defineChallenges through challListener.
		if (challengeData.size() <= 0)
			loadChallenges();
		else
			defineChallenges();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_challenge, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		// The spinner is shown again here because defineChallenges and loadFailed both hide it
		// when loading ends.
		case R.id.menu_refresh:
			progressBar.setVisibility(View.VISIBLE);
			loadChallenges();
			result = true;

			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * All three section wrappers start hidden; defineChallenges shows only those that end up with
	 * rows.
	 */
	private void initializeComponent() {
		progressBar = (ProgressBar) findViewById(R.id.challengeProgressBar);
		noChallengeTxt = (TextView) findViewById(R.id.challengeNotFound);
		challengeBtn = (ImageButton) findViewById(R.id.btnChallenge);
		challengeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(MainApp.getInstance().callFriendIntent());

			}
		});

		backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				act.finish();

			}
		});

		myTurnWrapper = (LinearLayout) findViewById(R.id.myTurnWrapper);
		waitingWrapper = (LinearLayout) findViewById(R.id.waitingWrapper);
		completeWrapper = (LinearLayout) findViewById(R.id.completeWrapper);
		myTurnWrapper.setVisibility(View.GONE);
		waitingWrapper.setVisibility(View.GONE);
		completeWrapper.setVisibility(View.GONE);

		myTurnTable = (ListView) findViewById(R.id.myTurnList);
		waitingTable = (ListView) findViewById(R.id.waitingList);
		completeTable = (ListView) findViewById(R.id.completeList);
		myTurnTable.setDivider(null);
		waitingTable.setDivider(null);
		completeTable.setDivider(null);

	}

	/**
	 * Callback handed to ChallengeProcessor together with challengeData; on success
	 * defineChallenges sorts that same vector, and on failure the spinner is hidden and the
	 * not-found text shown.
	 */
	private LoadListener challListener = new LoadListener() {

		@Override
		public void loadSuccess(String result) {
			defineChallenges();
		}

		@Override
		public void loadFailed(String error) {
			progressBar.setVisibility(View.GONE);
			noChallengeTxt.setVisibility(View.VISIBLE);
		}

		@Override
		public void loadDone() {

		}

	};

	/**
	 * Sections are hidden and the shared challengeData vector is emptied before the request so old
	 * rows are not mixed with new ones; for userId 42 the query ends in
	 * "?act=getChallenge&userId=42".
	 */
	private void loadChallenges() {
		int userId = MainApp.getInstance().getUserData().getUserId();

		myTurnWrapper.setVisibility(View.GONE);
		waitingWrapper.setVisibility(View.GONE);
		completeWrapper.setVisibility(View.GONE);
		noChallengeTxt.setVisibility(View.GONE);
		challengeData.clear();
		challProcessor = new ChallengeProcessor(this.challListener,
				challengeData);
		challProcessor
				.execute(new String[] { MainApp.getConfig().getURLDev()
						+ "?act=getChallenge&userId=" + userId });
	}

	/**
	 * Status 0 goes to myTurnData as type 0; status 1 goes to completeData as type 3 when
	 * surrender is 1, otherwise type 2, so status 1 with surrender 0 becomes type 2; any other
	 * status is not listed.
	 */
	private void defineChallenges() {
		// type = 0 > my turn
		// type = 2 > complete
		// type = 3 > complete by surrender
		myTurnData.clear();
		waitingData.clear();
		completeData.clear();
		progressBar.setVisibility(View.GONE);
		if (challengeData.size() > 0) {
			for (int i = 0; i < challengeData.size(); i++) {

				ChallengeData challData = challengeData.elementAt(i);
				if (challData.getStatus() == 0) {
					challData.setType(0);
					myTurnData.add(challData);

				} else if (challData.getStatus() == 1) {

					if (challData.getSurrender() == 1)
						challData.setType(3);
					else
						challData.setType(2);

					completeData.add(challData);
				}

			}

			System.out.println("---------------------------");
			System.out.println("myTurn:" + myTurnData.size());
			System.out.println("waiting:" + waitingData.size());
			System.out.println("complete:" + completeData.size());
			System.out.println("---------------------------");
			// An adapter is built only for a non-empty list; otherwise the field keeps what it
			// held before, possibly null, and that value is set on the ListView below.
			if (myTurnData.size() > 0) {
				myTurnWrapper.setVisibility(View.VISIBLE);
				myTurnAdapter = new ChallengeAdapter(ctx, myTurnData);

			}
			if (waitingData.size() > 0) {
				waitingWrapper.setVisibility(View.VISIBLE);
				waitingAdapter = new ChallengeAdapter(ctx, waitingData);

			}
			if (completeData.size() > 0) {
				completeWrapper.setVisibility(View.VISIBLE);
				completeAdapter = new ChallengeAdapter(ctx, completeData);
			}

			// A download starts only for rows with an avatar URL but no image yet; each processor
			// is handed the adapter of the list the row belongs to.
			for (int i = 0; i < myTurnData.size(); i++) {
				ChallengeData cd = myTurnData.get(i);
				if (cd.getOppoAva() == null && cd.getOppoAvaUrl() != null) {
					System.out.println(">>>url:" + cd.getOppoAvaUrl());
					getImgProcessor = new GetChallImageProcessor(myTurnAdapter,
							cd);
					getImgProcessor.execute(new String[] { cd.getOppoAvaUrl() });
				}
			}

			for (int i = 0; i < waitingData.size(); i++) {
				ChallengeData cd = waitingData.get(i);
				if (cd.getOppoAva() == null && cd.getOppoAvaUrl() != null) {
					System.out.println(">>>url:" + cd.getOppoAvaUrl());
					getImgProcessor = new GetChallImageProcessor(
							waitingAdapter, cd);
					getImgProcessor.execute(new String[] { cd.getOppoAvaUrl() });
				}
			}

			for (int i = 0; i < completeData.size(); i++) {
				ChallengeData cd = completeData.get(i);
				if (cd.getOppoAva() == null && cd.getOppoAvaUrl() != null) {
					System.out.println(">>>url:" + cd.getOppoAvaUrl());
					getImgProcessor = new GetChallImageProcessor(
							completeAdapter, cd);
					getImgProcessor.execute(new String[] { cd.getOppoAvaUrl() });
				}
			}

			myTurnTable.setAdapter(myTurnAdapter);
			waitingTable.setAdapter(waitingAdapter);
			completeTable.setAdapter(completeAdapter);

			// position indexes myTurnData directly because the adapter was built on that same
			// vector; the waiting list gets no click handler.
			myTurnTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					ChallengeData cd = myTurnData.elementAt(position);
					goToChallenge(cd);
				}
			});

			completeTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					ChallengeData cd = completeData.elementAt(position);
					goToChallenge(cd);
				}
			});

			Tools.setListViewHeightBasedOnChildren(myTurnTable);
			Tools.setListViewHeightBasedOnChildren(waitingTable);
			Tools.setListViewHeightBasedOnChildren(completeTable);
		} else {
			// With no challenges at all, only the not-found text is shown; the spinner was already
			// hidden above.
			noChallengeTxt.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds one inflated challenge_row per entry, filling opponent name, a description plus
	 * "myScore - oppoScore", and elapsed time from Tools.timeElapse.
	 */
	private void addTable() {

		if (myTurnData.size() > 0) {
			myTurnWrapper.setVisibility(View.VISIBLE);
			for (int i = 0; i < myTurnData.size(); i++) {
				TableRow tr = (TableRow) LayoutInflater.from(act).inflate(
						R.layout.challenge_row, null);

				String oppoName = myTurnData.elementAt(i).getOppoName();
				int myScore = myTurnData.elementAt(i).getMyScore();
				int oppoScore = myTurnData.elementAt(i).getOppoScore();

				String desc = oppoName + " challenged you, ";
				String scoreTxt = myScore + " - " + oppoScore;
				((TextView) tr.findViewById(R.id.challenge_name))
						.setText(oppoName);
				((TextView) tr.findViewById(R.id.challenge_value))
						.setText(desc + scoreTxt);
				((TextView) tr.findViewById(R.id.challenge_time))
						.setText(Tools.timeElapse(myTurnData.elementAt(i)
								.getTime())
								+ "");

				myTurnTable.addView(tr);
			}
		}

		if (waitingData.size() > 0) {
			waitingWrapper.setVisibility(View.VISIBLE);
			for (int i = 0; i < waitingData.size(); i++) {
				TableRow tr = (TableRow) LayoutInflater.from(act).inflate(
						R.layout.challenge_row, null);

				String oppoName = waitingData.elementAt(i).getOppoName();
				int myScore = waitingData.elementAt(i).getMyScore();
				int oppoScore = waitingData.elementAt(i).getOppoScore();

				String desc = "Waiting for Opponent, ";
				String scoreTxt = myScore + " - " + oppoScore;
				((TextView) tr.findViewById(R.id.challenge_name))
						.setText(oppoName);
				((TextView) tr.findViewById(R.id.challenge_value))
						.setText(desc + scoreTxt);
				((TextView) tr.findViewById(R.id.challenge_time))
						.setText(Tools.timeElapse(waitingData.elementAt(i)
								.getTime())
								+ "");

				waitingTable.addView(tr);
			}
		}

		if (completeData.size() > 0) {
			completeWrapper.setVisibility(View.VISIBLE);
			for (int i = 0; i < completeData.size(); i++) {
				TableRow tr = (TableRow) LayoutInflater.from(act).inflate(
						R.layout.challenge_row, null);

				int myScore = completeData.elementAt(i).getMyScore();
				int oppoScore = completeData.elementAt(i).getOppoScore();
				String oppoName = completeData.elementAt(i).getOppoName();

				String desc;
				// Only a strictly higher score counts as a win, so a 5 to 5 tie reads "You lost
				// with 5 - 5".
				if (myScore > oppoScore)
					desc = "You won with ";
				else
					desc = "You lost with ";

				String scoreTxt = myScore + " - " + oppoScore;
				((TextView) tr.findViewById(R.id.challenge_name))
						.setText(oppoName);
				((TextView) tr.findViewById(R.id.challenge_value))
						.setText(desc + scoreTxt);
				((TextView) tr.findViewById(R.id.challenge_time))
						.setText(Tools.timeElapse(completeData.elementAt(i)
								.getTime())
								+ "");

				completeTable.addView(tr);
			}
		}
	}

	/**
	 * Copies the row's fields into the detail intent as extras keyed by string resources; the
	 * receiving screen must read them with the same keys.
	 */
	private void goToChallenge(ChallengeData cd) {

		int challId = cd.getChallId();
		int oppoId = cd.getOppoId();
		int stage = cd.getStage();
		int isCreator = cd.isCreator();
		int status = cd.getStatus();
		int isSurrender = cd.getSurrender();
		String oppoName = cd.getOppoName();
		Intent intent = MainApp.getInstance().callDetailIntent();
		intent.putExtra(getString(R.string.iExtraChallId), challId);
		intent.putExtra(getString(R.string.iExtraOppoId), oppoId);
		intent.putExtra(getString(R.string.iExtraOppoName), oppoName);
		intent.putExtra(getString(R.string.iExtraIsCreator), isCreator);
		intent.putExtra(getString(R.string.iExtraStage), stage);
		intent.putExtra(getString(R.string.iExtraStatus), status);
		intent.putExtra(getString(R.string.iExtraIsSurrender), isSurrender);
		startActivity(intent);
	}

	@Override
	protected void onResume() {

		// Another screen sets refreshChallenge to ask for a reload; resetting it first makes the
		// reload run once per request.
		if (MainApp.getInstance().refreshChallenge) {
			MainApp.getInstance().refreshChallenge = false;
			loadChallenges();
		}
		super.onResume();
	}
}
