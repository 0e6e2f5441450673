package com.cymero.app;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	/** Copies the whole input stream to the output stream; a failure leaves the copy short. */
	public static void CopyStream(InputStream is, OutputStream os) {
		byte[] bytes = new byte[1024];
		try {
			for (int count; (count = is.read(bytes, 0, bytes.length)) != -1;) {
				os.write(bytes, 0, count);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
