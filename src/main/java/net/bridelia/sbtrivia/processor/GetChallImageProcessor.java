package net.bridelia.sbtrivia.processor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import net.bridelia.sbtrivia.data.ChallengeData;

import tools.Tools;

/**
 * 
 * Get Content of a byte data from specific url or file path
 * 
 *
 */
public class GetChallImageProcessor extends AsyncTask<String, Integer, byte[]> {

	/**
	 * GetChallImageProcessor downloads an image in the background and stores it as the avatar of
	 * one ChallengeData. It then refreshes the adapter so the list row redraws.
	 */
	private BaseAdapter baseAdapter = null;
	private ProgressDialog loadingPopup = null;
	private ChallengeData challData = null;
	
	
	/**
	 * Constructor
	 * @param _baseAdapter BaseAdapter as listener
	 * @param cd ChallengeData receiving the loaded avatar
	 */
	public GetChallImageProcessor(BaseAdapter _baseAdapter, ChallengeData cd){
		baseAdapter = _baseAdapter;
		challData = cd;
	}
	
	/**
	 * Set Loading Popup
	 * Automatically showed when requested and disappeared when request complete or cancelled
	 * @param konteks context
	 * @param isiPopupResID body message from its resource id
	 */
	public void setLoadingPopup(Context konteks, int isiPopupResID){
		setLoadingPopup(konteks, null, konteks.getString(isiPopupResID));
	}
			
	/**
	 * Set Loading Popup
	 * Automatically showed when requested and disappeared when request complete or cancelled
	 * @param konteks context
	 * @param isiPopup body message
	 */
	public void setLoadingPopup(Context konteks, String isiPopup){
		setLoadingPopup(konteks, null, isiPopup);
	}
			
	/**
	 * Set Loading Popup
	 * Automatically showed when requested and disappeared when request complete or cancelled
	 * Beside request, the process can be cancelled from the popup by canceling the popup
	 * @param konteks context
	 * @param judulPopupResID title message from its resource id
	 * @param isiPopupResID body message from its resource id
	 */
	public void setLoadingPopup(Context konteks, int judulPopupResID, int isiPopupResID){
		setLoadingPopup(konteks,konteks.getString(judulPopupResID),konteks.getString(isiPopupResID));
	}
			
	/**
	 * Set Loading Popup
	 * Automatically showed when requested and disappeared when request complete or cancelled
	 * Beside request, the process can be canceled from the popup by canceling the popup
	 * @param konteks context
	 * @param judulPopup title message
	 * @param isiPopup body message
	 */
	public void setLoadingPopup(Context konteks, String judulPopup, String isiPopup){
		loadingPopup = new ProgressDialog(konteks);
		loadingPopup.setTitle(judulPopup);
		loadingPopup.setMessage(isiPopup);
		loadingPopup.setIndeterminate(true);
		loadingPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the popup only flags the task as cancelled and does not interrupt the
				// download. AsyncTask then calls onCancelled instead of onPostExecute, so the
				// avatar is never set.
				GetChallImageProcessor.this.cancel(false);
			}
		});
	}


	@Override
	protected void onCancelled() {
		super.onCancelled();
	}


	@Override
	public void onPreExecute(){
		// The popup is optional. It is shown only if one of the setLoadingPopup overloads ran
		// before execute.
		if(loadingPopup!=null){
			loadingPopup.show();
		}
	}

	
	@Override
	public void onPostExecute(byte[] byteGambar){
		// The popup is closed before the result is checked, so it is closed on failure too.
		// Clearing the field keeps it from being dismissed twice.
		if(loadingPopup!=null){
			loadingPopup.dismiss();
			loadingPopup = null;
		}
		if(byteGambar!=null){
			System.out.println(">>>IMAGE LOADED");
			// decodeByteArray returns null for bytes that are not a decodable image, so the avatar
			// can be set to null here.
			Bitmap gambar = BitmapFactory.decodeByteArray(byteGambar, 0, byteGambar.length);
			if(challData!=null){
				System.out.println("SET IMAGE");
				challData.setAvatar(gambar);
				System.out.println("SET IMAGE SUCCESS !!!");
			}
			if(baseAdapter!=null){
				// The adapter is notified after the avatar is stored, so the redrawn row shows the
				// new image.
				baseAdapter.notifyDataSetChanged();
				System.out.println("BASE ADAPTER NOTIFIED !!!");
			}
		} else {
			System.out.println(">>>IMAGE NULL");
		}
	}

	
	@Override
	protected byte[] doInBackground(String... params) {
		byte[] byteGambar = null;
		
		System.out.println("tarik gambar !!!");
		System.out.println("urlnya ; " + params[0]);
		try {
			// Only params[0] is read; any further URLs passed to execute are ignored.
			URL url = new URL(params[0]);
			URLConnection koneksi = url.openConnection();
			// Connecting and each read wait 10000 ms at most, so a server that stalls cannot hold
			// this task, and the tasks queued behind it, for ever.
			koneksi.setConnectTimeout(10000);
			koneksi.setReadTimeout(10000);
			koneksi.connect();
	         
			// Closed on a failed read too.
			try (InputStream is = koneksi.getInputStream()) {
				byteGambar = Tools.getBytesFromInputStream(is);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The result is null on a malformed URL or any I/O error. onPostExecute treats null as "no
		// image" and changes nothing.
		return byteGambar;
	}

}
