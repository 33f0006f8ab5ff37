package com.beldador.nothing.util;

import android.os.Bundle;
import android.util.Log;

public class LogHelper {

	/**
	 * Fixed when the class is initialized, from sandboxMode rather than DebugLog's debugMode.
	 */
	public static final boolean DEBUG = ServerConfig.sandboxMode;

	/** Send an INFO log message. */
	public static void info(String tag, String msg) {
		// Every method here does nothing unless DEBUG is set, and null messages are dropped.
		if (DEBUG) {
			if (msg != null) {
				Log.i(tag, msg);
			}
		}
	}

	/** Send an INFO log message. */
	public static void info(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			if (msg != null) {
				Log.i(tag, msg, tr);
			}
		}
	}

	/** Send an INFO log message. */
	public static void info(Object object, String msg) {
		if (DEBUG) {
			if (msg != null && object != null) {
				// The runtime class name of the object is the tag. A null object drops the
				// message.
				Log.i(object.getClass().getName(), msg);
			}
		}
	}

	/** Send an DEBUG log message. */
	public static void debug(String tag, String msg) {
		if (DEBUG) {
			if (msg != null) {
				Log.d(tag, msg);
			}
		}
	}

	/** Send an DEBUG log message. */
	public static void debug(Object object, String msg) {
		if (DEBUG) {
			if (msg != null && object != null) {
				Log.d(object.getClass().getName(), msg);
			}
		}
	}

	/**
	 * log a long message
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logLong(String tag, String msg) {
		if (DEBUG) {
			if (msg != null) {
				// Long messages go to the chunked printer, which always logs at error level.
				ChunkedLogPrinter.printChunked(tag, msg);
			}
		}
	}

	/**
	 * log a long bundal
	 * 
	 * @param tag
	 * @param bdl
	 */
	public static void logBundle(String tag, Bundle bdl) {
		if (DEBUG) {
			if (bdl != null) {
				Object[] objects = bdl.keySet().toArray();
				for (int i = 0; i < objects.length; i++) {
					String key = objects[i].toString();
					// Each key is logged under "tag--key". String.valueOf turns a null value into
					// "null".
					logLong(tag + "--" + key, String.valueOf(bdl.get(key)));
				}
			}
		}
	}

	/** Send a ERROR log message. */
	public static void error(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			if (msg != null) {
				Log.e(tag, msg, tr);
			}
		}
	}

	/** Send a VERBOSE log message. */
	public static void verbose(String tag, String msg) {
		if (DEBUG) {
			if (msg != null) {
				Log.v(tag, msg);
			}
		}
	}

	/** Send a WARN log message. */
	public static void warn(String tag, String msg, Exception e) {
		if (DEBUG) {
			if (msg != null) {
				Log.w(tag, msg, e);
			}
		}
	}

	/** Send a WARN log message. */
	public static void warn(String tag, String msg) {
		if (DEBUG) {
			if (msg != null) {
				Log.w(tag, msg);
			}
		}
	}

	/** Send a WARN log message. */
	public static void warn(Object object, String msg) {
		if (DEBUG) {
			if (msg != null && object != null) {
				Log.w(object.getClass().getName(), msg);
			}
		}
	}

	/** Send a WARN log message. */
	public static void warn(String tag, String msg, Throwable tr) {
		if (DEBUG) {
			if (msg != null) {
				Log.w(tag, msg, tr);
			}
		}
	}
	
	public static class ChunkedLogPrinter {

		public static void printChunked(String tag ,String str){
			long max = 2048;
			long length = str.length();

			// Messages of up to 2048 characters are logged in one call. Longer ones are logged in
			// pieces of at most 2048 characters.
			if (length < max || length == max){
				Log.e(tag, str);
			}else{
				String s;
				while(str.length() > max){
					s = str.substring(0,(int) max);
					str = str.replace(s, "");
					Log.e(tag, s);
				}

				Log.e(tag, str);

			}
		}

	}

}
