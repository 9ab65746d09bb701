/*
 * Parses a user profile response into the UserData given to the constructor and returns the
 * "status" value. It returns null when the reader is null, the text is not a JSON object or there
 * is no status. Only a "000" status writes to that UserData; any other status leaves it unchanged.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;

import net.bridelia.sbtrivia.data.UserData;
import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class PicmixUserProfileProcessor extends DefaultProcessorJson{
	
	private JSONObject json;
	private String statusRequest;
	private String jsonString;
	private UserData ud;

	public PicmixUserProfileProcessor(LoadListener ll, UserData ud) {
		super(ll);
		this.ud = ud;
	}

	@Override
	protected String parseJson(InputStreamReader inputStreamReader) {
		System.out.println("picmix user profile json parse start");
		// Reset so a status from an earlier call is never returned after a failed parse.
		statusRequest=null;
		if(inputStreamReader!=null){
			jsonString = Tools.inputStreamReaderToString(inputStreamReader);
			System.out.println("json:"+jsonString);
			try {
				//get json of statusRequest
				json = new JSONObject(jsonString);
				
				try{
					statusRequest = json.getString("status");
				}catch (JSONException e) {
					statusRequest = null;
					printError(e);
				}
				
				//if request success
				if("000".equals(statusRequest)){
					
					// Each field is read on its own, so a missing one falls back to 0 or null
					// without losing the others; e.g. {"status":"000","userid":5,"name":"Ann"}
					// stores id 5, name Ann and avatar null.
					int userId;
					try{
						userId = json.getInt("userid");
					}catch (JSONException e) {
						userId = 0;
						printError(e);
					}
					
					String name;
					try{
						name = json.getString("name");
					}catch (JSONException e) {
						name = null;
						printError(e);
					}

					String imageUrl;
					try{
						imageUrl = json.getString("avatar");
					}catch (JSONException e) {
						imageUrl = null;
						printError(e);
					}

					// The setters also run with fallback values, so a missing field overwrites
					// what the UserData held before with 0 or null.
					ud.setPicmixId(userId);
					ud.setName(name);
					ud.setAvatarURL(imageUrl);
				}
				
			} catch (JSONException e) {
				printError(e);
				System.out.println("Error JSON : "+e);
				statusRequest = null;
			}
		}

		System.out.println("picmix user profile json parse end");
		return statusRequest;
	}

}
