/*
 * Holds a user's profile, built either from a JSON object through parse or from an Android Parcel,
 * and written back to a Parcel with writeToParcel. It extends BaseUser, whose inherited ids,
 * counts, location and flags are set directly by the Parcel constructor and through setters in
 * parse. The Parcel constructor and writeToParcel together form one fixed-order format of 29
 * values, so they must change together. Tagline, headline and timestamp are part of neither parse
 * nor the Parcel format.
 */
package com.wiyun.game.model.json;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wiyun.game.model.BaseUser;

import org.json.JSONObject;

public class UserProfile extends BaseUser implements Parcelable
{
    /**
     * Tagline and headline are set only through their setters; isBound checks them, and they are
     * not part of the Parcel format.
     */
    private String tagline;
    private String headline;
    private int score;
    private int appPoint;
    /**
     * Both sharing flags start true, and parse keeps true when their keys are absent, so only an
     * explicit false turns them off.
     */
    private boolean shareLocation = true;
    private boolean shareStatus = true;
    /**
     * Carried through the Parcel but never read from JSON by parse, so it stays null for profiles
     * built from JSON.
     */
    private String detail;
    private String platform;
    private String brand;
    private String model;
    /**
     * False by default, and false when has_usable_password is missing.
     */
    private boolean hasUsablePassword;

