/*
 * Stand-in for the HoloGraph library (com.echo.holographlibrary), which no registry serves: one bar
 * of a BarGraph.
 */
package com.echo.holographlibrary;

public class a_2 {

	/**
	 * The bar's colour.
	 */
	public int c;

	/**
	 * The bar's name, drawn below it.
	 */
	public String g;

	/**
	 * The bar's value; the bar heights are in proportion to it.
	 */
	public float h;

	/**
	 * The value's label, drawn above the bar.
	 */
	public String i;
}
