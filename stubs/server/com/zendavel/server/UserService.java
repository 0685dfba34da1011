// Stands in for the Hapn web service: User.php, UserSetting.php, UserFriend.php and UserExplorer.php?action=searchUser.
package com.zendavel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zendavel.server.Store.Follow;
import com.zendavel.server.Store.User;

/**
 * Accounts, settings, follows and user search. Called with the store's lock held.
 */
class UserService {

	private final Store st;

	UserService(Store store) {
		this.st = store;
	}

	/** The answer for file (lower case) and action (lower case), or null when unknown. */
	JsonObject handle(String file, String action, Req r) {
		if (file.equals("user.php")) {
			switch (action) {
			case "login": return login(r);
			case "registration": return registration(r);
			case "forgetpassword": return newPassword(r, false);
			case "getuserprofileinfo": return profileInfo(r);
			case "updateuserprofile": return updateProfile(r);
			case "getfriendsusingemail": return friendsByEmail(r);
			}
		} else if (file.equals("usersetting.php")) {
			switch (action) {
			case "resetuserpassword": return newPassword(r, true);
			case "updateusergeolocationsetting": return setting(r, "UserGeolocationSetting");
			case "updateuserpushchatnotificationsetting": return setting(r, "UserPushNotificationSetting");
			case "updateuseraccountstatus": return setting(r, "UserAccountStatus");
			case "sendemailtoalldevicecontacts": return inviteContacts(r);
			}
		} else if (file.equals("userfriend.php")) {
			switch (action) {
			case "addfollower": return addFollower(r);
			case "removefollower": return removeFollower(r);
			case "getuserfollowers":
			case "getfriendfollowers": return followers(r);
			case "respondtofollowrequest": return respondToFollowRequest(r);
			}
		} else if (action.equals("searchuser"))
			return searchUser(r);
		return null;
	}

	private JsonObject withUser(String message, User u, Req r) {
		JsonObject o = Store.ok(message);
		st.putUser(o, u, r);
		return o;
	}

	// ---- User.php ----

	private JsonObject login(Req r) {
		User u = st.userByEmail(r.s("Email"));
		if (u == null)
			return Store.fail("Email doesn't exist");
		if (u.password == null || !u.password.equals(r.s("Password")))
			return Store.fail("Invalid Password");
		u.deviceType = r.s("DeviceType");
		u.userToken = r.s("UserToken");
		return withUser("Login successful", u, r);
	}

	private JsonObject registration(Req r) {
		String fb = r.s("FacebookID").trim();
		User u;
		if (fb.isEmpty() || fb.equals("0")) {
			if (st.userByEmail(r.s("Email")) != null)
				return Store.fail("User Already Registered !!!");
			u = newUser(r);
			u.userName = r.s("UserName");
			u.firstName = r.s("FirstName");
			u.password = r.s("Password");
		} else {
			u = null;
			for (User x : st.users.values())
				if (x.facebookId.equals(fb))
					u = x;
			if (u == null)
				u = st.userByEmail(r.s("Email"));
			if (u != null) {
				// a known Facebook account or e-mail logs in
				u.facebookId = fb;
				u.deviceType = r.s("DeviceType");
				u.userToken = r.s("UserToken");
				if (u.imageId == 0)
					u.imageId = st.saveImage(r);
				return withUser("Login successful", u, r);
			}
			u = newUser(r);
			u.userName = Store.enc(r.s("UserName"));
			u.firstName = Store.enc(r.s("FirstName"));
			u.imageId = st.saveImage(r);
		}
		u.facebookId = fb.isEmpty() ? "0" : fb;
		return withUser("Registration successful", u, r);
	}

	private User newUser(Req r) {
		User u = new User();
		u.id = st.nextId("user");
		u.email = r.s("Email").trim();
		u.deviceType = r.s("DeviceType");
		u.userToken = r.s("UserToken");
		u.osVersion = r.s("OSVersion");
		u.userType = r.s("UserType");
		st.users.put(u.id, u);
		return u;
	}

	/** ForgetPassword, or ResetUserPassword (whose UserID, unless "0", must be the e-mail's user). */
	private JsonObject newPassword(Req r, boolean reset) {
		User u = st.userByEmail(r.s("Email"));
		if (u == null)
			return Store.fail("Email doesn't exist");
		int id = r.id("UserID");
		if (reset && id != 0 && id != u.id)
			return Store.fail("This e-mail does not belong to your account");
		u.password = st.server.randomToken(8);
		st.server.mail(u.email, "Your new Hapn password",
				"Hello " + Store.dec(u.userName) + ", your new password is " + u.password);
		return Store.ok("A new password has been sent to " + u.email);
	}

	private JsonObject profileInfo(Req r) {
		User p = st.user(r.id("UserID"));
		if (p == null)
			return Store.fail("User not found");
		JsonObject o = withUser("Profile found", p, r);
		int v = r.id("FriendID");
		if (v != 0 && v != p.id) {
			Follow vp = st.follow(v, p.id), pv = st.follow(p.id, v);
			o.addProperty("UserCanFollow", vp == null ? "TRUE" : "FALSE");
			if (vp != null)
				o.addProperty("FollowApproval", vp.status);
			if (pv != null)
				o.addProperty("RequestApproval", pv.status);
		}
		return o;
	}

	private JsonObject updateProfile(Req r) {
		User u = st.user(r.id("UserID"));
		if (u == null)
			return Store.fail("User not found");
		if (r.has("FirstName"))
			u.firstName = r.s("FirstName");
		if (r.has("Location") || r.has("UserLocation"))
			u.location = r.s("Location", "UserLocation");
		if (r.has("UserDescription"))
			u.description = r.s("UserDescription");
		int image = st.saveImage(r);
		if (image != 0)
			u.imageId = image;
		JsonObject o = Store.ok("Profile updated successfully");
		o.addProperty("results", "TRUE");
		o.add("UserDetail", st.userJson(u, r));
		return o;
	}

