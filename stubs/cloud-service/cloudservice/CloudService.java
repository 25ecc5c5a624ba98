/*
 * Replacement for the app's cloud service, which can't be had here: a small HTTP server on this
 * machine that answers every JSON method the app posts to, in the shapes the app's response classes
 * read ({"<Method>Result": {...}}, dates as "\/Date(ms+hhmm)\/"). Its state lives in memory,
 * seeded from seed.json beside it. Run alone: CloudService [port] [seed file].
 */
package cloudservice;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Seed times given as hours ago become absolute milliseconds when the service is built, so release
 * ages and question open windows count from that moment. Passwords are kept as salted SHA-256 hex,
 * and each login adds a random UUID token. Releases and the three result methods check only userId
 * and catalog; the other methods, except login and forgotten password, also need a token owned by
 * that user. All method calls run one at a time under the synchronized answer. Unknown methods get
 * 404, non-POST requests 405, and an unreadable body gets a failure result with status 200.
 */
public class CloudService {

	private static final long HOUR = 3600000L;
	private static final ObjectMapper JSON = new ObjectMapper();

	private final HttpServer server;
	private final String hashSalt;
	private final List<ObjectNode> users = new ArrayList<>();
	private final List<ObjectNode> releases = new ArrayList<>();
	private final List<ObjectNode> questions = new ArrayList<>();
	/** UserID, BaseQuestionID, Answer and AnsweredOn (ms) of every stored answer. */
	private final List<ObjectNode> answers = new ArrayList<>();
	private final Map<String, Integer> tokens = new HashMap<>();
	private final Set<String> confirmed = new HashSet<>();
	private final Map<Integer, String> pushUrls = new HashMap<>();

