package com.android.internal.util;

/** Stand-in for the hidden Android interface that Fresco 0.9.0 implements and newer Android SDKs no longer ship. */
public interface Predicate<T> {
    boolean apply(T t);
}
