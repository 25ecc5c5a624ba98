/*
 * Pairs a base question ID with an answer string, both set at construction.
 */
package com.melratra.imind;

public class SavedQuestionData {
	private int bqID;
	private String bqAnswer;
	public SavedQuestionData(int baseQuestionID, String answer){
		bqID = baseQuestionID;
		bqAnswer = answer;
	}
}
