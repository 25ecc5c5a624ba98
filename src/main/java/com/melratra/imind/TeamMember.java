/*
 * Holds a user's ID, name and IsInMyTeam flag, set by Jackson from JSON.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;

class TeamMember {
	 int UserID;
	 
	 public int getUserID() {
	        return UserID;
	    }
	 
	@JsonProperty("UserID")
	 private void setUserID(int userID) {
		UserID = userID;
	}
	 
	 String UserName;
	 
	 public String getUserName() {
	        return UserName;
	    }
	 
	@JsonProperty("UserName")
	 private void setUserName(String userName) {
		UserName = userName;
	}
	 
	 boolean IsInMyteam;
	 
	 public boolean getIsinMyTeam() {
	        return IsInMyteam;
	    }
	 
	/**
	 * The annotation fixes the JSON key as IsInMyTeam, whatever the field and getter are spelled.
	 */
	@JsonProperty("IsInMyTeam")
	 private void setIsInMyTeam(boolean isInMyteam) {
		IsInMyteam = isInMyteam;
	}
	 
	 
}
