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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.UMFeedbackService;
import com.syvitra.wiss.pk.PkManager;
import com.syvitra.wiss.tools.CustomDialog;
import com.syvitra.wiss.tools.MusicManager;
import com.syvitra.wiss.tools.XqmProperties;

public class SetDialog extends Dialog {

    /**
     * 上下文环境
     */
    private Context mContext;
    private MediaPlayer mMusic;//音乐播放

    public SetDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public void setMusic(MediaPlayer m) {
        this.mMusic = m;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set);

        setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

        PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());

        CheckBox music = (CheckBox) findViewById(R.id.set_music);
        if (MusicManager.getInstance().isMusicOn()) {
            music.setChecked(true);
        } else {
            music.setChecked(false);
        }
        music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mMusic.start();
                    MusicManager.getInstance().setIsMusicOn(true);
                    MobclickAgent.onEvent(mContext, "home_set_music_on");
                } else {
                    mMusic.pause();
                    MusicManager.getInstance().setIsMusicOn(false);
                    MobclickAgent.onEvent(mContext, "home_set_music_of");
                }

            }
        });

        CheckBox sound = (CheckBox) findViewById(R.id.set_sound);
        if (MusicManager.getInstance().isSoundOn()) {
            sound.setChecked(true);
        } else {
            sound.setChecked(false);
        }
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    MusicManager.getInstance().setIsSoundOn(true);
                    MobclickAgent.onEvent(mContext, "home_set_sound_on");
                } else {
                    MusicManager.getInstance().setIsSoundOn(false);
                    MobclickAgent.onEvent(mContext, "home_set_sound_off");
                }

            }
        });

        TextView set_pk_msg = (TextView) findViewById(R.id.set_pk_msg);
        set_pk_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MusicManager.getInstance().playClick();
                PkMsgDialog dialog = new PkMsgDialog(mContext, R.style.myDialogTheme);
                dialog.show();
                dismiss();
            }
        });

        TextView set_feedback = (TextView) findViewById(R.id.set_feedback);
        set_feedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MusicManager.getInstance().playClick();
                UMFeedbackService.openUmengFeedbackSDK(mContext);
                dismiss();
            }
        });

        TextView set_about = (TextView) findViewById(R.id.set_about);
        set_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MusicManager.getInstance().playClick();
                showAboutDialog();
                dismiss();
            }
        });

        TextView set_chuti = (TextView) findViewById(R.id.set_chuti);
        set_chuti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MusicManager.getInstance().playClick();
                ChutiDialog dialog = new ChutiDialog(mContext, R.style.myDialogTheme);
                dialog.show();
                dismiss();
            }
        });

    }

    private void showAboutDialog() {
        String version = "1.6";
        try {
            version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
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

    private class PkMsgDialog extends Dialog {

        public PkMsgDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.set_pk_msg);

            setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog

            String[] msg = XqmProperties.getInstance().getMsgs();
            final EditText msg1 = (EditText) findViewById(R.id.msg1);
            msg1.setText(msg[0]);
            final EditText msg2 = (EditText) findViewById(R.id.msg2);
            msg2.setText(msg[1]);
            final EditText msg3 = (EditText) findViewById(R.id.msg3);
            msg3.setText(msg[2]);
            final EditText msg4 = (EditText) findViewById(R.id.msg4);
            msg4.setText(msg[3]);

            Button save = (Button) findViewById(R.id.pk_msg_save);
            save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!"".equals(msg1.getText().toString().trim()) &&
                            !"".equals(msg2.getText().toString().trim()) &&
                            !"".equals(msg3.getText().toString().trim()) &&
                            !"".equals(msg4.getText().toString().trim())) {
                        String[] msgs = new String[4];
                        msgs[0] = msg1.getText().toString().trim();
                        msgs[1] = msg2.getText().toString().trim();
                        msgs[2] = msg3.getText().toString().trim();
                        msgs[3] = msg4.getText().toString().trim();
                        XqmProperties.getInstance().setMsgs(msgs, mContext);
                        Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        Toast.makeText(mContext, "亲，消息不能为空哦~", Toast.LENGTH_LONG).show();
                    }
                }
            });

            Button cancel = (Button) findViewById(R.id.pk_msg_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

    }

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
            wv.loadUrl("http://www.quizapp.example/resource/question/mobile_upload?uid=" + ((PkManager.getInstance()).getUid()));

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
