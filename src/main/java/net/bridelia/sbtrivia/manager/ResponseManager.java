/*
 * Maps string status codes to readable messages and reports them. The constructor fills a lookup
 * table once from the code constants. printResponse looks a code up, falls back to a generic text
 * when the code has no entry, and appends the code in parentheses. It then prints the result to
 * standard output and, on request, shows it as a toast through the app singleton.
 */
package net.bridelia.sbtrivia.manager;

import android.content.Context;

import java.util.HashMap;

import net.bridelia.sbtrivia.MainApp;

public class ResponseManager 
{
	/**
	 * Codes are strings, not numbers, so leading zeros matter: a lookup must use the exact text,
	 * such as "000", because "0" is a different key.
	 */
	public static final String OK = "000";
	public static final String SERVER_EROR = "001";
	public static final String INCOMPLETE_PARAMETER = "002";
	public static final String DATA_NOT_FOUND = "003";
	public static final String INVALID_EMAIL = "004";
	public static final String EMAIL_ALREADY_USED = "005";
	public static final String INVALID_SESSION = "006";
	/**
	 * Codes are not declared in numeric order, and values such as 007, 014, 017 and 018 have no
	 * constant; any code without an entry gets the generic message in printResponse.
	 */
	public static final String INVALID_SESSION_FACEBOOK = "019";
	public static final String INVALID_SESSION_TWITTER = "020";
	public static final String ALREADY_FOLLOWER = "008";
	public static final String ALREADY_LIKE_POST = "009";
	public static final String ERROR_SAVING_IMAGE = "010";
	public static final String ALREADY_POPULAR = "011";
	public static final String NOT_ENOUGH_CREDIT = "012";
	public static final String ALREADY_REMOVED = "013";
	public static final String USERNAME_ALREADY_USED = "015";
	public static final String USERNAME_RESERVED = "016";
	public static final String MIMO_PAYMENT_FAIL = "028";
	public static final String CHALLENGE_CLOSED = "102";
	public static final String CHALLENGE_EXPIRED = "103";
	public static final String ALREADY_RESPOND_CHALLENGE = "104";
	public static final String NO_FILE_ATTACHED = "105";
	public static final String NO_CONNECTION = "106";
	public static final String ALREADY_MEMBER = "107";
	public static final String USER_NOT_REGISTERED = "108";
	public static final String ITEM_ALREADY_PURCHASED = "109";
	public static final String INVALID_ITEM = "110";
	public static final String NOT_ENOUGH_STOCK = "111";
	public static final String CHALLENGE_LIMIT = "112";
	public static final String PUSH_NOTIF_INVALID_PARAM = "113";
	public static final String INVALID_USER_TOKEN = "114";
	public static final String INVALID_EXPIRED_USER_TOKEN = "115";
	public static final String DAILY_CHALLENGE_EXIST = "116";
	public static final String NO_PHOTO_IMPORT = "117";
	public static final String NO_PHOTO = "118";
	public static final String NO_FRIEND = "119";
	public static final String NO_USER_CHALLENGE = "120";
	public static final String INVALID_CHALLENGE_DATA = "121";
	public static final String NO_ANSWER_TIME = "122";
	public static final String INVALID_CHALLENGE_ID = "123";
	public static final String USER_LEADERBOARD_NOT_MATCH = "124";
	public static final String ALREADY_ANSWER = "125";
	
	
	/**
	 * Keyed by the code strings above, with one entry per constant; the three session codes share
	 * the same message.
	 */
	private HashMap<String, String> responseTable;
	
