/*
 * Binds a list of Item records into Android list rows, each showing an icon, a one-line title, an
 * optional subtitle and up to two prices prefixed with ShoppingPeople.RMB. setPart2Items must
 * supply the list before getCount is called, because items starts as null. getView inflates the
 * row layout only for a fresh view and caches its widgets in a SingleItemModuleViewHolder stored
 * as the view tag. It then rebinds text and visibility on every call. The icon size is computed
 * once in the constructor from the screen width.
 */
package com.dalrator.sdk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrator.apps.main.AppTheme;
import com.dalrator.sdk.engine.ResourceLookup;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.ShoppingPeople;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;
import com.dalrator.sdk.ui.module.base.SingleItemModuleViewHolder;
import com.dalrator.sdk.ui.stage.SpotliveTabBarRootActivity;

import java.util.List;

public class MacroPart2Adapter extends BaseAdapter {

	Context context;
	Item parentItem;
	List items;

	public MacroPart2Adapter(Context context, Item parentItem) {
		super();
		this.context = context;
		this.parentItem = parentItem;
		// These use integer division. On a 1080-pixel-wide screen, pad is 13 and iconSize is 270,
		// so the icon is a square a quarter of the screen wide. The single LayoutParams object is
		// reused by every inflated row.
		pad = SpotliveTabBarRootActivity.getScreenWidth() / 80;
		iconSize = SpotliveTabBarRootActivity.getScreenWidth() / 4;
		iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
	}

	int pad = 0;
	int iconSize = 0;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position itself, not the Item, so code that needs the record must index
		// items.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	LinearLayout.LayoutParams iconParams;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleItemModuleViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					ResourceLookup.getResId("R.layout.macro_part2_item"), null);
			holder = new SingleItemModuleViewHolder();
			holder.spotliveImageView = (SpotliveImageView) convertView
					.findViewById(ResourceLookup.getResId("R.id.macro_part2_item_icon"));
			holder.spotliveImageView.setLayoutParams(iconParams);
			holder.txt_price = (TextView) convertView
					.findViewById(ResourceLookup.getResId("R.id.macro_part2_item_oldprice"));
			holder.txt_price_current = (TextView) convertView
					.findViewById(ResourceLookup.getResId("R.id.macro_part2_item_price"));
			holder.txt_title = (TextView) convertView
					.findViewById(ResourceLookup.getResId("R.id.macro_part2_item_title"));
			holder.txt_subTitle = (TextView) convertView
					.findViewById(ResourceLookup.getResId("R.id.macro_part2_item_subtitle"));
			holder.moneylayout = (LinearLayout) convertView
					.findViewById(ResourceLookup.getResId("R.id.macro_part2_item_pricelayout"));

			// setFlags replaces the paint's whole flag set, so anti-aliasing is restated alongside
			// the strike-through used for the old price.
			holder.txt_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.txt_price.setTextColor(AppTheme.priceStrikeColor);
			holder.txt_price_current.setTextColor(AppTheme.priceColor);

			holder.txt_price.setGravity(Gravity.CENTER_VERTICAL);
			holder.txt_price_current.setGravity(Gravity.CENTER_VERTICAL);

			convertView.setTag(holder);
		} else {
			holder = (SingleItemModuleViewHolder) convertView.getTag();
		}
		// Everything from here runs for both new and recycled rows. Each visibility is therefore
		// set in both branches, so a recycled row never keeps a shown or hidden state left by an
		// earlier item.
		Item item = (Item) items.get(position);
		holder.txt_title.setSingleLine();
		holder.txt_title.setEllipsize(TextUtils.TruncateAt.END);
		holder.txt_subTitle.setLines(1);
		holder.txt_subTitle.setEllipsize(TextUtils.TruncateAt.END);
		String showPrice = item.getShowPrice();
		String sellPrice = item.getSellPrice();
		if (!showPrice.equals("")) {
			holder.txt_price.setText(ShoppingPeople.RMB + showPrice);
			holder.txt_price.setVisibility(View.VISIBLE);
		} else {
			holder.txt_price.setVisibility(View.GONE);
		}
		if (!sellPrice.equals("")) {
			holder.txt_price_current.setText(ShoppingPeople.RMB + sellPrice);
			holder.txt_price_current.setVisibility(View.VISIBLE);
		} else {
			holder.txt_price_current.setVisibility(View.GONE);
		}
		// The price container is hidden only when both prices are empty strings. If just one price
		// is empty, the container stays visible and only that TextView is gone.
		if (showPrice.equals("") && sellPrice.equals(""))
			holder.moneylayout.setVisibility(View.GONE);
		else
			holder.moneylayout.setVisibility(View.VISIBLE);

		holder.txt_title.setText(item.getTitle());

		if (item.getSubtitle().equals("")) {
			holder.txt_subTitle.setVisibility(View.GONE);
		} else {
			holder.txt_subTitle.setVisibility(View.VISIBLE);
			holder.txt_subTitle.setText(item.getSubtitle());
		}

		item.showImg(holder.spotliveImageView, "mosaic", parentItem);

		return convertView;
	}

	public void setPart2Items(List items) {
		// The previous list object is cleared in place before the reference is replaced, so any
		// other holder of that list sees it emptied. Passing in the list already held therefore
		// leaves the adapter with an empty list.
		if (this.items != null) {
			this.items.clear();
			this.items = null;
		}
		this.items = items;
	}

}
