/*
 * Reports which branded build is running by comparing the engine-wide SpotLiveEngine.SecretKey
 * against a fixed key string for each brand, so callers can branch on a boolean. Most checks match
 * a single key. currentAppIsWuliushijie and currentAppIsShunfengche each accept either of two
 * keys, and a few checks compare two fixed package-name literals instead of the key.
 * productDetailsWidthPoint and currentAppUseNewProduct combine several brand checks with OR, so a
 * brand gains those behaviours only by being added to their lists. The nested ayUiType holds
 * integer screen codes.
 */
package com.dalrator.sdk.engine;

public class CurrentApp {
	/**
	 * Nothing is cached: every check compares against SecretKey at the moment of the call, so the
	 * answer follows whatever key the engine holds then.
	 */
	public static boolean cAisYiXiang() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_06");
	}

	public static boolean cAisWeishe() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_05");
	}

	public static boolean cAisLongchengHome() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_04");
	}

	public static boolean cAisHongrun() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_03");
	}

	public static boolean cAisBaobei() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_01");
	}

	public static boolean cAisYunaipu() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_07");
	}

	public static boolean cAisDianlan() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_02");
	}

	public static boolean currentAppIsChuchengzhuangyuan() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_13");
	}

	/**
	 * Each _booth variant has its own key, different from its main brand's key. A booth build
	 * therefore answers false to the main brand check, and the main build answers false here.
	 */
	public static boolean currentAppIsChuchengzhuangyuan_booth() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_14");
	}

	public static boolean currentAppIsToubiaobao() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_46");
	}

	public static boolean currentAppIsXiaoxiongyang() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_52");
	}

	public static boolean currentAppIsWuliushijie() {
		// This is true for either of two keys, so both builds take every branch gated on this
		// check.
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_50")
				|| SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_51");
	}

	public static boolean currentAppIsMiaomu() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_32");
	}

	public static boolean currentAppIsMeimei() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_30");
	}

	public static boolean currentAppIsZhihedianlan() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_60");
	}

	public static boolean currentAppIsMiaocai() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_31");
	}

	public static boolean currentAppIsKuaigou() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_23");
	}

	public static boolean currentAppIsAizaizhe() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_08");
	}

	public static boolean currentAppIsXiongdiGuoye() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_54");
	}

	public static boolean currentAppIsWenshiguoye() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_49");
	}

	public static boolean currentAppIsFanqieyigou() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_17");
	}

	public static boolean currentAppIsFanxishengxian() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_18");
	}

	public static boolean currentAppIsDeyiruye() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_15");
	}

	public static boolean currentAppIsQipei() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_35");
	}

	// test
	public static boolean currentAppIsTest() {
		// This compares two string literals rather than SecretKey, so the result is fixed and
		// ignores the running key. With these two different literals, it returns false.
		return "com.examplesoft.apps.shopone".equals("com.examplesoft.apps.test");
	}

	public static boolean currentAppIsZhongdamen() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_61");
	}

	public static boolean currentAppIsSAPE() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_37");
	}

	public static boolean currentAppIsSAPE_booth() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_38");
	}

	public static boolean currentAppIsPizzas() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_34");
	}

	public static boolean currentAppIsScanner() {
		// This is the same kind of literal comparison as currentAppIsTest. The two literals
		// differ, so the result is false whatever SecretKey holds.
		return "com.examplesoft.apps.shopone".equals("com.examplesoft.apps.scanner");
	}

	public static boolean currentAppIsSanjinxing() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_39");
	}

	public static boolean currentAppIsChihuo() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_10");
	}

	public static boolean currentAppIsChihuo_booth() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_11");
	}

	public static boolean currentAppIsChikuang() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_12");
	}

	public static boolean currentAppIsQrcode() {
		// This ORs three literal comparisons. In each one the left literal differs from the right,
		// so the method returns false regardless of SecretKey.
		return "com.examplesoft.apps.shopone".equals("com.examplesoft.apps.scanner")
				|| "com.examplesoft.apps.shopone".equals("com.examplesoft.apps.test")
				|| "com.examplesoft.apps.shopone".equals("com.examplesoft.apps.shopthree");
	}

	public static boolean currentAppIsYuanfang() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_58");
	}

	public static boolean currentAppIsBihuashijie() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_09");
	}

	public static boolean currentAppIsYixinbaobei() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_57");
	}

	public static boolean currentAppIsSuperMarket() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_45");
	}

	public static boolean currentAppIsHigpa() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_19");
	}

	public static boolean currentAppIsMingde() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_33");
	}

	public static boolean currentAppIsyourongbao() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_63");
	}

	public static boolean currentAppIsYinshuangjie() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_56");
	}

	public static boolean currentAppIsXinlongjiashengxian() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_53");
	}

	public static boolean currentAppIsYuemei() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_59");
	}

	public static boolean currentAppIsLanzhuanggui() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_24");
	}

	public static boolean currentAppIsLanzhuanggui_booth() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_25");
	}

	public static boolean currentAppIsLanzhuanggui_logistics() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_26");
	}

	public static boolean currentAppIsKouqiang() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_22");
	}

	public static boolean currentAppIsKongshenghuo() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_21");
	}

	public static boolean currentAppIsDianmei() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_16");
	}

	public static boolean currentAppIsLvchenghui() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_29");
	}

	public static boolean currentAppIsTravel() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_47");
	}

	public static boolean currentAppIsTravel_Booth() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_48");
	}

	public static boolean currentAppIsGuojiaxincailiao() {
		// This is a literal comparison like the ones above. The two strings differ, so it yields
		// false independently of the engine key.
		return "com.examplesoft.apps.shopone".equals("com.examplesoft.apps.shoptwo");
	}

	public static boolean currentAppIsShangchengshenghuo() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_41");
	}

	public static boolean currentAppIsZhongtuan() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_62");
	}

	public static boolean currentAppIsHunqingji() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_20");
	}

	public static boolean currentAppIsQuanminmianfei() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_36");
	}

	public static boolean currentAppIsLoveTheCity() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_27");
	}

	public static boolean currentAppIsLoveTheCity_Booth() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_28");
	}

	public static boolean currentAppIsShunfengche() {
		// This accepts either of two keys, so both builds share every branch that consults this
		// check.
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_43")
				|| SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_44");
	}

	public static boolean currentAppIsYangche() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_55");
	}

	public static boolean currentAppIsShigewanlixing() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_42");
	}

	/**
	 * The driver build has its own key, distinct from currentAppIsSanjinxing's key, so each build
	 * answers false to the other's check.
	 */
	public static boolean currentAppIsSanjinxing_Driver() {
		return SpotLiveEngine.SecretKey.equals("APP_SECRET_KEY_40");
	}

	public static boolean productDetailsWidthPoint() {
		// This is a derived flag. It is true only when the key belongs to one of the two listed
		// brands.
		return currentAppIsYixinbaobei() || currentAppIsQuanminmianfei();
	}

	/**
	 * 新版型产品详情
	 */
	public static boolean currentAppUseNewProduct() {
		// The OR short-circuits at the first matching brand, and any brand not listed gets false.
		// Booth keys count only where they are named. Lanzhuanggui_booth and
		// Chuchengzhuangyuan_booth are included. Chihuo_booth, LoveTheCity_Booth and
		// Lanzhuanggui_logistics are not, so those builds get false even though their main brands
		// get true.
		if (currentAppIsYangche()
				|| currentAppIsMeimei()
				|| currentAppIsShigewanlixing()
				|| currentAppIsLanzhuanggui()
				|| currentAppIsLanzhuanggui_booth()
				|| currentAppIsShangchengshenghuo()
				|| currentAppIsChuchengzhuangyuan()
				|| currentAppIsChuchengzhuangyuan_booth()
				|| currentAppIsYuemei()
				|| currentAppIsDianmei()
				|| currentAppIsZhongtuan()
				|| currentAppIsLoveTheCity()
				|| currentAppIsQuanminmianfei()
				|| currentAppIsChihuo()
		) {
			return true;
		}
		return false;
	}

	/**
	 * Screen (ui type) codes passed to displayNextLevel.
	 */
	public static class ayUiType {
		/**
		 * The three codes are consecutive integers. Any code added here needs a value distinct
		 * from all three, or the screens become indistinguishable.
		 */
		public static final int SEARCH = 10096;
		public static final int CITY_PROVINCE = 10097;
		public static final int QRCODE = 10098;
	}
}
