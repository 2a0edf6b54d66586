/*
 * Stand-in for the Parse Android SDK's ParseACL (em) with its defaults, written from
 * AppHabitsApplication, which sets them: a (the ACL a new object gets) with e (public read access),
 * and b (the current user also gets read and write access). c is that ACL with the current user
 * added, built for the user d. The ACL is stored with each new object.
 */
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class em {
   public static em a;
   public static boolean b;
   public static em c;
   public static ParseUser d;

   public boolean e;
   // Ids of the users with read and write access.
   private final Set<String> users = new LinkedHashSet<String>();

   public em() {
   }

   // A copy.
   public final em a() {
      em copy = new em();
      copy.e = this.e;
      copy.users.addAll(this.users);
      return copy;
   }

   // The ACL a new object gets, or null when no default is set.
   static synchronized em forNewObject() {
      if(a == null || !b) {
         return a;
      }
      ParseUser user = ParseUser.getCurrentUser();
      if(user == null || user.getObjectId() == null) {
         return a;
      }
      if(c == null || d != user) {
         c = a.a();
         c.users.add(user.getObjectId());
         d = user;
      }
      return c;
   }

   final JSONObject encode() throws JSONException {
      JSONObject json = new JSONObject();
      if(this.e) {
         json.put("*", new JSONObject().put("read", true));
      }
      for(String id : this.users) {
         json.put(id, new JSONObject().put("read", true).put("write", true));
      }
      return json;
   }
}
