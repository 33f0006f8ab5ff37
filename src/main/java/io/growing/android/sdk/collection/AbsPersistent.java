/*
 * Declares one package-private hook that turns string content into bytes.
 */
package io.growing.android.sdk.collection;

@Deprecated
abstract class AbsPersistent {
    /*package*/ abstract byte[] persist(String content);
}
