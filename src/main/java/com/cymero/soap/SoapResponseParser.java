package com.cymero.soap;

import java.lang.reflect.Field;

/**
 * Reads a reply printed as {@code Name{Key=Value; Key=Value; }} into the private fields of a
 * business object that have the same names (case aside); int fields are parsed.
 */
public class SoapResponseParser {

	public static void parseBusinessObject(String input, Object output) throws NumberFormatException,
			IllegalArgumentException, IllegalAccessException, InstantiationException {
		int open = input.indexOf('{');
		if (open < 0 || !input.endsWith("}")) {
			throw new IllegalArgumentException("not a SOAP object: " + input);
		}
		String body = input.substring(open + 1, input.length() - 1);
		int depth = 0, start = 0;
		for (int i = 0; i < body.length(); i++) {
			char c = body.charAt(i);
			if (c == '{') {
				depth++;
			} else if (c == '}') {
				depth--;
			} else if (c == ';' && depth == 0) {
				setField(output, body.substring(start, i).trim());
				start = i + 1;
			}
		}
	}

	private static void setField(Object output, String entry) throws IllegalAccessException {
		int equals = entry.indexOf('=');
		if (equals < 0) {
			return;
		}
		String name = entry.substring(0, equals);
		String value = entry.substring(equals + 1);
		for (Field field : output.getClass().getDeclaredFields()) {
			if (!field.getName().equalsIgnoreCase(name)) {
				continue;
			}
			field.setAccessible(true);
			if (field.getType() == int.class) {
				field.setInt(output, Integer.parseInt(value));
			} else if (field.getType() == String.class) {
				field.set(output, value);
			}
			return;
		}
	}
}
