/*
 * Wraps each operation of the panel, survey and error-logging web services in one method on a
 * single shared instance. Most methods put named request properties into a SOAP 1.1 envelope and
 * send it with a blocking ksoap2 transport call. They then either return the reply as text or pass
 * its string form to SoapResponseParser to fill a result object. requestSessionID also saves the
 * returned session id through AppSharedPreference. getQuestion and getPreviousQuestion share the
 * oi array and static count with parseOptions while decoding options, and mediaUpload posts a
 * multipart HTTP form and decodes a JSON reply.
 */
package com.cymero.soap;

import android.app.Activity;
import android.util.Log;

import com.cymero.database.AppSharedPreference;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every public method does its network I/O on the calling thread and returns only once the reply
 * has been read. On Android that means callers must run them off the main thread. No method takes
 * a lock, so concurrent callers share the oi, count and responseText fields.
 */
public class SoapStub
{

	/**
	 * Namespace for the request element and SOAP action of checkUpdates and retreiveSurvey only;
	 * every other call writes its own namespace literal.
	 */
	private static final String	NAMESPACE							= "http://tempuri.org/";

	/**
	 * Endpoint used by checkUpdates and retreiveSurvey.
	 */
	private static final String	URL									= "http://www.panelgateway.example/gateway/panelmanager.asmx?WSDL";
	private static final String	URL1								= "http://www.panelgateway.example/gateway/ErrorHandler.asmx?WSDL";
	/**
	 * Endpoint shared by the session-based calls, from CheckForUpdates through
	 * getSurveyResultsURL.
	 */
	private static final String	URL_PanelManegement					= "http://api.mobileapi.example/v2/panelmanagement.asmx?WSDL";
	/**
	 * Endpoint used only by tempGtsid30.
	 */
	private static final String	newURL								= "http://api.mobileapi.example/v2/gtsid.asmx?WSDL";

	/**
	 * Built on the first getInstance call and then reused for the life of the process.
	 */
	private static SoapStub			instance							= null;
	/**
	 * Index of the option that parseOptions is currently filling in oi. getQuestion and
	 * getPreviousQuestion reset it to 0 before parsing, and each Label entry advances it by one.
	 */
	private static int				count								= 0;
	/**
	 * When true, several calls write the raw SOAP reply to the debug log. No method of this class
	 * changes it.
	 */
	private boolean					testMode							= true;
	/**
	 * Gate that makes many calls return null without touching the network when false. No method of
	 * this class assigns it, so it keeps its initial value.
	 */
	private boolean					internetState						= true;
	/**
	 * Options of the question being decoded, sized to the reported option count and filled slot by
	 * slot by parseOptions.
	 */
	private OptionInfo[]			oi									= null;
	private static String			sessionId							= null;
	private static final String		TAG									= "SoapStub";
	/**
	 * Body of the last mediaUpload reply. It is a field because the anonymous response handler has
	 * to assign it, and Java does not let an inner class assign a local variable of the enclosing
	 * method.
	 */
	private String					responseText						= null;

	/**
	 * Lazily creates the shared instance. Without locking, two threads making the first call at
	 * the same moment can each construct one, and the later assignment wins.
	 */
	public static SoapStub getInstance()
	{
		if (instance == null)
		{
			instance = new SoapStub();
		}
		return instance;
	}

