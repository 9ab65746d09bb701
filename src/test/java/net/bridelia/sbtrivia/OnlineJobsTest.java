/*
 * Runs the sign-in, leaderboard, friend, challenge and random-opponent screens against a
 * StandInServer on serverURL's port, started before each test and stopped after it. Other players
 * act only through direct GET requests: picmix reads a Picmix id from the sign-in redirect, player
 * registers with setUser and reads back the game id, and api calls any game action. The app's own
 * player signs in through the web view, as a user would. Some tests stop the StandInServer and use
 * serve() to answer on the same port with crafted bodies, driving error and odd-data paths.
 */
package net.bridelia.sbtrivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.function.Function;

import net.bridelia.sbtrivia.activity.ChallengeActivity;
import net.bridelia.sbtrivia.activity.ChallengeGameActivity;
import net.bridelia.sbtrivia.activity.CheckLoginActivity;
import net.bridelia.sbtrivia.activity.DetailChallengeActivity;
import net.bridelia.sbtrivia.activity.FriendActivity;
import net.bridelia.sbtrivia.activity.HighScoreActivity;
import net.bridelia.sbtrivia.activity.HomeActivity;
import net.bridelia.sbtrivia.activity.RandomGameActivity;
import net.bridelia.sbtrivia.activity.WebviewActivity;
import net.bridelia.sbtrivia.adapter.FriendAdapter;
import net.bridelia.sbtrivia.data.FriendData;
import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.manager.QuestionManager;
import net.bridelia.sbtrivia.view.ChallengeGameView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The online jobs against the stand-in server. Other players' phones are played by plain HTTP
 * requests, the same ones their app would send.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

	/**
	 * The same prefix that the app's Config builds on, so test requests reach the server the app
	 * talks to.
	 */
	private String base;
	/**
	 * Set to null once serve() has stopped it, so stopServer does not stop it a second time.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws IOException {
		base = MainApp.getInstance().getString(R.string.serverURL);
		// The port comes from the configured URL, so the app's addresses reach this server.
		server = StandInServer.start(URI.create(base).getPort());
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private JSONObject api(String query) {
		try {
			// Every action is a GET on the game path; a reply that is not JSON fails the test.
			return new JSONObject(AppHost.fetch(base + "game?" + query));
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** Signs in to Picmix on another phone: its Picmix id. */
	private String picmix(String name) {
		// fetch does not follow redirects, so it returns the Location of the sign-in's redirect,
		// whose userid parameter is the new Picmix id. Only that query is read, never the redirect
		// target.
		return Uri.parse(AppHost.fetch(base + "picmix/login?redirect_uri=x&name=" + name)).getQueryParameter("userid");
	}

	/** Signs up on the game server as another phone's app does: the game's user id. */
	private int player(String name, String picmixId) {
		api("act=setUser&picmix_id=" + picmixId + "&name=" + name + "&avatar=" + base + "picmix/avatar/" + picmixId + ".png");
		// setUser's reply is not read; instead the id is looked up by Picmix id, and optInt gives
		// 0 if the user is absent.
		return userOf(picmixId).optInt("user_id");
	}

	private JSONObject userOf(Object picmixId) {
		return api("act=getUser&userId=" + picmixId);
	}

	private int myId() {
		return MainApp.getInstance().getUserData().getUserId();
	}

	/** Signs in through the app's web view as the user does, up to the challenge list. */
	private static ChallengeActivity signIn(Activity webScreen, String name) {
		// The cast fails the test if the sign-in check opens any screen other than the challenge
		// list.
		ChallengeActivity list = (ChallengeActivity) AppHost.signIn(webScreen, name);
		awaitList(list);
		return list;
	}

	private ChallengeActivity signIn(String name) {
		return signIn(AppHost.launch(WebviewActivity.class), name);
	}

	/** The app as freshly installed on another player's phone, signed in there. */
	private ChallengeActivity signInElsewhere(String name) {
		// Clears the local data first, so this sign-in starts with nothing from the previous
		// player.
		MainApp.getInstance().resetData();
		return signIn(name);
	}

	/** Waits for the challenge list to show what it loaded. */
	private static void awaitList(ChallengeActivity list) {
		// One of the three sections turns visible once a load ends: the own-turn rows, the
		// completed rows, or the nothing-found notice.
		AppHost.waitFor(() -> list.findViewById(R.id.myTurnWrapper).getVisibility() == View.VISIBLE
				|| list.findViewById(R.id.completeWrapper).getVisibility() == View.VISIBLE
				|| list.findViewById(R.id.challengeNotFound).getVisibility() == View.VISIBLE);
	}

	private static void awaitGone(Activity screen, int progressBar) {
		AppHost.waitFor(() -> screen.findViewById(progressBar).getVisibility() == View.GONE);
	}

	private static String rowText(ListView list, int position) {
		// The row is built through the adapter, so no layout pass is needed to read it.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.challenge_value)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean finished(Object task) {
		// False until the task exists, so a processor that has not been created yet does not count
		// as done.
		return task != null && ((AsyncTask<?, ?, ?>) task).getStatus() == AsyncTask.Status.FINISHED;
	}

	/** Takes the stand-in's place on its port and answers with what the handler gives. */
	private HttpServer serve(Function<URI, String> answers) throws IOException {
		// The StandInServer must stop first to free the port for the replacement.
		if (server != null) {
			server.stop();
			server = null;
		}
		// Bound to the loopback address on the same port, so the app's requests land here
		// unchanged.
		HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(base).getPort()), 0);
		fake.createContext("/", ex -> {
			// Every request gets status 200 with the body the handler picks for its URI; close
			// ends the exchange.
			byte[] body = answers.apply(ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		fake.start();
		return fake;
	}

	@Test
	public void signInRegistersANewUserOnceAndOpensTheChallengeList() {
		HomeActivity home = AppHost.launch(HomeActivity.class);
		// Multiplayer opens the web view, which follow then launches.
		home.findViewById(R.id.btnMulti).performClick();
		signIn(AppHost.follow(home), "ana");
		// The server's record for the signed-in Picmix id must hold the same game id that the app
		// stored.
		int anaId = userOf(MainApp.getInstance().getUserData().getPicmixId()).optInt("user_id");
		assertTrue(anaId > 0);
		assertEquals(anaId, myId());

		// signing up again would be refused, and then no challenge list would open
		shadowOf(home).clickMenuItem(R.id.menu_logout);
		signIn(AppHost.follow(home), "ana");
		assertEquals(anaId, myId());
		// A single leaderboard entry means the second sign-in reused ana's record instead of
		// adding another.
		assertEquals(1, api("act=getHighscore&userId=" + anaId + "&row=30").optJSONArray("data").length());
	}

	@Test
	public void anotherPlayerSignedInOnTheSamePhoneSeesOnlyTheirOwnChallenges() {
		int wawan = player("wawan", picmix("wawan"));
		int rina = player("rina", picmix("rina"));
		// rina challenges wawan with a score of 450 on eight question ids.
		api("act=createChallenge&userId=" + rina + "&opponent_id=" + wawan + "&my_score=450&param=1,2,3,4,5,6,7,8");
		HomeActivity home = AppHost.launch(HomeActivity.class);
		home.findViewById(R.id.btnMulti).performClick();
		ChallengeActivity rinas = signIn(AppHost.follow(home), "rina");
		// A challenge the player made reads with the opponent's name and the player's own score
		// first.
		assertEquals("Menantang wawan, 450 - 0", rowText(rinas.findViewById(R.id.myTurnList), 0));

		shadowOf(home).clickMenuItem(R.id.menu_logout);
		ChallengeActivity tonos = signIn(AppHost.follow(home), "tono");
		// tono has no challenges, so none of rina's rows may remain after the switch.
		assertEquals(View.VISIBLE, tonos.findViewById(R.id.challengeNotFound).getVisibility());
		assertEquals(View.GONE, tonos.findViewById(R.id.myTurnWrapper).getVisibility());
	}

	@Test
	public void homeRefreshesAStoredSignIn() {
		String picmixId = picmix("budi");
		int budi = player("budi", picmixId);
		// A server-side score of 900 and hint of 5, which the home screen's refresh must bring
		// into the local user data.
		api("act=setScore&userId=" + budi + "&score=900&hint=5");
		String token = Uri.parse(AppHost.fetch(base + "picmix/login?redirect_uri=x&name=budi")).getQueryParameter("access_token");
		// A stored sign-in, set directly with no web view involved.
		MainApp.getInstance().setLoginData(Integer.parseInt(picmixId), token);

		AppHost.launch(HomeActivity.class);
		UserData ud = MainApp.getInstance().getUserData();
		// The refresh runs in the background; the id changing to budi's marks its end.
		AppHost.waitFor(() -> ud.getUserId() == budi);
		assertEquals("budi", ud.getName());
		assertEquals(900, ud.getHighScore());
		assertEquals(5, ud.getHint());
	}

	@Test
	public void leaderboardComesFromTheServerBestFirstAndRefreshes() {
		api("act=setScore&userId=" + player("ana", picmix("ana")) + "&score=900");
		api("act=setScore&userId=" + player("budi", picmix("budi")) + "&score=300");
		// cici is the app's own player; her score is set on the server after she signs in.
		signIn("cici");
		api("act=setScore&userId=" + myId() + "&score=500");

		HighScoreActivity board = AppHost.launch(HighScoreActivity.class);
		TableLayout table = board.findViewById(R.id.highscoreTableList);
		// The first load comes from launch and the next two from refresh; each must leave exactly
		// three rows, so a reload replaces the table instead of appending to it.
		for (int load = 0; load < 3; load++) {
			if (load > 0) {
				shadowOf(board).clickMenuItem(R.id.menu_refresh);
			}
			awaitGone(board, R.id.highscoreProgressBar);
			assertEquals(3, table.getChildCount());
		}
		String[] names = new String[3];
		for (int i = 0; i < 3; i++) {
			names[i] = text(table.getChildAt(i), R.id.attrib_name) + " " + text(table.getChildAt(i), R.id.attrib_value);
		}
		// Best score first; the player's own row reads "CICI" and is the one drawn in yellow.
		assertArrayEquals(new String[] { "ana 900", "CICI 500", "budi 300" }, names);
		TextView mine = table.getChildAt(1).findViewById(R.id.attrib_name);
		assertEquals(Color.YELLOW, mine.getCurrentTextColor());
	}

	@Test
	public void friendIsChallengedAndTheChallengeIsListedForBoth() {
		int budi = player("budi", picmix("budi"));
		ChallengeActivity list = signIn("ana");
		int ana = myId();
		list.findViewById(R.id.btnChallenge).performClick();
		FriendActivity friends = (FriendActivity) AppHost.follow(list);
		GridView grid = friends.findViewById(R.id.friendList);
		// The same three-load check as the leaderboard: the friend grid holds only budi each time.
		for (int load = 0; load < 3; load++) {
			if (load > 0) {
				shadowOf(friends).clickMenuItem(R.id.menu_refresh);
			}
			awaitGone(friends, R.id.friendProgressBar);
			assertEquals(1, grid.getAdapter().getCount());
		}
		// refresh tapped twice: the second load's table replaces the first one's
		shadowOf(friends).clickMenuItem(R.id.menu_refresh);
		shadowOf(friends).clickMenuItem(R.id.menu_refresh);
		// Both friend processors must be finished before the grid is read, so the grid shows the
		// last load.
		AppHost.waitFor(() -> finished(getField(friends, "picmixFriendProcessor")) && finished(getField(friends, "friendProcessor")));
		View budiCell = grid.getAdapter().getView(0, null, grid);
		assertEquals("budi", text(budiCell, R.id.friend_name));

		grid.performItemClick(budiCell, 0, 0);
		ChallengeGameActivity game = (ChallengeGameActivity) AppHost.follow(friends);
		// 1 marks a new challenge rather than a turn in an existing one.
		assertEquals(1, game.isCreateNew());
		ChallengeGameView view = AppHost.find(game.getWindow().getDecorView(), ChallengeGameView.class);
		// an answer touched while the question still fades in counts for nothing
		AppHost.waitFor(() -> (boolean) getField(view, "isPlay"));
		AppHost.answer(view, true);
		assertFalse((boolean) getField(view, "confirmed"));
		AppHost.awaitQuestion(view);
		// One hint is used during the round, and the server's hint count reflects it below.
		AppHost.tapDrawn(view, "hintBtn", "hintX", "hintY");
		int score = AppHost.playRound(view);
		// Status "000" is how the server reports that a challenge was found.
		AppHost.waitFor(() -> "000".equals(api("act=getChallenge&userId=" + ana).optString("status")));
		JSONObject challenge = api("act=getChallenge&userId=" + ana).optJSONArray("data").optJSONObject(0);
		assertEquals(budi, challenge.optInt("opponent_id"));
		// The stored challenge names budi and carries ana's round score.
		assertEquals(score, challenge.optInt("my_score"));
		// the score upload after the round
		AppHost.waitFor(() -> userOf(MainApp.getInstance().getUserData().getPicmixId()).optInt("highscore") == score);
		// The hint count uploaded after the round.
		assertEquals(2, userOf(MainApp.getInstance().getUserData().getPicmixId()).optInt("hint"));

		// Resuming the list reloads it, as happens when the game screen on top closes.
		AppHost.resume(list);
		awaitList(list);
		ListView myTurn = list.findViewById(R.id.myTurnList);
		assertEquals(View.VISIBLE, list.findViewById(R.id.myTurnWrapper).getVisibility());
		assertEquals("Menantang budi, " + score + " - 0", rowText(myTurn, 0));

		ListView budisTurn = signInElsewhere("budi").findViewById(R.id.myTurnList);
		// Budi, signed in as on his own phone, sees the same challenge from his side, with the
		// scores in reverse order.
		assertEquals("ana menantangmu, 0 - " + score, rowText(budisTurn, 0));
	}

	@Test
	public void opponentPlaysTheStageThenResignsAndRematches() {
		int ana = player("ana", picmix("ana"));
		int budi = player("budi", picmix("budi"));
		QuestionManager questions = new QuestionManager();
		StringBuilder param = new StringBuilder();
		// Collects the first eight question ids that QuestionManager accepts for level 0, so stage
		// 1 uses questions the game allows there. For example, if ids 0 and 2 pass and 1 fails,
		// param starts "0,2".
		for (int id = 0, n = 0; n < 8; id++) {
			if (questions.checkDiffPerLevel(0, id)) {
				param.append(n++ > 0 ? "," : "").append(id);
			}
		}
		api("act=createChallenge&userId=" + ana + "&opponent_id=" + budi + "&my_score=600&param=" + param);

		ChallengeActivity list = signInElsewhere("budi");
		ListView myTurn = list.findViewById(R.id.myTurnList);
		// The first own-turn row opens ana's challenge in the detail screen.
		myTurn.performItemClick(null, 0, 0);
		DetailChallengeActivity detail = (DetailChallengeActivity) AppHost.follow(list);
		awaitGone(detail, R.id.challengeProgressBar);
		LinearLayout rows = detail.findViewById(R.id.challengeList);
		// One stage so far: stage 1, with budi on 0 and ana on 600.
		assertEquals(1, rows.getChildCount());
		assertEquals("Tahap 1", text(rows.getChildAt(0), R.id.stageTxt));
		assertEquals("0", text(rows.getChildAt(0), R.id.myScoreTxt));
		assertEquals("600", text(rows.getChildAt(0), R.id.oppoScoreTxt));

		LinearLayout buttons = detail.findViewById(R.id.buttonWrapper);
		// back on the screen with nothing to reload, Play still works
		AppHost.resume(detail);
		// In the button row, index 1 is Play and index 0 is Resign, which becomes Rematch once the
		// challenge is complete.
		buttons.getChildAt(1).performClick();
		ChallengeGameActivity game = (ChallengeGameActivity) AppHost.follow(detail);
		ChallengeGameView view = AppHost.find(game.getWindow().getDecorView(), ChallengeGameView.class);
		// The game plays exactly the challenge's question ids, in order.
		assertArrayEquals(param.toString().split(","), (String[]) getField(view, "question_list"));
		int score = AppHost.playRound(view);
		String stagesQuery = "act=getDetailChallenge&userId=" + ana + "&challenge_id="
				+ api("act=getChallenge&userId=" + ana).optJSONArray("data").optJSONObject(0).optInt("challenge_id");
		// Budi's finished stage makes the server add stage 2, so the wait is for two rows.
		AppHost.waitFor(() -> api(stagesQuery).optJSONArray("data").length() == 2);
		JSONArray stages = api(stagesQuery).optJSONArray("data");
		assertEquals(600, stages.optJSONObject(0).optInt("my_score"));
		// Seen from ana's side, my_score stays 600 and oppo_score is budi's round score.
		assertEquals(score, stages.optJSONObject(0).optInt("oppo_score"));
		// The new stage carries eight question ids of its own.
		assertEquals(8, stages.optJSONObject(1).optString("param").split(",").length);

		// resign: the challenge ends as surrendered and moves to "complete"
		AppHost.resume(detail);
		awaitGone(detail, R.id.challengeProgressBar);
		buttons.getChildAt(0).performClick();
		// The confirmation dialog's positive button carries out the resignation.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(detail::isFinishing);
		assertEquals(1, api("act=getChallenge&userId=" + budi).optJSONArray("data").optJSONObject(0).optInt("surrender"));
		AppHost.resume(list);
		awaitList(list);
		ListView complete = list.findViewById(R.id.completeList);
		assertEquals(View.GONE, list.findViewById(R.id.myTurnWrapper).getVisibility());
		// The challenge has moved to the completed list, with budi's score shown first.
		assertEquals("Permainan diakhiri, " + score + " - 600", rowText(complete, 0));

		// rematch starts a new challenge against the same opponent
		complete.performItemClick(null, 0, 0);
		DetailChallengeActivity finished = (DetailChallengeActivity) AppHost.follow(list);
		awaitGone(finished, R.id.challengeProgressBar);
		((LinearLayout) finished.findViewById(R.id.buttonWrapper)).getChildAt(0).performClick();
		// Rematch opens a new game against ana with the create-new flag set.
		Intent rematch = shadowOf(finished).getNextStartedActivity();
		assertEquals(ChallengeGameActivity.class.getName(), rematch.getComponent().getClassName());
		assertEquals(ana, rematch.getIntExtra(finished.getString(R.string.iExtraOppoId), 0));
		assertEquals(1, rematch.getIntExtra(finished.getString(R.string.iExtraIsCreateNew), 0));

		// ... but not while another one with that opponent is open
		api("act=createChallenge&userId=" + ana + "&opponent_id=" + budi + "&my_score=100&param=" + param);
		// The new open challenge is loaded before the completed row is opened again.
		shadowOf(list).clickMenuItem(R.id.menu_refresh);
		awaitList(list);
		complete.performItemClick(null, 0, 0);
		DetailChallengeActivity again = (DetailChallengeActivity) AppHost.follow(list);
		awaitGone(again, R.id.challengeProgressBar);
		((LinearLayout) again.findViewById(R.id.buttonWrapper)).getChildAt(0).performClick();
		// The message dialog appears, and no screen starts.
		assertEquals("Tantangan sudah ada", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void randomOpponentIsNeverSelfFriendOrOpponent() {
		int ana = player("ana", picmix("ana"));
		player("budi", picmix("budi"));
		int cici = player("cici", "9001");
		// cici, registered with a Picmix id given directly, becomes ana's open opponent.
		api("act=createChallenge&userId=" + ana + "&opponent_id=" + cici + "&my_score=100&param=1,2,3,4,5,6,7,8");
		ChallengeActivity list = signIn("ana");
		list.findViewById(R.id.btnChallenge).performClick();
		FriendActivity friends = (FriendActivity) AppHost.follow(list);
		awaitGone(friends, R.id.friendProgressBar);
		friends.findViewById(R.id.btnRandom).performClick();
		RandomGameActivity random = (RandomGameActivity) AppHost.follow(friends);
		View error = random.findViewById(R.id.errorWrapper);
		View data = random.findViewById(R.id.dataWrapper);
		// With only budi and cici registered besides ana, the search must end on the error view.
		AppHost.waitFor(() -> error.getVisibility() == View.VISIBLE);

		player("dedi", "9002");
		player("eko", "9003");
		// Two more players now exist, and try again starts a new search.
		random.findViewById(R.id.tryAgainBtn).performClick();
		Set<String> seen = new HashSet<>();
		// Up to 40 searches, stopping once both players have appeared; any other name would make
		// the final set unequal.
		for (int search = 0; search < 40 && seen.size() < 2; search++) {
			if (search > 0) {
				shadowOf(random).clickMenuItem(R.id.menu_refresh);
			}
			AppHost.waitFor(() -> data.getVisibility() == View.VISIBLE);
			seen.add(text(random.getWindow().getDecorView(), R.id.player2name));
		}
		assertEquals(Set.of("dedi", "eko"), seen);
	}

	@Test
	public void failedRequestsEndInLoadFailed() throws IOException {
		// Three failures: a failure status, a body that is not JSON, and null for nothing
		// listening at all. For the null case, serve() stopped the StandInServer in the first
		// pass, and each replacement is stopped at the end of its pass.
		String[] answers = { "{\"status\":\"001\"}", "<html>not json</html>", null };
		for (String answer : answers) {
			HttpServer fake = null;
			if (answer != null) {
				// The profile request succeeds, so a sign-in gets as far as registration, where
				// the chosen failure applies.
				fake = serve(uri -> uri.getPath().endsWith("profile") ? "{\"status\":\"000\",\"userid\":5001,\"name\":\"ana\"}" : answer);
			}
			MainApp.getInstance().setLoginData(5001, "token");
			MainApp.getInstance().getUserData().setUserId(1);
			// Clearing the cached challenges means the list can only show what this load brings.
			MainApp.getInstance().getChallengeData().clear();

			ChallengeActivity list = AppHost.launch(ChallengeActivity.class);
			awaitList(list);
			assertEquals(View.VISIBLE, list.findViewById(R.id.challengeNotFound).getVisibility());

			// the detail stops loading and says why
			ShadowToast.reset();
			DetailChallengeActivity detail = AppHost.launch(DetailChallengeActivity.class);
			awaitGone(detail, R.id.challengeProgressBar);
			// The toast ends with the status in parentheses: "(001)" when the reply carried one,
			// "(null)" when no status could be read.
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith(answer == null || answer.contains("<") ? "(null)" : "(001)"));

			HighScoreActivity board = AppHost.launch(HighScoreActivity.class);
			awaitGone(board, R.id.highscoreProgressBar);
			// A failed load leaves the built-in 61-row table in place.
			assertEquals(61, ((TableLayout) board.findViewById(R.id.highscoreTableList)).getChildCount());

			// a sign-in that fails (at the registration, where the profile answers) shows the error only
			MainApp.getInstance().justLogin = true;
			CheckLoginActivity check = AppHost.launch(CheckLoginActivity.class);
			AppHost.waitFor(check::isFinishing);
			assertEquals(check.getString(R.string.errorOnLogin), ShadowToast.getTextOfLatestToast());
			// Only the error toast appears; no next screen starts.
			assertNull(shadowOf(check).getNextStartedActivity());

			if (fake != null) {
				// stop(0) releases the port at once for the next pass.
				fake.stop(0);
			}
		}
	}

	@Test
	public void oddAnswersAreReadAndAFailedResignCanBeRetried() throws IOException {
		// A one-element array, so the handler lambda can count resign requests.
		int[] resigns = { 0 };
		HttpServer fake = serve(uri -> {
			String act = Uri.parse(uri.toString()).getQueryParameter("act");
			if ("getHighscore".equals(act)) {
				// the player's own row without a name
				return "{\"status\":\"000\",\"data\":[{\"user_id\":\"1\",\"highscore\":\"50\"}]}";
			} else if ("getDetailChallenge".equals(act)) {
				// numbers left null or empty
				return "{\"status\":\"000\",\"data\":[{\"challenge_id\":\"4\",\"my_score\":null,\"oppo_score\":\"\",\"stage\":\"0\"}]}";
			} else if ("getRandomPlayer".equals(act)) {
				return "{\"status\":\"000\",\"data\":[]}";
			}
			// the first resign fails
			return "deactiveChallenge".equals(act) && resigns[0]++ == 0 ? "{\"status\":\"001\"}" : "{\"status\":\"000\"}";
		});
		try {
			MainApp.getInstance().setLoginData(5001, "token");
			MainApp.getInstance().getUserData().setUserId(1);

			HighScoreActivity board = AppHost.launch(HighScoreActivity.class);
			awaitGone(board, R.id.highscoreProgressBar);
			TableLayout table = board.findViewById(R.id.highscoreTableList);
			// The row without a name is still listed, with its score of 50.
			assertEquals(1, table.getChildCount());
			assertEquals("50", text(table.getChildAt(0), R.id.attrib_value));

			DetailChallengeActivity detail = AppHost.launch(DetailChallengeActivity.class);
			awaitGone(detail, R.id.challengeProgressBar);
			// Null and empty scores are read as 0.
			assertEquals("0", text(((LinearLayout) detail.findViewById(R.id.challengeList)).getChildAt(0), R.id.myScoreTxt));
			View resign = ((LinearLayout) detail.findViewById(R.id.buttonWrapper)).getChildAt(0);
			resign.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The first resign gets "001"; once its task ends the screen is still open, so resign
			// can be tried again.
			AppHost.waitFor(() -> finished(getField(detail, "surrenderProcessor")));
			assertFalse(detail.isFinishing());
			resign.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The second resign succeeds and closes the screen.
			AppHost.waitFor(detail::isFinishing);

			// no opponent found: no Play against nobody
			RandomGameActivity random = AppHost.launch(RandomGameActivity.class);
			AppHost.waitFor(() -> random.findViewById(R.id.searchWrapper).getVisibility() == View.GONE);
			// An empty list of players ends the search on the error view.
			assertEquals(View.VISIBLE, random.findViewById(R.id.errorWrapper).getVisibility());
		} finally {
			// Stopped in finally, so the port is free for later tests even when an assertion
			// fails.
			fake.stop(0);
		}
	}

	@Test
	public void anAvatarThatNeverArrivesHoldsUpTheListOnlyForAWhile() throws IOException {
		// Port 0 lets the system pick a free port.
		HttpServer stall = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Length 0 means a chunked body of any length; the exchange is never closed, so the
		// download never completes.
		stall.createContext("/", ex -> ex.sendResponseHeaders(200, 0));
		stall.start();
		try {
			String avatar = "http://" + stall.getAddress().getHostString() + ":" + stall.getAddress().getPort() + "/cici.png";
			String ciciPicmix = picmix("cici");
			// cici's avatar points at the stalling server.
			api("act=setUser&picmix_id=" + ciciPicmix + "&name=cici&avatar=" + avatar);
			int cici = userOf(ciciPicmix).optInt("user_id");
			ChallengeActivity list = signIn("ana");
			// cici challenges ana, so cici's row and avatar load on the next refresh.
			api("act=createChallenge&userId=" + cici + "&opponent_id=" + myId() + "&my_score=100&param=1,2,3,4,5,6,7,8");
			// the first refresh starts the avatar's download; the second waits behind it
			for (int load = 0; load < 2; load++) {
				shadowOf(list).clickMenuItem(R.id.menu_refresh);
				awaitList(list);
			}
			// The row appears after both refreshes, so the stalled download delays the list
			// without stopping it.
			assertEquals("cici menantangmu, 0 - 100", rowText(list.findViewById(R.id.myTurnList), 0));
		} finally {
			stall.stop(0);
		}
	}

	@Test
	public void aReusedFriendCellDropsThePreviousAvatar() {
		Vector<FriendData> friends = new Vector<>();
		friends.add(new FriendData(1, "budi", 0));
		friends.add(new FriendData(2, "cici", 0));
		// Only budi has an avatar; cici has none.
		friends.get(0).setAvatar(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		FriendAdapter adapter = new FriendAdapter(MainApp.getInstance(), friends);
		View cell = adapter.getView(0, null, null);
		// The cell made for budi is reused for cici, and her image view must not keep budi's
		// bitmap.
		adapter.getView(1, cell, null);
		assertNull(((ImageView) cell.findViewById(R.id.friend_image)).getDrawable());
	}
}
