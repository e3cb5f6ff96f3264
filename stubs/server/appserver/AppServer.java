// Stand-in for the app's backend server, which cannot be had here: a small in-memory HTTP server
// (all the app's hosts, port 81) that stores what the app sends and answers from what it stored.
// Seed data (users, option lists, ...) comes from stubs/server/seed.json.
package appserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;

public final class AppServer {
	static final Charset U8 = Charset.forName("UTF-8"), L1 = Charset.forName("ISO-8859-1");
	static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
	static final String JSON = "application/json; charset=utf-8";
	static final Object LOCK = new Object();
	static HttpServer server;
	// state; reset() restores the seed and drops the rest
	static JsonObject seed;
	static final Map<String, Integer> sessions = new HashMap<>(), counters = new HashMap<>();
	static final Map<Integer, JsonObject> expenses = new TreeMap<>(), rbsms = new TreeMap<>(), loans = new TreeMap<>(),
			atts = new HashMap<>(), orders = new HashMap<>();
	static final Map<String, byte[]> files = new HashMap<>();
	static final Map<String, JsonObject> flows = new HashMap<>();
	static final List<JsonObject> tasks = new ArrayList<>(), history = new ArrayList<>();

	public static void main(String[] args) { start(); System.out.println("app server on 127.0.0.1:" + port()); }

	/** Port: system property appserver.port, default 81. */
	public static int port() { return Integer.getInteger("appserver.port", 81); }

