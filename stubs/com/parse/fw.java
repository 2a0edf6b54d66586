/*
 * Stand-in for the Parse Android SDK's ParseFile (fw): a named block of bytes. a(pz) saves it to
 * the backend (LocalBackend keeps the bytes in a file on the device) and a(u) gives its bytes back.
 * As a field value it is {"__type": "File", "name": the name the backend gave it}.
 */
package com.parse;

import bolts.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class fw {
   private final String name;
   private byte[] data;
   // The backend's name for the saved file, or null before the save.
   private String storedName;

   // The third argument is not used.
   public fw(String name, byte[] data, byte unused) {
      this.name = name;
      this.data = data;
   }

   fw(String storedName) {
      this.name = storedName;
      this.storedName = storedName;
   }

   // saveInBackground
   public final void a(pz callback) {
      ee.a(this.saveAsync(), callback);
   }

   // getDataInBackground
   public final void a(final u callback) {
      final Task<byte[]> task = this.getDataAsync();
      task.continueWith(done -> {
         final ParseException error = ee.errorOf(done);
         final byte[] bytes = error == null?done.getResult():null;
         ee.runOnMainThread(() -> callback.a(bytes, error));
         return null;
      });
   }

   private synchronized Task<Void> saveAsync() {
      if(this.storedName == null) {
         try {
            this.storedName = LocalBackend.get().saveFile(this.name, this.data);
         } catch (Exception e) {
            return Task.forError(e);
         }
      }
      return Task.forResult(null);
   }

   private synchronized Task<byte[]> getDataAsync() {
      if(this.data == null) {
         try {
            this.data = LocalBackend.get().readFile(this.storedName);
         } catch (Exception e) {
            return Task.forError(e);
         }
      }
      return Task.forResult(this.data);
   }

   final synchronized JSONObject encode() throws JSONException {
      if(this.storedName == null) {
         throw new IllegalStateException("Unable to encode an unsaved ParseFile.");
      }
      JSONObject json = new JSONObject();
      json.put("__type", "File");
      json.put("name", this.storedName);
      return json;
   }
}
