/*
 * Strips leading and trailing whitespace from the EXECUTE_STDOUT installer variable, the same way
 * on install and uninstall.
 */
package com.gx;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class TrimVariable extends CustomCodeAction {
	private static final String statusMessage = "trimming Variable with name $EXECUTE_STDOUT$";
    @Override
	public String getInstallStatusMessage ()
    {
        return statusMessage;
    }

    @Override
	public String getUninstallStatusMessage ()
    {
        return statusMessage;
    }

    @Override
	public void install(InstallerProxy ip)
    {
    	doTrim(ip);
    }

    @Override
	public void uninstall(UninstallerProxy up)
        throws InstallException
    {
    	doTrim(up);
    }

	private void doTrim (IAProxy ip) {
		// For example, command output "1\r\n" becomes "1", so a later exact comparison against "1"
		// can match.
		final String toTrim = ip.substitute("$EXECUTE_STDOUT$");
		ip.setVariable("EXECUTE_STDOUT",
			toTrim.trim());
	}

}