	/** Starts the server (later calls do nothing until stop()); returns when it listens on 127.0.0.1. */
	public static synchronized void start() {
		if (server != null) return;
		if (seed == null) reset();
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 50);
			s.createContext("/", AppServer::handle);
			s.setExecutor(Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "appserver"); t.setDaemon(true); return t; }));
			s.start();
			server = s;
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}

	/** Stops listening, as a server the network no longer reaches; start() listens again with the same state. */
	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** Back to the seed state: no documents, sessions, uploads or orders. */
	public static void reset() {
		synchronized (LOCK) {
			seed = JsonParser.parseString(readSeed()).getAsJsonObject();
			for (Map<?, ?> m : List.of(sessions, counters, expenses, rbsms, loans, atts, orders, files, flows)) m.clear();
			tasks.clear();
			history.clear();
			for (JsonObject c : list("clients")) counters.merge("client", i(c, "ClientID"), Math::max);
		}
	}

	static String readSeed() {
		for (String p : new String[]{System.getProperty("appserver.seed"), "stubs/server/seed.json", "seed.json"})
			try { if (p != null && Files.isRegularFile(Paths.get(p))) return Files.readString(Paths.get(p), U8); }
			catch (IOException e) { throw new UncheckedIOException(e); }
		throw new IllegalStateException("seed.json not found from " + System.getProperty("user.dir"));
	}

	// ---- HTTP
	static final class Req {
		String path, base;
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		JsonObject user;
		String q(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
		double x(String k, double def) { try { return Double.parseDouble(q(k)); } catch (Exception e) { return def; } }
		int n(String k, int def) { return (int) x(k, def); }
	}

	static final class Raw { final int status; final String type; final byte[] body;
		Raw(int s, String t, byte[] b) { status = s; type = t; body = b; } }

	static void handle(HttpExchange ex) {
		Object out;
		try {
			Req r = parse(ex);
			synchronized (LOCK) { out = route(r); }
		} catch (Throwable t) {
			t.printStackTrace();
			out = err("服务器内部错误：" + t);
		}
		try (ex) {
			Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, JSON, G.toJson((JsonElement) out).getBytes(U8));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			ex.getResponseBody().write(raw.body);
		} catch (IOException ignored) { }
	}

	static Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), U8);
		while (path.endsWith("?") || path.endsWith("/") && path.length() > 1) path = path.substring(0, path.length() - 1);
		r.path = path;
		String host = ex.getRequestHeaders().getFirst("Host"), ct = ex.getRequestHeaders().getFirst("Content-Type");
		r.base = "http://" + (host == null || host.isBlank() ? "127.0.0.1:" + port() : host.trim());
		form(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = ex.getRequestBody().readAllBytes();
		ct = ct == null ? "" : ct;
		if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct, r);
		else if (!ct.contains("json")) form(new String(body, U8), r.p);
		return r;
	}

	static void form(String s, Map<String, String> into) {
		if (s != null) for (String kv : s.split("&")) {
			int k = kv.indexOf('=');
			if (!kv.isEmpty()) into.put(dec(k < 0 ? kv : kv.substring(0, k)), k < 0 ? "" : dec(kv.substring(k + 1)));
		}
	}

	static String dec(String s) { try { return URLDecoder.decode(s, U8); } catch (Exception e) { return s; } }

	static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\""), FILE = Pattern.compile("(?i)filename="),
			BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

	/** multipart/form-data: text parts go to r.p, file parts to r.files. */
	static void multipart(byte[] b, String ct, Req r) {
		Matcher bm = BOUNDARY.matcher(ct);
		if (!bm.find()) return;
		byte[] d = ("--" + bm.group(1).trim()).getBytes(L1), crlf2 = "\r\n\r\n".getBytes(L1);
		for (int pos = indexOf(b, d, 0); pos >= 0; ) {
			int start = pos + d.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
			while (start < b.length && (b[start] == '\r' || b[start] == '\n')) start++;
			int next = indexOf(b, d, start), hEnd = indexOf(b, crlf2, start);
			if (next < 0 || hEnd < 0 || hEnd > next) break;
			String headers = new String(b, start, hEnd - start, U8);
			int cs = hEnd + 4, ce = next >= cs + 2 && b[next - 2] == '\r' && b[next - 1] == '\n' ? next - 2 : next;
			byte[] content = Arrays.copyOfRange(b, cs, Math.max(cs, ce));
			Matcher nm = NAME.matcher(headers);
			if (nm.find() && FILE.matcher(headers).find()) r.files.put(nm.group(1), content);
			else if (nm.find(0)) r.p.put(nm.group(1), new String(content, U8));
			pos = next;
		}
	}

	static int indexOf(byte[] a, byte[] n, int from) {
		outer:
		for (int k = from; k <= a.length - n.length; k++) {
			for (int j = 0; j < n.length; j++) if (a[k + j] != n[j]) continue outer;
			return k;
		}
		return -1;
	}

	// ---- JSON helpers
	static JsonObject put(JsonObject o, Object... kv) {
		for (int k = 0; k < kv.length; k += 2) {
			String n = (String) kv[k];
			Object v = kv[k + 1];
			if (v instanceof JsonElement) o.add(n, (JsonElement) v);
			else if (v instanceof Number) o.addProperty(n, (Number) v);
			else o.addProperty(n, v == null ? null : v.toString());
		}
		return o;
	}
	static JsonObject J(Object... kv) { return put(new JsonObject(), kv); }
	static JsonObject env(int code, String msg, JsonElement data) { return J("Code", code, "Message", msg, "ResultData", data); }
	static JsonObject ok(JsonElement data) { return env(0, "成功", data); }
	static JsonObject msg(String msg) { return J("Code", 0, "Message", msg); }
	static JsonObject err(String msg) { return J("Code", 2, "Message", msg); }
	/** Envelope of the recharge calls: {error_code, reason, result}; Message repeats reason. */
	static JsonObject rc(int code, String reason, JsonElement res) { return J("error_code", code, "reason", reason, "Message", reason, "result", res); }
	static Raw notFound(String msg) { return new Raw(404, JSON, G.toJson(err(msg)).getBytes(U8)); }

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
	static double d(JsonObject o, String k) { try { return Double.parseDouble(s(o, k).trim()); } catch (Exception e) { return 0; } }
	static int i(JsonObject o, String k) { return (int) d(o, k); }
	static long l(JsonObject o, String k) { try { return Long.parseLong(s(o, k).trim()); } catch (Exception e) { return 0; } }
	static JsonArray arr(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }
	static JsonObject obj(JsonElement e) { return e != null && e.isJsonObject() ? e.getAsJsonObject() : null; }
	static String[] ks(String keys) { return keys.split(" "); }
	static void copy(JsonObject from, JsonObject to, String keys) { for (String k : ks(keys)) to.addProperty(k, s(from, k)); }
	static void orEmpty(JsonObject o, String arrays, String strings) {
		for (String k : ks(arrays)) if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
		for (String k : ks(strings)) if (!o.has(k) || o.get(k).isJsonNull()) o.addProperty(k, "");
	}
	static String now() { return String.valueOf(System.currentTimeMillis()); }
	static String guid() { return UUID.randomUUID().toString().replace("-", ""); }
	static double r2(double v) { return Math.round(v * 100) / 100.0; }
	static int next(String k) { return counters.merge(k, 1, Integer::sum); }
	static List<JsonObject> list(String key) { List<JsonObject> l = new ArrayList<>(); seed.getAsJsonArray(key).forEach(e -> l.add(e.getAsJsonObject())); return l; }
	static JsonObject find(String key, String k, Object v) { for (JsonObject o : list(key)) if (s(o, k).equals("" + v)) return o; return null; }
	static JsonObject user(int id) { return find("users", "UserID", id); }
	static JsonObject fee2(int code) { return find("fee2", "Fee2Code", code); }
	static JsonObject company() { return seed.getAsJsonObject("company"); }
	static int uid(JsonObject u) { return i(u, "UserID"); }
	static String dept(String code) { return s(find("departments", "DeptCode", code), "DeptName"); }
	static String defCur() { return s(company(), "DefaultCurrency"); }
	static String ym(long millis) { return YearMonth.from(Instant.ofEpochMilli(millis).atZone(ZoneId.of("Asia/Shanghai"))).toString(); }

	/** Keys that are int/double in the app's beans: text sent for them becomes a number or is dropped (never ""). */
	static final Set<String> NUMS = Set.of(ks("DocEntry Amount Rate Fee1Code Fee2Code TransCityID FromCityID ToCityID IsRbsm "
			+ "IsCompanyPaid AthID DataSourceID CreateUserID LastUpdateUserID RbsmDocEntry Status IsCanChange ViewStaus OldRbsmDocEntry "
			+ "RAmount IsSubmit CACredit OpenAmount UsedCrdit RepayAmount TotalAmount SplitType CompID UserID AtndsUserID ClientID"));

	static void fixNums(JsonElement e) {
		if (e.isJsonArray()) e.getAsJsonArray().forEach(AppServer::fixNums);
		if (e.isJsonObject()) for (String k : new ArrayList<>(e.getAsJsonObject().keySet())) {
			JsonObject o = e.getAsJsonObject();
			JsonElement v = o.get(k);
			if (!NUMS.contains(k) || !v.isJsonPrimitive() || v.getAsJsonPrimitive().isNumber()) fixNums(v);
			else try { o.addProperty(k, new java.math.BigDecimal(v.getAsString().trim())); } catch (Exception x) { o.remove(k); }
		}
	}

	static String md5(String s) throws Exception {
		return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(U8))));
	}

	static final int[] GB = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896, 50371, 50614,
			50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290};

	/** Upper-case latin initial, or pinyin initial of a common (GB2312 level 1) Chinese character; else "#". */
	static String firstLetter(String name) {
		char c = name.isBlank() ? '#' : name.trim().charAt(0);
		if (c < 128) return Character.isLetter(c) ? ("" + c).toUpperCase() : "#";
		byte[] b = ("" + c).getBytes(Charset.forName("GB2312"));
		int code = b.length == 2 ? (b[0] & 0xff) << 8 | (b[1] & 0xff) : 0;
		for (int k = 0; k < 23; k++) if (code >= GB[k] && code < GB[k + 1]) return "ABCDEFGHJKLMNOPQRSTWXYZ".substring(k, k + 1);
		return "#";
	}

	static JsonArray page(List<JsonObject> l, Req r) {
		int pi = Math.max(1, r.n("pageIndex", 1)), ps = r.n("pageSize", 15);
		if (ps <= 0) ps = 15;
		JsonArray a = new JsonArray();
		for (int k = (pi - 1) * ps; k < l.size() && k < pi * ps; k++) a.add(l.get(k));
		return a;
	}

	static Comparator<JsonObject> newestBy(String key) {
		return Comparator.<JsonObject>comparingLong(o -> l(o, key)).thenComparingInt(o -> i(o, "DocEntry")).reversed();
	}

	// ---- routing (on the path only: all the app's hosts are this server)
	static Object route(Req r) throws Exception {
		String p = r.path;
		if (p.startsWith("/files/")) return file(p.substring(7));
		if (p.equals("/v2/Login/SignIn")) return signIn(r);
		if (p.equals("/v2/General/Get_LastVersion")) return ok(seed.get("version"));
		if (p.equals("/v2/RechargeCallBack/Index")) return rechargeCallback(r);
		Integer id = sessions.get(r.q("token"));
		r.user = id == null ? null : user(id);
		if (r.user == null) {
			String m = r.q("token").isEmpty() ? "未登录，请先登录" : "登录已失效，请重新登录";
			return p.startsWith("/v2/Recharge/") ? rc(1, m, null) : J("Code", 1, "Message", m);
		}
		switch (p) {
			case "/v2/APPInterface/LoginOut": sessions.remove(r.q("token")); return msg("已退出登录");
			case "/v2/User/Get_UserInfo": return ok(userInfo(r.user, r.base));
			case "/v2/User/UpdateUserInfo":
				for (String[] f : new String[][]{{"phone", "Phone"}, {"tel", "Tel"}, {"address", "Address"}})
					if (r.p.containsKey(f[0])) r.user.addProperty(f[1], r.q(f[0]));
				return msg("修改成功");
			case "/FileServer/AppUser/UploadHeadPic": {
				byte[] data = r.files.get("file");
				if (data == null || data.length == 0) return err("未收到上传的头像");
				r.user.addProperty("HeadPic", store(data, "head_" + uid(r.user) + "_" + guid()));
				return msg("上传成功");
			}
			case "/v2/APPPush/DeletePushHistory": r.user.add("PushHistory", new JsonArray()); return msg("成功");
			case "/v2/Expense/Get_Expense_List": return expenseList(r);
			case "/v2/Expense/Get_Expense": {
				JsonObject e = ownExpense(r.n("docEntry", 0), r.user);
				JsonArray a = new JsonArray();   // the app reads element 0 of an array
				if (e != null) a.add(expOut(e, r.base));
				return e == null ? err("消费记录不存在") : ok(a);
			}
			case "/v2/Expense/Save_Expense": return saveExpense(r);
			case "/v2/Expense/Delete_Expense": {
				JsonObject e = ownExpense(r.n("docEntry", 0), r.user);
				if (e == null || !editable(i(e, "Status"))) return err(e == null ? "消费记录不存在" : "该消费记录正在审批或已完成，不能删除");
				int rid = i(e, "RbsmDocEntry");
				put(e, "Status", -1, "RbsmDocEntry", 0);
				recompute(rid);
				return msg("删除成功");
			}
			case "/FileServer/APPInterface/Upload_Attachment": {
				byte[] data = r.files.get("file");
				if (data == null || data.length == 0) return err("未收到上传的文件");
				String g = guid();
				JsonObject a = J("AthID", next("ath"), "AthGuid", g, "CompID", i(company(), "CompID"), "UserID", uid(r.user), "Path", store(data, g));
				atts.put(i(a, "AthID"), a);
				return env(0, "上传成功", attOut(a, r.base));
			}
			case "/v2/Expense/Get_Attendance_Client": { JsonArray a = new JsonArray(); list("clients").forEach(c -> a.add(clientOut(c))); return ok(a); }
			case "/v2/Expense/Save_Attendance_Client": {
				if (r.q("clientName").isEmpty() || r.q("clientCompany").isEmpty()) return err("请填写同行人姓名和公司");
				JsonObject c = J("ClientID", next("client"), "FirstLetter", firstLetter(r.q("clientName")), "CreatedByUserID", uid(r.user));
				for (String k : ks("Name Company Dept Position Email")) c.addProperty("Client" + k, r.q("client" + k));
				seed.getAsJsonArray("clients").add(c);
				return env(0, "保存成功", clientOut(c));
			}
			case "/v2/APPInterface/Get_User_List": {
				List<JsonObject> l = new ArrayList<>();
				for (JsonObject u : list("users"))
					if (uid(u) != uid(r.user)) {
						JsonObject o = J("UserID", uid(u), "Email", s(u, "UserEmail"), "DeptName", dept(s(u, "DeptCode")), "ClientID", 0,
								"Company", s(company(), "CompanyName"), "CompID", i(company(), "CompID"));
						copy(u, o, "UserName UserFrgnName Tel DeptCode FirstLetter");
						l.add(o);
					}
				return ok(page(l, r));
			}
			case "/v2/APPInterface/Get_Currency_List": return ok(J("CurrencyList", seed.get("currencies"), "CompanyDefault", J("Currency", defCur())));
			case "/v2/APPInterface/Get_City": return ok(seed.get("cities"));
			case "/v2/APPInterface/Get_Fee1List": {
				JsonArray a = new JsonArray();
				for (JsonObject f : list("fee1")) {
					String icon = r.base + "/files/icon_fee1_" + i(f, "Fee1Code");
					a.add(J("Fee1Code", i(f, "Fee1Code"), "Fee1Name", s(f, "Fee1Name"), "ImageUrl", icon + ".png", "ClickImageUrl", icon + "_sel.png"));
				}
				return ok(a);
			}
			case "/v2/APPInterface/Get_Expensetype_List": {
				JsonArray a = new JsonArray();
				for (JsonObject f : list("fee2"))
					if (r.q("fee1Code").isEmpty() || r.n("fee1Code", -1) == i(f, "Fee1Code")) {
						JsonObject o = J("Fee1Name", s(find("fee1", "Fee1Code", s(f, "Fee1Code")), "Fee1Name"), "SpecialFieldTypes", arr(f, "SpecialFieldTypes"));
						copy(f, o, "Fee1Code Fee2Code Fee2Name Fee2Name_en");   // codes as text: FeedSmallBean has String codes
						a.add(o);
					}
				return ok(a);
			}
			case "/v2/APPInterface/Get_SpecialFieldList": {
				JsonObject f = fee2(r.n("fee1Code", -1));   // the app sends the Fee2Code as fee1Code
				return f == null ? err("费用类型不存在") : ok(J("Fee2Code", i(f, "Fee2Code"), "SpecialFieldTypes", arr(f, "SpecialFieldTypes")));
			}
			case "/v2/APPInterface/Get_Project_List": return ok(page(list("projects"), r));
			case "/v2/APPInterface/Get_Costcenter_List": return ok(page(list("costcenters"), r));
			case "/v2/APPInterface/Get_Policy": return ok(J("Policy", s(company().getAsJsonObject("Policy"), "" + r.n("PID", 2))));
			case "/v2/ExtField/Get_CompanyUDF": {
				JsonArray a = new JsonArray();
				for (JsonObject f : list("udf"))
					if (i(f, "UDFType") == r.n("UDFType", 1)) { JsonObject o = put(f.deepCopy(), "LastUpdateTime", "0"); o.remove("Options"); a.add(o); }
				return ok(a);
			}
			case "/v2/ExtField/Get_CompanyUDFOptionList":
				for (JsonObject f : list("udf"))
					if (s(f, "FieldCode").equals(r.q("FieldCode")) && (r.q("UDFType").isEmpty() || i(f, "UDFType") == r.n("UDFType", 0)))
						return ok(arr(f, "Options"));
				return err("自定义字段不存在");
			case "/v2/ERbsm/Get_Reimbursement_List": return docList(r, rbsms, 2);
			case "/v2/ERbsm/Get_Reimbursement": {
				JsonObject rb = own(rbsms, r.n("docEntry", 0), r.user);
				return rb == null ? err("报销单不存在") : ok(rbsmOut(rb, r.base, true));
			}
			case "/v2/ERbsm/Save_Reimbursement": return saveRbsm(r);
			case "/v2/ERbsm/GetBudgetRoleInfo": {
				List<double[]> lines = new ArrayList<>();
				try {
					for (JsonElement e : JsonParser.parseString(r.q("data")).getAsJsonArray()) {
						JsonObject o = e.getAsJsonObject();
						lines.add(new double[]{i(o, "FeeCode"), l(o, "Period"), d(o, "Money") * (o.has("Rate") ? d(o, "Rate") : 1)});
					}
				} catch (Exception e) { return err("预算查询参数有误"); }
				return ok(budgets(s(r.user, "DeptCode"), lines, 0));
			}
			case "/v2/Loan/Get_Loan_List": return docList(r, loans, 1);
			case "/v2/Loan/Get_Loan": {
				JsonObject ln = own(loans, r.n("docEntry", 0), r.user);
				return ln == null ? err("借款单不存在") : ok(loanOut(ln, r.base));
			}
			case "/v2/Loan/Save_Loan": return saveLoan(r);
			case "/v2/Approval/Get_Approval_List": return approvalList(r);
			case "/v2/Approval/Get_Approval_Num": {
				int pid = r.n("pid", 0), n = 0;
				for (JsonObject t : tasks) if (i(t, "ReceiveUserId") == uid(r.user) && pending(t) && (pid == 0 || i(t, "PID") == pid)) n++;
				return ok(J("ApprovalNum", n));
			}
			case "/v2/Approval/Get_ApprovalDetail": {
				int pid = r.n("flowType", 2), d = r.n("docEntry", 0);
				if (!mayView(r.user, pid, d)) return err("单据不存在或无权查看");
				if (pid == 2) return ok(rbsmOut(rbsms.get(d), r.base, true));
				JsonObject o = loanOut(loans.get(d), r.base);   // the app reads it as a reimbursement bean
				return ok(put(o, "RAmount", d(o, "Amount")));
			}
			case "/v2/Approval/Get_Approval_Histroy": {
				int pid = r.n("flowType", 2), d = r.n("docEntry", 0);
				if (doc(pid, d) == null) return ok(new JsonArray());
				if (!mayView(r.user, pid, d)) return err("无权查看该单据");
				JsonArray a = new JsonArray();   // newest first
				for (int k = history.size() - 1; k >= 0; k--) {
					JsonObject h = history.get(k).deepCopy();
					if (of(h, pid, d)) { h.remove("PID"); h.remove("DocEntry"); a.add(h); }
				}
				return ok(a);
			}
			case "/v2/Approval/Save_Approval": return saveApproval(r);
			case "/v2/Approval/Get_HasOtherApproverStep": return ok(J("Exist", i(company().getAsJsonObject("HasOtherApproverStep"), "" + r.n("pid", 0))));
			case "/v2/Recharge/phoneQueryAll": return validPhone(r) ? rc(0, "查询成功", seed.get("recharge")) : rc(2, "手机号码格式不正确", null);
			case "/v2/Recharge/PhoneRechargeOrder": return rechargeOrder(r);
			case "/v2/Recharge/PhoneRechargeSearchOrder": {
				JsonObject o = orders.get(r.n("orderid", 0));
				if (o == null || i(o, "UserID") != uid(r.user)) return rc(2, "订单不存在", null);
				// until the provider's notice the order is undecided: the app polls again
				if (i(o, "Status") == 0) return rc(10, "处理中", null);
				return rc(0, "查询成功", J("Status", i(o, "Status"), "FailReason", s(o, "FailReason")));
			}
			default: return notFound("接口不存在：" + p);
		}
	}

	// ---- users, clients, files
	static JsonObject signIn(Req r) throws Exception {
		for (JsonObject u : list("users"))
			if (s(u, "UserEmail").equalsIgnoreCase(r.q("useremail")) && md5(s(u, "Password")).equalsIgnoreCase(r.q("userpwd"))) {
				String token = guid().toUpperCase();
				sessions.put(token, uid(u));
				put(u, "PushChannelId", r.q("pushChannelId"), "PushUserId", r.q("pushUserId"));
				return env(0, "登录成功", J("Token", token));
			}
		return err("用户名或密码错误");
	}

	static JsonObject userInfo(JsonObject u, String base) {
		JsonObject o = J("UserID", uid(u), "DeptName", dept(s(u, "DeptCode")), "CompanyName", s(company(), "CompanyName"),
				"HeadPic", s(u, "HeadPic").isEmpty() ? "" : base + s(u, "HeadPic"));
		copy(u, o, "UserName UserEmail Tel Phone Address City DeptCode Positon");
		return o;
	}

	static JsonObject clientOut(JsonObject c) {
		JsonObject o = put(c.deepCopy(), "UserID", 0, "UserName", s(c, "ClientName"), "Email", s(c, "ClientEmail"),
				"DeptName", s(c, "ClientDept"), "Company", s(c, "ClientCompany"), "CompID", i(company(), "CompID"));
		o.remove("CreatedByUserID");
		return o;
	}

	/** Stores an uploaded image; returns its path "/files/<name>". "<guid>_thumb" is served with the same bytes. */
	static String store(byte[] b, String guid) {
		String ext = (b[0] & 0xff) == 0xff ? "jpg" : b[0] == 'G' ? "gif" : "png";
		files.put(guid + "." + ext, b);
		files.put(guid + "_thumb." + ext, b);
		return "/files/" + guid + "." + ext;
	}

	static Object file(String name) throws IOException {
		byte[] b = files.get(name);
		JsonObject f = name.matches("icon_fee1_\\d+(_sel)?\\.png") ? find("fee1", "Fee1Code", name.split("[_.]")[2]) : null;
		if (b == null && f != null) {   // fee type icon: a small (normal) or big (selected) disc in the type's colour
			System.setProperty("java.awt.headless", "true");
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
			java.awt.Graphics2D g = img.createGraphics();
			g.setColor(java.awt.Color.decode(s(f, "Color")));
			int m = name.contains("_sel") ? 4 : 24;
			g.fillOval(m, m, 96 - 2 * m, 96 - 2 * m);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", bo);
			b = bo.toByteArray();
		}
		return b == null ? notFound("文件不存在") : new Raw(200, "image/" + name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg"), b);
	}

	static JsonObject attOut(JsonObject a, String base) {
		String img = base + s(a, "Path"), thumb = img.replaceFirst("(\\.[a-z]+)$", "_thumb$1");
		return J("AthID", i(a, "AthID"), "AthGuid", s(a, "AthGuid"), "CompID", i(a, "CompID"), "UserID", i(a, "UserID"),
				"ImageUrl", img, "ThumbnailUrl", thumb, "SmallImageUrl", thumb);
	}

	static JsonObject ownAtt(int athId, JsonObject u) { JsonObject a = atts.get(athId); return a != null && i(a, "UserID") == uid(u) ? a : null; }

	// ---- budgets
	/** Spend of completed/paid expenses (outside reimbursement excludeDoc) under a budget rule in one month. */
	static double used(JsonObject rule, String period, int excludeDoc) {
		double sum = 0;
		for (JsonObject e : expenses.values())
			if (i(e, "Status") >= 4 && i(e, "RbsmDocEntry") != excludeDoc && i(e, "Fee2Code") == i(rule, "FeeCode")
					&& s(user(i(e, "CreateUserID")), "DeptCode").equals(s(rule, "OrgCode")) && ym(l(e, "TransDate")).equals(period))
				sum += d(e, "Amount") * d(e, "Rate");
		return sum;
	}

	/** Budget rows for lines {fee2Code, millis, money}: one row per (rule, month) of the department. */
	static JsonArray budgets(String dept, List<double[]> lines, int excludeDoc) {
		Map<String, JsonObject> rows = new LinkedHashMap<>();
		for (double[] ln : lines)
			for (JsonObject rule : list("budgets"))
				if (s(rule, "OrgCode").equals(dept) && i(rule, "FeeCode") == (int) ln[0]) {
					String period = ym((long) ln[1]);
					JsonObject row = rows.computeIfAbsent(s(rule, "RuleDocEntry") + "/" + s(rule, "RuleLineId") + "/" + period, k -> J(
							"RuleDocEntry", i(rule, "RuleDocEntry"), "RuleLineId", i(rule, "RuleLineId"), "OBC", i(rule, "OBC"),
							"BudgetStatus", i(rule, "BudgetStatus"), "RuleName", s(rule, "RuleName"), "DocName", s(rule, "RuleName"),
							"DocEntry", 0, "OrgCode", dept, "OrgName", dept(dept), "FeeCode", s(rule, "FeeCode"),
							"FeeName", s(fee2(i(rule, "FeeCode")), "Fee2Name"), "Period", period, "BudgetAmount", d(rule, "BudgetAmount"),
							"UsedAmount", r2(used(rule, period, excludeDoc)), "Used", 0.0));
					row.addProperty("Used", r2(d(row, "Used") + ln[2]));
				}
		JsonArray a = new JsonArray();
		for (JsonObject o : rows.values()) {
			double free = r2(d(o, "BudgetAmount") - d(o, "UsedAmount"));
			a.add(put(o, "Total", d(o, "Used"), "Free", free, "Amount", free, "LastAmount", free, "RealFree", r2(free - d(o, "Used"))));
		}
		return a;
	}

	// ---- expenses
	static boolean editable(int st) { return st == 0 || st == 1 || st == 3; }

	/** A save may change only an own draft (1) or returned (3) document, or create one (id 0). */
	static boolean locked(int id, JsonObject old) { return old == null ? id > 0 : i(old, "Status") != 1 && i(old, "Status") != 3; }

	static JsonObject own(Map<Integer, JsonObject> m, int id, JsonObject u) {
		JsonObject o = m.get(id);
		return o != null && i(o, "CreateUserID") == uid(u) && i(o, "Status") != -1 ? o : null;
	}
	static JsonObject ownExpense(int id, JsonObject u) { return own(expenses, id, u); }

	/** Stores the expense fields the app sent; server-kept fields come from the old record. */
	static JsonObject storeExpense(JsonObject sent, JsonObject u, JsonObject old) {
		JsonObject e = sent.deepCopy();
		for (String k : ks("IsCanChange Docname AthPath ImagePath BudgetRule")) e.remove(k);
		int id = old == null ? next("exp") : i(old, "DocEntry");
		put(e, "DocEntry", id, "CreateUserID", uid(u), "CreateTime", old == null ? now() : s(old, "CreateTime"), "LastUpdateTime", now(),
				"LastUpdateUserID", uid(u), "RbsmDocEntry", i(old, "RbsmDocEntry"), "Status", i(old, "Status"));
		if (ownAtt(i(e, "AthID"), u) == null) e.addProperty("AthID", 0);
		JsonObject f = fee2(i(e, "Fee2Code")), cur;
		if (f != null) e.addProperty("Fee1Code", i(f, "Fee1Code"));
		if (f != null && s(e, "Fee2Name").isEmpty()) e.addProperty("Fee2Name", s(f, "Fee2Name"));
		if (l(e, "TransDate") == 0) e.addProperty("TransDate", now());
		if (s(e, "Currency").isEmpty()) e.addProperty("Currency", defCur());
		if (d(e, "Rate") <= 0) e.addProperty("Rate", (cur = find("currencies", "Currency", s(e, "Currency"))) != null ? d(cur, "Rate") : 1.0);
		expenses.put(id, e);
		return e;
	}

	/** Links an expense to a reimbursement (0 = none); its status follows the reimbursement's. */
	static void link(JsonObject e, int rbsmId) {
		int old = i(e, "RbsmDocEntry");
		put(e, "RbsmDocEntry", rbsmId, "Status", Math.max(0, i(rbsms.get(rbsmId), "Status")));
		if (old != rbsmId) e.addProperty("OldRbsmDocEntry", old);
		recompute(old);
		recompute(rbsmId);
	}

	static List<JsonObject> linked(int rbsmId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject e : expenses.values()) if (rbsmId != 0 && i(e, "RbsmDocEntry") == rbsmId && i(e, "Status") != -1) l.add(e);
		l.sort(newestBy("TransDate"));
		return l;
	}

	/** Amount = Σ amount*rate; RAmount = Σ(not company paid) − Σ(company paid and not reimbursable), as the app computes. */
	static void recompute(int rbsmId) {
		JsonObject rb = rbsms.get(rbsmId);
		double a = 0, ra = 0;
		for (JsonObject e : linked(rbsmId)) {
			double v = d(e, "Amount") * d(e, "Rate");
			a += v;
			ra += i(e, "IsCompanyPaid") == 0 ? v : i(e, "IsRbsm") == 0 ? -v : 0;
		}
		if (rb != null) put(rb, "Amount", r2(a), "RAmount", r2(ra));
	}

	static JsonObject expOut(JsonObject e, String base) {
		JsonObject o = e.deepCopy(), a = atts.get(i(e, "AthID")), f = fee2(i(e, "Fee2Code"));
		JsonObject ao = a == null ? null : attOut(a, base);
		put(o, "IsCanChange", editable(i(e, "Status")) ? 1 : 0, "Docname", s(rbsms.get(i(e, "RbsmDocEntry")), "DocName"),
				"AthPath", s(ao, "ThumbnailUrl"), "ImagePath", s(ao, "ImageUrl"), "SpecialFieldTypes", arr(f != null ? f : e, "SpecialFieldTypes"));
		orEmpty(o, "AtdnList ExtFieldValue", "Memo Merchant Fee2Name TransCityName FromCityName ToCityName FlyNum PhoneNum");
		for (String k : ks("BeginTime EndTime")) if (s(o, k).isEmpty()) o.addProperty(k, "0");
		if (!o.has("DataSourceID")) o.addProperty("DataSourceID", 0);
		JsonArray rule = budgets(s(user(i(e, "CreateUserID")), "DeptCode"), List.of(new double[]{i(e, "Fee2Code"), l(e, "TransDate"), 0}), i(e, "RbsmDocEntry"));
		if (rule.size() > 0) o.add("BudgetRule", rule.get(0));   // the department's rule for this fee and month: LastAmount is what is left
		return o;
	}

	/** viewStatus 0 all, 1 not yet reimbursed (reimbursable, Status 0/1), 2 personal. */
	static JsonObject expenseList(Req r) {
		int vs = r.n("viewStatus", 0);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject e : expenses.values()) {
			boolean personal = i(e, "IsRbsm") == 0 && i(e, "IsCompanyPaid") == 0;
			if (own(expenses, i(e, "DocEntry"), r.user) != null && (vs != 1 || !personal && i(e, "Status") <= 1) && (vs != 2 || personal)) l.add(e);
		}
		l.sort(newestBy("TransDate"));
		JsonArray out = new JsonArray();
		page(l, r).forEach(e -> out.add(expOut(e.getAsJsonObject(), r.base)));
		return ok(out);
	}

	/** The JSON text of the uploaded "file" part (or of a "file"/"data" text field). */
	static JsonObject uploadedJson(Req r) {
		byte[] b = r.files.get("file");
		String t = b != null ? new String(b, U8) : r.p.getOrDefault("file", r.p.get("data"));
		try { JsonObject o = JsonParser.parseString(t.replace("\uFEFF", "")).getAsJsonObject(); fixNums(o); return o; }
		catch (Exception e) { return null; }
	}

	static JsonObject saveExpense(Req r) {
		JsonObject body = uploadedJson(r), rd = body == null ? null : obj(body.get("RbsmData"));
		JsonArray data = body == null ? new JsonArray() : arr(body, "ExpenseData");
		if (data.size() == 0) return err("消费数据格式错误");
		for (JsonElement el : data) {   // check everything before changing anything
			JsonObject b = obj(el), old = b == null ? null : ownExpense(i(b, "DocEntry"), r.user);
			if (b == null) return err("消费数据格式错误");
			if (i(b, "DocEntry") > 0 && old == null) return err("消费记录不存在");
			if (old != null && !editable(i(old, "Status"))) return err("该消费记录正在审批或已完成，不能修改");
			JsonObject rb = own(rbsms, i(b, "RbsmDocEntry"), r.user);
			if (locked(i(b, "RbsmDocEntry"), rb)) return err(rb == null ? "报销单不存在" : "该报销单已提交，不能再添加消费记录");
		}
		JsonObject e = null;
		for (JsonElement el : data) {
			JsonObject b = el.getAsJsonObject();
			e = storeExpense(b, r.user, ownExpense(i(b, "DocEntry"), r.user));
			int rid = i(b, "RbsmDocEntry");
			if (rid == 0 && rd != null && !s(rd, "DocName").isBlank()) {   // a new reimbursement named in the expense screen
				JsonObject rb = put(newRbsm(r.user), "DocName", s(rd, "DocName").trim(), "Memo", s(rd, "Memo"));
				if (!s(rd, "Currency").isEmpty()) rb.addProperty("Currency", s(rd, "Currency"));
				rid = i(rb, "DocEntry");
				hist(2, rid, 0, "草稿", 0, "", s(r.user, "UserName"));
			}
			link(e, rid);
		}
		return env(0, "保存成功", expOut(e, r.base));
	}

	// ---- reimbursements and loans
	static String docNum(String prefix, int id) { return prefix + ym(System.currentTimeMillis()).replace("-", "") + String.format("%04d", id); }

	static JsonObject newRbsm(JsonObject u) {
		int id = next("rbsm");
		JsonObject rb = J("DocEntry", id, "DocNum", docNum("BX", id), "CreateUserID", uid(u), "CreateUserName", s(u, "UserName"),
				"DeptCode", s(u, "DeptCode"), "DeptName", dept(s(u, "DeptCode")), "CreateTime", now(), "LastUpDateTime", now(),
				"Currency", defCur(), "Status", 1, "Amount", 0.0, "RAmount", 0.0);
		rbsms.put(id, rb);
		return rb;
	}

	/** Keeps the OtherCheck ids of known users and sets OtherCheckName to their names, same order. */
	static void otherCheck(JsonObject doc) {
		LinkedHashMap<String, String> m = new LinkedHashMap<>();
		for (String t : s(doc, "OtherCheck").split(","))
			if (t.trim().matches("\\d{1,9}") && user(Integer.parseInt(t.trim())) != null) m.put(t.trim(), s(user(Integer.parseInt(t.trim())), "UserName"));
		put(doc, "OtherCheck", String.join(",", m.keySet()), "OtherCheckName", String.join(",", m.values()));
	}

	static JsonObject rbsmOut(JsonObject rb, String base, boolean full) {
		int id = i(rb, "DocEntry");
		JsonObject o = put(rb.deepCopy(), "ApprovalNames", approvalNames(2, id));
		orEmpty(o, "ProjectList CostCenterList ExtFieldValue AthList", "Memo OtherCheck OtherCheckName");
		if (!full) return o;
		JsonArray ex = new JsonArray();
		List<double[]> lines = new ArrayList<>();
		for (JsonObject e : linked(id)) {
			ex.add(expOut(e, base));
			lines.add(new double[]{i(e, "Fee2Code"), l(e, "TransDate"), d(e, "Amount") * d(e, "Rate")});
		}
		return put(o, "ExpenseList", ex, "BudgetList", budgets(s(rb, "DeptCode"), lines, id));
	}

	static JsonObject loanOut(JsonObject ln, String base) {
		JsonObject o = ln.deepCopy();
		JsonArray al = new JsonArray();
		for (JsonElement id : arr(ln, "AthIDs")) al.add(attOut(atts.get(id.getAsInt()), base));
		put(o, "AthList", al, "ApprovalNames", approvalNames(1, i(ln, "DocEntry")), "IsSubmit", 0).remove("AthIDs");
		orEmpty(o, "ProjectList CostCenterList", "Memo OtherCheck OtherCheckName");
		return o;
	}

	/** The caller's reimbursements (pid 2) or loans (pid 1) by status; 0 = all, 4 also lists paid (5). */
	static JsonObject docList(Req r, Map<Integer, JsonObject> docs, int pid) {
		int st = r.n("status", 0);
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : docs.values())
			if (i(o, "CreateUserID") == uid(r.user) && (st == 0 || i(o, "Status") == st || st == 4 && i(o, "Status") == 5)) l.add(o);
		l.sort(newestBy("CreateTime"));
		JsonArray out = new JsonArray();
		page(l, r).forEach(e -> out.add(pid == 2 ? rbsmOut(e.getAsJsonObject(), r.base, false) : loanOut(e.getAsJsonObject(), r.base)));
		return ok(out);
	}

	static JsonObject saveRbsm(Req r) {
		JsonObject body = uploadedJson(r), in = body == null ? null : body.has("RbsmData") ? obj(body.get("RbsmData")) : body;
		if (in == null || s(in, "DocName").isBlank()) return err(in == null ? "报销单数据格式错误" : "请填写费用名称");
		boolean submit = i(in, "IsSubmit") == 1;
		JsonArray items = arr(in, "ExpenseList");
		if (submit && items.size() == 0) return err("请先添加消费记录再提交");
		int id = i(in, "DocEntry");
		JsonObject old = own(rbsms, id, r.user);
		if (locked(id, old)) return err(old == null ? "报销单不存在" : "报销单正在审批或已完成，不能修改");
		for (JsonElement el : items) {   // check everything before changing anything
			JsonObject b = obj(el), e = b == null ? null : ownExpense(i(b, "DocEntry"), r.user);
			if (b == null || i(b, "DocEntry") > 0 && e == null) return err("消费记录不存在");
			if (e != null && i(e, "RbsmDocEntry") != id && !editable(i(e, "Status"))) return err("消费记录“" + s(e, "Merchant") + "”已在其他报销单中审批");
		}
		JsonObject rb = old != null ? old : newRbsm(r.user);
		id = i(rb, "DocEntry");
		for (String k : ks("Memo Currency UseDate AltCCID AltPrjID OtherCheck ProjectList CostCenterList ExtFieldValue AthList"))
			if (in.has(k) && !in.get(k).isJsonNull()) rb.add(k, in.get(k).deepCopy()); else if (!k.equals("Currency")) rb.remove(k);
		put(rb, "DocName", s(in, "DocName").trim(), "LastUpDateTime", now());
		if (s(rb, "Currency").isEmpty()) rb.addProperty("Currency", defCur());
		otherCheck(rb);
		Set<Integer> keep = new HashSet<>();
		for (JsonElement el : items) {   // ExpenseList is the complete membership; DocEntry 0 = a new expense
			JsonObject b = el.getAsJsonObject(), e = storeExpense(b, r.user, ownExpense(i(b, "DocEntry"), r.user));
			link(e, id);
			keep.add(i(e, "DocEntry"));
		}
		for (JsonObject e : linked(id)) if (!keep.contains(i(e, "DocEntry"))) link(e, 0);
		saved(2, id, submit, r.user, s(rb, "OtherCheck"));
		return env(0, submit ? "提交成功" : "保存成功", rbsmOut(rb, r.base, false));
	}

	static JsonObject saveLoan(Req r) {
		JsonObject in = uploadedJson(r);
		if (in == null || s(in, "DocName").isBlank()) return err(in == null ? "借款单数据格式错误" : "请填写单据名称");
		if (d(in, "Amount") == 0) return err("金额不能为0");
		int id = i(in, "DocEntry");
		JsonObject old = own(loans, id, r.user), ln = in.deepCopy();
		if (locked(id, old)) return err(old == null ? "借款单不存在" : "借款单正在审批或已完成，不能修改");
		for (String k : ks("ApprovalNames IsSubmit AthList AthPath ImagePath AthID")) ln.remove(k);
		if (old == null) id = next("loan");
		put(ln, "DocEntry", id, "CreateTime", old == null ? now() : s(old, "CreateTime"), "DocNum", old == null ? docNum("JK", id) : s(old, "DocNum"),
				"CreateUserID", uid(r.user), "CreateUserName", s(r.user, "UserName"), "DeptCode", s(r.user, "DeptCode"),
				"DeptName", dept(s(r.user, "DeptCode")), "LastUpdateTime", now(), "DocName", s(in, "DocName").trim(), "OpenAmount", d(in, "Amount"));
		if (s(ln, "Currency").isEmpty() || s(ln, "Currency").equals("null")) ln.addProperty("Currency", defCur());
		if (d(ln, "Rate") <= 0) ln.addProperty("Rate", 1.0);
		if (l(ln, "UseDate") == 0) ln.addProperty("UseDate", now());
		JsonArray ids = new JsonArray();   // link the uploaded attachments listed; unsaved items (AthID 0) are ignored
		for (JsonElement el : arr(in, "AthList"))
			if (obj(el) != null && ownAtt(i(obj(el), "AthID"), r.user) != null && !ids.contains(obj(el).get("AthID"))) ids.add(i(obj(el), "AthID"));
		ln.add("AthIDs", ids);
		otherCheck(ln);
		loans.put(id, ln);
		saved(1, id, submit(in), r.user, s(ln, "OtherCheck"));
		return env(0, submit(in) ? "提交成功" : "保存成功", loanOut(ln, r.base));
	}

	static boolean submit(JsonObject in) { return i(in, "IsSubmit") == 1; }

	// ---- approval engine
	static JsonObject doc(int pid, int id) { return pid == 1 ? loans.get(id) : pid == 2 ? rbsms.get(id) : null; }
	static boolean pending(JsonObject t) { return s(t, "State").equals("pending"); }
	static boolean of(JsonObject t, int pid, int id) { return i(t, "PID") == pid && i(t, "DocEntry") == id; }

	static void setStatus(int pid, int id, int st) {
		doc(pid, id).addProperty("Status", st);
		if (pid == 2) for (JsonObject e : linked(id)) e.addProperty("Status", st);
	}

	static void hist(int pid, int id, int psid, String step, int res, String comment, String who) {
		history.add(J("PID", pid, "DocEntry", id, "PSID", psid, "POTime", now(), "POResult", res, "POComment", comment,
				"OperationUserName", who, "ApplyStep", step));
	}

	/** After a save: a draft (Status 1), or submitted (Status 2) with a new approval flow. */
	static void saved(int pid, int id, boolean submit, JsonObject owner, String otherCheck) {
		setStatus(pid, id, submit ? 2 : 1);
		hist(pid, id, submit ? 1 : 0, submit ? "提交" : "草稿", 0, "", s(owner, "UserName"));
		if (!submit) return;
		for (JsonObject t : tasks) if (of(t, pid, id) && pending(t)) t.addProperty("State", "cancelled");
		// chain: the user's ApproverUserID or department manager, then the extra approvers; never the applicant
		LinkedHashSet<Integer> chain = new LinkedHashSet<>();
		int first = i(owner, "ApproverUserID") > 0 ? i(owner, "ApproverUserID") : i(find("departments", "DeptCode", s(owner, "DeptCode")), "ManagerUserID");
		if (user(first) != null) chain.add(first);
		for (String t : otherCheck.split(",")) if (!t.isEmpty()) chain.add(Integer.parseInt(t));
		chain.remove(uid(owner));
		int def = i(company(), "DefaultApproverUserID");
		if (chain.isEmpty() && def != uid(owner) && user(def) != null) chain.add(def);
		JsonArray c = new JsonArray();
		chain.forEach(c::add);
		JsonObject flow = J("FlowId", "F" + next("flow"), "PID", pid, "DocEntry", id, "Chain", c);
		flows.put(s(flow, "FlowId"), flow);
		if (chain.isEmpty()) complete(pid, id, "系统"); else newTask(flow, 1);
	}

	static void newTask(JsonObject flow, int step) {
		int who = flow.getAsJsonArray("Chain").get(step - 1).getAsInt();
		tasks.add(J("TaskId", "T" + next("task"), "FlowId", s(flow, "FlowId"), "StepId", "" + step,
				"StepName", step == 1 ? "第1步审批" : "第" + step + "步审批（附加审批人）", "PID", i(flow, "PID"), "DocEntry", i(flow, "DocEntry"),
				"ReceiveUserId", who, "ReceiveUserName", s(user(who), "UserName"), "State", "pending", "POResult", 7, "POComment", "",
				"CreateTime", now(), "POTime", now()));
	}

	static void complete(int pid, int id, String who) {
		setStatus(pid, id, 4);
		hist(pid, id, 5, "已审批", 1, "", who);
	}

	/** Names of the pending approvers, else of those who acted in the latest flow. */
	static JsonArray approvalNames(int pid, int id) {
		JsonArray pend = new JsonArray(), acted = new JsonArray();
		String lastFlow = null;
		for (JsonObject t : tasks) if (of(t, pid, id)) lastFlow = s(t, "FlowId");
		for (JsonObject t : tasks)
			if (of(t, pid, id) && pending(t)) pend.add(s(t, "ReceiveUserName"));
			else if (of(t, pid, id) && s(t, "State").equals("done") && s(t, "FlowId").equals(lastFlow)) acted.add(s(t, "ReceiveUserName"));
		return pend.size() > 0 ? pend : acted;
	}

	/** The owner and the document's approvers may see it. */
	static boolean mayView(JsonObject u, int pid, int id) {
		boolean may = doc(pid, id) != null && i(doc(pid, id), "CreateUserID") == uid(u);
		for (JsonObject t : tasks) may |= of(t, pid, id) && i(t, "ReceiveUserId") == uid(u);
		return may;
	}

	static JsonObject approvalList(Req r) {
		String state = r.n("isApproved", 0) == 1 ? "done" : "pending";
		int pid = r.n("pid", 0);
		List<JsonObject> l = new ArrayList<>();
		for (int k = tasks.size() - 1; k >= 0; k--) {
			JsonObject t = tasks.get(k), d = doc(i(t, "PID"), i(t, "DocEntry")), owner = user(i(d, "CreateUserID"));
			if (d == null || i(t, "ReceiveUserId") != uid(r.user) || pid != 0 && i(t, "PID") != pid || !s(t, "State").equals(state)) continue;
			JsonObject o = J("ReceiveUserId", i(t, "ReceiveUserId"), "POResult", i(t, "POResult"), "PID", i(t, "PID"), "FlowType", i(t, "PID"),
					"FlowName", i(t, "PID") == 1 ? "借款申请" : "费用报销", "DocEntry", i(t, "DocEntry"), "DeptName", dept(s(d, "DeptCode")),
					"UserName", s(owner, "UserName"), "Email", s(owner, "UserEmail"), "Amount", d(d, "Amount"),
					"RAmount", d(d, i(t, "PID") == 1 ? "Amount" : "RAmount"), "ApprovalNames", approvalNames(i(t, "PID"), i(t, "DocEntry")));
			copy(t, o, "TaskId FlowId StepId StepName ReceiveUserName POTime POComment");
			copy(d, o, "DocNum DocName Memo CreateTime Currency DeptCode Status");
			l.add(o);
		}
		l.sort(Comparator.<JsonObject>comparingLong(o -> l(o, "CreateTime")).reversed());
		return ok(page(l, r));
	}

	/** poResult 1 passes the step (next approver, or the document is completed); 2 returns the document to the applicant. */
	static JsonObject saveApproval(Req r) {
		int res = r.n("poResult", 0);
		JsonObject task = null;
		for (JsonObject t : tasks)
			if (pending(t) && i(t, "ReceiveUserId") == uid(r.user) && (s(t, "TaskId").equals(r.q("taskId"))
					|| task == null && of(t, r.n("PID", 0), r.n("docEntry", 0)))) task = t;
		if (task == null || res != 1 && res != 2) return err(task == null ? "没有需要您审批的该单据" : "审批结果无效");
		int pid = i(task, "PID"), id = i(task, "DocEntry"), step = i(task, "StepId");
		String who = s(r.user, "UserName"), comment = r.q("poComment");
		put(task, "State", "done", "POResult", res, "POTime", now(), "POComment", comment);
		JsonObject flow = flows.get(s(task, "FlowId"));
		if (res == 1) {
			hist(pid, id, 7, "审批中", 1, comment, who);
			if (step < flow.getAsJsonArray("Chain").size()) { newTask(flow, step + 1); return msg("审批成功"); }
			complete(pid, id, who);
			return msg("审批成功，单据已完成");
		}
		for (JsonObject t : tasks) if (s(t, "FlowId").equals(s(task, "FlowId")) && pending(t)) t.addProperty("State", "cancelled");
		setStatus(pid, id, 3);
		hist(pid, id, -1, "审批中", 2, comment, who);
		return msg("已退回");
	}

	// ---- recharge
	static boolean validPhone(Req r) { return r.q("phone").replaceAll("[\\s-]", "").matches("1\\d{10}"); }

	static JsonObject rechargeOrder(Req r) {
		JsonObject p = find("recharge", "denomination", r.n("denomination", 0));
		if (!validPhone(r) || p == null) return rc(2, validPhone(r) ? "不支持该面额" : "手机号码格式不正确", null);
		String t = now();
		JsonObject o = J("Docentry", next("order"), "CompID", i(company(), "CompID"), "UserID", uid(r.user),
				"PhoneNum", r.q("phone").replaceAll("[\\s-]", ""), "PaySource", 1, "FareAmount", d(p, "denomination"),
				"FareName", "手机话费充值" + i(p, "denomination") + "元", "PaidAmount", 0.0, "PurchaseAmount", d(p, "inprice"), "Status", 0,
				"OrderSource", r.n("orderSource", 1), "CreateTime", t, "CreateTimeStamp", t, "DBKey", guid().substring(0, 16));
		orders.put(i(o, "Docentry"), o);
		return rc(0, "下单成功", o);
	}

	/** The payment provider's notice (out_trade_no, trade_status, total_fee, trade_no); answers plain "success". */
	static Object rechargeCallback(Req r) {
		JsonObject o = orders.get(r.n("out_trade_no", 0));
		String ts = r.q("trade_status"), t = now();
		if (o != null && i(o, "Status") == 0 && !ts.matches("TRADE_SUCCESS|TRADE_FINISHED")) put(o, "Status", 4, "FailReason", "支付未完成：" + ts);
		else if (o != null && i(o, "Status") == 0) {
			put(o, "Status", 3, "PaidAmount", r.x("total_fee", d(o, "PurchaseAmount")),
					"PayOrderID", r.q("trade_no"), "PaidTime", t, "PaidTimeStamp", t, "ChargedTime", t, "ChargedTimeStamp", t);
			// the top-up becomes a read-only expense from the recharge platform (DataSourceID 3)
			storeExpense(J("Merchant", "话费充值", "Amount", d(o, "FareAmount"), "Currency", "RMB", "Rate", 1.0, "Fee2Code", 203,
					"PhoneNum", s(o, "PhoneNum"), "IsRbsm", 1, "IsCompanyPaid", 0, "DataSourceID", 3, "DataSourceName", "充值平台",
					"Memo", s(o, "FareName")), user(i(o, "UserID")), null);
		}
		return new Raw(200, "text/plain; charset=utf-8", (o != null ? "success" : "fail").getBytes(U8));
	}
}
