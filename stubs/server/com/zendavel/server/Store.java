// Stands in for the Hapn web service: its database, held in memory, and the JSON shapes built from it.
package com.zendavel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The in-memory model (one id counter per kind, from 1; callers hold the lock on this object), the
 * JSON objects that the app's models read, paging, visibility and the feed rules.
 */
class Store {

	static class User {
		int id, imageId;
		String userName = "", firstName = "", email = "", facebookId = "0";
		String location = "", description = "", accountStatus = "0", geoSetting = "1", pushSetting = "1";
		String password, userType = "", deviceType = "", userToken = "", osVersion = "";
	}

	static class Follow {
		int id, from, to;
		String status;
	}

	static class Hap {
		int id, owner, shares;
		String title = "", hashTag = "", story = "", lat = "0.0", lng = "0.0", publishDate;
		final List<Integer> collaborators = new ArrayList<Integer>();
		final List<String> invitedEmails = new ArrayList<String>();
	}

	static class Photo {
		int id, hap, user, imageId;
		String description = "", lat = "0.0", lng = "0.0", date;
	}

	static class Comment {
		int id, hap, user;
		String text, date;
	}

	static class Like {
		int user, hap;
	}

	static class Report {
		int id, hap, user, owner;
		String title, text, date;
	}

	static class Invitation {
		int id, hap, inviter, invitee;
		String status = "0";
	}

	static class Feed {
		int id, recipient, actor, type, hap, comment, invitation;
		String date;
	}

	final HapnServer server;
	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<Integer, Follow> follows = new LinkedHashMap<Integer, Follow>();
	final Map<Integer, Hap> haps = new LinkedHashMap<Integer, Hap>();
	final Map<Integer, Photo> photos = new LinkedHashMap<Integer, Photo>();
	final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
	final List<Like> likes = new ArrayList<Like>();
	final Map<Integer, Report> reports = new LinkedHashMap<Integer, Report>();
	final Map<Integer, Invitation> invitations = new LinkedHashMap<Integer, Invitation>();
	final Map<Integer, Feed> feed = new LinkedHashMap<Integer, Feed>();
	private final Map<Integer, byte[]> images = new HashMap<Integer, byte[]>();
	private final Map<String, Integer> counters = new HashMap<String, Integer>();

	Store(HapnServer server) {
		this.server = server;
	}

	int nextId(String kind) {
		Integer n = counters.get(kind);
		n = n == null ? 1 : n + 1;
		counters.put(kind, n);
		return n;
	}

	// ---- answers, text, time ----

