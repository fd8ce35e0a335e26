/*
 * Runs a live party room: a looping video of the party, a chat of text and stickers held in one
 * Firebase node per room, floating hearts, a paged sticker grid fetched from the server, a report
 * dialog and an interstitial ad before leaving. onCreate reads the party from the intent, wires
 * the views and listeners, requests the first sticker page and subscribes to the room node. Every
 * outgoing message goes through sendSticker, which first writes to the room node and only on
 * success posts the message and its coin charge to the server. The handler and heartRunnable are
 * shared by the sticker panel, touch and back handlers, which stop the hearts while the panel is
 * open and restart them when it closes. The keyboard height popup has its listener set only
 * between onResume and onPause, and onDestroy removes the chat listener and the pending hearts.
 */
package com.live.group.party.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.banner.AdLoader;
import app.ads.banner.AppConfig;
import app.callbacks.CoinBalanceListener;
import app.callbacks.ChatMessageListener;
import app.callbacks.StickerClickListener;
import app.callbacks.LivePartyScrollListener;
import app.callbacks.ReportResponseListener;
import app.emoji.adapter.ChatMessageAdapter;
import app.emoji.model.StickerMessage;
import app.emoji.picker.EmojiPicker;
import app.emoji.ui.EmojiActionListener;
import app.emoji.ui.EmojiPickerActivity;
import app.endpoints.ApiEndpoints;
import app.theme.popup.KeyboardHeightPopup;
import app.theme.popup.KeyboardHeightListener;
import app.theme.stickers.StickerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.group.party.R;
import com.live.group.party.model.FireBaseUser;
import com.live.group.party.model.Party;
import com.live.group.party.model.Sticker;

import java.util.ArrayList;
import java.util.Random;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tyrantgit.widget.HeartLayout;

public class LivePartyActivity extends EmojiPickerActivity implements EmojiActionListener, KeyboardHeightListener {


    public VideoView videoView;
    public EmojiPicker chatInput;
    public HeartLayout heartLayout;
    /**
     * Parsed from the "party" intent extra in onCreate. Its room_id names the database node for
     * chat and is sent with reports and messages, and onDestroy reads it as well, so the activity
     * needs that extra. Gson returns null for a null string.
     */
    public Party party;

    public ImageView thumbImage;
    public ImageView backButton;
    public ImageView moreButton;
    public LottieAnimationView heartAnimation;
    public LottieAnimationView stickerAnimation;
    public RelativeLayout connectLayout;
    public RelativeLayout messageLayout;
    public RelativeLayout writePanel;
    public LinearLayout stickerPanel;
    public ImageView stickerBackButton;
    public TextView sendStickerButton;
    public TextView nameText;
    public TextView onlineText;


    public RecyclerView messageList;
    public ChatMessageAdapter messageAdapter;

    /**
     * Root database reference. Chat for a room lives under party/<room_id>.
     */
    public DatabaseReference database;

    public SharedPreferences loginPrefs;
    public String userId;

    /**
     * Adds hearts and then posts itself again after one second, so it keeps running until it is
     * removed from the handler.
     */
    public Runnable heartRunnable;
    /**
     * Shared by randomColor. heartRunnable creates its own Random to pick how many hearts to add.
     */
    public Random random = new Random();

    /**
     * Each channel comes from nextInt(255), so it lies in 0..254. Example: red 200, green 10 and
     * blue 254 give the opaque colour 0xFFC80AFE.
     */
    public static int randomColor(LivePartyActivity livePartyActivity) {
        int red = livePartyActivity.random.nextInt(255);
        int green = livePartyActivity.random.nextInt(255);
        int blue = livePartyActivity.random.nextInt(255);
        return Color.rgb(red, green, blue);
    }

    public RecyclerView stickerList;
    public StickerAdapter stickerAdapter;
    public GridLayoutManager stickerLayoutManager;
    public LinearLayout progressLayout;

    /**
     * Sent as page_number by loadStickers. It starts at 1, so the first request fetches the first
     * page.
     */
    public int pageNumber = 1;
    /**
     * Example: the first page returns 20 stickers, so pageSize is 20. A later page of 20 keeps
     * hasMorePages true, while a page of 7 sets it to false.
     */
    public int pageSize;
    /**
     * On the first page the list is compared with its own size, so this is always true after page
     * one.
     */
    public boolean hasMorePages;
    /**
     * Set on any response that reaches onResponse, before it is parsed, so a reply with success
     * false also sets it. An error never sets it.
     */
    public boolean responseReceived = false;
    /**
     * Also held by stickerAdapter. loadStickers only appends to it, so the pages build up in
     * order.
     */
    public ArrayList<Sticker> stickers = new ArrayList<>();

