/*
 * Holds one reply to a comment, as kept in Comment's recomment_list: an image URL, reply text,
 * reply id, reply name and recomment_return_name, all strings with plain accessors.
 */
package com.torridor.bte.Serializable;

public class Recomment {
	private String image_url;
	private String recomment_content;
	private String recomment_id;
	private String recomment_name;
	private String recomment_return_name;
	
	public String getImage_url() {
		return image_url;
	}
	public String getRecomment_content() {
		return recomment_content;
	}
	public String getRecomment_id() {
		return recomment_id;
	}
	public String getRecomment_name() {
		return recomment_name;
	}
	public String getRecomment_return_name() {
		return recomment_return_name;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public void setRecomment_content(String recomment_content) {
		this.recomment_content = recomment_content;
	}
	public void setRecomment_id(String recomment_id) {
		this.recomment_id = recomment_id;
	}
	public void setRecomment_name(String recomment_name) {
		this.recomment_name = recomment_name;
	}
	public void setRecomment_return_name(String recomment_return_name) {
		this.recomment_return_name = recomment_return_name;
	}
}
