package io.growing.android.sdk.snappy;

/**
 * Replaces the GrowingIO SDK's bundled Snappy: hands on to the served org.iq80.snappy codec, so
 * the uploaded event batches are standard Snappy blocks.
 */
public class Snappy {

    public static byte[] compress(byte[] data) {
        return org.iq80.snappy.Snappy.compress(data);
    }
}
