/*
 * Groups the views of one item cell in public fields that other code fills and reads. The class
 * has no logic of its own.
 */
package com.dalrator.sdk.ui.module.base;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

public class SingleItemModuleViewHolder {
	public SpotliveImageView spotliveImageView;
	public TextView txt_price;
	public TextView txt_price_current;
	public TextView txt_title;
	public TextView txt_subTitle;
	public LinearLayout moneylayout;
}
