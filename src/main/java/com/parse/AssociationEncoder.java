/*
 * Pointer encoder that only accepts saved objects, so an association is never encoded with the
 * localId form; getDefault returns one shared instance.
 */
package com.parse;

import org.json.JSONObject;

final class AssociationEncoder extends PointerEncoder {
   private static final AssociationEncoder DEFAULT_INSTANCE = new AssociationEncoder();

   public static AssociationEncoder getDefault() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final JSONObject a(ParseObject object) {
      // Without this check the parent would encode an unsaved object by its localId.
      if(object.getObjectId() == null) {
         throw new IllegalStateException("unable to encode an association with an unsaved ParseObject");
      } else {
         return super.a(object);
      }
   }
}
