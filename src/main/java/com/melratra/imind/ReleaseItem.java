/*
 * Holds one release as Jackson parses it from JSON: two release IDs, header, text, release time
 * and whether it needs confirming. Each annotated setter binds one JSON key to its field.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

class ReleaseItem {
	 int BaseReleaseID;
	 
	 public int getBaseReleaseID() {
	        return BaseReleaseID;
	    }
	 @JsonProperty("BaseReleaseID")
	 public void setBaseReleaseID(int baseReleaseId) {
		BaseReleaseID = baseReleaseId;
	}
	 int ActualReleaseID;
	 public int getActualReleaseID() {
	        return ActualReleaseID;
	    }
	 @JsonProperty("ActualReleaseID")
	 public void setActualReleaseID(int actualReleaseId) {
		ActualReleaseID = actualReleaseId;
	}
	 String Header;
	 public String getHeader() {
	        return Header;
	    }
	 
	 @JsonProperty("Header")
	 public void setHeader(String header) {
		Header = header;
	}
	 
	 Date Released;
	 
	 public Date getReleased() {
	        return Released;
	    }
	 
	 /**
	  * Takes the raw JSON value as a String and converts it with BasicOperations.JsonDateToDate,
	  * so the field and getter hold a Date while the JSON carries a string.
	  */
	 @JsonProperty("Released")
	 public void setReleased(String released) {
		Released = BasicOperations.JsonDateToDate(released);
	}
	 String Text;
	 public String getText() {
	        return Text;
	    }
	 @JsonProperty("Text")
	 public void setText(String text) {
		Text = text;
	}
	 boolean NeedsConfirm;
	 public boolean getNeedsConfirm() {
	        return NeedsConfirm;
	    }
	 @JsonProperty("NeedsConfirm")
	 public void setNeedsConfirm(boolean needsConfirm) {
		NeedsConfirm = needsConfirm;
	}
	 
	 

	
}
