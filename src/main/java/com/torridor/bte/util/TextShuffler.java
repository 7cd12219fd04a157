package com.torridor.bte.util;

import java.util.Random;

public class TextShuffler {
		
	private static StringBuffer ALPHANUMERIC = new StringBuffer("0123456789qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM");
			
	/**
	 * Reverses the inputText param and inserts a random character from the ALPHANUMERIC StringBuffer after every other letter.
	 * Fails on an empty inputText param.
	 * @param inputText String
	 * @return String
	 */
	public static String mixWithRandomChars(String inputText){
		
		// For example, "abc" becomes c?b?a, with a random character at each "?". Input of n ≥ 2
		// characters gives 2n−1 characters, and a single character gains one trailing random
		// character.
		StringBuilder sb = new StringBuilder(inputText);
		sb.reverse();

		Random rand = new Random();
		int lastUsedIndex = 0;
		
		do{
			lastUsedIndex ++;
			//insert rand char
			sb.insert(lastUsedIndex, ALPHANUMERIC.charAt(rand.nextInt(ALPHANUMERIC.length())));

			lastUsedIndex ++;
			
		}while(lastUsedIndex < sb.length()-1);
		
		return sb.toString();
	}
	

}
