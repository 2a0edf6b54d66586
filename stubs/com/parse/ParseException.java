/*
 * Stand-in for the Parse Android SDK's ParseException: an error of a Parse
 * call, with the numeric code the backend answered with (a()).
 */
package com.parse;

public class ParseException extends Exception {
   static final int OTHER_CAUSE = -1;
   public static final int OBJECT_NOT_FOUND = 101;
   static final int MISSING_OBJECT_ID = 104;
   static final int SCRIPT_ERROR = 141;
   static final int USERNAME_MISSING = 200;
   static final int PASSWORD_MISSING = 201;
   static final int USERNAME_TAKEN = 202;
   static final int EMAIL_NOT_FOUND = 205;
   static final int ACCOUNT_ALREADY_LINKED = 208;
   static final int INVALID_SESSION_TOKEN = 209;

   private final int code;

   public ParseException(int code, String message) {
      super(message);
      this.code = code;
   }

   public ParseException(Throwable cause) {
      super(cause.getMessage(), cause);
      this.code = OTHER_CAUSE;
   }

   public final int a() {
      return this.code;
   }
}
