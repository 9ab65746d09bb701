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

import net.bridelia.sbtrivia.listener.ImageListener;

import tools.Tools;

/**
 * 
 * Get Content of a byte data from specific url or file path
 *
 */
public class GetImageProcessor extends AsyncTask<String, Integer, byte[]> {

	/**
	 * GetImageProcessor downloads an image in the background and hands the decoded bitmap to an
	 * ImageListener.
	 */
	private BaseAdapter baseAdapter = null;
	private ProgressDialog loadingPopup = null;
	private ImageListener loadListener = null;
	private Bitmap image = null;
	
	
	/**
	 * Constructor
	 * @param _loadListener ImageListener as listener
	 * @param image Bitmap as data container
	 */
	public GetImageProcessor(ImageListener _loadListener, Bitmap image){
		loadListener = _loadListener;
		this.image = image;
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
				// Cancelling the popup only flags the task and does not stop the download.
				// onPostExecute is skipped, so loadSuccess is not called.
				GetImageProcessor.this.cancel(false);
			}
		});
	}


	@Override
	protected void onCancelled() {
		super.onCancelled();
	}


	@Override
	public void onPreExecute(){
		// The popup appears only if setLoadingPopup ran before execute.
		if(loadingPopup!=null){
			loadingPopup.show();
		}
	}

	
	@Override
	public void onPostExecute(byte[] byteGambar){
		// The popup is dismissed before the result is inspected, so a failed download also closes
		// it.
		if(loadingPopup!=null){
			loadingPopup.dismiss();
			loadingPopup = null;
		}
		if(byteGambar!=null){
			System.out.println(">>>IMAGE LOADED");
			// This is null when the bytes cannot be decoded as an image.
			Bitmap gambar = BitmapFactory.decodeByteArray(byteGambar, 0, byteGambar.length);
			if(image!=null){
				System.out.println("SET IMAGE");
				// Only this task's own field is replaced; the Bitmap passed to the constructor is
				// not changed. This runs only when a non-null Bitmap was given.
				image = gambar;
				System.out.println("SET IMAGE SUCCESS !!!");
			}
			if(baseAdapter!=null){
				baseAdapter.notifyDataSetChanged();
				System.out.println("BASE ADAPTER NOTIFIED !!!");
			}
			if(loadListener!=null){
				// The caller receives the bitmap through loadSuccess, possibly null if decoding
				// failed. A failed download goes to loadFailed below.
				loadListener.loadSuccess(gambar);
			}
		} else {
			System.out.println(">>>IMAGE NULL");
			if(loadListener!=null){
				loadListener.loadFailed(null);
			}
		}
	}

	
	@Override
	protected byte[] doInBackground(String... params) {
		byte[] byteGambar = null;
		
		System.out.println("tarik gambar !!!");
		System.out.println("urlnya ; " + params[0]);
		try {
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

		// The result is null on a malformed URL or I/O error.
		return byteGambar;
	}

}
