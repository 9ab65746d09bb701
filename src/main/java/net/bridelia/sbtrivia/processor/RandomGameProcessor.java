/*
 * Parses a list of players from the response, appends one FriendData per element of the "data"
 * array to the caller's vector, and returns the "status" value or null. Entries are added only
 * when the status is "000". The vector is never cleared here, so entries accumulate across calls.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;
import java.util.Vector;

import net.bridelia.sbtrivia.data.FriendData;
import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class RandomGameProcessor extends DefaultProcessorJson{
	
	private JSONObject json;
	private String statusRequest;
	private String jsonString;
	private Vector<FriendData> friendData;

	public RandomGameProcessor(LoadListener ll, Vector<FriendData> friendData) {
		super(ll);
		this.friendData = friendData;
	}

	@Override
	protected String parseJson(InputStreamReader inputStreamReader) {
		System.out.println("friends json parse start");
		// Reset so a status from an earlier call is never returned after a failed parse.
		statusRequest=null;
		if(inputStreamReader!=null){
			jsonString = Tools.inputStreamReaderToString(inputStreamReader);
			System.out.println("json:"+jsonString);
			try {
				//get json of statusRequest and data
				json = new JSONObject(jsonString);
				
				try{
					statusRequest = json.getString("status");
				}catch (JSONException e) {
					statusRequest = null;
					printError(e);
				}
				
				//if request success
				if("000".equals(statusRequest)){
					
					//get data array
					JSONArray array = json.getJSONArray("data");
					
					// If "data" is missing, getJSONArray throws before this loop and the outer
					// catch returns null. An element that is not an object throws mid-loop, so
					// earlier elements stay in the vector even though null is returned.
					for(int i = 0;i<array.length();i++){
						//get user detail
						JSONObject data = array.getJSONObject(i);
						
						// Missing fields fall back one by one: {"user_id":7,"name":"Bo"} becomes
						// id 7, name Bo, score 0 and avatar null.
						int userId;
						try{
							userId = data.getInt("user_id");
						}catch (JSONException e) {
							userId = 0;
							printError(e);
						}
						
						String name;
						try{
							name = data.getString("name");
						}catch (JSONException e) {
							name = null;
							printError(e);
						}

						String imageUrl;
						try{
							imageUrl = data.getString("avatar");
						}catch (JSONException e) {
							imageUrl = null;
							printError(e);
						}

						int score;
						try{
							score = data.getInt("highscore");
						}catch (JSONException e) {
							score = 0;
							printError(e);
						}

						FriendData fd = new FriendData(userId, name, score);
						fd.setAvatarURL(imageUrl);
						
						friendData.add(fd);
					}
					
				}
				
			} catch (JSONException e) {
				printError(e);
				System.out.println("Error JSON : "+e);
				statusRequest = null;
			}
		}

		System.out.println("friends json parse end");
		return statusRequest;
	}

}
