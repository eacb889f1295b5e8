/*
 * Runs a one-to-one chat screen between the signed-in user and one peer, who is identified by an
 * IM id passed in the Intent. History is loaded from the server through VisitorManager and shown
 * in a RecyclerView as left (peer) or right (own) bubbles; type codes "1", "2" and "3" mean text,
 * voice and image throughout. Sending goes through the EMClient chat manager. Each success
 * callback posts a Message to the main-thread handler, which appends a local VisitorMsg and then
 * records the message on the server with sendMsg. Text is recorded directly; voice and image are
 * first uploaded with OOSManager. Incoming peer messages reach the same handler from
 * onMessageReceived, and the voice-recorder and quick-phrase panels are also toggled through it.
 */
package com.daltelin.briefstore.activity.visitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.daltelin.briefstore.R;
import com.daltelin.briefstore.activity.utils.ShowImageActivity;
import com.daltelin.briefstore.adapter.BaseViewAdapter;
import com.daltelin.briefstore.adapter.LinearItemDecoration;
import com.daltelin.briefstore.app.Constants;
import com.daltelin.briefstore.base.BaseActivity;
import com.daltelin.briefstore.bean.BaseResponse;
import com.daltelin.briefstore.bean.ListBean;
import com.daltelin.briefstore.bean.VisitorMsg;
import com.daltelin.briefstore.bean.VisitorMsgSkill;
import com.daltelin.briefstore.callback.DialogCallback;
import com.daltelin.briefstore.callback.JsonCallback;
import com.daltelin.briefstore.emchat.HXIMHelper;
import com.daltelin.briefstore.listener.SoftKeyBoardListener;
import com.daltelin.briefstore.manager.ApiManager;
import com.daltelin.briefstore.manager.LoginManager;
import com.daltelin.briefstore.manager.VisitorManager;
import com.daltelin.briefstore.util.AudioPlayer;
import com.daltelin.briefstore.util.ConvertUtils;
import com.daltelin.briefstore.util.FileUtils;
import com.daltelin.briefstore.util.GlideLoader;
import com.daltelin.briefstore.util.GlideUtil;
import com.daltelin.briefstore.util.OOSManager;
import com.daltelin.briefstore.util.TimeUtils;
import com.daltelin.briefstore.util.ToastUtil;
import com.daltelin.briefstore.widget.AudioRecorderButton;
import com.daltelin.briefstore.widget.dialog.DialogMessage;
import com.lcw.library.imagepicker.ImagePicker;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Registers itself as the chat manager's message listener in initListener and unregisters in
 * onDestroy, so callbacks stop once the screen is gone.
 */
public class ChatMassageActivity extends BaseActivity implements EMMessageListener, View.OnClickListener {
    private ImageView iv_back;
    /**
     * tv_send is shown only while the input box holds text, and is kept in step by the TextWatcher
     * and by hideText.
     */
    private TextView tv_title, tv_report, tv_send;
    private EditText et_send;
    private ImageView btn_send_voice, btn_send_camera, btn_send_img, iv_text;
    private RecyclerView recyclerView, rv_text_type, rv_text;
    //录音
    private LinearLayout ll_audio;
    /**
     * Shows the recording volume image chosen in onUpdateVoiceLevel; it is reset to the normal
     * image when a recording ends or is cancelled.
     */
    private ImageView iv_db;
    private TextView tv_audio_text;
    private AudioRecorderButton btn_audio;

    //常用语
    private View view_out;
    /**
     * ll_text is the quick-phrase panel; ll_send_tool is hidden while that panel is open and shown
     * again by hideText.
     */
    private LinearLayout ll_text, ll_send_tool;


    /**
     * Target file for a camera capture, created by FileUtils in sendPhoto.
     */
    private File tempFile;
    /**
     * The bubble last tapped; for voice it is the message bound to mAudioPlayer, and its playing
     * flag drives the bubble animation in convert.
     */
    private VisitorMsg selectMsg;
    private AudioPlayer mAudioPlayer;
    /**
     * im_id is the peer from the Intent and filters incoming messages; mime_im_id is the current
     * user's id from HXIMHelper, sent as the sender in sendMsg.
     */
    private String im_id, mime_im_id;
    /**
     * Avatar paths, each turned into a URL by ApiManager.createImgURL when a row is bound: im_head
     * for left rows, mine_head for right rows.
     */
    private String im_head, mine_head;
    private String nickname;

