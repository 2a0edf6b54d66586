/*
 * Encodes a ParseObject as a JSON pointer: __type "Pointer" and the class name from o(), plus
 * objectId once saved or the local id from x() otherwise. Subclasses narrow which objects are
 * accepted.
 */
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

class PointerEncoder implements iu {
   private static final PointerEncoder DEFAULT_INSTANCE = new PointerEncoder();

   public static PointerEncoder getInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public JSONObject a(ParseObject object) {
      JSONObject json = new JSONObject();

      try {
         if(object.getObjectId() != null) {
            json.put("__type", "Pointer");
            json.put("className", object.o());
            json.put("objectId", object.getObjectId());
         } else {
            json.put("__type", "Pointer");
            json.put("className", object.o());
            json.put("localId", object.x());
         }

         return json;
      } catch (JSONException e) {
         // Wrapped so callers need not handle a checked exception.
         throw new RuntimeException(e);
      }
   }
}
