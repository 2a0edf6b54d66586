/*
 * Stand-in for the Parse backend, which can't be had: a small server inside the app's process that
 * keeps everything on the device, in JSON files under the app's files directory (parse/), or under
 * the directory the Java system property "parse.local.dir" names:
 *   classes/<className>.json   the objects of a class by objectId, as the REST API gives them;
 *                              users (_User) also keep a password hash, its salt and a session
 *                              token, which are never sent back except the token to its owner
 *   files/<name>               the bytes of a saved file (fw)
 *   pins/<name>.json           objects pinned under a name (the current user under "_currentUser")
 * It answers the requests (ey) like the REST API: {"result": ...} or {"code": ..., "error": ...},
 * and computes the cloud functions the app calls from the stored data.
 */
package com.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LocalBackend {
   static final String DIRECTORY_PROPERTY = "parse.local.dir";

   private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
   private static final String APP_USAGE_STATS = "_AppUsageStats";
   private static final String CATEGORY_STATS = "_CategoryStats";
   private static final String PACKAGE_CATEGORY = "_PackageCategory";
   private static final int CATEGORY_STATS_COUNT = 26;

   private static LocalBackend instance;

   private final File root;
   private final SecureRandom random = new SecureRandom();
   // Objects by objectId, by class, as read from (and written to) classes/.
   private final Map<String, JSONObject> classes = new HashMap<String, JSONObject>();

   private LocalBackend(File root) {
      this.root = root;
   }

   static synchronized LocalBackend get() {
      File root;
      String directory = System.getProperty(DIRECTORY_PROPERTY);
      if(directory != null && directory.length() > 0) {
         root = new File(directory);
      } else if(ee.a_3 != null) {
         root = new File(ee.a_3.getFilesDir(), "parse");
      } else {
         throw new IllegalStateException("Parse is not initialized (ee.a)");
      }
      if(instance == null || !instance.root.equals(root)) {
         instance = new LocalBackend(root);
      }
      return instance;
   }

   // One request; the answer is {"result": ...} or {"code": ..., "error": ...}.
   synchronized JSONObject a(String command, JSONObject params, String sessionToken) throws JSONException, IOException {
      JSONObject response = new JSONObject();
      try {
         Object result = this.handle(command, params, sessionToken);
         response.put("result", result == null?JSONObject.NULL:result);
      } catch (ParseException e) {
         response.put("code", e.a());
         response.put("error", e.getMessage());
      }
      return response;
   }

   /**
    * No access check is made for any command: any caller, with or without a session, can get,
    * update or delete any object, other users included. Parse Server checks ACLs and class
    * permissions, and lets only a user's own session change that _User.
    */
   private Object handle(String command, JSONObject params, String sessionToken) throws ParseException, JSONException, IOException {
      String className = params.optString("className");
      JSONObject data = params.optJSONObject("data");
      switch(command) {
      case "create":
         return this.create(className, data != null?data:new JSONObject());
      case "update":
         return this.update(className, params.getString("objectId"), data != null?data:new JSONObject());
      case "get":
         JSONObject object = this.table(className).optJSONObject(params.getString("objectId"));
         if(object == null) {
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "object not found for get");
         }
         return this.publicCopy(className, object);
      case "delete":
         if(this.table(className).remove(params.optString("objectId")) == null) {
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "object not found for delete");
         }
         this.write(className);
         return new JSONObject();
      case "find":
         // A missing limit arrives as -1, which find treats as no limit and so returns every
         // match. Parse Server returns at most 100 results when the request names no limit.
         return this.find(className, params.optJSONObject("where"), params.optString("order", null), params.optInt("limit", -1));
      case "signUp":
         return this.signUp(data != null?data:new JSONObject());
      case "login":
         return this.logIn(params.optString("username"), params.optString("password"));
      case "me":
         JSONObject me = this.userBySessionToken(sessionToken);
         // An unknown session token gives the result null here. Parse Server answers "me" with an
         // unknown token with error 209, invalid session token.
         return me == null?JSONObject.NULL:this.withSession(me);
      case "logInWith":
         return this.logInWith(params.getJSONObject("authData"), data != null?data:new JSONObject());
      case "requestPasswordReset":
         return this.requestPasswordReset(params.optString("email"));
      case "function":
         JSONObject functionParams = params.optJSONObject("params");
         return this.callFunction(params.getString("name"), functionParams != null?functionParams:new JSONObject(),
               this.userBySessionToken(sessionToken));
      default:
         throw new ParseException(ParseException.OTHER_CAUSE, "unknown command " + command);
      }
   }

   // ---- objects

   private JSONObject create(String className, JSONObject data) throws ParseException, JSONException, IOException {
      JSONObject object = this.newObject(className);
      this.apply(className, object, data);
      this.write(className);
      return this.savedAnswer(object);
   }

   private JSONObject update(String className, String objectId, JSONObject data) throws ParseException, JSONException, IOException {
      JSONObject object = this.table(className).optJSONObject(objectId);
      if(object == null) {
         throw new ParseException(ParseException.OBJECT_NOT_FOUND, "object not found for update");
      }
      this.apply(className, object, data);
      object.put("updatedAt", ParseObject.formatDate(new Date()));
      this.write(className);
      return this.savedAnswer(object);
   }

   private JSONObject newObject(String className) throws JSONException, IOException {
      JSONObject table = this.table(className);
      String objectId;
      do {
         objectId = this.randomString(10);
      } while(table.has(objectId));
      String now = ParseObject.formatDate(new Date());
      JSONObject object = new JSONObject();
      object.put("objectId", objectId);
      object.put("createdAt", now);
      object.put("updatedAt", now);
      table.put(objectId, object);
      return object;
   }

   private JSONObject savedAnswer(JSONObject object) throws JSONException {
      JSONObject answer = new JSONObject();
      answer.put("objectId", object.getString("objectId"));
      answer.put("createdAt", object.getString("createdAt"));
      answer.put("updatedAt", object.getString("updatedAt"));
      return answer;
   }

   // Applies the changes of a save: values, or {"__op": "Increment" / "Add" / "Remove" / "Delete"}.
   private void apply(String className, JSONObject object, JSONObject data) throws ParseException, JSONException, IOException {
      Iterator<String> keys = data.keys();
      while(keys.hasNext()) {
         String key = keys.next();
         Object change = data.get(key);
         if(className.equals("_User") && this.applyUserField(object, key, change)) {
            continue;
         }
         JSONObject operation = change instanceof JSONObject?(JSONObject)change:null;
         String op = operation != null?operation.optString("__op"):"";
         if(op.equals("Increment")) {
            Object old = object.opt(key);
            Number base = old instanceof Number?(Number)old:Integer.valueOf(0);
            Number amount = (Number)operation.get("amount");
            if(base instanceof Double || amount instanceof Double) {
               object.put(key, base.doubleValue() + amount.doubleValue());
            } else {
               object.put(key, base.longValue() + amount.longValue());
            }
         } else if(op.equals("Add") || op.equals("Remove")) {
            JSONArray old = object.optJSONArray(key);
            JSONArray objects = operation.getJSONArray("objects");
            JSONArray list = new JSONArray();
            for(int i = 0; old != null && i < old.length(); i++) {
               if(!op.equals("Remove") || indexOf(objects, old.get(i)) < 0) {
                  list.put(old.get(i));
               }
            }
            for(int i = 0; op.equals("Add") && i < objects.length(); i++) {
               list.put(objects.get(i));
            }
            object.put(key, list);
         } else if(op.equals("Delete") || change == JSONObject.NULL) {
            object.remove(key);
         } else {
            // Any other __op, such as AddUnique or AddRelation, reaches this branch, and the
            // operation object itself is stored as the field's value. Parse Server applies those
            // operations instead.
            object.put(key, change);
         }
      }
   }

   // The fields of a user that are not plain values; true when key was one of them.
   private boolean applyUserField(JSONObject user, String key, Object change) throws ParseException, JSONException, IOException {
      if(key.equals("password")) {
         String salt = this.randomString(16);
         user.put("_salt", salt);
         user.put("_hashed_password", hash(salt, (String)change));
      } else if(key.equals("username")) {
         JSONObject other = this.userBy("username", change);
         if(other != null && other != user) {
            throw new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
         }
         user.put(key, change);
      } else if(key.equals("email")) {
         if(!change.equals(user.opt("email"))) {
            user.put("emailVerified", false);
         }
         user.put(key, change);
      } else if(key.equals("authData")) {
         JSONObject authData = user.optJSONObject("authData");
         if(authData == null) {
            authData = new JSONObject();
         }
         JSONObject changes = (JSONObject)change;
         Iterator<String> types = changes.keys();
         while(types.hasNext()) {
            String type = types.next();
            Object typeData = changes.get(type);
            if(typeData == JSONObject.NULL) {
               authData.remove(type);
               continue;
            }
            JSONObject other = this.userByAuthData(type, (JSONObject)typeData);
            if(other != null && other != user) {
               throw new ParseException(ParseException.ACCOUNT_ALREADY_LINKED, "this auth is already used by another user");
            }
            authData.put(type, typeData);
         }
         user.put("authData", authData);
      } else {
         return false;
      }
      return true;
   }

   private JSONArray find(String className, JSONObject where, String order, int limit) throws JSONException, IOException {
      List<JSONObject> matches = new ArrayList<JSONObject>();
      JSONObject table = this.table(className);
      Iterator<String> ids = table.keys();
      while(ids.hasNext()) {
         JSONObject object = table.getJSONObject(ids.next());
         if(where == null || matches(object, where)) {
            matches.add(object);
         }
      }
      if(order != null && order.length() > 0) {
         final boolean descending = order.startsWith("-");
         final String key = descending?order.substring(1):order;
         Collections.sort(matches, (left, right) -> {
            int comparison = compare(left.opt(key), right.opt(key));
            return descending?-comparison:comparison;
         });
      }
      JSONArray results = new JSONArray();
      for(JSONObject object : matches) {
         if(limit >= 0 && results.length() == limit) {
            break;
         }
         results.put(this.publicCopy(className, object));
      }
      return results;
   }

   private static boolean matches(JSONObject object, JSONObject where) {
      Iterator<String> keys = where.keys();
      while(keys.hasNext()) {
         String key = keys.next();
         Object value = object.opt(key);
         Object wanted = where.opt(key);
         // A where clause is matched by equality only. A Parse query constraint such as {"$gt": 5}
         // or {"$in": [...]} is compared here as a plain JSON object, so it matches only a stored
         // field holding an equal object and never acts as an operator.
         if(value instanceof JSONArray) {
            if(indexOf((JSONArray)value, wanted) < 0) {
               return false;
            }
         } else if(!sameValue(value, wanted)) {
            return false;
         }
      }
      return true;
   }

   private static int indexOf(JSONArray array, Object value) {
      for(int i = 0; i < array.length(); i++) {
         if(sameValue(array.opt(i), value)) {
            return i;
         }
      }
      return -1;
   }

   // A missing field equals null, as a stored null is no field at all.
   private static boolean sameValue(Object left, Object right) {
      left = left == JSONObject.NULL?null:left;
      right = right == JSONObject.NULL?null:right;
      if(left == null || right == null) {
         return left == right;
      } else if(left instanceof Number && right instanceof Number) {
         return ((Number)left).doubleValue() == ((Number)right).doubleValue();
      } else if(left instanceof JSONObject && right instanceof JSONObject) {
         JSONObject a = (JSONObject)left;
         JSONObject b = (JSONObject)right;
         if(a.has("objectId") || b.has("objectId")) {
            return a.optString("className").equals(b.optString("className")) && a.optString("objectId").equals(b.optString("objectId"));
         }
         return a.toString().equals(b.toString());
      }
      return left.equals(right);
   }

   private static int compare(Object left, Object right) {
      if(left == null || right == null) {
         return left == null?(right == null?0:-1):1;
      } else if(left instanceof Number && right instanceof Number) {
         return Double.compare(((Number)left).doubleValue(), ((Number)right).doubleValue());
      }
      return left.toString().compareTo(right.toString());
   }

   // What others may read of an object: a user's password and session stay in the backend.
   private JSONObject publicCopy(String className, JSONObject object) throws JSONException {
      JSONObject copy = new JSONObject(object.toString());
      if(className.equals("_User")) {
         copy.remove("_hashed_password");
         copy.remove("_salt");
         copy.remove("_session_token");
      }
      return copy;
   }

   // ---- users

   private JSONObject signUp(JSONObject data) throws ParseException, JSONException, IOException {
      String username = data.optString("username");
      String password = data.optString("password");
      if(username.length() == 0) {
         throw new ParseException(ParseException.USERNAME_MISSING, "Username cannot be missing or blank");
      }
      if(password.length() == 0) {
         throw new ParseException(ParseException.PASSWORD_MISSING, "Password cannot be missing or blank");
      }
      if(this.userBy("username", username) != null) {
         throw new ParseException(ParseException.USERNAME_TAKEN, "Account already exists for this username.");
      }
      JSONObject user = this.newObject("_User");
      this.apply("_User", user, data);
      JSONObject answer = this.savedAnswer(user);
      answer.put("sessionToken", this.sessionOf(user));
      answer.put("is_new", true);
      this.write("_User");
      return answer;
   }

   // The user with that username and password, or null.
   private Object logIn(String username, String password) throws JSONException, IOException {
      JSONObject user = this.userBy("username", username);
      if(user == null || !user.has("_hashed_password")
            || !user.getString("_hashed_password").equals(hash(user.getString("_salt"), password))) {
         // A wrong username or password gives the result null, and so does a user with no
         // password. Parse Server answers a failed login with error 101, invalid
         // username/password.
         return JSONObject.NULL;
      }
      return this.withSession(user);
   }

   // The user with the auth data of one of the given types, after adding the data of the others to
   // it, or a new user with them all. A lazy user's data (anonymous) that comes with the auth data
   // of another user is refused (208).
   private JSONObject logInWith(JSONObject authData, JSONObject data) throws ParseException, JSONException, IOException {
      JSONObject anonymousUser = null;
      JSONObject linkedUser = null;
      Iterator<String> types = authData.keys();
      while(types.hasNext()) {
         String type = types.next();
         JSONObject typeData = authData.optJSONObject(type);
         JSONObject user = typeData != null?this.userByAuthData(type, typeData):null;
         if(type.equals("anonymous")) {
            anonymousUser = user;
         } else if(user != null) {
            linkedUser = user;
         }
      }
      if(linkedUser != null && authData.has("anonymous") && linkedUser != anonymousUser) {
         throw new ParseException(ParseException.ACCOUNT_ALREADY_LINKED, "this auth is already used by another user");
      }
      JSONObject user = anonymousUser != null?anonymousUser:linkedUser;
      boolean isNew = user == null;
      if(isNew) {
         user = this.newObject("_User");
         user.put("username", this.randomString(25));
      }
      this.applyUserField(user, "authData", authData);
      this.apply("_User", user, data);
      user.put("updatedAt", ParseObject.formatDate(new Date()));
      JSONObject answer = this.withSession(user);
      answer.put("is_new", isNew);
      this.write("_User");
      return answer;
   }

   private Object requestPasswordReset(String email) throws ParseException, JSONException, IOException {
      if(email.length() == 0 || this.userBy("email", email) == null) {
         throw new ParseException(ParseException.EMAIL_NOT_FOUND, "no user found with email " + email);
      }
      // Only checks that some user has this e-mail address; no mail is sent. Parse Server sends a
      // password reset e-mail when e-mail is configured.
      return new JSONObject();
   }

   // The whole user with its session token, for the user itself.
   private JSONObject withSession(JSONObject user) throws JSONException, IOException {
      JSONObject answer = this.publicCopy("_User", user);
      answer.put("sessionToken", this.sessionOf(user));
      return answer;
   }

   private String sessionOf(JSONObject user) throws JSONException, IOException {
      // Each user has one token, made the first time it is needed and then reused for every
      // sign-up, login and "me" without ever being removed. No command here logs out or ends a
      // session. Parse Server creates a new session for each login.
      if(!user.has("_session_token")) {
         user.put("_session_token", "r:" + this.randomString(32));
         this.write("_User");
      }
      return user.getString("_session_token");
   }

   private JSONObject userBy(String key, Object value) throws JSONException, IOException {
      JSONObject users = this.table("_User");
      Iterator<String> ids = users.keys();
      while(ids.hasNext()) {
         JSONObject user = users.getJSONObject(ids.next());
         if(sameValue(user.opt(key), value)) {
            return user;
         }
      }
      return null;
   }

   private JSONObject userBySessionToken(String sessionToken) throws JSONException, IOException {
      return sessionToken == null?null:this.userBy("_session_token", sessionToken);
   }

   private JSONObject userByAuthData(String type, JSONObject typeData) throws JSONException, IOException {
      JSONObject users = this.table("_User");
      Iterator<String> ids = users.keys();
      while(ids.hasNext()) {
         JSONObject user = users.getJSONObject(ids.next());
         JSONObject authData = user.optJSONObject("authData");
         JSONObject stored = authData != null?authData.optJSONObject(type):null;
         if(stored != null && (typeData.has("id")?typeData.optString("id").equals(stored.optString("id"))
               :typeData.toString().equals(stored.toString()))) {
            return user;
         }
      }
      return null;
   }

   // ---- cloud functions (arguments and results are "a:b!c:d!" strings)

   private Object callFunction(String name, JSONObject params, JSONObject user) throws ParseException, JSONException, IOException {
      String data = params.optString("data");
      // Statistics are kept per user; a caller without a session counts as the user "null".
      String uid = user != null?user.getString("objectId"):"null";
      switch(name) {
      case "countUsers":
         return Integer.toString(this.table("_User").length());
      case "getCategories":
         return this.getCategories(data);
      case "updateAppList":
         return this.updateAppList(data);
      case "getUserSessionToken":
         JSONObject owner = this.userBy("email", params.optString("email"));
         if(owner == null) {
            throw new ParseException(ParseException.SCRIPT_ERROR, "no user found with email " + params.optString("email"));
         }
         return this.sessionOf(owner);
      case "updateAppUsageStats":
         return this.updateAppUsageStats(data, uid);
      case "getAppUsageStatsMean":
         return this.getAppUsageStatsMean(data);
      case "updateCategoryStats":
         return this.updateCategoryStats(data, uid);
      case "getCategoryStatsMean":
         return this.getCategoryStatsMean();
      default:
         throw new ParseException(ParseException.SCRIPT_ERROR, "function not found: " + name);
      }
   }

   private static List<String[]> entries(String data) {
      List<String[]> entries = new ArrayList<String[]>();
      for(String entry : data.split("!")) {
         if(entry.length() > 0) {
            entries.add(entry.split(":"));
         }
      }
      return entries;
   }

   // The first stored object of a class whose fields have the given values, or a new one.
   private JSONObject findOrCreate(String className, JSONObject where) throws JSONException, IOException {
      JSONObject table = this.table(className);
      Iterator<String> ids = table.keys();
      while(ids.hasNext()) {
         JSONObject object = table.getJSONObject(ids.next());
         if(matches(object, where)) {
            return object;
         }
      }
      JSONObject object = this.newObject(className);
      Iterator<String> keys = where.keys();
      while(keys.hasNext()) {
         String key = keys.next();
         object.put(key, where.get(key));
      }
      return object;
   }

   private String getCategories(String data) throws JSONException, IOException {
      StringBuilder result = new StringBuilder();
      JSONObject table = this.table(PACKAGE_CATEGORY);
      for(String[] entry : entries(data)) {
         Iterator<String> ids = table.keys();
         while(ids.hasNext()) {
            JSONObject row = table.getJSONObject(ids.next());
            if(row.optString("package_name").equals(entry[0])) {
               result.append(entry[0]).append(':').append(row.getInt("category")).append('!');
               break;
            }
         }
      }
      return result.toString();
   }

   private String updateAppList(String data) throws JSONException, IOException {
      for(String[] entry : entries(data)) {
         JSONObject row = this.findOrCreate(PACKAGE_CATEGORY, new JSONObject().put("package_name", entry[0]));
         row.put("category", Integer.parseInt(entry[1]));
         row.put("updatedAt", ParseObject.formatDate(new Date()));
      }
      this.write(PACKAGE_CATEGORY);
      return "";
   }

   // Adds one day of use (seconds per package) to the caller's totals.
   private String updateAppUsageStats(String data, String uid) throws JSONException, IOException {
      for(String[] entry : entries(data)) {
         JSONObject row = this.findOrCreate(APP_USAGE_STATS, new JSONObject().put("uid", uid).put("package_name", entry[0]));
         row.put("total", row.optLong("total") + Long.parseLong(entry[1]));
         row.put("days", row.optInt("days") + 1);
         row.put("updatedAt", ParseObject.formatDate(new Date()));
      }
      this.write(APP_USAGE_STATS);
      return "";
   }

   // For each package, the mean over the users who use it of their seconds of use per day.
   private String getAppUsageStatsMean(String data) throws JSONException, IOException {
      StringBuilder result = new StringBuilder();
      JSONObject table = this.table(APP_USAGE_STATS);
      for(String[] entry : entries(data)) {
         double sum = 0.0;
         int users = 0;
         Iterator<String> ids = table.keys();
         while(ids.hasNext()) {
            JSONObject row = table.getJSONObject(ids.next());
            if(row.optString("package_name").equals(entry[0]) && row.optInt("days") > 0) {
               sum += (double)row.optLong("total") / row.optInt("days");
               users++;
            }
         }
         if(users > 0) {
            result.append(entry[0]).append(':').append(sum / users).append('!');
         }
      }
      return result.toString();
   }

   // Adds one day of use (seconds per category) to the caller's totals.
   private String updateCategoryStats(String data, String uid) throws JSONException, IOException {
      JSONObject row = this.findOrCreate(CATEGORY_STATS, new JSONObject().put("uid", uid));
      for(String[] entry : entries(data)) {
         String key = "category_" + entry[0];
         row.put(key, row.optLong(key) + Long.parseLong(entry[1]));
      }
      row.put("days", row.optInt("days") + 1);
      row.put("updatedAt", ParseObject.formatDate(new Date()));
      this.write(CATEGORY_STATS);
      return "";
   }

   // For each category id 0 to 25, the mean over users of their seconds of use per day.
   private String getCategoryStatsMean() throws JSONException, IOException {
      JSONObject table = this.table(CATEGORY_STATS);
      double[] sums = new double[CATEGORY_STATS_COUNT];
      int users = 0;
      Iterator<String> ids = table.keys();
      while(ids.hasNext()) {
         JSONObject row = table.getJSONObject(ids.next());
         int days = row.optInt("days");
         if(days == 0) {
            continue;
         }
         for(int i = 0; i < CATEGORY_STATS_COUNT; i++) {
            sums[i] += (double)row.optLong(String.format(Locale.US, "category_%03d", i)) / days;
         }
         users++;
      }
      StringBuilder result = new StringBuilder();
      for(int i = 0; users > 0 && i < CATEGORY_STATS_COUNT; i++) {
         result.append(String.format(Locale.US, "%03d", i)).append(':').append(sums[i] / users).append('!');
      }
      return result.toString();
   }

   // ---- files and pins

   synchronized String saveFile(String name, byte[] data) throws IOException {
      String storedName = this.randomString(16) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
      File file = new File(new File(this.root, "files"), storedName);
      writeBytes(file, data);
      return storedName;
   }

   synchronized byte[] readFile(String storedName) throws IOException, ParseException {
      File file = new File(new File(this.root, "files"), storedName);
      if(!file.isFile()) {
         throw new ParseException(ParseException.OBJECT_NOT_FOUND, "file not found: " + storedName);
      }
      return readBytes(file);
   }

   synchronized List<JSONObject> pinned(String name) {
      List<JSONObject> objects = new ArrayList<JSONObject>();
      File file = this.pinFile(name);
      if(file.isFile()) {
         try {
            JSONArray array = new JSONArray(new String(readBytes(file), StandardCharsets.UTF_8));
            for(int i = 0; i < array.length(); i++) {
               objects.add(array.getJSONObject(i));
            }
         } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
         }
      }
      return objects;
   }

   synchronized void pin(String name, List<JSONObject> objects) {
      try {
         writeBytes(this.pinFile(name), new JSONArray(objects).toString().getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   synchronized void unpinAll(String name) {
      File file = this.pinFile(name);
      if(file.exists() && !file.delete()) {
         throw new RuntimeException("cannot delete " + file);
      }
   }

   private File pinFile(String name) {
      return new File(new File(this.root, "pins"), name + ".json");
   }

   // ---- storage

   private JSONObject table(String className) throws JSONException, IOException {
      JSONObject table = this.classes.get(className);
      if(table == null) {
         File file = this.classFile(className);
         table = file.isFile()?new JSONObject(new String(readBytes(file), StandardCharsets.UTF_8)):new JSONObject();
         this.classes.put(className, table);
      }
      return table;
   }

   private void write(String className) throws JSONException, IOException {
      writeBytes(this.classFile(className), this.table(className).toString().getBytes(StandardCharsets.UTF_8));
   }

   private File classFile(String className) {
      return new File(new File(this.root, "classes"), className + ".json");
   }

   private String randomString(int length) {
      StringBuilder text = new StringBuilder();
      for(int i = 0; i < length; i++) {
         text.append(ID_CHARACTERS.charAt(this.random.nextInt(ID_CHARACTERS.length())));
      }
      return text.toString();
   }

   private static String hash(String salt, String password) {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA-256");
         byte[] bytes = digest.digest((salt + password).getBytes(StandardCharsets.UTF_8));
         StringBuilder hex = new StringBuilder();
         for(byte b : bytes) {
            hex.append(String.format(Locale.US, "%02x", b));
         }
         return hex.toString();
      } catch (NoSuchAlgorithmException e) {
         throw new RuntimeException(e);
      }
   }

   private static byte[] readBytes(File file) throws IOException {
      InputStream input = new FileInputStream(file);
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         byte[] buffer = new byte[8192];
         int count;
         while((count = input.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
         }
         return bytes.toByteArray();
      } finally {
         input.close();
      }
   }

   private static void writeBytes(File file, byte[] data) throws IOException {
      File directory = file.getParentFile();
      if(!directory.isDirectory() && !directory.mkdirs()) {
         throw new IOException("cannot create " + directory);
      }
      OutputStream output = new FileOutputStream(file);
      try {
         output.write(data);
      } finally {
         output.close();
      }
   }
}
