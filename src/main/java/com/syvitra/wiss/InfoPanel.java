/*
 * Shows the settings panel as a dialog. Two checkboxes switch music and sound in SoundManager and
 * report each change to MobclickAgent. Four text entries open EditInfoDialog, the Umeng feedback
 * screen, an about dialog and the ChutiDialog web page, and each one dismisses the panel after
 * opening its target. The music checkbox starts and pauses the MediaPlayer passed to
 * setMediaPlayer, so that call must come before the box is toggled.
 */
package com.syvitra.wiss;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.syvitra.wiss.tools.DialogBuilder;
import com.syvitra.wiss.tools.SoundManager;
import com.syvitra.wiss.versus.GameNetworkManager;

public class InfoPanel extends Dialog {

    /**
     * 上下文环境
     */
    Context context;
    /**
     * Player that the music checkbox starts and pauses; it comes from outside through
     * setMediaPlayer.
     */
    private MediaPlayer mMusic;//音乐播放

    public InfoPanel(Context context, int theme) {
        super(context, theme);
        // Kept for the listeners, which use it for analytics events, the feedback screen and the
        // dialogs they open.
        this.context = context;
    }

    public void setMediaPlayer(MediaPlayer m) {
        this.mMusic = m;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set);

        setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        CheckBox music = (CheckBox) findViewById(R.id.set_music);
        // The start state is set before any listener is attached, so it fires no listener and
        // sends no event.
        if (SoundManager.getInstance().isMusicEnabled()) {
            music.setChecked(true);
        } else {
            music.setChecked(false);
        }
        // Attached after setChecked above, so only the player's own taps reach it.
        music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Starts the shared player directly as well as storing the setting, so the
                    // music changes at once, not only on the next screen.
                    mMusic.start();
                    SoundManager.getInstance().setMusicEnabled(true);
                    MobclickAgent.onEvent(context, "home_set_music_on");
                } else {
                    mMusic.pause();
                    SoundManager.getInstance().setMusicEnabled(false);
                    MobclickAgent.onEvent(context, "home_set_music_of");
                }

            }
        });

        CheckBox sound = (CheckBox) findViewById(R.id.set_sound);
        if (SoundManager.getInstance().isSoundEnabled()) {
            sound.setChecked(true);
        } else {
            sound.setChecked(false);
        }
        // Sound only stores the setting; no player is touched here.
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    SoundManager.getInstance().setSoundEnabled(true);
                    MobclickAgent.onEvent(context, "home_set_sound_on");
                } else {
                    SoundManager.getInstance().setSoundEnabled(false);
                    MobclickAgent.onEvent(context, "home_set_sound_off");
                }

            }
        });

        TextView set_pk_msg = (TextView) findViewById(R.id.set_pk_msg);
        set_pk_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playClick();
                // The editor receives this panel as well as the context. The panel is dismissed
                // right after, so the editor shows on its own.
                EditInfoDialog dialog = new EditInfoDialog(InfoPanel.this, context, R.style.myDialogTheme);
                dialog.show();
                dismiss();
            }
        });

        TextView set_feedback = (TextView) findViewById(R.id.set_feedback);
        set_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playClick();
                // Feedback is handled entirely by the Umeng feedback library, started with the
                // panel's context.
                UMFeedbackService.openUmengFeedbackSDK(context);
                dismiss();
            }
        });

        TextView set_about = (TextView) findViewById(R.id.set_about);
        set_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playClick();
                // The about dialog is built as its own window on context, so it stays up after
                // this panel is dismissed.
                showAboutDialog();
                dismiss();
            }
        });

        TextView set_chuti = (TextView) findViewById(R.id.set_chuti);
        set_chuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundManager.getInstance().playClick();
                ChutiDialog dialog = new ChutiDialog(context, R.style.myDialogTheme);
                dialog.show();
                dismiss();
            }
        });

    }

    private void showAboutDialog() {
        // Kept as the shown version only if the package lookup fails; otherwise the installed
        // versionName replaces it.
        String version = "1.6";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DialogBuilder builder = new DialogBuilder(context);
        // The message is fixed text apart from the version. The positive button's listener is
        // empty.
        builder.setTitle("关于我们")
                .setMessage("一战到底v" + version + "\n" +
                        "公司：示例网络科技有限公司\n" +
                        "团队：DemoTeam \n" +
                        "官网：http://www.quizapp.example\n" +
                        "微博：@示例应用\n" +
                        "微信：demo_wx\n" +
                        "QQ群：10000001\n" +
                        "商务QQ: 10000002\n" +
                        "企业合作：010-00000000")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
    }

    /**
     * Shows a WebView page inside a dialog, closed by its close image or by a touch outside.
     */
    private class ChutiDialog extends Dialog {

        public ChutiDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.draw_details);

            setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

            WebView wv = (WebView) findViewById(R.id.draw_details_webview);
            // The player's uid from GameNetworkManager is appended as a query parameter, so the
            // page is tied to that player.
            wv.loadUrl("http://www.quizapp.example/resource/question/mobile_upload?uid=" + GameNetworkManager.getInstance().getUid());

            ImageView close = (ImageView) findViewById(R.id.draw_details_close);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
    }
}
