/*
 * Turns a response body into the result stored on an Event. parseResponse first checks e.status,
 * then picks a parser by e.type. That parser writes e.data and, for some types, e.totalCount,
 * e.extra or e.appPoint, or sets e.failed. Every JSON parser reads the body through toJsonObject,
 * so a body that is a bare array is read as the "items" field of an object. Most parsers build a
 * list from "items" and skip entries whose model parse returns null. After dispatch, a failed
 * event has its data replaced by a server-error string or by the body's "msg" field.
 */
package com.wiyun.game.response;

import com.wiyun.game.ResourceIds;
import com.wiyun.game.model.json.Achievement;
import com.wiyun.game.model.json.Achievement2;
import com.wiyun.game.model.json.AuthMethod;
import com.wiyun.game.model.json.Account;
import com.wiyun.game.model.json.ChargeItem;
import com.wiyun.game.model.json.Contact;
import com.wiyun.game.model.json.Conversation;
import com.wiyun.game.model.json.Currency;
import com.wiyun.game.model.json.DirectMessage;
import com.wiyun.game.model.json.Forum;
import com.wiyun.game.model.json.Friend;
import com.wiyun.game.model.json.GameInfo;
import com.wiyun.game.model.json.HomeSummary;
import com.wiyun.game.model.json.Leaderboard;
import com.wiyun.game.model.json.Level2;
import com.wiyun.game.model.json.Message2;
import com.wiyun.game.model.json.Notification2;
import com.wiyun.game.model.json.Order;
import com.wiyun.game.model.json.Participant;
import com.wiyun.game.model.json.Photo;
import com.wiyun.game.model.json.PlayerProfile;
import com.wiyun.game.model.json.Player;
import com.wiyun.game.model.json.Prize;
import com.wiyun.game.model.json.ProfileBundle;
import com.wiyun.game.model.json.Purchase2;
import com.wiyun.game.model.json.Reply;
import com.wiyun.game.model.json.Session;
import com.wiyun.game.model.json.Topic;
import com.wiyun.game.model.json.UserProfile;
import com.wiyun.game.model.json.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response parser.
 */
public class ResponseParser {

    /**
     * Serves type 62. total_count goes to totalCount, 0 when absent, and each object in items goes
     * through Topic.fromJson. An items element that is not a JSON object makes getJSONObject
     * throw, and parseResponse turns that into a failed event. A missing items array gives an
     * empty list rather than a failure.
     */
    private static void parseCountedTopics(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        List<Topic> l = new ArrayList<Topic>();
        JSONArray items = jo.optJSONArray("items");
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Topic p = Topic.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        // data is assigned only after the loop, so if the loop throws, data stays null and
        // parseResponse substitutes the server-error string.
        e.data = l;
    }

    /**
     * Serves type 54. ProfileBundle.parse reads the top-level object, then each entry of items is
     * parsed with Player.parseFull and added to that same bundle. When the bundle is null the
     * items are never read, data ends up null and the event is marked failed, which parseResponse
     * turns into the server-error string.
     */
    private static void parseAggregate(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        ProfileBundle bundle = ProfileBundle.parse(jo);
        if (bundle != null) {
            JSONArray items = jo.optJSONArray("items");
            if (items != null) {
                for (int i = 0, count = items.length(); i < count; i++) {
                    Player player = Player.parseFull(items.getJSONObject(i));
                    if (player != null) {
                        bundle.addPlayer(player);
                    }
                }
            }
        }
        e.data = bundle;
        if (e.data == null) {
            e.failed = true;
        }
    }

