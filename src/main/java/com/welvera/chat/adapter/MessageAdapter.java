/*
 * Binds a list of chat messages to list rows, choosing one of four row layouts by message kind
 * (voice or not) and direction (received or sent), then filling in text, emoticon GIF, image,
 * voice or location content, plus the avatar, a time separator and send-status icons. getView
 * drives everything: it inflates or reuses a row, caches its child views in a ChatHolder,
 * dispatches to a per-type handler, and finally attaches a long-press popup menu whose actions
 * call back into ChatActivity. Alongside the list it keeps three pieces of shared state. The first
 * maps a message code to the status views last bound for it, so delivery state can be updated
 * later without a rebind. The second holds pending image uploads keyed by local path, and the
 * third is a position-keyed queue of unheard received voice messages that playNext walks in
 * ascending order.
 */
package com.welvera.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.welvera.chat.ChatActivity;
import com.welvera.chat.bean.Bodies;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.ImUser;
import com.welvera.chat.bean.MsgBody;
import com.welvera.chat.bean.MxImageUploadEntity;
import com.welvera.chat.listener.VoicePlayClickListener;
import com.welvera.chat.util.ImageUtils;
import com.welvera.chat.util.MXVoiceControl;
import com.welvera.public_activity.ShowBigPhoto;
import com.evsarex.base.BaseApplication;
import com.evsarex.config.URLConfig;
import com.evsarex.promo.R;
import com.evsarex.utils.ChatFaceUtils;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.DensityUtil;
import com.evsarex.utils.MapUtil;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.CircleImageView;
import com.evsarex.view.MxProgressImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lint's sparse-array hint is suppressed because playQueue is a HashMap keyed by Integer
 * positions.
 */
@SuppressLint("UseSparseArrays")
public class MessageAdapter extends BaseAdapter {
    /**
     * Row view types run 0 to 3 because BaseAdapter requires each type to lie in [0,
     * getViewTypeCount()); getItemViewType maps voice versus other and received versus sent onto
     * them.
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    private static final int MESSAGE_TYPE_RECV_VOICE = 2;
    private static final int MESSAGE_TYPE_SENT_VOICE = 3;

    /**
     * Holds the popup of the most recent long press; PopMenuListener dismisses whichever popup
     * this field holds when an entry is clicked.
     */
    private PopupWindow pop;

    /**
     * Width bounds in pixels for a voice bubble; the constructor replaces both defaults, setting
     * the maximum to half the screen width and the minimum to 30dp in pixels.
     */
    private int maxVoiceLen = 200;
    private int minVoiceLen = 30;
    /**
     * Upper bound for a displayed image, set in the constructor to two fifths of the screen in
     * each dimension, e.g. 432 by 768 on a 1080 by 1920 display.
     */
    private ImageUtils.MXImageSize limitSize = new ImageUtils.MXImageSize();

    /**
     * Positions of unheard received voice rows, kept in step with playQueue, which maps the same
     * positions to their play listeners; playNext sorts this list so playback runs top to bottom.
     */
    private ArrayList<Integer> playQueueKeys = new ArrayList<>();// 队列，语音播放队列
    private HashMap<Integer, VoicePlayClickListener> playQueue = new HashMap<>();// 队列，语音播放队列
    /**
     * Listener of the voice message now playing, read by stopVoice and playNext; it is public and
     * never assigned in this class, so it is set from outside.
     */
    public VoicePlayClickListener currentPlayListener = null;
    /**
     * Avatar URL for sent rows, set through setMyHeader; the empty default makes setUserHeader
     * fall back to the sex-based placeholder.
     */
    private String myHead = "";

    /**
     * Turns download progress into a whole percentage for the image view, e.g. 512 of 2048 bytes
     * gives 25; a total of 0 leaves progress at 0 rather than dividing by zero. The view is cast
     * to MxProgressImageView, so it may only be used with such views.
     */
    private ImageLoadingProgressListener loadingProgressListener = new ImageLoadingProgressListener() {
        public void onProgressUpdate(String imageUri, View view, int current,
                                     int total) {
            MxProgressImageView imageView = (MxProgressImageView) view;
            int progress = 0;
            if (total != 0) progress = current * 100
                    / total;

            imageView.updateProgress(progress);
            ShowUtil.log(view.getContext(), "current=" + current + " total="
                            + total + " progress=" + progress);
        }
    };

    /**
     * 用于存储界面消息展示的状态
     *
     */
    public class ChatMsgStatusUI {
        /**
         * Status views most recently bound for one message code: the sending spinner and the
         * status icon.
         */
        ProgressBar pb = null;
        ImageView iv_status = null;
    }

    /**
     * Resizes the image view to the loaded bitmap's scaled size when asked to, and shows an
     * empty-photo placeholder when loading fails.
     */
    public class MXImageLoadingListener implements ImageLoadingListener {
        /**
         * resizeFlag is true only when the image was not cached at bind time, so the view was
         * first laid out at limitSize; isFatherLinearLayout picks the LayoutParams class that
         * matches the view's parent.
         */
        private boolean resizeFlag = false;
        private boolean isFatherLinearLayout = false;

