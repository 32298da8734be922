package app.ui;

/**
 * This interface shall be implemented by any entity that wishes to provide event notification
 * services.
 *
 */
public interface Callback 
{
	/**
	 * Called with the data of an event.
	 */
	public void onEvent(Object data);
	
	/**
	 * Triggered when the operation was finished.
	 * 
	 */
	public void onDone();
}
