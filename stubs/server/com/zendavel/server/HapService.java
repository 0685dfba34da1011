// Stands in for the Hapn web service: UserHaps.php, UserExplorer.php (haps and hashtags) and UserFeed.php.
package com.zendavel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import com.zendavel.server.Store.Comment;
import com.zendavel.server.Store.Feed;
import com.zendavel.server.Store.Hap;
import com.zendavel.server.Store.Invitation;
import com.zendavel.server.Store.Like;
import com.zendavel.server.Store.Photo;
import com.zendavel.server.Store.Report;
import com.zendavel.server.Store.User;

/**
 * Haps, photos, comments, likes, shares, reports, collaboration, explore, search and the
 * notifications feed. Called with the store's lock held.
 */
class HapService {

	private final Store st;

	HapService(Store store) {
		this.st = store;
	}

	/** The answer for file (lower case) and action (lower case), or null when unknown. */
	JsonObject handle(String file, String action, Req r) {
		if (file.equals("userhaps.php")) {
			switch (action) {
			case "gethaps": return getHaps(r);
			case "createhaps": return createHap(r);
			case "edithaps": return editHap(r);
			case "addhapsphoto": return addPhoto(r);
			case "deletehaps": return deleteHap(r);
			case "gethapsofinvitecollaborator": return st.detail(r.hapId(), r.id("UserID"), r);
			case "gethapscomment": return commentPage(r);
			case "adduserhapscomment": return addComment(r);
			case "deleteuserhapscomment": return deleteComment(r);
			case "adduserhapslike": return toggleLike(r);
			case "gethapsbysearch": return searchHaps(r);
			case "getfriendlisttocollaborate": return friendsToCollaborate(r);
			case "invitecollaborators": return invite(r);
			case "respondtocollaboration": return respondToCollaboration(r);
			case "sendinappropriatehapsreportdata": return report(r);
			case "updatehapssharecount": return share(r);
			}
		} else if (file.equals("userexplorer.php")) {
			switch (action) {
			case "getexplorerhaps": return explore(r);
			case "gethashtagbysearch": return hashTags(r);
			}
		} else if (action.equals("getuserfeed"))
			return feed(r);
		return null;
	}

	private JsonObject hapsAnswer(List<Hap> all, int viewer, Req r, int defaultTotal) {
		return Store.list("Haps", st.hapList(Store.page(all, r, defaultTotal), viewer, r));
	}

	// ---- lists ----

	private JsonObject getHaps(Req r) {
		int me = r.id("UserID");
		String type = r.s("FilterType");
		List<Hap> list = new ArrayList<Hap>();
		if (r.s("IsUserOwnHaps").equalsIgnoreCase("TRUE")) {
			list = st.hapsOwnedBy(me);
			Collections.sort(list, Store.NEWEST);
		} else if (r.s("IsFriendHaps").equalsIgnoreCase("TRUE")) {
			for (Hap h : st.hapsOwnedBy(r.id("FriendID")))
				if (st.visible(h, me))
					list.add(h);
			Collections.sort(list, Store.NEWEST);
		} else if (type.equalsIgnoreCase("Popular")) {
			list = st.visibleHaps(me);
			sortPopular(list);
		} else if (type.equalsIgnoreCase("CloseBy")) {
			final double lat = Store.parse(r.s("Lat")), lng = Store.parse(r.s("Lng"));
			for (Hap h : st.visibleHaps(me))
				if (Store.parse(h.lat) != 0 || Store.parse(h.lng) != 0)
					list.add(h);
			Collections.sort(list, Store.NEWEST);
			Collections.sort(list, Comparator.comparingDouble(
					(Hap h) -> distance(lat, lng, Store.parse(h.lat), Store.parse(h.lng))));
		} else {
			list = st.visibleHaps(me);
			Collections.sort(list, Store.NEWEST);
		}
		return hapsAnswer(list, me, r, 10);
	}

	private void sortPopular(List<Hap> list) {
		Collections.sort(list, Store.NEWEST);
		Collections.sort(list, (a, b) -> Integer.compare(st.popularity(b), st.popularity(a)));
	}

