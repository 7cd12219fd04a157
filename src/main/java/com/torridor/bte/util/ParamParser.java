/*
 * Turns "a:1,b,c:2" into a→1, b→null, c→2. Empty pairs are skipped, a repeated name keeps its last
 * value, and text after a second colon is dropped.
 */
package com.torridor.bte.util;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ParamParser {
	public static  Map<String, String> parseParams(String params) {
		Map<String, String> p = new HashMap<String, String>();

		StringTokenizer tok = new StringTokenizer(params, ",");

		while (tok.hasMoreTokens()) {
			String pair = tok.nextToken();
			StringTokenizer tok2 = new StringTokenizer(pair, ":");

			String value = null;
			String name = tok2.nextToken();
			if (tok2.hasMoreTokens()) {
				value = tok2.nextToken();
			}

			p.put(name, value);
		}
		return p;
	}
}
