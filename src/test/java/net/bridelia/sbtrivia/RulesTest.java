package net.bridelia.sbtrivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.bridelia.sbtrivia.manager.QuestionManager;

import org.junit.Test;

import tools.Tools;

/** The rules that the game and the challenge lists rest on. */
public class RulesTest {

	@Test
	public void stagesAcceptOnlyTheirDifficulties() {
		QuestionManager qm = new QuestionManager();
		assertEquals(10, qm.countTotalStages());
		for (int id = 0; id < qm.getTotalQuestion(); id++) {
			int diff = qm.getDifficulty(id);
			assertEquals(diff == 1, qm.checkDiffPerLevel(0, id));
			assertEquals(diff == 2 || diff == 3, qm.checkDiffPerLevel(4, id));
			assertEquals(diff == 4, qm.checkDiffPerLevel(9, id));
		}
		// every stage has the 8 questions a round needs
		for (int stage = 0; stage < qm.countTotalStages(); stage++) {
			int fitting = 0;
			for (int id = 0; id < qm.getTotalQuestion(); id++) {
				if (qm.checkDiffPerLevel(stage, id)) {
					fitting++;
				}
			}
			assertTrue(fitting >= 8);
		}
	}

	@Test
	public void laterAnswersLoseMorePoints() {
		QuestionManager qm = new QuestionManager();
		assertEquals(0, qm.getScoreMinus(0));
		assertEquals(10, qm.getScoreMinus(4));
		assertEquals(40, qm.getScoreMinus(11));
		for (int t = 1; t < 12; t++) {
			assertTrue(qm.getScoreMinus(t) >= qm.getScoreMinus(t - 1));
		}
	}

	@Test
	public void timeElapseCountsMinutesHoursAndDays() {
		long now = System.currentTimeMillis();
		assertEquals("5 menit yang lalu", Tools.timeElapse(now - 5 * 60 * 1000 - 500));
		assertEquals("3 jam yang lalu", Tools.timeElapse(now - 3 * 60 * 60 * 1000 - 500));
		assertEquals("2 hari yang lalu", Tools.timeElapse(now - 2 * 24 * 60 * 60 * 1000L - 500));
	}

	@Test
	public void shuffleKeepsEveryElement() {
		String[] answers = { "A", "B", "C", "D", "E" };
		Tools.shuffleArray(answers);
		String[] sorted = answers.clone();
		Arrays.sort(sorted);
		assertArrayEquals(new String[] { "A", "B", "C", "D", "E" }, sorted);
	}
}
