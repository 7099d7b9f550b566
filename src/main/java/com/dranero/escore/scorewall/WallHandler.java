/*
 * Receives numbered messages from loader, download and banner threads and applies them on the
 * thread that created it, which is the activity's UI thread. Messages 0 to 3 set the state of the
 * item whose id is in the "mId" extra and refresh the list. Message 4 applies a loaded page, 5
 * reports an error and closes the wall, 6 reports an error and keeps it open, 7 requests the next
 * page and 8 flips the banner. Any exception is logged and dropped.
 */
package com.dranero.escore.scorewall;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.Toast;

import com.download.net.Logger2;
import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.report.DownloadManager;
import com.dranero.escore.sdk.data.AdItem;

class WallHandler extends Handler {

	final ShowWallActivity activity;

	WallHandler(ShowWallActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			AdItem info;
			int what = msg.what;
			switch (what) {
			case 0:
				// The id is read as a long and narrowed to int; a missing extra gives 0.
				info = DownloadManager.findTaskById((int)
						msg.getData().getLong("mId", 0), ShowWallActivity.wallItems);
				if (info != null) {
					info.state = 0;
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				info = DownloadManager.findTaskById((int)
						msg.getData().getLong("mId", 0), ShowWallActivity.wallItems);
				if (info != null) {
					info.state = 1;
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				info = DownloadManager.findTaskById((int)
						msg.getData().getLong("mId", 0), ShowWallActivity.wallItems);
				if (info != null) {
					info.state = 2;
					// Besides the state change, the user sees the item title followed by the
					// download-complete text.
					String suffix = SdkConfig.texts.downloadCompleteText;
					Toast.makeText(ShowWallActivity.instance, info.title + suffix, Toast.LENGTH_LONG).show();
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				break;
			case 3:
				info = DownloadManager.findTaskById((int)
						msg.getData().getLong("mId", 0), ShowWallActivity.wallItems);
				if (info != null) {
					info.state = 3;
				}
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
				break;
			case 4:
				// The banner is rebuilt only when the last fetch produced banner images; otherwise
				// the current banner stays.
				if (SdkConfig.bannerItems != null && SdkConfig.bannerItems.size() > 0) {
					activity.populateBanner();
				}
				activity.contentView.titleBackground = (Drawable) SdkConfig.drawables.get("wall_top_background.png");
				activity.contentView.titleBar.setBackgroundDrawable(activity.contentView.titleBackground);
				// Pending items are merged before pageIndex advances. The next fetch then asks for
				// the following page, and the adapter sees the full list.
				ShowWallActivity.wallItems.addAll(activity.pendingItems);
				activity.pendingItems.clear();
				ShowWallActivity.pageIndex++;
				if (activity.adapter == null) {
					activity.adapter = new WallAdapter(activity);
					activity.contentView.listView.setAdapter(activity.adapter);
				}
				activity.adapter.setItems(ShowWallActivity.wallItems);
				activity.contentView.contentFrame.removeView(activity.loadingView);
				activity.adapter.notifyDataSetChanged();
				// Cleared last, so message 7 can start another load only after this page is fully
				// shown.
				ShowWallActivity.isLoading = false;
				break;
			case 5:// 显示通知信息消息
				if (activity.contentView != null) {
					activity.contentView.contentFrame.removeView(activity.loadingView);
					String message5 = msg.getData().getString("message");
					if (message5 != null && !message5.trim().equals("")) {
						Toast.makeText(ShowWallActivity.instance, message5, Toast.LENGTH_LONG).show();
					}
				}
				ShowWallActivity.isLoading = false;
				// Message 5 always closes the wall, even when no text is shown.
				ShowWallActivity.instance.finish();
				break;
			case 6:// 显示通知信息消息
				if (activity.contentView != null) {
					activity.contentView.contentFrame.removeView(activity.loadingView);
					String message6 = msg.getData().getString("message");
					if (message6 != null && !message6.trim().equals("")) {
						Toast.makeText(ShowWallActivity.instance, message6, Toast.LENGTH_LONG).show();
					}
				}
				ShowWallActivity.isLoading = false;
				break;
			case 7:// 开始加载更多
				// Ignored while a load is running, so repeated scroll triggers start only one
				// thread.
				if (!ShowWallActivity.isLoading) {
					ShowWallActivity.isLoading = true;
					activity.startDataThread();
				}
				break;
			case 8:
				// After the last pair, flipPosition returns to 0 without advancing. With four
				// pairs the order runs 0,1,2,3,0,0,1, and so on.
				if (activity.flipPosition < activity.inAnimations.size()) {
					activity.contentView.banner.setInAnimation(
							(Animation) activity.inAnimations.get(activity.flipPosition));
					activity.contentView.banner.setOutAnimation(
							(Animation) activity.outAnimations.get(activity.flipPosition));
					activity.contentView.banner.showNext();
					activity.flipPosition = (activity.flipPosition + 1);
				} else {
					activity.flipPosition = 0;
					activity.contentView.banner.setInAnimation(
							(Animation) activity.inAnimations.get(activity.flipPosition));
					activity.contentView.banner.setOutAnimation(
							(Animation) activity.outAnimations.get(activity.flipPosition));
					activity.contentView.banner.showNext();
				}
			}
		} catch (Exception e) {
			Logger2.debug("[ERR]", "handler: " + e);
		}
		super.handleMessage(msg);
	}
}