	/** Haversine distance in km. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private JsonObject explore(Req r) {
		int me = r.id("UserID");
		List<Hap> list = new ArrayList<Hap>();
		for (Hap h : st.visibleHaps(me))
			if (h.owner != me)
				list.add(h);
		sortPopular(list);
		return hapsAnswer(list, me, r, 20);
	}

	/** The decoded tags of a hap, each as written ("#Beach"). */
	private static List<String> tags(Hap h) {
		List<String> l = new ArrayList<String>();
		for (String w : Store.dec(h.hashTag).trim().split("\\s+"))
			if (w.startsWith("#") && w.length() > 1)
				l.add(w);
		return l;
	}

	private static String keyword(Req r) {
		String k = Store.dec(r.s("SearchKeyword")).trim();
		return (k.startsWith("#") ? k.substring(1) : k).toLowerCase();
	}

	private JsonObject searchHaps(Req r) {
		int me = r.id("UserID");
		String k = keyword(r);
		List<Hap> list = new ArrayList<Hap>();
		for (Hap h : st.visibleHaps(me))
			for (String t : tags(h))
				if (t.substring(1).toLowerCase().contains(k)) {
					list.add(h);
					break;
				}
		Collections.sort(list, Store.NEWEST);
		return hapsAnswer(list, me, r, 10);
	}

	private JsonObject hashTags(Req r) {
		String k = keyword(r);
		TreeSet<String> found = new TreeSet<String>();
		for (Hap h : st.visibleHaps(r.id("UserID")))
			for (String t : tags(h))
				if (t.substring(1).toLowerCase().contains(k))
					found.add(t);
		if (found.isEmpty())
			return Store.noRecord();
		JsonObject o = Store.ok("Records found");
		o.addProperty("HashTagString", String.join(" ", found));
		return o;
	}

	// ---- create, edit, photos, delete ----

	private Photo newPhoto(Hap h, int user, String description, Req r) {
		Photo p = new Photo();
		p.id = st.nextId("photo");
		p.hap = h.id;
		p.user = user;
		p.description = description;
		p.imageId = st.saveImage(r);
		if (r.has("Lat"))
			p.lat = r.s("Lat");
		if (r.has("Lng"))
			p.lng = r.s("Lng");
		p.date = Store.now();
		st.photos.put(p.id, p);
		return p;
	}

	private JsonObject createHap(Req r) {
		int me = r.id("UserID");
		if (st.user(me) == null || Store.dec(r.s("Title")).trim().isEmpty())
			return Store.fail("Hap could not be created");
		Hap h = new Hap();
		h.id = st.nextId("hap");
		h.owner = me;
		h.title = r.s("Title");
		h.hashTag = r.s("HashTag");
		h.story = r.s("HapsStory");
		if (r.has("Lat"))
			h.lat = r.s("Lat");
		if (r.has("Lng"))
			h.lng = r.s("Lng");
		h.publishDate = Store.now();
		st.haps.put(h.id, h);
		Photo p = newPhoto(h, me, h.story, r);
		JsonObject o = Store.ok("Hap created successfully");
		o.addProperty("ID", "" + h.id);
		o.addProperty("path", r.imageUrl(p.imageId));
		return o;
	}

	private JsonObject editHap(Req r) {
		Hap h = st.haps.get(r.hapId());
		if (h == null || h.owner != r.id("UserID"))
			return Store.fail("Only the owner can edit this hap");
		if (r.has("Title"))
			h.title = r.s("Title");
		if (r.has("HashTag"))
			h.hashTag = r.s("HashTag");
		if (r.has("HapsStory"))
			h.story = r.s("HapsStory");
		Photo first = st.firstPhoto(h.id);
		if (first != null)
			first.description = h.story;
		JsonObject o = Store.ok("Hap updated successfully");
		o.addProperty("ID", "" + h.id);
		o.addProperty("path", first != null ? r.imageUrl(first.imageId) : "");
		return o;
	}

	private JsonObject addPhoto(Req r) {
		Hap h = st.haps.get(r.hapId());
		int me = r.id("UserID");
		if (h == null || (h.owner != me && !h.collaborators.contains(me)))
			return Store.fail("Only the owner or a collaborator can add photos");
		Photo p = newPhoto(h, me, r.s("Description"), r);
		JsonObject o = Store.ok("Photo added");
		JsonArray a = new JsonArray();
		a.add(st.photoJson(p, r));
		o.add("HapsDetail", a);
		return o;
	}

