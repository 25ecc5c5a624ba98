/*
 * Holds an option's number and text, filled by Jackson from JSON through annotated private
 * setters.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;

class QuestionOption {
	 int OptionNumber;
	 
	 public int getOptionNumber() {
	        return OptionNumber;
	    }
	 
	/**
	 * The annotation lets Jackson call this private setter.
	 */
	@JsonProperty("OptionNumber")
	 private void setOptionNumber(int optionNumber) {
		OptionNumber = optionNumber;
	}
	
    String OptionText;

	public String getOptionText() {
		return OptionText;
	}

	@JsonProperty("OptionText")
	private void setOptionText(String optionText) {
		OptionText = optionText;
	}
}
