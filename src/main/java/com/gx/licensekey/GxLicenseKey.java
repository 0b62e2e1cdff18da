package com.gx.licensekey;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.zip.CRC32;

/**
 * A license key: OEM id, program name, start of the os.name it is for, 0 for a full license
 * or the issue date (yyyyMMdd) of a test key, and a check value; joined by '-'.
 */
public class GxLicenseKey {
	private static final int TEST_DAYS = 30;
	private final String key;
	/** null when the key is malformed */
	private final String[] fields;

	GxLicenseKey(String key) {
		this.key = key;
		String[] parts = key.split("-", -1);
		fields = parts.length == 5 ? parts : null;
	}

	public String getKey() {
		return key;
	}

	public String getOemIdAsString() {
		return fields == null ? "" : fields[0];
	}

	public boolean isValid(String osName, String programName, String oemId) {
		return checked(osName) && fields[3].equals("0")
			&& fields[1].equalsIgnoreCase(programName) && fields[0].equals(oemId);
	}

	public boolean testperiodAvailable(String osName) {
		if (!checked(osName) || fields[3].equals("0"))
			return false;
		try {
			LocalDate issued = LocalDate.parse(fields[3], DateTimeFormatter.BASIC_ISO_DATE);
			return !LocalDate.now().isAfter(issued.plusDays(TEST_DAYS));
		} catch (DateTimeParseException e) {
			return false;
		}
	}

	/** check value right, and the key is for this OS */
	private boolean checked(String osName) {
		if (fields == null)
			return false;
		CRC32 crc = new CRC32();
		crc.update(key.substring(0, key.lastIndexOf('-')).getBytes(StandardCharsets.UTF_8));
		return Long.toHexString(crc.getValue()).equalsIgnoreCase(fields[4])
			&& osName.regionMatches(true, 0, fields[2], 0, fields[2].length());
	}

}
