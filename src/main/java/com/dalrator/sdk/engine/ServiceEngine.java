/*
 * A singleton that records the device's country and reports through HostListener whether a host
 * has been saved. The remaining methods return fixed answers or do nothing.
 */
package com.dalrator.sdk.engine;

import android.content.Context;

import java.util.Locale;

/**
 * Host selection and the app-switch state. The host is the one saved by
 * MousekeTools.initInterfaceWithNewHost.
 */
public class ServiceEngine {

	public interface HostListener {
		void onOtherSuccess();

		void onFailed();

		void onChinaSuccess();
	}

	public static class States {
		private String countryCode;

		public States(String countryCode) {
			this.countryCode = countryCode;
		}

		public String getCountryCode() {
			return countryCode;
		}
	}

	private static ServiceEngine se;
	public States currentStates;

	/**
	 * Created on first use; synchronized so that only one instance is ever made.
	 */
	public static synchronized ServiceEngine getSE() {
		if (se == null) {
			se = new ServiceEngine();
		}
		return se;
	}

	public void initBestHost(Context context, HostListener listener) {
		// Takes the country code from the default locale, for example "US", or "" when the locale
		// has no country.
		currentStates = new States(Locale.getDefault().getCountry());
		String host = MousekeTools.getLastHost(context);
		// onChinaSuccess is called whenever a host is saved, whatever the country. onOtherSuccess
		// is never called here.
		if (host != null && !"".equals(host)) {
			listener.onChinaSuccess();
		} else {
			listener.onFailed();
		}
	}

	public boolean hasUpdated(Context context) {
		// Always reports true.
		return true;
	}

	public void startDalratorTimer(Context context) {
	}

	public void showSwitchDialog(Context context) {
	}

	/** No switch dialog runs in this program, so there is no pending switch state to reset. */
	public void updateSwitchStatesToNoSwitch(Context context) {
	}
}
