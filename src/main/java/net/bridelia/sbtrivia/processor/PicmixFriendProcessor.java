/*
 * Turns a friends-list response into PicmixFriendData objects appended to the caller's vector, and
 * returns the status string or null. Entries are read only when the status is "000", from the
 * "friends" array, one object per friend. Each of the six fields falls back to 0 or null when its
 * key is absent, so a partial entry is still added.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;
import java.util.Vector;

import net.bridelia.sbtrivia.data.PicmixFriendData;
import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class PicmixFriendProcessor extends DefaultProcessorJson{
	
	private JSONObject jsonObject;
	private String jsonString;
	private String statusRequest;
	private Vector<PicmixFriendData> friendData;
	
	/**
	 * Constructor
	 * @param loadListener LoadListener as listener
	 * @param friendData Vector of PicmixFriendData as data container
	 */
	public PicmixFriendProcessor(LoadListener loadListener, Vector<PicmixFriendData> friendData) {
		super(loadListener);
		this.friendData = friendData;
	}
	
	@Override
	protected String parseJson(InputStreamReader isr) {
		System.out.println("picmix friends json parse start");
		// Reset first so that a reused instance never returns the status from an earlier call.
		statusRequest = null;
		
		if(isr!=null){
			jsonString = Tools.inputStreamReaderToString(isr);
			System.out.println("json:" + jsonString);
			
		   try{
			   jsonObject = new JSONObject(jsonString);
			   try{statusRequest = jsonObject.getString("status");} 
			   catch (JSONException e) {statusRequest = null;printError(e);}
			   
			   if ("000".equals(statusRequest))
			   {
				   //if success
				   JSONArray arr = jsonObject.getJSONArray("friends");
				   // A missing "friends" array throws before this loop and is caught by the outer
				   // handler, which sets the status to null. A malformed element midway does the
				   // same, after the earlier friends were already added.
				   for (int i=0; i<arr.length(); i++){
					   JSONObject obj = arr.getJSONObject(i);
					   int picmixId = 0;
					   String name = null;
					   String userName = null;
					   String avatar = null;
					   int verified = 0;
					   int isFollower = 0;
					   
					   try {picmixId = obj.getInt("userid");}catch (JSONException e){
						   picmixId = 0;
						   printError(e);
					   }
					   try {name = obj.getString("name");}catch (JSONException e){
						   name = null;
						   printError(e);
					   }
					   try {userName = obj.getString("username");}catch (JSONException e){
						   userName = null;
						   printError(e);
					   }
					   try {avatar = obj.getString("avatar");}catch (JSONException e){
						   avatar = null;
						   printError(e);
					   }
					   try {verified = obj.getInt("verified");}catch (JSONException e){
						   verified = 0;
						   printError(e);
					   }
					   try {isFollower = obj.getInt("is_follower");}catch (JSONException e){
						   isFollower = 0;
						   printError(e);
					   }
					   
					   PicmixFriendData fd = new PicmixFriendData();
					   fd.defineFriend(picmixId, name, avatar, userName, verified, isFollower);
					   
					   // The vector is not cleared first, so parsing the same response twice lists
					   // each friend twice.
					   friendData.add(fd);
				   }
			   } 
		   }catch (JSONException e) {printError(e); System.out.println("Error JSON : "+e);statusRequest = null;}
		}
		
		System.out.println("picmix friends json parse end");
		return statusRequest;
	}
}
