/*
 * Stand-in for the CardsUI library (com.fima.cardsui), which no registry serves: the view that shows
 * the cards. Cards (a.h) and stacks (a.d) are kept in the order they are added; a() draws them into
 * a scrolling vertical list, each card's own layout inside a frame of its own, each stack as its
 * title. b() forgets them all, and the next a() shows the empty list.
 */
package com.fima.cardsui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fima.cardsui.a.d;
import com.fima.cardsui.a.h;

import java.util.ArrayList;

public class CardUI extends FrameLayout {

	private final ArrayList<Object> items = new ArrayList<Object>();
	private ScrollView scrollView;
	private LinearLayout list;

	public CardUI(Context context) {
		super(context);
		init(context);
	}

	public CardUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scrollView = new ScrollView(context);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		int padding = dp(8);
		list.setPadding(padding, padding, padding, padding);
		scrollView.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds a card at the end.
	 */
	public void a(h card) {
		items.add(card);
	}

	/**
	 * Adds a stack at the end; the cards added after it are drawn below its title.
	 */
	public void a(d stack) {
		items.add(stack);
	}

	/**
	 * Forgets all cards and stacks.
	 */
	public void b() {
		items.clear();
	}

	/**
	 * Draws the list again from the cards and stacks held now; every card inflates and fills its
	 * layout anew.
	 */
	public void a() {
		list.removeAllViews();
		Context context = getContext();
		for (Object item : items) {
			if (item instanceof h) {
				FrameLayout frame = new FrameLayout(context);
				GradientDrawable background = new GradientDrawable();
				background.setColor(Color.WHITE);
				background.setCornerRadius(dp(2));
				background.setStroke(1, Color.parseColor("#D0D0D0"));
				frame.setBackground(background);
				int padding = dp(4);
				frame.setPadding(padding, padding, padding, padding);
				frame.addView(((h) item).getView(context, frame));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, dp(4), 0, dp(4));
				list.addView(frame, params);
			} else {
				String title = ((d) item).getTitle();
				if (title != null && !title.isEmpty()) {
					TextView header = new TextView(context);
					header.setText(title.toUpperCase());
					header.setTypeface(Typeface.DEFAULT_BOLD);
					header.setTextColor(Color.parseColor("#707070"));
					header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					header.setPadding(dp(4), dp(12), dp(4), dp(4));
					list.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					// a stack without a title leaves a gap
					list.addView(new android.view.View(context), new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, dp(8)));
				}
			}
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
