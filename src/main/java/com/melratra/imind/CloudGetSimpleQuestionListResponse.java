/*
 * Jackson target for the question-list reply, unwrapped from the GetSimpleQuestionListJSONResult
 * root object, with private setters marked @JsonProperty receiving the fields. Defaults make a
 * missing IsSuccess read as failure and a missing ErrorMessage read as empty, which leads to the
 * generic error text.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("GetSimpleQuestionListJSONResult")
class CloudGetSimpleQuestionListResponse{
	
	boolean IsSuccess = false;
	public boolean getIsSuccess(){ return IsSuccess; }
	@JsonProperty("IsSuccess")
	 private void setIsSuccess(boolean IsSuccess){	this.IsSuccess = IsSuccess; }

	 List<SimpleQuestionItem> ListSimpleQuestions;
	public List<SimpleQuestionItem> getListSimpleQuestions(){ return ListSimpleQuestions; }
	@JsonProperty("ListSimpleQuestions")
	 private void setListSimpleQuestions(List<SimpleQuestionItem> ListSimpleQuestions){	this.ListSimpleQuestions = ListSimpleQuestions; }
		
	String ErrorMessage = "";
	public String getErrorMessage(){ return ErrorMessage; }
	@JsonProperty("ErrorMessage")
	 private void setErrorMessage(String ErrorMessage){	this.ErrorMessage = ErrorMessage; }
}
