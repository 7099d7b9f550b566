/*
 * Lets the player choose a bid in points and returns it to the calling activity. The "min", "max"
 * and "init" extras set the allowed range and the starting value. A max of 0 means there is no
 * upper limit. The confirm button checks the bid against the range and the player's points, then
 * returns RESULT_OK with an int "value" extra. The second button returns 0 and the third closes
 * without setting a result.
 */
package com.wiyun.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class BidPicker extends Activity implements View.OnClickListener {
    private int minBid;
    /**
     * Zero means no upper limit, both in the label and in the confirm check.
     */
    private int maxBid;
    private int initialBid;

    private TextView infoText;
    private EditText bidInput;

    private void readIntentExtras() {
        Intent i = getIntent();
        minBid = i.getIntExtra("min", 0);
        maxBid = i.getIntExtra("max", 0);
        initialBid = i.getIntExtra("init", 0);
        // An absent or zero "init" starts the field at the minimum; with min 10 and no init, the
        // field shows 10.
        if (initialBid == 0) {
            initialBid = minBid;
        }
    }

    private void initViews() {
        infoText = (TextView) findViewById(ResourceIds.getId("wy_text"));
        bidInput = (EditText) findViewById(ResourceIds.getId("wy_edit"));
        // The format gets three arguments: the minimum, the maximum or the unlimited label when
        // max is 0, and the player's current points.
        infoText.setText(String.format(ResourceIds.getString("wy_label_about_make_a_bet"), String.valueOf(minBid), maxBid == 0 ? ResourceIds.getString("wy_label_unlimited") : String.valueOf(maxBid), WiGame.getMyInfo().getPoints()));
        bidInput.setText(String.valueOf(initialBid));
        ((Button) findViewById(ResourceIds.getId("wy_button"))).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.getId("wy_button2"))).setOnClickListener(this);
        ((Button) findViewById(ResourceIds.getId("wy_button3"))).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.getId("wy_button")) {
            String input = bidInput.getText().toString().trim();
            int bid = ScreenshotBitmaps.parseInt(input);
            // Checks run in order. With min 10, max 0 and 50 points, 5 fails the minimum check,
            // and 60 skips the max check and fails the points check.
            if (bid < minBid) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_bid_is_less_than_min"), Toast.LENGTH_SHORT).show();
            } else if (maxBid > 0 && bid > maxBid) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_bid_is_larger_than_max"), Toast.LENGTH_SHORT).show();
            } else if (bid > WiGame.getMyInfo().getPoints()) {
                Toast.makeText(this, ResourceIds.getStringId("wy_toast_bid_is_larger_than_your_points"), Toast.LENGTH_SHORT).show();
            } else {
                Intent output = new Intent();
                output.putExtra("value", bid);
                setResult(RESULT_OK, output);
                finish();
            }
        } else if (id == ResourceIds.getId("wy_button2")) {
            // Returns an explicit 0 with RESULT_OK, which the caller receives differently from the
            // third button's plain close.
            Intent output = new Intent();
            output.putExtra("value", 0);
            setResult(RESULT_OK, output);
            finish();
        } else if (id == ResourceIds.getId("wy_button3")) {
            // No setResult is called here, so the caller gets Android's default RESULT_CANCELED
            // with no data.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceIds.getLayout("wy_activity_bid_picker"));
        // readIntentExtras must run before initViews, because the label and the prefilled value
        // use the bounds.
        readIntentExtras();
        initViews();
    }
}