	public CloudService(int port, File seedFile) throws IOException {
		JsonNode seed = JSON.readTree(seedFile);
		long now = System.currentTimeMillis();
		hashSalt = seed.get("HashSalt").asText();
		for (JsonNode u : seed.get("Users")) {
			ObjectNode user = (ObjectNode) u;
			user.put("PasswordHash", hash(user.remove("Password").asText()));
			users.add(user);
		}
		for (JsonNode r : seed.get("Releases")) {
			ObjectNode release = (ObjectNode) r;
			release.put("Released", now - release.get("ReleasedHoursAgo").asLong() * HOUR);
			releases.add(release);
		}
		for (JsonNode q : seed.get("Questions")) {
			ObjectNode question = (ObjectNode) q;
			long open = now - question.get("OpenedHoursAgo").asLong() * HOUR;
			question.put("Open", open);
			question.put("End", open + question.get("OpenForHours").asLong() * HOUR);
			questions.add(question);
		}
		for (JsonNode a : seed.get("Answers")) {
			ObjectNode answer = (ObjectNode) a;
			answer.put("AnsweredOn", now - answer.get("AnsweredHoursAgo").asLong() * HOUR);
			answers.add(answer);
		}
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8733;
		File seed = new File(args.length > 1 ? args[1] : "stubs/cloud-service/seed.json");
		new CloudService(port, seed).start();
		System.out.println("Cloud service replacement on http://localhost:" + port + "/iMindService.svc/");
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String method = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String body;
		if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
			body = "POST only";
		} else {
			ObjectNode result;
			try {
				result = answer(method, JSON.readTree(exchange.getRequestBody()));
			} catch (IOException | RuntimeException e) {
				result = failure("The request could not be read: " + e.getMessage());
			}
			if (result == null) {
				status = 404;
				body = "Unknown method " + method;
			} else {
				ObjectNode wrapped = JSON.createObjectNode();
				wrapped.set(method + "Result", result);
				// WCF escapes the slashes of its dates
				body = JSON.writeValueAsString(wrapped).replace("\"/Date(", "\"\\/Date(").replace(")/\"", ")\\/\"");
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The result object of one method, or null for a method this service does not have. */
	private synchronized ObjectNode answer(String method, JsonNode req) {
		switch (method) {
			case "LoginUserJSON": return login(req);
			case "ForgotPasswordSendNewJSON": return forgotPassword(req);
			case "ChangePasswordJSON": return changePassword(req);
			case "GetReleasesJSON": return releases(req);
			case "ConfirmReleaseJSON": return confirmRelease(req);
			case "GetAvailableQuestions_2_JSON": return availableQuestions(req);
			case "SaveQuestionAnswersJSON": return saveAnswers(req);
			case "GetTwoNewestGraphsJSON": return graphs(req, 0);
			case "GetTwoMoreGraphsJSON": return graphs(req, req.path("lastBaseQuestionId").asInt());
			case "GetSimpleQuestionListJSON": return simpleQuestionList(req);
			case "GetSingleResultBasedOnIDJSON": return singleResult(req);
			case "RegisterForPushNotificationsJSON": return registerPush(req);
			default: return null;
		}
	}

	private ObjectNode login(JsonNode req) {
		ObjectNode user = find(users, "UserName", req.path("username").asText());
		if (user == null || !user.get("PasswordHash").asText().equals(req.path("password").asText())) {
			return failure("Wrong user name or password.");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, user.get("UserID").asInt());
		ObjectNode login = JSON.createObjectNode();
		login.put("Catalog", user.get("Catalog").asText());
		login.put("UserID", user.get("UserID").asInt());
		login.put("Token", token);
		login.put("PwIsGenerated", user.get("PwIsGenerated").asBoolean());
		ObjectNode res = success();
		res.set("LoginObject", login);
		return res;
	}

	private ObjectNode forgotPassword(JsonNode req) {
		String email = req.path("emailAddress").asText();
		ObjectNode user = find(users, "Email", email);
		if (user == null) {
			return failure("No user has the e-mail address " + email + ".");
		}
		String alphabet = "abcdefghjkmnpqrstuvwxyz23456789";
		SecureRandom random = new SecureRandom();
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			password.append(alphabet.charAt(random.nextInt(alphabet.length())));
		}
		user.put("PasswordHash", hash(password.toString()));
		user.put("PwIsGenerated", true);
		System.out.println("Mail to " + email + ": your new password for " + user.get("UserName").asText() + " is " + password);
		return success().put("Response", "A new password was sent to " + email + ".");
	}

	private ObjectNode changePassword(JsonNode req) {
		ObjectNode user = authorized(req);
		if (user == null) {
			return failure("Please log in again.");
		}
		String newHash = req.path("newPassword").asText();
		if (newHash.length() != 64) {
			return failure("The new password is not hashed.");
		}
		user.put("PasswordHash", newHash);
		user.put("PwIsGenerated", false);
		return success().put("Response", "Your password was changed.");
	}

	private ObjectNode releases(JsonNode req) {
		ObjectNode user = member(req);
		if (user == null) {
			return failure("Unknown user.");
		}
		ArrayNode list = JSON.createArrayNode();
		releases.stream()
			.filter(r -> r.get("Catalog").asText().equals(user.get("Catalog").asText()))
			.sorted(Comparator.comparingLong((ObjectNode r) -> r.get("Released").asLong()).reversed())
			.forEach(r -> {
				ObjectNode item = list.addObject();
				item.put("BaseReleaseID", r.get("BaseReleaseID").asInt());
				item.put("ActualReleaseID", r.get("ActualReleaseID").asInt());
				item.put("Header", r.get("Header").asText());
				item.put("Released", date(r.get("Released").asLong()));
				item.put("Text", r.get("Text").asText());
				item.put("NeedsConfirm", r.get("NeedsConfirm").asBoolean()
						&& !confirmed.contains(user.get("UserID").asInt() + ":" + r.get("BaseReleaseID").asInt()));
			});
		ObjectNode res = success();
		res.set("ReleaseList", list);
		return res;
	}

	private ObjectNode confirmRelease(JsonNode req) {
		ObjectNode user = authorized(req);
		if (user == null) {
			return failure("Please log in again.");
		}
		int baseId = req.path("baseReleaseId").asInt();
		int actualId = req.path("actualReleaseId").asInt();
		for (ObjectNode r : releases) {
			if (r.get("BaseReleaseID").asInt() == baseId && r.get("ActualReleaseID").asInt() == actualId
					&& r.get("Catalog").asText().equals(user.get("Catalog").asText())) {
				confirmed.add(user.get("UserID").asInt() + ":" + baseId);
				return success().put("Response", "You confirmed \"" + r.get("Header").asText() + "\".");
			}
		}
		return failure("No such release.");
	}

	private ObjectNode availableQuestions(JsonNode req) {
		ObjectNode user = authorized(req);
		if (user == null) {
			return failure("Please log in again.");
		}
		int userId = user.get("UserID").asInt();
		ArrayNode team = JSON.createArrayNode();
		for (ObjectNode other : users) {
			if (other.get("Catalog").equals(user.get("Catalog")) && other.get("UserID").asInt() != userId) {
				team.addObject().put("UserID", other.get("UserID").asInt())
						.put("UserName", other.get("UserName").asText()).put("IsInMyTeam", true);
			}
		}
		ArrayNode list = JSON.createArrayNode();
		for (ObjectNode q : questions) {
			if (!q.get("Catalog").equals(user.get("Catalog")) || !isOpen(q)) {
				continue;
			}
			ObjectNode item = list.addObject();
			for (String field : new String[] {"BaseQuestionID", "QuestionID", "QuestionClass", "QuestionAppearance", "QuestionText", "QuestionOptionsList", "NumericQuestionPrefs"}) {
				if (q.has(field)) {
					item.set(field, q.get(field));
				}
			}
			item.put("QuestionOpenUTC", date(q.get("Open").asLong()));
			item.put("QuestionEndUTC", date(q.get("End").asLong()));
			ObjectNode previous = previousAnswer(userId, q.get("BaseQuestionID").asInt());
			item.put("PreviousAnswer", previous == null ? "" : previous.get("Answer").asText());
			if (q.get("QuestionClass").asInt() == 3) {
				item.set("TeamMemberList", team);
			}
		}
		ObjectNode res = success();
		res.set("QuestionsList", list);
		return res;
	}

	private ObjectNode saveAnswers(JsonNode req) {
		ObjectNode user = authorized(req);
		if (user == null) {
			return failure("Please log in again.");
		}
		int userId = user.get("UserID").asInt();
		List<ObjectNode> toStore = new ArrayList<>();
		for (JsonNode a : req.path("answers")) {
			ObjectNode q = find(questions, "BaseQuestionID", a.path("bqID").asText());
			String text = a.path("bqAnswer").asText().trim();
			if (q == null || !q.get("Catalog").equals(user.get("Catalog")) || !isOpen(q)) {
				return failure("Question " + a.path("bqID").asText() + " is not open for answers.");
			}
			String error = checkAnswer(q, text);
			if (error != null) {
				return failure(error);
			}
			toStore.add(JSON.createObjectNode().put("UserID", userId).put("BaseQuestionID", q.get("BaseQuestionID").asInt())
					.put("Answer", text).put("AnsweredOn", System.currentTimeMillis()));
		}
		if (toStore.isEmpty()) {
			return failure("No answers were given.");
		}
		for (ObjectNode a : toStore) {
			answers.remove(previousAnswer(userId, a.get("BaseQuestionID").asInt()));
			answers.add(a);
		}
		return success().put("Response", toStore.size() + (toStore.size() == 1 ? " answer saved." : " answers saved."));
	}

	/** Why the answer does not fit the question, or null when it does. */
	private String checkAnswer(ObjectNode q, String text) {
		switch (q.get("QuestionClass").asInt()) {
			case 1:
			case 2:
				for (JsonNode option : q.get("QuestionOptionsList")) {
					if (option.get("OptionText").asText().equals(text)) {
						return null;
					}
				}
				return "\"" + text + "\" is not an option of \"" + q.get("QuestionText").asText() + "\".";
			case 4:
				JsonNode prefs = q.get("NumericQuestionPrefs");
				try {
					double value = Double.parseDouble(text.replace(',', '.'));
					if (value >= prefs.get("NumericMinAnswer").asDouble() && value <= prefs.get("NumericMaxAnswer").asDouble()) {
						return null;
					}
				} catch (NumberFormatException e) {
					// not a number: refused below
				}
				return "\"" + text + "\" is not a number from " + prefs.get("NumericMinAnswer").asText() + " to " + prefs.get("NumericMaxAnswer").asText() + ".";
			default:
				return text.isEmpty() ? "An empty answer can't be saved." : null;
		}
	}

	/**
	 * Two results of the user's team, newest question first, after the question lastId (0: from
	 * the newest).
	 */
	private ObjectNode graphs(JsonNode req, int lastId) {
		ObjectNode user = member(req);
		if (user == null) {
			return failure("Unknown user.");
		}
		List<ObjectNode> answered = answeredQuestions(user);
		int from = 0;
		if (lastId != 0) {
			from = answered.size();
			for (int i = 0; i < answered.size(); i++) {
				if (answered.get(i).get("BaseQuestionID").asInt() == lastId) {
					from = i + 1;
				}
			}
		}
		ArrayNode list = JSON.createArrayNode();
		for (int i = from; i < Math.min(from + 2, answered.size()); i++) {
			list.add(result(answered.get(i), req.path("screenSize").asInt()));
		}
		ObjectNode res = success();
		res.set("ListGraphs", list);
		return res;
	}

	private ObjectNode simpleQuestionList(JsonNode req) {
		ObjectNode user = member(req);
		if (user == null) {
			return failure("Unknown user.");
		}
		ArrayNode list = JSON.createArrayNode();
		for (ObjectNode q : answeredQuestions(user)) {
			list.addObject().put("BaseQuestionID", q.get("BaseQuestionID").asInt()).put("Question", q.get("QuestionText").asText());
		}
		ObjectNode res = success();
		res.set("ListSimpleQuestions", list);
		return res;
	}

	private ObjectNode singleResult(JsonNode req) {
		ObjectNode user = member(req);
		if (user == null) {
			return failure("Unknown user.");
		}
		ObjectNode res = success();
		for (ObjectNode q : answeredQuestions(user)) {
			if (q.get("BaseQuestionID").asText().equals(req.path("baseQuestionId").asText())) {
				res.set("ResultGraphObj", result(q, req.path("screenSize").asInt()));
			}
		}
		return res;
	}

	private ObjectNode registerPush(JsonNode req) {
		ObjectNode user = authorized(req);
		if (user == null) {
			return failure("Please log in again.");
		}
		pushUrls.put(user.get("UserID").asInt(), req.path("pushUrl").asText());
		System.out.println("Push registration of " + user.get("UserName").asText() + ": " + req.path("pushUrl").asText());
		return success();
	}

	/** The stored push registration id of a user, or null. */
	public synchronized String pushUrl(int userId) {
		return pushUrls.get(userId);
	}

	/** The questions of the user's team that have answers, newest first. */
	private List<ObjectNode> answeredQuestions(ObjectNode user) {
		List<ObjectNode> list = new ArrayList<>();
		for (ObjectNode q : questions) {
			if (q.get("Catalog").equals(user.get("Catalog")) && !answersTo(q).isEmpty()) {
				list.add(q);
			}
		}
		list.sort(Comparator.comparingLong((ObjectNode q) -> q.get("Open").asLong()).reversed());
		return list;
	}

	/** The answers to a question, newest first. */
	private List<ObjectNode> answersTo(ObjectNode q) {
		List<ObjectNode> list = new ArrayList<>();
		for (ObjectNode a : answers) {
			if (a.get("BaseQuestionID").asInt() == q.get("BaseQuestionID").asInt()) {
				list.add(a);
			}
		}
		list.sort(Comparator.comparingLong((ObjectNode a) -> a.get("AnsweredOn").asLong()).reversed());
		return list;
	}

	/**
	 * The result card of a question: the answers themselves for free text (ResultInfo 100 with
	 * names, 101 without), else the count of each answer as text and as a bar chart.
	 */
	private ObjectNode result(ObjectNode q, int screenSize) {
		List<ObjectNode> given = answersTo(q);
		ObjectNode graph = JSON.createObjectNode();
		graph.put("BaseQuestionID", q.get("BaseQuestionID").asInt());
		graph.put("Header", q.get("QuestionText").asText());
		if (q.get("QuestionClass").asInt() == 3) {
			graph.put("ResultInfo", q.get("ResultInfo").asInt());
			ArrayNode list = graph.putArray("QAnswerList");
			for (ObjectNode a : given) {
				ObjectNode user = find(users, "UserID", a.get("UserID").asText());
				list.addObject().put("UserName", q.get("ResultInfo").asInt() == 101 ? "" : user.get("UserName").asText())
						.put("Answer", a.get("Answer").asText()).put("AnsweredOn", date(a.get("AnsweredOn").asLong()));
			}
			return graph;
		}
		Map<String, Integer> counts = new LinkedHashMap<>();
		if (q.has("QuestionOptionsList")) {
			for (JsonNode option : q.get("QuestionOptionsList")) {
				counts.put(option.get("OptionText").asText(), 0);
			}
		}
		double sum = 0;
		for (ObjectNode a : given) {
			String key = a.get("Answer").asText();
			if (q.get("QuestionClass").asInt() == 4) {
				double value = Double.parseDouble(key.replace(',', '.'));
				sum += value;
				key = String.valueOf(Math.round(value));
			}
			counts.merge(key, 1, Integer::sum);
		}
		StringBuilder text = new StringBuilder(given.size() + (given.size() == 1 ? " answer" : " answers"));
		if (q.get("QuestionClass").asInt() == 4) {
			text.append(String.format(", average %.1f", sum / given.size()));
		}
		for (Map.Entry<String, Integer> count : counts.entrySet()) {
			text.append('\n').append(count.getKey()).append(": ").append(count.getValue());
		}
		graph.put("ResultInfo", 0);
		graph.put("Text", text.toString());
		graph.put("ImageData", barChart(new ArrayList<>(counts.values()), screenSize));
		return graph;
	}

	/** A PNG with one bar per count, as wide as half the screen (120 to 480 pixels). */
	private static byte[] barChart(List<Integer> counts, int screenSize) {
		int width = Math.max(120, Math.min(480, screenSize / 2));
		int height = width / 2;
		int most = 1;
		for (int c : counts) {
			most = Math.max(most, c);
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setColor(new Color(0x0086cb));
		int slot = width / Math.max(1, counts.size());
		for (int i = 0; i < counts.size(); i++) {
			int bar = (height - 4) * counts.get(i) / most;
			g.fillRect(i * slot + slot / 6, height - bar, slot * 2 / 3, bar);
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
	}

	private ObjectNode previousAnswer(int userId, int baseQuestionId) {
		for (ObjectNode a : answers) {
			if (a.get("UserID").asInt() == userId && a.get("BaseQuestionID").asInt() == baseQuestionId) {
				return a;
			}
		}
		return null;
	}

	private static boolean isOpen(ObjectNode q) {
		long now = System.currentTimeMillis();
		return q.get("Open").asLong() <= now && now < q.get("End").asLong();
	}

	/** The user named by catalog and userId (the requests that carry no token). */
	private ObjectNode member(JsonNode req) {
		ObjectNode user = find(users, "UserID", req.path("userId").asText());
		return user != null && user.get("Catalog").asText().equals(req.path("catalog").asText()) ? user : null;
	}

	/** The user named by catalog and userId when the token is the one the user logged in with. */
	private ObjectNode authorized(JsonNode req) {
		ObjectNode user = member(req);
		Integer owner = tokens.get(req.path("token").asText());
		return user != null && owner != null && owner == user.get("UserID").asInt() ? user : null;
	}

	private static ObjectNode find(List<ObjectNode> list, String field, String value) {
		for (ObjectNode node : list) {
			if (node.path(field).asText().equals(value)) {
				return node;
			}
		}
		return null;
	}

	private String hash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((password + hashSalt).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String date(long millis) {
		return "/Date(" + millis + new SimpleDateFormat("Z").format(new Date(millis)) + ")/";
	}

	private static ObjectNode success() {
		return JSON.createObjectNode().put("IsSuccess", true).put("ErrorMessage", "");
	}

	private static ObjectNode failure(String message) {
		return JSON.createObjectNode().put("IsSuccess", false).put("ErrorMessage", message);
	}
}
