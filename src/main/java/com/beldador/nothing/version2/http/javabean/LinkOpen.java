/*
 * Holds public fields for a link: its text, an index, a url and a key.
 */
package com.beldador.nothing.version2.http.javabean;

public class LinkOpen {
	public String str;
	public int index;
	public String url;
	public String key;

}
