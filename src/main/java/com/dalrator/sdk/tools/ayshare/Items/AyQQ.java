/*
 * Wraps one QQ share target, chosen at construction by share_where, as an entry for a share menu.
 * The constructor fixes the display name and icon that getAyTitle and getBitmap return. showSendUi
 * looks the item up and takes title and summary from it, from fixed text for one app, or from a
 * string resource. It then writes the app logo to a PNG file and hands that path to the
 * caller-supplied Tencent instance in a Bundle. A BaseUiListener passes each SDK outcome on to
 * afterShareInterface, a field inherited from DalratorShare.
 */
package com.dalrator.sdk.tools.ayshare.Items;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AyLog;
import com.dalrator.sdk.tools.ayshare.interfaces.AyShareItemFunctionInterface;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AyQQ extends DalratorShare implements AyShareItemFunctionInterface {

	public static final int share_kongjian = 0;
	public static final int share_haoyou = 1;
	/**
	 * Placeholder default only, because the constructor always overwrites it with its argument.
	 */
	private int share_where = share_haoyou;
	
	
	Tencent mTencent;
	
	private String name;
	private Bitmap bm;
	
	public AyQQ(Context context, int share_where, Tencent mTencent) {
		this.share_where = share_where;
		this.mTencent = mTencent;
		// A share_where that matches neither constant hits no case, so name and bm stay null and
		// showSendUi's later switch sends nothing.
		switch (this.share_where) {
		case share_kongjian:
			name = "QQ空间";
			bm = DalratorConfSetting.readlLocalBitMap(context, ResourceLookup.getResId("R.drawable.logo_qzone"));
			break;
		case share_haoyou:
			name = "QQ好友";
			bm = DalratorConfSetting.readlLocalBitMap(context, ResourceLookup.getResId("R.drawable.logo_qq"));
			break;
		}
		
	}
	
	private int getAppIconRes() {
		return ResourceLookup.getResId("R.drawable.app_logo");
	}
	
	
	/**
	 * Builds an image URL from a descriptor keyed on the app id with kind "transitionicon", using
	 * the stored modify-time setting as theme, or "0" when that setting is absent.
	 */
	private String getGuodutuUrl() {
		PostImageState imagePis = MousekeTools.getImagePis("" + SpotLiveEngine.AppId, "0",
				DalratorConfSetting.backGroundImageSize, "transitionicon", "0_0");
		VarSetting vs = MousekeTools.getAppSettingHandler().readSingleSettingWithKey("modify_time_Name", "modify_time_Domain");
		String theme = "0";
		if(vs != null) theme = vs.getValue();
		String iconUrl = MousekeTools.makeImageUrl(null, theme, imagePis);

		
		vs = MousekeTools.getAppSettingHandler().readSingleSettingWithKey("first_in_Name", "first_in_Domain");
		return iconUrl;
	}


	/**
	 * Completion, error and cancel all end in the same afterShareInterface.onSuccess call, after
	 * logging the response or the error text; a null afterShareInterface skips the call.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			AyLog.d("QQ分享", response.toString());
			if(afterShareInterface != null) afterShareInterface.onSuccess();
		}

		@Override
		public void onError(UiError e) {
			AyLog.d("QQ分享", "error => " + e.errorMessage);
			if(afterShareInterface != null) afterShareInterface.onSuccess();
		}

		@Override
		public void onCancel() {
			if(afterShareInterface != null) afterShareInterface.onSuccess();
		}
	}
	
	/**
	 * Decodes the app logo resource and writes it as PNG to one fixed file name, overwriting it on
	 * every share; PNG is lossless, so the quality value 5 has no effect, and write errors are
	 * only printed before the path is returned.
	 */
	private String saveLogo2Local(Context context){
		Bitmap logo = BitmapFactory.decodeResource(context.getResources(), getAppIconRes());
		String dir = "/sdcard/Images/";
		new File(dir).mkdirs();
		String fileName = dir + "share2qq" + ".png";
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			logo.compress(Bitmap.CompressFormat.PNG, 5, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Flush and close are tried separately, so a failed flush still lets the stream close.
			if (out != null) {
				try {
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileName;
	}
	
	@Override
	public String getAyTitle() {
		return name;
	}

	@Override
	public Bitmap getBitmap() {
		return bm;
	}

	@Override
	public void showSendUi(Context context, Long itemId, Long categoryId) {
		
		// The item may be null when the ids resolve to nothing; the else branches below then
		// supply fixed or resource text instead.
		Item item = MousekeTools.getItemFromItemId(itemId, categoryId);
		
		
		String temTitle = "";
		String temSummary = "";
		String guodutuUrl = getGuodutuUrl();
		
		if(item != null){
			temTitle = item.getTitle();
			// Paragraph tags are stripped before Html.fromHtml so the summary has no paragraph
			// breaks, and the remaining markup becomes plain text; the item's description must be
			// non-null.
			String description = item.getDescription().replaceAll("<p>", "");
			description = description.replaceAll("</p>", "");
			temSummary = String.valueOf(Html.fromHtml(description));
			PostImageState imagePis = MousekeTools.getImagePis("" + item.getItemId(), "0",
					DalratorConfSetting.backGroundImageSize, "explorer", "0_0");
			guodutuUrl = MousekeTools.makeImageUrl(null, item.getTime(), imagePis);
		}else if(CurrentApp.currentAppIsWuliushijie()){
			temTitle = "物流世界";
			temSummary = "物流世界，车主，货主，物流公司信息共享并支付平台! 体验好，定位准，有保障。";
		}else{
			temTitle = MousekeTools.getTextFromResId(context, ResourceLookup.getResId("R.string.dianlanshangcheng_app_name"));
			temSummary = "";
		}
		
		String imgPath = saveLogo2Local(context);
		
		// Qzone takes the image path as a one-element list under imageUrl, while a QQ friend share
		// takes it under imageLocalUrl plus an appName; both casts require context to be an
		// Activity.
		switch (share_where) {
		case share_kongjian:
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.add(imgPath);
			final Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", temTitle);
			params.putString("summary", temSummary);
			params.putString("targetUrl", "http://portal.example/zapp/56e8c7bc88aa6");
			params.putStringArrayList("imageUrl", imgList);
			mTencent.shareToQzone((Activity) context, params, new BaseUiListener());
			break;

		case share_haoyou:
			final Bundle params1 = new Bundle();
			params1.putInt("req_type", 1);
			params1.putString("title", temTitle);
			params1.putString("summary", temSummary);
			params1.putString("targetUrl", "http://portal.example/zapp/56e8c7bc88aa6");
			params1.putString("imageLocalUrl", imgPath);
			params1.putString("appName", context.getResources().getString(ResourceLookup.getResId("R.string.dianlanshangcheng_app_name")));  // 应用名
			mTencent.shareToQQ((Activity) context, params1, new BaseUiListener());
			break;
		}
	}
}
