/*
 * Runs one HTTP request on an AsyncTask background thread and hands the response reader to a
 * subclass's parseJson. The returned status string is then turned into LoadListener callbacks on
 * the UI thread. An optional indeterminate ProgressDialog, set up with setLoadingPopup before
 * execute, is shown in onPreExecute and dismissed in onPostExecute. Cancelling that dialog cancels
 * the task, which then ends in onCancelled instead. With a form-field map the request is a
 * multipart POST; without one, a plain connection is opened. Both completion paths call loadFailed
 * or loadSuccess and then loadDone.
 */
package net.bridelia.sbtrivia.processor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import net.bridelia.sbtrivia.listener.LoadListener;

import org.json.JSONException;

abstract public class DefaultProcessorJson extends AsyncTask<String, Integer, String>
{
	private LoadListener loadListener=null;
	private ProgressDialog loadingPopup=null;
	private HashMap<String, String> mapFormField=null;
	/**
	 * Keys are two-element arrays: [0] is the form field name and [1] is the file name sent in the
	 * part header. Values are the file bytes.
	 */
	private HashMap<String[], byte[]> mapFormFieldFile=null;

	public DefaultProcessorJson(LoadListener _loadListener)
	{
		loadListener=_loadListener;
	}

	/**
	 * A non-null field map selects the multipart POST path. The file map is only used alongside
	 * it, since doInBackground checks mapFormField first.
	 */
	public DefaultProcessorJson(LoadListener _loadListener, HashMap<String, String> _mapFormField, HashMap<String[], byte[]> _mapFormFieldFile)
	{
		loadListener=_loadListener;

		mapFormField=_mapFormField;

		mapFormFieldFile=_mapFormFieldFile;
	}

	public void setLoadingPopup(Context _context, int _isiPopupResID)
	{
		setLoadingPopup(_context, null, _context.getString(_isiPopupResID));
	}

	public void setLoadingPopup(Context _context, String _isiPopup)
	{
		setLoadingPopup(_context, null, _isiPopup);
	}

	public void setLoadingPopup(Context _context, int _titlePopupResID, int _valPopupResID)
	{
		setLoadingPopup(_context, _context.getString(_titlePopupResID), _context.getString(_valPopupResID));
	}

