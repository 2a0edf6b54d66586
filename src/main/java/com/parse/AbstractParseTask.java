/*
 * Abstract public subclass of eu that declares no members of its own.
 */
package com.parse;

public abstract class AbstractParseTask extends eu {
}
