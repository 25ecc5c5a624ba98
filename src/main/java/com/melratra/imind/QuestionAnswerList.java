package com.melratra.imind;

import java.util.List;

/**
 * The answers of the questions shown now, one per question, which the save button sends.
 */
class QuestionAnswerList {
	static List<QuestionAnswer> QuestionAnswerList;
}
