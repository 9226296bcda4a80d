package org.ellanex.news.local;

/**
 * A category or news site with the user's stored value for it (0 to 4 on the slider).
 */
public class Categories {
	private int id;
	private String name;
	private int value;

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

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
