/*
 * Holds one open question as Jackson reads it from a get request. Private setters tied to JSON
 * keys by @JsonProperty fill the fields, and the two UTC times arrive as /Date(...)/ text that
 * BasicOperations.JsonDateToDate converts. The nested lists and numeric preferences are read as
 * QuestionOption, TeamMember and NumericQuestionPreferences objects.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/*store Available Question, set on get request*/
class AvailableQuestionItem {

	
	int BaseQuestionID;
	
	public int getBaseQuestionID() {
		return BaseQuestionID;
	}
	@JsonProperty("BaseQuestionID")
	private void setBaseQuestionID(int _baseQuestionID) {
		BaseQuestionID = _baseQuestionID;
	}
	
	int QuestionID;
	
	public int getQuestionID() {
		return QuestionID;
	}
	@JsonProperty("QuestionID")
	private void setQuestionID(int _questionID) {
		QuestionID = _questionID;
	}
	
	int QuestionClass;
	
	public int getQuestionClass() {
		return QuestionClass;
	}
	@JsonProperty("QuestionClass")
	private void setQuestionClass(int _questionClass) {
		QuestionClass = _questionClass;
	}
	
	int QuestionAppearance;
	
	public int getQuestionApparance() {
		return QuestionAppearance;
	}
	@JsonProperty("QuestionAppearance")
	private void setQuestionAppearance(int _questionAppearance) {
		QuestionAppearance = _questionAppearance;
	}
	
	Date QuestionOpenUTC;
	
	public Date getQuestionOpenUTC() {
		return QuestionOpenUTC;
	}
	/**
	 * A malformed date string makes JsonDateToDate throw, which fails reading the whole item.
	 */
	@JsonProperty("QuestionOpenUTC")
	private void setQuestionOpenUTC(String _questionOpenUTC) {
		QuestionOpenUTC = BasicOperations.JsonDateToDate(_questionOpenUTC);
	}
	
	Date QuestionEndUTC;
	
	public Date getQuestionEndUTC() {
		return QuestionEndUTC;
	}
	@JsonProperty("QuestionEndUTC")
	private void setQuestionEndUTC(String _questionEndUTC) {
		QuestionEndUTC = BasicOperations.JsonDateToDate(_questionEndUTC);
	}
	
	String QuestionText;
	
	public String getQuestionText() {
		return QuestionText;
	}
	@JsonProperty("QuestionText")
	private void setQuestionText(String _questionText) {
		QuestionText = _questionText;
	}
	
	List<QuestionOption> QuestionOptionsList;
	
	public List<QuestionOption> getQuestionOptionsList() {
		return QuestionOptionsList;
	}
	@JsonProperty("QuestionOptionsList")
	private void setQuestionOptionsList(List<QuestionOption> _questionOptionsList) {
		QuestionOptionsList = _questionOptionsList;
	}
	
	

	/**
	 * The JSON key is NumericQuestionPrefs, not the field name, and the getter follows the key.
	 */
	NumericQuestionPreferences QuestionNumericValues;
	public NumericQuestionPreferences getNumericQuestionPrefs() {
		return QuestionNumericValues;
	}
	@JsonProperty("NumericQuestionPrefs")
	private void setNumericQuestionPreferences(NumericQuestionPreferences _questionNumericValues){
		QuestionNumericValues=_questionNumericValues;
	}
	
	

	/**
	 * Kept as the raw string the server sends; an absent key leaves it null.
	 */
	String PreviousAnswer;
	public String getPreviousAnswer() {
		return PreviousAnswer;
	}
	@JsonProperty("PreviousAnswer")
	private void setPreviousAnswer(String _previousAnswer) {
		PreviousAnswer = _previousAnswer;
	}
	

	
	/**
	 * An absent key leaves null and an empty JSON array gives an empty list, so callers meet both
	 * cases.
	 */
	List<TeamMember> TeamMemberList;

	public List<TeamMember> getTeamMemberList() {
		return TeamMemberList;
	}
	@JsonProperty("TeamMemberList")
	private void setTeamMemberList(List<TeamMember> _teamMemberList) {
		TeamMemberList = _teamMemberList;
	}
	
}
