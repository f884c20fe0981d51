/*
 * Holds process-wide settings as public static fields that any code can read and reassign at run
 * time: string keys and constants, request URLs, drawable resource ids, sizes, colours and flags.
 * They return to these initial values only when the class is loaded again, as in a new process.
 */
package com.dalrator.sdk.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Settings of the app. The URLs are set by MousekeTools.initInterfaceWithNewHost and the drawable
 * ids by ResourceLookup.mountRessources.
 */
public class DalratorConfSetting {

	public static String AYMAGICKEYVALUE = "dalrator";
	public static String LANG_key = "Aylang";
	public static String LANG_value = "zh";
	public static String NULL_result = "null";
	public static String Send_email = "email";
	public static String Send_registration_id = "registration_id";
	public static String Send_type = "type";
	public static String appLang = "app_lang";
	public static String appLangState = "app_lang_state";

	/**
	 * These stay null until assigned, since they have no initializer.
	 */
	public static String CR_Edit_UserInfo_URL_New;
	public static String CR_Error_Info;
	public static String CR_Login_With_SmsOrPsd;
	public static String CR_Logout_URL;
	public static String CR_RegisterID_URL;
	public static String CR_Update_Html_Style_Url;
	public static String CR_UserInfo_URL;
	public static String CR_collection_read_value;
	public static String CR_collection_write_value;
	public static String GetGuodutu_URL;

	/**
	 * BackGroundViewModule passes type_background to select items; both it and Item.showImg pass
	 * backGroundImageSize when building image requests.
	 */
	public static Long HomePageId = 1L;
	public static String backGroundImageSize = "720_1280";
	public static String type_background = "11";
	public static int TabHostDrawableSize = 60;
	public static int app_back_icon;
	public static int app_menu_icon;
	public static int app_search_icon;
	public static int defaultFallbackResource;
	public static int homeBgDefaultImgRes;
	/**
	 * ARGB colour values; 0xFFFFFFFF is opaque white.
	 */
	public static int app_title_color = 0xFFFFFFFF;
	public static int app_title_layout_color = 0xFFE4393C;
	public static int map_state = 0;
	public static int title_height = 90;
	public static int window_title_txtsize = 20;
	/**
	 * Mutable process-wide flags, all false until some code sets them.
	 */
	public static boolean hasLogin = false;
	public static boolean switchUserInfo = false;
	public static boolean viewOnHomePage = false;

	/**
	 * Returns null when the resource cannot be decoded as an image, as BitmapFactory does.
	 */
	public static Bitmap readlLocalBitMap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
