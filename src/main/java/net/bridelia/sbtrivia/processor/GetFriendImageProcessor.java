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

import net.bridelia.sbtrivia.data.FriendData;

import tools.Tools;

/**
 * 
 * Get Content of a byte data from specific url or file path
 * 
 *
 */
public class GetFriendImageProcessor extends AsyncTask<String, Integer, byte[]> {

	/**
	 * GetFriendImageProcessor downloads an image in the background and stores it as the avatar of
	 * one FriendData. It then refreshes the adapter so the list row redraws.
	 */
	private BaseAdapter baseAdapter = null;
	private ProgressDialog loadingPopup = null;
	private FriendData friendData = null;
	
	
	/**
	 * Constructor
	 * @param _baseAdapter BaseAdapter as listener
	 * @param friendData FriendData receiving the loaded avatar
	 */
	public GetFriendImageProcessor(BaseAdapter _baseAdapter, FriendData friendData){
		baseAdapter = _baseAdapter;
		this.friendData = friendData;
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
	 * Beside request, the process can be canceled from the popup by canceling the popup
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
				// Cancelling the popup only flags the task as cancelled and does not stop the
				// running download. onPostExecute is then skipped, so the friend's avatar is left
				// unchanged.
				GetFriendImageProcessor.this.cancel(false);
			}
		});
	}


	@Override
	protected void onCancelled() {
		super.onCancelled();
	}


	@Override
	public void onPreExecute(){
		// A popup is shown only if setLoadingPopup was called before execute; otherwise the task
		// runs silently.
		if(loadingPopup!=null){
			loadingPopup.show();
		}
	}

	
	@Override
	public void onPostExecute(byte[] byteGambar){
		// The popup is dismissed whether or not bytes arrived, and the field is cleared so it is
		// not dismissed again.
		if(loadingPopup!=null){
			loadingPopup.dismiss();
			loadingPopup = null;
		}
		if(byteGambar!=null){
			System.out.println(">>>IMAGE LOADED");
			// decodeByteArray returns null when the bytes are not a decodable image, and that null
			// is passed on to setAvatar.
			Bitmap gambar = BitmapFactory.decodeByteArray(byteGambar, 0, byteGambar.length);
			if(friendData!=null){
				System.out.println("SET IMAGE");
				friendData.setAvatar(gambar);
				System.out.println("SET IMAGE SUCCESS !!!");
			}
			if(baseAdapter!=null){
				// The adapter is notified only after setAvatar, so the row is redrawn with the new
				// bitmap.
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
			// Only params[0] is used as the URL.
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

		// The result is null on a malformed URL or I/O error. In that case nothing is stored and
		// the adapter is not notified.
		return byteGambar;
	}

}
