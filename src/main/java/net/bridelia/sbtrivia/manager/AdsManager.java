/*
 * Renders a banner ad from the imported ad library into a LinearLayout looked up from an activity.
 * It keeps the returned controller so its refresh can be stopped later. show starts or restarts
 * the banner, and destroy stops its refresh.
 */
package net.bridelia.sbtrivia.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import mobi.vserv.android.ads.ViewNotEmptyException;
import mobi.vserv.android.ads.VservController;
import mobi.vserv.android.ads.VservManager;

public class AdsManager 
{
	private Activity act;
	private LinearLayout layout;
	private Context context;
	private VservManager manager;
	private VservController controller;
	
	private static final String BANNER_ZONE = "f39c1594";
	
	public AdsManager(Activity act, Context context, int layoutID)
	{
		this.act = act;
		this.context = context;
		this.layout= (LinearLayout) act.findViewById(layoutID);
	}
	
	public void show()
	{
		if(layout != null)
		{
			// Clears views left by an earlier show before rendering again; if the view is still
			// not empty, the exception below is shown as a toast.
			layout.removeAllViews();
		}
		
		VservManager renderAdManager = VservManager.getInstance(context);
		try 
		{
			controller = renderAdManager.renderAd(BANNER_ZONE, layout);
			if(controller != null)
			{
				// Refresh interval handed to the ad controller; when renderAd returns null, no
				// refresh is set.
				controller.setRefresh(30);
			}
		}
		catch (ViewNotEmptyException e)
		{
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	public void destroy()
	{
		if(controller != null)
		{
			controller.stopRefresh();
		}
		// Cleared so a second destroy does nothing, and show must run again before there is a
		// refresh to stop.
		controller = null;
	}
}
