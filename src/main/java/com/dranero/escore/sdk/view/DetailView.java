/*
 * Builds the whole detail screen in code inside a ScrollView. One vertical column holds the info
 * row, a horizontal strip of screenshots, a description column and a centered big button. Sizes
 * are given in dip and converted with AppConfig.dipToPx, so the layout scales with screen density.
 * The button labels are chosen once at build time. The shared click listener checks the install
 * state again on every tap, so the buttons still act right if the app is installed or removed
 * while the screen is open.
 */
package com.dranero.escore.sdk.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dranero.escore.sdk.SdkConfig;
import com.dranero.escore.sdk.data.AdDetail;
import com.dranero.escore.sdk.data.AdItem;
import com.dranero.escore.sdk.report.DownloadManager;
import com.dranero.escore.sdk.util.AppConfig;
import com.dranero.escore.sdk.util.ImageCache;
import com.dranero.escore.sdk.util.PackageUtils;

import java.util.List;

/**
 * 应用详情内容: icon and info lines with the small button, the screenshots, the description lines
 * and the big button. Both buttons open the app when it is installed, else download it.
 */
class DetailView extends ScrollView {
	public Button smallButton;
	public Button bigButton;
	public View infoPanel;
	public View descriptionPanel;

	DetailView(final DetailActivity activity, final AdItem item, AdDetail detail, List imageUrls) {
		super(activity);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		// One 10 dip value, converted to pixels once, serves as every padding and margin below.
		int pad = AppConfig.dipToPx(activity, 10);
		content.setPadding(pad, pad, pad, pad);

		LinearLayout info = new LinearLayout(activity);
		info.setGravity(Gravity.CENTER_VERTICAL);
		info.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(activity);
		icon.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.dipToPx(activity, 50), AppConfig.dipToPx(activity, 50)));
		icon.setImageDrawable(ImageCache.getDrawable(activity, detail.iconUrl, "icon_default.png"));
		info.addView(icon);
		LinearLayout lines = new LinearLayout(activity);
		lines.setOrientation(LinearLayout.VERTICAL);
		lines.setPadding(pad, 0, pad, 0);
		// Width 0 with weight 1 makes the text column fill the space left between the 50 dip icon
		// and the 60 dip button.
		lines.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// Only the title line is bold, at 15 dip; the detail lines use 13 dip.
		addLine(lines, item.title, true);
		addLine(lines, detail.first, false);
		addLine(lines, detail.second, false);
		addLine(lines, detail.third, false);
		info.addView(lines);
		smallButton = new Button(activity);
		smallButton.setLayoutParams(new LinearLayout.LayoutParams(AppConfig.dipToPx(activity, 60), AppConfig.dipToPx(activity, 30)));
		info.addView(smallButton);
		infoPanel = info;
		content.addView(info);

		HorizontalScrollView shots = new HorizontalScrollView(activity);
		LinearLayout images = new LinearLayout(activity);
		// imageUrls must not be null; an empty list leaves an empty strip.
		for (int i = 0; i < imageUrls.size(); i++) {
			ImageView image = new ImageView(activity);
			// Each screenshot box is 160 by 240 dip with a 10 dip gap on its right, and FIT_CENTER
			// keeps the image's aspect inside it.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppConfig.dipToPx(activity, 160), AppConfig.dipToPx(activity, 240));
			params.rightMargin = pad;
			image.setLayoutParams(params);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("detail_image_background.png"));
			image.setImageDrawable(ImageCache.getDrawable(activity, (String) imageUrls.get(i), null));
			images.addView(image);
		}
		// A HorizontalScrollView takes a single child, so the images are grouped in one
		// LinearLayout first.
		shots.addView(images);
		shots.setPadding(0, pad, 0, pad);
		content.addView(shots);

		LinearLayout description = new LinearLayout(activity);
		description.setOrientation(LinearLayout.VERTICAL);
		description.setPadding(pad, pad, pad, pad);
		addLine(description, detail.fourth, false);
		addLine(description, detail.sixth, false);
		addLine(description, detail.seventh, false);
		descriptionPanel = description;
		content.addView(description);

		bigButton = new Button(activity);
		LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(AppConfig.dipToPx(activity, 200), AppConfig.dipToPx(activity, 40));
		bigParams.gravity = Gravity.CENTER_HORIZONTAL;
		bigParams.topMargin = pad;
		bigButton.setLayoutParams(bigParams);
		content.addView(bigButton);
		addView(content);

		boolean installed = PackageUtils.isPackageInstalled(activity, item.packageName);
		smallButton.setText(installed ? SdkConfig.texts.openButtonText : SdkConfig.texts.downloadButtonText);
		// Example: if the app is not installed, the small button shows the download text and the
		// big one the install-now text.
		bigButton.setText(installed ? SdkConfig.texts.openNowText : SdkConfig.texts.installNowText);
		smallButton.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("detail_small_button.png"));
		bigButton.setBackgroundDrawable((Drawable) SdkConfig.drawables.get("detail_big_button.png"));
		// One listener serves both buttons, so they always do the same thing.
		OnClickListener action = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PackageUtils.isPackageInstalled(activity, item.packageName)) {
					PackageUtils.openPackage(activity, item.packageName);
				} else {
					// keeps the open wall's handler: DetailActivity's own handler reads other codes
					DownloadManager.getInstance(DownloadManager.handler).handleTask(activity, item);
				}
			}
		};
		smallButton.setOnClickListener(action);
		bigButton.setOnClickListener(action);
	}

	/**
	 * Null text becomes an empty line, so every row still takes its place. The color is a fixed
	 * dark grey, and bold uses fake bold on the paint rather than a bold typeface.
	 */
	private static void addLine(LinearLayout parent, String text, boolean bold) {
		TextView line = new TextView(parent.getContext());
		line.setText(text == null ? "" : text);
		line.setTextColor(Color.rgb(47, 48, 50));
		line.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bold ? 15 : 13);
		line.getPaint().setFakeBoldText(bold);
		parent.addView(line);
	}
}
