// Stand-in for the ksoap2-android SOAP client (no registry here serves it): the members the app calls.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/** Writes a SoapObject as a SOAP 1.1 request and reads the reply back into SoapObject and SoapPrimitive. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * Never read in this stub; in ksoap2, setting it changes how the request's child elements are
	 * namespaced.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The reply's result: the first child of the response element; a Fault is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (bodyIn instanceof SoapObject) {
			SoapObject response = (SoapObject) bodyIn;
			return response.getPropertyCount() == 0 ? null : response.getProperty(0);
		}
		return bodyIn;
	}

	public void write(OutputStream out) throws IOException, XmlPullParserException {
		XmlSerializer writer = XmlPullParserFactory.newInstance().newSerializer();
		writer.setOutput(out, "UTF-8");
		writer.startDocument("UTF-8", null);
		writer.setPrefix("soap", ENV);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Body");
		writeElement(writer, (SoapObject) bodyOut, ((SoapObject) bodyOut).getNamespace());
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
		writer.endDocument();
		writer.flush();
	}

	private void writeElement(XmlSerializer writer, SoapObject element, String namespace) throws IOException {
		writer.startTag(namespace, element.getName());
		for (int i = 0; i < element.getPropertyCount(); i++) {
			Object value = element.getProperty(i);
			// No xsi:type attribute is written here, while ksoap2 adds one to each child unless
			// implicitTypes is set.
			writer.startTag(namespace, element.getPropertyName(i));
			if (value != null) {
				writer.text(value.toString());
			}
			writer.endTag(namespace, element.getPropertyName(i));
		}
		writer.endTag(namespace, element.getName());
	}

	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(in, null);
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				parser.nextTag();
				Object body = readElement(parser);
				bodyIn = body instanceof SoapObject && "Fault".equals(((SoapObject) body).getName())
						? fault((SoapObject) body) : body;
				return;
			}
		}
		throw new XmlPullParserException("no SOAP Body in the reply");
	}

	private static SoapFault fault(SoapObject body) {
		String code = "", text = "";
		for (int i = 0; i < body.getPropertyCount(); i++) {
			if ("faultcode".equals(body.getPropertyName(i))) code = String.valueOf(body.getProperty(i));
			if ("faultstring".equals(body.getPropertyName(i))) text = String.valueOf(body.getProperty(i));
		}
		return new SoapFault(code, text);
	}

	/** Reads the element the parser stands on: children make a SoapObject, text a SoapPrimitive. */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String namespace = parser.getNamespace(), name = parser.getName();
		StringBuilder text = new StringBuilder();
		List<Object> children = new ArrayList<Object>();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				children.add(readElement(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (children.isEmpty() && text.length() > 0) {
			return new SoapPrimitive(namespace, name, text.toString());
		}
		SoapObject element = new SoapObject(namespace, name);
		for (Object child : children) {
			element.addProperty(child instanceof SoapObject ? ((SoapObject) child).getName()
					: ((SoapPrimitive) child).getName(), child);
		}
		return element;
	}
}
