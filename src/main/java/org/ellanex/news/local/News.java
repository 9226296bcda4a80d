/*
 * Plain holder for one post in the news list, filled field by field through setters; a field stays
 * null or 0 until it is set.
 */
package org.ellanex.news.local;

/**
 * A post in the news list. type is "gallery" for the gallery's posts and "news" otherwise.
 */
public class News {
	/**
	 * newslisting treats id 58 as the placeholder row that opens nothing, and otherwise passes the
	 * id on as the id extra.
	 */
	private int id;
	private String name;
	private String time;
	private String details;
	private String catImg;
	private String imageUrl;
	private String imageUrlBig;
	/**
	 * Sent as the url extra when a post opens the details screen.
	 */
	private String newsUrl;
	/**
	 * newslisting compares this with "gallery" to open the gallery screen; any other value, null
	 * included, opens the details screen.
	 */
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getcatImg() {
		return catImg;
	}

	public void setcatImg(String catImg) {
		this.catImg = catImg;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrlBig() {
		return imageUrlBig;
	}

	public void setImageUrlBig(String imageUrlBig) {
		this.imageUrlBig = imageUrlBig;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
