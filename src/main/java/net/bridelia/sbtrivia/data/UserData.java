/*
 * Holds the current player's profile and session state: name, avatar URL and bitmap, scores, play
 * count, two ids, hints, token, a login flag and a not-saved flag. Most accessors simply store and
 * return a value. The exceptions are setTotalScore and setTotalPlay, which add to running totals
 * instead of replacing them. highScore and dbHighScore are separate fields set independently.
 */
package net.bridelia.sbtrivia.data;

import android.graphics.Bitmap;

public class UserData {
	private String name;
	private String avatarURL;
	private Bitmap avatar		= null;
	private int highScore;
	/**
	 * Set only through setDbHighScore, independently of highScore.
	 */
	private int dbHighScore;
	private int totalScore;
	private int totalPlay;
	/**
	 * userId and picmixId read 0 until their setters are called.
	 */
	private int userId 			= 0;
	private int picmixId		= 0;
	private int hint;
	private String token;
	private boolean isLogin;
	private boolean notSavedToDb;
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}
	
	public String getAvatarURL() {
		return this.avatarURL;
	}
	
	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}
	
	public Bitmap getAvatar() {
		return this.avatar;
	}
	
	public void setHighScore(int score) {
		this.highScore = score;
	}
	
	public int getHighScore() {
		return this.highScore;
	}
	
	public void setDbHighScore(int score) {
		this.dbHighScore = score;
	}
	
	public int getDbHighScore() {
		return this.dbHighScore;
	}
	
	/**
	 * Adds rather than assigns: from 0, setTotalScore(10) then setTotalScore(5) leaves 15.
	 */
	public void setTotalScore(int score) {
		this.totalScore += score;
	}
	
	public int getTotalScore() {
		return this.totalScore;
	}
	
	/**
	 * Accumulates like setTotalScore: two calls with 1 give a totalPlay of 2.
	 */
	public void setTotalPlay(int play) {
		this.totalPlay += play;
	}
	
	public int getTotalPlay() {
		return this.totalPlay;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	public int getPicmixId() {
		return this.picmixId;
	}
	
	public void setPicmixId(int picmixId) {
		this.picmixId = picmixId;
	}
	
	public int getUserId() {
		return this.userId;
	}
	
	public void setHint(int hint) {
		this.hint = hint;
	}
	
	public int getHint() {
		return this.hint;
	}
	
	/**
	 * The stored value is what getToken returns.
	 */
	public void setTokenId(String token) {
		this.token = token;
	}
	
	public String getToken() {
		return this.token;
	}
	
	public void setLogin(boolean login) {
		this.isLogin = login;
	}
	
	public boolean checkLogin() {
		return this.isLogin;
	}
	
	/**
	 * False until set; checkNotSaved reads it back.
	 */
	public void setNotSaved(boolean nsaved) {
		this.notSavedToDb = nsaved;
	}
	
	public boolean checkNotSaved() {
		return this.notSavedToDb;
	}
}
