/*
 * Stand-in for the Parse Android SDK's ParseObject, written from its
 * callers: an object of a class (o()) kept by the backend, with its fields, its objectId and its
 * createdAt (r()) / updatedAt (q()). put, increment, addAll (a) and removeAll (b) show at once in
 * the getters and stay pending until a save sends them to the backend (LocalBackend, inside the
 * app's process), which applies them to the stored object; delete() removes the object.
 */
package com.parse;

import bolts.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class ParseObject {
   // Lock for the object's state; the app's user pieces synchronize on it.
   final Object e = new Object();

   private final String className;
   private String objectId;
   private String localId;
   private Date createdAt;
   private Date updatedAt;
   // Whether all the fields are known (false for createWithoutData until fetched).
   private boolean dataAvailable;
   private final Map<String, Object> serverData = new HashMap<String, Object>();
   private final Map<String, Object> estimatedData = new HashMap<String, Object>();
   private LinkedHashMap<String, Operation> pending = new LinkedHashMap<String, Operation>();

   public ParseObject(String className) {
      this(className, true);
   }

   ParseObject(String className, boolean withDefaultAcl) {
      this.className = className;
      this.dataAvailable = true;
      if(withDefaultAcl) {
         em acl = em.forNewObject();
         if(acl != null) {
            this.put("ACL", acl);
         }
      }
   }

   private static ParseObject create(String className) {
      return "_User".equals(className)?new ParseUser():new ParseObject(className, false);
   }

   public static ParseObject createWithoutData(String className, String objectId) {
      ParseObject object = create(className);
      synchronized(object.e) {
         object.objectId = objectId;
         object.dataAvailable = false;
      }
      return object;
   }

   // fromJSON: an object as the backend (or the local pin) gives it; complete when every field is
   // there.
   static ParseObject a(JSONObject json, String defaultClassName, boolean complete) {
      ParseObject object = create(json.optString("className", defaultClassName));
      object.mergeFromServer(json, complete);
      return object;
   }

   // Unpins every object pinned under name.
   static Task<Void> n(String name) {
      try {
         LocalBackend.get().unpinAll(name);
         return Task.forResult(null);
      } catch (RuntimeException e) {
         return Task.forError(e);
      }
   }

   public final String getObjectId() {
      synchronized(this.e) {
         return this.objectId;
      }
   }

   final String o() {
      return this.className;
   }

   // The id a pointer to this object carries while it has no objectId.
   final String x() {
      synchronized(this.e) {
         if(this.localId == null) {
            this.localId = "local_" + UUID.randomUUID().toString();
         }
         return this.localId;
      }
   }

   public final Date r() {
      synchronized(this.e) {
         return this.createdAt;
      }
   }

   public final Date q() {
      synchronized(this.e) {
         return this.updatedAt;
      }
   }

   /**
    * Unlike the Parse SDK, whose put throws IllegalArgumentException for a null value or for a
    * value of a type it cannot store, this stub accepts both. A null becomes a SET whose apply
    * gives null, so perform removes the key and the getters answer as for an absent field. A value
    * of an unsupported type is kept, and it only fails when encode reaches it during the next
    * save: saveCommand then throws, and saveAsync gives a faulted task and puts the changes back
    * as pending.
    */
   public final void put(String key, Object value) {
      if(value instanceof Collection) {
         value = new ArrayList<Object>((Collection<?>)value);
      }
      this.perform(key, new Operation(Operation.SET, value));
   }

   public final void increment(String key, Number amount) {
      this.perform(key, new Operation(Operation.INCREMENT, amount));
   }

   // addAll
   public final void a(String key, Collection<?> objects) {
      this.perform(key, new Operation(Operation.ADD, new ArrayList<Object>(objects)));
   }

   // removeAll
   public final void b(String key, Collection<?> objects) {
      this.perform(key, new Operation(Operation.REMOVE, new ArrayList<Object>(objects)));
   }

   private void perform(String key, Operation operation) {
      synchronized(this.e) {
         Object value = operation.apply(this.estimatedData.get(key));
         if(value == null) {
            this.estimatedData.remove(key);
         } else {
            this.estimatedData.put(key, value);
         }
         this.pending.put(key, operation.after(this.pending.get(key), value));
      }
   }

   // get
   public final Object m(String key) {
      synchronized(this.e) {
         return this.estimatedData.get(key);
      }
   }

   // getString
   public final String f(String key) {
      Object value = this.m(key);
      return value instanceof String?(String)value:null;
   }

   public final int getInt(String key) {
      Object value = this.m(key);
      return value instanceof Number?((Number)value).intValue():0;
   }

   // getBoolean
   public final boolean k(String key) {
      Object value = this.m(key);
      return value instanceof Boolean && ((Boolean)value).booleanValue();
   }

   @SuppressWarnings("unchecked")
   public final <T> List<T> getList(String key) {
      Object value = this.m(key);
      return value instanceof List?new ArrayList<T>((List<T>)value):null;
   }

   public final void save() throws ParseException {
      waitFor(this.saveAsync());
   }

   // saveInBackground
   public final Task<Void> B() {
      return this.saveAsync();
   }

   // saveInBackground with a callback
   public final void a(pz callback) {
      ee.a(this.saveAsync(), callback);
   }

   public final void delete() throws ParseException {
      JSONObject params = new JSONObject();
      try {
         params.put("className", this.className);
         params.put("objectId", this.getObjectId());
      } catch (JSONException e) {
         throw new ParseException(e);
      }
      waitFor(new ey("delete", params, ParseUser.currentSessionToken()).l());
   }

   // fetchIfNeeded
   public ParseObject G() throws ParseException {
      synchronized(this.e) {
         if(this.dataAvailable) {
            return this;
         }
      }
      waitFor(this.fetchAsync());
      return this;
   }

   Task<Void> saveAsync() {
      final iv state = this.y();
      ey command;
      try {
         command = this.saveCommand(state, ParseUser.currentSessionToken());
      } catch (RuntimeException e) {
         this.a((JSONObject)null, state);
         return Task.forError(e);
      }
      final Task<Object> request = command.l();
      return request.continueWithTask(task -> this.a(task.isFaulted() || task.isCancelled()?null:(JSONObject)task.getResult(), state))
            .continueWithTask(task -> request.makeVoid());
   }

   // The request that saves state: a create while there is no objectId, else an update.
   ey saveCommand(iv state, String sessionToken) {
      try {
         JSONObject params = new JSONObject();
         params.put("className", this.className);
         String id = this.getObjectId();
         if(id != null) {
            params.put("objectId", id);
         }
         params.put("data", state.a(AssociationEncoder.getDefault()));
         return new ey(id == null?"create":"update", params, sessionToken);
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
   }

   Task<Void> fetchAsync() {
      String id = this.getObjectId();
      if(id == null) {
         return Task.forError(new ParseException(ParseException.MISSING_OBJECT_ID, "the object has not been saved yet"));
      }
      JSONObject params = new JSONObject();
      try {
         params.put("className", this.className);
         params.put("objectId", id);
      } catch (JSONException e) {
         return Task.forError(e);
      }
      return new ey("get", params, ParseUser.currentSessionToken()).l().<Void>onSuccess(task -> {
         this.mergeFromServer((JSONObject)task.getResult(), true);
         return null;
      });
   }

   // startSave: takes the pending changes out, to be sent by one save.
   iv y() {
      synchronized(this.e) {
         iv state = new iv(this.pending);
         this.pending = new LinkedHashMap<String, Operation>();
         return state;
      }
   }

   // handleSaveResult: the backend's answer to the save of state, or null when the save failed
   // (its changes are then pending again).
   Task<Void> a(JSONObject result, iv state) {
      synchronized(this.e) {
         if(result == null) {
            LinkedHashMap<String, Operation> restored = new LinkedHashMap<String, Operation>(state.operations);
            for(Map.Entry<String, Operation> entry : this.pending.entrySet()) {
               String key = entry.getKey();
               restored.put(key, entry.getValue().after(restored.get(key), this.estimatedData.get(key)));
            }
            this.pending = restored;
         } else {
            for(Map.Entry<String, Operation> entry : state.operations.entrySet()) {
               Object value = entry.getValue().apply(this.serverData.get(entry.getKey()));
               if(value == null) {
                  this.serverData.remove(entry.getKey());
               } else {
                  this.serverData.put(entry.getKey(), value);
               }
            }
            this.readMeta(result);
         }
      }
      return Task.forResult(null);
   }

   // Takes what the backend sent about this object; pending changes stay on top of it.
   final void mergeFromServer(JSONObject json, boolean complete) {
      synchronized(this.e) {
         if(complete) {
            this.serverData.clear();
            this.dataAvailable = true;
         }
         this.readMeta(json);
         Iterator<String> keys = json.keys();
         while(keys.hasNext()) {
            String key = keys.next();
            if(key.equals("className") || key.equals("objectId") || key.equals("createdAt") || key.equals("updatedAt")
                  || this.readSpecialField(key, json)) {
               continue;
            }
            Object value = decode(json.opt(key));
            if(value == null) {
               this.serverData.remove(key);
            } else {
               this.serverData.put(key, value);
            }
         }
         this.estimatedData.clear();
         this.estimatedData.putAll(this.serverData);
         for(Map.Entry<String, Operation> entry : this.pending.entrySet()) {
            Object value = entry.getValue().apply(this.estimatedData.get(entry.getKey()));
            if(value == null) {
               this.estimatedData.remove(entry.getKey());
            } else {
               this.estimatedData.put(entry.getKey(), value);
            }
         }
      }
   }

   private void readMeta(JSONObject json) {
      if(json.has("objectId")) {
         this.objectId = json.optString("objectId");
      }
      if(json.has("createdAt")) {
         this.createdAt = parseDate(json.optString("createdAt"));
      }
      if(json.has("updatedAt")) {
         this.updatedAt = parseDate(json.optString("updatedAt"));
      } else if(json.has("createdAt")) {
         this.updatedAt = this.createdAt;
      }
   }

   // Fields that are not data (a user's session token and auth data); true when taken.
   boolean readSpecialField(String key, JSONObject json) {
      return false;
   }

   // The object as the local pin keeps it, with pointers encoded by encoder.
   JSONObject toPinJSON(iu encoder) {
      synchronized(this.e) {
         try {
            JSONObject json = new JSONObject();
            json.put("className", this.className);
            json.put("objectId", this.objectId);
            if(this.createdAt != null) {
               json.put("createdAt", formatDate(this.createdAt));
            }
            if(this.updatedAt != null) {
               json.put("updatedAt", formatDate(this.updatedAt));
            }
            for(Map.Entry<String, Object> entry : this.estimatedData.entrySet()) {
               json.put(entry.getKey(), encode(entry.getValue(), encoder));
            }
            return json;
         } catch (JSONException e) {
            throw new RuntimeException(e);
         }
      }
   }

   static Object encode(Object value, iu encoder) {
      try {
         if(value == null) {
            return JSONObject.NULL;
         } else if(value instanceof ParseObject) {
            return encoder.a((ParseObject)value);
         } else if(value instanceof fw) {
            return ((fw)value).encode();
         } else if(value instanceof gl) {
            return ((gl)value).encode();
         } else if(value instanceof em) {
            return ((em)value).encode();
         } else if(value instanceof Date) {
            JSONObject json = new JSONObject();
            json.put("__type", "Date");
            json.put("iso", formatDate((Date)value));
            return json;
         } else if(value instanceof Collection) {
            JSONArray array = new JSONArray();
            for(Object item : (Collection<?>)value) {
               array.put(encode(item, encoder));
            }
            return array;
         } else if(value instanceof Map) {
            JSONObject json = new JSONObject();
            for(Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet()) {
               json.put((String)entry.getKey(), encode(entry.getValue(), encoder));
            }
            return json;
         } else if(value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof JSONObject
               || value instanceof JSONArray) {
            return value;
         }
      } catch (JSONException e) {
         throw new RuntimeException(e);
      }
      throw new IllegalArgumentException("invalid type for a ParseObject value: " + value.getClass().getName());
   }

   static Object decode(Object json) {
      if(json == null || json == JSONObject.NULL) {
         return null;
      } else if(json instanceof JSONArray) {
         JSONArray array = (JSONArray)json;
         List<Object> list = new ArrayList<Object>();
         for(int i = 0; i < array.length(); i++) {
            list.add(decode(array.opt(i)));
         }
         return list;
      } else if(json instanceof JSONObject) {
         JSONObject object = (JSONObject)json;
         String type = object.optString("__type");
         if(type.equals("Pointer")) {
            if(object.has("objectId")) {
               return createWithoutData(object.optString("className"), object.optString("objectId"));
            }
            ParseObject unsaved = create(object.optString("className"));
            unsaved.localId = object.optString("localId");
            return unsaved;
         } else if(type.equals("File")) {
            return new fw(object.optString("name"));
         } else if(type.equals("GeoPoint")) {
            return new gl(object.optDouble("latitude"), object.optDouble("longitude"));
         } else if(type.equals("Date")) {
            return parseDate(object.optString("iso"));
         }
         return object;
      }
      return json;
   }

   static String formatDate(Date date) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.format(date);
   }

   static Date parseDate(String iso) {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      try {
         return format.parse(iso);
      } catch (java.text.ParseException e) {
         return null;
      }
   }

   // Waits for a task of a synchronous call; its failure comes out as a ParseException.
   static <T> T waitFor(Task<T> task) throws ParseException {
      try {
         task.waitForCompletion();
      } catch (InterruptedException e) {
         throw new ParseException(e);
      }
      ParseException error = ee.errorOf(task);
      if(error != null) {
         throw error;
      }
      return task.getResult();
   }

   // One pending change of a field.
   static final class Operation {
      static final int SET = 0;
      static final int INCREMENT = 1;
      static final int ADD = 2;
      static final int REMOVE = 3;

      final int kind;
      final Object value;

      Operation(int kind, Object value) {
         this.kind = kind;
         this.value = value;
      }

      // The field's value after this change, given its value before.
      Object apply(Object old) {
         switch(this.kind) {
         case INCREMENT:
            Number amount = (Number)this.value;
            Number base = old instanceof Number?(Number)old:Integer.valueOf(0);
            if(base instanceof Double || base instanceof Float || amount instanceof Double || amount instanceof Float) {
               return Double.valueOf(base.doubleValue() + amount.doubleValue());
            }
            long sum = base.longValue() + amount.longValue();
            return sum == (int)sum?(Object)Integer.valueOf((int)sum):(Object)Long.valueOf(sum);
         case ADD:
            List<Object> added = old instanceof List?new ArrayList<Object>((List<?>)old):new ArrayList<Object>();
            added.addAll((List<?>)this.value);
            return added;
         case REMOVE:
            List<Object> kept = old instanceof List?new ArrayList<Object>((List<?>)old):new ArrayList<Object>();
            kept.removeAll((List<?>)this.value);
            return kept;
         default:
            return this.value;
         }
      }

      // This change made after previous (both still pending); value is the field's value now.
      Operation after(Operation previous, Object value) {
         if(previous == null || this.kind == SET) {
            return this;
         } else if(previous.kind == this.kind && this.kind == INCREMENT) {
            return new Operation(INCREMENT, previous.apply(this.value));
         } else if(previous.kind == this.kind) {
            List<Object> objects = new ArrayList<Object>((List<?>)previous.value);
            objects.addAll((List<?>)this.value);
            return new Operation(this.kind, objects);
         }
         return new Operation(SET, value);
      }

      Object encode(iu encoder) throws JSONException {
         if(this.kind == SET) {
            return ParseObject.encode(this.value, encoder);
         }
         JSONObject json = new JSONObject();
         if(this.kind == INCREMENT) {
            json.put("__op", "Increment");
            json.put("amount", this.value);
         } else {
            json.put("__op", this.kind == ADD?"Add":"Remove");
            json.put("objects", ParseObject.encode(this.value, encoder));
         }
         return json;
      }
   }
}
