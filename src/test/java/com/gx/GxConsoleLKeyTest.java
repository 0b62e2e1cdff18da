/*
 * Tests run the license-key console panel through InstallerHost.run, with typed input fed through
 * System.in and the printed text captured from System.out. They count the prompts and refusals and
 * read the variables that the host prints as NAME=VALUE. The host's return value is kept in code.
 * The checkLKey test skips the host and sets the proxy directly.
 */
package com.gx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zerog.ia.api.pub.CustomCodeConsoleProxy;
import com.zerog.ia.api.pub.InstallerHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** No key here passes the check. */
public class GxConsoleLKeyTest {
	private static final String PROMPT = "Enter your license key: ";
	private static final String INVALID = "License key is not valid";
	/**
	 * Takes the first word of os.name, e.g. "Windows 10" gives "Windows", which is a prefix the
	 * key's OS check accepts.
	 */
	private static final String OS = System.getProperty("os.name").split(" ")[0];
	private int code;

	/** runs the panel through the host, with input typed by the user; answers what it printed */
	private String panel(String input, String... variables) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream shown = new ByteArrayOutputStream();
		// Must happen before run, because the console proxy's ConsoleUtils builds its reader from
		// System.in when the host creates it.
		System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
		System.setOut(new PrintStream(shown, true));
		try {
			String[] args = new String[variables.length + 2];
			args[0] = GxConsoleLKey.class.getName();
			args[1] = "console";
			System.arraycopy(variables, 0, args, 2, variables.length);
			code = InstallerHost.run(args);
		} finally {
			// Restoring in finally keeps later tests on the real streams even if run throws.
			System.setIn(in);
			System.setOut(out);
		}
		return shown.toString("UTF-8");
	}

	private static int count(String text, String part) {
		// With limit -1, trailing empty pieces are kept, so "aXbX" split on X gives three pieces
		// and a count of 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void wrongKeyIsRefusedAndAskedAgainUntilBack() throws Exception {
		// Lines "wrong" and "" are both refused, then the end of input at the third prompt goes
		// back.
		String shown = panel("wrong\n\n");
		assertTrue(shown.contains("Examplesoft License key required"));
		assertEquals(2, count(shown, INVALID));
		assertEquals(3, count(shown, PROMPT));
		assertTrue(shown.contains("went back"));
		assertTrue(shown.contains("\nGXLICENSEKEY=\n"));
		assertEquals(0, code);

		shown = panel("", "GXLICENSEKEY=1-GX-" + OS + "-0-1");
		assertEquals(1, count(shown, PROMPT));
		assertTrue(shown.contains("\nGXLICENSEKEY=\n"));
	}

	@Test
	public void checkLKeyRefusesMalformedWrongCheckValueAndOtherOem() throws Exception {
		final CustomCodeConsoleProxy proxy = new CustomCodeConsoleProxy();
		// The instance initializer sets the protected cccp, so checkLKey can be called without the
		// host or any input.
		GxConsoleLKey panel = new GxConsoleLKey() {
			{
				cccp = proxy;
			}
		};
		proxy.setVariable("OEM", "5");
		proxy.setVariable("GXINSTPROG", "GX");
		proxy.setVariable("GXLICENSEKEY", "old");
		assertEquals("false", panel.checkLKey("not a key"));
		assertEquals("", proxy.substitute("$GXLICENSEKEY$"));
		// all fields match but the check value, for a full and for a test key of today
		assertEquals("false", panel.checkLKey("5-GX-" + OS + "-0-0"));
		assertEquals("false", panel.checkLKey("5-GX-" + OS + "-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-0"));

		// OEM 7 against 23 is refused once; the expected abort code is 300.
		String shown = panel("7-GX-" + OS + "-0-0\n", "OEM=23");
		assertEquals(1, count(shown, INVALID));
		assertEquals(300, code);
	}
}
