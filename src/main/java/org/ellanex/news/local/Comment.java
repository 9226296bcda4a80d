package org.ellanex.news.local;

/**
 * A comment under a post. time holds the id that newsdetails_ compares with the user's uid.
 */
public class Comment {
	private int id;
	private String name;
	private String details;
	private String time;
	private String imageUrl;
	private String catImg;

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

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setcatImg(String catImg) {
		this.catImg = catImg;
	}
}
