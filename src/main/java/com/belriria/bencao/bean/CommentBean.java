/*
 * Holds one rating: its text and its numeric score.
 */
package com.belriria.bencao.bean;

import com.belriria.bencao.util.AppCommonMethod;

/**
 * 评价
 */
public class CommentBean extends BaseBean {

	private static final long serialVersionUID = -6284730165926604873L;
	private String content;// 评价内容
	/**
	 * An int, so a rating that never had its score set reads as 0.
	 */
	private int score;// 评分

	public String getContent() {
		// Content is passed through getStringField on read and stored as given on write.
		return AppCommonMethod.getStringField(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public String toString() {
		return "CommentBean [content=" + content + ", score=" + score + "]";
	}

}
