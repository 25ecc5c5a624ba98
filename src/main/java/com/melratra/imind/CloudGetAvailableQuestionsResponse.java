/*
 * Holds the parsed reply of the available-questions request, which Jackson reads from the object
 * under the annotated root name; each JSON key is bound through its annotated setter. When a key
 * is absent, the defaults of false and an empty string remain.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("GetAvailableQuestions_2_JSONResult")
class CloudGetAvailableQuestionsResponse {
	
    boolean IsSuccess = false;
    
    public boolean getIsSuccess() {
        return IsSuccess;
    }
    @JsonProperty("IsSuccess")
    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    String ErrorMessage = "";
    
    List<AvailableQuestionItem> QuestionsList;
    

    public List<AvailableQuestionItem> getAvailableQuestionItemList() {
        return QuestionsList;
    }
    @JsonProperty("QuestionsList")
    public void setAvailableQuestionItemList(List<AvailableQuestionItem> questionsList) {
        QuestionsList = questionsList;
    }
	
    public String getErrorMessage() {
        return ErrorMessage;
    }
    @JsonProperty("ErrorMessage")
    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }
    
}
