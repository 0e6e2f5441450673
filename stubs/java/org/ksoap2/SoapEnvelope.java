// Stand-in for the ksoap2-android SOAP client (no registry here serves it): the members the app calls.
package org.ksoap2;

/** SOAP versions and the envelope namespaces. */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;
	/** The Body's first element, as read from the reply. */
	public Object bodyIn;
	/** The request object written into the Body. */
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