	public ResponseManager()
	{
		responseTable = new HashMap<String, String>();
		responseTable.put(OK, "OK");
		responseTable.put(SERVER_EROR, "Something wrong on the server..");
		responseTable.put(INCOMPLETE_PARAMETER, "Incomplete parameter");
		responseTable.put(DATA_NOT_FOUND, "Data not found");
		responseTable.put(INVALID_EMAIL, "Invalid email");
		responseTable.put(EMAIL_ALREADY_USED, "Email is already used");
		responseTable.put(INVALID_SESSION, "Invalid session, please relogin");
		responseTable.put(INVALID_SESSION_FACEBOOK, "Invalid session, please relogin");
		responseTable.put(INVALID_SESSION_TWITTER, "Invalid session, please relogin");
		responseTable.put(ALREADY_FOLLOWER, "You've followed this user");
		responseTable.put(ALREADY_LIKE_POST, "You've liked this post");
		responseTable.put(ERROR_SAVING_IMAGE, "Cannot save image");
		// Several codes map to their own constant name instead of a sentence, so the user sees
		// that raw name.
		responseTable.put(ALREADY_POPULAR, "ALREADY_POPULAR");
		responseTable.put(NOT_ENOUGH_CREDIT, "You don't have enough credit");
		responseTable.put(ALREADY_REMOVED, "The item is already removed");
		responseTable.put(USERNAME_ALREADY_USED, "Username is already used");
		responseTable.put(USERNAME_RESERVED, "Username is already reserved");
		responseTable.put(MIMO_PAYMENT_FAIL, "Mimo payment failed");
		responseTable.put(CHALLENGE_CLOSED, "Challenge is already closed");
		responseTable.put(CHALLENGE_EXPIRED, "Challenge is already expired");
		responseTable.put(ALREADY_RESPOND_CHALLENGE, "You've already responded to this challenge");
		responseTable.put(NO_FILE_ATTACHED, "No file attached");
		responseTable.put(NO_CONNECTION, "No connection");
		responseTable.put(ALREADY_MEMBER, "You're already PicMix member");
		responseTable.put(USER_NOT_REGISTERED, "User is not registered");
		responseTable.put(ITEM_ALREADY_PURCHASED, "You've already purchased the item");
		responseTable.put(INVALID_ITEM, "Invalid item");
		responseTable.put(NOT_ENOUGH_STOCK, "NOT_ENOUGH_STOCK");
		responseTable.put(CHALLENGE_LIMIT, "CHALLENGE_LIMIT");
		responseTable.put(PUSH_NOTIF_INVALID_PARAM, "PUSH_NOTIF_INVALID_PARAM");
		responseTable.put(INVALID_USER_TOKEN, "Invalid user token, please relogin");
		responseTable.put(INVALID_EXPIRED_USER_TOKEN, "Expired user token, please relogin");
		responseTable.put(DAILY_CHALLENGE_EXIST, "DAILY_CHALLENGE_EXIST");
		responseTable.put(NO_PHOTO_IMPORT, "NO_PHOTO_IMPORT");
		responseTable.put(NO_PHOTO, "NO_PHOTO");
		responseTable.put(NO_FRIEND, "NO_FRIEND");
		responseTable.put(NO_USER_CHALLENGE, "NO_USER_CHALLENGE");
		responseTable.put(INVALID_CHALLENGE_DATA, "INVALID_CHALLENGE_DATA");
		responseTable.put(NO_ANSWER_TIME, "NO_ANSWER_TIME");
		responseTable.put(INVALID_CHALLENGE_ID, "INVALID_CHALLENGE_ID");
		responseTable.put(USER_LEADERBOARD_NOT_MATCH, "USER_LEADERBOARD_NOT_MATCH");
		responseTable.put(ALREADY_ANSWER, "ALREADY_ANSWER");
	}
	
	public void printResponse(Context context, String error, boolean showToast)
	{
		// HashMap.get returns null for a code missing from the table, including a null error
		// string, and the next check turns that into the fallback text.
		String response = responseTable.get(error);
		if(response == null)
		{
			response = "Error is not specified";
		}
		// Example: error "003" yields "Data not found (003)", and an unknown "999" yields "Error
		// is not specified (999)".
		response = response + " ("+error+")";
		// Printed whether or not a toast is also shown.
		System.out.println(response);
		if(showToast)
		{
			MainApp.getInstance().showToast(context, response);
		}
	}
}
