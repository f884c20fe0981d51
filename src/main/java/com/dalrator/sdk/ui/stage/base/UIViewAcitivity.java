/*
 * Builds one level screen from stored preferences. onCreate reads itemId, parentId and type, picks
 * a SpotliveModule subclass by type, sets it as the content and starts it with an AyTransaction.
 * The module then follows the activity lifecycle, since pause, resume and destroy are forwarded to
 * it. A city picked on a launched screen is also handed to it.
 */
package com.dalrator.sdk.ui.stage.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dalrator.myapp.AppNavigator;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.engine.levelhandler.AyTransaction;
import com.dalrator.sdk.tools.video.DalratorVideoModule;
import com.dalrator.sdk.ui.module.ShowHtmlModule;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * Screen of one level: shows the module for the level that "next_ui" describes.
 */
public class UIViewAcitivity extends FragmentActivity {

	/** Level types shown by DalratorVideoModule and ShowHtmlModule; every other type gets the plain SpotliveModule. */
	private static final int TYPE_VIDEO = 34;
	private static final int TYPE_HTML = 10048;

	private SpotliveModule module;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppNavigator.setActivity(this);
		// A SpotLiveEngine.userInfo already set by another screen is reused as is; the "next_ui"
		// file is loaded and stored there only while it is null.
		if (SpotLiveEngine.userInfo == null) {
			SpotLiveEngine.userInfo = getSharedPreferences("next_ui", MODE_PRIVATE);
		}
		SharedPreferences next = SpotLiveEngine.userInfo;
		// Missing keys read as 0, so with no stored level the transaction is (0, 0, 0), and type 0
		// falls through to the plain SpotliveModule.
		AyTransaction transaction = new AyTransaction(next.getLong("itemId", 0),
				next.getLong("parentId", 0), 0);
		module = next.getInt("type", 0) == TYPE_VIDEO ? new DalratorVideoModule(this)
				: next.getInt("type", 0) == TYPE_HTML ? new ShowHtmlModule(this) : new SpotliveModule(this);
		// Runs in a set order: the module builds its views, is attached as the content view, and
		// only then is started with the transaction.
		module.initSpotliveModuleUi();
		setContentView(module);
		module.setAndStart(transaction);
	}

	public SpotliveModule getModuleLayout() {
		return module;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results that carry a "city" extra reach the module, such as the
		// "province|city" string that LazyBossChooseKindActivity returns.
		if (resultCode == RESULT_OK && data != null && data.getStringExtra("city") != null) {
			module.sendInitImageMessage(data.getStringExtra("city"));
		}
	}

	@Override
	protected void onPause() {
		// The module is paused before the framework pause and resumed after the framework resume.
		module.spotliveOnPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so that AppNavigator points back at this screen after another one
		// was in front.
		AppNavigator.setActivity(this);
		module.spotliveOnResume();
	}

	@Override
	protected void onDestroy() {
		module.ayRecycle();
		super.onDestroy();
	}
}
