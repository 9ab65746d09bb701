/*
 * Stand-in for the Vserv ad SDK's controller (see VservManager): it reloads the placeholder
 * banner on the refresh interval until stopRefresh.
 */
package mobi.vserv.android.ads;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class VservController {

	private final TextView banner;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int loads = 1;
	private Runnable refresh;

	VservController(TextView banner) {
		this.banner = banner;
	}

	public void setRefresh(final int seconds) {
		stopRefresh();
		refresh = new Runnable() {
			@Override
			public void run() {
				loads++;
				banner.setText("IKLAN " + loads);
				handler.postDelayed(this, seconds * 1000L);
			}
		};
		handler.postDelayed(refresh, seconds * 1000L);
	}

	public void stopRefresh() {
		if (refresh != null) {
			handler.removeCallbacks(refresh);
			refresh = null;
		}
	}
}
