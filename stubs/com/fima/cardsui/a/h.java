/*
 * Stand-in for the CardsUI library (com.fima.cardsui), which no registry serves: the card. A card
 * names its own layout in b() and fills the inflated layout in b(View); CardUI asks it for its view
 * through getView each time the list is drawn.
 */
package com.fima.cardsui.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class h {

	/**
	 * The layout resource id of the card's content.
	 */
	protected abstract int b();

	/**
	 * Fills the inflated layout with the card's data.
	 */
	protected abstract void b(View view);

	/**
	 * Inflates the card's layout into parent's layout parameters and lets the card fill it; the
	 * view is not attached, the caller adds it.
	 */
	public View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(b(), parent, false);
		b(view);
		return view;
	}
}
