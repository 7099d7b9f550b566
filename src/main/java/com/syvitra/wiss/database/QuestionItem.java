/*
 * Plain holder for one question's text, its four options and its right answer.
 */
package com.syvitra.wiss.database;

public class QuestionItem {
	public String question;
	public String optionA;
	public String optionB;
	public String optionC;
	public String optionD;
	public String rightAnswer;
}
