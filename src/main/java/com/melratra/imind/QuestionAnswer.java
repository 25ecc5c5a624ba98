package com.melratra.imind;

/**
 * The answer given to one shown question. A new one is unanswered: Answer "" and AnswerInNumber
 * -1. Gson keeps the list of these in the SavedAnswers preference between renders.
 */
class QuestionAnswer {
	int BaseQuestionID;
	int QuestionID;
	String Answer = "";
	int AnswerInNumber = -1;
	
	public QuestionAnswer(int baseQuestionID, int questionID){
		BaseQuestionID = baseQuestionID;
		QuestionID = questionID;
	}
}
