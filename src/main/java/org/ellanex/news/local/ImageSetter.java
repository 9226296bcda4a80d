/*
 * Declares an empty public class with no fields or methods.
 */
package org.ellanex.news.local;

public class ImageSetter {
	

}