	/**
	 * Must be called before execute to have any effect, because onPreExecute is the only place the
	 * dialog is shown. The title may be null, which is what the one-text overloads pass.
	 */
	public void setLoadingPopup(Context _context, String _titlePopup, String _valPopup)
	{
		loadingPopup=new ProgressDialog(_context);
		loadingPopup.setTitle(_titlePopup);
		loadingPopup.setMessage(_valPopup);
		loadingPopup.setIndeterminate(true);
				
		loadingPopup.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// cancel(false) does not interrupt the running request. AsyncTask then delivers
				// the outcome to onCancelled rather than onPostExecute.
				cancel(false);
			}
		});
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();

		// Reports the fixed reason "Cancelled" and then loadDone, matching the callback order of
		// onPostExecute.
		loadListener.loadFailed("Cancelled");
		loadListener.loadDone();
	}

	@Override
	public void onPreExecute()
	{
		if(loadingPopup!=null)
		{
			loadingPopup.show();
		}
	}

	@Override
	public void onPostExecute(final String _statusRequest)
	{
		if(loadingPopup!=null)
		{
			loadingPopup.dismiss();
			loadingPopup=null;
		}

		// A null status (network error, bad JSON, missing status) is passed on as
		// loadFailed(null). Only "000" counts as success, and in that case the listener gets "ok"
		// rather than the code.
		if(_statusRequest!=null)
		{
			if (_statusRequest.equals("000"))
			{
				loadListener.loadSuccess("ok");
			}
			else
			{
				loadListener.loadFailed(_statusRequest);
			}
		}
		else
		{
			loadListener.loadFailed(_statusRequest);
		}

		loadListener.loadDone();
	}

	// Sends a multipart POST when form fields are set, otherwise a plain request
	@Override
	protected String doInBackground(String... _url)
	{
		String statusRequest=null;

		URL url;
		URLConnection conn;
		InputStreamReader isr;

		try
		{
			url = new URL(_url[0]);

			if(mapFormField!=null)
			{
				// The boundary is built from the current time, for example "**12345**". Under
				// multipart rules it must not appear inside any part's data.
				String boundary="**"+System.currentTimeMillis()+"**";
				String newLine = "\r\n";

				int sizeBuffer=1024;

				HttpURLConnection HTTPconn=(HttpURLConnection)url.openConnection();

				HTTPconn.setDoInput(true);
				HTTPconn.setDoOutput(true);
				HTTPconn.setUseCaches(false);
				// Only a connect timeout is set on this path, while the plain path also sets a 60
				// second read timeout.
				HTTPconn.setConnectTimeout(10000);

				HTTPconn.setRequestMethod("POST");

				HTTPconn.setRequestProperty("Connection", "Keep-Alive");
				HTTPconn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);

				// Files are written before plain fields. Each part opens with --boundary, followed
				// by headers, a blank line and the body.
				DataOutputStream dos=new DataOutputStream(HTTPconn.getOutputStream());

				if(mapFormFieldFile!=null)
				{
					Iterator<Entry<String[], byte[]>> iterFile = mapFormFieldFile.entrySet().iterator();

					while(iterFile.hasNext())
					{
						Entry <String[], byte[]> entryFile = iterFile.next();
						String[] fileName=entryFile.getKey();
						byte[] image=entryFile.getValue();
         
						ByteArrayInputStream bis=new ByteArrayInputStream(image);

						dos.writeBytes("--"+boundary+newLine);
						dos.writeBytes("Content-Disposition: form-data; name=\""+fileName[0]+"\";filename=\""+fileName[1]+"\""+newLine+newLine);
         
						int bytesAvailable=image.length;
						int bufferSize=Math.min(bytesAvailable, sizeBuffer);
						byte[] buffer=new byte[bufferSize];
         
						// Copies the file in chunks of up to 1024 bytes. For 2500 bytes this
						// writes 1024, then 1024, then bufferSize shrinks to 452 for the last
						// read, and the next zero-length read ends the loop. An empty array writes
						// no body bytes.
						int bytesRead=bis.read(buffer, 0, bufferSize);
         
						while(bytesRead>0)
						{
							dos.write(buffer, 0, bufferSize);

							bytesAvailable=bytesAvailable-bytesRead;

							bufferSize=Math.min(bytesAvailable, sizeBuffer);

							bytesRead=bis.read(buffer, 0, bufferSize);
						}

						dos.writeBytes(newLine);

						bis.close();
					}
				}

				Iterator<Entry<String, String>> iterField = mapFormField.entrySet().iterator();

				while(iterField.hasNext())
				{
					Entry <String, String> entryField = iterField.next();
					String key=entryField.getKey();
					String val=entryField.getValue();

					dos.writeBytes("--"+boundary+newLine);
					dos.writeBytes("Content-Disposition: form-data;name=\""+key+"\""+newLine+newLine);
					// writeBytes keeps only the low byte of each char, so the value goes as UTF-8.
					dos.write(val.getBytes("UTF-8"));
					dos.writeBytes(newLine);
				}
				// One closing boundary ends the form, after the last part.
				dos.writeBytes("--"+boundary+"--"+newLine);
 
				dos.flush();
				dos.close();

				// Asking for the input stream sends the request and waits for the reply.
				isr = new InputStreamReader(HTTPconn.getInputStream());

				// Both maps are emptied in place, so the caller's own HashMaps are left empty
				// after the upload.
				if(mapFormFieldFile!=null)
				{
					mapFormFieldFile.clear();
				}
				
				mapFormField.clear();

				mapFormFieldFile=null;
				mapFormField=null;
			}
			else
			{
				conn = url.openConnection();

				conn.setConnectTimeout(10000);
				conn.setReadTimeout(60000);
				conn.connect();

				isr = new InputStreamReader(conn.getInputStream());
			}

			// parseJson runs here on the background thread. A MalformedURLException or IOException
			// leaves statusRequest null, which onPostExecute reports as a failure.
			statusRequest=parseJson(isr);

			isr.close();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return statusRequest;
	}

	/**
	 * Subclasses read the whole reply and return its status code, or null on failure; "000" means
	 * success.
	 */
	abstract protected String parseJson(InputStreamReader isr);

	protected void printError(JSONException _error)
	{
		System.out.println("error json:"+_error.getMessage());
	}
}
