/*
 * Holds one result graph that Jackson reads from JSON: question ID, header, text, image bytes, a
 * result info number and its list of answers. The setters are private, and Jackson reaches them
 * through their annotations.
 */
package com.melratra.imind;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

class ResultGraphObject {
	 int BaseQuestionID;
	 
	 public int getBaseQuestionID() {
	        return BaseQuestionID;
	    }
	 
	@JsonProperty("BaseQuestionID")
	 private void setBaseQuestionID(int baseQuestionID) {
		BaseQuestionID = baseQuestionID;
	}
	 
	 String Header;
	 
	 public String getHeader() {
	        return Header;
	    }
	 
	@JsonProperty("Header")
	 private void setHeader(String header) {
		Header = header;
	}	 
	 
	 String Text;
	 public String getText() {
		 return Text;
		 } 
	 @JsonProperty("Text")
	 private void setText(String text) {
		Text = text;
	}
	 
	 /**
	  * Jackson reads a byte[] property from a Base64 JSON string; the getter returns this same
	  * array, not a copy.
	  */
	 byte[] ImageData;
	 
	 public byte[] getImageData() {
	        return ImageData;
	    }
	 
	@JsonProperty("ImageData")
	 private void setImageData(byte[] imageData) {
		ImageData = imageData;
	}
	 
	 int ResultInfo;
	 
	 public int getResultInfo() {
		 return ResultInfo;
	}
	 
	@JsonProperty("ResultInfo")
	 private void setResultInfo(int resultInfo) {
		ResultInfo = resultInfo;
	}
	
    /**
     * Each element of the JSON array is bound as an AnswerObject.
     */
    List<AnswerObject> QAnswerList;
	
	 public List<AnswerObject> getQAnswerList() {
		 return QAnswerList;
	}
	 
	@JsonProperty("QAnswerList")
	 private void setQAnswerList(List<AnswerObject> qAnswerList) {
		QAnswerList = qAnswerList;
	}


}
