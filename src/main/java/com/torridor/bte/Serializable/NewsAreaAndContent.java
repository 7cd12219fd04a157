/*
 * Pairs an area name with the NewsData items in it; the list is stored as given and stays null
 * until set.
 */
package com.torridor.bte.Serializable;

import java.util.List;

public class NewsAreaAndContent {
	private String area;

	private List<NewsData> content_list;
	
	public String getArea() {
		return area;
	}

	public List<NewsData> getContent_list() {
		return content_list;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setContent_list(List<NewsData> content_list) {
		this.content_list = content_list;
	}

}
