// Stand-in for the installer's custom-code API: only what the com.gx actions call; the installer brings the real one.
package com.zerog.ia.api.pub;

public abstract class CustomCodeConsoleAction {

	/** set by the host before setup() */
	protected CustomCodeConsoleProxy cccp;

	public boolean setup() {
		return true;
	}

	public abstract void executeConsoleAction() throws PreviousRequestException;

	public abstract String getTitle();
}
