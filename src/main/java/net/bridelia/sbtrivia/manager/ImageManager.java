/*
 * Decodes a fixed set of drawable resources into bitmaps and hands them out by index. Each IMAGE_
 * constant is the position at which defineImages adds the matching bitmap. Decoding happens
 * lazily: the first getImage call fails because the list is not built yet, which triggers
 * defineImages and a retry, and later calls read the cached list. Calling defineImages again
 * decodes everything anew and replaces the list.
 */
package net.bridelia.sbtrivia.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Vector;

import net.bridelia.sbtrivia.R;

public class ImageManager 
{
	/**
	 * These indices must match the add order in defineImages exactly; inserting or reordering an
	 * add without renumbering returns the wrong bitmap. Example: IMAGE_OVERLAY is 1, and the
	 * second add decodes R.drawable.black.
	 */
	public final static int IMAGE_BACKGROUND 		= 0;
	public final static int IMAGE_OVERLAY 			= 1;
	public final static int IMAGE_BUTTON_HINT 		= 2;
	public final static int IMAGE_BUTTON_HINT_CLICK = 3;
	public final static int IMAGE_BOX_BG 			= 4;
	public final static int IMAGE_BUTTON_BAR 		= 5;
	public final static int IMAGE_BUTTON_BAR_CLICK 	= 6;
	public final static int IMAGE_BUTTON_BAR_TRUE 	= 7;
	public final static int IMAGE_BUTTON_BAR_FALSE 	= 8;
	
	public final static int IMAGE_RESULT_CORRECT 		= 9;
	public final static int IMAGE_RESULT_WRONG 			= 10;
	public final static int IMAGE_RESULT_TIME_UP 		= 11;
	public final static int IMAGE_RESULT_SUCCESS 		= 12;
	public final static int IMAGE_RESULT_FAILED 		= 13;
	public final static int IMAGE_RESULT_COMPLETE 		= 14;
	
	public final static int IMAGE_BUTTON_NEXT 				= 15;
	public final static int IMAGE_BUTTON_NEXT_CLICK 		= 16;
	public final static int IMAGE_BUTTON_RETRY 				= 17;
	public final static int IMAGE_BUTTON_RETRY_CLICK 		= 18;
	public final static int IMAGE_BUTTON_PLAY_AGAIN 		= 19;
	public final static int IMAGE_BUTTON_PLAY_AGAIN_CLICK 	= 20;
	public final static int IMAGE_BUTTON_MAIN_MENU 			= 21;
	public final static int IMAGE_BUTTON_MAIN_MENU_CLICK 	= 22;
	
	public final static int IMAGE_TIME_BAR_BG 			= 23;
	public final static int IMAGE_TIME_BAR_BORDER 		= 24;
	public final static int IMAGE_TIME_BAR_GREEN 		= 25;
	public final static int IMAGE_TIME_BAR_ORANGE 		= 26;
	public final static int IMAGE_TIME_BAR_RED 			= 27;
	
	private Context context;
	
	/**
	 * Null until defineImages runs; getImage relies on the resulting exception to build it on
	 * first use.
	 */
	private Vector<Bitmap> images;
	
	public ImageManager(Context context)
	{
		this.context = context;
	}
	
	public void defineImages()
	{
		images = null;
		images = new Vector<Bitmap>();
		
		// Each add appends one decode. decodeResource returns null for a resource it cannot
		// decode, which still fills the slot and keeps the later indices aligned.
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.background));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.black));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_hint));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_hint_click));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.box_bg));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_long));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_long_click));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_long_true));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_long_false));
		
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.correct_answer));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.wrong_answer));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.times_up_answer));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.stage_complete));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.stage_failed));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.stage_all_complete));
		
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_next));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_next_click));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_retry));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_retry_click));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_play_again));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_play_again_click));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_main_menu));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_main_menu_click));
		
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.time_bar_bg));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.time_bar_border));
		// The green time bar uses the plain time_bar drawable, at index IMAGE_TIME_BAR_GREEN (25).
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.time_bar));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.time_bar_orange));
		images.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.time_bar_red));
	}
	
	public Bitmap getImage(int position)
	{
		Bitmap bitmap;
		
		try {
			// Throws NullPointerException before the first defineImages call, or
			// ArrayIndexOutOfBoundsException for a position outside 0 to 27.
			bitmap = images.get(position);
		} catch (Exception e) {
			// Any exception rebuilds all 28 bitmaps and retries once. An out-of-range position
			// therefore decodes the whole set again and then throws from the second get, which is
			// not caught here.
			defineImages();
			bitmap = images.get(position);
		}
		
		return bitmap;
	}
}
