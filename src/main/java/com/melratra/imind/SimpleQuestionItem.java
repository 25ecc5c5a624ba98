/*
 * Pairs a base question ID with its question text, both set by Jackson from JSON keys through
 * annotated private setters.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;

class SimpleQuestionItem {
	 int BaseQuestionID;
	 
	 public int getBaseQuestionID() {
	        return BaseQuestionID;
	    }
	 
	@JsonProperty("BaseQuestionID")
	 private void setBaseQuestionID(int baseQuestionId) {
		BaseQuestionID = baseQuestionId;
	}
	
    String Question;

	public String getQuestion() {
		return Question;
	}

	@JsonProperty("Question")
	private void setQuestion(String question) {
		Question = question;
	}
}
