/*
 * Stand-in for the Vserv ad SDK's exception (see VservManager): the layout for an ad holds views.
 */
package mobi.vserv.android.ads;

public class ViewNotEmptyException extends Exception {

	public ViewNotEmptyException(String message) {
		super(message);
	}
}
