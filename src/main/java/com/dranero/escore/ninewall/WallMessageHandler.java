/*
 * Applies results from background threads to the wall on the thread that created the handler.
 * Codes 0 to 3 set the state of the wall item whose id is in the mId extra, and code 4 merges a
 * loaded page and shows it. Codes 5 and 6 hide the loading view and toast any message, and 5 also
 * closes the activity. Code 7 starts the next page load and 8 advances the banner; any exception
 * in a case is logged and swallowed.
 */
package com.dranero.escore.ninewall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.Toast;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.report.DownloadManager;

class WallMessageHandler extends Handler {
	final ShowWallNineActivity activity;

	WallMessageHandler(ShowWallNineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0: {
				Bundle b = msg.getData();
				// mId is read as a long and narrowed to int for the lookup; a missing key gives 0.
				AdItem item = DownloadManager.findTaskById(
						(int) b.getLong("mId", 0), ShowWallNineActivity.wallItems);
				if (item != null) {
					item.state = 0;
				}
			}
				break;
			case 1: {
				Bundle b = msg.getData();
				AdItem item = DownloadManager.findTaskById(
						(int) b.getLong("mId", 0), ShowWallNineActivity.wallItems);
				if (item != null) {
					item.state = 1;
				}
			}
				break;
			case 2:
				// b and item are declared in this unbraced case, so they stay in scope for the
				// rest of the switch; that is why case 3 assigns them without declaring them.
				Bundle b = msg.getData();
				AdItem item = DownloadManager.findTaskById(
						(int) b.getLong("mId", 0), ShowWallNineActivity.wallItems);
				if (item != null) {
					item.state = 2;
					Toast.makeText(ShowWallNineActivity.instance,
							item.title + SdkConfig.texts.downloadCompleteText, Toast.LENGTH_LONG)
							.show();
				}

				break;
			case 3: { // installed
				b = msg.getData();
				item = DownloadManager.findTaskById((int) b.getLong("mId", 0),
						ShowWallNineActivity.wallItems);
				if (item != null) {
					item.state = 3;
				}
			}
				break;
			case 4: // loading data from server thread has finished
				// Rebuilds the banner only when the latest page produced banner candidates;
				// otherwise the old banner stays.
				if (SdkConfig.bannerItems != null && SdkConfig.bannerItems.size() > 0) {
					activity.populateBanner();
				}

				activity.wallView.titleBackground = (Drawable) SdkConfig.drawables
						.get("wall_top_background.png");
				activity.wallView.titleBar
						.setBackgroundDrawable(activity.wallView.titleBackground);

				// Order matters: pendingItems is copied before it is cleared, and pageNo is
				// advanced so the next message 7 fetches the following page.
				ShowWallNineActivity.wallItems.addAll(activity.pendingItems);
				activity.pendingItems.clear();
				ShowWallNineActivity.pageNo++;

				activity.wallView.contentFrame.removeView(activity.loadingView);

				// The adapter is created and bound to the grid once; later pages only refresh it
				// with the growing wallItems list.
				if (activity.wallAdapter == null) {
					activity.wallAdapter = new WallAdapter(activity);
					activity.wallView.gridView
							.setAdapter(activity.wallAdapter);
				}
				activity.wallAdapter.setItems(ShowWallNineActivity.wallItems);
				activity.wallAdapter.notifyDataSetChanged();

				ShowWallNineActivity.loading = false;
				break;
			case 5:
				if (activity.wallView != null) {
					activity.wallView.contentFrame
							.removeView(activity.loadingView);

					String message = msg.getData().getString("message");
					if (message != null && !message.trim().equals("")) {
						Toast.makeText(ShowWallNineActivity.instance, message, Toast.LENGTH_LONG).show();
					}
				}
				ShowWallNineActivity.loading = false;
				ShowWallNineActivity.instance.finish();
				break;
			case 6:
				if (activity.wallView != null) {
					activity.wallView.contentFrame
							.removeView(activity.loadingView);

					String message = msg.getData().getString("message");
					if (message != null && !message.trim().equals("")) {
						Toast.makeText(ShowWallNineActivity.instance, message, Toast.LENGTH_LONG).show();
					}
				}
				ShowWallNineActivity.loading = false;
				break;
			case 7:
				// Ignored while a load is running, so repeated requests for more items start at
				// most one loader.
				if (!ShowWallNineActivity.loading) {
					ShowWallNineActivity.loading = true;
					activity.startDataThread();
				}
				break;
			case 8: {
				// Traced from index 0, pairs 0 to 3 raise the index to 4. The else branch then
				// shows pair 0 and leaves the index at 0, so pair 0 is used again on the next
				// flip.
				if (activity.flipIndex < activity.inAnimations.size()) {
					activity.wallView.banner
							.setInAnimation((Animation) activity.inAnimations
									.get(activity.flipIndex));
					activity.wallView.banner
							.setOutAnimation((Animation) activity.outAnimations
									.get(activity.flipIndex));
					activity.wallView.banner.showNext();
					activity.flipIndex += 1;
				} else {
					activity.flipIndex = 0;
					activity.wallView.banner
							.setInAnimation((Animation) activity.inAnimations
									.get(activity.flipIndex));
					activity.wallView.banner
							.setOutAnimation((Animation) activity.outAnimations
									.get(activity.flipIndex));
					activity.wallView.banner.showNext();
				}
			}
				break;
			}
		} catch (Exception e) {
			Logger2.debug("[ERR]", "handler: " + e);
		}
		super.handleMessage(msg);
	}
}
