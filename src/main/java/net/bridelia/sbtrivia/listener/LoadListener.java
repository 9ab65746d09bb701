/*
 * Callbacks reporting a load's string data, error message, or completion.
 */
package net.bridelia.sbtrivia.listener;

public interface LoadListener
{
	void loadSuccess(String data);
	void loadFailed(String error);
	void loadDone();
}
