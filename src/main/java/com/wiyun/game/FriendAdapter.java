/*
 * Adapts SendChallenge's player lists to a list view. getCount picks the list from owner.tabMode:
 * 1 is friends, 2 is neighbours, and any other value is competitors. Each row's item and kind come
 * from the owner's getItemAt and getItemType, so the owner must agree with getCount on how many
 * rows there are. Kinds 2 and 5 use the hint layout; every other kind uses the player layout with
 * a name, a portrait and a check box.
 */
package com.wiyun.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wiyun.game.model.json.UserProfile;

import java.util.List;

/**
 * SendChallenge's list: the players of the open tab, each with a check when picked, a hint row when
 * the tab has none, and on the neighbours tab a row that loads more while the server has more.
 */
class FriendAdapter extends BaseAdapter {
	private final SendChallenge owner;

	FriendAdapter(SendChallenge owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		List list = owner.tabMode == 1 ? owner.friends : owner.tabMode == 2 ? owner.neighbors : owner.competitors;
		// An empty tab still has one row, the hint, so the list never shows blank.
		if (list.isEmpty()) {
			return 1;
		}
		// The extra row is the load-more row, and only the neighbours tab can have it. With 20 of
		// 35 neighbours loaded the count is 21; once all 35 are loaded it is 35.
		return list.size() + (owner.tabMode == 2 && owner.totalNeighbors > list.size() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return owner.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemType yields 1 to 5, so there are five kinds of recycled view.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Adapter view types must start at 0, so types 1 to 5 become 0 to 4.
		return owner.getItemType(position) - 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = owner.getItemType(position);
		// getItemViewType keeps the kinds apart, so a recycled convertView already has the right
		// layout and only its text is reset. Kind 2 shows the owner's item as the hint; kind 5
		// shows the load-more label.
		if (type == 2 || type == 5) {
			if (convertView == null) {
				convertView = LayoutInflater.from(owner).inflate(ResourceIds.getLayout("wy_list_item_hint"), parent, false);
			}
			((TextView) convertView.findViewById(ResourceIds.getId("wy_text_hint"))).setText(type == 2
					? (String) getItem(position) : ResourceIds.getString("wy_label_load_more_neighbors"));
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(owner).inflate(ResourceIds.getLayout("wy_list_item_challenge_player"),
					parent, false);
		}
		// The portrait comes from the owner's bitmap cache under "p_" plus the id. On a miss, a
		// download is queued and the gender's default portrait is shown. The check is set on every
		// bind, so a recycled row never keeps another player's check.
		UserProfile player = (UserProfile) getItem(position);
		((TextView) convertView.findViewById(ResourceIds.getId("wy_tv_name"))).setText(player.getName());
		((ImageView) convertView.findViewById(ResourceIds.getId("wy_iv_portrait"))).setImageBitmap(ScreenshotBitmaps
				.getImage(owner.bitmapCache, false, ScreenshotBitmaps.makeKey("p_", player.getId()), player
						.getAvatarUrl(), player.getGender()));
		((CheckBox) convertView.findViewById(ResourceIds.getId("wy_checkbox"))).setChecked(owner.selectedPlayers
				.containsKey(player.getId()));
		return convertView;
	}
}
