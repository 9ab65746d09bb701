/*
 * Mutable record of a friend account: id, name, user name, avatar URL and bitmap, and verified and
 * follow flags. With no constructor taking values, it is filled through defineFriend or the
 * setters. Until then the ints read 0 and the strings and bitmap read null.
 */
package net.bridelia.sbtrivia.data;

import android.graphics.Bitmap;

public class PicmixFriendData {
	private int picmixId;
	private String name;
	private String userName;
	private String avatarURL;
	private Bitmap avatar;
	private int verified;
	private int isFollow;
	
	/**
	 * The avatar parameter is the URL; the bitmap is only set through setAvatar.
	 */
	public void defineFriend(int picmixId, String name, String avatar) {
		this.picmixId 	= picmixId;
		this.name 		= name;
		this.avatarURL 	= avatar;
	}
	
	/**
	 * Delegates id, name and avatar URL to the three-argument form, then sets user name, verified
	 * and follow. The three-argument form leaves those last three unchanged.
	 */
	public void defineFriend(int picmixId, String name, String avatar, 
			String userName, int verified, int isFollow) {
		defineFriend(picmixId, name, avatar);
		this.userName 	= userName;
		this.verified 	= verified;
		this.isFollow	= isFollow;
	}
	
	public void setId(int picmixId) {
		this.picmixId = picmixId;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setUserName(String name) {
		this.userName = name;
	}
	
	public void setAvatarURL(String avatar) {
		this.avatarURL = avatar;
	}
	
	public void setAvatar(Bitmap avatar) {
		this.avatar = avatar;
	}
	
	public void setVerify(int verified) {
		this.verified = verified;
	}
	
	public void setFollow(int isFollow) {
		this.isFollow = isFollow;
	}
	
	public int getId() {
		return this.picmixId;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getUserName() {
		return this.userName;
	}
	
	public String getAvatarURL() {
		return this.avatarURL;
	}
	
	public Bitmap getAvatar() {
		return this.avatar;
	}
	
	public int getVerify() {
		return this.verified;
	}
	
	public int getFollow() {
		return this.isFollow;
	}
}
