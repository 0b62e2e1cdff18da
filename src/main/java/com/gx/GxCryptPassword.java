/*
 * Adds or replaces a web interface user entry in webconfig/resources/realm.properties under the
 * install directory, doing the same on install and uninstall. writePassword hashes the password
 * into Jetty's Crypt credential format. It then loads the existing file, sets the user's entry to
 * the hash with the admin role, and rewrites the whole file.
 */
package com.gx;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;

import java.io.FileNotFoundException;
import java.io.IOException;

public class GxCryptPassword extends CustomCodeAction {
	private static final String statusMessage = "encrypting Password";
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
        throws InstallException
    {
    	writePassword(ip);
	}

    @Override
	public void uninstall(com.zerog.ia.api.pub.UninstallerProxy up)
        throws InstallException
    {
    	writePassword(up);
    }

	private void writePassword(IAProxy ip) throws InstallException {
		String username = ip.substitute("$RCCMDWebIfUserName$");
		String password = ip.substitute("$RCCMDWebIfUserPwd$");
		String endkodiert;

		// An empty password leaves the file untouched.
		if (0 >= password.length())
			return;

		java.lang.String nl = "\r\n";

		String userInstallDir = ip.substitute("$USER_INSTALL_DIR$");

		endkodiert = org.eclipse.jetty.util.security.Credential.Crypt.crypt(username, password);

		java.util.Properties properties = new java.util.Properties();

		java.lang.String ROLE = "admin";
		java.lang.String filename =
			userInstallDir
				+ java.io.File.separator
				+ "webconfig"
				+ java.io.File.separator
				+ "resources"
				+ java.io.File.separator
				+ "realm.properties";

		java.lang.String endkodiert_username_rolle =
			endkodiert + ", " + ROLE;

		try {
			// The file must already exist; if it is missing, a FileNotFoundException becomes an
			// InstallException.
			try (java.io.Reader reader =
				new java.io.InputStreamReader(
					new java.io.FileInputStream(filename))) {
				properties.load(reader);
			}
			// An existing entry for the same user name is replaced, not duplicated.
			properties.put(username, endkodiert_username_rolle);
			final java.io.Writer fos =
				new java.io.OutputStreamWriter(
					new java.io.FileOutputStream(filename));
			// The file is truncated and rewritten, so its old comments are lost and entries follow
			// the Properties key order, not the original order.
			fos.write(
				"#RCCMD realm.properties" + nl + "# username: password [,rolename ...]" + nl);
			java.util.Iterator iter = properties.keySet().iterator();
			while (iter.hasNext()) {
			    java.lang.Object keyobj = iter.next();
			    // Only String keys are written, each as "key: hash, admin".
			    if (keyobj instanceof String) {
			    	java.lang.String key = (java.lang.String) keyobj;
			    	java.lang.String value = properties.getProperty(key);
			    	fos.write(key + ": " + value + nl);
			    }
			}
			fos.close();
		} catch (FileNotFoundException e) {
			// Read and write failures both surface as an InstallException carrying the exception
			// text.
			throw new InstallException(e.toString());
		} catch (IOException e) {
			throw new InstallException(e.toString());
		}
		
	}

}
