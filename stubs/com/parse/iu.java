/*
 * Stand-in for the Parse Android SDK's iu: turns a ParseObject held as a value into its JSON form.
 * The app's PointerEncoder and AssociationEncoder implement it.
 */
package com.parse;

import org.json.JSONObject;

interface iu {
   JSONObject a(ParseObject object);
}
