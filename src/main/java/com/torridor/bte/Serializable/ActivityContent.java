/*
 * Plain holder for one activity entry, with a link, a picture and an is_id_necessary value all
 * kept as strings and exposed through unchecked getters and setters.
 */
package com.torridor.bte.Serializable;

public class ActivityContent {
	private String activity_link;
	private String activity_pic;
	/**
	 * Stored as a String rather than a boolean.
	 */
	private String is_id_necessary;
	
	public String getActivity_link() {
		return activity_link;
	}
	public String getActivity_pic() {
		return activity_pic;
	}
	public String getIs_id_necessary() {
		return is_id_necessary;
	}
	public void setActivity_link(String activity_link) {
		this.activity_link = activity_link;
	}
	public void setActivity_pic(String activity_pic) {
		this.activity_pic = activity_pic;
	}
	public void setIs_id_necessary(String is_id_necessary) {
		this.is_id_necessary = is_id_necessary;
	}
}
