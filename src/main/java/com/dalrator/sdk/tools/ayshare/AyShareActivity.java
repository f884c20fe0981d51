/*
 * Builds its list in code from four share targets in a fixed order, two AyWeixin and two AyQQ. A
 * row's position indexes both the list and the items array. A tap hands the extras to the chosen
 * target and closes the screen.
 */
package com.dalrator.sdk.tools.ayshare;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrator.sdk.tools.ayshare.Items.AyQQ;
import com.dalrator.sdk.tools.ayshare.Items.AyWeixin;
import com.dalrator.sdk.tools.ayshare.interfaces.AyShareItemFunctionInterface;
import com.tencent.tauth.Tencent;

/**
 * Share screen: lists the share targets with their titles and icons; a tapped one shares the item
 * given by the extras "itemId" and "categoryId" (both may be absent: the app is shared).
 */
public class AyShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSerializableExtra returns null for an absent extra; an extra of another type makes
		// the cast throw.
		final Long itemId = (Long) getIntent().getSerializableExtra("itemId");
		final Long categoryId = (Long) getIntent().getSerializableExtra("categoryId");
		// Both AyQQ targets share this one Tencent instance.
		Tencent tencent = Tencent.createInstance("", this);
		final AyShareItemFunctionInterface[] items = { new AyWeixin(this, AyWeixin.share_haoyou),
				new AyWeixin(this, AyWeixin.share_pengyouquan), new AyQQ(this, AyQQ.share_haoyou, tencent),
				new AyQQ(this, AyQQ.share_kongjian, tencent) };
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<AyShareItemFunctionInterface>(this, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_1 is a bare TextView, so the cast holds; the title and a left
				// icon replace ArrayAdapter's default toString text.
				TextView row = (TextView) super.getView(position, convertView, parent);
				row.setText(items[position].getAyTitle());
				row.setCompoundDrawablesWithIntrinsicBounds(
						new BitmapDrawable(getResources(), items[position].getBitmap()), null, null, null);
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				items[position].showSendUi(AyShareActivity.this, itemId, categoryId);
				// finish runs as soon as showSendUi returns, so this screen closes whatever the
				// target shows next.
				finish();
			}
		});
		setContentView(list);
	}
}
