/*
 * Applies background results on the UI thread, switching on message.what. Codes 0 to 3 set the
 * download state of the ad whose id is in the mId extra, then refresh the list. Code 4 shows a
 * loaded page. Codes 5 and 6 report errors, and 5 also closes the activity. Code 7 starts loading
 * the next page, and 8 flips the banner to its next image.
 */
package com.dranero.escore.recommendwall;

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
	final ShowWallRecommendActivity activity;

	WallHandler(ShowWallRecommendActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 0: {
				// mId is read as a long, defaulting to 0 when absent, and narrowed to int before
				// the ad is looked up in recommendList.
				AdItem adItem = DownloadManager.findTaskById(
						(int) message.getData().getLong("mId", 0L),
						ShowWallRecommendActivity.recommendList);
				if (adItem != null)
					adItem.state = 0;
				if (activity.adapter != null)
					activity.adapter.notifyDataSetChanged();
				break;
			}

			case 1: {
				AdItem adItem = DownloadManager.findTaskById(
						(int) message.getData().getLong("mId", 0L),
						ShowWallRecommendActivity.recommendList);
				if (adItem != null)
					adItem.state = 1;
				if (activity.adapter != null)
					activity.adapter.notifyDataSetChanged();
				break;
			}

			case 2: {
				AdItem adItem = DownloadManager.findTaskById(
						(int) message.getData().getLong("mId", 0L),
						ShowWallRecommendActivity.recommendList);
				if (adItem != null) {
					adItem.state = 2;
					// Shows the ad's title followed by the shared download-complete text.
					Toast.makeText(ShowWallRecommendActivity.instance,
							(new StringBuilder(String.valueOf(adItem.title))).append(SdkConfig.texts.downloadCompleteText).toString(), Toast.LENGTH_LONG).show();
				}
				if (activity.adapter != null)
					activity.adapter.notifyDataSetChanged();
				break;
			}

			case 3: {
				AdItem adItem = DownloadManager.findTaskById(
						(int) message.getData().getLong("mId", 0L),
						ShowWallRecommendActivity.recommendList);
				if (adItem != null)
					adItem.state = 3;
				if (activity.adapter != null)
					activity.adapter.notifyDataSetChanged();
				break;
			}

			// A page has arrived. The banner is rebuilt before pageNo is incremented, so
			// populateBanner still sees page 1 on the first load. The adapter is created on the
			// first page and reused after that. Clearing isLoading at the end lets message 7 fetch
			// the next page.
			case 4: {
				if (SdkConfig.bannerItems != null
						&& SdkConfig.bannerItems.size() > 0)
					activity.populateBanner();
				activity.wallLayout.titleBackground = (Drawable) SdkConfig.drawables
						.get("wall_top_background.png");
				activity.wallLayout.titleBar
						.setBackgroundDrawable(activity.wallLayout.titleBackground);
				ShowWallRecommendActivity.recommendList
						.addAll(activity.pendingList);
				// Emptied once its items have been copied into recommendList.
				activity.pendingList.clear();
				ShowWallRecommendActivity.pageNo++;
				if (activity.adapter == null) {
					activity.adapter = new WallAdapter(activity, 1);
					activity.wallLayout.listView.setAdapter(activity.adapter);
				}
				activity.adapter
						.setData(ShowWallRecommendActivity.recommendList);
				activity.wallLayout.contentFrame
						.removeView(activity.loadingView);
				activity.adapter.notifyDataSetChanged();
				ShowWallRecommendActivity.isLoading = false;
				break;
			}

			// wallLayout is null after onDestroy, so the view work is skipped then, but isLoading
			// is still cleared.
			case 5: {
				if (activity.wallLayout != null) {
					activity.wallLayout.contentFrame
							.removeView(activity.loadingView);
					String errorInfo = message.getData().getString("message");
					if (errorInfo != null && !errorInfo.trim().equals(""))
						Toast.makeText(ShowWallRecommendActivity.instance,
								errorInfo, Toast.LENGTH_LONG).show();
				}
				ShowWallRecommendActivity.isLoading = false;
				ShowWallRecommendActivity.instance.finish();
				break;
			}

			case 6: {
				if (activity.wallLayout != null) {
					activity.wallLayout.contentFrame
							.removeView(activity.loadingView);
					String errorInfo = message.getData().getString("message");
					if (errorInfo != null && !errorInfo.trim().equals(""))
						Toast.makeText(ShowWallRecommendActivity.instance,
								errorInfo, Toast.LENGTH_LONG).show();
				}
				ShowWallRecommendActivity.isLoading = false;
				break;
			}

			case 7: {
				// Ignored while a fetch is running, so repeated requests start at most one loader
				// thread.
				if (!ShowWallRecommendActivity.isLoading) {
					ShowWallRecommendActivity.isLoading = true;
					activity.startDataThread();
				}
				break;
			}

			case 8: {
				// With four animation pairs, the index runs 0, 1, 2, 3. The next message finds it
				// equal to the list size, resets it to 0 and shows pair 0 without advancing, so
				// pair 0 is used again on the following message before the index moves on.
				if (activity.animIndex < activity.inAnimations.size()) {
					activity.wallLayout.bannerView.setInAnimation((Animation) activity.inAnimations
							.get(activity.animIndex));
					activity.wallLayout.bannerView.setOutAnimation((Animation) activity.outAnimations
							.get(activity.animIndex));
					activity.wallLayout.bannerView.showNext();
					
					activity.animIndex = activity.animIndex + 1;
					
				} else {
					activity.animIndex = 0;
					activity.wallLayout.bannerView.setInAnimation((Animation) activity.inAnimations
							.get(activity.animIndex));
					activity.wallLayout.bannerView.setOutAnimation((Animation) activity.outAnimations
							.get(activity.animIndex));
					activity.wallLayout.bannerView.showNext();					
				}
				break;
			}

			}
		} catch (Exception e) {
			// An exception from any case is logged, and the message is otherwise dropped.
			Logger2.debug("[ERR]", (new StringBuilder("handler: ")).append(e)
					.toString());
		}
		super.handleMessage(message);
	}
}