    public UserProfile()
    {
        super();
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reading one out of order shifts
     * every later value. Booleans come back from ints and are true only for 1.
     */
    public UserProfile(Parcel parcel)
    {
        super();
        this.userId = parcel.readString();
        this.username = parcel.readString();
        this.point = parcel.readInt();
        this.coins = parcel.readInt();
        this.appPoint = parcel.readInt();
        this.avatar = parcel.readString();
        this.shareLocation = parcel.readInt() == 1;
        this.shareStatus = parcel.readInt() == 1;
        this.hasUsablePassword = parcel.readInt() == 1;
        this.friendsCount = parcel.readInt();
        this.appCount = parcel.readInt();
        this.myFriend = parcel.readInt() == 1;
        this.lastAppName = parcel.readString();
        this.lastAppId = parcel.readString();
        this.status = parcel.readInt();
        this.detail = parcel.readString();
        this.pendingFriendCount = parcel.readInt();
        this.pendingSharingCount = parcel.readInt();
        this.pendingChallengeCount = parcel.readInt();
        this.pendingCurrentChallengeCount = parcel.readInt();
        this.unreadMessageCount = parcel.readInt();
        this.noticeCount = parcel.readInt();
        // Doubles sit between the ints here exactly as in writeToParcel; a mismatch in type would
        // misread the bytes that follow.
        this.lat = parcel.readDouble();
        this.lon = parcel.readDouble();
        this.score = parcel.readInt();
        this.platform = parcel.readString();
        this.brand = parcel.readString();
        this.model = parcel.readString();
        this.female = parcel.readInt() == 1;
    }

    public static UserProfile parse(JSONObject json)
    {
        UserProfile p = new UserProfile();

        String user_id = json.optString("user_id");
        // An absent or empty user_id means there is no usable profile, and parse returns null.
        if (TextUtils.isEmpty(user_id))
        {
            p = null;
        }
        else
        {
            p.setUserId(user_id);
            p.setUsername(json.optString("username"));
            p.setPoint(json.optInt("point"));
            p.setCoins(json.optInt("coins"));
            p.setAppPoint(json.optInt("app_point"));
            p.setAvatar(json.optString("avatar"));
            p.setShareLocation(json.optBoolean("share_location", true));
            p.setShareStatus(json.optBoolean("share_status", true));
            p.setAppCount(json.optInt("app_count"));
            p.setFriendsCount(json.optInt("friends_count"));
            p.setMyFriend(json.optBoolean("is_my_friend"));
            p.setLastAppName(json.optString("last_app_name"));
            p.setLastAppId(json.optString("last_app_id"));
            p.setStatus(json.optInt("status"));
            p.setPendingFriendCount(json.optInt("pending_friend_count"));
            p.setPendingSharingCount(json.optInt("pending_sharing_count"));
            p.setPendingChallengeCount(json.optInt("pending_challenge_count"));
            p.setPendingCurrentChallengeCount(json.optInt("pending_current_challenge_count"));
            p.setUnreadMessageCount(json.optInt("unread_message_count"));
            p.setNoticeCount(json.optInt("notice_count"));
            p.setHasUsablePassword(json.optBoolean("has_usable_password"));
            // Missing coordinates become 0, which hasLocation treats as no location.
            p.setLat(json.optDouble("lat", 0));
            p.setLon(json.optDouble("lon", 0));
            p.setScore(json.optInt("score"));
            p.setPlatform(json.optString("platform"));
            // Brand and model fall back to the text unknown only when their key is absent;
            // platform has no fallback and becomes an empty string.
            p.setBrand(json.optString("brand", "unknown"));
            p.setModel(json.optString("model", "unknown"));
            // Female only for gender F or f; any other value or a missing key gives false.
            p.setFemale("F".equalsIgnoreCase(json.optString("gender")));
        }

        return p;
    }

    public boolean getHasUsablePassword()
    {
        return hasUsablePassword;
    }

    public int getScore()
    {
        return score;
    }

    public String getTagline()
    {
        return tagline;
    }

    public String getHeadline()
    {
        return headline;
    }

    /** An email (tagline) or a user name (headline) is bound to this account with a password. */
    public boolean isBound()
    {
        // True when either string is non-empty; for example, a tagline that is set with a null
        // headline still counts as bound.
        return !TextUtils.isEmpty(tagline) || !TextUtils.isEmpty(headline);
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public void setUnreadMessageCount(int unreadMessageCount)
    {
        this.unreadMessageCount = unreadMessageCount;
    }

    /**
     * timestamp is inherited and set only through this setter; it is neither parsed nor parcelled.
     */
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setShareLocation(boolean shareLocation)
    {
        this.shareLocation = shareLocation;
    }

    public void setLon(double lon)
    {
        this.lon = lon;
    }

    public void setFriendsCount(int friendsCount)
    {
        this.friendsCount = friendsCount;
    }

    public void setLastAppName(String lastAppName)
    {
        this.lastAppName = lastAppName;
    }

    public void setShareStatus(boolean shareStatus)
    {
        this.shareStatus = shareStatus;
    }

    public void setAppCount(int appCount)
    {
        this.appCount = appCount;
    }

    public void setLastAppId(String lastAppId)
    {
        this.lastAppId = lastAppId;
    }

    public void setMyFriend(boolean myFriend)
    {
        this.myFriend = myFriend;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setPlatform(String platform)
    {
        this.platform = platform;
    }

    public void setHasUsablePassword(boolean hasUsablePassword)
    {
        this.hasUsablePassword = hasUsablePassword;
    }

    @Override
    public int describeContents()
    {
        // 0 tells Android that this Parcelable holds no file descriptors.
        return 0;
    }

    public void setAppPoint(int appPoint)
    {
        this.appPoint = appPoint;
    }

    public void setTagline(String tagline)
    {
        this.tagline = tagline;
    }

    public void setFemale(boolean female)
    {
        this.female = female;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public void setHeadline(String headline)
    {
        this.headline = headline;
    }

    public void setBrand(String brand)
    {
        this.brand = brand;
    }

    public void setCoins(int coins)
    {
        this.coins = coins;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public void setPoint(int point)
    {
        this.point = point;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setNoticeCount(int noticeCount)
    {
        this.noticeCount = noticeCount;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public void setPendingChallengeCount(int pendingChallengeCount)
    {
        this.pendingChallengeCount = pendingChallengeCount;
    }

    public void setPendingCurrentChallengeCount(int pendingCurrentChallengeCount)
    {
        this.pendingCurrentChallengeCount = pendingCurrentChallengeCount;
    }

    public void setPendingFriendCount(int pendingFriendCount)
    {
        this.pendingFriendCount = pendingFriendCount;
    }

    public void setPendingSharingCount(int pendingSharingCount)
    {
        this.pendingSharingCount = pendingSharingCount;
    }

    @Override
    public boolean hasLocation()
    {
        // Both coordinates must be non-zero. Lat 0 with lon 10, a point on the equator, reports no
        // location, and so does the 0,0 that parse stores for missing keys.
        return lat != 0 && lon != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The write order is the format: it must match the Parcel constructor field by field and
        // type by type. The flags parameter is not used.
        parcel.writeString(userId);
        parcel.writeString(username);
        parcel.writeInt(point);
        parcel.writeInt(coins);
        parcel.writeInt(appPoint);
        parcel.writeString(avatar);
        // Booleans are written as 1 or 0 ints, which the constructor turns back into booleans by
        // comparing with 1.
        parcel.writeInt(shareLocation? 1:0);
        parcel.writeInt(shareStatus? 1:0);
        parcel.writeInt(hasUsablePassword? 1:0);
        parcel.writeInt(friendsCount);
        parcel.writeInt(appCount);
        parcel.writeInt(myFriend? 1:0);
        parcel.writeString(lastAppName);
        parcel.writeString(lastAppId);
        parcel.writeInt(status);
        parcel.writeString(detail);
        parcel.writeInt(pendingFriendCount);
        parcel.writeInt(pendingSharingCount);
        parcel.writeInt(pendingChallengeCount);
        parcel.writeInt(pendingCurrentChallengeCount);
        parcel.writeInt(unreadMessageCount);
        parcel.writeInt(noticeCount);
        parcel.writeDouble(lat);
        parcel.writeDouble(lon);
        parcel.writeInt(score);
        parcel.writeString(platform);
        parcel.writeString(brand);
        parcel.writeString(model);
        // female is the last value; a new field appended here must also be read last in the Parcel
        // constructor.
        parcel.writeInt(female? 1:0);
    }

    public boolean getShareLocation()
    {
        return shareLocation;
    }

    public boolean getShareStatus()
    {
        return shareStatus;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Android finds this static field by its name CREATOR when unparcelling; its type is the
     * creator used to rebuild UserProfile objects.
     */
    public static final Creator CREATOR = new UserProfileCreator();
}
