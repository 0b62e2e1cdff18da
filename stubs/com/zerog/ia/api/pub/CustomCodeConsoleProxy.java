// Stand-in for the installer's custom-code API: only what the com.gx actions call; the installer brings the real one.
package com.zerog.ia.api.pub;

public class CustomCodeConsoleProxy extends IAProxy {
	private final ConsoleUtils console = new ConsoleUtils();
	/** the code abortInstallation was given, else 0 */
	int abortCode;

	/** the locale string KEY, or null */
	public String getValue(String key) {
		return LOCALE.getProperty(key);
	}

	public Object getService(Class<?> service) {
		return service == ConsoleUtils.class ? console : null;
	}

	public void abortInstallation(int code) {
		abortCode = code;
	}
}
