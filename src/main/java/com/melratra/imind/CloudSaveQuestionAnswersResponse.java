/*
 * Jackson target for the save-answers result under the root name SaveQuestionAnswersJSONResult.
 * CloudSaveQuestionAnswers shows Response on success and ErrorMessage, when it is not empty, on
 * failure.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("SaveQuestionAnswersJSONResult")
class CloudSaveQuestionAnswersResponse {
	
	boolean IsSuccess;
	
	@JsonProperty("IsSuccess")
	private void setIsSuccess(boolean _isSuccess) {
		IsSuccess = _isSuccess;
	}
	
	
	String Response;
	
	@JsonProperty("Response")
	private void setResponse(String _response) {
		Response = _response;
	}
	
	
	String ErrorMessage;
	
	@JsonProperty("ErrorMessage")
	private void setErrorMessage(String _errorMessage) {
		ErrorMessage = _errorMessage;
	}
	
}
