/*
 * Callbacks reporting an image load's bitmap, error message, or completion.
 */
package net.bridelia.sbtrivia.listener;

import android.graphics.Bitmap;

public interface ImageListener 
{
	void loadSuccess(Bitmap bitmap);
	void loadFailed(String error);
	void loadDone();
}