	/**
	 * Calls CheckForUpdates with fixed test credentials.
	 * 
	 * @return parsed Statusinfo, or null when offline
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public Statusinfo checkUpdates() throws IOException, XmlPullParserException
	{
		// The offline check comes before any request is built, so a null return means nothing was
		// sent.
		if (!internetState)
		{
			return null;
		}
		String SOAP_ACTION = NAMESPACE + "CheckForUpdates";
		String METHOD_NAME = "CheckForUpdates";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("signinName", "demo_user1");
		request.addProperty("password", "PASSWORD_PLACEHOLDER");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// The dotNet flag switches ksoap2 to the .NET style of element encoding that the ASMX
		// services read. Without it, parameters may arrive empty on the server side.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		// SOAP_ACTION is the NAMESPACE + METHOD_NAME
		httpTransport.call(SOAP_ACTION, envelope);

		// The cast assumes the service answers with a complex element; a primitive reply would
		// raise ClassCastException here.
		SoapObject result = (SoapObject) envelope.getResponse();

		String soapResponse = result.toString();
		if (testMode)
			Log.d(TAG, "checkUpdates response" + soapResponse);
		Statusinfo si = new Statusinfo();
		try
		{
			// parseBusinessObject fills the fields of si from the reply's string form. Any of the
			// four reflection or number errors ends parsing early, and the object is returned with
			// whatever fields were filled before the failure.
			SoapResponseParser.parseBusinessObject(soapResponse, si);
		} catch (NumberFormatException e)
		{
			return si;
		} catch (IllegalArgumentException e)
		{
			return si;
		} catch (IllegalAccessException e)
		{
			return si;
		} catch (InstantiationException e)
		{
			return si;
		}

		return si;
	}

	/**
	 * Retrieves the survey with index 2 using fixed test credentials.
	 * 
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public Surveyinfo retreiveSurvey() throws IOException,
			XmlPullParserException
	{
		if (!internetState)
		{
			return null;
		}
		String SOAP_ACTION = NAMESPACE + "RetreiveSurvey";
		String METHOD_NAME = "RetreiveSurvey";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("signinName", "demo_user1");
		request.addProperty("password", "PASSWORD_PLACEHOLDER");
		// The survey index is sent as the string "2", not as an integer property.
		request.addProperty("surveyindex", "2");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapObject result = (SoapObject) envelope.getResponse();

		Surveyinfo si = new Surveyinfo();
		try
		{
			// Parse failures are absorbed the same way as in checkUpdates, returning a partly
			// filled Surveyinfo.
			SoapResponseParser.parseBusinessObject(result.toString(), si);
		} catch (NumberFormatException e)
		{
			return si;
		} catch (IllegalArgumentException e)
		{
			return si;
		} catch (IllegalAccessException e)
		{
			return si;
		} catch (InstantiationException e)
		{
			return si;
		}

		return si;
	}

	/**
	 * Requests a question for a fixed survey id with fixed credentials.
	 * 
	 * @return Question in String format
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String GetQuestion() throws IOException, XmlPullParserException
	{
		if (!internetState)
		{
			return null;
		}
		// Unlike checkUpdates, this call builds its SOAP action and request namespace from its own
		// literal and posts to its own endpoint.
		String SOAP_ACTION = "http://www.panelgateway.example/gateway/GetQuestion";
		String METHOD_NAME = "GetQuestion";

		SoapObject request = new SoapObject(
				"http://www.panelgateway.example/gateway", METHOD_NAME);
		request.addProperty("signinName", "demo_user2");
		request.addProperty("password", "PASSWORD_PLACEHOLDER");
		request.addProperty("sid", "AP20110215");
		// The answer is a single space rather than an empty string.
		request.addProperty("answerValue", " ");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				"http://www.panelgateway.example/gateway/surveyservices.asmx?WSDL");
		httpTransport.call(SOAP_ACTION, envelope);

		SoapObject result = (SoapObject) envelope.getResponse();

		QuestionResponse qr = new QuestionResponse();
		try
		{
			// Whether parsing completes or stops on one of the caught errors, the caller gets
			// qr.getResponse() from whatever was parsed so far.
			SoapResponseParser.parseBusinessObject(result.toString(), qr);
		} catch (NumberFormatException e)
		{
			return qr.getResponse();
		} catch (IllegalArgumentException e)
		{
			return qr.getResponse();
		} catch (IllegalAccessException e)
		{
			return qr.getResponse();
		} catch (InstantiationException e)
		{
			return qr.getResponse();
		}

		return qr.getResponse();
	}

	/**
	 * Sends log message to server
	 * 
	 * @param signinName
	 *            User name
	 * @param password
	 *            User password
	 * @param date
	 *            Time stamp
	 * @param msg
	 *            The message to log
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	public String LogMessage(String signinName, String password, String date,
			String id, String msg, String severity) throws IOException,
			XmlPullParserException
	{
		if (!internetState)
		{
			return null;
		}
		String SOAP_ACTION = "http://www.panelgateway.example/gateway/LogMessage";
		String METHOD_NAME = "LogMessage";

		SoapObject request = new SoapObject(
				"http://www.panelgateway.example/gateway", METHOD_NAME);
		// The caller's credentials and log fields are sent unchanged, including any null value.
		request.addProperty("signinName", signinName);
		request.addProperty("password", password);
		request.addProperty("date", date);
		request.addProperty("id", id);
		request.addProperty("severity", severity);
		request.addProperty("message", msg);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// This is the same address as URL1, written out again.
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				"http://www.panelgateway.example/gateway/ErrorHandler.asmx?WSDL");
		httpTransport.call(SOAP_ACTION, envelope);

		// This service answers with a primitive value, so the reply is cast to SoapPrimitive and
		// its text is returned as-is.
		SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

		return result.toString();
	}

	/**
	 * Always returns false; no session state is checked.
	 */
	public boolean isSessionValid()
	{
		boolean result = false;
		return result;
	}

	/**
	 * There is no internetState check here, and parse errors are declared rather than caught, so a
	 * malformed reply reaches the caller as an exception and nothing is stored.
	 */
	public GetSessionIDResult requestSessionID(String signinName,
			String password, String mobileMake, String appVersion,
			Activity activity) throws IOException, XmlPullParserException,
			NumberFormatException, IllegalArgumentException,
			IllegalAccessException, InstantiationException
	{
		String SOAP_ACTION = "http://panelgateway.example/GetSessionIDImproved";
		String METHOD_NAME = "GetSessionIDImproved";

		// The namespace here carries a trailing slash and has no "www", which differs from the one
		// GetQuestion and LogMessage use.
		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("userName", signinName);
		request.addProperty("password", password);
		request.addProperty("mobileMake", mobileMake);
		request.addProperty("appVersion", appVersion);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				"http://api.mobileapi.example/v2/panelmanagement.asmx?WSDL");
		httpTransport.call(SOAP_ACTION, envelope);