	private JsonObject deleteHap(Req r) {
		int id = r.hapId();
		if (st.haps.remove(id) == null)
			return Store.fail("Hap not found");
		st.photos.values().removeIf(p -> p.hap == id);
		st.comments.values().removeIf(c -> c.hap == id);
		st.likes.removeIf(l -> l.hap == id);
		st.invitations.values().removeIf(i -> i.hap == id);
		st.reports.values().removeIf(x -> x.hap == id);
		st.feed.values().removeIf(f -> f.hap == id);
		return Store.ok("Hap deleted");
	}

	// ---- comments, likes, shares, reports ----

	private JsonObject commentPage(Req r) {
		Hap h = st.haps.get(r.hapId());
		if (h == null)
			return Store.fail("Hap not found");
		List<Comment> all = st.comments(h.id);
		if (all.isEmpty())
			return Store.noRecord();
		List<Comment> rest = new ArrayList<Comment>(all.subList(1, all.size()));
		Collections.reverse(rest);
		JsonArray out = new JsonArray();
		for (Comment c : Store.page(rest, r, 25))
			out.add(st.commentJson(c, r));
		return Store.list("HapsComment", out);
	}

	private JsonObject addComment(Req r) {
		Hap h = st.haps.get(r.hapId());
		int me = r.id("UserID");
		if (h == null || st.user(me) == null || Store.dec(r.s("Comment")).trim().isEmpty())
			return Store.fail("Comment could not be added");
		Comment c = new Comment();
		c.id = st.nextId("comment");
		c.hap = h.id;
		c.user = me;
		c.text = r.s("Comment");
		c.date = Store.now();
		st.comments.put(c.id, c);
		Feed f = st.addFeed(h.owner, me, 1, h.id);
		if (f != null)
			f.comment = c.id;
		JsonObject o = Store.ok("Comment added");
		o.addProperty("ID", "" + c.id);
		return o;
	}

	private JsonObject deleteComment(Req r) {
		Comment c = st.comments.get(r.id("FeedID", "ID"));
		if (c == null || c.hap != r.hapId())
			return Store.fail("Comment not found");
		st.comments.remove(c.id);
		st.feed.values().removeIf(f -> f.type == 1 && f.comment == c.id);
		return Store.ok("Comment deleted");
	}

	private JsonObject toggleLike(Req r) {
		Hap h = st.haps.get(r.hapId());
		int me = r.id("UserID");
		if (h == null || st.user(me) == null)
			return Store.fail("Hap not found");
		Like l = st.like(me, h.id);
		if (l != null) {
			st.likes.remove(l);
			st.removeFeed(h.owner, me, 2, h.id);
		} else {
			l = new Like();
			l.user = me;
			l.hap = h.id;
			st.likes.add(l);
			st.addFeed(h.owner, me, 2, h.id);
		}
		return Store.ok(st.like(me, h.id) != null ? "Liked" : "Unliked");
	}

	private JsonObject share(Req r) {
		Hap h = st.haps.get(r.hapId());
		if (h == null)
			return Store.fail("Hap not found");
		h.shares++;
		return Store.ok("Share counted");
	}

	private JsonObject report(Req r) {
		Hap h = st.haps.get(r.hapId());
		String text = Store.dec(r.s("UserReportText")).trim();
		if (h == null || text.isEmpty())
			return Store.fail("Report could not be sent");
		Report x = new Report();
		x.id = st.nextId("report");
		x.hap = h.id;
		x.user = r.id("UserID");
		x.owner = h.owner;
		x.title = r.s("HapsTitle");
		x.text = r.s("UserReportText");
		x.date = Store.now();
		st.reports.put(x.id, x);
		st.server.mail("reports@hapn.example", "Hap " + h.id + " reported",
				"User " + x.user + " reported \"" + Store.dec(h.title) + "\" of user " + h.owner + ": " + text);
		return Store.ok("Thank you, your report has been sent.");
	}

