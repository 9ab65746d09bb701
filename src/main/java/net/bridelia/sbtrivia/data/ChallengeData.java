/*
 * Mutable record of one challenge from the current player's side: the opponent's id, name, avatar
 * URL and loaded bitmap, both scores, stage, status, surrender, type, creator flag and creation
 * time. The constructor fills all of these except the bitmap, surrender and type. Those stay null
 * or 0 until their setters run. ChallengeAdapter reads type, the creator flag, scores, name, time
 * and bitmap to build a list row.
 */
package net.bridelia.sbtrivia.data;

import android.graphics.Bitmap;

public class ChallengeData {
	private int challenge_id;
	private int opponent_id;
	private String opponent_name;
	private String opponent_avatar_url;
	/**
	 * Null until a bitmap is set. ChallengeAdapter clears the row image while it is null.
	 */
	private Bitmap opponent_avatar;
	private int opponent_score;
	private int my_score;
	private int stage;
	private int status;
	private int surrender;
	/**
	 * Selects the row phrase in ChallengeAdapter: 0 names who challenged whom, 1 waits for an
	 * opponent, 2 reports win or loss, 3 says the game ended. It defaults to 0.
	 */
	private int type = 0;
	/**
	 * An int flag. ChallengeAdapter treats 1 as meaning the current player created the challenge.
	 */
	private int isCreator;
	private long date_create;
	
	public ChallengeData(int challenge_id, int opponent_id, String opponent_name, String opponent_avatar, 
			int opponent_score, int my_score, int stage, int status, int isCreator, long dateCreate) {
		this.challenge_id = challenge_id;
		this.opponent_id = opponent_id;
		this.opponent_name = opponent_name;
		// The opponent_avatar parameter is a URL string, so it goes to the URL field; the bitmap
		// stays null.
		opponent_avatar_url = opponent_avatar;
		this.opponent_score = opponent_score;
		this.my_score = my_score;
		this.stage = stage;
		this.status = status;
		this.isCreator = isCreator;
		this.date_create = dateCreate;
	}
	
	public void setChallId(int challengeId) {
		this.challenge_id = challengeId;
	}
	
	public void setOppoId(int opponentId) {
		this.opponent_id = opponentId;
	}
	
	public void setOppoName(String name) {
		this.opponent_name = name;
	}
	
	public void setOppoAvaUrl(String avatar) {
		this.opponent_avatar_url = avatar;
	}
	
	public void setOppoAva(Bitmap bitmap) {
		this.opponent_avatar = bitmap;
	}	
	
	public void setOppoScore(int score) {
		this.opponent_score = score;
	}
	
	public void setMyScore(int score) {
		this.my_score = score;
	}
	
	public void setSurrender(int sur) {
		surrender = sur;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.date_create = time;
	}
	
	public void setStage(int stage) {
		this.stage = stage;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Writes the same field as setOppoAva, so either call sets the bitmap that getOppoAva returns.
	 */
	public void setAvatar(Bitmap avatar) {
		this.opponent_avatar = avatar;
	}
	
	public void setCreator(int creator) {
		this.isCreator = creator;
	}
	
	public int getChallId() {
		return this.challenge_id;
	}
	
	public int getOppoId() {
		return this.opponent_id;
	}
	
	public String getOppoName() {
		return this.opponent_name;
	}
	
	public String getOppoAvaUrl() {
		return this.opponent_avatar_url;
	}
	
	public Bitmap getOppoAva() {
		return this.opponent_avatar;
	}
	
	public int getOppoScore() {
		return this.opponent_score;
	}
	
	public int getMyScore() {
		return this.my_score;
	}
	
	public int getStage() {
		return this.stage;
	}
	
	public int getStatus() {
		return this.status;
	}
	
	public int getSurrender() {
		return this.surrender;
	}
	
	public long getTime() {
		return this.date_create;
	}

	public int getType() {
		return this.type;
	}

	public int isCreator() {
		return this.isCreator;
	}
}
