/*
 * Supplies the year-selection grid for ChooseDateActivity, six entries per page taken from
 * dateSummaries. loadPage copies the page's slice. getView inflates item_number for each entry,
 * sets the image level from the entry's index across all pages and sets the label from the first
 * four characters of its date. Unlocked entries are tagged with their date string, and locked ones
 * get the align background and the tag "lock", so a cell's tag tells the two cases apart.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 在选择年份界面绑定GridView
 *
 */
class MonthGridAdapter extends BaseAdapter {

    private int page;
    private ArrayList pageItems;

    final ChooseDateActivity activity;

    public MonthGridAdapter(ChooseDateActivity activity, int page) {
        this.activity = activity;
        this.page = page;
        loadPage(page);
    }

    public void loadPage(int page) {
        pageItems = new ArrayList();
        // Page 1 covers indices 6 to 11, or fewer when the list ends sooner.
        int start = page * 6;
        int last = start + 6;
        while (start < this.activity.dateList.size() && start < last) {
            pageItems.add(this.activity.dateSummaries.get(start));
            start++;
        }
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return pageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 根据item_number.xml设置
        RelativeLayout layout = (RelativeLayout) View
                .inflate(this.activity, R.layout.item_number, null);
        ImageView ivImage = (ImageView) layout.findViewById(R.id.item_number_image);
        TextView tvName = (TextView) layout.findViewById(R.id.item_number_text);
        // The index across all pages becomes the drawable level: page 1, position 2 sets level 8.
        ivImage.setImageLevel(page * 6 + position);
        // date needs at least four characters, or substring throws.
        tvName.setText(((MonthItem) pageItems.get(position)).date.substring(0, 4));
        // 判断是否解锁并设置标签
        if (((MonthItem) pageItems.get(position)).unlocked == 1) {
            layout.setTag(((MonthItem) pageItems.get(position)).date);
        } else {
            layout.setBackgroundResource(R.drawable.align);
            layout.setTag("lock");
        }
        return layout;
    }
}