	static JsonObject ok(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "TRUE");
		o.addProperty("Message", message);
		return o;
	}

	static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "FALSE");
		o.addProperty("Message", message);
		return o;
	}

	static JsonObject noRecord() {
		return fail("No record found");
	}

	/** TRUE with the list under key, or FALSE "No record found" when it is empty. */
	static JsonObject list(String key, JsonArray items) {
		if (items.size() == 0)
			return noRecord();
		JsonObject o = ok("Records found");
		o.add(key, items);
		return o;
	}

	/** The skip/totalRecords window of a sorted list. */
	static <T> List<T> page(List<T> all, Req r, int defaultTotal) {
		int skip = Math.max(0, r.num(0, "skip"));
		int total = r.num(defaultTotal, "totalRecords");
		if (skip >= all.size() || total <= 0)
			return new ArrayList<T>();
		return new ArrayList<T>(all.subList(skip, Math.min(all.size(), skip + total)));
	}

	/** Encoded the app's way (URLEncoder UTF-8, "+" as "%20"). */
	static String enc(String raw) {
		try {
			return URLEncoder.encode(raw, "UTF-8").replace("+", "%20");
		} catch (Exception e) {
			return raw;
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	static double parse(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---- images ----

	/** Stores the request's ImageData (base64) as a new image; 0 when there is none. */
	int saveImage(Req r) {
		String data = r.s("ImageData");
		if (data.isEmpty())
			return 0;
		byte[] bytes = Base64.getMimeDecoder().decode(data);
		int id = nextId("image");
		images.put(id, bytes);
		return id;
	}

	/** The bytes of "<id>.jpg", or null. */
	synchronized byte[] image(String name) {
		try {
			return images.get(Integer.parseInt(name.replaceFirst("\\.jpg$", "")));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- users and follows ----

	User user(int id) {
		return users.get(id);
	}

	User userByEmail(String email) {
		String e = email.trim();
		if (e.isEmpty())
			return null;
		for (User u : users.values())
			if (u.email.equalsIgnoreCase(e))
				return u;
		return null;
	}

	Follow follow(int from, int to) {
		for (Follow f : follows.values())
			if (f.from == from && f.to == to)
				return f;
		return null;
	}

	boolean approved(int from, int to) {
		Follow f = follow(from, to);
		return f != null && f.status.equals("1");
	}

	int countFollows(int id, boolean followers) {
		int n = 0;
		for (Follow f : follows.values())
			if (f.status.equals("1") && (followers ? f.to : f.from) == id)
				n++;
		return n;
	}

	static final Comparator<User> BY_NAME = new Comparator<User>() {
		@Override
		public int compare(User a, User b) {
			int c = dec(a.userName).compareToIgnoreCase(dec(b.userName));
			return c != 0 ? c : Integer.compare(a.id, b.id);
		}
	};

	/** The full User object, read by the app's User. */
	JsonObject userJson(User u, Req r) {
		JsonObject o = new JsonObject();
		putUser(o, u, r);
		return o;
	}

	void putUser(JsonObject o, User u, Req r) {
		o.addProperty("ID", "" + u.id);
		o.addProperty("UserName", u.userName);
		o.addProperty("FirstName", u.firstName);
		o.addProperty("UserLocation", u.location);
		o.addProperty("UserDescription", u.description);
		o.addProperty("ProfileImage", r.imageUrl(u.imageId));
		o.addProperty("UserAccountStatus", u.accountStatus);
		o.addProperty("UserGeolocationSetting", u.geoSetting);
		o.addProperty("UserPushNotificationSetting", u.pushSetting);
		o.addProperty("FollowerCnt", "" + countFollows(u.id, true));
		o.addProperty("FollowingCnt", "" + countFollows(u.id, false));
		o.addProperty("HapsCnt", "" + hapsOwnedBy(u.id).size());
	}

	/** A UserFollower row for listed user l, seen by viewer v (0 = nobody). */
	JsonObject followerJson(int rowId, User l, int v, Req r) {
		Follow vl = follow(v, l.id), lv = follow(l.id, v);
		String canFollow = vl == null ? "TRUE" : "FALSE";
		JsonObject o = new JsonObject();
		o.addProperty("ID", "" + rowId);
		o.addProperty("UserID", "" + l.id);
		o.addProperty("FriendID", "" + l.id);
		o.addProperty("UserName", l.userName);
		o.addProperty("UserAccountStatus", l.accountStatus);
		o.addProperty("ProfileImagePath", r.imageUrl(l.imageId));
		o.addProperty("isUserCanFollow", canFollow);
		o.addProperty("FollowStatus", vl == null ? "" : vl.status);
		o.addProperty("UserCanFollow", canFollow);
		o.addProperty("ReqApproval", vl == null ? "" : vl.status);
		o.addProperty("RequestApproval", lv == null ? "" : lv.status);
		o.addProperty("isBothFollower", vl != null && lv != null && vl.status.equals("1") && lv.status.equals("1")
				? "TRUE" : "FALSE");
		return o;
	}

	// ---- haps ----

	List<Hap> hapsOwnedBy(int owner) {
		List<Hap> l = new ArrayList<Hap>();
		for (Hap h : haps.values())
			if (h.owner == owner)
				l.add(h);
		return l;
	}

	/** Who sees a hap: the owner, a public owner, an approved follower of the owner, or a collaborator. */
	boolean visible(Hap h, int viewer) {
		User owner = user(h.owner);
		return h.owner == viewer || (owner != null && owner.accountStatus.equals("0"))
				|| approved(viewer, h.owner) || h.collaborators.contains(viewer);
	}

	List<Hap> visibleHaps(int viewer) {
		List<Hap> l = new ArrayList<Hap>();
		for (Hap h : haps.values())
			if (visible(h, viewer))
				l.add(h);
		return l;
	}

	List<Photo> photos(int hap) {
		List<Photo> l = new ArrayList<Photo>();
		for (Photo p : photos.values())
			if (p.hap == hap)
				l.add(p);
		return l;
	}

	Photo firstPhoto(int hap) {
		for (Photo p : photos.values())
			if (p.hap == hap)
				return p;
		return null;
	}

	/** The hap's comments, oldest first. */
	List<Comment> comments(int hap) {
		List<Comment> l = new ArrayList<Comment>();
		for (Comment c : comments.values())
			if (c.hap == hap)
				l.add(c);
		l.sort(new Comparator<Comment>() {
			@Override
			public int compare(Comment a, Comment b) {
				int c = a.date.compareTo(b.date);
				return c != 0 ? c : Integer.compare(a.id, b.id);
			}
		});
		return l;
	}

	int likeCount(int hap) {
		int n = 0;
		for (Like l : likes)
			if (l.hap == hap)
				n++;
		return n;
	}

	Like like(int user, int hap) {
		for (Like l : likes)
			if (l.user == user && l.hap == hap)
				return l;
		return null;
	}

	int popularity(Hap h) {
		return likeCount(h.id) + comments(h.id).size() + h.shares;
	}

	static final Comparator<Hap> NEWEST = new Comparator<Hap>() {
		@Override
		public int compare(Hap a, Hap b) {
			int c = b.publishDate.compareTo(a.publishDate);
			return c != 0 ? c : Integer.compare(b.id, a.id);
		}
	};

	static String joinIds(Collection<Integer> ids) {
		StringBuilder sb = new StringBuilder();
		for (Integer id : ids)
			sb.append(sb.length() == 0 ? "" : ",").append(id);
		return sb.toString();
	}

	/** The Hap object, read by the app's Hap, with LikeStatus for viewer. */
	JsonObject hapJson(Hap h, int viewer, Req r) {
		User owner = user(h.owner);
		Photo first = firstPhoto(h.id);
		JsonObject o = new JsonObject();
		o.addProperty("ID", "" + h.id);
		o.addProperty("UserID", "" + h.owner);
		o.addProperty("Title", h.title);
		o.addProperty("PublishDate", h.publishDate);
		o.addProperty("UserName", owner != null ? owner.userName : "");
		o.addProperty("HapsStory", h.story);
		o.addProperty("CollaboratorID", joinIds(h.collaborators));
		o.addProperty("HashTag", h.hashTag);
		o.addProperty("CommentCount", "" + comments(h.id).size());
		o.addProperty("LikeCount", "" + likeCount(h.id));
		o.addProperty("ShareCount", "" + h.shares);
		o.addProperty("ImagePath", first != null ? r.imageUrl(first.imageId) : "");
		o.addProperty("LikeStatus", like(viewer, h.id) != null ? "1" : "0");
		return o;
	}

	JsonArray hapList(List<Hap> list, int viewer, Req r) {
		JsonArray a = new JsonArray();
		for (Hap h : list)
			a.add(hapJson(h, viewer, r));
		return a;
	}

	/** A photo row (HapsDetail of addHapsPhoto). */
	JsonObject photoJson(Photo p, Req r) {
		User u = user(p.user);
		JsonObject o = new JsonObject();
		o.addProperty("HapsID", "" + p.hap);
		o.addProperty("UserID", "" + p.user);
		o.addProperty("Description", p.description);
		o.addProperty("UserName", u != null ? u.userName : "");
		o.addProperty("ImagePath", r.imageUrl(p.imageId));
		o.addProperty("DateCreate", p.date);
		return o;
	}

	JsonObject commentJson(Comment c, Req r) {
		User u = user(c.user);
		JsonObject o = new JsonObject();
		o.addProperty("ID", "" + c.id);
		o.addProperty("HapsID", "" + c.hap);
		o.addProperty("UserID", "" + c.user);
		o.addProperty("Comment", c.text);
		o.addProperty("DateCreate", c.date);
		o.addProperty("UserName", u != null ? u.userName : "");
		o.addProperty("ImagePath", u != null ? r.imageUrl(u.imageId) : "");
		return o;
	}

	/** The body of GetHapsOfInviteCollaborator for hap h, LikeStatus for viewer; FALSE for no hap. */
	JsonObject detail(int hapId, int viewer, Req r) {
		Hap h = haps.get(hapId);
		if (h == null)
			return fail("Hap not found");
		JsonObject base = hapJson(h, viewer, r);
		JsonArray entries = new JsonArray();
		for (Photo p : photos(h.id)) {
			JsonObject e = base.deepCopy();
			User u = user(p.user);
			e.addProperty("UserID", "" + p.user);
			e.addProperty("UserName", u != null ? u.userName : "");
			e.addProperty("HapsStory", p.description);
			e.addProperty("ImagePath", r.imageUrl(p.imageId));
			entries.add(e);
		}
		List<Comment> all = comments(h.id);
		JsonObject o = ok("Hap details");
		o.addProperty("CommentCount", "" + all.size());
		o.add("HapsDetail", entries);
		JsonArray latest = new JsonArray();
		if (!all.isEmpty()) {
			JsonArray first = new JsonArray();
			first.add(commentJson(all.get(0), r));
			o.add("CommentFirstRecord", first);
			for (Comment c : all.subList(Math.max(1, all.size() - 10), all.size()))
				latest.add(commentJson(c, r));
		}
		o.add("HapsComment", latest);
		return o;
	}

	// ---- feed ----

	Feed addFeed(int recipient, int actor, int type, int hap) {
		if (recipient == actor)
			return null;
		Feed f = new Feed();
		f.id = nextId("feed");
		f.recipient = recipient;
		f.actor = actor;
		f.type = type;
		f.hap = hap;
		f.date = now();
		feed.put(f.id, f);
		return f;
	}

	/** Removes the feed items of this type (0 = 4 or 5) from actor to recipient about hap (0 = any). */
	void removeFeed(int recipient, int actor, int type, int hap) {
		for (Iterator<Feed> it = feed.values().iterator(); it.hasNext();) {
			Feed f = it.next();
			boolean typeMatches = type == 0 ? f.type == 4 || f.type == 5 : f.type == type;
			if (f.recipient == recipient && f.actor == actor && typeMatches && (hap == 0 || f.hap == hap))
				it.remove();
		}
	}

	/** A pending follow from→to was approved: its type-4 item becomes type 5. */
	void approveFollow(Follow f) {
		f.status = "1";
		for (Feed item : feed.values())
			if (item.type == 4 && item.actor == f.from && item.recipient == f.to) {
				item.type = 5;
				item.date = now();
			}
	}

	JsonObject feedJson(Feed f, Req r) {
		User actor = user(f.actor);
		Hap h = haps.get(f.hap);
		Photo first = h != null ? firstPhoto(h.id) : null;
		Invitation inv = invitations.get(f.invitation);
		JsonObject o = new JsonObject();
		o.addProperty("ID", "" + f.id);
		o.addProperty("TypeID", "" + f.type);
		o.addProperty("UserID", "" + f.actor);
		o.addProperty("UserName", actor != null ? actor.userName : "");
		o.addProperty("ProfileImage", actor != null ? r.imageUrl(actor.imageId) : "");
		o.addProperty("HapsID", h != null ? "" + h.id : "");
		o.addProperty("HapsTitle", h != null ? h.title : "");
		o.addProperty("HapsImagePath", first != null ? r.imageUrl(first.imageId) : "");
		o.addProperty("IsUserOwnHaps", f.type == 7 ? "FALSE" : "TRUE");
		o.addProperty("AcceptInvitation", f.type == 7 && inv != null ? inv.status : "");
		return o;
	}
}
