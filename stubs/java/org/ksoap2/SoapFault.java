// Stand-in for the ksoap2-android SOAP client (no registry here serves it): the members the app calls.
package org.ksoap2;

import java.io.IOException;

/** A SOAP Fault read from a reply. */
public class SoapFault extends IOException {
	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		// ksoap2's getMessage returns only faultstring; here the faultcode leads it.
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
