/*
 * Holds one answer as Jackson reads it. Each setter is private and bound to a JSON key by
 * @JsonProperty, so only deserialization fills the fields, and AnsweredOn arrives as /Date(...)/
 * text that BasicOperations.JsonDateToDate converts.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

class AnswerObject {

	String UserName;
	
	public String getUserName() {
		return UserName;
	}
	@JsonProperty("UserName")
	private void setUserName(String _userName) {
		UserName = _userName;
	}
	
	
	
	String Answer;
	
	public String getAnswer() {
		return Answer;
	}
	@JsonProperty("Answer")
	private void setAnswer(String _answer) {
		Answer = _answer;
	}
	
	
	Date AnsweredOn;

	public Date getAnsweredOn() {
		return AnsweredOn;
	}
	@JsonProperty("AnsweredOn")
	private void setAnsweredOn(String _answeredOn) {
		// "\\/Date(1400284416000+0200)\\/"
		AnsweredOn = BasicOperations.JsonDateToDate(_answeredOn);
	}
	
	
}
