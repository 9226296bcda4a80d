package org.ellanex.news.local;

/**
 * The element type of imagesWS's first constructor; nothing is called on it.
 */
public class Image {
}
