/*
 * Plays the single-player GameView by touch through AppHost, with a fresh GameActivity for each
 * test. startGame waits until the first question accepts answers. Afterwards, endSurface ends the
 * surface and checks that the drawing thread has stopped. Each test reads its outcome from the
 * view's private fields and from the game preferences.
 */
package net.bridelia.sbtrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import java.util.Vector;

import net.bridelia.sbtrivia.activity.GameActivity;
import net.bridelia.sbtrivia.view.GameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The single-player game, played by touch. The surface has no canvas here, so what the player
 * would see is read from the view's fields.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private GameView view;

	@Before
	public void startGame() {
		GameActivity game = AppHost.launch(GameActivity.class);
		view = AppHost.find(game.getWindow().getDecorView(), GameView.class);
		AppHost.awaitQuestion(view);
	}

	@After
	public void endSurface() {
		// The thread is read before the surface ends, so it can still be checked once the surface
		// is gone.
		Thread thread = getField(view, "thread");
		AppHost.endSurface(view);
		// the bitmaps that the thread draws are freed only once it has stopped
		assertFalse(thread.isAlive());
	}

	@Test
	public void eightCorrectAnswersPassTheStage() {
		String[] answers = getField(view, "answer_list");
		// AppHost.answer picks among the answer positions modulo 4, so the count must be four.
		assertEquals(4, answers.length);
		AppHost.answerRight(view, 8);
		int score = getField(view, "playerTotalScore");
		assertTrue(score >= 500);
		// A tap after the last answer moves on from the question to the result.
		AppHost.tap(view, 1, 1);
		assertTrue((boolean) getField(view, "isNextLevel"));
		assertEquals(4, MainApp.getConfig().getSharedPref().getInt(MainApp.PREF_HINT, 0));

		AppHost.tapDrawn(view, "button_next", "resultCenterBtnX", "resultCenterBtnY");
		// Next saves the stage total as the high score and moves the game on to stage 1.
		assertEquals(score, MainApp.getConfig().getSharedPref().getInt(MainApp.PREF_HIGH_SCORE, 0));
		assertEquals(1, (int) getField(view, "stage"));
	}

	@Test
	public void aTapDuringTheCountdownLetsItFinish() {
		// The game from startGame is ended first, so two drawing threads never run together.
		AppHost.endSurface(view);
		view = AppHost.find(AppHost.launch(GameActivity.class).getWindow().getDecorView(), GameView.class);
		// This tap lands during the countdown, before any question accepts answers.
		AppHost.tap(view, 1, 1);
		AppHost.awaitQuestion(view);
		assertFalse((boolean) getField(view, "isIntro"));
	}

	@Test
	public void wrongAnswerScoresNothing() {
		// The position one past correctAnswer, modulo 4, is never the right one.
		AppHost.answer(view, false);
		assertTrue((boolean) getField(view, "confirmed"));
		assertFalse((boolean) getField(view, "isPoint"));
		assertEquals(0, (int) getField(view, "playerScore"));
	}

	@Test
	public void hintHidesTwoWrongAnswers() {
		AppHost.tapDrawn(view, "hintBtn", "hintX", "hintY");

		Vector<Integer> hidden = getField(view, "hint_list");
		assertEquals(2, hidden.size());
		assertFalse(hidden.contains((int) getField(view, "correctAnswer")));
		assertEquals(2, MainApp.getConfig().getSharedPref().getInt(MainApp.PREF_HINT, 0));
	}
}
