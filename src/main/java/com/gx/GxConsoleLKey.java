/*
 * Runs a console installer step that gets a license key from the user, checks it and stores it in
 * the GXLICENSEKEY installer variable. setup picks the texts to show from installer locale
 * resources and caches the console proxy and the ConsoleUtils service. executeConsoleAction reuses
 * an existing GXLICENSEKEY if it checks fully valid. Otherwise it prompts in a loop until
 * checkLKey returns "true", or until the user declines to retry after an evaluation result.
 * checkLKey sorts a key as "true", "eval" or "false" and writes the variable only in the first two
 * cases.
 */
package com.gx;

import com.gx.licensekey.GxLicenseKey;
import com.gx.licensekey.GxLicenseKeyOperator;
import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.CustomCodeConsoleAction;
import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.PreviousRequestException;

public class GxConsoleLKey extends CustomCodeConsoleAction {

    /**
     * Static, so it is shared by all instances; it is set only after setup has found both the
     * proxy and ConsoleUtils.
     */
    protected static CustomCodeConsoleProxy consoleProxy;
    /**
     * These defaults stay in use wherever no localized text can be resolved.
     */
    protected String title = "Enter your license key.";
    protected String prompt = "Enter your license key:";
    protected String message = "Examplesoft License key required";
    private String dialogText = "Test version - Only meant for testing purposes, key only valid for 30 days.";
    private String errorMsgConsole = "Would you like to enter a different license key?";
    private String defaultYes = "Yes";
    private String defaultNo = "No";
    protected String err_msg = "License key is not valid";
    protected String console_Error =
        "Licensekey is not valid. Please retry.";
    /**
     * Filled in setup, or lazily in executeConsoleAction if setup did not get it.
     */
    private ConsoleUtils cu;

