/*
 * Result of the forgot-password request that sends a new password. Jackson, unwrapping
 * ForgotPasswordSendNewJSONResult as PostJSON configures it, fills IsSuccess, Response and
 * ErrorMessage through the private annotated setters; absent keys stay false or null.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("ForgotPasswordSendNewJSONResult")
class CloudForgotPasswordSendNewResponse {
	
	boolean IsSuccess;
	
	public boolean getIsSuccess() {
		return IsSuccess;
	}

	@JsonProperty("IsSuccess")
	private void setIsSuccess(boolean _isSuccess) {
		IsSuccess = _isSuccess;
	}
	
	
	String Response;
	
	public String getResponse() {
		return Response;
	}

	@JsonProperty("Response")
	private void setResponse(String _response) {
		Response = _response;
	}
	
	
	String ErrorMessage;
	
	public String getErrorMessage() {
		return ErrorMessage;
	}

	@JsonProperty("ErrorMessage")
	private void setErrorMessage(String _errorMessage) {
		ErrorMessage = _errorMessage;
	}
	
}