	private JsonObject friendsByEmail(Req r) {
		List<String> emails = new ArrayList<String>();
		for (String e : r.s("UserEmailString").replace("'", "").replace("\"", "").replace(" ", "").split(","))
			if (!e.isEmpty())
				emails.add(e.toLowerCase());
		List<User> found = new ArrayList<User>();
		for (User u : st.users.values())
			if (emails.contains(u.email.toLowerCase()))
				found.add(u);
		found.sort(Store.BY_NAME);
		JsonArray rows = new JsonArray();
		for (User u : found)
			rows.add(st.followerJson(u.id, u, 0, r));
		return Store.list("UserList", rows);
	}

	// ---- UserSetting.php ----

	private JsonObject setting(Req r, String key) {
		User u = st.user(r.id("UserID"));
		if (u == null)
			return Store.fail("User not found");
		String v = r.s(key);
		if (key.equals("UserGeolocationSetting"))
			u.geoSetting = v;
		else if (key.equals("UserPushNotificationSetting"))
			u.pushSetting = v;
		else {
			boolean goesPublic = u.accountStatus.equals("1") && v.equals("0");
			u.accountStatus = v;
			if (goesPublic)
				for (Follow f : st.follows.values())
					if (f.to == u.id && f.status.equals("0"))
						st.approveFollow(f);
		}
		return Store.ok("Setting updated");
	}

	private JsonObject inviteContacts(Req r) {
		String name = Store.dec(r.s("UserName"));
		int n = 0;
		for (String e : r.s("ContactEmail").split(",")) {
			e = e.trim();
			if (e.matches("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+")) {
				st.server.mail(e, name + " invites you to Hapn",
						name + " is sharing haps on Hapn and invites you to join.");
				n++;
			}
		}
		if (n == 0)
			return Store.fail("No valid e-mail address");
		return Store.ok("Invitation sent to " + n + (n == 1 ? " contact" : " contacts"));
	}

	// ---- UserFriend.php ----

	private JsonObject addFollower(Req r) {
		int me = r.id("UserID"), target = r.id("FriendID");
		User t = st.user(target);
		if (st.user(me) == null || t == null || me == target)
			return Store.fail("Invalid user");
		Follow f = st.follow(me, target);
		if (f == null) {
			f = new Follow();
			f.id = st.nextId("follow");
			f.from = me;
			f.to = target;
			f.status = t.accountStatus.equals("1") ? "0" : "1";
			st.follows.put(f.id, f);
			st.addFeed(target, me, f.status.equals("0") ? 4 : 5, 0);
		}
		return Store.ok(f.status.equals("0") ? "Follow request sent" : "Following");
	}

	private JsonObject removeFollower(Req r) {
		int me = r.id("UserID"), target = r.id("FriendID");
		Follow f = st.follow(me, target);
		if (f == null)
			return Store.fail("Not following");
		st.follows.remove(f.id);
		st.removeFeed(target, me, 0, 0);
		return Store.ok("Unfollowed");
	}

	/** GetUserFollowers (owner = UserID) and GetFriendFollowers (owner = FriendID, viewer = UserID). */
	private JsonObject followers(Req r) {
		int viewer = r.id("UserID");
		int owner = r.id("FriendID") != 0 ? r.id("FriendID") : viewer;
		User o = st.user(owner);
		if (o == null)
			return Store.fail("User not found");
		if (o.accountStatus.equals("1") && viewer != owner && !st.approved(viewer, owner))
			return Store.fail("This account is private");
		boolean followers = r.s("IsFollower").trim().equals("1");
		final List<Follow> rows = new ArrayList<Follow>();
		for (Follow f : st.follows.values())
			if (f.status.equals("1") && (followers ? f.to : f.from) == owner)
				rows.add(f);
		final boolean byFrom = followers;
		rows.sort((a, b) -> Store.BY_NAME.compare(st.user(byFrom ? a.from : a.to), st.user(byFrom ? b.from : b.to)));
		JsonArray out = new JsonArray();
		for (Follow f : Store.page(rows, r, 50))
			out.add(st.followerJson(f.id, st.user(followers ? f.from : f.to), viewer, r));
		return Store.list("FollowersList", out);
	}

	private JsonObject respondToFollowRequest(Req r) {
		int me = r.id("UserID"), requester = r.id("FriendID");
		Follow f = st.follow(requester, me);
		if (f == null || !f.status.equals("0"))
			return Store.fail("No pending request");
		if (r.s("RequestApproval").trim().equals("1")) {
			st.approveFollow(f);
			return Store.ok("Request accepted");
		}
		st.follows.remove(f.id);
		st.removeFeed(me, requester, 4, 0);
		return Store.ok("Request denied");
	}

	// ---- UserExplorer.php?action=searchUser ----

	private JsonObject searchUser(Req r) {
		String key = Store.dec(r.s("SearchKeyword")).trim().toLowerCase();
		List<User> found = new ArrayList<User>();
		for (User u : st.users.values())
			if (Store.dec(u.userName).toLowerCase().contains(key) || Store.dec(u.firstName).toLowerCase().contains(key))
				found.add(u);
		found.sort(Store.BY_NAME);
		JsonArray out = new JsonArray();
		for (Iterator<User> it = found.iterator(); it.hasNext() && out.size() < 50;)
			out.add(st.userJson(it.next(), r));
		return Store.list("User", out);
	}
}