    /**
     * The three extra keys must match the ones read back in initData, or the title and peer id end
     * up null.
     */
    public static void newInstance(Activity activity, String im_id, String im_head, String nickname) {
        Intent intent = new Intent(activity, ChatMassageActivity.class);
        intent.putExtra("im_id", im_id);
        intent.putExtra("im_head", im_head);
        intent.putExtra("nickname", nickname);
        activity.startActivity(intent);
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_chat_massage;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_chat_massage);
        // Keeps the soft keyboard closed when the screen opens, so the panels and list are visible
        // first.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Read before any send, since sendMsg and onMessageReceived both use it.
        mime_im_id = HXIMHelper.getInstance().getIm_id();
        initPhotoError();
        changeStatusBarTextColor(true);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_report = findViewById(R.id.tv_report);
        et_send = findViewById(R.id.et_send);
        btn_send_voice = findViewById(R.id.btn_send_voice);
        btn_send_camera = findViewById(R.id.btn_send_camera);
        btn_send_img = findViewById(R.id.btn_send_img);

        ll_audio = findViewById(R.id.ll_audio);
        iv_db = findViewById(R.id.iv_db);
        tv_audio_text = findViewById(R.id.tv_audio_text);
        btn_audio = findViewById(R.id.btn_audio);

        view_out = findViewById(R.id.view_out);
        iv_text = findViewById(R.id.iv_text);
        ll_text = findViewById(R.id.ll_text);
        ll_send_tool = findViewById(R.id.ll_send_tool);
        rv_text_type = findViewById(R.id.rv_text_type);
        rv_text = findViewById(R.id.rv_text);
        tv_send = findViewById(R.id.tv_send);


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Spaces message rows 32 dp apart, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new LinearItemDecoration(ConvertUtils.dp2px(32, this)));
        recyclerView.setAdapter(mAdapter);

        rv_text_type.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rv_text_type.setAdapter(typeAdapter);
        rv_text.setLayoutManager(new LinearLayoutManager(this));
        // Draws a light-gray divider between quick-phrase rows.
        rv_text.addItemDecoration(new LinearItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#F2F3F5")));
        rv_text.setAdapter(textAdapter);


        initListener();
        initData();
    }

    @Override
    public void initListener() {
        super.initListener();
        iv_back.setOnClickListener(new OnBackClickListener());
        btn_send_voice.setOnClickListener(this);
        btn_send_camera.setOnClickListener(this);
        btn_send_img.setOnClickListener(this);

        view_out.setOnClickListener(this);
        iv_text.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_report.setOnClickListener(this);

        // Incoming messages are not applied to views here; onMessageReceived forwards each one to
        // handler as what=4.
        EMClient.getInstance().chatManager().addMessageListener(this);
        et_send.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    tv_send.setVisibility(View.GONE);
                } else {
                    tv_send.setVisibility(View.VISIBLE);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorMsg item = mAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_left_img:
                    case R.id.iv_right_img:
                        selectMsg = item;
                        // Only type "3" opens the viewer; its content is the image path or URL
                        // that was stored when the row was added.
                        if ("3".equals(item.getType())) {
                            ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.add(selectMsg.getContent());
                            ShowImageActivity.newIntent(ChatMassageActivity.this.getmActivity(), arrayList, 0);
                        }
                        break;
                    case R.id.ll_left_voice:
                    case R.id.ll_right_voice:
                        // playAudio reads selectMsg, so selectMsg must point at the tapped item
                        // before each play call.
                        if (selectMsg != null) {
                            if (selectMsg.equals(item)) {
                                if (selectMsg.isPlaying()) {
                                    stopPlaying();
                                } else {
                                    selectMsg.setPlaying(true);
                                    playAudio();
                                }
                            } else {
                                stopPlaying();
                                item.setPlaying(true);
                                selectMsg = item;
                                playAudio();
                            }
                        } else {
                            item.setPlaying(true);
                            selectMsg = item;
                            mAdapter.notifyDataSetChanged();
                            playAudio();
                        }
                        // Rebinds every row so each voice bubble's animation starts or stops to
                        // match its playing flag.
                        mAdapter.notifyDataSetChanged();
                        break;

                }
            }
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                hideText();
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

        btn_audio.setAudioCancelRecorder(new AudioRecorderButton.AudioCancelRecorder() {
            @Override
            public void onCancelRecorder(int type) {//type=1  录音时间过短        2 主动取消
                if (type == 1) {
                    ToastUtil.showToastLONG("说话时间太短");
                } else {
                    ToastUtil.showToastLONG("取消语音发送");
                }
                iv_db.setImageResource(R.mipmap.db_normal);
                tv_audio_text.setSelected(false);
                tv_audio_text.setText("按住 说话");
            }
        });

        btn_audio.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                iv_db.setImageResource(R.mipmap.db_normal);
                tv_audio_text.setSelected(false);
                tv_audio_text.setText("按住 说话");
                sendVoiceMessage(filePath, (int) Math.ceil(seconds));
            }
        });


        btn_audio.setAudioChangeStateListener(new AudioRecorderButton.AudioChangeStateListener() {
            @Override
            public void onChangeState(int state) {
//                state  1普通    2   录音中    3 取消录音
                switch (state) {
                    case 1:
                        tv_audio_text.setSelected(false);
                        tv_audio_text.setText("按住 说话");
                        btn_audio.setImageResource(R.mipmap.icon_voice_record);
                        break;
                    case 2:
                        tv_audio_text.setSelected(false);
                        tv_audio_text.setText("松开 发送");
                        btn_audio.setImageResource(R.mipmap.icon_voice_record);
                        break;
                    case 3:
                        tv_audio_text.setSelected(true);
                        tv_audio_text.setText("松开 取消");
                        btn_audio.setImageResource(R.mipmap.icon_voice_record2);
                        break;
                }
            }
        });

        btn_audio.setAudioUpdateVoiceLevel(new AudioRecorderButton.AudioUpdateVoiceLevel() {
            @Override
            public void onUpdateVoiceLevel(int db, int state) {
                switch (db) {
                    case 1:
                        iv_db.setImageResource(R.mipmap.db_0);
                        break;
                    case 2:
                        iv_db.setImageResource(R.mipmap.db_1);
                        break;
                    case 3:
                        iv_db.setImageResource(R.mipmap.db_2);
                        break;
                    case 4:
                        iv_db.setImageResource(R.mipmap.db_3);
                        break;
                    case 5:
                        iv_db.setImageResource(R.mipmap.db_4);
                        break;
                    case 6:
                        iv_db.setImageResource(R.mipmap.db_5);
                        break;
                    case 7:
                        iv_db.setImageResource(R.mipmap.db_6);
                        break;
                    case 8:
                        iv_db.setImageResource(R.mipmap.db_7);
                        break;
                    case 9:
                        iv_db.setImageResource(R.mipmap.db_8);
                        break;
                    case 10:
                        iv_db.setImageResource(R.mipmap.db_9);
                        break;
                    case 11:
                        iv_db.setImageResource(R.mipmap.db_10);
                        break;
                    case 12:
                        iv_db.setImageResource(R.mipmap.db_11);
                        break;

                }
            }
        });

        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                index = position;
                typeAdapter.notifyDataSetChanged();
                textAdapter.setNewData(typeAdapter.getItem(position).getSlist());
                rv_text.scrollToPosition(0);
            }
        });

        textAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                String text = textAdapter.getItem(position).getSkill_txt();
                et_send.setText(et_send.getText().toString() + text);
                et_send.setSelection(et_send.getText().toString().length());
                logSkillTXT(text);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        im_id = getIntent().getStringExtra("im_id");
        im_head = getIntent().getStringExtra("im_head");
        nickname = getIntent().getStringExtra("nickname");
        tv_title.setText(nickname);
        mine_head = LoginManager.getInstance().getLoginBean().getHeadimg();
        getContactList();

        getMsgSkilltxt();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_voice:
                hiddenKeyboard();
                handler.sendEmptyMessageDelayed(6, 200);
                break;
            case R.id.btn_send_camera:
                sendPhoto();
                break;
            case R.id.btn_send_img:
                showPhoto();
                break;

            case R.id.view_out:
                // view_out is the overlay shown while either panel is open; tapping it closes both
                // panels.
                if (ll_audio.getVisibility() == View.VISIBLE || ll_text.getVisibility() == View.VISIBLE) {
                    hideText();
                }
                break;

            case R.id.tv_report:
                showReport();
                break;

            case R.id.iv_text:
                hiddenKeyboard();
                handler.sendEmptyMessageDelayed(5, 200);
                break;
            case R.id.tv_send:
                sendText(et_send.getText().toString());
                break;
        }
    }

    /**
     * Also hides the overlay, restores the voice button image and scrolls to the newest message;
     * the count check avoids scrolling to -1 on an empty list.
     */
    private void hideAudio() {
        ll_audio.setVisibility(View.GONE);
        view_out.setVisibility(View.GONE);
        btn_send_voice.setImageResource(R.mipmap.im_send_voice);
        if (mAdapter.getItemCount() > 0) {
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Closes the phrase panel, restores the tool row and the send button to match the current
     * text, then also closes the voice panel through hideAudio.
     */
    private void hideText() {
        ll_text.setVisibility(View.GONE);
        ll_send_tool.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(et_send.getText().toString())) {
            tv_send.setVisibility(View.GONE);
        } else {
            tv_send.setVisibility(View.VISIBLE);
        }
        iv_text.setImageResource(R.mipmap.im_text_show);
        hideAudio();
    }

    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }


    /**
     * Request codes that let onActivityResult tell a camera result (100) from a picker result
     * (200).
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    /**
     * Set only when sendPhoto creates a temp file, and read back when the camera returns; if no
     * file is created it keeps its earlier value.
     */
    private Uri fileUri; // file url to store image/video

    private static final int IMAGE_STORE = 200;

    /**
     * Opens the picker for a single image only; the chosen path comes back in onActivityResult
     * under the "selectItems" extra.
     */
    private void showPhoto() {
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setMaxCount(1)//设置最大选择图片数目
                .setSingleType(true)//设置图片视频不能同时选择
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getmActivity(), IMAGE_STORE);//IMAGE_STORE为请求码，在onActivityResult()中取出所选图片
    }

    /**
     * Does nothing when no app can handle image capture; otherwise the photo is written to fileUri
     * and sent from onActivityResult.
     */
    private void sendPhoto() {
        Intent intent_photo = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent_photo.resolveActivity(getPackageManager()) != null) {
            tempFile = FileUtils.getTempFile(FileUtils.FileType.IMG);
            if (tempFile != null) {
                fileUri = Uri.fromFile(tempFile);
            }
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,
                    fileUri);
            startActivityForResult(intent_photo,
                    CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Builds a confirm dialog whose OK action reports the peer through informUser; cancel does
     * nothing.
     */
    private void showReport() {
        DialogMessage dialog = new DialogMessage(this);
        dialog.setTitle("举报");
        dialog.setContent("是否举报该用户？");
        dialog.setCancelListener(new DialogMessage.CancelListener() {
            @Override
            public void onOk() {
                informUser();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * On success, posts what=1 with the text so that the input is cleared, the bubble is added and
     * the server copy is recorded on the main thread. A failure shows a toast through the Sync
     * variant, and an exception is only printed.
     */
    private void sendText(final String text) {
        try {
            EMMessage message = EMMessage.createTxtSendMessage(text, im_id);
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = text;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.showToastSHORTSync("发送失败=" + s);
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });

            EMClient.getInstance().chatManager().sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendImage(final Uri uri) {
        try {
            // The Uri is kept by the callback; on success it is resolved to a file path and posted
            // as what=3.
            EMMessage message = EMMessage.createImageSendMessage(uri, false, im_id);
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    // If the path cannot be resolved it comes back empty, and the handler then
                    // adds no bubble and uploads nothing.
                    String path = FileUtils.getFilePath(ChatMassageActivity.this.getmActivity(), uri);
                    Message message = new Message();
                    message.what = 3;
                    message.obj = path;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.showToastSHORTSync("发送失败" + s);
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });

            EMClient.getInstance().chatManager().sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendVoiceMessage(final String voiceUri, final int time) {
        try {
            EMMessage message = EMMessage.createVoiceSendMessage(Uri.parse("file://" + voiceUri), time, im_id);
            message.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    VisitorMsg visitorMsg = new VisitorMsg(TimeUtils.getNowTimeString(), "2", voiceUri, time + "", "1", mine_head, im_id);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = visitorMsg;
                    handler.sendMessage(message);
                }

                @Override
                public void onError(int i, String s) {
                    ToastUtil.showToastSHORTSync("发送失败" + s);
                }

                @Override
                public void onProgress(int i, String s) {

                }
            });

            EMClient.getInstance().chatManager().sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == IMAGE_STORE) {
                ArrayList<String> imagePaths = data.getStringArrayListExtra("selectItems");//获取选中图片路径
                if (imagePaths == null || imagePaths.isEmpty()) {
                    ToastUtil.showToastSHORT("图片不存在");
                    return;
                }
                String img = imagePaths.get(0);
                if (!TextUtils.isEmpty(img)) {
                    Uri uri = Uri.fromFile(new File(img));
                    sendImage(uri);
                } else {
                    ToastUtil.showToastSHORT("图片不存在");
                }

            } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
                if (fileUri != null) {
                    sendImage(fileUri);
                }
            }

        }
    }

    /**
     * Position of the selected quick-phrase category; it starts at 0, matching the first category
     * that getMsgSkilltxt loads.
     */
    private int index = 0;
    /**
     * Created during Activity construction, so handleMessage runs on the main thread. Codes: 1
     * sent text, 2 sent voice, 3 sent image, 4 received message, 5 phrase panel toggle, 6 voice
     * panel toggle. Every case except an empty image path ends by rebinding the list and scrolling
     * to the newest row.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String txt = (String) msg.obj;
                    // Clearing the box also hides tv_send through the TextWatcher; the text is
                    // then recorded on the server and shown as an own bubble.
                    et_send.setText("");
                    sendMsg("1", txt, "", "", "");
                    mAdapter.addData(new VisitorMsg(TimeUtils.getNowTimeString(), "1", txt, "", "1", mine_head, im_id));
                    break;
                case 2:
                    final VisitorMsg visitorMsg = (VisitorMsg) msg.obj;
                    mAdapter.addData(visitorMsg);
                    // Shows the bubble with the local file first, then uploads it; the server copy
                    // gets the uploaded URL.
                    upVoice(visitorMsg.getContent(), visitorMsg.getTimesize());
                    break;
                case 3:
                    String path = (String) msg.obj;
                    if (!TextUtils.isEmpty(path)) {
                        mAdapter.addData(new VisitorMsg(TimeUtils.getNowTimeString(), "3", path, "", "1", mine_head, im_id));
                        upPreview(path);
                    } else {
                        // Returning here skips the rebind and scroll below, because nothing was
                        // added.
                        return;
                    }
                    break;
                case 4:
                    VisitorMsg msg2 = (VisitorMsg) msg.obj;
                    mAdapter.addData(msg2);
                    break;
                case 5:
                    if (ll_text.getVisibility() == View.GONE) {
                        ll_text.setVisibility(View.VISIBLE);
                        view_out.setVisibility(View.VISIBLE);
                        ll_send_tool.setVisibility(View.GONE);
                        iv_text.setImageResource(R.mipmap.im_text_hide);
                    } else {
                        hideText();
                    }
                    break;
                case 6:
                    if (ll_audio.getVisibility() == View.GONE) {
                        ll_audio.setVisibility(View.VISIBLE);
                        view_out.setVisibility(View.VISIBLE);
                        btn_send_voice.setImageResource(R.mipmap.im_send_keyboard);
                    } else {
                        hideAudio();
                    }
                    break;
            }
            mAdapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    };

    private void upPreview(String filePath) {
        // Takes the suffix from the last dot, so "/a/b.jpg" gives ".jpg", and names the upload
        // current millis + random UUID + suffix to keep names distinct. A path with no dot makes
        // substring throw. On success the URL is recorded as a type-"3" message in the img field.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String suffix = filePath.substring(filePath.lastIndexOf("."));
        String uuid = System.currentTimeMillis() + UUID.randomUUID().toString() + suffix;
        OOSManager.getInstance().upAsyncFileOfPath(this, uuid, filePath, "im_img", new OOSManager.OssUpCallback() {
            @Override
            public void onSuccess(String url) {
                sendMsg("3", "", "", ApiManager.createImgURL(url), "");
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onFailure() {
                ToastUtil.showToastSHORTSync("发送失败");
            }
        });
    }

    private void upVoice(String filePath, final String time) {
        // Uses the same naming and upload folder as upPreview; on success the URL goes into the
        // sound field of a type-"2" record together with the duration string.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        String suffix = filePath.substring(filePath.lastIndexOf("."));
        String uuid = System.currentTimeMillis() + UUID.randomUUID().toString() + suffix;
        OOSManager.getInstance().upAsyncFileOfPath(this, uuid, filePath, "im_img", new OOSManager.OssUpCallback() {
            @Override
            public void onSuccess(String url) {
                sendMsg("2", "", ApiManager.createImgURL(url), "", time);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {

            }

            @Override
            public void onFailure() {
                ToastUtil.showToastSHORTSync("发送失败");
            }
        });
    }

    private void getContactList() {
        // Replaces all rows with the server history for this peer; it scrolls only when the list
        // is non-empty, so an empty history keeps the list at the top.
        VisitorManager.getInstance().getMsgList(im_id, new DialogCallback<BaseResponse<ListBean<VisitorMsg>>>(this) {

            @Override
            public void onSuccess(Response<BaseResponse<ListBean<VisitorMsg>>> response) {
                List<VisitorMsg> mList = response.body().data.getList();
                mAdapter.setNewData(mList);
                if (mList != null && !mList.isEmpty()) {
                    recyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
                }
            }
        });
    }

    private void getMsgSkilltxt() {
        // Loads the phrase categories, then shows the first category's phrases so that the list
        // matches index 0; an empty list leaves the phrase list unchanged.
        VisitorManager.getInstance().getMsgSkilltxt(new DialogCallback<BaseResponse<ListBean<VisitorMsgSkill>>>(this) {
            @Override
            public void onSuccess(Response<BaseResponse<ListBean<VisitorMsgSkill>>> response) {
                super.onSuccess(response);
                List<VisitorMsgSkill> typeList = response.body().data.getList();
                typeAdapter.setNewData(typeList);
                if (!typeList.isEmpty()) {
                    textAdapter.setNewData(typeList.get(0).getSlist());
                }
            }
        });
    }

    private void refreshRead() {
        // Requests this peer's message list again and ignores the response; it is called from
        // onPause.
        VisitorManager.getInstance().getMsgList(im_id, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            }
        });
    }


    private void logSkillTXT(String txt) {
        // Reports a chosen quick phrase to the server; the response is ignored.
        VisitorManager.getInstance().logSkillTXT(txt, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            }
        });

    }

    private void sendMsg(String type, final String content, String sound, String img, final String timesize) {
        // Records a sent message on the server from mime_im_id to im_id. Only the field matching
        // the type is filled: content for text, sound URL plus timesize for voice, img URL for
        // image. After success, sendMPIMMsg receives a summary, which is the text itself for type
        // "1" and a fixed placeholder label for voice or image.
        VisitorManager.getInstance().sendMsg(mime_im_id, im_id, type, content, sound, img, timesize, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                String smg = content;
                if ("2".equals(type)) {
                    smg = "[语音]";
                } else if ("3".equals(type)) {
                    smg = "[图片]";
                }
                sendMPIMMsg(im_id, smg);
            }
        });
    }

    private void sendMPIMMsg(String to_im_id, String msg) {
        // Sends the summary text for the peer through the server; the response is ignored.
        VisitorManager.getInstance().sendMPIMMsg(to_im_id, msg, new JsonCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
            }
        });
    }

    private void informUser() {
        // Reports the peer and shows a success toast; the dialog callback shows and hides progress
        // around the request.
        VisitorManager.getInstance().informUser(im_id, new DialogCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                super.onSuccess(response);
                showToast("举报成功");
            }
        });
    }


    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage msg : messages) {
            if (!TextUtils.equals(im_id, msg.getFrom())) {
                continue;
            }
            EMMessageBody emaBody = msg.getBody();
            // Received messages carry the peer as sender and the current user as receiver, so
            // convert places them on the left.
            VisitorMsg visitorMsg = new VisitorMsg(TimeUtils.millis2String(msg.getMsgTime()), "1", im_id, mime_im_id);
            if (emaBody instanceof EMTextMessageBody) {
                visitorMsg.setType("1");
                visitorMsg.setContent(((EMTextMessageBody) emaBody).getMessage());
            } else if (emaBody instanceof EMVoiceMessageBody) {
                visitorMsg.setType("2");
                visitorMsg.setTimesize(((EMVoiceMessageBody) emaBody).getLength() + "");
                visitorMsg.setContent(((EMVoiceMessageBody) emaBody).getRemoteUrl() + "");
            } else if (emaBody instanceof EMImageMessageBody) {
                visitorMsg.setType("3");
                visitorMsg.setContent(((EMImageMessageBody) emaBody).getRemoteUrl() + "");
            }


            // The row is added from the handler, not from this callback, so the adapter and views
            // change only on the main thread.
            Message smsg = new Message();
            smsg.what = 4;
            smsg.obj = visitorMsg;
            handler.sendMessage(smsg);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }


    private void playAudio() {
        // Creates the player once and reuses it. Its completion callback clears the playing flag
        // of whatever selectMsg is when playback ends. The previous clip is stopped before the new
        // URL is set. An empty content plays nothing, but the caller's playing flag stays set.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer();
            mAudioPlayer.setAudioPlayListener(new AudioPlayer.AudioPlayListener() {
                @Override
                public void onCompletion() {
                    mAudioPlayer.stop();
                    selectMsg.setPlaying(false);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
        mAudioPlayer.stop();
        if (!TextUtils.isEmpty(selectMsg.getContent())) {
            mAudioPlayer.setVideoUrl(ApiManager.createImgURL(selectMsg.getContent()));
            mAudioPlayer.play();
        }
    }

    private void stopPlaying() {
        // Marks the selected voice message as read and not playing, stops the player if one
        // exists, and rebinds rows so the animation resets; selectMsg must not be null.
        selectMsg.setIsreaded("1");
        selectMsg.setPlaying(false);
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAudioPlayer != null) {
            if (mAudioPlayer.isPlaying()) {
                if (selectMsg != null && selectMsg.isPlaying()) {
                    stopPlaying();
                }
                mAudioPlayer.stop();
            }
        }
        refreshRead();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUtils.deleteFilesInDir(Constants.SDCARD_AUDIO);
        EMClient.getInstance().chatManager().removeMessageListener(this);
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
    }

    /**
     * Binds one chat row: a row whose sender is im_id is shown on the left with the peer avatar,
     * any other row is shown on the right with the own avatar, and within the side only the view
     * for the row's type is visible.
     */
    BaseViewAdapter<VisitorMsg> mAdapter = new BaseViewAdapter<VisitorMsg>(R.layout.item_chat_msg) {
        @Override
        protected void convert(final BaseViewHolder helper, VisitorMsg item) {
            helper.setText(R.id.tv_date, TimeUtils.getFriendlyTimeSpanByNow(item.getDate()));
            helper.setGone(R.id.ll_left_text, TextUtils.equals(im_id, item.getFrom_im_id()));
            helper.setGone(R.id.ll_right_text, !TextUtils.equals(im_id, item.getFrom_im_id()));
            // Each row after the first compares its time with the previous row in whole minutes:
            // 10:00 then 10:03 gives 3, so the time shows; 10:00 then 10:02 gives 2, so it is
            // hidden.
            if (helper.getAdapterPosition() > 0) {
                // 与上一条间隔超过2分钟才显示时间
                helper.setGone(R.id.tv_date, TimeUtils.getTimeSpan(item.getDate(), getData().get(helper.getAdapterPosition() - 1).getDate(), 60000) > 2);
            } else {
                helper.setGone(R.id.tv_date, true);
            }

            if (TextUtils.equals(im_id, item.getFrom_im_id())) {//对方发送的消息
                helper.setGone(R.id.tv_left_text, TextUtils.equals("1", item.getType()));
                helper.setGone(R.id.ll_left_voice, TextUtils.equals("2", item.getType()));
                helper.setGone(R.id.iv_left_img, TextUtils.equals("3", item.getType()));

                ImageView iv_left_head = helper.getView(R.id.iv_left_head);
                // The peer avatar comes from the Intent extra, not from the message, so every left
                // row shows the same image.
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(im_head, ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_left_head);
                if (TextUtils.equals("1", item.getType())) {
                    helper.setText(R.id.tv_left_text, item.getContent());
                } else if (TextUtils.equals("2", item.getType())) {
                    // Duration is shown in seconds with a ″ mark, for example "3″".
                    helper.setText(R.id.tv_left_voice, item.getTimesize() + "″");
                    ImageView iv_left_voice = helper.getView(R.id.iv_left_voice);
                    // A recycled view can keep a running animation, so a row that is not playing
                    // stops it and resets to frame 0; that is why playback changes rebind the
                    // whole list.
                    AnimationDrawable anim = (AnimationDrawable) iv_left_voice.getDrawable();
                    if (anim != null) {
                        if (item.isPlaying()) {
                            anim.start();
                        } else {
                            anim.stop();
                            anim.selectDrawable(0);
                        }
                    }
                } else if (TextUtils.equals("3", item.getType())) {
                    ImageView iv_left_img = helper.getView(R.id.iv_left_img);
                    GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item.getContent(), ApiManager.IMG_T), iv_left_img);
                }
                // Registering the image and voice views as child clicks is what delivers taps to
                // onItemChildClick.
                helper.addOnClickListener(R.id.iv_left_img);
                helper.addOnClickListener(R.id.ll_left_voice);
            } else {
                // Right side for the current user's messages, mirroring the left branch with
                // mine_head as the avatar.
                helper.setGone(R.id.tv_right_text, TextUtils.equals("1", item.getType()));
                helper.setGone(R.id.ll_right_voice, TextUtils.equals("2", item.getType()));
                helper.setGone(R.id.iv_right_img, TextUtils.equals("3", item.getType()));

                ImageView iv_right_head = helper.getView(R.id.iv_right_head);
                GlideUtil.displayImg(getmActivity(), ApiManager.createImgURL(mine_head, ApiManager.IMG_T), GlideUtil.getHeadImgRoundOptions(), iv_right_head);
                if (TextUtils.equals("1", item.getType())) {
                    helper.setText(R.id.tv_right_text, item.getContent());
                } else if (TextUtils.equals("2", item.getType())) {
                    helper.setText(R.id.tv_right_voice, item.getTimesize() + "″");
                    ImageView iv_right_voice = helper.getView(R.id.iv_right_voice);
                    AnimationDrawable anim = (AnimationDrawable) iv_right_voice.getDrawable();
                    if (anim != null) {
                        if (item.isPlaying()) {
                            anim.start();
                        } else {
                            anim.stop();
                            anim.selectDrawable(0);
                        }
                    }
                } else if (TextUtils.equals("3", item.getType())) {
                    ImageView iv_right_img = helper.getView(R.id.iv_right_img);
                    GlideUtil.displayCacheImgSmall(getmActivity(), ApiManager.createImgURL(item.getContent(), ApiManager.IMG_T), iv_right_img);
                }
                helper.addOnClickListener(R.id.iv_right_img);
                helper.addOnClickListener(R.id.ll_right_voice);
            }
        }
    };

    /**
     * Phrase category tabs; the tab at index and its underline are drawn as selected.
     */
    BaseViewAdapter<VisitorMsgSkill> typeAdapter = new BaseViewAdapter<VisitorMsgSkill>(R.layout.item_chat_type) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, VisitorMsgSkill item) {
            TextView tv_txt = baseViewHolder.getView(R.id.tv_txt);
            tv_txt.setText(item.getType_name());
            View line = baseViewHolder.getView(R.id.line);
            tv_txt.setSelected(baseViewHolder.getAdapterPosition() == index);
            line.setSelected(baseViewHolder.getAdapterPosition() == index);
        }
    };
    /**
     * Phrases of the selected category; tapping one appends its text to the input box.
     */
    BaseViewAdapter<VisitorMsgSkill.Slist> textAdapter = new BaseViewAdapter<VisitorMsgSkill.Slist>(R.layout.item_chat_txt) {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, VisitorMsgSkill.Slist item) {
            baseViewHolder.setText(R.id.tv_content, item.getSkill_txt());
        }
    };
}
