/*
 * Stand-in for the app's backend: the route table and handlers of BackendServer (see there).
 * Replies follow the app's beans: code 0 = success (gson/org.json read it as int or "0"),
 * AppConstants.reloginCode (999992) = "log in again", message/msg = text, data = payload.
 */
package stubs.backend;

import static stubs.backend.BackendServer.*;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Routes {

	/** sessionId -> visit row; token -> user row; phone:type -> captcha row. */
	static final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
	static final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
	static final Map<String, Map<String, Object>> captchas = new ConcurrentHashMap<>();
	static final Random random = new Random();

	// ------------------------------------------------------------------ reply helpers

	static Map<String, Object> reply(int code, String message, Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		m.put("msg", message);
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	/** Success without text: the app toasts any message it gets (Gson leaves the null out). */
	static Map<String, Object> ok(Object data) {
		return reply(0, null, data);
	}

	static Map<String, Object> fail(int code, String message) {
		return reply(code, message, null);
	}

	static Map<String, Object> relogin() {
		return fail(((Number) appConstant("reloginCode", 999992)).intValue(), "登录已失效，请重新登录");
	}

	static Map<String, Object> list(List<?> rows) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("dataList", rows);
		return m;
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> meta(String name) {
		Object o = BackendServer.meta.get(name);
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	/** The logged-in user of the request (by token), or null. */
	static Map<String, Object> user(Req r) {
		String t = r.p("token");
		return t.isEmpty() ? null : tokens.get(t);
	}

	static String uid(Req r) {
		Map<String, Object> u = user(r);
		return u == null ? "s:" + r.p("sessionId") : str(u.get("id"));
	}

	// ------------------------------------------------------------------ route table

	static void route(String path, Handler h) {
		for (String p : path.split(",")) {
			routes.put(p.trim(), h);
		}
	}

	static void install() {
		routes.clear();
		sessions.clear();
		tokens.clear();
		captchas.clear();
		// ---- (a) start and home
		route("userVisit", Routes::userVisit);
		route("initStart", Routes::initStart);
		route("weather", r -> ok(meta("weather")));
		route("news", Routes::news);
		// ---- (b) news area
		route("getAllMedia", r -> ok(list(kind("allMedia"))));
		route("mj/recommend", r -> ok(list(mjRows(r, kind("mjUsers")))));
		route("getBusinessDetail", Routes::businessDetail);
		route("comments", Routes::comments);
		route("commentSave", Routes::commentSave);
		route("doPraise", Routes::doPraise);
		route("doDespise", Routes::doDespise);
		route("collect", Routes::collect);
		route("isCollected", r -> ok(find2("favorites", "userId", uid(r), "sourceId", r.p("sourceId")) != null));
		route("commentReport", Routes::commentReport);
		route("getReplyCount", r -> ok(commentsOf(r.p("sourceId")).size()));
		route("getCorrelation,getImagAndVideoCorrelation", Routes::correlation);
		route("info/getSpecialDetail", Routes::specialDetail);
		route("info/getSpecialSubList", Routes::specialSubList);
		route("info/getImageTexts", Routes::imageTexts);
		route("increaseViewCount", Routes::increaseViewCount);
		route("shareLog", r -> {
			add("shareLogs", map("userId", uid(r), "sourceId", r.p("sourceId"), "platform", r.p("platform"), "time", now()));
			return ok(true);
		});
		route("info/search", Routes::search);
		route("jokeInfo", Routes::jokeInfo);
		route("shootInfo", Routes::shootInfo);
		route("shootInfoSave", Routes::shootInfoSave);
		route("shootInfoRemove", Routes::shootInfoRemove);
		// ---- (c) user area
		route("getCaptcha", Routes::getCaptcha);
		route("register", Routes::register);
		route("login", Routes::login);
		route("logout", r -> {
			tokens.remove(r.p("token"));
			return ok(true);
		});
		route("findPwd", Routes::findPwd);
		route("updatePwd", Routes::updatePwd);
		route("changePhone1", Routes::changePhone1);
		route("changePhone2", Routes::changePhone2);
		route("my/uploadImg", r -> { // MyInfoActivity sends only appId and pic (base64)
			if (r.p("pic").isEmpty() && r.files.isEmpty()) {
				return fail(-1, "请选择图片");
			}
			long id = newId();
			add("uploads", map("id", id, "userId", uid(r), "size", r.p("pic").length()));
			return ok(map("url", "http://static.portal.example/upload/" + id + ".png"));
		});
		route("my/modifyHead", r -> { // MyInfoActivity reads the reply as UrlResponseBean (data.url)
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) modify(r, "imgUrl", r.p("head"));
			if (Integer.valueOf(0).equals(m.get("code"))) {
				m.put("data", map("url", r.p("head")));
			}
			return m;
		});
		route("my/modifyGender", r -> modify(r, "gender", r.p("gender")));
		route("my/modifyNickname", r -> modify(r, "nickName", r.p("nickName").isEmpty() ? r.p("nickname") : r.p("nickName")));
		route("my/modifyEmail", r -> modify(r, "email", r.p("email")));
		route("user/gov/save", Routes::govSave);
		route("user/gov/get", Routes::govGet);
		route("basic/getBasicDataByType", r -> ok(list(kind("nations"))));
		route("favorites", Routes::favorites);
		route("my/removeFavorites", Routes::removeFavorites);
		route("my/comments", Routes::myComments);
		route("my/removeComment", Routes::removeComment);
		route("praises", Routes::praises);
		route("saveFeedBack", Routes::saveFeedBack);
		route("listFeedBack", Routes::listFeedBack);
		route("my/unreadCountClear", r -> user(r) == null ? relogin() : ok(0));
		route("my/ic", Routes::inviteCode);
		route("my/sic", Routes::saveInviteCode);
		route("getRecommedApps", r -> ok(list(page(kind("recommendApps"), r.p("lastId"), "id"))));
		route("topicInfoMine", r -> user(r) == null ? relogin()
				: ok(list(topicCounts(page(where("topics", m -> str(m.get("userId")).equals(uid(r))), r.p("lastId"), "id")))));
		route("topicInfoRemove", r -> {
			if (user(r) == null) {
				return relogin();
			}
			return ok(kind("topics").removeIf(m -> str(m.get("id")).equals(r.p("id")) && str(m.get("userId")).equals(uid(r))));
		});
		// ---- (d) the rest
		route("mj/random", r -> {
			List<Map<String, Object>> all = new ArrayList<>(mjRows(r, kind("mjUsers")));
			java.util.Collections.shuffle(all, random);
			return ok(list(all.subList(0, Math.min(3, all.size()))));
		});
		route("mj/my", r -> ok(list(mjRows(r, where("mjUsers", m -> subscribed(r, m))))));
		route("mj/subscribe", r -> subscribe(r, true));
		route("mj/unsubscribe", r -> subscribe(r, false));
		route("mj/category", r -> { // MyFamousListData reads data as an array of {code, value}
			List<Map<String, Object>> cats = new ArrayList<>();
			for (Map<String, Object> c : kind("mjCategories")) {
				cats.add(map("code", str(c.get("id")), "value", c.get("name")));
			}
			return ok(cats);
		});
		route("mj/list", r -> ok(list(mjRows(r, page(where("mjUsers",
				m -> (r.p("categoryId").isEmpty() || str(m.get("categoryId")).equals(r.p("categoryId")))
						&& str(m.get("nickname")).contains(r.p("searchName"))), r.p("lastId"), "id")))));
		route("mj/detail", r -> {
			Map<String, Object> m = find("mjUsers", "id", mjId(r));
			if (m == null) {
				return fail(-1, "鸣家不存在");
			}
			Map<String, Object> d = mjRows(r, List.of(m)).get(0);
			d.put("extendedInfo", m.getOrDefault("extendedInfo", new ArrayList<>()));
			return ok(d);
		});
		route("mj/detailInfos", r -> ok(list(page(sorted(where("news", m -> str(m.get("mjId")).equals(mjId(r)))), r.p("lastId"), "id"))));
		route("mj/columnInfos", r -> ok(list(withCounts(r, page(sorted(where("news", m -> !str(m.get("mjId")).isEmpty()
				&& (!"ms".equals(r.p("place")) || subscribed(r, find("mjUsers", "id", m.get("mjId")))))), r.p("lastId"), "id")))));
		// ---- (d) citizen questions and topics
		route("wz/list", Routes::wzList);
		route("wz/region", r -> ok(where("regions", m -> str(m.get("name")).contains(r.p("query")))));
		route("wz/labels", r -> ok(kind("wzLabels")));
		route("wz/add", r -> user(r) == null ? relogin() : ok(kind("wzAddFields")));
		route("wz/save", Routes::wzSave);
		route("modify/*", r -> {
			Map<String, Object> q = find("wz", "id", r.p("_pathId"));
			if (q == null) {
				return fail(-1, "问政不存在");
			}
			Map<String, Object> d = new LinkedHashMap<>(q);
			d.put("questionId", q.get("id"));
			d.put("collectInfo", q.getOrDefault("collectInfo", new ArrayList<>()));
			return ok(d);
		});
		route("wz/ask", r -> {
			Map<String, Object> q = myWz(r);
			if (q == null) {
				return user(r) == null ? relogin() : fail(-1, "问政不存在");
			}
			if (r.p("content").trim().isEmpty()) {
				return fail(-1, "请输入追问内容");
			}
			add("wzAsks", map("wzId", q.get("id"), "content", r.p("content"), "imgs", r.p("imgs"), "time", now()));
			q.put("askStatus", "3");
			return reply(0, "追问发布成功", true);
		});
		route("wz/myList", r -> user(r) == null ? relogin() : ok(list(page(sortedBy(where("wz", m -> str(m.get("userId")).equals(uid(r))
				&& (r.p("query").isEmpty() || str(m.get("title")).contains(r.p("query")))), "id"), r.p("lastId"), "id"))));
		route("wz/del", r -> {
			Map<String, Object> q = myWz(r);
			if (q == null) {
				return user(r) == null ? relogin() : fail(-1, "问政不存在");
			}
			kind("wz").remove(q);
			return reply(0, "删除成功", null);
		});
		route("wz/score", r -> {
			Map<String, Object> q = myWz(r);
			if (q == null) {
				return user(r) == null ? relogin() : fail(-1, "问政不存在");
			}
			long score = num(r.p("score"));
			if (score < 1 || score > 5) {
				return fail(-1, "请点击星星，为本次问政对象服务评分");
			}
			q.put("score", score);
			q.put("askStatus", "2");
			return reply(0, "评分提交成功", true);
		});
		route("wz/myComments", r -> {
			if (user(r) == null) {
				return relogin();
			}
			String me = uid(r);
			List<Map<String, Object>> rows = where("comments", c -> find("wz", "id", c.get("sourceId")) != null
					&& ("2".equals(r.p("type")) ? str(c.get("passiveUserId")).equals(me) : str(c.get("userId")).equals(me)));
			rows.sort(desc("replyId"));
			return ok(list(page(rows, r.p("lastReplyId"), "replyId")));
		});
		route("wz/obj", r -> {
			// one group per kind of official (typeId 1 city departments, 2 districts), in typeId order
			List<Map<String, Object>> groups = new ArrayList<>();
			java.util.TreeSet<String> types = new java.util.TreeSet<>();
			for (Map<String, Object> m : kind("wzObjs")) {
				types.add(str(m.get("typeId")));
			}
			for (String type : types) {
				if (r.p("typeId").isEmpty() || type.equals(r.p("typeId"))) {
					groups.add(map("typeId", type, "objList", where("wzObjs", m -> str(m.get("typeId")).equals(type)
							&& str(m.get("value")).contains(r.p("query")))));
				}
			}
			return ok(groups);
		});
		route("wz/objDetail", r -> {
			Map<String, Object> o = find("wzObjs", "code", r.p("objId"));
			return o == null ? fail(-1, "对象不存在") : ok(map("name", o.get("value"), "department", o.get("department"), "photo", o.get("photo"),
					"questionCnt", where("wz", q -> str(q.get("objId")).equals(r.p("objId")) && !"0".equals(str(q.get("statusCode")))).size()));
		});
		route("topicInfoTypes", r -> ok(list(kind("topicTypes"))));
		route("topicInfoTop", r -> ok(list(topicCounts(where("topics", m -> Boolean.TRUE.equals(m.get("isTop")))))));
		route("topicInfo", r -> {
			List<Map<String, Object>> rows = where("topics", m -> (r.p("type").isEmpty() || java.util.Arrays.asList(str(m.get("types")).split(",")).contains(r.p("type")))
					&& str(m.get("name")).contains(r.p("name")));
			rows = sortedBy(rows, "r".equals(r.p("order")) ? "hot" : "id");
			return ok(list(topicCounts(page(rows, r.p("lastId"), "id"))));
		});
		route("topicInfoIndex", r -> {
			List<Map<String, Object>> t = topicCounts(sortedBy(kind("topics"), "id"));
			return t.isEmpty() ? fail(-1, "暂无话题") : ok(t.get(0));
		});
		route("topicInfoDetail", r -> {
			Map<String, Object> t = find("topics", "id", r.p("id"));
			if (t == null) {
				return fail(-1, "话题不存在");
			}
			Map<String, Object> d = topicCounts(List.of(t)).get(0);
			List<String> names = new ArrayList<>(); // SubjectDetailActivity shows data.types as tags: the kind names
			for (String id : str(t.get("types")).split(",")) {
				Map<String, Object> tt = find("topicTypes", "id", id);
				names.add(tt == null ? id : str(tt.get("name")));
			}
			d.put("types", String.join(",", names));
			return ok(d);
		});
		route("topicInfoSave", Routes::topicSave);
		// ---- (d) city services
		route("convenience", r -> ok(list(kind("convenience"))));
		route("hotline", r -> ok(list(where("hotlines", m -> r.p("hotlineTypeId").isEmpty() || str(m.get("hotlineTypeId")).isEmpty()
				|| str(m.get("hotlineTypeId")).equals(r.p("hotlineTypeId"))))));
		route("shopRegion", r -> ok(list(kind("shopRegions"))));
		route("shopCategory", r -> ok(list(kind("shopCategories"))));
		route("shopInfo", Routes::shopInfo);
		route("building/search_condition", r -> ok(meta("buildingConditions")));
		route("building/list", Routes::buildingList);
		route("actTypes", r -> ok(list(kind("actTypes"))));
		route("actList,actIndex", r -> {
			List<Map<String, Object>> rows = where("acts", m -> (r.p("rangeType").isEmpty() || str(m.get("rangeType")).equals(r.p("rangeType")))
					&& (r.p("showType").isEmpty() || str(m.get("showType")).equals(r.p("showType"))));
			return ok(list(page(sortedBy(rows, "sortNo"), r.p("lastId"), "id")));
		});
		route("getRecommended", r -> ok(list(withCounts(r, page(sorted(where("news", m -> Boolean.TRUE.equals(m.get("isCarousel")))), "", "id")))));
		route("tourismRegion", r -> ok(list(kind("tourismRegions"))));
		route("tourismInfoList", Routes::tourismList);
		route("tourismImageList", r -> {
			Map<String, Object> t = find("tourism", "id", r.p("tourismId"));
			return t == null ? fail(-1, "景点不存在") : ok(list((List<?>) t.get("images")));
		});
		route("tourismInfoSubList", r -> {
			Map<String, Object> t = find("tourism", "id", r.p("tourismId"));
			if (t == null) {
				return fail(-1, "景点不存在");
			}
			Map<String, Object> d = list(withDistance(r, where("tourism", m -> str(m.get("parentId")).equals(r.p("tourismId")))));
			d.put("description", t.get("description"));
			return ok(d);
		});
		// ---- (d) points (control/IntegralControl)
		route("point/isSign", r -> user(r) == null ? relogin() : ok(signedToday(r)));
		route("point/doSign", Routes::doSign);
		route("point/myInfo", Routes::pointInfo);
		route("point/read/addPoint", r -> {
			if (user(r) == null) {
				return relogin();
			}
			String key = uid(r) + ":" + r.p("informationId");
			if (find("pointLog", "key", key) == null) {
				add("pointLog", map("key", key, "userId", uid(r), "points", 1, "day", today()));
			}
			return ok(true);
		});
	}

	// ------------------------------------------------------------------ (a) start and home

	static Object userVisit(Req r) {
		String sid = r.p("sessionId");
		Map<String, Object> s = sid.isEmpty() ? null : sessions.get(sid);
		if (s == null) {
			sid = UUID.randomUUID().toString().replace("-", "");
			s = new ConcurrentHashMap<>(map("sessionId", sid, "created", now()));
			sessions.put(sid, s);
		}
		String phoneCode = r.p("phoneCode").isEmpty() ? "PC" + Math.abs(sid.hashCode()) : r.p("phoneCode");
		s.put("phoneCode", phoneCode);
		s.put("place", r.p("place"));
		s.put("lastVisit", now());
		Map<String, Object> u = user(r);
		int status = u != null && Boolean.TRUE.equals(u.get("disabled")) ? 1 : 0;
		return ok(map("status", status, "sessionId", sid, "phoneCode", phoneCode));
	}

	static Object initStart(Req r) {
		Map<String, Object> v = meta("versions");
		long colVersion = num(v.get("colVersionNo"));
		long imgVersion = num(v.get("imgVersion"));
		// columns go out only when the app's stored column version is older
		List<Map<String, Object>> cols = num(r.p("columnsVersion")) < colVersion ? kind("columns") : new ArrayList<>();
		Map<String, Object> data = map("columns", cols, "colVersionNo", colVersion, "imgVersion", imgVersion,
				"isExpired", Boolean.TRUE.equals(BackendServer.meta.get("isExpired")), "app", meta("app"),
				"loadingImg", meta("loadingImg"), "sessionId", r.p("sessionId"));
		return ok(data);
	}

	static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
		rows.sort(desc("sortNo"));
		return rows;
	}

	static Object news(Req r) {
		String col = r.p("columnId");
		List<Map<String, Object>> rows = sorted(where("news", m -> str(m.get("columnId")).equals(col)
				&& !Boolean.TRUE.equals(m.get("isCarousel"))));
		List<Map<String, Object>> pageRows = withCounts(r, page(rows, r.p("lastId"), "id"));
		List<Map<String, Object>> car = new ArrayList<>();
		if (r.p("lastId").isEmpty() && !"false".equals(r.p("isCarousel"))) {
			car = withCounts(r, sorted(where("news", m -> str(m.get("columnId")).equals(col) && Boolean.TRUE.equals(m.get("isCarousel")))));
		}
		return ok(map("news", pageRows, "carousels", car, "dataList", pageRows));
	}

	/** Copies of rows with the live counts (comments, praises) filled in. */
	static List<Map<String, Object>> withCounts(Req r, List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : rows) {
			Map<String, Object> c = new LinkedHashMap<>(m);
			String id = str(m.get("id"));
			c.put("replyCount", str(commentsOf(id).size()));
			c.put("praiseCount", str(praiseCount(m)));
			c.put("isPraised", praised(r, id, "0") ? "1" : "0");
			out.add(c);
		}
		return out;
	}

	/** An article page (contentUrl/url): small HTML made from the stored item, or a plain page. */
	static Object htmlPage(Req r) {
		String path = r.path;
		String title = "页面";
		String body = "<p>" + path + "</p>";
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("/article/(\\w+)\\.html").matcher(path);
		if (m.find()) {
			Map<String, Object> it = find("news", "id", m.group(1));
			if (it == null) {
				it = find("jokes", "id", m.group(1).replace("joke", ""));
			}
			if (it == null) {
				it = find("specials", "id", m.group(1).replace("special", ""));
			}
			if (it != null) {
				title = str(it.getOrDefault("title", it.getOrDefault("synopsis", "")));
				body = "<h1>" + title + "</h1><p>" + str(it.getOrDefault("onlineTime", "")) + "</p>"
						+ str(it.getOrDefault("content", it.getOrDefault("synopsis", "")));
				String imgs = str(it.get("images"));
				if (!imgs.isEmpty() && r.p("noimg").isEmpty()) {
					body += "<img src=\"" + imgs.split(",")[0] + "\"/>";
				}
			}
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
				+ "</body></html>";
		return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ (b) news area

	static List<Map<String, Object>> commentsOf(String sourceId) {
		List<Map<String, Object>> l = where("comments", m -> str(m.get("sourceId")).equals(sourceId));
		l.sort(desc("replyId"));
		return l;
	}

	static Map<String, Object> find2(String kind, String f1, Object v1, String f2, Object v2) {
		List<Map<String, Object>> l = where(kind, m -> str(m.get(f1)).equals(str(v1)) && str(m.get(f2)).equals(str(v2)));
		return l.isEmpty() ? null : l.get(0);
	}

	static long praiseCount(Map<String, Object> item) {
		String id = str(item.get("id"));
		return num(item.get("praiseCount")) + where("praises", p -> str(p.get("sourceId")).equals(id) && !"1".equals(p.get("type"))).size();
	}

	static boolean praised(Req r, String sourceId, String type) {
		String u = uid(r);
		return !where("praises", p -> str(p.get("sourceId")).equals(sourceId) && str(p.get("userId")).equals(u)
				&& str(p.get("type")).equals(type)).isEmpty();
	}

	static Map<String, Object> item(String id) {
		Map<String, Object> it = find("news", "id", id);
		if (it == null) {
			it = find("jokes", "id", id);
		}
		if (it == null) {
			it = find("shoots", "id", id);
		}
		return it;
	}

	static Object businessDetail(Req r) {
		String id = r.p("sourceId").isEmpty() ? r.p("id") : r.p("sourceId");
		Map<String, Object> it = item(id);
		if (it == null) {
			it = find("wz", "id", id);
		}
		if (it == null) {
			return fail(-1, "内容不存在");
		}
		return ok(map("isPraised", praised(r, id, "0"), "isCollected",
				find2("favorites", "userId", uid(r), "sourceId", id) != null, "praiseCount", str(praiseCount(it)),
				"viewCount", str(it.get("viewCount")), "replyCount", str(commentsOf(id).size())));
	}

	static Object comments(Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> c : page(commentsOf(r.p("sourceId")), r.p("lastReplyId").isEmpty() ? r.p("lastId") : r.p("lastReplyId"), "replyId")) {
			Map<String, Object> m = new LinkedHashMap<>(c);
			String rid = str(c.get("replyId"));
			m.put("praiseCount", str(num(c.get("praiseCount")) + where("praises", p -> str(p.get("sourceId")).equals(rid) && "1".equals(p.get("type"))).size()));
			m.put("isPraised", praised(r, rid, "1") ? "1" : "0");
			rows.add(m);
		}
		return ok(list(rows));
	}

	static Object commentSave(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		if (r.p("content").trim().isEmpty()) {
			return fail(-1, "请输入评论内容");
		}
		long id = newId();
		Map<String, Object> passive = r.p("replyId").isEmpty() ? null : find("comments", "replyId", r.p("replyId"));
		Map<String, Object> c = map("id", id, "replyId", str(id), "sourceId", r.p("sourceId"), "sourceType", r.p("sourceType"),
				"userId", str(u.get("id")), "userName", "1".equals(r.p("isAnonymous")) ? "匿名用户" : str(u.get("nickName")),
				"headerImg", str(u.get("imgUrl")), "content", r.p("content"), "commentTime", now(), "praiseCount", "0",
				"replyCount", "0", "isPraised", "0", "place", r.p("place"), "passiveReplyId", r.p("passiveReplyId"),
				"passiveReplyName", passive == null ? r.p("passiveReplyName") : str(passive.get("userName")),
				"passiveReplyContent", passive == null ? "" : str(passive.get("content")),
				"passiveUserId", passive == null ? "" : str(passive.get("userId")),
				"imageUrl", r.p("img").isEmpty() ? "" : "http://static.portal.example/upload/c" + id + ".png",
				"sourceTitle", item(r.p("sourceId")) == null ? "" : str(item(r.p("sourceId")).get("title")));
		if (passive != null) {
			passive.put("replyCount", str(num(passive.get("replyCount")) + 1));
		}
		add("comments", c);
		return reply(0, "评论成功", true);
	}

	static Object doPraise(Req r) {
		String sourceId = r.p("sourceId");
		String type = r.p("type").isEmpty() ? "0" : r.p("type");
		if (praised(r, sourceId, type)) {
			return reply(-1, "您已经赞过了", false);
		}
		add("praises", map("userId", uid(r), "sourceId", sourceId, "sourceType", r.p("sourceType"), "type", type,
				"title", r.p("title"), "praiseTime", now()));
		return reply(0, "点赞成功", true);
	}

	static Object doDespise(Req r) {
		Map<String, Object> j = find("jokes", "id", r.p("sourceId").isEmpty() ? r.p("id") : r.p("sourceId"));
		if (j == null) {
			return fail(-1, "内容不存在");
		}
		String key = uid(r) + ":" + j.get("id");
		if (find("despises", "key", key) != null) {
			return reply(-1, "您已经踩过了", false);
		}
		add("despises", map("key", key));
		j.put("despiseCount", str(num(j.get("despiseCount")) + 1));
		return ok(true);
	}

	static Object collect(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		String sid = r.p("sourceId");
		Map<String, Object> f = find2("favorites", "userId", uid(r), "sourceId", sid);
		if ("0".equals(r.p("type"))) { // 0 = remove, 1 = add (XlvCommentListv...: typecollect)
			if (f != null) {
				kind("favorites").remove(f);
			}
			return reply(0, "取消收藏", true);
		}
		if (f == null) {
			long id = newId();
			add("favorites", map("id", id, "favoriteId", str(id), "userId", uid(r), "sourceId", sid, "sourceType", r.p("sourceType"),
					"columnsId", r.p("columnsId"), "title", r.p("title"), "time", now()));
		}
		return reply(0, "收藏成功", true);
	}

	static Object commentReport(Req r) {
		if (r.p("reportCodes").replace(",", "").isEmpty()) {
			return fail(-1, "至少选择一个举报类型才可以提交");
		}
		add("reports", map("userId", uid(r), "sourceId", r.p("sourceId"), "sourceType", r.p("sourceType"), "type", r.p("type"),
				"reportCodes", r.p("reportCodes"), "content", r.p("content"), "time", now()));
		return reply(0, "举报成功", true);
	}

	static Object correlation(Req r) {
		String id = r.p("id").isEmpty() ? r.p("sourceId") : r.p("id");
		Map<String, Object> it = item(id);
		String col = it == null ? "" : str(it.get("columnId"));
		List<Map<String, Object>> rel = sorted(where("news", m -> str(m.get("columnId")).equals(col) && !str(m.get("id")).equals(id)
				&& !Boolean.TRUE.equals(m.get("isCarousel"))));
		return ok(list(withCounts(r, rel.subList(0, Math.min(4, rel.size())))));
	}

	/** The special topic named by infoClassifyId: its own id, or the id of the topic's item in a list (as the app sends it). */
	static Map<String, Object> special(String classifyId) {
		Map<String, Object> s = find("specials", "infoClassifyId", classifyId);
		Map<String, Object> it = s == null ? find("news", "id", classifyId) : null;
		return it == null ? s : find("specials", "infoClassifyId", str(it.get("infoClassifyId")));
	}

	static Object specialDetail(Req r) {
		Map<String, Object> s = special(r.p("infoClassifyId"));
		if (s == null) {
			return fail(-1, "专题不存在");
		}
		Map<String, Object> d = new LinkedHashMap<>(s);
		d.put("firstPageData", list(withCounts(r, page(sorted(where("news", m -> str(m.get("columnId")).equals(str(s.get("id"))))), "", "id"))));
		return ok(d);
	}

	static Object specialSubList(Req r) {
		String theme = r.p("themeId");
		Map<String, Object> sp = special(r.p("infoClassifyId"));
		String col = sp == null ? r.p("infoClassifyId") : str(sp.get("id"));
		return ok(list(withCounts(r, page(sorted(where("news", m -> str(m.get("columnId")).equals(col)
				&& (theme.isEmpty() || str(m.get("themeId")).equals(theme)))), r.p("lastId"), "id"))));
	}

	static Object imageTexts(Req r) {
		Map<String, Object> it = item(r.p("informationId").isEmpty() ? r.p("id") : r.p("informationId"));
		if (it == null) {
			return fail(-1, "内容不存在");
		}
		List<String> images = new ArrayList<>();
		List<String> descs = new ArrayList<>();
		int i = 1;
		for (String s : str(it.get("images")).split(",")) {
			if (!s.isEmpty()) {
				images.add(s);
				descs.add(str(it.get("title")) + " (" + (i++) + ")");
			}
		}
		return ok(map("images", images, "descriptions", descs, "title", it.get("title")));
	}

	static Object increaseViewCount(Req r) {
		Map<String, Object> it = item(r.p("informationId").isEmpty() ? (r.p("id").isEmpty() ? r.p("sourceId") : r.p("id")) : r.p("informationId"));
		if (it != null) {
			it.put("viewCount", str(num(it.get("viewCount")) + 1));
		}
		return ok(it != null);
	}

	static Object search(Req r) {
		String q = r.p("title").isEmpty() ? r.p("keyword") : r.p("title");
		if (q.trim().isEmpty()) {
			return fail(-1, "请输入搜索内容");
		}
		List<Map<String, Object>> rows = sorted(where("news", m -> str(m.get("title")).contains(q.trim()) && !Boolean.TRUE.equals(m.get("isCarousel"))));
		return ok(list(withCounts(r, page(rows, r.p("lastId"), "id"))));
	}

	static Object jokeInfo(Req r) {
		List<Map<String, Object>> rows = new ArrayList<>(kind("jokes"));
		if (!r.p("id").isEmpty() && find("jokes", "id", r.p("id")) != null) { // one joke by its id; otherwise the id names the column
			rows = where("jokes", m -> str(m.get("id")).equals(r.p("id")));
		}
		rows.sort(desc("id"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> j : page(rows, r.p("lastId"), "id")) {
			Map<String, Object> c = new LinkedHashMap<>(j);
			String id = str(j.get("id"));
			c.put("replyCount", str(commentsOf(id).size()));
			c.put("praiseCount", str(praiseCount(j)));
			c.put("isPraised", praised(r, id, "0") ? "1" : "0");
			out.add(c);
		}
		return ok(list(out));
	}

	/** type 1 = all (published), 2 = mine, 3 = one (shootInfoId). */
	static Object shootInfo(Req r) {
		String type = r.p("type");
		List<Map<String, Object>> rows;
		if ("2".equals(type)) {
			if (user(r) == null) {
				return relogin();
			}
			rows = where("shoots", m -> str(m.get("userId")).equals(uid(r)));
		} else if ("3".equals(type)) {
			rows = where("shoots", m -> str(m.get("id")).equals(r.p("shootInfoId")));
		} else {
			rows = where("shoots", m -> !"2".equals(str(m.get("status"))) || str(m.get("userId")).equals(uid(r)));
		}
		rows.sort(desc("id"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> s : page(rows, r.p("lastId"), "id")) {
			Map<String, Object> c = new LinkedHashMap<>(s);
			String id = str(s.get("id"));
			c.put("replyCount", str(commentsOf(id).size()));
			c.put("priseCount", str(praiseCount(s)));
			c.put("isPraised", praised(r, id, "0") ? "1" : "0");
			out.add(c);
		}
		if (out.isEmpty() && "2".equals(type)) {
			return reply(((Number) appConstant("reloginCode", 999992)).intValue(), "暂无分享", null);
		}
		return ok(map("dataList", out, "news", out));
	}

	static Object shootInfoSave(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		if (r.p("content").trim().isEmpty()) {
			return fail(-1, "请输入要发送的内容");
		}
		long id = newId();
		List<String> urls = new ArrayList<>();
		String[] imgs = r.p("imgs").isEmpty() ? new String[0] : r.p("imgs").split(",");
		for (int i = 0; i < imgs.length; i++) {
			urls.add("http://static.portal.example/upload/s" + id + "_" + i + "_640x480.jpg");
		}
		for (String f : r.files) {
			urls.add("http://static.portal.example/upload/s" + id + "_" + f.replaceAll("\\W", "") + "_640x480.jpg");
		}
		if (urls.isEmpty()) {
			return fail(-1, "请选择上传图片");
		}
		add("shoots", map("id", id, "informationId", str(id), "userId", uid(r), "nickname", u.get("nickName"), "userImg",
				u.get("imgUrl"), "content", r.p("content"), "title", r.p("content"), "imgs", String.join(",", urls), "descs",
				r.p("imgDescs"), "place", r.p("place"), "lat", r.p("lat"), "lng", r.p("lng"), "createTime", now(), "status", "2",
				"sourceType", "3", "shareUrl", "http://static.portal.example/article/" + id + ".html", "praiseCount", "0"));
		return reply(0, "发布成功，等待审核", true);
	}

	static Object shootInfoRemove(Req r) {
		if (user(r) == null) {
			return relogin();
		}
		boolean removed = kind("shoots").removeIf(m -> str(m.get("id")).equals(r.p("id")) && str(m.get("userId")).equals(uid(r)));
		return removed ? reply(0, "删除成功", "true") : fail(-1, "删除失败");
	}

	// ------------------------------------------------------------------ (c) user area

	static Object getCaptcha(Req r) {
		String phone = r.p("phone");
		String type = r.p("type");
		if (!phone.matches("1\\d{10}")) {
			return fail(-1, "无效的手机号码");
		}
		boolean exists = find("users", "loginName", phone) != null;
		if ("0".equals(type) && exists) {
			return fail(-102000103, "该手机号已注册，请直接登录");
		}
		if (("2".equals(type)) && !exists) {
			return fail(-1, "该手机号尚未注册");
		}
		String key = phone + ":" + type;
		Map<String, Object> c = captchas.get(key);
		long t = java.time.Instant.now().toEpochMilli();
		if (c != null && t - (Long) c.get("time") < 60_000) {
			return fail(-105000104, "获取验证码太过频繁，请稍后再试");
		}
		int count = c == null ? 0 : (Integer) c.get("count");
		if (count >= 10) {
			return fail(-105000105, "今日获取验证码次数已达上限");
		}
		String code = String.format("%06d", random.nextInt(1_000_000));
		captchas.put(key, new ConcurrentHashMap<>(map("code", code, "time", t, "count", count + 1)));
		System.out.println("[backend] SMS to " + phone + " (type " + type + "): 验证码 " + code);
		return reply(0, "验证码已发送", true);
	}

	/** The last captcha issued for phone+type, for tests: BackendServer has no SMS. */
	public static String lastCaptcha(String phone, String type) {
		Map<String, Object> c = captchas.get(phone + ":" + type);
		return c == null ? null : (String) c.get("code");
	}

	static boolean captchaOk(String phone, String type, String code) {
		Map<String, Object> c = captchas.get(phone + ":" + type);
		if (c != null && c.get("code").equals(code)) {
			captchas.remove(phone + ":" + type);
			return true;
		}
		return false;
	}

	static Object register(Req r) {
		String phone = r.p("loginName");
		if (find("users", "loginName", phone) != null) {
			return fail(-102000103, "该手机号已注册");
		}
		if (r.p("pwd").isEmpty()) {
			return fail(-1, "请输入密码");
		}
		if (!captchaOk(phone, "0", r.p("captcha"))) {
			return fail(-1, "验证码错误");
		}
		long id = newId();
		Map<String, Object> u = add("users", new ConcurrentHashMap<>(map("id", id, "loginName", phone, "pwd", r.p("pwd"),
				"nickName", "用户" + phone.substring(phone.length() - 4), "imgUrl", "", "gender", 0, "email", "",
				"isAuthenticated", false, "loginType", 1, "myCode", "INV" + id, "canSaveCode", true)));
		if (!r.p("ic").isEmpty()) {
			Map<String, Object> inviter = find("users", "myCode", r.p("ic"));
			if (inviter != null) {
				inviter.put("invited", num(inviter.get("invited")) + 1);
				u.put("canSaveCode", false);
			}
		}
		return reply(0, "注册成功", true);
	}

	static Object login(Req r) {
		String name = r.p("loginName");
		Map<String, Object> u;
		if (!r.p("openId").isEmpty() && name.isEmpty()) {
			u = find("users", "openId", r.p("openId"));
			if (u == null) {
				long id = newId();
				u = add("users", new ConcurrentHashMap<>(map("id", id, "loginName", "", "openId", r.p("openId"), "pwd", "",
						"nickName", r.p("nickName"), "imgUrl", r.p("imgUrl"), "gender", 0, "email", "", "isAuthenticated", false,
						"loginType", 2, "myCode", "INV" + id, "canSaveCode", true)));
			}
		} else {
			u = find("users", "loginName", name);
			if (u == null) {
				return fail(-102000101, "用户不存在");
			}
			if (!str(u.get("pwd")).equalsIgnoreCase(r.p("pwd"))) {
				return fail(-102000102, "密码错误");
			}
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		Map<String, Object> s = sessions.get(r.p("sessionId"));
		if (s != null) {
			s.put("userId", u.get("id"));
		}
		return reply(0, "登录成功", map("token", token, "nickName", u.get("nickName"), "imgUrl", u.get("imgUrl"), "gender",
				num(u.get("gender")), "isAuthenticated", Boolean.TRUE.equals(u.get("isAuthenticated")), "loginType",
				num(u.get("loginType")), "email", u.get("email")));
	}

	static Object findPwd(Req r) {
		String phone = r.p("phone").isEmpty() ? r.p("loginName") : r.p("phone");
		Map<String, Object> u = find("users", "loginName", phone);
		if (u == null) {
			return fail(-1, "该手机号尚未注册");
		}
		if (!captchaOk(phone, "2", r.p("captcha"))) {
			return fail(-1, "验证码错误");
		}
		u.put("pwd", r.p("pwd"));
		tokens.values().removeIf(x -> x == u);
		return reply(0, "密码已重置，请登录", true);
	}

	static Object updatePwd(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		if (!str(u.get("pwd")).equalsIgnoreCase(r.p("pwd"))) {
			return fail(-1, "原密码错误");
		}
		u.put("pwd", r.p("newPwd"));
		tokens.values().removeIf(x -> x == u);
		return reply(0, "密码修改成功,请重新登录", true);
	}

	static Object changePhone1(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		if (!str(u.get("loginName")).equals(r.p("loginName")) || !str(u.get("pwd")).equalsIgnoreCase(r.p("pwd"))) {
			return fail(-1, "手机号或密码错误");
		}
		u.put("phoneChangeOk", true);
		return reply(0, "验证成功", true);
	}

	static Object changePhone2(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			Map<String, Object> s = sessions.get(r.p("sessionId"));
			u = s == null ? null : find("users", "id", s.get("userId"));
		}
		if (u == null) {
			return relogin();
		}
		if (!Boolean.TRUE.equals(u.get("phoneChangeOk"))) {
			return fail(-1, "请先验证原手机号");
		}
		String phone = r.p("loginName");
		if (find("users", "loginName", phone) != null) {
			return fail(-1, "该手机号已注册");
		}
		if (!captchaOk(phone, "4", r.p("captcha"))) {
			return fail(-1, "验证码错误");
		}
		u.put("loginName", phone);
		u.remove("phoneChangeOk");
		return reply(0, "手机号修改成功", true);
	}

	static Object modify(Req r, String field, Object value) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		if (field.equals("nickName") && str(value).trim().isEmpty()) {
			return fail(-1, "修改昵称不能为空");
		}
		if (field.equals("email") && !str(value).matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return fail(-1, "邮箱格式不正确");
		}
		u.put(field, field.equals("gender") ? (Object) num(value) : value);
		return reply(0, "修改成功", true);
	}

	static Object govSave(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		if (!captchaOk(r.p("phone"), "5", r.p("captcha"))) {
			return fail(-1, "验证码错误");
		}
		Map<String, Object> n = find("nations", "code", r.p("nation"));
		u.put("gov", map("name", r.p("name"), "idCard", r.p("idCard"), "sex", (int) num(r.p("sex")), "nationName",
				n == null ? r.p("nation") : n.get("name"), "nation", r.p("nation"), "phone", r.p("phone")));
		u.put("isAuthenticated", true);
		return reply(0, "实名认证成功", true);
	}

	static Object govGet(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		Object g = u.get("gov");
		return g == null ? fail(-1, "尚未实名认证") : ok(g);
	}

	static Object favorites(Req r) {
		if (user(r) == null) {
			return relogin();
		}
		List<Map<String, Object>> favs = where("favorites", f -> str(f.get("userId")).equals(uid(r)));
		favs.sort(desc("favoriteId"));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> f : page(favs, r.p("lastFavoriteId").isEmpty() ? r.p("lastId") : r.p("lastFavoriteId"), "favoriteId")) {
			Map<String, Object> it = item(str(f.get("sourceId")));
			Map<String, Object> c = new LinkedHashMap<>(it == null ? map("id", f.get("sourceId"), "title", f.get("title")) : it);
			c.put("favoriteId", f.get("favoriteId"));
			c.put("sourceType", str(f.get("sourceType")).isEmpty() ? c.get("sourceType") : f.get("sourceType"));
			out.add(c);
		}
		if (out.isEmpty() && r.p("lastFavoriteId").isEmpty()) {
			return reply(0, "暂无收藏", list(out));
		}
		return ok(list(out));
	}

	static Object removeFavorites(Req r) {
		if (user(r) == null) {
			return relogin();
		}
		List<String> ids = java.util.Arrays.asList(r.p("ids").split(","));
		boolean any = kind("favorites").removeIf(f -> str(f.get("userId")).equals(uid(r)) && ids.contains(str(f.get("favoriteId"))));
		return any ? reply(0, "删除收藏成功", true) : reply(-1, "删除失败", false);
	}

	/** type 1 = sent by me, 2 = replies to me. */
	static Object myComments(Req r) {
		if (user(r) == null) {
			return relogin();
		}
		String me = uid(r);
		List<Map<String, Object>> rows = "2".equals(r.p("type")) ? where("comments", c -> str(c.get("passiveUserId")).equals(me))
				: where("comments", c -> str(c.get("userId")).equals(me));
		rows.sort(desc("replyId"));
		return ok(list(page(rows, r.p("lastReplyId"), "replyId")));
	}

	static Object removeComment(Req r) {
		if (user(r) == null) {
			return relogin();
		}
		boolean removed = kind("comments").removeIf(c -> str(c.get("replyId")).equals(r.p("replyId")) && str(c.get("userId")).equals(uid(r)));
		return removed ? reply(0, "评论已删除", true) : fail(-1, "删除失败");
	}

	/** Praises others gave to my comments and my shares. */
	static Object praises(Req r) {
		if (user(r) == null) {
			return relogin();
		}
		String me = uid(r);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> p : kind("praises")) {
			Map<String, Object> target = "1".equals(p.get("type")) ? find("comments", "replyId", p.get("sourceId")) : find("shoots", "id", p.get("sourceId"));
			if (target != null && str(target.get("userId")).equals(me) && !str(p.get("userId")).equals(me)) {
				Map<String, Object> giver = str(p.get("userId")).startsWith("s:") ? null : find("users", "id", p.get("userId"));
				out.add(map("id", p.get("id"), "userId", giver == null ? 0 : giver.get("id"), "type", p.get("type"), "sourceId",
						p.get("sourceId"), "sourceType", "1".equals(p.get("type")) ? 2 : num(p.get("sourceType")), "praiseTime", p.get("praiseTime"), "content",
						str(target.getOrDefault("content", "")), "nickName", giver == null ? "游客" : giver.get("nickName"),
						"sourceUserImage", giver == null ? "" : giver.get("imgUrl")));
			}
		}
		out.sort(desc("id"));
		return ok(list(page(out, r.p("lastId"), "id")));
	}

	static Object saveFeedBack(Req r) {
		if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) {
			return fail(-1, "请填写完整的反馈信息");
		}
		add("feedbacks", map("userId", uid(r), "title", r.p("title"), "content", r.p("content"), "images", r.p("images"),
				"createTime", now(), "replyContent", ""));
		return reply(0, "留言已提交，感谢您的反馈", true);
	}

	static Object listFeedBack(Req r) {
		List<Map<String, Object>> rows = where("feedbacks", f -> str(f.get("userId")).equals(uid(r)));
		rows.sort(desc("id"));
		return ok(list(page(rows, r.p("lastId"), "id")));
	}

	static Object inviteCode(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		Map<String, Object> d = new LinkedHashMap<>(meta("invite"));
		d.put("canSaveCode", !Boolean.FALSE.equals(u.get("canSaveCode")));
		d.put("myCode", u.get("myCode"));
		d.put("invitedUserCount", num(u.get("invited")));
		return ok(d);
	}

	static Object saveInviteCode(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		if (Boolean.FALSE.equals(u.get("canSaveCode"))) {
			return reply(-1, "您已填写过邀请码", false);
		}
		Map<String, Object> inviter = find("users", "myCode", r.p("ic"));
		if (inviter == null || inviter == u) {
			return reply(-1, "邀请码无效", false);
		}
		inviter.put("invited", num(inviter.get("invited")) + 1);
		u.put("canSaveCode", false);
		return reply(0, "好友邀请码验证成功", true);
	}

	// ------------------------------------------------------------------ (d) columnists

	static boolean subscribed(Req r, Map<String, Object> mj) {
		return mj != null && find2("subscriptions", "userId", uid(r), "mjId", mj.get("id")) != null;
	}

	static List<Map<String, Object>> mjRows(Req r, List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : rows) {
			Map<String, Object> c = new LinkedHashMap<>(m);
			c.put("isSubscribe", subscribed(r, m) ? "1" : "0");
			// the list beans (RecommendDataClass) read extendedInfo as one text; mj/detail gives the list
			StringBuilder sb = new StringBuilder();
			if (m.get("extendedInfo") instanceof List) {
				for (Object e : (List<?>) m.get("extendedInfo")) {
					sb.append(sb.length() > 0 ? "；" : "").append(str(((Map<?, ?>) e).get("title"))).append("：").append(str(((Map<?, ?>) e).get("content")));
				}
				c.put("extendedInfo", sb.toString());
			}
			out.add(c);
		}
		return out;
	}

	static String mjId(Req r) {
		return !r.p("mjid").isEmpty() ? r.p("mjid") : !r.p("mjId").isEmpty() ? r.p("mjId") : r.p("id");
	}

	static Object subscribe(Req r, boolean on) {
		String id = mjId(r);
		if (find("mjUsers", "id", id) == null) {
			return fail(-1, "鸣家不存在");
		}
		Map<String, Object> s = find2("subscriptions", "userId", uid(r), "mjId", id);
		if (on && s == null) {
			add("subscriptions", map("userId", uid(r), "mjId", id));
		} else if (!on && s != null) {
			kind("subscriptions").remove(s);
		}
		return reply(0, on ? "订阅成功" : "已取消订阅", true);
	}

	// ------------------------------------------------------------------ (d) questions, topics, services, points

	static List<Map<String, Object>> sortedBy(List<Map<String, Object>> rows, String field) {
		rows = new ArrayList<>(rows);
		rows.sort(desc(field));
		return rows;
	}

	/** A question of the logged-in user, by "id". */
	static Map<String, Object> myWz(Req r) {
		Map<String, Object> q = find("wz", "id", r.p("id"));
		return q != null && user(r) != null && str(q.get("userId")).equals(uid(r)) ? q : null;
	}

	static Object wzList(Req r) {
		String status = r.p("status");
		List<String> regions = r.p("regionCode").isEmpty() ? null : java.util.Arrays.asList(r.p("regionCode").split(","));
		String query = r.p("query");
		List<Map<String, Object>> rows = where("wz", m -> !"0".equals(str(m.get("statusCode")))
				&& (status.isEmpty() || str(m.get("statusCode")).equals(status))
				&& (regions == null || regions.contains(str(m.get("regionCode"))))
				&& (r.p("objId").isEmpty() || str(m.get("objId")).equals(r.p("objId")))
				&& (query.isEmpty() || str(m.get("title")).contains(query) || str(m.get("content")).contains(query)));
		String field = "reply_time".equals(r.p("sortColumn")) ? "sortReplyTime" : "hot_count".equals(r.p("sortColumn")) ? "hotCount" : "createTime";
		rows.sort(desc(field));
		if ("asc".equalsIgnoreCase(r.p("sortType"))) {
			java.util.Collections.reverse(rows);
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> q : page(rows, r.p("lastId"), "id")) {
			Map<String, Object> c = new LinkedHashMap<>(q);
			c.put("replyCount", commentsOf(str(q.get("id"))).size());
			out.add(c);
		}
		List<Map<String, Object>> car = r.p("lastId").isEmpty() ? where("wz", m -> Boolean.TRUE.equals(m.get("isCarousel"))) : new ArrayList<>();
		String today = today();
		Map<String, Object> d = map("dataList", out, "carouselList", car, "others",
				map("newAddCnt", where("wz", m -> str(m.get("createTime")).startsWith(today)).size(),
						"newReplyCnt", where("wz", m -> str(m.get("sortReplyTime")).startsWith(today)).size()));
		return ok(d);
	}

	static Object wzSave(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		if (r.p("title").trim().isEmpty()) {
			return fail(-1, "请您输入标题");
		}
		if (r.p("content").trim().isEmpty()) {
			return fail(-1, "请您输入内容描述");
		}
		Map<String, Object> q = r.p("id").isEmpty() ? null : myWz(r);
		boolean isNew = q == null;
		if (isNew) {
			q = new ConcurrentHashMap<>();
			q.put("id", newId());
		}
		long id = num(q.get("id"));
		Map<String, Object> region = find("regions", "code", r.p("regionCode"));
		Map<String, Object> obj = find("wzObjs", "code", r.p("wzObjId"));
		Map<String, Object> label = find("wzLabels", "code", r.p("labelId"));
		int photos = r.p("photos").isEmpty() ? 0 : r.p("photos").split(",").length;
		List<String> imgs = new ArrayList<>();
		for (int i = 0; i < photos + r.files.size(); i++) {
			imgs.add("http://static.portal.example/upload/wz" + id + "_" + i + ".jpg");
		}
		List<Map<String, Object>> collect = new ArrayList<>();
		String[] cv = r.p("collectValues").split(",", -1);
		String[] ci = r.p("collectIds").split(",", -1);
		for (int i = 0; i < ci.length && !ci[i].isEmpty(); i++) {
			collect.add(map("id", ci[i], "value", i < cv.length ? cv[i] : ""));
		}
		q.putAll(map("title", r.p("title"), "synopsis", r.p("content"), "content", r.p("content"), "images",
				imgs.isEmpty() ? q.getOrDefault("images", "") : String.join(",", imgs), "status", "待审核", "statusCode", "0", "statusNum", 2,
				"viewCount", q.getOrDefault("viewCount", 0), "replyCount", 0, "createTime", now(), "sortReplyTime", "", "hotCount", 0,
				"url", "http://static.portal.example/article/wz" + id + ".html", "shareUrl", "http://static.portal.example/article/wz" + id + ".html",
				"shareTitle", r.p("title"), "shareImgUrl", "", "detailViewType", 1, "sourceType", 2, "regionCode", r.p("regionCode"),
				"regionName", region == null ? r.p("regionName") : region.get("name"), "objId", r.p("wzObjId"),
				"wzObjName", obj == null ? "" : obj.get("value"), "labelId", r.p("labelId"), "labelStr", label == null ? "" : label.get("value"),
				"userId", uid(r), "place", r.p("place"), "lat", r.p("lat"), "lng", r.p("lng"), "concatInfo", r.p("concatInfo"),
				"collectInfo", collect, "askStatus", "", "isCarousel", false, "type", r.p("type")));
		if (isNew) {
			add("wz", q);
		}
		return reply(0, "发布成功，等待审核通过", "1");
	}

	static List<Map<String, Object>> topicCounts(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> t : rows) {
			Map<String, Object> c = new LinkedHashMap<>(t);
			c.put("replyCount", str(commentsOf(str(t.get("id"))).size()));
			out.add(c);
		}
		return out;
	}

	static Object topicSave(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return relogin();
		}
		String name = !r.p("name").isEmpty() ? r.p("name") : r.p("title");
		if (name.trim().isEmpty() || r.p("content").trim().isEmpty()) {
			return fail(-1, "请输入话题标题和内容");
		}
		long id = newId();
		List<String> imgs = new ArrayList<>();
		String photos = !r.p("photos").isEmpty() ? r.p("photos") : !r.p("imgs").isEmpty() ? r.p("imgs") : r.p("images");
		int n = (photos.isEmpty() ? 0 : photos.split(",").length) + r.files.size();
		for (int i = 0; i < n; i++) {
			imgs.add("http://static.portal.example/upload/t" + id + "_" + i + ".jpg");
		}
		String type = !r.p("typeIds").isEmpty() ? r.p("typeIds") : r.p("types").isEmpty() ? r.p("type") : r.p("types");
		Map<String, Object> tt = find("topicTypes", "id", type.split(",")[0]);
		add("topics", map("id", id, "name", name, "title", name, "content", r.p("content"), "types", type, "typeName",
				tt == null ? "" : tt.get("name"), "imageUrls", String.join(",", imgs), "listImageUrl", imgs.isEmpty() ? "" : imgs.get(0),
				"createTime", now(), "createTimeStr", now().substring(5, 10), "creator", u.get("nickName"), "userId", uid(r),
				"synopsis", r.p("content"), "commentType", "1", "detailViewType", "1", "sourceType", "7", "hot", 0, "isTop", false,
				"url", "http://static.portal.example/article/topic" + id + ".html", "shareUrl", "http://static.portal.example/article/topic" + id + ".html"));
		return reply(0, "发布成功", true);
	}

	/** Distance in km from the lat/lng the app sends (flat approximation, good enough in one city). */
	static List<Map<String, Object>> withDistance(Req r, List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> m : rows) {
			Map<String, Object> c = new LinkedHashMap<>(m);
			if (!r.p("lat").isEmpty() && !r.p("lng").isEmpty()) {
				double dy = (dbl(m.get("lat")) - Double.parseDouble(r.p("lat"))) * 111.0;
				double dx = (dbl(m.get("lng")) - Double.parseDouble(r.p("lng"))) * 111.0 * Math.cos(Math.toRadians(dbl(m.get("lat"))));
				c.put("distanceKm", Math.sqrt(dx * dx + dy * dy));
				c.put("distance", String.format("%.1fkm", Math.sqrt(dx * dx + dy * dy)));
			}
			out.add(c);
		}
		return out;
	}

	static Object shopInfo(Req r) {
		List<Map<String, Object>> rows = withDistance(r, where("shops", m -> (r.p("regionCode").isEmpty() || str(m.get("regionCode")).equals(r.p("regionCode")))
				&& (category(r).isEmpty() || str(m.get("categoryCode")).equals(category(r)))
				&& str(m.get("name")).contains(r.p("name").isEmpty() ? r.p("shopName") : r.p("name"))));
		if (rows.stream().allMatch(m -> m.containsKey("distanceKm"))) {
			rows.sort((a, b) -> Double.compare(dbl(a.get("distanceKm")), dbl(b.get("distanceKm"))));
		}
		// order: d nearest first (above), c most collected, r most commented
		if ("2".equals(r.p("order")) || "c".equals(r.p("order"))) {
			rows.sort(desc("collectCount"));
		} else if ("r".equals(r.p("order"))) {
			rows.sort(desc("replyCount"));
		}
		return ok(list(page(rows, r.p("lastShopId").isEmpty() ? r.p("lastId") : r.p("lastShopId"), "id")));
	}

	/** The shop list sends the category as shopCategoryId. */
	static String category(Req r) {
		return r.p("shopCategoryId").isEmpty() ? r.p("categoryCode") : r.p("shopCategoryId");
	}

	@SuppressWarnings("unchecked")
	static Object buildingList(Req r) {
		Map<String, Object> price = null;
		for (Object o : (List<Object>) meta("buildingConditions").getOrDefault("price_range", new ArrayList<>())) {
			if (str(((Map<String, Object>) o).get("code")).equals(r.p("price"))) {
				price = (Map<String, Object>) o;
			}
		}
		final Map<String, Object> pr = price;
		List<Map<String, Object>> rows = where("buildings", m -> (r.p("regionCode").isEmpty() || str(m.get("regionCode")).equals(r.p("regionCode")))
				&& (r.p("houseType").isEmpty() || str(m.get("buildingType")).equals(r.p("houseType")))
				&& (pr == null || (dbl(m.get("averagePrice")) >= dbl(pr.get("min")) && dbl(m.get("averagePrice")) < dbl(pr.get("max"))))
				&& str(m.get("name")).contains(r.p("keyword")));
		rows.sort(desc("sortNo"));
		return ok(list(page(rows, r.p("idValue"), "id")));
	}

	static Object tourismList(Req r) {
		List<Map<String, Object>> rows = withDistance(r, where("tourism", m -> num(m.get("parentId")) == 0
				&& (r.p("regionCode").isEmpty() || str(m.get("regionCode")).equals(r.p("regionCode")))
				&& (r.p("type").isEmpty() || str(m.get("type")).equals(r.p("type")))
				&& str(m.get("name")).contains(r.p("tourismName"))));
		if (rows.stream().allMatch(m -> m.containsKey("distanceKm"))) {
			rows.sort((a, b) -> Double.compare(dbl(a.get("distanceKm")), dbl(b.get("distanceKm"))));
		}
		return ok(list(page(rows, r.p("lastId"), "id")));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static boolean signedToday(Req r) {
		return find2("signs", "userId", uid(r), "day", today()) != null;
	}

	/** Consecutive days up to today from the stored sign dates. */
	static int streak(Req r) {
		int n = 0;
		long day = java.time.Instant.now().toEpochMilli();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		while (find2("signs", "userId", uid(r), "day", f.format(new Date(day))) != null) {
			n++;
			day -= 86_400_000L;
		}
		return n;
	}

	static Object doSign(Req r) {
		if (user(r) == null) {
			return relogin();
		}
		if (signedToday(r)) {
			return fail(-1, "今天已经签到过了");
		}
		add("signs", map("userId", uid(r), "day", today()));
		int days = streak(r);
		int bonus = days > 1 ? Math.min(days, 7) : 0;
		add("pointLog", map("key", uid(r) + ":sign:" + today(), "userId", uid(r), "points", 5 + bonus, "day", today()));
		return reply(0, "签到成功", map("sign", true, "signPoint", "5", "signContinuousDays", str(days), "signContinuousPoint", str(bonus)));
	}

	static Object pointInfo(Req r) {
		if (user(r) == null) {
			return relogin();
		}
		long pts = 0;
		for (Map<String, Object> p : where("pointLog", m -> str(m.get("userId")).equals(uid(r)))) {
			pts += num(p.get("points"));
		}
		long level = pts / 100 + 1;
		return ok(map("currentPoint", str(pts), "iconSmall", "http://static.portal.example/level/" + level + ".png", "isSign",
				signedToday(r) ? "1" : "0", "level", str(level), "nextLevelPoint", str(level * 100), "nextLevelStr", "距下一级还差" + (level * 100 - pts) + "分"));
	}
}
