/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.appnexus.opensdk;

public abstract class Placeholder {
}
