/*
 * Plays a remote video in a module page, with a web view description below it in portrait mode.
 * setAndStart builds the views through initMainLayout and loads the description. updateList takes
 * the transaction's first item, builds the video URL and calls playVideo. Once the player is
 * prepared, handler message 1 refreshes the time label and seek bar every second. Touch gestures
 * on the video change brightness, volume or position, and a tap toggles the top and bottom control
 * bars, which hide again after HIDE_TIME. The gesture fields width, height and threshold are set
 * in initMainLayout and swapped on orientation change, so initMainLayout must run before any
 * listener fires.
 */
package com.dalrator.sdk.tools.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrator.myapp.AppNavigator;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AvoidDoubleClick;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.ui.module.base.SpotliveModule;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;
import com.dalrator.sdk.ui.view.ProgressWebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DalratorVideoModule extends SpotliveModule implements View.OnClickListener {

	/**
	 * Delay in milliseconds (5 seconds) before hideRunnable hides the control bars after they are
	 * shown or after the seek bar is released.
	 */
	private static final int HIDE_TIME = 5 * 1000;

	LinearLayout mainLayout;
	ProgressBar bufferView;
	LinearLayout descLayout;
	RelativeLayout videoMainLayout;
	ImageView back;
	ImageView change;
	/**
	 * updateList overwrites this with a URL built from the current item before it calls playVideo.
	 */
	private String videoUrl = "https://media.example/media/325/32d36bf295a9aafd6c6de5de1e6a476dbc7ae288cc8860_N0.mp4";
	Item note;
	ProgressWebView descWeb;
	FullScreenVideoView mVideo;
	private AudioManager mAudioManager;
	private VolumnController volumnController;
	/**
	 * Brightness saved in initMainLayout and restored in spotliveOnPause, so brightness gestures
	 * do not outlast the page.
	 */
	private int orginalLight;
	TextView mPlayTime;
	SeekBar mSeekBar;
	TextView mDurationTime;
	ImageView mPlay;
	View mTopView;
	View mBottomView;
	int playTime;
	/**
	 * Last touch point. ACTION_MOVE measures deltas from it and then moves it forward, so each
	 * move applies only the distance since the previous handled event.
	 */
	float mLastMotionX;
	float mLastMotionY;
	/**
	 * Screen size in px used to scale gestures; change2LandSpace swaps it with height.
	 */
	float width;
	private float height;
	/**
	 * Minimum movement in px (18dp) for a move to count as a gesture, and for a release to stop
	 * counting as a tap.
	 */
	int threshold;
	boolean isClick = true;
	/**
	 * Touch-down point, compared at ACTION_UP to tell a tap from a drag.
	 */
	int startX;
	int startY;
	/**
	 * Decides whether the back and change buttons return to portrait or leave or rotate.
	 */
	boolean portrait = true;
	
	public DalratorVideoModule(Context context) {
		super(context);
		 int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		 // Keeps a 720:408 width-to-height ratio; a 1080 px wide screen gives 1080*408/720 = 612
		 // px.
		 int videoHeight=screenWidth*408/720;
		 portraitParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, videoHeight);
	}
    /**
     * 横屏布局
     */
	LinearLayout.LayoutParams landSpaceParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT);
   /**
    * 竖屏布局
    */
	LinearLayout.LayoutParams portraitParams ;

	/**
	 * 刷新播放进度
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 1 runs the once-a-second progress refresh; what 2 toggles the control bars.
			switch (msg.what) {
			case 1:
				// A position of 0 means not started or reset, so the display shows zero.
				if (mVideo.getCurrentPosition() > 0) {
					mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
					// Progress as a percentage; at 30000 ms of a 120000 ms video, 30000*100/120000
					// = 25.
					int progress = mVideo.getCurrentPosition() * 100
							/ mVideo.getDuration();
					mSeekBar.setProgress(progress);
					// Within the last 100 ms the video counts as finished, and the display resets
					// to zero, matching onCompletion.
					if (mVideo.getCurrentPosition() > mVideo.getDuration() - 100) {
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					// The buffered percentage is shown as the secondary bar.
					mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());
				} else {
					mPlayTime.setText("00:00");
					mSeekBar.setProgress(0);
				}
				// Reschedules itself, so the loop started in onPrepared keeps running until
				// ayRecycle removes all messages.
				sendEmptyMessageDelayed(1, 1000);
				break;

			case 2:
				showOrHide();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Toggles the bars. It is only posted after they are shown or while they are in use, so in
	 * practice it hides them.
	 */
	Runnable hideRunnable = new Runnable() {
		public void run() {
			showOrHide();
		};
	};
    /** seekBarChangeListener */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Restarts the hide countdown once the user lets go of the seek bar.
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Keeps the bars from hiding while the user drags the seek bar.
			mHandler.removeCallbacks(hideRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek; the handler's own setProgress calls would otherwise cause a
			// seek every second.
			if (fromUser) {
				// Maps the percentage back to milliseconds; 25 on a 120000 ms video seeks to 30000
				// ms.
				mVideo.seekTo(mVideo.getDuration() * progress / 100);
			}
		}

	};
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				mLastMotionY = y;
				startX = (int) x;
				startY = (int) y;
				break;
			case MotionEvent.ACTION_MOVE:
				boolean isY =false;
				float dX = x - mLastMotionX;
				float dY = y - mLastMotionY;
				float absDX = Math.abs(dX);
				float absDY = Math.abs(dY);

				// Picks the axis. If both deltas pass threshold, the larger one wins, and ties go
				// horizontal. If only one passes, that axis is used. If neither passes, or a delta
				// equals threshold exactly, the event is ignored and the last point stays put, so
				// small moves add up until they cross the threshold.
				if (absDX > threshold && absDY > threshold) {
					if(absDX<absDY){
						isY = true;
					}
				}else if(absDX < threshold && absDY > threshold){
					isY = true;
				}else if(absDX > threshold && absDY < threshold){
					isY = false;
				}else{
					// 移动距离不足，不处理
					break;
				}
				
				if (isY) {
					// Vertical drags on the left half change brightness and on the right half
					// change volume; a positive dY is the finger moving down.
					if (x < width / 2) {
						if (dY > 0) {
							lightDown(absDY);
						} else if (dY < 0) {
							lightUp(absDY);
						}
					} else {
						if (dY > 0) {
							volumeDown(absDY);
						} else if (dY < 0) {
							volumeUp(absDY);
						}
					}
				} else {
					// Horizontal drags seek forward or back in proportion to screen width.
					if (dX > 0) {
						forward(absDX);
					} else if (dX < 0) {
						backward(absDX);
					}
				}

				mLastMotionX = x;
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
				// Moving more than threshold on either axis from the down point cancels the tap.
				if (Math.abs(x - startX) > threshold
						|| Math.abs(y - startY) > threshold) {
					isClick = false;
				}

				// Clears tracking state for the next gesture; isClick is reset after the tap check
				// so each gesture starts as a potential tap.
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
				if (isClick) {
					showOrHide();
				}
				isClick = true;
				break;
			}

			// Consumes every event so the video view receives the whole gesture stream.
			return true;
		}

	};

	/**
	 * 视频操作界面的显示与隐藏
	 */
	final void showOrHide() {
		// If the top bar is visible, cancels any pending hide and animates both bars out, setting
		// them GONE only when each animation ends. Otherwise it shows both at once, animates them
		// in and schedules a hide.
		if (mTopView.getVisibility() == View.VISIBLE) {
			mHandler.removeCallbacks(hideRunnable);
			// Clearing the running animation lets a quick second toggle start cleanly from the
			// current state.
			mTopView.clearAnimation();
			Animation animation_top = AnimationUtils.loadAnimation(context,
					ResourceLookup.getResId("R.anim.option_leave_from_top"));
			animation_top.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mTopView.setVisibility(View.GONE);
				}
			});
			mTopView.startAnimation(animation_top);

			mBottomView.clearAnimation();
			Animation animation_bottom = AnimationUtils
					.loadAnimation(
							context,
							ResourceLookup.getResId("R.anim.option_leave_from_bottom"));
			animation_bottom.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mBottomView.setVisibility(View.GONE);
				}
			});
			mBottomView.startAnimation(animation_bottom);
		} else {
			mTopView.setVisibility(View.VISIBLE);
			mTopView.clearAnimation();
			Animation animation_top = AnimationUtils.loadAnimation(context,
					ResourceLookup.getResId("R.anim.option_entry_from_top"));
			mTopView.startAnimation(animation_top);
			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation();
			Animation animation_bottom = AnimationUtils.loadAnimation(context,
					ResourceLookup.getResId("R.anim.option_entry_from_bottom"));
			mBottomView.startAnimation(animation_bottom);

			// Removing before posting leaves a single pending hide even when the bars are shown
			// repeatedly.
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	/**
	 * 点亮度减小
	 */
	final void lightDown(float dY) {
		// A drag of one third of the height covers the full 0–255 range. At height 1920, a 64 px
		// drag gives 64/1920*255*3 = 25. The result is passed to setLightness without clamping
		// here.
		int delta = (int) (dY / height * 255 * 3);
		int light = LightnessController.getLightness(AppNavigator.getActivity())
				- delta;
		LightnessController.setLightness(AppNavigator.getActivity(), light);
	}

	/**
	 * 点亮度增加
	 */
	final void lightUp(float dY) {
		int delta = (int) (dY / height * 255 * 3);
		int light = LightnessController.getLightness(AppNavigator.getActivity())
				+ delta;
		LightnessController.setLightness(AppNavigator.getActivity(), light);
	}

	/**
	 * 音量减小
	 */
	final void volumeDown(float dY) {
		// Scales the drag over the stream maximum and clamps at 0. With max 15, height 1920 and a
		// 128 px drag, the change is 128/1920*15*3 = 3, so volume 10 becomes 7.
		int streamMaxVolumn = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int result = Math.max(
				current- (int) (dY / height * streamMaxVolumn * 3), 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, result, 0);
		// Converted to a percentage for the on-screen indicator; 7*100/15 = 46.
		result = (result * 100) / streamMaxVolumn;
		volumnController.show(result);
	}

	/**
	 * 音量增加
	 */
	final void volumeUp(float dY) {
		int streamMaxVolumn = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Same scaling as volumeDown, clamped at the stream maximum instead of 0.
		int result = Math.min(
				current + (int) (dY / height * streamMaxVolumn * 3),
				streamMaxVolumn);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, result, 0);
		result = (result * 100) / streamMaxVolumn;
		volumnController.show(result);
	}

	/**
	 * 快进
	 */
	final void forward(float dX) {
		// A full-width drag moves through the whole duration; 54 px on a 1080 px width over 120000
		// ms adds 6000 ms.
		int position = mVideo.getCurrentPosition()
				+ (int) (dX / width * mVideo.getDuration());
		mVideo.seekTo(position);
		mSeekBar.setProgress(position * 100 / mVideo.getDuration());
		mPlayTime.setText(formatTime(position));
	}

	/**
	 * 后退
	 */
	final void backward(float dX) {
		// Mirror of forward; the position is not clamped here before seekTo and the progress
		// update.
		int position = mVideo.getCurrentPosition()
				- (int) (dX / width * mVideo.getDuration());
		mVideo.seekTo(position);
		mSeekBar.setProgress(position * 100 / mVideo.getDuration());
		mPlayTime.setText(formatTime(position));
	}

	@SuppressLint("SimpleDateFormat")
	final String formatTime(long time) {
		// Formatting in GMT shows the millisecond count as elapsed time with no local offset;
		// 125000 becomes "02:05".
		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format(new Date(time));
	}

	/**
	 * 横向全屏显示
	 */
	final void change2LandSpace() {
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The flag switches the back and change buttons to their landscape behaviour.
		portrait = false;
		// 横屏时宽高互换
		height = DensityUtil.getWidthInPx(context);
	        width = DensityUtil.getHeightInPx(context);

		// Hiding the description and applying full-screen params lets the video fill the rotated
		// screen.
		descLayout.setVisibility(View.GONE);
		videoMainLayout.setLayoutParams(landSpaceParams);
		change.setImageResource(ResourceLookup.getResId("R.drawable.video_change2p"));
	}
	

	/**
	 * 竖向全屏显示
	 */
	final void change2Portrait() {
		((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		portrait = true;
		// Width and height go back to their unswapped values so gesture scaling matches portrait.
		width = DensityUtil.getWidthInPx(context);
	        height = DensityUtil.getHeightInPx(context);
		descLayout.setVisibility(View.VISIBLE);
		videoMainLayout.setLayoutParams(portraitParams);
		change.setImageResource(ResourceLookup.getResId("R.drawable.video_change2s"));
	}
	
	/**
	 * 判断是否正在缓冲数据
	 */
	final void checkIsBuffering() {
		// isPlaying is the only signal used, so the spinner shows whenever the video is not
		// playing, including while paused.
		if (mVideo.isPlaying()) {
			hideBufferView();
		} else {
			showBufferView();
		}
	}

	/**
	 * 显示加载视图
	 */
	private void showBufferView() {
		// Null check allows calls before initMainLayout has found the view.
		if (bufferView != null) {
			if (bufferView.getVisibility() == View.GONE) {
				bufferView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏加载
	 */
	private void hideBufferView() {
		if (bufferView != null) {
			if (bufferView.getVisibility() == View.VISIBLE) {
				bufferView.setVisibility(View.GONE);
			}
		}

	}

	private void initDesc() {
		int screenWidth = SpotliveTabBarRootActivity.getScreenWidth();
		// Builds description HTML sized to the screen width and loads it into descWeb, which must
		// already exist.
		String showDesc = Item.getShowDescFromItem(note, context, screenWidth);
		MousekeTools.loadDataWithBaseURL(descWeb, showDesc);
	}

	/**
	 * 初始化设置界面
	 */
	private void initMainLayout() {
		// Inflates the layout, finds the views, wires the listeners and records screen metrics;
		// setAndStart calls it before initDesc, which needs descWeb.
		mainLayout = (LinearLayout) View.inflate(context,
				ResourceLookup.getResId("R.layout.dalrator_video"), null);
		bufferView = (ProgressBar) findViewById(mainLayout, ResourceLookup.getResId("R.id.videoview_buffer"));
		descLayout = (LinearLayout) findViewById(mainLayout,ResourceLookup.getResId("R.id.dalrator_video_desc"));

		back = (ImageView) findViewById(mainLayout, ResourceLookup.getResId("R.id.back_top_layout"));
        back.setBackgroundResource(ResourceLookup.getResId("R.drawable.back_icon_car"));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Debounced; in landscape, back returns to portrait instead of leaving the page.
				if(AvoidDoubleClick.clickAble()){
				if (!portrait) {
					change2Portrait();
				} else {
					AppNavigator.goBack();
				}
				}
			}
		});
		change = (ImageView) findViewById(mainLayout, ResourceLookup.getResId("R.id.change_p_s"));
		change.setImageResource(ResourceLookup.getResId("R.drawable.video_change2s"));
		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!portrait) {
					change2Portrait();
				} else {
					change2LandSpace();
				}
			}
		});
		// The web view is built with the application context and added into the description
		// container.
		descWeb = new ProgressWebView(context.getApplicationContext(), null);
		MousekeTools.initWebView(descWeb, context, false);
		descLayout.addView(descWeb);

		videoMainLayout = (RelativeLayout) findViewById(mainLayout,
				ResourceLookup.getResId("R.id.video_main_layout"));
		// The view starts at portrait size, matching the initial portrait flag.
		videoMainLayout.setLayoutParams(portraitParams);

		// currentLayout and params come from the base module.
		currentLayout.addView(mainLayout, params);

		volumnController = new VolumnController(context);

		mVideo = (FullScreenVideoView) findViewById(mainLayout,
				ResourceLookup.getResId("R.id.videoview"));
		mPlayTime = (TextView) findViewById(mainLayout, ResourceLookup.getResId("R.id.play_time"));
		mDurationTime = (TextView) findViewById(mainLayout, ResourceLookup.getResId("R.id.total_time"));
		mPlay = (ImageView) findViewById(mainLayout, ResourceLookup.getResId("R.id.play_btn"));
		mSeekBar = (SeekBar) findViewById(mainLayout, ResourceLookup.getResId("R.id.seekbar"));
		mTopView = findViewById(mainLayout, ResourceLookup.getResId("R.id.top_layout"));
		mBottomView = findViewById(mainLayout, ResourceLookup.getResId("R.id.bottom_layout"));

		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Starts with portrait metrics; the orientation methods swap or restore them later.
		width = DensityUtil.getWidthInPx(context);
        height = DensityUtil.getHeightInPx(context);
		
		threshold=DensityUtil.dip2px(context, 18);

		orginalLight = LightnessController
				.getLightness(AppNavigator.getActivity());

		mPlay.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
	}

	@Override
	public void onClick(View v) {
		// Only the play button is handled; its icon shows the state just set.
		if (v.getId() == ResourceLookup.getResId("R.id.play_btn")) {
			if (mVideo.isPlaying()) {
				mVideo.pause();
				mPlay.setImageResource(ResourceLookup.getResId("R.drawable.video_btn_down"));
			} else {
				mVideo.start();
				mPlay.setImageResource(ResourceLookup.getResId("R.drawable.video_btn_on"));
				// Checks buffering right after start, since playback may not begin at once.
				checkIsBuffering();
			}
		}
	}
	@Override
	public void setAndStart(AyTransaction transaction) {
		super.setAndStart(transaction);

		// Builds the UI and loads the description if the transaction has items; playback starts
		// only in updateList.
		hideTitle();
		
		initMainLayout();
		
		if (SpotLiveEngine.spotliveModelHandler.getItemIdListSize(transaction) > 0) {
			note = SpotLiveEngine.spotliveModelHandler.getItemAtPosition(
					transaction, 0);
			if (note != null) {
				initDesc();
			}
		}

	}
	@Override
	public void updateList() {
		super.updateList();
		if (SpotLiveEngine.spotliveModelHandler
				.getItemIdListSize(transaction) != 0) {
			note = SpotLiveEngine.spotliveModelHandler.getItemAtPosition(
					transaction, 0);
			// A null first item shows a toast and nothing plays.
			if (note == null) {
				Toast.makeText(context, getResources().getString(ResourceLookup.getResId("R.string.no_video_file")), Toast.LENGTH_SHORT)
						.show();
			} else {
				initDesc();
				String option0 = note.getOption0();
				String option5 = note.getOption5();
				AyLog.d("PDF_videoModule", "option0 = videoName:" + option0);
				AyLog.d("PDF_videoModule", "option5:" + option5);
				// The URL joins the last host, the options "path" and option0; host "h/", path "v"
				// and option0 "a.mp4" give "h/v/a.mp4".
				videoUrl = MousekeTools.getLastHost(context)
						+ getVideoPartUrl(note) + "/" + option0;
				
				AyLog.d("DalratorVideoModule", "videoUrl => " + videoUrl);
				playVideo();
			}
		}
	}

	/** 获取视频的url */
	private String getVideoPartUrl(Item item) {
		// Returns an empty string when the options JSON has no "path" or fails to parse, so the
		// URL becomes host + "/" + option0.
		String optionsStr = item.getOptions();
		AyLog.d("DalratorVideoModule", "optionsStr => " + optionsStr);
		String path = "";
		try {
			JSONObject object = new JSONObject(optionsStr);
			if (object.has("path")) {
				path = object.getString("path");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return path;
	}

	private void playVideo() {
		mVideo.setVideoPath(videoUrl);
		mVideo.requestFocus();
		checkIsBuffering();
		// The buffering check runs right after setting the path, again when the player is prepared
		// and when play starts.
		mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				checkIsBuffering();
				// Duration is known only once prepared; sending message 1 here starts the refresh
				// loop.
				mDurationTime.setText(formatTime(mVideo.getDuration()));
				mHandler.sendEmptyMessage(1);
			}
		});
		mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Resets the time and seek bar when playback ends.
				mPlayTime.setText("00:00");
				mSeekBar.setProgress(0);
			}
		});

		// The touch listener is attached here, so gestures work only after a video has been set to
		// play.
		mVideo.setOnTouchListener(mTouchListener);
	}

	/**
	 * No-op listener so the anonymous listeners in showOrHide override only onAnimationEnd.
	 */
	class AnimationImp implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void spotliveOnPause() {
		super.spotliveOnPause();
		// Restores the brightness saved in initMainLayout before the page loses focus.
		LightnessController.setLightness(AppNavigator.getActivity(),
				orginalLight);
		if (descWeb != null)
			descWeb.onPause();

	}

	@Override
	@SuppressLint("NewApi")
	public void spotliveOnResume() {
		super.spotliveOnResume();
		if (descWeb != null)
			descWeb.onResume();

	}

	@Override
	public void clearChildMemery() {
		super.clearChildMemery();

		// Clears the web view cache, then releases descWeb from descLayout if it was created.
		MousekeTools.clearWebViewCache(context);
		if (descWeb != null) {
			MousekeTools.clearWebView(descWeb, descLayout);
		}
	}

	@Override
	public void ayRecycle() {
		super.ayRecycle();
		mHandler.removeMessages(0);
		// Clears every pending message and runnable, which stops the refresh loop and any pending
		// hide.
		mHandler.removeCallbacksAndMessages(null);
	}
}
