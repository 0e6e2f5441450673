// Stand-in for the ksoap2-android SOAP client (no registry here serves it): the members the app calls.
package org.ksoap2.serialization;

/** An element of a reply that holds text only. */
public class SoapPrimitive {
	private final String name;
	private final String value;

	/**
	 * The namespace argument is dropped here, while ksoap2 keeps it for getNamespace.
	 */
	public SoapPrimitive(String namespace, String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
