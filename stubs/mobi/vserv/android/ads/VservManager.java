/*
 * Stand-in for the Vserv ad SDK, which cannot be had here. It is no ad service: renderAd puts a
 * labelled placeholder banner into the layout, as the SDK would put an ad there.
 */
package mobi.vserv.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VservManager {

	private static VservManager instance;

	public static synchronized VservManager getInstance(Context context) {
		if (instance == null) {
			instance = new VservManager();
		}
		return instance;
	}

	/** Fills the empty layout with a banner for the zone; a layout that holds views is refused. */
	public VservController renderAd(String zoneId, LinearLayout layout) throws ViewNotEmptyException {
		if (layout.getChildCount() > 0) {
			throw new ViewNotEmptyException("The view for the ad is not empty");
		}
		TextView banner = new TextView(layout.getContext());
		banner.setText("IKLAN");
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(0, 16, 0, 16);
		layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return new VservController(banner);
	}
}