    /**
     * Empty means no sticker is chosen, and the send button refuses to send in that case.
     */
    public String selectedSticker = "";

    public KeyboardHeightPopup keyboardHeightPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_party);

        database = FirebaseDatabase.getInstance().getReference();

        Gson gson = new Gson();
        party = gson.fromJson(getIntent().getStringExtra("party"), Party.class);

        // Created before the videoView.post below, which reads its anchorView.
        keyboardHeightPopup = new KeyboardHeightPopup(this);

        heartLayout = findViewById(R.id.heart_layout);
        videoView = findViewById(R.id.simpleVideoView);
        // Deferred until the view is laid out. showAtLocation needs a window token, and the
        // isShowing check keeps the popup from being shown twice.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                if (!keyboardHeightPopup.isShowing() && keyboardHeightPopup.anchorView.getWindowToken() != null) {
                    keyboardHeightPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    keyboardHeightPopup.showAtLocation(keyboardHeightPopup.anchorView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });

        thumbImage = findViewById(R.id.ivThumb);
        heartAnimation = findViewById(R.id.ivHeart);
        stickerAnimation = findViewById(R.id.ivSticker);
        connectLayout = findViewById(R.id.rlConnect);
        messageLayout = findViewById(R.id.rlMsg);
        writePanel = findViewById(R.id.rlWPanel);
        stickerPanel = findViewById(R.id.llSticker);
        stickerBackButton = findViewById(R.id.ivBackSticker);
        sendStickerButton = findViewById(R.id.ivSendSticker);
        nameText = findViewById(R.id.tvName);
        onlineText = findViewById(R.id.tvOnline);
        backButton = findViewById(R.id.ivBack);
        moreButton = findViewById(R.id.ivMore);

        // The party image is loaded as a bitmap and blurred into thumbImage. That view covers the
        // video until the info listener reports that rendering has started.
        Glide.with(this)
                .asBitmap().load(party.image)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        Blurry.with(LivePartyActivity.this).from(bitmap).into(thumbImage);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });

        nameText.setText(party.name);
        onlineText.setText(party.user_live);
        videoView.setVideoPath(party.video);
        // With no media controller the video has no playback controls. It only starts in onResume
        // and loops through the completion listener.
        videoView.setMediaController(null);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Scale the view so the video fills it without distortion
                // Worked example: a 1920x1080 video gives a ratio of 1.778, and a 1080x1920 view
                // gives 0.5625. scaleX is then 3.16, so the width is stretched 3.16 times and the
                // sides overflow the view. The reverse case scales height by 1/scaleX instead, so
                // exactly one axis grows and the frame is never squashed.
                float videoRatio = ((float) mediaPlayer.getVideoWidth()) / mediaPlayer.getVideoHeight();
                float screenRatio = ((float)videoView.getWidth()) / videoView.getHeight();
                float scaleX = videoRatio / screenRatio;
                if (scaleX >= 1f) {
                    videoView.setScaleX(scaleX);
                } else {
                    videoView.setScaleY(1f / scaleX);
                }
            }
        });

        // The picker is tied to writePanel and reports back to this activity, which receives
        // onSendClicked.
        chatInput = new EmojiPicker(this,this, R.color.colorPrimaryWhatsApp, writePanel);

        messageList = findViewById(R.id.messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps the newest messages at the bottom and in view.
        linearLayoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(linearLayoutManager);
        messageAdapter = new ChatMessageAdapter(this, new ArrayList<>());
        messageList.setAdapter(messageAdapter);


        // userId falls back to an empty string when no login has been stored, and that value is
        // still sent in requests.
        loginPrefs = getSharedPreferences("login", MODE_PRIVATE);
        userId = loginPrefs.getString("user_id", "");

        stickerList = findViewById(R.id.rvSticker);
        // The sticker grid has four columns.
        stickerLayoutManager = new GridLayoutManager(this, 4);
        progressLayout = findViewById(R.id.llProgress);

        stickerList.setLayoutManager(stickerLayoutManager);

        stickerList.addOnScrollListener(new LivePartyScrollListener(this, stickerLayoutManager));


        stickerAdapter = new StickerAdapter(this, stickers);
        stickerList.setAdapter(stickerAdapter);
        // The click listener is built with this activity. The send button depends on
        // selectedSticker being non-empty.
        stickerAdapter.setItemListener(new StickerClickListener(this));

        // Fetches the first page at startup. progressLayout stays visible until a response or
        // error arrives.
        loadStickers();

        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);

        // The blurred thumbnail and the connecting overlay show while the stream buffers and hide
        // when rendering starts or buffering ends. Returning true marks these three events as
        // handled.
        MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                        thumbImage.setVisibility(View.GONE);
                        connectLayout.setVisibility(View.GONE);
                        return true;
                    }
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        thumbImage.setVisibility(View.VISIBLE);
                        connectLayout.setVisibility(View.VISIBLE);
                        return true;
                    }
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        thumbImage.setVisibility(View.GONE);
                        connectLayout.setVisibility(View.GONE);
                        return true;
                    }
                    default:
                        break;
                }
                return false;
            }
        };

        videoView.setOnInfoListener(infoListener);

        // Restarting on completion makes the video loop without end.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });

        // Tapping the video closes the sticker panel, the emoji input and the soft keyboard.
        // Returning true consumes the touch.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(stickerPanel.getVisibility() == View.VISIBLE)
                {
                    stickerPanel.setVisibility(View.GONE);
                    // The hearts resume one second after the sticker panel closes.
                    handler.postDelayed(heartRunnable, 1000);
                }

                chatInput.hide(0);
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Any view in this window can supply the token that hides the keyboard.
                manager.hideSoftInputFromWindow(stickerPanel.getWindowToken(), 0);

                return true;
            }
        });

        heartAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the heart animation adds one heart in a random colour.
                heartLayout.addHeart(randomColor(LivePartyActivity.this));
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new report dialog is built on every tap of the more button.
                Dialog dialog = new Dialog(LivePartyActivity.this);
                dialog.setContentView(R.layout.dialog_report);
                dialog.setCancelable(true);
                TextView submit = dialog.findViewById(R.id.tvSubmit);
                TextView cancel = dialog.findViewById(R.id.tvCancel);
                TextView otherText = dialog.findViewById(R.id.etMsg);
                RadioGroup group = dialog.findViewById(R.id.radioGroup);
                RadioButton r1 = dialog.findViewById(R.id.radioButton);
                RadioButton r2 = dialog.findViewById(R.id.radioButton2);
                RadioButton r3 = dialog.findViewById(R.id.radioButton3);
                RadioButton r4 = dialog.findViewById(R.id.radioButton4);
                RadioButton r5 = dialog.findViewById(R.id.radioButton5);
                RadioButton r6 = dialog.findViewById(R.id.radioButton6);
                // Only the sixth option shows the free-text field, and unchecking it hides the
                // field again.
                r6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            otherText.setVisibility(View.VISIBLE);
                        } else {
                            otherText.setVisibility(View.GONE);
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // RadioGroup returns -1 when no button is checked, so a report cannot go
                        // out without a reason.
                        if (group.getCheckedRadioButtonId() == -1) {
                            Toast.makeText(LivePartyActivity.this, "Please choose option!", Toast.LENGTH_SHORT).show();
                        } else {
                            // The reason sent is the visible label of whichever option is checked.
                            String ans = "";
                            if (r1.isChecked()) {
                                ans = r1.getText().toString();
                            } else if (r2.isChecked()) {
                                ans = r2.getText().toString();
                            } else if (r3.isChecked()) {
                                ans = r3.getText().toString();
                            } else if (r4.isChecked()) {
                                ans = r4.getText().toString();
                            } else if (r5.isChecked()) {
                                ans = r5.getText().toString();
                            } else if (r6.isChecked()) {
                                ans = r6.getText().toString();
                            }
                            // The text field is sent trimmed even when the sixth option is not
                            // chosen. A hidden field still keeps any text typed earlier.
                            sendReport(ans, otherText.getText().toString().trim());
                            dialog.dismiss();
                        }

                    }
                });
                dialog.show();
            }
        });

        heartRunnable = new Runnable() {
            @Override
            public void run() {

                Random random = new Random();
                // nextInt(3) gives 0, 1 or 2, so a tick may add no hearts at all.
                int n = random.nextInt(3);

                for (int i = 0; i < n; i++) {

                    heartLayout.addHeart(randomColor(LivePartyActivity.this));
                }
                // Reposting from inside run is what makes the loop repeat. Removing the callback
                // stops it until the runnable is posted again.
                handler.postDelayed(this, 1000);

            }
        };

        // The first tick comes one second after onCreate.
        handler.postDelayed(heartRunnable, 1000);

        stickerAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.VISIBLE);
                // Stops the hearts while the sticker panel covers the screen.
                handler.removeCallbacks(heartRunnable);
            }
        });

        stickerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerPanel.setVisibility(View.GONE);
                handler.postDelayed(heartRunnable, 1000);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sendStickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedSticker)) {
                    Toast.makeText(LivePartyActivity.this, "Please Select Sticker!", Toast.LENGTH_SHORT).show();
                } else {
                    // AppConfig.coinBalance must hold integer text, or parseInt throws. Example:
                    // "9" opens the wallet, while "10" sends the sticker with a charge of "10".
                    if (Integer.parseInt(AppConfig.coinBalance) < 10) {
                        startActivity(new Intent(LivePartyActivity.this, WalletActivity.class));
                    } else {
                        StickerMessage stickerMessage = new StickerMessage();
                        stickerMessage.sticker = selectedSticker;
                        // A sticker message carries no text.
                        stickerMessage.msg = "";
                        stickerMessage.name = AppConfig.profile.name;
                        stickerMessage.profile = AppConfig.profile.profile;
                        sendSticker(stickerMessage, "10");
                    }
                }
            }
        });

        // Tapping the message area opens the write panel together with the emoji input.
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writePanel.setVisibility(View.VISIBLE);
                chatInput.show();
            }
        });

        // The chat listener fires once with the current value and again on every change to
        // this room node, including writes made by sendSticker.
        DatabaseReference query = database.child("party").child(party.room_id);
        // Kept in a field so that onDestroy can remove this same listener instance.
        chatListener = new ChatMessageListener(this);
        query.addValueEventListener(chatListener);
    }

    public ValueEventListener chatListener;

    /**
     * Created while the activity is constructed on the main thread, so heartRunnable runs on the
     * UI thread and can touch heartLayout.
     */
    public Handler handler = new Handler();

    /**
     * Posts user_id and page_number, then parses data.sticker_list from the reply into Sticker
     * objects. New stickers are appended and the grid redrawn. The progress view is hidden on both
     * success and error.
     */
    public void loadStickers() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("page_number", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ANRequest.PostRequestBuilder networkRequestBuilder =
                new ANRequest.PostRequestBuilder(ApiEndpoints.stickerListUrl)
                        .addJSONObjectBody(jsonObject).setPriority(Priority.HIGH);
        ANRequest networkCall = new ANRequest(networkRequestBuilder);
        networkCall.getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                progressLayout.setVisibility(View.GONE);

                Log.e("response json", response);
                responseReceived = true;
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    // When success is false, nothing is appended and the paging fields are left
                    // unchanged.
                    if (obj.getBoolean("success")) {
                        Gson gson = new Gson();

                        JSONObject jsonObject = obj.getJSONObject("data");
                        JSONArray ar = jsonObject.getJSONArray("sticker_list");

                        ArrayList<Sticker> dataList = gson.fromJson(ar.toString(), new TypeToken<ArrayList<Sticker>>() {
                        }.getType());
                        // pageSize is set only from the first page's size, and later pages
                        // are compared against that count.
                        if (pageNumber == 1) {
                            pageSize = dataList.size();
                        }


                        if (pageSize != dataList.size()) {
                            hasMorePages = false;
                        } else {
                            hasMorePages = true;
                        }
                        stickers.addAll(dataList);
                        Log.e("AdsActivity", "Size dataList: " + stickers.size());

                        // Redraws the whole grid, since the items were added in bulk.
                        stickerAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
                progressLayout.setVisibility(View.GONE);

            }
        });
    }


    public boolean active = true;

    @Override
    public void onDestroy() {
        // Playback is paused before the activity is torn down.
        if (videoView != null)
        {
            videoView.pause();
        }
        super.onDestroy();
        // The listener is cleared before the popup is dismissed, so no height change reaches a
        // destroyed activity.
        keyboardHeightPopup.listener = null;
        keyboardHeightPopup.dismiss();
        // A closed room stops following the chat
        database.child("party").child(party.room_id).removeEventListener(chatListener);
        // and stops the self-reposting hearts, which would otherwise keep the activity alive
        handler.removeCallbacks(heartRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();

        // The overlay is shown on pause so that a resumed room shows the thumbnail until rendering
        // starts again.
        if (videoView != null) {
            thumbImage.setVisibility(View.VISIBLE);
            connectLayout.setVisibility(View.VISIBLE);

            videoView.pause();
        }
        // Keyboard height changes are ignored while the activity is not in the foreground.
        keyboardHeightPopup.listener = null;

    }

    @Override
    public void onResume() {
        super.onResume();

        if (videoView != null) {
            // This is also the first start after onCreate, which only sets the path.
            videoView.start();
        }
        keyboardHeightPopup.listener = this;
    }

    /**
     * Posts the user, the reason label, the room and the extra text. The reply is handled by
     * ReportResponseListener, which is built with this activity.
     */
    private void sendReport(String reason, String other) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userId);
            jsonObject.put("reason", reason);
            jsonObject.put("room_id", party.room_id);
            jsonObject.put("other", other);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ANRequest.PostRequestBuilder networkRequestBuilder =
                new ANRequest.PostRequestBuilder(ApiEndpoints.partyReportUrl)
                        .addJSONObjectBody(jsonObject).setPriority(Priority.HIGH);
        ANRequest networkCall = new ANRequest(networkRequestBuilder);
        networkCall.getAsString(new ReportResponseListener(this));
    }

    /**
     * setValue replaces the whole room node with one FireBaseUser, so the node holds only the
     * latest message, and each listener on it, chatListener included, gets that value. The server
     * post with the charge ("10" for a sticker, "0" for text) runs only after the write succeeds.
     */
    public final void sendSticker(StickerMessage msg, String charge) {

        FireBaseUser user = new FireBaseUser(msg.profile, msg.msg, msg.name, msg.sticker);

        database.child("party")
                .child(party.room_id)
                .setValue(user)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.w("TAG", "onSuccess : ");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("user_id", userId);
                            jsonObject.put("msg", msg.msg);
                            jsonObject.put("sticker", msg.sticker);
                            jsonObject.put("room_id", party.room_id);
                            jsonObject.put("coin", charge);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ANRequest.PostRequestBuilder networkRequestBuilder =
                                new ANRequest.PostRequestBuilder(ApiEndpoints.msgAddUrl)
                                        .addJSONObjectBody(jsonObject).setPriority(Priority.HIGH);
                        ANRequest networkCall = new ANRequest(networkRequestBuilder);
                        // The server reply goes to CoinBalanceListener, which is built with this
                        // activity.
                        networkCall.getAsString(new CoinBalanceListener(LivePartyActivity.this));
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On a failed write the failure is only logged. No server request is made
                        // and no coins are charged.
                        Log.w("TAG", "onFailure : ");
                    }
                });
    }


    /**
     * Back first closes the sticker panel, then the emoji input, and only after that leaves the
     * room.
     */
    @Override
    public void onBackPressed() {
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            stickerPanel.setVisibility(View.GONE);
            handler.postDelayed(heartRunnable, 1000);
        } else if (chatInput.isOpen) {
            chatInput.hide(0);
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(videoView.getWindowToken(), 0);
        } else {
            // The dismiss listener is set before the ad is requested. The activity finishes only
            // when onDismissed is called, not here.
            AdLoader.dismissListener = new AdLoader.DismissListener() {
                @Override
                public void onDismissed() {
                    LivePartyActivity.this.finish();
                }
            };
            AdLoader.showInterstitial(this, SplashActivity.interstitialSecondary, AppConfig.facebookInterstitialSecondaryAdId);
        }
    }

    @Override
    public void onSendClicked() {
        // Whitespace-only input is ignored, and the input is left as it is.
        String text = chatInput.getText().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A text message is the same room message with no sticker. Only stickers are charged (the
        // 10 coin check above), so the text goes out with a charge of 0.
        StickerMessage stickerMessage = new StickerMessage();
        stickerMessage.sticker = "";
        stickerMessage.msg = text;
        stickerMessage.name = AppConfig.profile.name;
        stickerMessage.profile = AppConfig.profile.profile;
        sendSticker(stickerMessage, "0");
        // The input is cleared at once, before the database write completes.
        chatInput.setText("");
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Keep the write panel just above the soft keyboard; once the keyboard and the emoji page
        // are both closed the panel goes away.
        writePanel.setTranslationY(-height);
        if (height == 0 && !chatInput.isOpen) {
            writePanel.setVisibility(View.GONE);
        }
    }

}
