/*
 * Holds the server's reply to the newest-graphs request as Jackson maps it: a success flag, the
 * list of graphs and an error message. Jackson fills the fields through the private annotated
 * setters, while CloudGetTwoNewestGraphs reads the package-private fields directly.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("GetTwoNewestGraphsJSONResult")
    class CloudGetTwoNewestGraphsResponse
    {
		boolean IsSuccess;
        public boolean getIsSuccess()
        {
            return IsSuccess; 
        }
        @JsonProperty("IsSuccess")
        private void setIsSuccess(boolean isSuccess)
        {
        	IsSuccess = isSuccess; 
        }
                
        List<ResultGraphObject> ListResultGraphObjects;
        public List<ResultGraphObject> getListResultGraphObjects() 
        {
        	return ListResultGraphObjects; 
        }
        /**
         * The JSON key ListGraphs differs from the field name, so this annotation is what fills
         * the list.
         */
        @JsonProperty("ListGraphs")
        private void setListResultGraphObjects(List<ResultGraphObject> listResultGraphObjects)
        {
        	ListResultGraphObjects = listResultGraphObjects; 
        }
    
        String ErrorMessage;
        public String getErrorMessage() 
        {
        	return ErrorMessage; 
        }
        @JsonProperty("ErrorMessage")
        private void setErrorMessage(String errorMessage)
        {
        	ErrorMessage = errorMessage; 
        }
    }