	@Override
    public boolean setup() {
        super.setup();

        // Check if Localization is enabled, if not don't use in code localized strings
        // but installer resource strings
        String localizedTitle = null;
        String localizedPrompt = null;
        String localizedMessage = null;
        String localizedInvalid = null;
        String localizedDialogText = null;
        String localizedErrorMsgConsole = null;
        String localizedDefaultYes = null;
        String localizedDefaultNo = null;

        // Returns true even without a proxy or ConsoleUtils, so the step continues with the
        // default texts.
        if(cccp == null)
        {
            System.out.println("sysout: CustomCodeConsoleProxy is null! Aborting!");
            System.err.println("syserr: CustomCodeConsoleProxy is null! Aborting!");
            return true ;
        }

        cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
        if(cu == null)
        {
            System.out.println("sysout: ConsoleUtils is null! Aborting!");
            System.err.println("syserr: ConsoleUtils is null! Aborting!");
            return true ;
        }

        consoleProxy = cccp;
        // Get the String to decide if Localization is enabled or not
        if (consoleProxy.substitute("$CP_LOCALES_ENABLE$").equalsIgnoreCase("true"))
        {
            localizedTitle = cccp.getValue("gxlicenseKey.TitlePanel");
            localizedPrompt = cccp.getValue("gxlicenseKey.Label");
            localizedMessage = cccp.getValue("gxlicenseKey.Intro");
            localizedInvalid = cccp.getValue("gxlicenseKey.TitleMessageDlg");
            localizedInvalid = cccp.getValue("gxlicenseKey.InvalidKey");
            localizedDialogText = cccp.getValue("gxlicenseKey.ErrorMsg");
            localizedInvalid = cccp.getValue("gxlicenseKey.InvalidKey");
            localizedErrorMsgConsole = cccp.getValue("gxlicenseKey.ErrorMsgConsole");
            localizedDefaultYes = cccp.getValue("gxlicenseKey.DefaultYes");
            localizedDefaultNo = cccp.getValue("gxlicenseKey.DefaultNo");
        }

        // Localizations are not enabled
        if (localizedTitle == null || localizedTitle.length() == 0)
        {
            localizedTitle = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.TitlePanel}");
            localizedPrompt = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.Label}");
            localizedMessage = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.Intro}");
            localizedInvalid = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.TitleMessageDlg}");
            localizedInvalid = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.InvalidKey}");
            localizedDialogText = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.ErrorMsg}");
            localizedInvalid = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.InvalidKey}");
            localizedErrorMsgConsole = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.ErrorMsgConsole}");
            localizedDefaultYes = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.DefaultYes}");
            localizedDefaultNo = cccp.substitute("$L{gxlicenseKey.gxlicenseKey.DefaultNo}");
        }

        // Only non-null results replace the defaults.
        if (localizedTitle != null)
            title = localizedTitle;
        if (localizedMessage != null)
            message = localizedMessage ;
        // Drops the final character of the resource text, e.g. "License key:" becomes "License
        // key".
        if (localizedPrompt != null)
            prompt = localizedPrompt.substring( 0, localizedPrompt.length() - 1);
        // The same InvalidKey text feeds both the dialog and the console error message.
        if (localizedInvalid != null)
            err_msg = localizedInvalid;
        if (localizedInvalid != null)
            console_Error = localizedInvalid;
        if (localizedDialogText != null)
            dialogText = localizedDialogText;
        if (localizedErrorMsgConsole != null)
            errorMsgConsole = localizedErrorMsgConsole;
        if (localizedDefaultYes != null)
            defaultYes = localizedDefaultYes;
        if (localizedDefaultNo != null)
            defaultNo = localizedDefaultNo;

        return true;
    }

	/**
	 * Clears GXLICENSEKEY first, so a rejected key leaves it empty. A key valid for this OS,
	 * installer program and OEM returns "true"; one for which only a test period is available
	 * returns "eval"; any other key returns "false".
	 */
	public String checkLKey(String key) {
		// clear value of license key
		cccp.setVariable("GXLICENSEKEY","");

		// create and parse key from string
		GxLicenseKey slk = GxLicenseKeyOperator.generate(key);

		// The OS name comes from the os.name system property; the other two values are installer
		// variables.
		String osName = cccp.substitute("$prop.os.name$");
		String guiname = cccp.substitute("$GXINSTPROG$");
		String oem_id_string = cccp.substitute("$OEM$");

		// OEM id 23 accepts only keys issued for that OEM
		if ("23".equals(oem_id_string)){
			// For that OEM a mismatching key aborts the installation with code 300 before any
			// validity check runs.
			if (!oem_id_string.equalsIgnoreCase(slk.getOemIdAsString())) {
				System.err.println("Wrong OEM, refusing key");
                cccp.abortInstallation(300);
				return "false";
			}
		}

		// Full validity is checked before the test period, so a valid key is never reported as
		// "eval".
		if(slk.isValid(osName, guiname, oem_id_string)) {
			cccp.setVariable("GXLICENSEKEY", slk.getKey()); // e.g. value der Konsole
			return "true";
		}
		if(slk.testperiodAvailable(osName)) {
			cccp.setVariable("GXLICENSEKEY", slk.getKey()); // e.g. value der Konsole
			return "eval";
		}
		return "false";
	}

	@Override
    public void executeConsoleAction() throws PreviousRequestException
    {
        // Covers the case where setup ran without obtaining the service.
        if(cu == null && cccp != null)
        {
            cu = (ConsoleUtils) cccp.getService(ConsoleUtils.class);
 	    }

        if(cu == null)
        {
            System.out.println("sysout: ConsoleUtils is null!");
            System.err.println("syserr: ConsoleUtils is null!");
        }
        else
        {
            cu.wprintln(title);
        }

        if(cccp == null)
        {
            System.out.println("sysout: cccp is null! Aborting!");
            System.err.println("syserr: cccp is null! Aborting!");
            return ;
        }


		// A key already present only skips the prompt when it is fully valid; an "eval" or "false"
		// result falls through to prompting.
		String licenseKey = cccp.substitute("$GXLICENSEKEY$");
		if(!licenseKey.equals("")) {
			// key exists, check
			if(checkLKey(licenseKey).equals("true")) {
				// license key ok
				cu.wprintln("returning without demanding key");
				return;
			}
		}
        cu.wprintln(message);

        // The input is trimmed, so surrounding spaces do not make a key fail.
        String key = cu.promptAndGetValue(prompt, true).trim();

        // The loop has no retry limit. Answering No for an "eval" key returns with that key still
        // stored, because checkLKey set GXLICENSEKEY for it.
        while( ! (checkLKey(key)).equals("true")) {
        	if((checkLKey(key)).equals("eval")) {
				// test, ask yes/no
        		cu.wprintln(dialogText);
        		String answer = cu.promptAndBilateralChoice(errorMsgConsole, defaultYes, defaultNo);
        		if (answer.equals(defaultNo))
					return;
				// check key again
        	}
        	else {
				// An invalid key leaves GXLICENSEKEY cleared and just prompts again.
				cu.wprintln(err_msg);
			}
        	// run again
        	key = cu.promptAndGetValue(prompt, true).trim();
        }
    }

    /**
     * Returns the localized title once setup has replaced the default.
     */
    @Override
	public String getTitle()
    {
        return title;
    }

}
