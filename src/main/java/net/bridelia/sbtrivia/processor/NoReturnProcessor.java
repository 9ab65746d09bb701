/*
 * Handles requests whose response carries only a status. It returns the "status" string, or null
 * when the reader is null, the body is not a JSON object or the key is missing, and it reads no
 * other data.
 */
package net.bridelia.sbtrivia.processor;

import java.io.InputStreamReader;
import java.util.HashMap;

import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONException;
import org.json.JSONObject;

import tools.Tools;

public class NoReturnProcessor extends DefaultProcessorJson{
	
	private JSONObject jsonObject;
	private String jsonString;
	private String statusRequest;
	
	/**
	 * Unlike the other processors here, this one passes form fields and file contents to the
	 * superclass along with the listener.
	 */
	public NoReturnProcessor(LoadListener loadListener, HashMap<String,String> mapFormField, HashMap<String[],byte[]> mapFormFieldFile) {
		super(loadListener, mapFormField, mapFormFieldFile);
	}
	
	@Override
	protected String parseJson(InputStreamReader isr) {
		System.out.println("no return json parse start");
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
				   System.out.println("no return oke");
			   }
			  
			   } catch (JSONException e) {printError(e); statusRequest = null;}
		}
		
		System.out.println("no return json parse end");
		return statusRequest;
	}
}
