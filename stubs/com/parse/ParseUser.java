/*
 * Stand-in for the Parse Android SDK's ParseUser, written from its callers:
 * a user of the backend (LocalBackend, inside the app's process) with a username, an e-mail, a
 * password that is only sent, auth data of linked services (j) and a session token. Log-in,
 * sign-up, become, linking, saves, refreshes and the current user run through the app's
 * com/parse pieces (LoginContinuation, SignUpContinuation, CurrentUser*, UserAttribute*,
 * SaveSessionContinuation, ...). The current user is pinned on the device under "_currentUser", so
 * that it is signed in again after a restart. With N() (enableAutomaticUser), getCurrentUser()
 * gives an anonymous lazy user (o) while nobody is signed in.
 */
package com.parse;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParseUser extends ParseObject {
   private static final String PIN_CURRENT_USER = "_currentUser";
   private static final String ANONYMOUS = "anonymous";

   private static final Object currentUserLock = new Object();
   private static ParseUser currentUser;
   // Whether the pinned current user has been read in this run of the app.
   private static boolean currentUserLoaded;
   private static boolean automaticUserEnabled;
   private static final Map<String, es> authProviders = new HashMap<String, es>();

   // Auth data by auth type.
   JSONObject j = new JSONObject();
   // Auth types changed since the last save.
   Collection<String> k = new HashSet<String>();
   // A lazy user: made by N() and not saved yet.
   boolean o;

   private String sessionToken;
   private String password;
   private boolean authDataChanged;
   private boolean isNew;
   private boolean signingUp;
   // Whether the user changed since it was pinned as the current user.
   private boolean changedSincePinned;

   public ParseUser() {
      super("_User", false);
   }

   // A new start of the app (ee.a): the current user is read again from the device.
   static void clearCurrentUser() {
      synchronized(currentUserLock) {
         currentUser = null;
         currentUserLoaded = false;
         automaticUserEnabled = false;
      }
      synchronized(authProviders) {
         authProviders.clear();
      }
   }

   public static ParseUser getCurrentUser() {
      synchronized(currentUserLock) {
         if(!currentUserLoaded) {
            currentUserLoaded = true;
            List<ParseObject> pinned = new ArrayList<ParseObject>();
            for(JSONObject json : LocalBackend.get().pinned(PIN_CURRENT_USER)) {
               pinned.add(ParseObject.a(json, "_User", true));
            }
            try {
               currentUser = (ParseUser)waitFor(Task.forResult(pinned).onSuccessTask(new CurrentUserFromListContinuation()));
            } catch (ParseException e) {
               ee.e("ParseUser", "reading the current user: " + e.getMessage());
            }
         }
         if(currentUser == null && automaticUserEnabled) {
            ParseUser lazy = new ParseUser();
            try {
               JSONObject authData = new JSONObject();
               authData.put("id", UUID.randomUUID().toString());
               waitFor(Task.call(new UserFieldUpdateCallable(lazy, ANONYMOUS, authData)));
               currentUser = lazy;
            } catch (JSONException | ParseException e) {
               ee.e("ParseUser", "making the automatic user: " + e.getMessage());
            }
         }
         return currentUser;
      }
   }

   static String currentSessionToken() {
      ParseUser user = getCurrentUser();
      if(user == null) {
         return null;
      }
      synchronized(user.e) {
         return user.sessionToken;
      }
   }

   private boolean isCurrentUser() {
      synchronized(currentUserLock) {
         return currentUser == this;
      }
   }

   // enableAutomaticUser
   public static void N() {
      synchronized(currentUserLock) {
         automaticUserEnabled = true;
      }
   }

   // registerAuthenticationProvider
   public static void a(es provider) {
      synchronized(authProviders) {
         authProviders.put(provider.c(), provider);
      }
   }

   private static es provider(String authType) {
      synchronized(authProviders) {
         return authProviders.get(authType);
      }
   }

   // requestPasswordResetInBackground
   public static void a(String email, final py callback) {
      JSONObject params = new JSONObject();
      try {
         params.put("email", email);
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
      new ey("requestPasswordReset", params, null).l().continueWith(done -> {
         final ParseException error = ee.errorOf(done);
         ee.runOnMainThread(() -> callback.a(error));
         return null;
      });
   }

   // logIn
   public static ParseUser b(String username, String password) throws ParseException {
      JSONObject params = new JSONObject();
      try {
         params.put("username", username);
         params.put("password", password);
      } catch (JSONException e) {
         throw new ParseException(e);
      }
      return (ParseUser)waitFor(new ey("login", params, null).l().onSuccessTask(new LoginContinuation()));
   }

   // become
   public static ParseUser s(String sessionToken) throws ParseException {
      Task<Object> me = new ey("me", new JSONObject(), sessionToken).l();
      return (ParseUser)waitFor(me.onSuccessTask(task -> {
         if(task.getResult() == JSONObject.NULL) {
            throw new ParseException(ParseException.INVALID_SESSION_TOKEN, "invalid session token");
         }
         ParseUser user = (ParseUser)ParseObject.a((JSONObject)task.getResult(), "_User", true);
         Task<Object> load = Task.forResult(null).continueWithTask(new CurrentUserLoadContinuation(user));
         return load.continueWithTask(new CurrentUserReturnContinuation(user, load));
      }));
   }

   // logOut
   public static void k() {
      ParseUser previous;
      synchronized(currentUserLock) {
         previous = currentUser;
         currentUser = null;
         currentUserLoaded = true;
      }
      if(previous != null) {
         previous.endSession();
      }
      try {
         waitFor(ParseObject.n(PIN_CURRENT_USER));
      } catch (ParseException e) {
         ee.e("ParseUser", "unpinning the current user: " + e.getMessage());
      }
   }

   // logInWithInBackground by the auth type of a registered provider
   public static Task<ParseUser> u(String authType) {
      es provider = provider(authType);
      if(provider == null) {
         return Task.forError(new IllegalArgumentException("No authentication provider could be found for the auth type " + authType));
      }
      return logInWith(provider);
   }

   static Task<ParseUser> logInWith(es provider) {
      return provider.a().onSuccessTask(new CurrentUserEncodeContinuation(provider));
   }

   // logInWith(authType, authData): a lazy current user is linked (and so saved); when another user
   // has that auth data already (208) that user is logged in instead.
   static Task<ParseUser> b(final String authType, final JSONObject authData) {
      final Continuation<Object, Task<ParseUser>> logInWithTask = task -> {
         JSONObject params = new JSONObject();
         params.put("authData", new JSONObject().put(authType, authData));
         params.put("data", new JSONObject());
         return new ey("logInWith", params, null).l().onSuccessTask(new SignUpContinuation());
      };
      ParseUser current = getCurrentUser();
      if(current != null) {
         synchronized(current.e) {
            if(current.o) {
               return current.c(authType, authData).continueWithTask(new SessionRecoveryContinuation(logInWithTask, current));
            }
         }
      }
      return Task.forResult((Object)null).continueWithTask(logInWithTask);
   }

   // getQuery for users
   public static ParseQuery O() {
      return ParseQuery.getQuery("_User");
   }

   // setUsername
   public final void b(String username) {
      this.put("username", username);
   }

   // setEmail
   public final void r(String email) {
      this.put("email", email);
   }

   // setPassword
   public final void q(String password) {
      synchronized(this.e) {
         this.password = password;
      }
   }

   // getEmail
   public final String g() {
      return this.f("email");
   }

   // isNew
   public final boolean M() {
      synchronized(this.e) {
         return this.isNew;
      }
   }

   // isAuthenticated
   public final boolean c() {
      synchronized(this.e) {
         if(this.sessionToken == null) {
            return false;
         }
      }
      return this.isCurrentUser();
   }

   // fetchIfNeeded for a user
   public final ParseUser l() throws ParseException {
      return (ParseUser)this.G();
   }

   public final boolean isLinked(String authType) {
      synchronized(this.e) {
         return this.j.has(authType) && !this.j.isNull(authType);
      }
   }

   // signUp
   public final void h() throws ParseException {
      waitFor(this.signUpAsync());
   }

   private Task<Void> signUpAsync() {
      synchronized(this.e) {
         String username = this.f("username");
         if(username == null || username.length() == 0) {
            return Task.forError(new ParseException(ParseException.USERNAME_MISSING, "Username cannot be missing or blank"));
         }
         if(this.password == null || this.password.length() == 0) {
            return Task.forError(new ParseException(ParseException.PASSWORD_MISSING, "Password cannot be missing or blank"));
         }
         if(this.getObjectId() != null) {
            return Task.forError(new ParseException(ParseException.OTHER_CAUSE, "Cannot sign up a user that has already signed up."));
         }
         this.signingUp = true;
      }
      return this.sendUserRequest().continueWithTask(new SaveDirtyContinuation(this));
   }

   // Sends the user's pending changes as one request (sign-up, or log-in with the auth data of a
   // lazy user; buildUserRequest) and applies the answer; yields the answer.
   private Task<JSONObject> sendUserRequest() {
      final Capture<iv> state = new Capture<iv>();
      return Task.call(new CurrentUserCallable(this)).onSuccessTask(new CurrentUserStoreContinuation(this, state))
            .onSuccessTask(new ResultDecodeContinuation(this, state)).continueWithTask(task -> {
         if((task.isFaulted() || task.isCancelled()) && state.get() != null) {
            this.a((JSONObject)null, state.get());
         }
         return task;
      });
   }

   // A lazy user's save: logs in with its auth data, which makes a new user unless another user has
   // them.
   private Task<Void> resolveLaziness() {
      return this.sendUserRequest().onSuccessTask(new NewUserCheckContinuation(this));
   }

   // saveEventually
   public final Task<Void> C() {
      return this.saveAsync();
   }

   @Override
   final Task<Void> saveAsync() {
      synchronized(this.e) {
         if(this.o) {
            return this.resolveLaziness();
         }
      }
      if(!this.isCurrentUser()) {
         return super.saveAsync();
      }
      String token;
      synchronized(this.e) {
         token = this.sessionToken;
      }
      return Task.call(new CurrentUserCallableFetch(this)).onSuccessTask(new UserAttributeContinuation(this, token))
            .continueWithTask(new SaveDirtyContinuation(this));
   }

   @Override
   final ey saveCommand(iv state, String sessionToken) {
      if(this.getObjectId() != null) {
         return super.saveCommand(state, sessionToken);
      }
      try {
         JSONObject params = new JSONObject();
         params.put("data", state.a(AssociationEncoder.getDefault()));
         return new ey("signUp", params, null);
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
   }

   // refresh
   public final void D() throws ParseException {
      waitFor(this.fetchUserAsync());
   }

   // refreshInBackground
   public final void a(final t callback) {
      this.fetchUserAsync().continueWith(done -> {
         final ParseException error = ee.errorOf(done);
         final ParseUser user = error == null?done.getResult():null;
         ee.runOnMainThread(() -> callback.a(user, error));
         return null;
      });
   }

   @SuppressWarnings("unchecked")
   private Task<ParseUser> fetchUserAsync() {
      Task<Object> fetch = Task.forResult(null).continueWithTask(new UserFetchContinuation(this));
      return fetch.continueWithTask(new CurrentUserReturnContinuation(this, fetch));
   }

   // link by the auth type of a registered provider
   public final Task<Void> v(String authType) {
      es provider = provider(authType);
      if(provider == null) {
         return Task.forError(new IllegalArgumentException("No authentication provider could be found for the auth type " + authType));
      }
      return this.linkWith(provider);
   }

   @SuppressWarnings("unchecked")
   final Task<Void> linkWith(es provider) {
      return provider.a().onSuccessTask(new CurrentUserDecodeContinuation(this, provider));
   }

   // unlink: the auth data of authType is cleared and the user saved.
   @SuppressWarnings("unchecked")
   public final Task<Void> t(String authType) {
      return Task.forResult(null).continueWithTask(new SaveSessionContinuation(new mw(this, authType, JSONObject.NULL)));
   }

   // linkWith(authType, authData): stages the auth data and saves the user; a failed save puts the
   // old auth data back.
   @SuppressWarnings("unchecked")
   final Task<Void> c(String authType, JSONObject authData) {
      String oldSessionToken;
      JSONObject oldAuthData;
      synchronized(this.e) {
         if(this.o) {
            // Linked with another service, the lazy user is no longer anonymous: its anonymous auth
            // data is dropped with the log-in.
            return Task.call(new UserFieldUpdateCallable(this, authType, authData)).onSuccessTask(task -> {
               this.j.put(ANONYMOUS, JSONObject.NULL);
               return this.resolveLaziness();
            });
         }
         oldSessionToken = this.sessionToken;
         try {
            oldAuthData = new JSONObject(this.j.toString());
         } catch (JSONException e) {
            return Task.forError(e);
         }
      }
      return Task.forResult(null).continueWithTask(new SaveSessionContinuation(new mw(this, authType, authData)))
            .continueWithTask(new UserSessionContinuation(this, oldSessionToken, oldAuthData));
   }

   // The user once task has finished: its failure, or this user.
   final Task<ParseUser> b(Task<?> task) {
      if(task.isFaulted()) {
         return Task.forError(task.getError());
      } else if(task.isCancelled()) {
         return Task.cancelled();
      }
      return Task.forResult(this);
   }

   // Takes the place of previous as the current user: previous is signed out.
   final void b(ParseUser previous) {
      if(previous != null && previous != this) {
         previous.endSession();
      }
   }

   private void endSession() {
      synchronized(this.e) {
         this.sessionToken = null;
      }
   }

   // Marks the auth data as changed, so the next save sends the types in k.
   final void R() {
      this.authDataChanged = true;
   }

   // After a save: drops the auth types that were unlinked.
   final void e() {
      List<String> unlinked = new ArrayList<String>();
      Iterator<String> types = this.j.keys();
      while(types.hasNext()) {
         String type = types.next();
         if(this.j.isNull(type)) {
            unlinked.add(type);
         }
      }
      for(String type : unlinked) {
         this.j.remove(type);
         this.changedSincePinned = true;
      }
   }

   // Whether the user must be pinned as the current user: it has just signed up, or it is the
   // current user and changed since it was pinned.
   final boolean d() {
      return this.signingUp && this.getObjectId() != null || this.changedSincePinned && this.isCurrentUser();
   }

   // setSessionToken
   final void w(String sessionToken) {
      this.sessionToken = sessionToken;
   }

   @Override
   final iv y() {
      synchronized(this.e) {
         iv state = super.y();
         state.password = this.password;
         this.password = null;
         if(this.authDataChanged) {
            JSONObject changed = new JSONObject();
            try {
               for(String type : this.k) {
                  changed.put(type, this.j.has(type)?this.j.opt(type):JSONObject.NULL);
               }
            } catch (JSONException e) {
               throw new RuntimeException(e);
            }
            state.authData = changed;
            this.k.clear();
            this.authDataChanged = false;
         }
         return state;
      }
   }

   @Override
   final Task<Void> a(JSONObject result, iv state) {
      synchronized(this.e) {
         if(result == null) {
            if(this.password == null) {
               this.password = state.password;
            }
            if(state.authData != null) {
               Iterator<String> types = state.authData.keys();
               while(types.hasNext()) {
                  this.k.add(types.next());
               }
               this.authDataChanged = true;
            }
            this.signingUp = false;
         } else {
            if(result.has("sessionToken")) {
               this.sessionToken = result.optString("sessionToken");
            }
            if(result.has("is_new")) {
               this.isNew = result.optBoolean("is_new");
            }
            this.changedSincePinned = true;
         }
         return super.a(result, state);
      }
   }

   @Override
   final boolean readSpecialField(String key, JSONObject json) {
      if(key.equals("sessionToken")) {
         this.sessionToken = json.optString(key);
      } else if(key.equals("authData")) {
         JSONObject authData = json.optJSONObject(key);
         this.j = authData != null?authData:new JSONObject();
      } else if(key.equals("is_new")) {
         this.isNew = json.optBoolean(key);
      } else {
         return false;
      }
      return true;
   }

   @Override
   final JSONObject toPinJSON(iu encoder) {
      synchronized(this.e) {
         JSONObject json = super.toPinJSON(encoder);
         try {
            json.put("sessionToken", this.sessionToken);
            json.put("authData", this.j);
         } catch (JSONException e) {
            throw new RuntimeException(e);
         }
         return json;
      }
   }

   // saveCurrentUser: makes user the current user and pins it (LocalDataFlushContinuation).
   @SuppressWarnings("unchecked")
   static Task<Void> saveCurrentUser(ParseUser user) {
      synchronized(currentUserLock) {
         currentUser = user;
         currentUserLoaded = true;
      }
      return Task.forResult(null).continueWith(new LocalDataFlushContinuation(user));
   }

   // Fetches the user once toAwait has finished, and pins it again when it is the current user.
   static Task<Void> fetchUserAfter(final ParseUser user, Task<?> toAwait) {
      return toAwait.continueWithTask(task -> user.fetchAsync())
            .onSuccessTask(task -> user.isCurrentUser()?saveCurrentUser(user):Task.<Void>forResult(null));
   }

   // After a link's save: keeps the session (UserLoginCheckContinuation), or puts back the old auth
   // data when the save failed.
   @SuppressWarnings("unchecked")
   static Task<Object> finishLink(ParseUser user, String oldSessionToken, JSONObject oldAuthData, Task<?> task) {
      return task.continueWithTask(new UserLoginCheckContinuation(user, oldAuthData, oldSessionToken));
   }

   // The request of a sign-up, of a lazy user's log-in with its auth data, or of a save.
   static ey buildUserRequest(ParseUser user, iv state) {
      synchronized(user.e) {
         if(!user.o) {
            return user.saveCommand(state, user.sessionToken);
         }
         try {
            JSONObject params = new JSONObject();
            params.put("authData", new JSONObject(user.j.toString()));
            params.put("data", state.a(AssociationEncoder.getDefault()));
            return new ey("logInWith", params, null);
         } catch (JSONException e) {
            throw new RuntimeException(e);
         }
      }
   }

   // The request that saves state with the session token, or null when there is nothing to save.
   static ey buildSaveCommand(ParseUser user, iv state, String sessionToken) {
      return state.isEmpty()?null:user.saveCommand(state, sessionToken);
   }

   // Puts back the auth data from before a link.
   static void restoreAuthData(ParseUser user, JSONObject oldAuthData) {
      user.j = oldAuthData;
      user.k.clear();
      user.authDataChanged = false;
   }

   // Saves the user once toAwait has finished.
   static Task<Void> saveUserAfter(final ParseUser user, Task<?> toAwait) {
      return toAwait.continueWithTask(task -> user.saveAsync());
   }

   // After the first save that followed a sign-up or a log-in, the user is no longer new.
   static void clearIsNew(ParseUser user) {
      synchronized(user.e) {
         user.isNew = false;
      }
   }

   // Pins user on the device as the current user.
   static void pinCurrentUser(ParseUser user) {
      List<JSONObject> pinned = new ArrayList<JSONObject>();
      pinned.add(user.toPinJSON(PointerEncoder.getInstance()));
      LocalBackend.get().pin(PIN_CURRENT_USER, pinned);
      user.signingUp = false;
      user.changedSincePinned = false;
   }
}
