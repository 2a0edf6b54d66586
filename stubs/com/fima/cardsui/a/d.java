/*
 * Stand-in for the CardsUI library (com.fima.cardsui), which no registry serves: a stack, the start
 * of a group of cards in CardUI, drawn as its title, or as a gap when it has none.
 */
package com.fima.cardsui.a;

public class d {

	private String title;

	/**
	 * Sets the title shown above the cards that follow.
	 */
	public void a(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
