/*
 * Holds one friend's id, name and highscore from the constructor, plus an avatar URL and bitmap
 * that stay null until their setters are called. FriendAdapter shows the name and, once present,
 * the bitmap.
 */
package net.bridelia.sbtrivia.data;

import android.graphics.Bitmap;

public class FriendData {
	private int userId;
	private String name;
	private int highscore;
	private String avatarURL;
	private Bitmap avatar;
	
	public FriendData(int userId, String name, int highscore) {
		this.userId = userId;
		this.name = name;
		this.highscore = highscore;
	}
	
	public void setId(int userId) {
		this.userId = userId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setHighscore(int highscore) {
		this.highscore = highscore;
	}
	
	public void setAvatarURL(String url) {
		this.avatarURL = url;
	}
	
	public void setAvatar(Bitmap bitmap) {
		this.avatar = bitmap;
	}
	
	public int getId() {
		return this.userId;
	}
	
	public String getName() {
		return this.name;
	}
	
	public int getHighscore() {
		return this.highscore;
	}
	
	public String getAvatarURL() {
		return this.avatarURL;
	}
	
	public Bitmap getAvatar() {
		return this.avatar;
	}
}
