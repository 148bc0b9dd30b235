/*
 * Holds a comment's id, text, author name and date; it has no accessors, so only reflection can
 * fill or read it.
 */
package net.dravator.temp.bean;

public class CommentModel {

	private int id;
	private String content;
	private String userName;
	private String date;
}
