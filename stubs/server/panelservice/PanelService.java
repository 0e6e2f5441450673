// Stand-in for the panel's SOAP service (its panel management operations, media, upload, report
// and terms pages), which can't be had here. Runs with the JDK alone:
//   java stubs/server/panelservice/PanelService.java stubs/panel-data.xml [port]
// Every answer is computed from the data file and what the app sent.
package panelservice;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PanelService {
	static final String NS = "http://panelgateway.example/";
	static final String HOST = "http://api.mobileapi.example";
	static final int OK = 0, WRONG_PASSWORD = 21, NO_SUCH_MEMBER = 22, TAKEN = 25, SESSION_UNKNOWN = 708,
			INVALID_ANSWER = 5546, SURVEY_NOT_FOUND = 5592, REMOVALS_ONLY = 222;
	static final int CLOSING_TYPE = 102;

	/** A panel member, with the profile fields as the data file names them. */
	public static class Member {
		public final Map<String, String> fields = new LinkedHashMap<>();
		public int rewardPoints;
		/** Place (index of the question shown) in each survey under way, by sid. */
		public final Map<String, Integer> places = new HashMap<>();
		/** Answers given, by sid: question text, answer and location, the latest for each question. */
		public final Map<String, List<String[]>> answers = new LinkedHashMap<>();
		public final List<String> feedback = new ArrayList<>();

		String get(String name) {
			return fields.get(name);
		}
	}

	/** A category or survey: its attributes, questions and the closing text. */
	static class Item {
		final Map<String, String> attributes = new HashMap<>();
		final List<Element> questions = new ArrayList<>();
		String closing = "Thank you.";

		String get(String name) {
			String value = attributes.get(name);
			return value == null ? "" : value;
		}
	}

	/** A member's session: who, and the sids it has asked about. */
	static class Session {
		final Member member;
		final List<String> sidsSeen = new ArrayList<>();

		Session(Member member) {
			this.member = member;
		}
	}

	private final Map<String, Member> members = new LinkedHashMap<>();
	private final List<Item> categories = new ArrayList<>();
	private final List<Item> surveys = new ArrayList<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, Path> media = new HashMap<>();
	private final Path uploads;
	private HttpServer server;

	public PanelService(File data) throws Exception {
		uploads = Files.createTempDirectory("panel-uploads");
		load(data);
	}

	/** (Re)reads the categories and surveys, and the members not yet known, from the data file. */
	public synchronized void load(File data) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
		categories.clear();
		surveys.clear();
		for (Element e : children(doc.getDocumentElement())) {
			if (e.getTagName().equals("member")) {
				String userName = e.getAttribute("userName");
				if (!members.containsKey(userName)) {
					Member member = new Member();
					for (int i = 0; i < e.getAttributes().getLength(); i++) {
						Node a = e.getAttributes().item(i);
						member.fields.put(a.getNodeName(), a.getNodeValue());
					}
					member.rewardPoints = Integer.parseInt(e.getAttribute("rewardPoints"));
					members.put(userName, member);
				}
				continue;
			}
			Item item = new Item();
			for (int i = 0; i < e.getAttributes().getLength(); i++) {
				Node a = e.getAttributes().item(i);
				item.attributes.put(a.getNodeName(), a.getNodeValue());
			}
			for (Element q : children(e)) {
				if (q.getTagName().equals("question")) {
					item.questions.add(q);
				} else if (q.getTagName().equals("closing")) {
					item.closing = q.getAttribute("text");
				}
			}
			(e.getTagName().equals("category") ? categories : surveys).add(item);
		}
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Forgets every session, as a restarted service does. */
	public synchronized void forgetSessions() {
		sessions.clear();
	}

	/** The file kept for an uploaded media id, or null. */
	public synchronized Path uploaded(String mediaId) {
		return media.get(mediaId);
	}

	public synchronized Member member(String userName) {
		return members.get(userName);
	}

	public static void main(String[] args) throws Exception {
		PanelService service = new PanelService(new File(args[0]));
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
		service.start(port);
		System.out.println("Panel service stand-in on 127.0.0.1:" + port);
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			if (path.endsWith(".asmx")) {
				reply(exchange, 200, "text/xml; charset=utf-8", soap(exchange.getRequestBody().readAllBytes()));
			} else if (path.endsWith("/mediauploader.ashx")) {
				reply(exchange, 200, "application/json", upload(query.get("sessionid"),
						exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes()));
			} else if (path.endsWith("/getmedia.aspx")) {
				reply(exchange, 200, "image/png", picture(query.get("a"), Integer.parseInt(query.get("c")),
						Integer.parseInt(query.get("d"))));
			} else if (path.endsWith("/report.aspx")) {
				reply(exchange, 200, "text/html; charset=utf-8", report(query.get("sessionid")));
			} else if (path.endsWith("/termcondition.aspx")) {
				reply(exchange, 200, "text/html; charset=utf-8", page("Terms and conditions",
						"<p>Membership of the panel is free. You answer surveys honestly and for yourself only.</p>"
								+ "<p>Your profile and answers are used to run the panel's surveys and to credit your rewards.</p>"
								+ "<p>You may leave the panel at any time.</p>").getBytes(StandardCharsets.UTF_8));
			} else {
				reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> result = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	// ---- SOAP ----

	private byte[] soap(byte[] request) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(request));
		Element body = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
		Element operation = children(body).get(0);
		Map<String, String> in = new HashMap<>();
		for (Element p : children(operation)) {
			in.put(p.getLocalName(), p.getTextContent());
		}
		String name = operation.getLocalName();
		Object result;
		synchronized (this) {
			result = operate(name, in);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
		xml.append('<').append(name).append("Response xmlns=\"").append(NS).append("\">");
		element(xml, name + "Result", result);
		xml.append("</").append(name).append("Response></soap:Body></soap:Envelope>");
		return xml.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Writes a value: text, or children from a map, or repeated children from a list of entries. */
	@SuppressWarnings("unchecked")
	private static void element(StringBuilder xml, String name, Object value) {
		xml.append('<').append(name).append('>');
		if (value instanceof Map) {
			for (Map.Entry<String, Object> child : ((Map<String, Object>) value).entrySet()) {
				element(xml, child.getKey(), child.getValue());
			}
		} else if (value instanceof List) {
			for (Object entry : (List<Object>) value) {
				Map.Entry<String, Object> child = (Map.Entry<String, Object>) entry;
				element(xml, child.getKey(), child.getValue());
			}
		} else if (value != null) {
			xml.append(escape(value.toString()));
		}
		xml.append("</").append(name).append('>');
	}

	private Object operate(String name, Map<String, String> in) throws Exception {
		switch (name) {
		case "GetSessionIDImproved":
			return signIn(in.get("userName"), in.get("password"));
		case "Signup":
			return signUp(in);
		case "ForgotPassword":
			return forgotPassword(in.get("emailAddress"));
		default:
		}
		Session session = sessions.get(in.containsKey("sessionID") ? in.get("sessionID") : in.get("sessionId"));
		if (session == null) {
			switch (name) {
			case "GetQuestion":
			case "BackQuestion":
				return questionReply(SESSION_UNKNOWN, "", "", "0", null, false);
			case "ChangePassword":
			case "GetReportURL":
			case "SendFeedback":
				return code(SESSION_UNKNOWN);
			default:
				return result(SESSION_UNKNOWN);
			}
		}
		Member member = session.member;
		switch (name) {
		case "ChangePassword":
			if (!passwordMd5(member).equals(in.get("currentPassword"))) {
				return code(WRONG_PASSWORD);
			}
			member.fields.put("password", null);
			member.fields.put("passwordMd5", in.get("newPassword"));
			return code(OK);
		case "GetProfile":
			return profile(member);
		case "UpdateProfile":
			String[][] edits = { { "firstName", "firstName" }, { "lastName", "lastName" }, { "dob", "dob" },
					{ "maritalStatus", "mariatalStatus" }, { "address1", "address1" }, { "address2", "address2" },
					{ "postalCode", "postalCode" } };
			for (String[] edit : edits) {
				member.fields.put(edit[0], in.get(edit[1]));
			}
			return result(OK);
		case "CheckForUpdates":
			return checkForUpdates(in.get("timeStamp"));
		case "CheckForNewCategories":
			return changes(categories, in.get("timeStamp"), "NoOfCategories", "CategoryList", "NoOfDeletedCategories",
					"DeletedCategoryList", false);
		case "RetrieveCategory":
			return category(in.get("categoryID"));
		case "CheckForNewSurveys":
			return changes(surveysIn(null), in.get("timeStamp"), "NoOfSurveys", "SurveyList", "NoOfDeletedSurveys",
					"DeletedSurveyList", false);
		case "CheckForNewSurveysInCategory":
			return changes(surveysIn(in.get("categoryID")), in.get("timeStamp"), "NoOfSurveys", "SurveyList",
					"NoOfDeletedSurveys", "DeletedSurveyList", true);
		case "RetrieveCampaignSurvey":
			return survey(surveyById(in.get("surveyID"), null));
		case "RetrieveCategorySurvey":
			return survey(surveyById(in.get("surveyID"), in.get("categoryID")));
		case "SyncReward":
			member.rewardPoints += Integer.parseInt(in.get("rewardPoints").trim());
			Map<String, Object> reward = new LinkedHashMap<>();
			reward.put("RewardPoints", Integer.toString(member.rewardPoints));
			reward.put("SendResult", code(OK));
			return reward;
		case "GetQuestion":
			return question(session, in.get("sid"), in.get("answerValue"), in.get("geoLocation"), false);
		case "BackQuestion":
			return question(session, in.get("sid"), null, null, true);
		case "GetReportURL":
			return HOST + "/v2/report.aspx";
		case "SendFeedback":
			member.feedback.add(in.get("message"));
			return code(OK);
		default:
			throw new IllegalArgumentException("unknown operation " + name);
		}
	}

	private static String code(int code) {
		return code + "|" + (code == OK ? "Success" : code == REMOVALS_ONLY ? "Removals only" : "Error " + code);
	}

	private static Map<String, Object> result(int code) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("SendResult", code(code));
		return result;
	}

	private Object signIn(String userName, String passwordMd5) {
		Member member = members.get(userName);
		Map<String, Object> result = new LinkedHashMap<>();
		if (member == null || !passwordMd5(member).equals(passwordMd5)) {
			result.put("PanelCount", "0");
			result.put("SendResult", code(member == null ? NO_SUCH_MEMBER : WRONG_PASSWORD));
			return result;
		}
		String sessionId = UUID.randomUUID().toString();
		sessions.put(sessionId, new Session(member));
		result.put("PanelCount", "1");
		result.put("PanelID", member.get("panelId"));
		result.put("PanelName", member.get("panelName"));
		result.put("SessionID", sessionId);
		result.put("SendResult", code(OK));
		return result;
	}

	private static String passwordMd5(Member member) {
		return member.get("password") != null ? md5(member.get("password")) : member.get("passwordMd5");
	}

	private Object signUp(Map<String, String> in) {
		String userName = in.get("userName");
		Map<String, Object> result = new LinkedHashMap<>();
		if (userName == null || userName.trim().isEmpty() || members.containsKey(userName)) {
			result.put("SendResult", code(TAKEN));
			return result;
		}
		Member member = new Member();
		member.fields.put("userName", userName);
		member.fields.put("password", in.get("password"));
		member.fields.put("email", in.get("emailAddress"));
		member.fields.put("firstName", in.get("firstName"));
		member.fields.put("lastName", in.get("lastName"));
		member.fields.put("panelId", "P1");
		member.fields.put("panelName", "Demo panel");
		members.put(userName, member);
		return signIn(userName, md5(in.get("password")));
	}

	private Object forgotPassword(String email) {
		for (Member member : members.values()) {
			if (email != null && email.trim().equalsIgnoreCase(member.get("email"))) {
				String password = UUID.randomUUID().toString().substring(0, 8);
				member.fields.put("password", password);
				System.out.println("New password for " + member.get("userName") + " <" + email + ">: " + password);
				return code(OK);
			}
		}
		return code(NO_SUCH_MEMBER);
	}

	private static Map<String, Object> profile(Member member) {
		Map<String, Object> result = result(OK);
		String[][] fields = { { "FirstName", "firstName" }, { "LastName", "lastName" }, { "Dob", "dob" },
				{ "MaritalStatus", "maritalStatus" }, { "Address1", "address1" }, { "Address2", "address2" },
				{ "PostalCode", "postalCode" }, { "Email", "email" } };
		for (String[] field : fields) {
			result.put(field[0], member.get(field[1]));
		}
		return result;
	}

	// ---- sync ----

	private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

	private static Date time(String text) {
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(text.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad time stamp " + text);
		}
	}

	/** Whether the item's time stamp attribute falls after since and not after now. */
	private static boolean between(Item item, String attribute, Date since, Date now) {
		if (item.get(attribute).isEmpty()) {
			return false;
		}
		Date at = time(item.get(attribute));
		return at.after(since) && !at.after(now);
	}

	private static boolean added(Item item, Date since, Date now) {
		return between(item, "added", since, now) && !withdrawn(item, new Date(0), now);
	}

	private static boolean withdrawn(Item item, Date since, Date now) {
		return between(item, "withdrawn", since, now);
	}

	private Object checkForUpdates(String timeStamp) {
		Date since = time(timeStamp), now = new Date();
		List<String> types = new ArrayList<>();
		if (changed(categories, since, now)) types.add("C");
		if (changed(surveysIn(null), since, now)) types.add("S");
		boolean categorySurveys = false;
		for (Item survey : surveys) {
			categorySurveys |= !survey.get("category").isEmpty() && changed(List.of(survey), since, now);
		}
		if (categorySurveys) types.add("CS");
		Map<String, Object> result = result(OK);
		result.put("Type", types.isEmpty() ? "-" : String.join("|", types));
		result.put("Timestamp", new SimpleDateFormat(TIME_FORMAT).format(now));
		return result;
	}

	private static boolean changed(List<Item> items, Date since, Date now) {
		for (Item item : items) {
			if (between(item, "added", since, now) || withdrawn(item, since, now)) {
				return true;
			}
		}
		return false;
	}

	private Object changes(List<Item> items, String timeStamp, String countName, String listName,
			String deletedCountName, String deletedListName, boolean removalsOnlyCode) {
		Date since = time(timeStamp), now = new Date();
		List<String> added = new ArrayList<>(), withdrawn = new ArrayList<>();
		for (Item item : items) {
			if (added(item, since, now)) added.add(item.get("id"));
			if (withdrawn(item, since, now)) withdrawn.add(item.get("id"));
		}
		Map<String, Object> result = result(removalsOnlyCode && added.isEmpty() && !withdrawn.isEmpty() ? REMOVALS_ONLY : OK);
		result.put(countName, Integer.toString(added.size()));
		result.put(listName, String.join("|", added));
		result.put(deletedCountName, Integer.toString(withdrawn.size()));
		result.put(deletedListName, String.join("|", withdrawn));
		return result;
	}

	private List<Item> surveysIn(String categoryId) {
		List<Item> result = new ArrayList<>();
		for (Item survey : surveys) {
			if (survey.get("category").equals(categoryId == null ? "" : categoryId)) {
				result.add(survey);
			}
		}
		return result;
	}

	private Item surveyById(String id, String categoryId) {
		for (Item survey : surveysIn(categoryId)) {
			if (survey.get("id").equals(id)) {
				return survey;
			}
		}
		return null;
	}

	private Object category(String id) {
		for (Item category : categories) {
			if (category.get("id").equals(id)) {
				Map<String, Object> result = result(OK);
				result.put("CategoryID", id);
				result.put("Name", category.get("name"));
				result.put("Description", category.get("description"));
				result.put("ImageUrl", category.get("image"));
				result.put("Status", category.get("status"));
				result.put("RewardPoints", category.get("rewardPoints"));
				return result;
			}
		}
		return result(SURVEY_NOT_FOUND);
	}

	private static Object survey(Item survey) {
		if (survey == null) {
			return result(SURVEY_NOT_FOUND);
		}
		Map<String, Object> result = result(OK);
		if (!survey.get("category").isEmpty()) {
			result.put("CategoryID", survey.get("category"));
		}
		String[][] fields = { { "SurveyID", "id" }, { "Name", "name" }, { "Rewards", "rewards" },
				{ "StartDate", "start" }, { "EndDate", "end" }, { "LogoUrl", "logo" }, { "Summary", "summary" },
				{ "Detail", "detail" }, { "OccuranceType", "occuranceType" }, { "OccuranceValue", "occuranceValue" },
				{ "Type", "type" }, { "Sid", "sid" }, { "GpsID", "gpsId" }, { "Status", "status" },
				{ "TimeStamp", "added" } };
		for (String[] field : fields) {
			result.put(field[0], survey.get(field[1]));
		}
		return result;
	}

	// ---- questions ----

	private Item surveyBySid(String sid) {
		for (Item survey : surveys) {
			if (survey.get("sid").equals(sid)) {
				return survey;
			}
		}
		return null;
	}

	/**
	 * Next (or, with back, previous) question of a survey for the session's member. The first
	 * call for a survey starts at question one; a session's first call with a blank answer takes
	 * the member back to where they were. Otherwise the answer is checked against the question
	 * shown, recorded and the next question returned; after the last comes the closing text, and
	 * the survey's reward is credited.
	 */
	private Object question(Session session, String sid, String answer, String geoLocation, boolean back) {
		Item survey = surveyBySid(sid);
		Member member = session.member;
		if (survey == null) {
			return questionReply(SURVEY_NOT_FOUND, "", "", "0", null, false);
		}
		boolean firstOfSession = !session.sidsSeen.contains(sid);
		session.sidsSeen.add(sid);
		Integer place = member.places.get(sid);
		if (place == null) {
			place = 0;
		} else if (back) {
			place = Math.max(0, place - 1);
		} else if (!(firstOfSession && (answer == null || answer.trim().isEmpty()))) {
			Element shown = survey.questions.get(place);
			if (!fits(shown, answer)) {
				return questionReply(INVALID_ANSWER, shown.getAttribute("text"), shown.getAttribute("type"),
						"0", null, place == 0);
			}
			List<String[]> given = member.answers.computeIfAbsent(sid, k -> new ArrayList<>());
			// A question answered again after Back keeps only its latest answer.
			given.removeIf(earlier -> earlier[0].equals(shown.getAttribute("text")));
			given.add(new String[] { shown.getAttribute("text"), answer, geoLocation == null ? "" : geoLocation });
			place++;
		}
		if (place >= survey.questions.size()) {
			member.places.remove(sid);
			member.rewardPoints += Integer.parseInt(survey.get("rewards"));
			return questionReply(OK, survey.closing, Integer.toString(CLOSING_TYPE), "0", null, false);
		}
		member.places.put(sid, place);
		Element q = survey.questions.get(place);
		List<Element> options = children(q);
		return questionReply(OK, q.getAttribute("text"), q.getAttribute("type"), Integer.toString(options.size()),
				options, place == 0);
	}

	/** Whether an answer fits its question: not blank, and for choices made of the option values. */
	static boolean fits(Element question, String answer) {
		if (answer == null || answer.trim().isEmpty()) {
			return false;
		}
		List<String> values = new ArrayList<>();
		for (Element option : children(question)) {
			values.add(option.getAttribute("value"));
		}
		if (values.isEmpty()) {
			return true;
		}
		List<String> chosen = question.getAttribute("type").equals("4") ? Arrays.asList(answer.split(","))
				: List.of(answer);
		return values.containsAll(chosen);
	}

	private static Object questionReply(int code, String text, String type, String optionCount, List<Element> options,
			boolean first) {
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("Error", code(code));
		result.put("Text", text);
		result.put("VideoID", null);
		result.put("Type", type);
		result.put("OptionCount", optionCount);
		List<Map.Entry<String, Object>> optionInfos = new ArrayList<>();
		if (options != null) {
			for (Element option : options) {
				Map<String, Object> info = new LinkedHashMap<>();
				info.put("Value", option.getAttribute("value"));
				info.put("Label", option.getAttribute("label"));
				optionInfos.add(Map.entry("OptionInfo", info));
			}
		}
		result.put("Options", optionInfos);
		result.put("First", first ? "1" : "0");
		return result;
	}

	// ---- pages and media ----

	private synchronized byte[] report(String sessionId) {
		Session session = sessions.get(sessionId);
		if (session == null) {
			return page("Survey results", "<p>" + code(SESSION_UNKNOWN) + "</p>").getBytes(StandardCharsets.UTF_8);
		}
		StringBuilder html = new StringBuilder("<h2>" + escape(session.member.get("firstName")) + "</h2>");
		for (Map.Entry<String, List<String[]>> entry : session.member.answers.entrySet()) {
			Item survey = surveyBySid(entry.getKey());
			html.append("<h3>").append(escape(survey == null ? entry.getKey() : survey.get("name"))).append("</h3><ul>");
			for (String[] answer : entry.getValue()) {
				html.append("<li>").append(escape(answer[0])).append(": ").append(escape(answer[1])).append("</li>");
			}
			html.append("</ul>");
		}
		return page("Survey results", html.toString()).getBytes(StandardCharsets.UTF_8);
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body
				+ "</body></html>";
	}

	/** A width x height PNG: a solid square in a colour computed from the media name. */
	static byte[] picture(String name, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.getHSBColor((name == null ? 0 : name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
		g.fillRect(width / 8, height / 8, width * 3 / 4, height * 3 / 4);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Keeps the multipart part videoFile and answers {"status":"0|...","MediaID":"..."}. */
	private synchronized byte[] upload(String sessionId, String contentType, byte[] body) throws IOException {
		String status, mediaId = "";
		byte[] file = contentType == null ? null : part(body, contentType, "videoFile");
		if (!sessions.containsKey(sessionId)) {
			status = code(SESSION_UNKNOWN);
		} else if (file == null) {
			status = "786|No file";
		} else {
			mediaId = Integer.toString(media.size() + 1);
			Path path = uploads.resolve(mediaId);
			Files.write(path, file);
			media.put(mediaId, path);
			status = code(OK);
		}
		return ("{\"status\":\"" + status + "\",\"MediaID\":\"" + mediaId + "\"}").getBytes(StandardCharsets.UTF_8);
	}

	/** The content of the named part of a multipart/form-data body, or null. */
	static byte[] part(byte[] body, String contentType, String name) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String section : text.split(java.util.regex.Pattern.quote(boundary))) {
			int headersEnd = section.indexOf("\r\n\r\n");
			if (headersEnd < 0 || !section.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
				continue;
			}
			String content = section.substring(headersEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			return content.getBytes(StandardCharsets.ISO_8859_1);
		}
		return null;
	}

	// ---- helpers ----

	static List<Element> children(Node parent) {
		List<Element> result = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element) {
				result.add((Element) nodes.item(i));
			}
		}
		return result;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
