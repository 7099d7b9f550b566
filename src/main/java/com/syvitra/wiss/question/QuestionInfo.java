/*
 * Plain holder for one multiple-choice question, its four options and answer.
 */
package com.syvitra.wiss.question;

public class QuestionInfo {
	public String question;
	public String answerA;
	public String answerB;
	public String answerC;
	public String answerD;
	public String right;
}
