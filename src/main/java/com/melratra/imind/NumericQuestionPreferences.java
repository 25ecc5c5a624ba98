/*
 * Jackson-bound range, default and three labels of a numeric question. Each value is set through a
 * private @JsonProperty setter. The three numbers also have public getters, while code in the same
 * package reads the labels as fields.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Range, default and labels of a numeric (class 4) question, read from NumericQuestionPrefs.
 */
class NumericQuestionPreferences {
	
	double NumericMinAnswer;
	
	public double getNumericMinAnswer() {
		return NumericMinAnswer;
	}
	@JsonProperty("NumericMinAnswer")
	private void setNumericMinAnswer(double _numericMinAnswer) {
		NumericMinAnswer = _numericMinAnswer;
	}
	
	double NumericMaxAnswer;
	
	public double getNumericMaxAnswer() {
		return NumericMaxAnswer;
	}
	@JsonProperty("NumericMaxAnswer")
	private void setNumericMaxAnswer(double _numericMaxAnswer) {
		NumericMaxAnswer = _numericMaxAnswer;
	}
	
	double NumericDefaultAnswer;
	
	public double getNumericDefaultAnswer() {
		return NumericDefaultAnswer;
	}
	@JsonProperty("NumericDefaultAnswer")
	private void setNumericDefaultAnswer(double _numericDefaultAnswer) {
		NumericDefaultAnswer = _numericDefaultAnswer;
	}
	
	/**
	 * When a key is missing from the JSON, its setter is not called and the field keeps its
	 * default: null for these texts, 0.0 for the numbers.
	 */
	String MinText;
	@JsonProperty("MinText")
	private void setMinText(String _minText) {
		MinText = _minText;
	}
	
	String MidText;
	@JsonProperty("MidText")
	private void setMidText(String _midText) {
		MidText = _midText;
	}
	
	String MaxText;
	@JsonProperty("MaxText")
	private void setMaxText(String _maxText) {
		MaxText = _maxText;
	}
}
