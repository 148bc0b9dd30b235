/*
 * Wraps the list of QuestionModel complaints held in data, exposed only through its getter.
 */
package net.dravator.temp.bean;

import java.util.List;

public class QuestionModelList {

	private List<QuestionModel> data;

	public List<QuestionModel> getData() {
		return data;
	}
}
