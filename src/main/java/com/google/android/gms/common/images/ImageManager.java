/*
 * Declares package-visible fields that nothing here assigns, plus a static lock object and set,
 * created once when the class loads and shared by every instance.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.ak;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
   /**
    * Raw type: this set and the maps below declare no element types, so any objects may be stored.
    */
   static HashSet loadingUris;
   static final Object lock;
   Context context;
   ak cache;
   Map imageViewRequests;
   Map loadedBitmaps;
   Map pendingLoads;
   b_2 imageLoader;
   ExecutorService executor;
   Handler handler;


   static {
      lock = new Object();
      ImageManager.loadingUris = new HashSet();
   }
}
