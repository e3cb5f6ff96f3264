/*
 * Stand-in for Android's hidden com.android.internal.util.Predicate, which Fresco 0.9.0 uses and
 * which the android-all 15 jar no longer carries.
 */
package com.android.internal.util;

public interface Predicate<T> {

	boolean apply(T t);
}