		SoapObject result = (SoapObject) envelope.getResponse();
		if (testMode)
			Log.d(TAG, "getSessionID result received");
		GetSessionIDResult sessionIdresult = new GetSessionIDResult();
		SoapResponseParser.parseBusinessObject(result.toString(),
				sessionIdresult);
		// The session id is saved through AppSharedPreference, with the activity as context, only
		// after parsing has succeeded, and before the result is returned.
		AppSharedPreference.storeSessionId(sessionIdresult.getSessionid(),
				activity);
		return sessionIdresult;
	}

	public CheckForUpdatesResult CheckForUpdates(String sessionId,
			String timeStamp)
	{

		if (!internetState)
		{
			return null;
		}
		String SOAP_ACTION = "http://panelgateway.example/CheckForUpdates";
		String METHOD_NAME = "CheckForUpdates";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("timeStamp", timeStamp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		// Transport and XML errors are caught and dropped, so control always reaches getResponse
		// below.
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{
		}

		// If no reply was received, result stays null, and the toString call on the next line then
		// raises NullPointerException out of this method instead of returning.
		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault fault)
		{}

		String soapResponse = result.toString();
		if (testMode)
			Log.d(TAG, "CheckForUpdates: envelope.getResponse()"
					+ result.toString());
		CheckForUpdatesResult cfur = new CheckForUpdatesResult();
		try
		{
			// Parse errors end in a partly filled CheckForUpdatesResult rather than null.
			SoapResponseParser.parseBusinessObject(soapResponse, cfur);
		} catch (NumberFormatException e)
		{
			return cfur;
		} catch (IllegalArgumentException e)
		{
			return cfur;
		} catch (IllegalAccessException e)
		{
			return cfur;
		} catch (InstantiationException e)
		{
			return cfur;
		}

		return cfur;
	}

	public GetProfileResult GetProfile(String sessionId) throws IOException,
			XmlPullParserException, NumberFormatException,
			IllegalArgumentException, IllegalAccessException,
			InstantiationException
	{
		if (!internetState)
		{
			return null;
		}
		String SOAP_ACTION = "http://panelgateway.example/GetProfile";
		String METHOD_NAME = "GetProfile";

		// Unlike the neighbouring check calls, transport and parse errors here are declared and
		// propagate to the caller.
		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapObject result = (SoapObject) envelope.getResponse();

		GetProfileResult gpr = new GetProfileResult();
		// The parse is not wrapped in a try, so a reflection or number error leaves this method as
		// an exception.
		SoapResponseParser.parseBusinessObject(result.toString(), gpr);
		return gpr;
	}

	public CheckForNewCategoriesResult CheckForNewCategories(
			String sessionId, String timeStamp)
	{
		if (!internetState)
		{
			return null;
		}

		String SOAP_ACTION = "http://panelgateway.example/CheckForNewCategories";
		String METHOD_NAME = "CheckForNewCategories";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("timeStamp", timeStamp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		// This follows the same ignore-and-continue error handling as CheckForUpdates: a failed
		// call leaves result null for the logging and parsing below.
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{}

		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault f)
		{}
		if (testMode)
			Log.d(TAG, "CheckForNewCategories: envelope.getResponse()"
					+ result.toString());

		CheckForNewCategoriesResult cfncr = new CheckForNewCategoriesResult();
		try
		{
			// A failed parse returns the partly filled result object.
			SoapResponseParser.parseBusinessObject(result.toString(), cfncr);
		} catch (NumberFormatException e)
		{
			return cfncr;
		} catch (IllegalArgumentException e)
		{
			return cfncr;
		} catch (IllegalAccessException e)
		{
			return cfncr;
		} catch (InstantiationException e)
		{
			return cfncr;
		}

		return cfncr;
	}

	public CheckForNewSurveysResult CheckForNewSurveys(
			String sessionId, String timeStamp)
	{
		if (!internetState)
		{
			return null;
		}

		String SOAP_ACTION = "http://panelgateway.example/CheckForNewSurveys";
		String METHOD_NAME = "CheckForNewSurveys";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("timeStamp", timeStamp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		// This uses the same swallowed-error pattern as CheckForUpdates. The reply string is taken
		// once and reused for both logging and parsing.
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{}

		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault f)
		{}

		String soapResponse = result.toString();
		if (testMode)
			Log.d(TAG, "CheckForNewSurveys: envelope.getResponse()"
					+ soapResponse);
		CheckForNewSurveysResult cfnsr = new CheckForNewSurveysResult();
		try
		{
			SoapResponseParser.parseBusinessObject(soapResponse, cfnsr);
		} catch (NumberFormatException e)
		{
			return cfnsr;
		} catch (IllegalArgumentException e)
		{
			return cfnsr;
		} catch (IllegalAccessException e)
		{
			return cfnsr;
		} catch (InstantiationException e)
		{
			return cfnsr;
		}

		return cfnsr;
	}

	public CheckForNewSurveysInCategoryResult CheckForNewSurveysInCategory(String sessionId,
			String timeStamp, String categoryID)
	{
		if (!internetState)
		{
			return null;
		}

		String SOAP_ACTION = "http://panelgateway.example/CheckForNewSurveysInCategory";
		String METHOD_NAME = "CheckForNewSurveysInCategory";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("timeStamp", timeStamp);
		// The category id is the only extra property compared with CheckForNewSurveys.
		request.addProperty("categoryID", categoryID);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{}

		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault f)
		{}
		if (testMode)
			Log.d(TAG, "CheckForNewSurveysInCategory: envelope.getResponse()"
					+ result.toString());

		CheckForNewSurveysInCategoryResult cfnsincr = new CheckForNewSurveysInCategoryResult();
		try
		{
			SoapResponseParser.parseBusinessObject(result.toString(),
					cfnsincr);
		} catch (NumberFormatException e)
		{
			return cfnsincr;
		} catch (IllegalArgumentException e)
		{
			return cfnsincr;
		} catch (IllegalAccessException e)
		{
			return cfnsincr;
		} catch (InstantiationException e)
		{
			return cfnsincr;
		}

		return cfnsincr;
	}
	
	/**
	 * This variant sends no category id, skips the internetState check and fills the same result
	 * type as CheckForNewSurveysInCategory.
	 */
	public CheckForNewSurveysInCategoryResult CheckForNewSurveysInCategoryImproved(String sessionId,
			String timeStamp)
	{
		String SOAP_ACTION = "http://panelgateway.example/CheckForNewSurveysInCategoryImproved";
		String METHOD_NAME = "CheckForNewSurveysInCategoryImproved";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("timeStamp", timeStamp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{}

		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault f)
		{}
		if (testMode)
			Log.d(TAG, "CheckForNewSurveysInCategoryImproved: envelope.getResponse()"
					+ result.toString());

		CheckForNewSurveysInCategoryResult cfnsincr = new CheckForNewSurveysInCategoryResult();
		try
		{
			SoapResponseParser.parseBusinessObject(result.toString(),
					cfnsincr);
		} catch (NumberFormatException e)
		{
			return cfnsincr;
		} catch (IllegalArgumentException e)
		{
			return cfnsincr;
		} catch (IllegalAccessException e)
		{
			return cfnsincr;
		} catch (InstantiationException e)
		{
			return cfnsincr;
		}

		return cfnsincr;
	}

	/**
	 * This follows the same request, swallow and parse sequence as the category and survey checks,
	 * keyed by categoryID.
	 */
	public RetrieveCategoryResult RetrieveCategory(String sessionId,
			String categoryID)
	{
		if (!internetState)
		{
			return null;
		}

		String SOAP_ACTION = "http://panelgateway.example/RetrieveCategory";
		String METHOD_NAME = "RetrieveCategory";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("categoryID", categoryID);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{}

		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault f)
		{}
		if (testMode)
			Log.d(TAG, "RetrieveCategory: envelope.getResponse()"
					+ result.toString());

		RetrieveCategoryResult rcr = new RetrieveCategoryResult();
		try
		{
			SoapResponseParser.parseBusinessObject(result.toString(), rcr);
		} catch (NumberFormatException e)
		{
			return rcr;
		} catch (IllegalArgumentException e)
		{
			return rcr;
		} catch (IllegalAccessException e)
		{
			return rcr;
		} catch (InstantiationException e)
		{
			return rcr;
		}

		return rcr;
	}

	public RetrieveCampaignSurveyResult RetrieveCampaignSurvey(
			String sessionId, String surveyID)
	{
		if (!internetState)
		{
			return null;
		}

		String SOAP_ACTION = "http://panelgateway.example/RetrieveCampaignSurvey";
		String METHOD_NAME = "RetrieveCampaignSurvey";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("surveyID", surveyID);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{}

		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault f)
		{}
		if (testMode)
			Log.d(TAG, "RetrieveCampaignSurvey: envelope.getResponse()"
					+ result.toString());

		RetrieveCampaignSurveyResult rcsr = new RetrieveCampaignSurveyResult();
		try
		{
			SoapResponseParser.parseBusinessObject(result.toString(), rcsr);
		} catch (NumberFormatException e)
		{
			return rcsr;
		} catch (IllegalArgumentException e)
		{
			return rcsr;
		} catch (IllegalAccessException e)
		{
			return rcsr;
		} catch (InstantiationException e)
		{
			return rcsr;
		}

		return rcsr;
	}

	/**
	 * Sends both a category and a survey id, and fills a RetrieveCampaignSurveyResult, the same
	 * type RetrieveCampaignSurvey returns.
	 */
	public RetrieveCampaignSurveyResult RetrieveCategorySurvey(
			String sessionId, String categoryID, String surveyID)
	{
		if (!internetState)
		{
			return null;
		}

		String SOAP_ACTION = "http://panelgateway.example/RetrieveCategorySurvey";
		String METHOD_NAME = "RetrieveCategorySurvey";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("categoryID", categoryID);
		request.addProperty("surveyID", surveyID);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{}

		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault f)
		{}
		if (testMode)
			Log.d(TAG, "RetrieveCategorySurvey: envelope.getResponse()"
					+ result.toString());

		RetrieveCampaignSurveyResult rcsr = new RetrieveCampaignSurveyResult();
		try
		{
			SoapResponseParser.parseBusinessObject(result.toString(), rcsr);
		} catch (NumberFormatException e)
		{
			return rcsr;
		} catch (IllegalArgumentException e)
		{
			return rcsr;
		} catch (IllegalAccessException e)
		{
			return rcsr;
		} catch (InstantiationException e)
		{
			return rcsr;
		}

		return rcsr;
	}

	/**
	 * Returns the service's primitive reply text. Network and SOAP faults propagate to the caller.
	 */
	public String changePassword(String sessionId, String currentPassword,
			String newPassword) throws IOException, XmlPullParserException
	{
		if (!internetState)
		{
			return null;
		}
		String SOAP_ACTION = "http://panelgateway.example/ChangePassword";
		String METHOD_NAME = "ChangePassword";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionId);
		request.addProperty("currentPassword", currentPassword);
		request.addProperty("newPassword", newPassword);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

		return result.toString();
	}

	/**
	 * Has no internetState check. Sends only the e-mail address and app version, and returns the
	 * primitive reply text.
	 */
	public String forgotPassword(String emailAddress, String appVersion)
			throws IOException, XmlPullParserException, NumberFormatException,
			IllegalArgumentException, IllegalAccessException,
			InstantiationException
	{
		String SOAP_ACTION = "http://panelgateway.example/ForgotPassword";
		String METHOD_NAME = "ForgotPassword";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("emailAddress", emailAddress);
		request.addProperty("appVersion", appVersion);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

		return result.toString();
	}

	/**
	 * Sends the integer argument as the property "scds" to the endpoint in newURL and returns the
	 * primitive reply text. The two log lines before the request are fixed strings and do not
	 * depend on the input.
	 */
	public String tempGtsid30(int temp) throws IOException,
			XmlPullParserException, IllegalArgumentException,
			IllegalAccessException, InstantiationException
	{
		Log.e("Error", "Message");
		Log.d("Temp", "Seesion");
		String SOAP_ACTION = "http://panelgateway.example/Gtsid30";
		String METHOD_NAME = "Gtsid30";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("scds", temp);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(newURL);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
		Log.d("tempSession", "received");

		return result.toString();
	}

	/**
	 * The same request as forgotPassword plus a "temp" property carrying tempSessionId, sent to
	 * the same endpoint.
	 */
	public String forgetPassword(String emailAddress, String appVersion,
			String tempSessionId) throws IOException, XmlPullParserException,
			NumberFormatException, IllegalArgumentException,
			IllegalAccessException, InstantiationException
	{
		String SOAP_ACTION = "http://panelgateway.example/ForgetPassword";
		String METHOD_NAME = "ForgetPassword";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("emailAddress", emailAddress);
		request.addProperty("appVersion", appVersion);
		request.addProperty("temp", tempSessionId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
		Log.d("Resultssss******", result.toString());
		return result.toString();
	}

	/**
	 * values must hold at least seven entries, mapped in order to first name, last name, date of
	 * birth, marital status, two address lines and postal code. A shorter array throws
	 * ArrayIndexOutOfBoundsException before anything is sent.
	 */
	public String updateProfile(String sessionID, String[] values)
			throws IOException, XmlPullParserException
	{

		String SOAP_ACTION = "http://panelgateway.example/UpdateProfile";
		String METHOD_NAME = "UpdateProfile";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionID);
		request.addProperty("firstName", values[0]);
		request.addProperty("lastName", values[1]);
		request.addProperty("dob", values[2]);
		request.addProperty("mariatalStatus", values[3]);
		request.addProperty("address1", values[4]);
		request.addProperty("address2", values[5]);
		request.addProperty("postalCode", values[6]);
		// The e-mail field is always a single space, whatever the caller has.
		request.addProperty("email", " ");

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		// The reply is never read. Once the call returns without an exception, the method yields
		// the fixed string "testing".
		httpTransport.call(SOAP_ACTION, envelope);

		return ("testing");
	}

	/**
	 * values must hold at least six entries, in this order: user name, password, e-mail, mobile
	 * number, first name and last name. Device make, app version and the over-16 flag are fixed in
	 * the request.
	 */
	public SignupResult signUp(String[] values) throws IOException,
			XmlPullParserException
	{
		String SOAP_ACTION = "http://panelgateway.example/Signup";
		String METHOD_NAME = "Signup";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("userName", values[0]);
		request.addProperty("password", values[1]);
		request.addProperty("mobileMake", "Android HTC");
		request.addProperty("emailAddress", values[2]);
		request.addProperty("mobileNumber", values[3]);
		request.addProperty("appVersion", "v1.1.3");
		request.addProperty("firstName", values[4]);
		request.addProperty("lastName", values[5]);
		// over16 is added as a boolean rather than a string, so ksoap2 serialises it as a typed
		// boolean value.
		request.addProperty("over16", true);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapObject result = (SoapObject) envelope.getResponse();
		SignupResult si = new SignupResult();
		try
		{
			// Parse errors are absorbed, so a SignupResult is always returned once the call itself
			// succeeds.
			SoapResponseParser.parseBusinessObject(result.toString(), si);
		} catch (NumberFormatException e)
		{
			return si;
		} catch (IllegalArgumentException e)
		{
			return si;
		} catch (IllegalAccessException e)
		{
			return si;
		} catch (InstantiationException e)
		{
			return si;
		}

		return si;
	}

	/**
	 * Reward points are sent as text exactly as given. Errors are handled with the same
	 * swallow-then-parse pattern as CheckForUpdates.
	 */
	public SyncRewardResult syncReward(String sessionID, String rewardPoints)
	{
		if (!internetState)
		{
			return null;
		}
		String SOAP_ACTION = "http://panelgateway.example/SyncReward";
		String METHOD_NAME = "SyncReward";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionID);
		request.addProperty("rewardPoints", rewardPoints);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		try
		{
			httpTransport.call(SOAP_ACTION, envelope);
		} catch (IOException e)
		{} catch (XmlPullParserException e)
		{}

		SoapObject result = null;
		try
		{
			result = (SoapObject) envelope.getResponse();
		} catch (SoapFault f)
		{}

		SyncRewardResult rewardResult = new SyncRewardResult();
		try
		{
			SoapResponseParser.parseBusinessObject(result.toString(),
					rewardResult);
		} catch (NumberFormatException e)
		{
			return rewardResult;
		} catch (IllegalArgumentException e)
		{
			return rewardResult;
		} catch (IllegalAccessException e)
		{
			return rewardResult;
		} catch (InstantiationException e)
		{
			return rewardResult;
		}

		return rewardResult;
	}

	/**
	 * Returns the MD5 digest of value as 32 lowercase hexadecimal characters.
	 */
	public static String convertintoMD5(String value)
	{

		MessageDigest m = null;
		try
		{
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e)
		{}
		m.reset();
		// getBytes uses the platform default charset, so non-ASCII input hashes according to that
		// charset.
		m.update(value.getBytes());
		byte[] digest = m.digest();
		// A signum of 1 makes the 16 digest bytes a positive number, so toString(16) has no minus
		// sign. Leading zero nibbles are dropped, though: a digest starting with byte 0x0a yields
		// 31 characters, and the loop below adds one "0".
		BigInteger bigInt = new BigInteger(1, digest);
		String hashtext = bigInt.toString(16);

		// Zero-pad to the full 32 hex characters.
		while (hashtext.length() < 32)
		{
			hashtext = "0" + hashtext;
		}
		return hashtext;
	}

	/**
	 * Sends the current answer and location for survey sid and decodes the next question from the
	 * reply's positional properties.
	 */
	public QuestionInfo getQuestion(String sid, String sessionID,
			String answerValue, String geoLocation) throws IOException,
			XmlPullParserException
	{

		// Resetting count makes parseOptions start filling oi at slot 0 for this question.
		count = 0;
		String SOAP_ACTION = "http://panelgateway.example/GetQuestion";
		String METHOD_NAME = "GetQuestion";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionID);
		request.addProperty("sid", sid);
		request.addProperty("answerValue", answerValue);
		request.addProperty("geoLocation", geoLocation);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapObject result = (SoapObject) envelope.getResponse();

		System.out.println("SoapObjectNext = " + result.toString());

		QuestionInfo qinfo = new QuestionInfo();

		qinfo.setSid(null);
		try
		{
			// A missing or non-numeric "First" property only prints a stack trace and leaves the
			// first flag at its default.
			if (Integer.parseInt(result.getProperty("First").toString()) == 1)
				qinfo.setFirst(true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Reply properties are read by position: 0 error, 1 text, 2 video id, 3 type, 4 option
		// count and 5 the packed options. Reordering them on the server would shift every field.
		qinfo.setError(result.getProperty(0).toString());

		qinfo.setText(result.getProperty(1).toString());

		// A property whose text contains "anyType" is treated as absent, which gives a null video
		// id here and -1 for type and option count below.
		if (result.getProperty(2).toString().contains("anyType"))
		{
			qinfo.setVideoID(null);
		}
		else
			qinfo.setVideoID(result.getProperty(2).toString());

		if (result.getProperty(3).toString().contains("anyType"))
		{
			qinfo.setType(-1);
		}
		else
			qinfo.setType(Integer.parseInt(result.getProperty(3).toString()));

		if (result.getProperty(4).toString().contains("anyType"))
		{
			qinfo.setOptionCount(-1);
		}
		else
			qinfo.setOptionCount(Integer.parseInt(result.getProperty(4)
					.toString()));

		// An option count of 0, or -1 when absent, returns before property 5 is read, so the
		// options field keeps its default.
		if (qinfo.getOptionCount() <= 0)
			return qinfo;

		// Each option is spread over three ';'-separated entries
		String[] split = result.getProperty(5).toString().split(";");
		oi = new OptionInfo[qinfo.getOptionCount()];
		// The loop visits optionCount × 3 entries, and split must have at least that many or it
		// throws ArrayIndexOutOfBoundsException. For example, with two options and entries
		// "Value=1", "Label=Yes", "x", "Value=2", "Label=No", "y", oi ends as (1, Yes) and (2,
		// No), count ends at 2, and "x" and "y" are skipped.
		for (int i = 0; i < (qinfo.getOptionCount()) * 3; i++)
		{
			parseOptions(split[i], i);
		}

		ArrayOfOptionInfo ao = new ArrayOfOptionInfo();
		ao.setOptionInfo(oi);
		qinfo.setOptions(ao);

		return qinfo;
	}

	/**
	 * Asks the service for the question before the current one and decodes it exactly as
	 * getQuestion does.
	 */
	public QuestionInfo getPreviousQuestion(String sid, String sessionID)
			throws IOException, XmlPullParserException
	{

		count = 0;
		String SOAP_ACTION = "http://panelgateway.example/BackQuestion";
		String METHOD_NAME = "BackQuestion";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		// The property name here is "sessionId" with a lowercase d, unlike the "sessionID" the
		// other calls send.
		request.addProperty("sessionId", sessionID);
		request.addProperty("sid", sid);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapObject result = (SoapObject) envelope.getResponse();
		System.out.println("SoapObject = " + result.toString());

		QuestionInfo qinfo = new QuestionInfo();

		qinfo.setSid(null);

		try
		{
			if (Integer.parseInt(result.getProperty("First").toString()) == 1)
				qinfo.setFirst(true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		qinfo.setError(result.getProperty(0).toString());

		qinfo.setText(result.getProperty(1).toString());

		if (result.getProperty(2).toString().contains("anyType"))
		{
			qinfo.setVideoID(null);
		}
		else
			qinfo.setVideoID(result.getProperty(2).toString());

		if (result.getProperty(3).toString().contains("anyType"))
		{
			qinfo.setType(-1);
		}
		else
			qinfo.setType(Integer.parseInt(result.getProperty(3).toString()));

		if (result.getProperty(4).toString().contains("anyType"))
		{
			qinfo.setOptionCount(-1);
		}
		else
			qinfo.setOptionCount(Integer.parseInt(result.getProperty(4)
					.toString()));

		// An absent or zero option count returns before option parsing, as in getQuestion.
		if (qinfo.getOptionCount() <= 0)
			return qinfo;

		// Each option is spread over three ';'-separated entries
		String[] split = result.getProperty(5).toString().split(";");
		oi = new OptionInfo[qinfo.getOptionCount()];
		for (int i = 0; i < (qinfo.getOptionCount()) * 3; i++)
		{
			parseOptions(split[i], i);
		}

		ArrayOfOptionInfo ao = new ArrayOfOptionInfo();
		ao.setOptionInfo(oi);
		qinfo.setOptions(ao);

		return qinfo;
	}

	/**
	 * Returns the report address as the primitive reply text. Resetting count does not affect this
	 * call's result.
	 */
	public String getSurveyResultsURL(String sessionID) throws IOException,
			XmlPullParserException
	{

		count = 0;
		String SOAP_ACTION = "http://panelgateway.example/GetReportURL";
		String METHOD_NAME = "GetReportURL";

		SoapObject request = new SoapObject("http://panelgateway.example/",
				METHOD_NAME);
		request.addProperty("sessionID", sessionID);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(
				URL_PanelManegement);
		httpTransport.call(SOAP_ACTION, envelope);

		SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
		System.out.println("SoapObject = " + result.toString());

		return result.toString();
	}

	public String sendFeedback(String sessionID, String mobileModel,
			String versionID, String emailID, String message)
			throws IOException, XmlPullParserException
	{

		SoapObject request = new SoapObject("http://panelgateway.example/",
				"SendFeedback");
		request.addProperty("sessionID", sessionID);
		request.addProperty("mobileModel", mobileModel);
		request.addProperty("versionID", versionID);
		request.addProperty("emailID", emailID);
		request.addProperty("message", message);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// The endpoint here omits the WSDL query suffix the other panel calls use, and the
		// transport is built and called inline.
		new AndroidHttpTransport(
				"http://api.mobileapi.example/v2/panelmanagement.asmx")
				.call("http://panelgateway.example/SendFeedback", envelope);

		SoapPrimitive result = (SoapPrimitive) envelope.getResponse();

		System.out.println("SEND FEEDBACK RESPONSE = " + result.toString());
		return result.toString();
	}

	/**
	 * Posts the file at path as a multipart form to the uploader, with the session and survey ids
	 * in the query string. Returns parse's "status|mediaId" string.
	 */
	public String mediaUpload(String sessionId, String path, String sid)
	{
		System.out.println("Path = " + path);
		String urlString = "http://api.mobileapi.example/v2/mediauploader.ashx?sessionid="
				+ sessionId + "&sid=" + sid;
		// An upload that gets no reply leaves "", which parse reads as a failure.
		responseText = "";
		// A new client is made for each upload, and the finally block shuts its connection manager
		// down whether or not the request succeeded.
		HttpClient httpclient = new DefaultHttpClient();
		try
		{
			HttpPost httppost = new HttpPost(urlString);

			// A missing file is not checked here; it surfaces while execute streams the body and
			// is caught below as an IOException.
			File file = new File(path);

			FileBody filebodyVideo = new FileBody(file);

			// The StringBody constructor can throw UnsupportedEncodingException, which is why that
			// catch comes first.
			StringBody title = new StringBody("Filename: " + path);
			StringBody description = new StringBody(
					"This is a video of the agent");
			StringBody code = new StringBody(urlString);

			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("videoFile", filebodyVideo);
			reqEntity.addPart("title", title);
			reqEntity.addPart("description", description);
			reqEntity.addPart("code", code);

			httppost.setEntity(reqEntity);

			System.out.println("executing request " + httppost.getRequestLine());
			// The handler is the only place responseText gets the reply body. It returns null
			// because the result of execute is not used.
			ResponseHandler<Object> responseHandler = new ResponseHandler<Object>()
			{

				@Override
				public Object handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException
				{
					HttpEntity resEntity = response.getEntity();
					System.out.println("DONE = " + response.getStatusLine());
					if (resEntity != null)
					{
						responseText = EntityUtils.toString(resEntity);
						System.out.println(responseText);
					}
					// Consuming the entity releases the connection before the client is shut down.
					if (resEntity != null)
					{
						resEntity.consumeContent();
					}
					return null;
				}
			};
			// execute blocks until the handler has run, so responseText is final by the time parse
			// is called.
			httpclient.execute(httppost, responseHandler);
		} catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			httpclient.getConnectionManager().shutdown();
		}

		return parse(responseText);
	}

	/**
	 * Builds "firstStatusPart|MediaID" from a JSON reply. For example,
	 * {"status":"OK|saved","MediaID":"42"} gives "OK|42".
	 */
	protected String parse(String text)
	{
		System.out.println("Parsing String = " + text);
		String mediaId = null, response = null, status = null;
		try
		{
			// Invalid JSON, including the empty string, throws JSONException. It is caught, and
			// the method returns "null|null" because both parts stay null through the string
			// concatenation.
			JSONObject json = new JSONObject(text);
			status = json.getString("status");
			// The status is split on a literal pipe, which has to be escaped in the regex, and
			// only the text before the first pipe is kept; a status with no pipe is kept whole.
			response = status.split("\\|")[0];
			// If "status" parsed but "MediaID" is missing, the exception leaves mediaId null and
			// the result reads like "OK|null".
			mediaId = json.getString("MediaID");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return response + "|" + mediaId;
	}

	/**
	 * Fills the current option from a "Value=" or "Label=" entry; a label
	 * completes the option and moves on to the next one.
	 */
	private void parseOptions(String value, int i)
	{
		if (value.contains("Value="))
		{
			// A Value entry always starts a new option at slot count, replacing any option already
			// in that slot.
			oi[count] = new OptionInfo();
			String[] dummy = null;
			try
			{
				// Splitting "Value=5" gives "" and "5", so element 1 is the text after the marker.
				// An entry ending in "Value=" splits to a single element, and the next line then
				// throws ArrayIndexOutOfBoundsException.
				dummy = value.split("Value=");
			} catch (Exception e)
			{}

			oi[count].setValue(dummy[1]);
		}
		// An entry holding both markers is handled by both branches, value first and label second.
		if (value.contains("Label="))
		{
			String[] dummy = value.split("Label=");
			// A Label entry with no earlier Value for the same slot finds a null oi[count] and
			// throws NullPointerException.
			oi[count].setLabel(dummy[1]);
			// Advancing count only on labels is what pairs each value with the label that follows
			// it.
			count++;
		}
	}

}
