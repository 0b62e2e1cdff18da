// Stand-in for the installer's custom-code API: only what the com.gx actions call; the installer brings the real one.
package com.zerog.ia.api.pub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Talks to the user on standard input and output. */
public class ConsoleUtils {
	private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

	public void wprintln(String text) {
		System.out.println(text);
	}

	/** the line typed; "back" (where allowed) or the end of input goes back */
	public String promptAndGetValue(String prompt, boolean allowBack) throws PreviousRequestException {
		System.out.print(prompt + ": ");
		System.out.flush();
		String line;
		try {
			line = in.readLine();
		} catch (IOException e) {
			line = null;
		}
		if (line == null || (allowBack && line.trim().equalsIgnoreCase("back")))
			throw new PreviousRequestException();
		return line;
	}

	/** the text of the choice typed; asks again until it is one of the two */
	public String promptAndBilateralChoice(String question, String first, String second) throws PreviousRequestException {
		while (true) {
			String answer = promptAndGetValue(question + " (" + first + "/" + second + ")", true).trim();
			if (answer.equalsIgnoreCase(first))
				return first;
			if (answer.equalsIgnoreCase(second))
				return second;
		}
	}
}
