package com.gx.licensekey;

public class GxLicenseKeyOperator {

	/** parses a key text; a malformed one gives a key that is neither valid nor in a test period */
	public static GxLicenseKey generate(String key) {
		return new GxLicenseKey(key);
	}

}
