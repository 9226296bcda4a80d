/*
 * Holds a fixed array of 200 string slots, each null at creation.
 */
package org.ellanex.news;

public class images {
	public String[] images=new String[200];
}
