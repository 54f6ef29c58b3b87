/*
 * Declares an empty abstract base class with no state or behavior.
 */
package de.bravirel.sdk.android;

 public abstract class BaseResult {

}
