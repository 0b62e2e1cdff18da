// Stand-in for the installer's custom-code API: only what the com.gx actions call; the installer brings the real one.
package com.zerog.ia.api.pub;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Holds the installer's variables. */
public class IAProxy {
	/** the locale strings, read from locale.properties on the classpath */
	static final Properties LOCALE = new Properties();
	private static final Pattern REFERENCE = Pattern.compile("\\$L\\{([^}]*)\\}|\\$([\\w.]+)\\$");

	static {
		try (InputStream in = IAProxy.class.getResourceAsStream("/locale.properties")) {
			if (in != null)
				LOCALE.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	final Map<String, String> variables = new TreeMap<String, String>();

	/** replaces $NAME$ by the variable, $prop.NAME$ by the system property, $L{KEY} by the locale string */
	public String substitute(String text) {
		Matcher m = REFERENCE.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String value;
			if (m.group(1) != null)
				value = LOCALE.getProperty(m.group(1), "");
			else if (m.group(2).startsWith("prop."))
				value = System.getProperty(m.group(2).substring(5), "");
			else
				value = variables.getOrDefault(m.group(2), "");
			m.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		m.appendTail(out);
		return out.toString();
	}

	public void setVariable(String name, String value) {
		variables.put(name, value);
	}
}
