package com.gx;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;

public class GXIsFolderEmpty extends CustomCodeAction {

    @Override
	public String getInstallStatusMessage() {
        return null;
    }

    @Override
	public String getUninstallStatusMessage() {
        return null;
    }

	@Override
	public void install(InstallerProxy ip) throws InstallException {

		System.out.println("This is sysout of GXIsFolderEmpty");
		System.err.println("This is syserr of GXIsFolderEmpty");

		final String ddir = "$USER_INSTALL_DIR$";
		//substitute variables, $VARNAME$:
		final String dir = ip.substitute(ddir);
		System.out.println(ddir + "=" + dir);
		File indir = new File(dir);
		// check, if exists and is dir, if not report that the folder will be created
		if( (!indir.exists()) || ( !indir.isDirectory())) {
			// folder does not exist, ok to install
			ip.setVariable("EXECUTE_STDOUT", "0"); // 0 means nothing
			ip.setVariable("EXECUTE_STDERR", "Ordner wird angelegt");
			return;
		}
		// assume it is folder
		String files[] = indir.list();
		if(files.length == 0) {
			// installation folder is empty
			ip.setVariable("EXECUTE_STDOUT", "0"); // 0 means nothing
			ip.setVariable("EXECUTE_STDERR", "Ordner ist leer");			
			return;
		} 
		else {
			// someone is there, _nicht_ install
			ip.setVariable("EXECUTE_STDOUT", "1"); // 1 means _nicht_ install
			ip.setVariable("EXECUTE_STDERR", "Ordner ist _nicht_ leer");			
			return;
		}
	}

    @Override
	public void uninstall(UninstallerProxy proxy) throws InstallException {
    }

}
