// A test-side Robolectric shadow: framework drawables (a ProgressBar's spinner)
// otherwise load through the JVM class loader, which also sees android-all, and fail with
// "Class is not a Drawable". Registered in robolectric.properties as shadows=<its class>.
package com.zendavel.app;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Replaces DrawableInflater's constructor for every inflater made in the test run.
 */
@Implements(DrawableInflater.class)
public class SandboxDrawableInflater {
  @RealObject DrawableInflater real;

  @Implementation
  protected void __constructor__(Resources res, ClassLoader classLoader) {
    // The classLoader argument is ignored. DrawableInflater's own loader resolves drawable class
    // names, so they match the Drawable type it checks against.
    Shadow.invokeConstructor(DrawableInflater.class, real,
        ClassParameter.from(Resources.class, res),
        ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
  }
}