    /**
     * Serves type 53 with Reply.fromJson, in the same shape as the other counted parsers:
     * totalCount from total_count and a list of the non-null parsed items, empty when items is
     * absent.
     */
    private static void parseCountedReplies(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Reply> l = new ArrayList<Reply>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Reply reply = Reply.fromJson(items.getJSONObject(i));
                if (reply != null) {
                    l.add(reply);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 52, collecting PlayerProfile.parse results, with totalCount from total_count.
     */
    private static void parseCountedPlayerProfiles(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<PlayerProfile> l = new ArrayList<PlayerProfile>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                PlayerProfile player = PlayerProfile.parse(items.getJSONObject(i));
                if (player != null) {
                    l.add(player);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 50, collecting Message2.fromJson results, with totalCount from total_count.
     */
    private static void parseCountedMessages(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Message2> l = new ArrayList<Message2>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Message2 msg = Message2.fromJson(items.getJSONObject(i));
                if (msg != null) {
                    l.add(msg);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 48, collecting Video.fromJson results, with totalCount from total_count.
     */
    private static void parseCountedVideos(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Video> l = new ArrayList<Video>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Video video = Video.fromJson(items.getJSONObject(i));
                if (video != null) {
                    l.add(video);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 8. Besides the parsed Account, extra holds the raw body string. extra is set
     * only after Account.fromJson returns, so an exception in that call leaves extra unset. A null
     * Account marks the event failed.
     */
    private static void parseAccount(String s, Event e) throws JSONException {
        e.data = Account.fromJson(toJsonObject(s));
        e.extra = s;
        if (e.data == null) {
            e.failed = true;
        }
    }

    /**
     * Serves type 45, collecting Participant.fromJson results, with totalCount from total_count.
     */
    private static void parseCountedParticipants(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Participant> l = new ArrayList<Participant>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Participant p = Participant.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        e.data = l;
    }

    /**
     * Types 43 and 44 share this parser, which collects Achievement.parse results with totalCount
     * from total_count.
     */
    private static void parseCountedAchievements(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Achievement> l = new ArrayList<Achievement>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Achievement b = Achievement.parse(items.getJSONObject(i));
                if (b != null) {
                    l.add(b);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 26, collecting UserProfile.parse results, with totalCount from total_count.
     */
    private static void parseCountedUserProfiles(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<UserProfile> l = new ArrayList<UserProfile>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                UserProfile user = UserProfile.parse(items.getJSONObject(i));
                if (user != null) {
                    l.add(user);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 28. It builds the same UserProfile list as type 27 but leaves totalCount
     * untouched, because it never reads total_count.
     */
    private static void parseUserProfileItems(String s, Event e) throws JSONException {
        JSONArray items = toJsonObject(s).optJSONArray("items");
        List<UserProfile> l = new ArrayList<UserProfile>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                UserProfile user = UserProfile.parse(items.getJSONObject(i));
                if (user != null) {
                    l.add(user);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 38, collecting Level2.fromJson results, with totalCount from total_count.
     */
    private static void parseCountedLevels(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Level2> l = new ArrayList<Level2>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Level2 level = Level2.fromJson(items.getJSONObject(i));
                if (level != null) {
                    l.add(level);
                }
            }
        }
        e.data = l;
    }

    /**
     * Types 36 and 77 share this parser, which collects Photo.fromJson results with totalCount
     * from total_count.
     */
    private static void parseCountedPhotos(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Photo> l = new ArrayList<Photo>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Photo photo = Photo.fromJson(items.getJSONObject(i));
                if (photo != null) {
                    l.add(photo);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 29, collecting Contact.parse results, with totalCount from total_count.
     */
    private static void parseCountedContacts(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Contact> l = new ArrayList<Contact>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Contact u = Contact.parse(items.getJSONObject(i));
                if (u != null) {
                    l.add(u);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 13. data is whatever Friend.fromJson returns. A null result is not marked
     * failed, so the event succeeds with null data.
     */
    private static void parseFriend(String s, Event e) throws JSONException {
        e.data = Friend.fromJson(toJsonObject(s));
    }

    /**
     * Types 10, 11 and 12 share this parser. Each kept Friend is given a rank before being added,
     * and totalCount comes from total_count.
     */
    private static void parseRankedFriends(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        List<Friend> l = new ArrayList<Friend>();
        JSONArray items = jo.optJSONArray("items");
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Friend friend = Friend.fromJson(items.getJSONObject(i));
                if (friend != null) {
                    // The rank is the 1-based array position, not the count of friends kept so
                    // far. If entry 0 parses to null and entry 1 parses, that friend gets rank 2
                    // and no friend has rank 1.
                    friend.setRank(i + 1);
                    l.add(friend);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 17. The rank goes into totalCount rather than data, 0 when the field is absent,
     * and data stays null without the event failing.
     */
    private static void parseRank(String s, Event e) throws JSONException {
        e.totalCount = toJsonObject(s).optInt("rank");
    }

    /**
     * Serves type 19, with the same logic as type 5. A null profile marks the event failed.
     */
    private static void parseSingleUserProfile(String s, Event e) throws JSONException {
        e.data = UserProfile.parse(toJsonObject(s));
        if (e.data == null) {
            e.failed = true;
        }
    }

    /**
     * Serves type 23. optString yields "" when "avatar" is missing, so this parser never fails on
     * a well-formed object.
     */
    private static void parseAvatar(String s, Event e) throws JSONException {
        e.data = toJsonObject(s).optString("avatar");
    }

    /**
     * Serves type 9, collecting Leaderboard.fromJson results. Unlike the counted parsers, it does
     * not read total_count.
     */
    private static void parseListOrServerError(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        List<Leaderboard> l = new ArrayList<Leaderboard>();
        JSONArray items = jo.optJSONArray("items");
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Leaderboard p = Leaderboard.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        // An empty or missing "items" array is reported as a server error, not as an empty result:
        // data stays null, so the final block sets the server-error string.
        if (l.isEmpty()) {
            e.failed = true;
        } else {
            e.data = l;
        }
    }

    /**
     * Serves type 5. A null profile marks the event failed, and data null then selects the
     * server-error string.
     */
    private static void parseUserProfile(String s, Event e) throws JSONException {
        e.data = UserProfile.parse(toJsonObject(s));
        if (e.data == null) {
            e.failed = true;
        }
    }

    /**
     * Serves type 6. A null Session marks the event failed.
     */
    private static void parseSession(String s, Event e) throws JSONException {
        e.data = Session.fromJson(toJsonObject(s));
        if (e.data == null) {
            e.failed = true;
        }
    }

    private static void parseUserId(String s, Event e) throws JSONException {
        // Type 1 returns the user id as a String read with optString, "" when it is missing.
        e.data = toJsonObject(s).optString("user_id");
        // An empty id counts as failure. data is then "" rather than null, so parseResponse tries
        // to replace it with the body's "msg" field instead of the server-error string.
        if ("".equals(e.data)) {
            e.failed = true;
        }
    }

    /**
     * Types 3 and 4 share this parser, and data can have two runtime types. When "new" is true,
     * data is the username String, or "" if it is absent. Otherwise data is a List of UserProfile,
     * or "" when no profile parses. This parser never sets failed.
     */
    private static void parseUsernameOrList(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        if (jo.optBoolean("new")) {
            e.data = jo.optString("username", "");
        } else {
            List<UserProfile> l = new ArrayList<UserProfile>();
            JSONArray items = jo.optJSONArray("items");
            if (items != null) {
                for (int i = 0, count = items.length(); i < count; i++) {
                    UserProfile user = UserProfile.parse(items.getJSONObject(i));
                    if (user != null) {
                        l.add(user);
                    }
                }
            }
            if (l.isEmpty()) {
                // An empty list is reported as "" rather than as an empty List, so callers see a
                // String whenever nothing usable came back.
                e.data = "";
            } else {
                e.data = l;
            }
        }
    }

    // A top-level JSON array is wrapped as {"items": [...]}
    private static JSONObject toJsonObject(String s) throws JSONException {
        JSONObject jo;
        // Only a body whose first character is '[' is wrapped. For example, [{"id":1}] becomes
        // {"items":[{"id":1}]}, which lets the list parsers call optJSONArray("items") on either
        // form.
        if (s.startsWith("[")) {
            jo = new JSONObject("{\"items\":" + s + '}');
        } else {
            // Text that is not a JSON object makes the JSONObject constructor throw JSONException,
            // which reaches parseResponse's catch.
            jo = new JSONObject(s);
        }
        return jo;
    }

    /**
     * Parse the response body as JSON and put it in e.data.
     * 
     * @param s
     *            The response body.
     * @param e
     *            The event.
     */
    public static void parseResponse(String s, Event e) {
        // Any exception from a parser, such as a JSONException from a body that is not the
        // expected JSON or a NullPointerException from a null body, marks the event failed.
        try {
            // Any status of 300 or above skips parsing. The raw body becomes data and the event is
            // failed, so the block after the try can pull "msg" out of a JSON error body.
            if (e.status >= 300) {
                e.data = s;
                e.failed = true;
            } else {
                // Each case fixes the runtime type of e.data for its type code. A code not listed
                // falls to default and leaves data null and failed false, so the event reports
                // success with no data.
                switch (e.type) {
                case 1:
                    parseUserId(s, e);
                    break;
                case 3:
                case 4:
                    parseUsernameOrList(s, e);
                    break;
                case 5:
                    parseUserProfile(s, e);
                    break;
                case 6:
                    parseSession(s, e);
                    break;
                case 8:
                    parseAccount(s, e);
                    break;
                case 9:
                    parseListOrServerError(s, e);
                    break;
                case 10:
                case 11:
                case 12:
                    parseRankedFriends(s, e);
                    break;
                case 13:
                    parseFriend(s, e);
                    break;
                case 17:
                    parseRank(s, e);
                    break;
                case 19:
                    parseSingleUserProfile(s, e);
                    break;
                case 23:
                    parseAvatar(s, e);
                    break;
                case 26:
                    parseCountedUserProfiles(s, e);
                    break;
                case 27:
                    parseUserProfileList(s, e);
                    break;
                case 28:
                    parseUserProfileItems(s, e);
                    break;
                case 29:
                    parseCountedContacts(s, e);
                    break;
                case 36:
                case 77:
                    parseCountedPhotos(s, e);
                    break;
                case 37:
                    parseFirstPhoto(s, e);
                    break;
                case 38:
                    parseCountedLevels(s, e);
                    break;
                case 43:
                case 44:
                    parseCountedAchievements(s, e);
                    break;
                case 45:
                    parseCountedParticipants(s, e);
                    break;
                case 48:
                    parseCountedVideos(s, e);
                    break;
                case 50:
                    parseCountedMessages(s, e);
                    break;
                case 52:
                    parseCountedPlayerProfiles(s, e);
                    break;
                case 53:
                    parseCountedReplies(s, e);
                    break;
                case 54:
                    parseAggregate(s, e);
                    break;
                case 55:
                    parseDetailedAchievement(s, e);
                    break;
                case 62:
                    parseCountedTopics(s, e);
                    break;
                case 64:
                    parseTopicAndForums(s, e);
                    break;
                case 68:
                    parseCountedUserProfilesWithAppPoint(s, e);
                    break;
                case 69:
                    parseCountedUserProfileItems(s, e);
                    break;
                case 70:
                    parseCountedConversations(s, e);
                    break;
                case 71:
                    parseCountedDirectMessages(s, e);
                    break;
                case 73:
                    parseDirectMessage(s, e);
                    break;
                case 74:
                    parseCountedNotifications(s, e);
                    break;
                case 76:
                    parseHomeSummary(s, e);
                    break;
                case 78:
                    parseGameInfo(s, e);
                    break;
                case 82:
                    parseOrderId(s, e);
                    break;
                case 83:
                case 84:
                case 85:
                    parseRedirectUrl(s, e);
                    break;
                case 86:
                    parseCountedPurchasesWithSig(s, e);
                    break;
                case 87:
                    parsePurchase(s, e);
                    break;
                case 88:
                    parsePrizeList(s, e);
                    break;
                case 89:
                    parseOrder(s, e);
                    break;
                case 90:
                    parseCountedOrders(s, e);
                    break;
                case 91:
                    parseTransactionRestore(s, e);
                    break;
                case 93:
                case 94:
                    parseChargeItemList(s, e);
                    break;
                case 97:
                    parseAuthMethodList(s, e);
                    break;
                case 96:
                case 98:
                    parseRaw(s, e);
                    break;
                case 99:
                    parseMessage(s, e);
                    break;
                case 100:
                    parseCurrency(s, e);
                    break;
                default:
                    break;
                }
            }
        } catch (Exception e2) {
            e.failed = true;
        }

        // Failure handling runs both for the status path and for parser failures. Null data, or
        // status 500 whatever the body, gives the localized server-error string from ResourceIds.
        // Otherwise the body is parsed again and data becomes its "msg" value, which optString
        // makes "" when absent.
        if (e.failed) {
            if (e.data == null || e.status == 500) {
                e.data = ResourceIds.getString("wy_toast_server_error");
            } else {
                // If the body is not JSON, the exception is swallowed and data keeps its earlier
                // value. For example, status 404 with the body Not found leaves data as that raw
                // text.
                try {
                    JSONObject jo = toJsonObject(s);
                    String msg = jo.optString("msg");
                    e.data = msg;
                } catch (JSONException e1) {
                }
            }
        }
    }

    /**
     * Serves type 90, collecting Order.fromJson results, with totalCount from total_count.
     */
    private static void parseCountedOrders(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Order> l = new ArrayList<Order>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Order p = Order.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        e.data = l;
    }

    /**
     * Types 93 and 94 share this parser, which collects ChargeItem.fromJson results without
     * reading total_count.
     */
    private static void parseChargeItemList(String s, Event e) throws JSONException {
        JSONArray items = toJsonObject(s).optJSONArray("items");
        List<ChargeItem> l = new ArrayList<ChargeItem>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                ChargeItem p = ChargeItem.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 100. data is the Currency.parse result, and a null result is not flagged as
     * failure.
     */
    private static void parseCurrency(String s, Event e) throws JSONException {
        e.data = Currency.parse(toJsonObject(s));
    }

    /**
     * Serves type 99. data is the "msg" string, or "" when absent, which is the same field the
     * failure handling reads.
     */
    private static void parseMessage(String s, Event e) throws JSONException {
        e.data = toJsonObject(s).optString("msg");
    }

    /**
     * Types 96 and 98 pass the body through unparsed, so with a status below 300 even a non-JSON
     * body succeeds.
     */
    private static void parseRaw(String s, Event e) {
        e.data = s;
    }

    /**
     * Serves type 97, collecting AuthMethod.parse results without reading total_count.
     */
    private static void parseAuthMethodList(String s, Event e) throws JSONException {
        JSONArray items = toJsonObject(s).optJSONArray("items");
        List<AuthMethod> l = new ArrayList<AuthMethod>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                AuthMethod p = AuthMethod.parse(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        e.data = l;
    }

    /**
     * Types 83, 84 and 85 share this parser. data is redirect_url, or "" when absent, and the
     * event never fails here.
     */
    private static void parseRedirectUrl(String s, Event e) throws JSONException {
        e.data = toJsonObject(s).optString("redirect_url");
    }

    /**
     * Serves type 82. data is order_id, or "" when absent, and the event never fails here.
     */
    private static void parseOrderId(String s, Event e) throws JSONException {
        e.data = toJsonObject(s).optString("order_id");
    }

    /**
     * Serves type 87. data is the Purchase2.fromJson result, and a null result is not flagged.
     */
    private static void parsePurchase(String s, Event e) throws JSONException {
        e.data = Purchase2.fromJson(toJsonObject(s));
    }

    /**
     * Serves type 88, collecting Prize.fromJson results without reading total_count.
     */
    private static void parsePrizeList(String s, Event e) throws JSONException {
        JSONArray items = toJsonObject(s).optJSONArray("items");
        List<Prize> l = new ArrayList<Prize>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Prize p = Prize.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 86. totalCount comes from total_count and extra from items_sig, which is "" when
     * absent. The list collects Purchase2.fromJson results.
     */
    private static void parseCountedPurchasesWithSig(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        e.extra = jo.optString("items_sig");
        JSONArray items = jo.optJSONArray("items");
        List<Purchase2> l = new ArrayList<Purchase2>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Purchase2 p = Purchase2.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 89. data is the Order.fromJson result, and a null result is not flagged.
     */
    private static void parseOrder(String s, Event e) throws JSONException {
        e.data = Order.fromJson(toJsonObject(s));
    }

    /**
     * Serves type 91. data is the first element of the transaction_id array as a string, and stays
     * null when the array is missing or empty. extra is the boxed "restore" flag, false when
     * absent. This parser never sets failed.
     */
    private static void parseTransactionRestore(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        JSONArray trans = jo.optJSONArray("transaction_id");
        if (trans != null && trans.length() > 0) {
            e.data = trans.optString(0);
        }
        e.extra = jo.optBoolean("restore");
    }

    /**
     * Serves type 27. It builds a list of UserProfile from items without touching totalCount.
     */
    private static void parseUserProfileList(String s, Event e) throws JSONException {
        JSONArray items = toJsonObject(s).optJSONArray("items");
        List<UserProfile> l = new ArrayList<UserProfile>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                UserProfile user = UserProfile.parse(items.getJSONObject(i));
                if (user != null) {
                    l.add(user);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 37. data is the first entry that Photo.fromJson parses to non-null, and later
     * entries are not read. When none parses, data stays null and the event is not failed.
     */
    private static void parseFirstPhoto(String s, Event e) throws JSONException {
        JSONArray items = toJsonObject(s).optJSONArray("items");
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Photo photo = Photo.fromJson(items.getJSONObject(i));
                if (photo != null) {
                    e.data = photo;
                    break;
                }
            }
        }
    }

    /**
     * Serves type 55. A null result from Achievement2.parseDetailed marks the event failed.
     */
    private static void parseDetailedAchievement(String s, Event e) throws JSONException {
        e.data = Achievement2.parseDetailed(toJsonObject(s));
        if (e.data == null) {
            e.failed = true;
        }
    }

    /**
     * Serves type 78. A null GameInfo marks the event failed.
     */
    private static void parseGameInfo(String s, Event e) throws JSONException {
        e.data = GameInfo.parse(toJsonObject(s));
        if (e.data == null) {
            e.failed = true;
        }
    }

    /**
     * Serves type 76. A null HomeSummary marks the event failed.
     */
    private static void parseHomeSummary(String s, Event e) throws JSONException {
        e.data = HomeSummary.parse(toJsonObject(s));
        if (e.data == null) {
            e.failed = true;
        }
    }

    /**
     * Serves type 74, collecting Notification2.fromJson results, with totalCount from total_count.
     */
    private static void parseCountedNotifications(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Notification2> l = new ArrayList<Notification2>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Notification2 p = Notification2.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 71, collecting DirectMessage.parse results, with totalCount from total_count.
     */
    private static void parseCountedDirectMessages(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<DirectMessage> l = new ArrayList<DirectMessage>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                DirectMessage msg = DirectMessage.parse(items.getJSONObject(i));
                if (msg != null) {
                    l.add(msg);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 70, collecting Conversation.parse results, with totalCount from total_count.
     */
    private static void parseCountedConversations(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<Conversation> l = new ArrayList<Conversation>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Conversation conv = Conversation.parse(items.getJSONObject(i));
                if (conv != null) {
                    l.add(conv);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 69, with the same logic as type 26: a UserProfile list plus totalCount from
     * total_count.
     */
    private static void parseCountedUserProfileItems(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        List<UserProfile> l = new ArrayList<UserProfile>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                UserProfile user = UserProfile.parse(items.getJSONObject(i));
                if (user != null) {
                    l.add(user);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 73. A single DirectMessage goes into data, and a null result marks the event
     * failed.
     */
    private static void parseDirectMessage(String s, Event e) throws JSONException {
        e.data = DirectMessage.parse(toJsonObject(s));
        if (e.data == null) {
            e.failed = true;
        }
    }

    /**
     * Serves type 68. It works like the counted profile list and also stores app_point in
     * appPoint, 0 when absent.
     */
    private static void parseCountedUserProfilesWithAppPoint(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        e.totalCount = jo.optInt("total_count");
        e.appPoint = jo.optInt("app_point");
        JSONArray items = jo.optJSONArray("items");
        List<UserProfile> l = new ArrayList<UserProfile>();
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                UserProfile user = UserProfile.parse(items.getJSONObject(i));
                if (user != null) {
                    l.add(user);
                }
            }
        }
        e.data = l;
    }

    /**
     * Serves type 64. It returns one list of Forum objects built from an optional "topic" object
     * and the items array, with totalCount from total_count.
     */
    private static void parseTopicAndForums(String s, Event e) throws JSONException {
        JSONObject jo = toJsonObject(s);
        List<Forum> l = new ArrayList<Forum>();
        // When present and parsed, the topic is placed at index 0, ahead of the items. With a
        // topic and two items the list holds three Forum entries, while totalCount is total_count
        // as sent, not 3.
        JSONObject topic = jo.optJSONObject("topic");
        if (topic != null) {
            Forum p = Forum.fromJson(topic);
            if (p != null) {
                l.add(p);
            }
        }
        e.totalCount = jo.optInt("total_count");
        JSONArray items = jo.optJSONArray("items");
        if (items != null) {
            for (int i = 0, count = items.length(); i < count; i++) {
                Forum p = Forum.fromJson(items.getJSONObject(i));
                if (p != null) {
                    l.add(p);
                }
            }
        }
        e.data = l;
    }
}