        public MXImageLoadingListener(Boolean flag, boolean isFatherLinearLayout) {
            this.resizeFlag = flag;
            this.isFatherLinearLayout = isFatherLinearLayout;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {

            if (resizeFlag) {
                // reSize scales the bitmap's dimensions against limitSize, and the new
                // LayoutParams replace the limit-sized placeholder set during binding.
                ImageUtils.MXImageSize size = ImageUtils.reSize(loadedImage.getWidth(),
                        loadedImage.getHeight(), limitSize);
                if (isFatherLinearLayout) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            size.width, size.height);
                    view.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            size.width, size.height);
                    view.setLayoutParams(layoutParams);
                }
            }

        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            ((MxProgressImageView) view).setImageResource(R.drawable.selector_empty_photo);

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

    }


    private BaseApplication mApplication;
    private Context context;
    private ChatActivity activity;
    /**
     * The backing list is read directly and not copied, so changes to it must be followed by
     * refresh or notifyDataSetChanged before the list draws again.
     */
    private List<IMMessageBean> ImBeans;
    /**
     * Pending image uploads keyed by local file path; handleImgMsg hands a matching entry the
     * image view it just bound.
     */
    private HashMap<String, MxImageUploadEntity> uploadList;
    private MediaPlayer mediaPlayer;
    private LayoutInflater inflater;
    private ChatFaceUtils chatFaceUtils;
    private AudioManager audioManager;
    private Handler handler;
    /**
     * Maps a message code to the pb and iv_status views most recently bound for it; the private
     * upDataMsgStatusUI fills it during binding and the public one reads it to update status
     * later.
     */
    private HashMap<String, ChatMsgStatusUI> msgStatusQueue = new HashMap<>();
    private ImUser imUser;

    /**
     * The context is expected to be a ChatActivity; it supplies the Application, menu actions, the
     * image viewer and the resend dialog.
     */
    public MessageAdapter(Context context, List<IMMessageBean> ImBeans, AudioManager audioManager,
                          MediaPlayer mediaPlayer, Handler handler) {
        this.context = context;
        if (context instanceof ChatActivity) {
            this.activity = ((ChatActivity) context);
        }
        this.ImBeans = ImBeans;
        this.audioManager = audioManager;
        inflater = LayoutInflater.from(context);
        this.audioManager = audioManager;
        // Screen metrics size the media: voice bubbles may grow to half the screen width, and
        // images to two fifths of the width and height.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        this.maxVoiceLen = screenWidth / 2;
        int screenHeight = outMetrics.heightPixels;
        limitSize.width = screenWidth * 2 / 5;
        limitSize.height = screenHeight * 2 / 5;
        this.mediaPlayer = mediaPlayer;
        mApplication = (BaseApplication) activity.getApplication();
        uploadList = new HashMap<>();
        chatFaceUtils = new ChatFaceUtils();
        // Converts 30dp to pixels for the current density, e.g. 90 px at density 3.
        this.minVoiceLen = ToolsUtils.dip2px(context, 30.0f);
        this.handler = handler;

    }

    /**
     * Only stores the URL; rows already on screen pick it up on their next bind.
     */
    public void setMyHeader(String headUrl) {
        myHead = headUrl;

    }


    /**
     * Sets the other party, whose photo URL becomes the avatar of every received row.
     */
    public void setImUser(ImUser imUser) {
        this.imUser = imUser;
    }


    /**
     * Besides returning the size, this toggles the activity's empty-list tip and, when a handler
     * was given, sends it an empty message whose what is the current count; these side effects
     * repeat on every call.
     */
    @Override
    public int getCount() {
        if (this.ImBeans.size() == 0) {
            activity.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.tv_tip).setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.sendEmptyMessage(ImBeans.size());
        }
        return ImBeans.size();
    }

    /**
     * Notifies the list, then drops the voice queue because its keys are row positions that may no
     * longer match after the data changed; getView refills it for unheard rows as they are bound
     * again.
     */
    public void refresh() {
        notifyDataSetChanged();
        clearPlayQueue();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks a layout from the first body's type and the direction, where type 3 is voice and
     * direction 1 is received; the choice must agree with getItemViewType so recycled views passed
     * back to getView already have the right layout.
     */
    @SuppressLint("InflateParams")
    private View createViewByMessage(IMMessageBean message, int position) {
        //type//1,2,3(文本,图片,语音)
        Bodies bodies = message.getMsg_body().getBodies()[0];
        int type = bodies.getType();

        if (type == 3) {
            return message.getMsg_direction() == 1 ? inflater
                    .inflate(R.layout.row_received_voice, null) : inflater
                    .inflate(R.layout.row_sent_voice, null);
        }
        return message.getMsg_direction() == 1 ? inflater.inflate(
                R.layout.row_received_message, null) : inflater.inflate(
                R.layout.row_sent_message, null);

    }

    /**
     * Only the first body is inspected; every non-voice type shares the message row, whose views
     * are reused for text, GIF, image and location content.
     */
    @Override
    public int getItemViewType(int position) {
        IMMessageBean bean = ImBeans.get(position);
        int type = bean.getMsg_body().getBodies()[0].getType();
        int dir = bean.msg_direction;
        int newType = MESSAGE_TYPE_SENT_TXT;
        switch (type) {
            case 3://语音
                newType = dir == 1 ? MESSAGE_TYPE_RECV_VOICE : MESSAGE_TYPE_SENT_VOICE;
                break;
            default:
                newType = dir == 1 ? MESSAGE_TYPE_RECV_TXT : MESSAGE_TYPE_SENT_TXT;
        }
        return newType;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public IMMessageBean getItem(int position) {
        return ImBeans.get(position);
    }

    /**
     * A fresh holder is created on each call but is replaced by the row's tag when a view is
     * recycled, so the holder's views always belong to convertView.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IMMessageBean bean = ImBeans.get(position);
        MsgBody msg_body = bean.getMsg_body();
        // Only the first body of a message is rendered.
        final Bodies bodies = msg_body.getBodies()[0];
        final int type = bodies.getType();
        MessageAdapter.ChatHolder holder = new ChatHolder();

        if (convertView == null) {// 获取view
            convertView = createViewByMessage(bean, position);
            holder.iv_content = (MxProgressImageView) convertView.findViewById(R.id.iv_content);
            holder.pb = (ProgressBar) convertView.findViewById(R.id.pb);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick);
            holder.gif_content = (GifImageView) convertView.findViewById(R.id.gif_content);
            holder.loy = (RelativeLayout) convertView.findViewById(R.id.loy);
            holder.pop = (TextView) convertView.findViewById(R.id.pop);

            convertView.setTag(holder);
        } else {
            holder = (MessageAdapter.ChatHolder) convertView.getTag();
        }
        // Cleared so that a reused row does not hand a voice listener from an earlier binding to
        // the long-press menu; handleVoice sets it again for voice rows.
        holder.listener = null;
        holder.tv_nick.setVisibility(View.GONE);//昵称不显示

        // Direction 0 (sent) gets the outgoing bubble and anything else the incoming one; the text
        // background is reset here because handleLocation changes it.
        holder.loy.setBackgroundResource(bean.getMsg_direction() == 0 ? R.drawable.chatto_bg
                : R.drawable.chatfrom_bg);
        holder.tv_content.setBackgroundResource(R.color.tm);

        // 如果是文字,请注意监听的设置！！！！！
        switch (type) {
            // Text and type 5 rows clear the bubble's click listener, which a recycled row may
            // still carry from an image, voice or location binding; those types install their own
            // listener in their handlers.
            case 1:
            case 5:
                holder.loy.setOnClickListener(null);
                handleTextMsg(type, holder, bean, position);
                break;
            case 2://图片信息
                handleImgMsg(position, bean, bodies, holder);
                break;
            case 3://语音
                handleVoice(holder, bean, position);
                break;
            case 4://地图
                handleLocation(holder, bean, position);
                break;
            default:
                break;
        }
        // The time view is looked up on every bind and starts hidden; it is shown only when this
        // row starts a new time group.
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_time.setVisibility(View.GONE);

        // The first row always shows its time.
        if (position == 0) {

            long time = bean.getMsg_time();
            // Timestamps of 10 digits or fewer are treated as seconds and scaled to milliseconds,
            // e.g. 1234567 becomes 1234567000; longer values are taken as milliseconds already.
            if (String.valueOf(time).length() <= 10) {
                time = time * 1000;
            }
            holder.tv_time.setText(DateUtils.getTimestampString(new Date(
                    time)));
            holder.tv_time.setVisibility(View.VISIBLE);
        } else {
            // Compares this row's raw timestamp with the previous row's; when they are close the
            // time is made INVISIBLE, not GONE, so the row keeps the space of the time line.
            boolean isCloseEnough = DateUtils.isCloseEnough(
                    bean.getMsg_time(),
                    getItem(position - 1).getMsg_time());
            if (isCloseEnough) {
                holder.tv_time.setVisibility(View.INVISIBLE);
            } else {
                long time = bean.getMsg_time();
                if (String.valueOf(time).length() <= 10) {
                    time = time * 1000;
                }
                holder.tv_time.setText(DateUtils.getTimesTampString(context, time));
                holder.tv_time.setVisibility(View.VISIBLE);
            }
        }

        // 设置用户头像
        setUserHeader(holder, bean);

        // The menu is attached after the type handler has run, so it captures holder.listener as
        // handleVoice set it for voice rows.
        showMemu(type, holder, bean, position);

        return convertView;
    }

    /**
     * Sent rows use myHead and received rows use the other party's photo URL; null, blank or the
     * literal string "null" counts as missing. A missing sent avatar falls back to a placeholder
     * chosen by the signed-in user's sex, where 1 picks the male image, and a missing received
     * avatar gets no placeholder.
     */
    private void setUserHeader(ChatHolder holder, IMMessageBean bean) {
        int direction = bean.getMsg_direction();
        String headUrl = null;
        if (direction == 0) {
            headUrl = myHead;
        } else {
            if (imUser != null) {
                headUrl = imUser.getMx_photo();
            }
            Log.d("devlog", "---setUserHeader---" + headUrl);
        }
        if (headUrl != null && !headUrl.equals("null") && headUrl.trim().length() > 0) {
            BaseApplication.sImageLoader.displayImage(headUrl,
                    holder.iv_avatar);
        } else {
            if (direction == 0) {
                if (BaseApplication.getInstance().getmUserBean().getData().getSex() == 1) {
                    holder.iv_avatar.setImageResource(R.drawable.img_reg_male);
                } else {
                    holder.iv_avatar.setImageResource(R.drawable.img_reg_female);
                }
            }
        }

    }

    /**
     * Installs a long-press handler that builds a popup menu for this row's type, wires each entry
     * to a PopMenuListener and shows it over the bubble. The popup width is estimated from the
     * combined label text plus padding and is used only to place the popup horizontally; the
     * window itself wraps its content.
     */
    private void showMemu(final int type, final ChatHolder holder, final IMMessageBean bean,
                          final int position) {
        holder.loy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int popupWindowWidth;
                // popupWindowHeigh is in dp and converted to pixels for the vertical offset.
                int popupWindowHeigh = 45;
                int padding = 40;
                // One listener serves every entry; it carries this row's voice listener, which is
                // null for non-voice rows.
                PopMenuListener memuListener = new PopMenuListener(bean,
                        position, holder.listener);
                View view = null;
                switch (type) {
                    // Text rows offer copy, forward and delete, and the width estimate adds two
                    // padding units.
                    case 1:
                        if (bean.getMsg_direction() == 1) {
                            view = inflater
                                    .inflate(R.layout.chat_popleft_c_t_d, null);
                        } else {
                            view = inflater
                                    .inflate(R.layout.chat_popright_c_t_d, null);
                        }
                        view.findViewById(R.id.chat_copy).setOnClickListener(
                                memuListener);
                        view.findViewById(R.id.chat_transpond)
                                .setOnClickListener(memuListener);

                        String text = context
                                .getString(R.string.chat_textview_menu_copy)
                                + context
                                .getString(R.string.chat_textview_menu_transpond)
                                + context
                                .getString(R.string.chat_textview_menu_delete);
                        popupWindowWidth = (int) TextUtils.getTextViewLength(
                                context, text)
                                + padding * 2;
                        break;
                    // Image rows offer copy photo, save to album, forward and delete, and the
                    // estimate adds three padding units.
                    case 2:
                        if (bean.getMsg_direction() == 1) {
                            view = inflater.inflate(
                                    R.layout.chat_popleft_c_s_t_d, null);
                        } else {
                            view = inflater.inflate(
                                    R.layout.chat_popright_c_s_t_d, null);
                        }
                        view.findViewById(R.id.chat_copyphoto)
                                .setOnClickListener(memuListener);
                        view.findViewById(R.id.chat_saveforalbum)
                                .setOnClickListener(memuListener);
                        view.findViewById(R.id.chat_transpond)
                                .setOnClickListener(memuListener);
                        String text3 = context
                                .getString(R.string.chat_textview_menu_copyphoto)
                                + context
                                .getString(R.string.chat_textview_menu_saveforalbum)
                                + context
                                .getString(R.string.chat_textview_menu_transpond)
                                + context
                                .getString(R.string.chat_textview_menu_delete);
                        popupWindowWidth = (int) TextUtils.getTextViewLength(
                                context, text3)
                                + padding * 3;

                        break;
                    // Voice rows offer an audio-mode entry whose label depends on whether the
                    // speakerphone is on when the menu opens, plus delete.
                    case 3:
                        view = inflater.inflate(R.layout.chat_pop_e_d, null);
                        view.findViewById(R.id.chat_modeofearphone)
                                .setOnClickListener(memuListener);
                        TextView mode = (TextView) view
                                .findViewById(R.id.voice_mode);
                        String str = null;
                        if (audioManager.isSpeakerphoneOn()) {
                            str = context
                                    .getString(R.string.chat_textview_menu_modeofearphone);
                            mode.setText(str);
                        } else {
                            str = context
                                    .getString(R.string.chat_textview_menu_mode_normal);
                            mode.setText(str);
                        }
                        popupWindowWidth = (int) TextUtils.getTextViewLength(
                                context, str + context
                                        .getString(R.string.chat_textview_menu_delete))
                                + padding;

                        break;
                    // Location and GIF rows, like unknown types, offer only forward and delete.
                    case 4:
                    case 5:
                        view = inflater.inflate(R.layout.chat_pop_t_d, null);
                        view.findViewById(R.id.chat_transpond)
                                .setOnClickListener(memuListener);
                        text = context
                                .getString(R.string.chat_textview_menu_transpond)
                                + context
                                .getString(R.string.chat_textview_menu_delete);
                        popupWindowWidth = (int) TextUtils.getTextViewLength(
                                context, text)
                                + padding;
                        break;
                    default:
                        view = inflater.inflate(R.layout.chat_pop_t_d, null);
                        view.findViewById(R.id.chat_transpond)
                                .setOnClickListener(memuListener);
                        text = context
                                .getString(R.string.chat_textview_menu_transpond)
                                + context
                                .getString(R.string.chat_textview_menu_delete);
                        popupWindowWidth = (int) TextUtils.getTextViewLength(
                                context, text)
                                + padding;
                        break;
                }
                // Every menu layout must contain a chat_delete entry, because it is wired for all
                // types.
                view.findViewById(R.id.chat_delete).setOnClickListener(
                        memuListener);

                // The window is not focusable; a non-null background together with outside touch
                // lets a tap outside the popup dismiss it.
                pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, false);
                pop.setContentView(view);
                pop.setBackgroundDrawable(new ColorDrawable());
                pop.setOutsideTouchable(true);
                // offsetX is the bubble's spare width over the popup estimate, and offsetY is the
                // bubble height plus 45dp, applied negatively to lift the popup above the anchor's
                // bottom edge. For example, a 600 px bubble and a 400 px estimate give offsetX
                // 200, so received rows shift right by 100 and sent rows shift left by 100.
                int offsetX = holder.loy.getMeasuredWidth() - popupWindowWidth;
                int offsetY = holder.loy.getMeasuredHeight()
                        + DensityUtil.dip2px(context, popupWindowHeigh);
                if (bean.getMsg_direction() == 1) {
                    pop.showAsDropDown(holder.loy, offsetX / 2, -offsetY);
                } else {// 在右
                    pop.showAsDropDown(holder.loy, -offsetX / 2, -offsetY);
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
    }


    /**
     * Caches a row's child views in its tag so recycled rows skip the view lookups; listener holds
     * the row's voice listener for the long-press menu.
     */
    public static class ChatHolder {
        TextView tv_nick;
        MxProgressImageView iv_content;
        TextView tv_content;
        TextView tv_time;
        CircleImageView iv_avatar;

        ProgressBar pb;
        ImageView iv_status;
        TextView pop;
        GifImageView gif_content;
        RelativeLayout loy;
        VoicePlayClickListener listener = null;
    }


    /**
     * 加入上传队列
     *
     * @param path 图片的本地路径
     * @param mx   传输对象
     */
    public void addUpload(String path, MxImageUploadEntity mx) {
        // An existing entry for the same path is kept, and a second registration is ignored.
        if (uploadList != null && !uploadList.containsKey(path)) {
            uploadList.put(path, mx);
        }
    }

    /**
     * 在上传队列中移除对象
     *
     * @param path 图片本地路径
     */
    public void removeUpload(String path) {
        // Paths that are not queued are ignored.
        if (uploadList != null && uploadList.containsKey(path)) {
            uploadList.remove(path);
        }
    }


    /**
     * Shows a fixed map background and the address text, with the image set to wrap content; a
     * click opens a map at the stored coordinates and address.
     */
    private void handleLocation(ChatHolder holder, final IMMessageBean bean,
                                int position) {

        holder.iv_content.setVisibility(View.VISIBLE);
        holder.tv_content.setVisibility(View.VISIBLE);
        holder.tv_content.setBackgroundResource(R.color.b_tm);
        holder.gif_content.setVisibility(View.GONE);
        holder.iv_content.setImageResource(R.drawable.chat_map_bg);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.iv_content.setLayoutParams(layoutParams);
        holder.tv_content.setText(bean.getMsg_body().getBodies()[0].getAddr());
        final int dir = bean.getMsg_direction();
        final int is_acked = bean.getIs_acked();
        final int is_delivered = bean.getIs_delivered();
        final int is_listened = bean.getIs_listened();

        setMsgStaues(holder, dir, is_acked, is_delivered, is_listened, bean);

        holder.loy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At click time the message is checked again, and nothing opens when it has no
                // body.
                if (bean.getMsg_body() == null
                        || bean.getMsg_body().getBodies() == null
                        || bean.getMsg_body().getBodies().length <= 0)
                    return;

                Bundle b = new Bundle();
                b.putDouble("LOC_LAT", bean.getMsg_body().getBodies()[0].getLat());
                b.putDouble("LOC_LON", bean.getMsg_body().getBodies()[0].getLng());
                b.putString("LOC_ADDR", bean.getMsg_body().getBodies()[0].getAddr());
                MapUtil.gotoMap(context, b);

            }
        });

    }

    /**
     * Received rows load the remote URL and sent rows load the local file, and the view is sized
     * before the load begins.
     */
    private void handleImgMsg(int position, final IMMessageBean bean,
                              Bodies bodies, MessageAdapter.ChatHolder holder) {

        holder.iv_content.setVisibility(View.VISIBLE);
        holder.tv_content.setVisibility(View.GONE);
        holder.gif_content.setVisibility(View.GONE);

        String downUrl = bodies.getUrl();
        // A relative server path is prefixed with the image domain. Anything already starting with
        // "http:" or "https:" is used as is.
        if (downUrl != null && downUrl.length() > 0 && !downUrl.startsWith("http:") && !downUrl.startsWith("https:"))
            downUrl = URLConfig.getDomainUrl("image") + downUrl;
        String url = null;
        if (bean.getMsg_direction() == 1) {
            url = downUrl;
        } else {
            // Sent images are read from the local file as a file URI rather than from the server.
            url = "file:///" + bodies.getLocalUrl();
        }

        // With a cached copy, the final size is computed now from the file's dimensions and no
        // resize is needed on load; without one, the view gets limitSize and
        // MXImageLoadingListener resizes it when the bitmap arrives.
        File cacheFile = BaseApplication.getInstance().findInImageLoaderCache(
                url);
        ShowUtil.log(context, "handleImgMsg----url=" + url);
        Boolean resizeFlag = true;

        boolean isFatherLinearLayout = false;
        // The parent layout decides which LayoutParams class is used. Voice rows are given
        // LinearLayout params, and all others get RelativeLayout params.
        if (bodies.getType() == IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_VOICE) {
            isFatherLinearLayout = true;
        }
        if (cacheFile != null && cacheFile.exists()) {
            resizeFlag = false;
            ImageUtils.MXImageSize bmpSize = ImageUtils.getBitmapSize(cacheFile
                    .getAbsolutePath());
            ImageUtils.MXImageSize size = ImageUtils.reSize(bmpSize.width, bmpSize.height,
                    limitSize);
            if (isFatherLinearLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        size.width, size.height);
                holder.iv_content.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        size.width, size.height);
                holder.iv_content.setLayoutParams(layoutParams);
            }
        } else {
            if (isFatherLinearLayout) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        limitSize.width, limitSize.height);
                holder.iv_content.setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        limitSize.width, limitSize.height);
                holder.iv_content.setLayoutParams(layoutParams);
            }
        }
        MXImageLoadingListener listener = new MXImageLoadingListener(
                resizeFlag, isFatherLinearLayout);

        holder.iv_content.setTag(url);
        BaseApplication.getInstance();
        BaseApplication.sImageLoader.displayImage(url, holder.iv_content,
                BaseApplication.getInstance().getDisplayImageOptions(),
                listener, loadingProgressListener);

        // For a sent image that is not yet delivered, the local path is recovered by stripping the
        // file prefix, and any upload pending for that path is given this row's image view.
        int status = bean.getIs_delivered();

        // Progress mode is reset on every bind, so a recycled view does not keep an earlier row's
        // mode.
        holder.iv_content.setIsProgressMode(false);
        if (status == 0 && bean.getMsg_direction() == 0) {
            String path = url.replace("file:///", "");
            if (uploadList.containsKey(path)) {
                MxImageUploadEntity entity = uploadList.get(path);
                entity.setImageView(holder.iv_content);
            }
        }

        holder.loy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowBigPhoto.class);
                intent.putExtra("IMMessageBean", bean);
                activity.startActivityForResult(intent, 20);
            }
        });

        final int dir = bean.getMsg_direction();
        final int is_acked = bean.getIs_acked();
        final int is_delivered = bean.getIs_delivered();
        final int is_listened = bean.getIs_listened();

        setMsgStaues(holder, dir, is_acked, is_delivered, is_listened, bean);
    }

    /**
     * Type 5 draws the body text through ChatFaceUtils into the GIF view and removes the bubble
     * background that getView set; other text goes through getSmiledText into a Spannable shown in
     * the text view.
     */
    private void handleTextMsg(int type,
                               final MessageAdapter.ChatHolder holder, final IMMessageBean message,
                               final int position) {

        boolean isRtTxt = type == 5;
        holder.tv_content.setVisibility(isRtTxt ? View.GONE : View.VISIBLE);
        holder.iv_content.setVisibility(View.GONE);
        holder.gif_content.setVisibility(isRtTxt ? View.VISIBLE : View.GONE);

        final int dir = message.getMsg_direction();
        final int is_acked = message.getIs_acked();
        final int is_delivered = message.getIs_delivered();
        final int is_listened = message.getIs_listened();

        String msg = message.getMsg_body().getBodies()[0].getMsg();
        if (isRtTxt) {
            this.chatFaceUtils.getGif(holder.gif_content, context, msg);
            holder.loy.setBackgroundResource(0);
        } else {
            Spannable span = ChatFaceUtils.getSmiledText(context, msg);
            // 设置内容
            holder.tv_content.setText(span, TextView.BufferType.SPANNABLE);
        }

        setMsgStaues(holder, dir, is_acked, is_delivered, is_listened, message);
    }

    /**
     * Creates a new play listener on each bind, keyed by row position, and makes it both the
     * bubble's click handler and the holder's listener for the menu.
     */
    private void handleVoice(ChatHolder holder,
                             IMMessageBean message, int position) {
        int dir = message.getMsg_direction();
        int is_acked = message.getIs_acked();
        int state = message.getIs_delivered();
        int is_listened = message.getIs_listened();

        VoicePlayClickListener listener = new VoicePlayClickListener(
                message, holder.iv_content, holder.iv_status, this,
                activity, null, mediaPlayer, this.handler);
        listener.key = position;
        holder.listener = listener;

        holder.loy.setOnClickListener(listener);

        // An unheard received message is registered in the play queue: a new position is appended
        // to the key list, while a known one only has its listener replaced, so each position
        // appears once.
        if (message.getMsg_direction() == 1 && message.getIs_listened() == 0) {
            if (!playQueueKeys.contains(position)) {
                playQueueKeys.add(position);
            } else {
                playQueue.remove(position);
            }
            playQueue.put(position, listener);

        }

        // A length of 0 is shown as 1, so the label and bubble width never use zero.
        int voiceLen = message.getMsg_body().getBodies()[0].getLength();
        if (voiceLen == 0)
            voiceLen = 1;

        setVoiceLen(holder, voiceLen);

        // The status icon is visible until the message is listened to; setMsgStaues below sets its
        // visibility again from the message flags.
        if (message.is_listened == 1) {
            holder.iv_status.setVisibility(View.GONE);
        } else {
            holder.iv_status.setVisibility(View.VISIBLE);

        }

        String times = TextUtils.getStringFormat(context, R.string.chat_textview_title_12, voiceLen);

        holder.tv_content.setText(times);

        setMsgStaues(holder, dir, is_acked, state, is_listened, message);

    }

    /**
     * First records this row's status views under the message code, then sets them from the flags.
     * For sent messages (dir 0), acked hides both views; otherwise is_delivered 0 shows the
     * spinner, 1 hides both, and -1 shows a warning icon whose click opens the activity's resend
     * dialog. Any other is_delivered value leaves the views unchanged, and received messages only
     * show the icon until they are listened to.
     */
    private void setMsgStaues(ChatHolder holder, int dir, int is_acked,
                              int is_delivered, int is_listened, final IMMessageBean message) {

        upDataMsgStatusUI(holder, message);
        if (dir == 0) {
            if (is_acked == 1) {
                holder.pb.setVisibility(View.GONE);
                holder.iv_status.setVisibility(View.GONE);
                holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_state_sucess));
            } else {
                if (is_delivered == 0) {
                    holder.pb.setVisibility(View.VISIBLE);
                    holder.iv_status.setVisibility(View.GONE);
                } else {
                    if (is_delivered == 1) {
                        holder.pb.setVisibility(View.GONE);
                        holder.iv_status.setVisibility(View.GONE);
                        holder.iv_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_state_saapunut));
                    } else {
                        if (is_delivered == -1) {
                            holder.pb.setVisibility(View.GONE);
                            holder.iv_status.setVisibility(View.VISIBLE);
                            holder.iv_status.setImageResource(R.drawable.ic_public_warning);
                            holder.iv_status.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    activity.reSendDialog(message);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            holder.iv_status
                    .setVisibility(is_listened == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Applies the same state mapping as the holder-based overload but reads the flags from the
     * message itself; it is called from the public upDataMsgStatusUI.
     */
    private void setMsgStaues(ProgressBar pb, ImageView iv_status,
                              final IMMessageBean message) {
        final int dir = message.getMsg_direction();
        if (message.getMsg_status() == 1) {

        }

        if (dir == 0) {
            if (message.getIs_acked() == 1) {
                pb.setVisibility(View.GONE);
                iv_status.setVisibility(View.GONE);
            } else {
                if (message.getIs_delivered() == 0) {
                    pb.setVisibility(View.VISIBLE);
                    iv_status.setVisibility(View.GONE);
                } else {
                    if (message.getIs_delivered() == 1) {
                        pb.setVisibility(View.GONE);
                        iv_status.setVisibility(View.GONE);
                        iv_status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_chat_state_saapunut));
                    } else {
                        if (message.getIs_delivered() == -1) {
                            pb.setVisibility(View.GONE);
                            iv_status.setVisibility(View.VISIBLE);
                            iv_status.setImageResource(R.drawable.ic_public_warning);
                            iv_status.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    activity.reSendDialog(message);
                                }
                            });
                        }
                    }
                }
            }
        } else {
            iv_status
                    .setVisibility(message.getIs_listened() == 1 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Dispatches a menu entry by view id to the matching ChatActivity action for the message and
     * position it was built with, then dismisses the popup held in pop.
     */
    class PopMenuListener implements View.OnClickListener {
        private IMMessageBean bean;
        private int position;
        private VoicePlayClickListener listener = null;

        public PopMenuListener(IMMessageBean bean, int position,
                               VoicePlayClickListener listener) {
            this.bean = bean;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_modeofearphone:
                    // The audio route is switched only while ChatActivity.isLoudspeaker is set,
                    // flipping between speaker and earpiece according to the current speakerphone
                    // state.
                    if (ChatActivity.isLoudspeaker) {
                        if (audioManager.isSpeakerphoneOn()) {
                            MXVoiceControl.openEarphone(null, audioManager);
                        } else {
                            MXVoiceControl.openSpeaker(null, audioManager);

                        }
                    }
                    break;
                case R.id.chat_delete:
                    activity.delete(this.bean, this.position);
                    break;
                case R.id.chat_transpond:
                    activity.transpond(this.bean);
                    break;
                case R.id.chat_copyphoto:
                    activity.copyPhoto(this.bean);
                    break;
                case R.id.chat_saveforalbum:
                    activity.savePhoto(this.bean);
                    break;
                case R.id.chat_copy:
                    activity.copy(this.bean, this.position);
                    break;
                default:
                    break;
            }
            pop.dismiss();
        }
    }

    /**
     * The key list and the map are cleared together so they stay in step.
     */
    public void clearPlayQueue() {
        playQueueKeys.clear();
        playQueue.clear();
    }

    /**
     * 语音停止播放时，调用此方法（非播放到最后一条导致的停止）。
     */
    public void stopVoice() {
        if (currentPlayListener != null) {
            currentPlayListener.stopPlayVoice();
            currentPlayListener = null;
        }
    }

    /**
     * 语音播放完毕后会调用，播放列表中的下一条。
     */
    public void playNext() {
        // Auto-advance only follows received messages (direction 1).
        if (currentPlayListener == null
                || currentPlayListener.direction != 1)
            return;

        // Re-adds the current message if its entry is gone, for example after a refresh during
        // playback, so its position can still be located in the list.
        if (!playQueueKeys.contains(currentPlayListener.key)) {
            playQueueKeys.add(currentPlayListener.key);
            playQueue.put(currentPlayListener.key, currentPlayListener);
        }

        // Sorting makes the next key the nearest later row: with keys [2, 5, 7] and current 5,
        // index 1 leads to key 7.
        Collections.sort(playQueueKeys);

        int currentIndex = playQueueKeys.indexOf(currentPlayListener.key);
        // When the current key is last (or missing), it is removed and playback stops there.
        if (currentIndex < 0 || currentIndex >= (playQueueKeys.size() - 1)) {
            // The Integer cast selects remove(Object), which removes by value; an int argument
            // would remove by index instead.
            playQueueKeys.remove((Integer) currentPlayListener.key);
            playQueue.remove(currentPlayListener.key);
            return;
        }

        // The next key is read before the current one is removed, because removing it shifts the
        // later indices.
        int key = playQueueKeys.get(currentIndex + 1);

        playQueueKeys.remove((Integer) currentPlayListener.key);
        playQueue.remove(currentPlayListener.key);

        VoicePlayClickListener voicePlayNext = playQueue.get(key);
        // The next listener decides whether auto-play continues; if it declines, it stays queued.
        if (!voicePlayNext.isNeedPlayNext()) {
            return;
        }

        playQueue.get(key).playVoice();
    }

    private List<String> getList(List<IMMessageBean> ImBeans) {
        List<String> list = new ArrayList<String>();
        for (IMMessageBean Imbean : ImBeans) {
            Bodies bodies = Imbean.getMsg_body().getBodies()[0];
            boolean isMyImage = bodies.getType() == IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_IMAGE;
            if (isMyImage) {
                String local = bodies.getLocalUrl();
                String url = bodies.getUrl();
                if (local != null && local.length() > 0) {
                    list.add(url);
                } else if (url != null && url.length() > 0) {
                    File cacheFile = mApplication.findInImageLoaderCache(url);
                    if (cacheFile.exists()) {
                        String path = cacheFile.getAbsolutePath();
                        list.add(path);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Scales the bubble width linearly so that a length of 60 reaches maxVoiceLen, clamped between
     * minVoiceLen and maxVoiceLen. With maxVoiceLen 540, denty is 900, so a length of 10 gives
     * 9000 / 100 = 90 px, 30 gives 270, and 90 would give 810 and is capped at 540. The text
     * view's params must be LinearLayout params, or the cast fails.
     */
    public void setVoiceLen(ChatHolder holder, int roughlyLen) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_content
                .getLayoutParams();

        float denty = (float) maxVoiceLen * 100f / 60f;

        int with = (int) (roughlyLen * denty) / 100;

        if (with < minVoiceLen)
            with = minVoiceLen;

        if (with > maxVoiceLen)
            with = maxVoiceLen;
        layoutParams.width = with;
        holder.tv_content.setLayoutParams(layoutParams);

    }

    /**
     * Updates the status views of a message already bound, found by its code; nothing happens if
     * no row was ever bound for that code.
     */
    public void upDataMsgStatusUI(IMMessageBean message) {

        ChatMsgStatusUI ui = msgStatusQueue.get(message.getMsg_code());
        if (ui != null) {
            setMsgStaues(ui.pb, ui.iv_status, message);
        }
    }

    /**
     * Creates or updates the entry for this message code so it points at the views just bound;
     * messages without a code are not tracked.
     */
    private void upDataMsgStatusUI(ChatHolder holder, IMMessageBean message) {
        String msgCode = message.getMsg_code();
        if (msgCode != null) {
            ChatMsgStatusUI msgUi = null;
            if (msgStatusQueue.containsKey(msgCode)) {
                msgUi = msgStatusQueue.get(msgCode);
            } else {
                msgUi = new ChatMsgStatusUI();
                msgStatusQueue.put(msgCode, msgUi);
            }
            msgUi.pb = holder.pb;
            msgUi.iv_status = holder.iv_status;
        }
    }

    class MapClickListener implements View.OnClickListener {
        LatLng location;
        String address;

        public MapClickListener(LatLng loc, String address) {
            location = loc;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
        }

    }

}
