/*
 * A byte channel that reports whether it is blocking and whether data remains to be read or
 * written, which readMore and writeMore then handle.
 */
package io.growing.android.sdk.java_websocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

import javax.net.ssl.SSLException;

public interface WrappedByteChannel extends ByteChannel {

	public boolean isBlocking();

	public boolean isNeedRead();

	public int readMore( ByteBuffer dst ) throws SSLException;

	public boolean isNeedWrite();

	public void writeMore() throws IOException;
}
