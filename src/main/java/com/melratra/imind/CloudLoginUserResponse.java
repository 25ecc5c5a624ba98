/*
 * Jackson target for the login answer, which is wrapped under the root name LoginUserJSONResult.
 * Each field is filled through a private @JsonProperty setter named after the service's key.
 * LoginObject carries the catalog, user id, token and PwIsGenerated flag of the logged-in user.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("LoginUserJSONResult")
class CloudLoginUserResponse {
	
	boolean IsSuccess;
	
	@JsonProperty("IsSuccess")
	private void setIsSuccess(boolean _isSuccess) {
		IsSuccess = _isSuccess;
	}
	
	
	String ErrorMessage;
	
	@JsonProperty("ErrorMessage")
	private void setErrorMessage(String _errorMessage) {
		ErrorMessage = _errorMessage;
	}
	
	
	LoginObject LoginObject;
	
	@JsonProperty("LoginObject")
	private void setLoginObject(LoginObject _loginObject) {
		LoginObject = _loginObject;
	}
	
	
	/**
	 * The logged in user, as the later requests need it.
	 */
	static class LoginObject {
		
		String Catalog;
		
		@JsonProperty("Catalog")
		private void setCatalog(String _catalog) {
			Catalog = _catalog;
		}
		
		int UserID;
		
		@JsonProperty("UserID")
		private void setUserID(int _userID) {
			UserID = _userID;
		}
		
		String Token;
		
		@JsonProperty("Token")
		private void setToken(String _token) {
			Token = _token;
		}
		
		/**
		 * When HelperClass.PwIsGenerated holds true, MainActivity.LoginCompleted opens
		 * ChangePasswordActivity instead of the application screen.
		 */
		boolean PwIsGenerated;
		
		@JsonProperty("PwIsGenerated")
		private void setPwIsGenerated(boolean _pwIsGenerated) {
			PwIsGenerated = _pwIsGenerated;
		}
	}
}