	// ---- collaboration ----

	private JsonObject friendsToCollaborate(Req r) {
		Hap h = st.haps.get(r.hapId());
		int me = r.id("UserID");
		if (h == null)
			return Store.fail("Hap not found");
		List<User> friends = new ArrayList<User>();
		for (User u : st.users.values())
			if (u.id != me && u.id != h.owner && (st.approved(me, u.id) || st.approved(u.id, me)))
				friends.add(u);
		friends.sort(Store.BY_NAME);
		JsonArray out = new JsonArray();
		for (User u : Store.page(friends, r, 50)) {
			JsonObject o = new JsonObject();
			o.addProperty("ID", "" + u.id);
			o.addProperty("UserName", u.userName);
			o.addProperty("Email", u.email);
			o.addProperty("ProfileImage", r.imageUrl(u.imageId));
			out.add(o);
		}
		if (out.size() == 0)
			return Store.noRecord();
		JsonObject o = Store.ok("Records found");
		o.addProperty("CollaborateEmail", String.join(",", h.invitedEmails));
		o.add("FriendList", out);
		return o;
	}

	private Invitation pendingInvitation(int hap, int invitee) {
		for (Invitation i : st.invitations.values())
			if (i.hap == hap && i.invitee == invitee && i.status.equals("0"))
				return i;
		return null;
	}

	private JsonObject invite(Req r) {
		Hap h = st.haps.get(r.hapId());
		int me = r.id("UserID");
		JsonArray friends = r.array("InvitedFriends");
		if (h == null || (h.owner != me && !h.collaborators.contains(me)) || friends.size() == 0)
			return Store.fail("Invitation could not be sent");
		User inviter = st.user(me);
		String inviterName = inviter != null ? Store.dec(inviter.userName) : "A Hapn user";
		for (JsonElement e : friends) {
			if (!e.isJsonObject())
				continue;
			Req f = new Req(e.getAsJsonObject(), "");
			String email = f.s("Email").trim();
			User u = st.user(f.id("ID"));
			if (u == null)
				u = st.userByEmail(email);
			if (u != null) {
				if (u.id == h.owner || h.collaborators.contains(u.id) || pendingInvitation(h.id, u.id) != null)
					continue;
				Invitation i = new Invitation();
				i.id = st.nextId("invitation");
				i.hap = h.id;
				i.inviter = me;
				i.invitee = u.id;
				st.invitations.put(i.id, i);
				Feed item = st.addFeed(u.id, me, 7, h.id);
				if (item != null)
					item.invitation = i.id;
			} else if (!email.isEmpty()) {
				if (!h.invitedEmails.contains(email))
					h.invitedEmails.add(email);
				st.server.mail(email, inviterName + " invites you to collaborate on a hap",
						inviterName + " invites you to add your photos to \"" + Store.dec(h.title)
								+ "\" on Hapn.");
			}
		}
		return Store.ok("Invitation sent successfully");
	}

	private JsonObject respondToCollaboration(Req r) {
		int me = r.id("UserID");
		Invitation i = pendingInvitation(r.hapId(), me);
		Hap h = st.haps.get(r.hapId());
		String answer = r.s("AcceptInvitation").trim();
		if (i == null || h == null || !(answer.equals("1") || answer.equals("2")))
			return Store.fail("No pending invitation");
		i.status = answer;
		if (answer.equals("2"))
			return Store.ok("Invitation declined");
		if (!h.collaborators.contains(me))
			h.collaborators.add(me);
		st.addFeed(i.inviter, me, 6, h.id);
		return st.detail(h.id, me, r);
	}

	// ---- UserFeed.php ----

	private JsonObject feed(Req r) {
		int me = r.id("UserID");
		List<Feed> items = new ArrayList<Feed>();
		for (Feed f : st.feed.values())
			if (f.recipient == me)
				items.add(f);
		items.sort((a, b) -> {
			int c = b.date.compareTo(a.date);
			return c != 0 ? c : Integer.compare(b.id, a.id);
		});
		JsonArray out = new JsonArray();
		for (Feed f : Store.page(items, r, 10))
			out.add(st.feedJson(f, r));
		return Store.list("UserFeed", out);
	}
}
