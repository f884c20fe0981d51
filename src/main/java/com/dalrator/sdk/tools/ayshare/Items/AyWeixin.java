/*
 * Wraps one WeChat share target, chosen at construction by share_where, as an entry for a share
 * menu. The constructor fixes the name and icon and creates the IWXAPI that showSendUi sends
 * through. showSendUi builds a webpage message and attaches a JPEG thumbnail of the item's cached
 * image or the app logo. It fills the title and description per target and sends a SendMessageToWX
 * request whose scene matches the target. bmpToByteArray encodes the thumbnail and
 * buildTransaction produces the request id.
 */
package com.dalrator.sdk.tools.ayshare.Items;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;

import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.ayshare.interfaces.AyShareItemFunctionInterface;
import com.dalrator.sdk.tools.imagecache.SpotliveBitmap;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class AyWeixin extends DalratorShare implements AyShareItemFunctionInterface {

	public static final int share_pengyouquan = 0;
	public static final int share_haoyou = 1;
	private int share_where = share_haoyou;
	
	private String name;
	private Bitmap bm;
	private IWXAPI api;
	
	public AyWeixin(Context context, int share_where) {
		this.share_where = share_where;
		// An unmatched share_where leaves name and bm null here and sets no scene later.
		switch (this.share_where) {
		case share_pengyouquan:
			name = "微信朋友圈";
			bm = DalratorConfSetting.readlLocalBitMap(context, ResourceLookup.getResId("R.drawable.logo_wechatmoments"));
			break;
		case share_haoyou:
			name = "微信好友";
			bm = DalratorConfSetting.readlLocalBitMap(context, ResourceLookup.getResId("R.drawable.logo_wechat"));
			break;
		}
		
		api = WXAPIFactory.createWXAPI(context, "");
	}

	/**
	 * Quality is 32768 divided by the raw pixel byte count, times 100, clamped to 10..100. A
	 * 100x100 ARGB_8888 bitmap has 400 row bytes times 100 rows, which is 40000 bytes and gives
	 * 81. A 500x500 one has 1000000 bytes, which gives 3, raised to 10. When needRecycle is true,
	 * bmp is freed after encoding and must not be used afterwards.
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int resultLenght = 32768;
		int dataLenght = bmp.getRowBytes() * bmp.getHeight();
		// scale the JPEG quality so the thumbnail stays near 32 KB
		int quality = (int)(((float)resultLenght / (float)dataLenght) * 100);
		if(quality < 10) quality = 10;
		if(quality > 100) quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A null type yields just the current milliseconds; otherwise the type is prefixed, so
	 * "webpage" gives "webpage" followed by the millisecond count.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	
	private int getAppIconRes() {
		return ResourceLookup.getResId("R.drawable.app_logo");
	}

	static Long itemId;
	static Long parentId;
	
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
		
		Item item = MousekeTools.getItemFromItemId(itemId, categoryId);
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://portal.example/zapp/56e8c7bc88aa6";
		
		WXMediaMessage msg = new WXMediaMessage(webpage);
		
		// This overwrites bm, the field getBitmap returns, so after a share the menu icon becomes
		// the item image or the app logo instead of the target's logo.
		bm = SpotliveBitmap.webImageCache.getBitmapWithItemId(itemId);
		if(bm == null){
			bm = DalratorConfSetting.readlLocalBitMap(context, getAppIconRes());
		}
		if(bm != null){
			// needRecycle is false because bm stays in use as the field getBitmap returns.
			msg.thumbData = bmpToByteArray(bm, false);
		}
		
		switch (share_where) {
		case share_pengyouquan:
			StringBuffer sb = new StringBuffer();
			
			// A null or empty title leaves the message title empty and skips the subtitle; otherwise
			// a non-empty subtitle follows the title on a new line.
			if(item != null){
				String title = item.getTitle();
				if(title == null || title.trim().length() == 0){
					
				}else{
					sb.append(title);
					String subtitle = item.getSubtitle();
					if(subtitle == null || subtitle.trim().length() == 0){
						
					}else{
						sb.append("\n" + subtitle);
					}
				}
				
				msg.title = sb.toString();
			}else{
				// Moments messages set only a title, so without an item the longer fixed text goes
				// into the title, whereas the friend branch splits it into title and description.
				if(CurrentApp.currentAppIsWuliushijie()){
					msg.title = "物流世界，车主，货主，物流公司信息共享并支付平台! 体验好，定位准，有保障。";
				}else{
					msg.title = MousekeTools.getTextFromResId(context, ResourceLookup.getResId("R.string.dianlanshangcheng_app_name"));
				}
			}
			break;

		case share_haoyou:
			if(item != null){
				String title = item.getTitle();
				// Only an exactly empty title falls back to the app name; a whitespace-only title
				// is kept, unlike the moments branch, which trims.
				if(title == null || title.equals("")) title = MousekeTools.getTextFromResId(context, ResourceLookup.getResId("R.string.dianlanshangcheng_app_name"));
				msg.title = title;
				// The same paragraph-tag stripping as in the QQ summary is applied, so the item's
				// description must be non-null.
				String description = item.getDescription().replaceAll("<p>", "");
				description = description.replaceAll("</p>", "");
				msg.description = String.valueOf(Html.fromHtml(description));
			}else{
				if(CurrentApp.currentAppIsWuliushijie()){
					msg.title = "物流世界";
					msg.description = "物流世界，车主，货主，物流公司信息共享并支付平台! 体验好，定位准，有保障。";
				}else{
					msg.title = MousekeTools.getTextFromResId(context, ResourceLookup.getResId("R.string.dianlanshangcheng_app_name"));
				}
			}
			break;
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// Timeline posts to moments and Session to a chat; any other share_where leaves the
		// request's scene at its default.
		switch (share_where) {
		case share_pengyouquan:
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			break;

		case share_haoyou:
			req.scene = SendMessageToWX.Req.WXSceneSession;
			break;
		}
		api.sendReq(req);
	}

}
