/*
 * Parses a highscore response into HighscoreData entries appended to the caller's vector, and
 * returns the response's status string, or null when the reader is null or the JSON or its entry
 * array cannot be read. Entries are read from the "data" array only when the status is "000". The
 * entry whose user_id matches the given UserData is upper-cased, flagged true, and may show the
 * locally held score instead of the server's.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;
import java.util.Vector;

import net.bridelia.sbtrivia.data.HighscoreData;
import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class HighscoreProcessor extends DefaultProcessorJson{
	
	private JSONObject jsonObject;
	private String jsonString;
	private String statusRequest;
	private Vector<HighscoreData> data;
	private UserData userData;
	
	public HighscoreProcessor(LoadListener loadListener, Vector<HighscoreData> vec, UserData userData) {
		super(loadListener);
		data = vec;
		this.userData = userData;
	}
	
	@Override
	protected String parseJson(InputStreamReader isr) {
		System.out.println("gamemix highscore json parse start");
		// Reset first so that a reused instance never returns the status from an earlier call.
		statusRequest = null;
		
		if(isr!=null){
			jsonString = Tools.inputStreamReaderToString(isr);
			System.out.println("json:" + jsonString);
			
		   try{
			   jsonObject = new JSONObject(jsonString);
			   try{
				   statusRequest = jsonObject.getString("status"); //status request
			   } catch (JSONException e) {statusRequest = null;printError(e);}
			   
			   if ("000".equals(statusRequest))
			   {
				   //if success
				   try{
					   JSONArray arr = jsonObject.getJSONArray("data");
					   for (int i=0;i<arr.length();i++){
						   JSONObject obj = arr.getJSONObject(i);
					   
						// Each field falls back to 0 or an empty name when its key is missing, so
						// one absent key does not drop the entry.
						int userId;
						try{userId = obj.getInt("user_id");} catch (JSONException e) 
						{userId = 0;printError(e);}	
				
						String name;
						try{name = obj.getString("name");} catch (JSONException e) 
						{name = "";printError(e);}	
						
						int highscore;
						try{highscore = obj.getInt("highscore");} catch (JSONException e) 
						{highscore = 0;printError(e);}
						 
						System.out.println("picmixId : " + userId + " | userId : " + userData.getPicmixId());
						 
						 HighscoreData hd;
						 // For your own row with a server highscore of 120: if checkNotSaved is
						 // true and the local score is 150, the entry shows 150; otherwise it
						 // keeps 120.
						 if (userId == userData.getUserId())
						 {
							 int myHighscore = highscore;
							 if (userData.checkNotSaved()){
								 myHighscore = userData.getHighScore();
							 }
							 hd = new HighscoreData(name.toUpperCase(),myHighscore,true);
						 } else
						 {
							 hd = new HighscoreData(name,highscore,false);
						 }
						 // The vector is not cleared first, so entries from earlier parses remain.
						 // A failure later in the array sets the status to null but keeps the rows
						 // already added.
						 data.add(hd);
								   
					   }
				   } catch (JSONException e){printError(e);	statusRequest = null;	}   
			   }		
			  
			   } catch (JSONException e) {printError(e); statusRequest = null;}
		}
		
		System.out.println("gamemix highscore json parse end");
		return statusRequest;
	}
}
