package net.bridelia.sbtrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.graphics.Bitmap;
import android.view.MotionEvent;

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
		awaitQuestion();
	}

	@After
	public void endSurface() {
		AppHost.endSurface(view);
	}

	private void awaitQuestion() {
		AppHost.waitFor(() -> (boolean) getField(view, "canChoose") && !(boolean) getField(view, "confirmed"));
	}

	private void tapAnswer(int index) {
		int[] x = getField(view, "buttonX");
		int[] y = getField(view, "buttonY");
		Bitmap bar = getField(view, "button_bar");
		AppHost.tap(view, x[index] + bar.getWidth() / 2f, y[index] + bar.getHeight() / 2f);
	}

	private int correctAnswer() {
		return getField(view, "correctAnswer");
	}

	@Test
	public void eightCorrectAnswersPassTheStage() {
		String[] answers = getField(view, "answer_list");
		assertEquals(4, answers.length);
		for (int question = 1; question <= 8; question++) {
			if (question > 1) {
				AppHost.touch(view, MotionEvent.ACTION_UP, 1, 1);
				awaitQuestion();
			}
			tapAnswer(correctAnswer());
			assertTrue((boolean) getField(view, "isPoint"));
		}
		int score = getField(view, "playerTotalScore");
		assertTrue(score >= 500);
		AppHost.tap(view, 1, 1);
		assertTrue((boolean) getField(view, "isNextLevel"));
		assertEquals(4, MainApp.getConfig().getSharedPref().getInt(MainApp.PREF_HINT, 0));

		Bitmap next = getField(view, "button_next");
		int nextX = getField(view, "resultCenterBtnX");
		int nextY = getField(view, "resultCenterBtnY");
		AppHost.tap(view, nextX + next.getWidth() / 2f, nextY + next.getHeight() / 2f);
		assertEquals(score, MainApp.getConfig().getSharedPref().getInt(MainApp.PREF_HIGH_SCORE, 0));
		assertEquals(1, (int) getField(view, "stage"));
	}

	@Test
	public void wrongAnswerScoresNothing() {
		tapAnswer((correctAnswer() + 1) % 4);
		assertTrue((boolean) getField(view, "confirmed"));
		assertFalse((boolean) getField(view, "isPoint"));
		assertEquals(0, (int) getField(view, "playerScore"));
	}

	@Test
	public void hintHidesTwoWrongAnswers() {
		Bitmap hint = getField(view, "hintBtn");
		int hintX = getField(view, "hintX");
		int hintY = getField(view, "hintY");
		AppHost.tap(view, hintX + hint.getWidth() / 2f, hintY + hint.getHeight() / 2f);

		Vector<Integer> hidden = getField(view, "hint_list");
		assertEquals(2, hidden.size());
		assertFalse(hidden.contains(correctAnswer()));
		assertEquals(2, MainApp.getConfig().getSharedPref().getInt(MainApp.PREF_HINT, 0));
	}
}
