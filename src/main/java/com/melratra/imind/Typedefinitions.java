/*
 * Holds two shared int constants, 256 and 1, which set different bits.
 */
package com.melratra.imind;

public class Typedefinitions {
	public static final int QA_DISPLAY_PREVIOUS_VALUE = 256;
	public static final int QA_SLIDER = 1;
}
