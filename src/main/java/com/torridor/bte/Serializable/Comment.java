/*
 * Holds one comment: its text, id, author name, image URL, a praise flag kept as a string, a
 * praise count, and its replies as Recomment objects alongside a separate reply count.
 */
package com.torridor.bte.Serializable;

import java.util.List;

public class Comment {
	private String comment_content;

	private String comment_id;

	private String comment_name;

	private String image_url;

	private String is_praise;

	private int praise;

	/**
	 * Set independently of recomment_list, so the two can differ, for example a count of 12 with
	 * only 3 replies in the list.
	 */
	private int recomment_count;

	/**
	 * Stays null until set, since nothing here creates an empty list.
	 */
	private List<Recomment> recomment_list;

	public String getComment_content() {
		return comment_content;
	}

	public String getComment_id() {
		return comment_id;
	}

	public String getComment_name() {
		return comment_name;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public int getPraise() {
		return praise;
	}

	public int getRecomment_count() {
		return recomment_count;
	}

	public List<Recomment> getRecomment_list() {
		return recomment_list;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public void setComment_name(String comment_name) {
		this.comment_name = comment_name;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public void setPraise(int praise) {
		this.praise = praise;
	}

	public void setRecomment_count(int recomment_count) {
		this.recomment_count = recomment_count;
	}

	public void setRecomment_list(List<Recomment> recomment_list) {
		this.recomment_list = recomment_list;
	}
}
