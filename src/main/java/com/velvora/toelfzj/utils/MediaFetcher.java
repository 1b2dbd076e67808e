package com.velvora.toelfzj.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.duowan.mobile.netroid.Request;
import com.velvora.baselib.request.RequestManager;
import com.velvora.toelfzj.Models.UserInfo;
import com.velvora.toelfzj.net.MapResponseCallback;
import com.velvora.toelfzj.net.MapResponseListener;
import com.velvora.toelfzj.request.ParamJsonRequest;

import java.net.URLEncoder;

/**
 * Task audio and pictures are named by file keys; the server answers a key with the file's URL
 * under "data" (easyApiUrl /file/url?file=). The audio plays in the player the caller passes,
 * which stays shared here for the callbacks.
 */
public class MediaFetcher {

	static MediaPlayer mediaPlayer;
	static boolean autoPlay;
	/** Whether mediaPlayer has been given a source; set by PlayerPreparedListener. */
	private static boolean[] prepared = new boolean[1];

	public static void playAudio(Context context, String fileKey, MediaPlayer player) {
		usePlayer(player);
		fetch(context, fileKey, new AudioSourceCallback(context));
	}

	/**
	 * Plays the file with the speaker animation on imageView; if the file cannot be had, text is
	 * read out instead.
	 */
	public static void playAudioWithAnimation(Context context, String fileKey, MediaPlayer player,
			ImageView imageView, AnimationDrawable animation, String text) {
		usePlayer(player);
		fetch(context, fileKey, new AudioPlayCallback(context, animation, imageView, text, prepared));
	}

	public static void loadFileIntoView(Context context, String fileKey, ImageView imageView) {
		fetch(context, fileKey, new ImageLoadCallback(imageView));
	}

	private static void usePlayer(MediaPlayer player) {
		if (player != mediaPlayer) {
			mediaPlayer = player;
			prepared = new boolean[1];
		}
	}

	private static void fetch(Context context, String fileKey, MapResponseCallback callback) {
		String url = ServerConfig.easyApiUrl + "/file/url?file=" + URLEncoder.encode(fileKey == null ? "" : fileKey);
		ParamJsonRequest request = new ParamJsonRequest(context, Request.Method.GET, url, null,
				new MapResponseListener(callback, context));
		request.addHeader("Cookie", UserInfo.getInstance(context).requestCookieKey());
		RequestManager.addRequest(request);
	}
}
