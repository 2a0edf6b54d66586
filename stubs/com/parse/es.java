/*
 * Stand-in for the Parse Android SDK's auth provider type (es), written from its callers: the first
 * commit's CurrentUserEncodeContinuation and CurrentUserDecodeContinuation read c(), and
 * ParseUser.a(es) registers a provider (AppHabitsApplication passes ml.a()).
 *
 * API for a provider (the Facebook and Twitter stand-ins extend this class in com.parse):
 *   String c()              the auth type, e.g. "facebook" or "twitter"; it is the key of the
 *                           provider's entry in the user's "authData".
 *   Task<JSONObject> a()    authenticate: completes with the authData JSON for this service
 *                           (e.g. {"id": "...", "screen_name": "..."}; "id", the account's id at
 *                           that service, is what the backend matches users by), fails with an
 *                           Exception, or is cancelled when the user gives up.
 *
 * What ParseUser does with a registered provider (all in com.parse):
 *   ParseUser.a(es)                      registers it under c().
 *   ParseUser.u(String authType)         logInWith: runs a(), then logs in (or signs up) the user
 *                                        whose authData[authType] matches; Task<ParseUser>.
 *   ParseUser.logInWith(es)              the same for a provider object.
 *   user.v(String authType)              link: runs a(), then stores the authData on the user and
 *                                        saves it; Task<Void>.
 *   user.linkWith(es)                    the same for a provider object.
 *   user.t(String authType)              unlink: removes authData[authType] and saves; Task<Void>.
 *   user.isLinked(String authType)       true when the user carries authData for authType.
 */
package com.parse;

import bolts.Task;

import org.json.JSONObject;

public abstract class es {
   public abstract String c();

   public abstract Task<JSONObject> a();
}
