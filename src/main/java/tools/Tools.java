/*
 * Static helpers for the screens, views and processors; the only state they share is the Random
 * that shuffleArray draws from. resizeImageByWidth and resizeImageByHeight work out the missing
 * side and pass it on to resizeImage.
 */
package tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * Helpers shared by the screens, views and processors.
 */
public class Tools {

	private static final Random rand = new Random();

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, and that case yields false.
		return info != null && info.isConnected();
	}

	/**
	 * Gives a list inside a scroll view the height of all its rows, so it shows them all.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null builds a fresh row for each position instead of reusing one.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three rows of 50 px with 2 px dividers give 150 + 2 × 2
		// = 154. With no rows, the max keeps the divider count at zero.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * How long ago a millisecond timestamp was, in Indonesian: minutes, then hours, then days.
	 */
	public static String timeElapse(long time) {
		// Integer division truncates: 119 minutes ago gives "1 jam yang lalu", and 3000 minutes
		// gives 3000 / 60 / 24 = 2 in the day branch.
		long minutes = (System.currentTimeMillis() - time) / (60 * 1000);
		if (minutes < 60) {
			return minutes + " menit yang lalu";
		}
		if (minutes < 60 * 24) {
			return (minutes / 60) + " jam yang lalu";
		}
		return (minutes / 60 / 24) + " hari yang lalu";
	}

	public static int dpToPx(int dp) {
		// Uses the system display density; at 1.5, 10 dp becomes 15 px.
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static String inputStreamReaderToString(InputStreamReader isr) {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[1024];
		try {
			int read;
			// Only the count that read returned is appended, so characters left from an earlier
			// fill are never copied; -1 ends the loop.
			while ((read = isr.read(buffer)) != -1) {
				sb.append(buffer, 0, read);
			}
		} catch (IOException e) {
			// A read error is logged, and whatever was read before it is returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Unlike inputStreamReaderToString, a read error here reaches the caller.
	 */
	public static byte[] getBytesFromInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int read;
		while ((read = is.read(buffer)) != -1) {
			bos.write(buffer, 0, read);
		}
		return bos.toByteArray();
	}

	public static Bitmap resizeImage(Bitmap image, int width, int height, boolean filter) {
		return Bitmap.createScaledBitmap(image, width, height, filter);
	}

	/** Scales to the width, keeping the aspect ratio. */
	public static Bitmap resizeImageByWidth(Bitmap image, int width, boolean filter) {
		// The float cast keeps the product from truncating: a 400 × 300 image scaled to width 200
		// gets 300 × 200 / 400 = 150.
		int height = Math.round((float) image.getHeight() * width / image.getWidth());
		return resizeImage(image, width, height, filter);
	}

	/** Scales to the height, keeping the aspect ratio. */
	public static Bitmap resizeImageByHeight(Bitmap image, int height, boolean filter) {
		int width = Math.round((float) image.getWidth() * height / image.getHeight());
		return resizeImage(image, width, height, filter);
	}

	/** Shuffles the array in place. */
	public static void shuffleArray(String[] array) {
		for (int i = array.length - 1; i > 0; i--) {
			// j ranges over 0..i, so position i may keep its own element; this gives every order
			// the same chance, and arrays of length 0 or 1 stay as they are.
			int j = rand.nextInt(i + 1);
			String temp = array[i];
			array[i] = array[j];
			array[j] = temp;
		}
	}
}
