/*
 * Base for share targets; afterShareInterface stays null until a subclass or caller assigns it.
 */
package com.dalrator.sdk.tools.ayshare.Items;

/**
 * Base of the share targets; afterShareInterface, when set, hears when a share is over.
 */
public class DalratorShare {
	protected AfterShare afterShareInterface;

	public interface AfterShare {
		void onSuccess();
	}
}
