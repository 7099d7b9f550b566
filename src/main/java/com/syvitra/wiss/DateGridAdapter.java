/*
 * Supplies the grid cells for one page of daily levels taken from ChooseDateActivity.dayRecords,
 * eight records per page. loadPage copies the page's slice into pageItems, and getView builds each
 * cell from that slice. Unlocked records show a level number, a challenge count and a row of five
 * stars, and locked records show a lock layout. Each cell carries its DateItem as its tag.
 */
package com.syvitra.wiss;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 每天关卡的列表用到的做适配器
 *
 */
class DateGridAdapter extends BaseAdapter {

    final ChooseDateActivity activity;

    /**
     * Raw list of DateItem records for the current page, rebuilt on each loadPage call.
     */
    private ArrayList pageItems;
    // 当前所在页
    private int page;

    /**
     * The constructor loads the page immediately, so dayRecords must already be filled.
     */
    public DateGridAdapter(ChooseDateActivity activity, int page) {
        this.activity = activity;
        this.page = page;
        loadPage(page);
    }

    /**
     * @param page 当前查看第几页
     */
    public void loadPage(int page) {
        // Page 2 covers indices 16 to 23. The loop also stops at the end of dayRecords, so the
        // last page may hold fewer than eight and a page past the end is empty.
        pageItems = new ArrayList();

        int start = page * 8;
        int last = start + 8;
        for (; start < this.activity.dayRecords.size() && start < last; start++) {
            pageItems.add(this.activity.dayRecords.get(start));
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
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new layout.
        View view = null;
        // An unlocked value of 1 gets the full item view. Any other value gets the lock layout.
        if (((DateItem) pageItems.get(position)).unlocked == 1) {
            // The title is the level's position across all pages: page 1, position 3 shows 1 * 8 +
            // 3 + 1 = 12.
            view = View.inflate(this.activity, R.layout.datelist_grid_item, null);
            ((TextView) view.findViewById(R.id.datelist_grid_item_title)).setText((page * 8 + position + 1) + "");
            ((TextView) view.findViewById(R.id.datelist_grid_item_count)).setText("已挑战" + ((DateItem) pageItems.get(position)).count + "人");
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.datelist_grid_item_stars_layout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            for (int i = 0; i < 5; i++) {
                // Filled stars equal count / 2, limited by the five slots: count 7 gives 3 filled
                // and 2 empty, and count 12 gives 5 filled.
                if (i < (((DateItem) pageItems.get(position)).count / 2)) {
                    // All stars share one params object with weight 1.0, so the five split the
                    // row's space evenly.
                    ImageView star = new ImageView(this.activity.getApplicationContext());
                    star.setImageResource(R.drawable.time_star_s);
                    star.setLayoutParams(params);
                    ll.addView(star);
                } else {
                    ImageView star = new ImageView(this.activity.getApplicationContext());
                    star.setImageResource(R.drawable.time_star_o);
                    star.setLayoutParams(params);
                    ll.addView(star);
                }
            }
        } else {
            view = View.inflate(this.activity, R.layout.datelist_grid_item_lock, null);
        }
        // The tag is the DateItem itself, whether the cell is locked or not.
        view.setTag(pageItems.get(position));
        return view;
    }
}
