/*
 * Reads a login response and copies the user's ids, name, hint count, avatar URL and highscores
 * into the given UserData, then returns the status string or null. Fields are read only when the
 * status is "000". Any other status leaves UserData untouched and is returned as it is. Each
 * missing field falls back to 0 or null instead of failing the whole login.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;

import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class LoginProcessor extends DefaultProcessorJson{
	
	private JSONObject jsonObject;
	private String jsonString;
	private String statusRequest;
	private UserData userData;
	
	/**
	 * Constructor
	 * @param loadListener LoadListener as listener
	 * @param user UserData as data container
	 */
	public LoginProcessor(LoadListener loadListener, UserData user) {
		super(loadListener);
		userData = user;
	}
	
	@Override
	protected String parseJson(InputStreamReader isr) {
		System.out.println("gamemix login json parse start");
		// Cleared so that a previous call's status is not returned when the reader is null.
		statusRequest = null;
		
		if(isr!=null){
			jsonString = Tools.inputStreamReaderToString(isr);
			System.out.println("json:" + jsonString);
			
		   try{
			   jsonObject = new JSONObject(jsonString);
			   try{statusRequest = jsonObject.getString("status");} 
			   catch (JSONException e) {statusRequest = null;printError(e);}
			   
			   // A status of "000" is the success case. A null status from a missing key also
			   // skips this block.
			   if ("000".equals(statusRequest))
			   {
				   //if success
				   int user_id;
				   try{user_id = jsonObject.getInt("user_id");} catch (JSONException e) 
				   {user_id = 0;printError(e);}
				   
				   int picmix_id;
				   try{picmix_id = jsonObject.getInt("picmix_id");} catch (JSONException e) 
				   {picmix_id = 0;printError(e);}
				   
				   int hint;
				   try{hint = jsonObject.getInt("hint");} catch (JSONException e) 
				   {hint = 0;printError(e);}
				   
				   String avatar;
				   try{avatar = jsonObject.getString("avatar");} catch (JSONException e) 
				   {avatar = null;printError(e);}
				   
				   int highscore;
				   try{highscore = jsonObject.getInt("highscore");} catch (JSONException e) 
				   {highscore = 0;printError(e);}
				   
				   String name;
				   try{name = jsonObject.getString("name");} catch (JSONException e) 
				   {name = null;printError(e);}
				   
				   System.out.println(">>uid:"+user_id);
				   System.out.println(">>picmix:"+picmix_id);
				   System.out.println(">>name:"+name);
				   System.out.println(">>hint:"+hint);
				   System.out.println(">>highscore:"+highscore);
				   
				   userData.setUserId(user_id);
				   userData.setPicmixId(picmix_id);
				   userData.setName(name);
				   userData.setHint(hint);
				   // The server highscore replaces the stored one only when no unsaved local score
				   // exists. For example, an unsaved local 150 with a server value of 120 keeps
				   // 150, while setDbHighScore below records 120 in either case.
				   if (!userData.checkNotSaved())
					   userData.setHighScore(highscore);
				   userData.setAvatarURL(avatar);
				   userData.setDbHighScore(highscore); //save score from db
				   
			   } 
		   }catch (JSONException e) {printError(e); System.out.println("Error JSON : "+e);statusRequest = null;}
		}
		
		System.out.println("gamemix login json parse end");
		return statusRequest;
	}
}
