/*
 * Holds the parsed reply of the releases request, which Jackson takes from the object under the
 * annotated root name; each key binds through its annotated setter. Absent keys leave IsSuccess
 * false and ErrorMessage and ReleaseList null.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("GetReleasesJSONResult")
class CloudGetReleasesResponse {
	
    boolean IsSuccess;
    public boolean getIsSuccess() {
        return IsSuccess;
    }
    @JsonProperty("IsSuccess")
    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    String ErrorMessage;
    
    List<ReleaseItem> ReleaseList;
    public List<ReleaseItem> getReleaseList() {
        return ReleaseList;
    }
    @JsonProperty("ReleaseList")
    public void setReleaseList(List<ReleaseItem> releaseList) {
        ReleaseList = releaseList;
    }
	
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JsonProperty("ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
}
