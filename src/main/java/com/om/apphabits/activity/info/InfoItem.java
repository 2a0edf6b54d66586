/*
 * Holds an item's string id, its parsed numeric form and its title.
 */
package com.om.apphabits.activity.info;

/**
 * A dummy item representing an information.
 * 
 */
public final class InfoItem {
    public int numericId;
	public String id;
	public String title;

	public InfoItem(String id, String title) {
		this.id = id;
		this.title = title;
		// A non-numeric id makes the constructor throw NumberFormatException.
		this.numericId = Integer.parseInt(id);
	}

	
	/**
	 * ArrayAdapter shows this value as the row text.
	 */
	@Override
	public final String toString() {
		return title;
	}

}
