/*
 * Hands the form fields and file parts to the parent constructor and parses the registration
 * reply, reading only its "status" field. A "000" status prints a success line. The status string
 * is returned, or null when the reader is null, the text is not JSON or there is no status.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;
import java.util.HashMap;

import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class RegisterProcessor extends DefaultProcessorJson{
	
	private JSONObject json;
    private String statusRequest;
    private String jsonString;

	public RegisterProcessor(LoadListener ll, HashMap<String, String> mapFormField, HashMap<String[], byte[]> mapFormFieldFile) {
		super(ll, mapFormField, mapFormFieldFile);
	}

	@Override
	protected String parseJson(InputStreamReader inputStreamReader) {
		System.out.println("gamemix register json parse start");
		// Reset so a stale status from an earlier call can't be returned.
		statusRequest=null;
		if(inputStreamReader!=null){
            jsonString = Tools.inputStreamReaderToString(inputStreamReader);
            System.out.println("json:"+jsonString);
			try {
				//get json of statusRequest
				json = new JSONObject(jsonString);

				try{
					// A missing status leaves null, which the "000" check below rejects.
					statusRequest = json.getString("status");
				}catch (JSONException e) {
					statusRequest = null;
					printError(e);
				}
				
				//if request success
				if("000".equals(statusRequest)){
                    System.out.println("register oke");
				}
				
			} catch (JSONException e) {
				printError(e);
				statusRequest = null;
			}
		}

		System.out.println("gamemix register json parse end");
		return statusRequest;
	}

}
