/*
 * Jackson target for the single-result reply, unwrapped from the
 * GetSingleResultBasedOnIDJSONResult root, with private setters marked @JsonProperty filling the
 * fields. Without defaults, missing fields read as false, a null graph and a null message, which
 * RequestCompleted maps to failure, no results or the generic error.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("GetSingleResultBasedOnIDJSONResult")
class CloudGetSingleResultBasedOnIDResponse{

	boolean IsSuccess;
	public boolean getIsSuccess(){ return IsSuccess; }
	@JsonProperty("IsSuccess")
	 private void setIsSuccess(boolean IsSuccess){	this.IsSuccess = IsSuccess; }

	 ResultGraphObject ResultGraphObj;
	public ResultGraphObject getResultGraphObj(){ return ResultGraphObj; }
	@JsonProperty("ResultGraphObj")
	 private void setResultGraphObj(ResultGraphObject ResultGraphObj){	this.ResultGraphObj = ResultGraphObj; }
		
	String ErrorMessage;
	public String getErrorMessage(){ return ErrorMessage; }
	@JsonProperty("ErrorMessage")
	 private void setErrorMessage(String ErrorMessage){	this.ErrorMessage = ErrorMessage; }
}
