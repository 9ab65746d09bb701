/*
 * Fixed record of one round of a challenge: both scores, both answers, the zero-based stage, a
 * param string, a status and a creation time. All are set once in the constructor and only read
 * afterwards. DetailChallengeAdapter displays the stage and the two scores.
 */
package net.bridelia.sbtrivia.data;

public class DetailChallengeData {
	private int challenge_id;
	private int my_score;
	private int opponent_score;
	private int me_answer;
	private int opponent_answer;
	/**
	 * Zero-based. It is shown as stage + 1, so 0 is round 1.
	 */
	private int stage;
	private String param;
	private int status;
	private long date_create;
	
	public DetailChallengeData(int challenge_id, int my_score, int opponent_score, int me_answer, 
			int opponent_answer, int stage, String param, int status, long dateCreate) {
		this.challenge_id = challenge_id;
		this.my_score = my_score;
		this.opponent_score = opponent_score;
		this.me_answer = me_answer;
		this.opponent_answer = opponent_answer;
		this.stage = stage;
		this.param = param;
		this.status = status;
		this.date_create = dateCreate;
	}
	
	public int getChallId() {
		return this.challenge_id;
	}
	
	public int getMyScore() {
		return this.my_score;
	}
	
	public int getOppoScore() {
		return this.opponent_score;
	}
	
	public int getMeAnswer() {
		return this.me_answer;
	}
	
	public int getOppoAnswer() {
		return this.opponent_answer;
	}
	
	public int getStage() {
		return this.stage;
	}
	
	public String getParam() {
		return this.param;
	}
	
	public int getStatus() {
		return this.status;
	}
	
	public long getTime() {
		return this.date_create;
	}
	
}
