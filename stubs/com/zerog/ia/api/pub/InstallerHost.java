// Stand-in for the installer host, not the real installer: it creates a custom-code action, hands it a proxy
// holding the installer's variables, calls it, then shows the variables.
// Usage: InstallerHost ACTION_CLASS install|uninstall|console [NAME=VALUE ...]
package com.zerog.ia.api.pub;

import java.util.Map;

public class InstallerHost {

	public static void main(String[] args) throws Exception {
		System.exit(run(args));
	}

	/** runs the action, prints every variable as NAME=VALUE and returns the recorded abort code, else 0 */
	public static int run(String... args) throws Exception {
		Object action = Class.forName(args[0]).getDeclaredConstructor().newInstance();
		String mode = args[1];
		IAProxy proxy = mode.equals("install") ? new InstallerProxy()
			: mode.equals("uninstall") ? new UninstallerProxy() : new CustomCodeConsoleProxy();
		for (int i = 2; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			proxy.setVariable(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		int abortCode = 0;
		if (mode.equals("console")) {
			CustomCodeConsoleAction consoleAction = (CustomCodeConsoleAction) action;
			consoleAction.cccp = (CustomCodeConsoleProxy) proxy;
			consoleAction.setup();
			try {
				consoleAction.executeConsoleAction();
			} catch (PreviousRequestException e) {
				System.out.println("(the user went back)");
			}
			abortCode = consoleAction.cccp.abortCode;
		} else {
			CustomCodeAction customAction = (CustomCodeAction) action;
			boolean install = mode.equals("install");
			String status = install ? customAction.getInstallStatusMessage() : customAction.getUninstallStatusMessage();
			if (status != null)
				System.out.println(proxy.substitute(status));
			if (install)
				customAction.install((InstallerProxy) proxy);
			else
				customAction.uninstall((UninstallerProxy) proxy);
		}
		for (Map.Entry<String, String> variable : proxy.variables.entrySet())
			System.out.println(variable.getKey() + "=" + variable.getValue());
		return abortCode;
	}
}
