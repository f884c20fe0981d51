/*
 * Shows a one-level region picker. onCreate fills the shared MM_Kind.LZRegionData once from a
 * bundled JSON asset and flattens it into list rows. It returns the tapped row through setResult.
 * rows and cities stay parallel by index, so a tap position maps straight to its result string.
 */
package com.dalrator.sdk.ui.stage.lazyboss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalrator.sdk.ui.module.miaomu.MM_Kind;
import com.dalrator.sdk.ui.module.miaomu.MM_Tree;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the regions with their cities; a tapped city is returned as extra "city" =
 * "province|city".
 */
public class LazyBossChooseKindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The parsed list is cached in a static field, so later openings skip the asset. A failed
		// load caches an empty list and is not tried again.
		if (MM_Kind.LZRegionData == null) {
			MM_Kind.LZRegionData = loadRegions();
		}
		List<String> rows = new ArrayList<String>();
		final List<String> cities = new ArrayList<String>();
		for (Object o : MM_Kind.LZRegionData) {
			MM_Kind kind = (MM_Kind) o;
			rows.add(kind.kindName);
			// A null entry marks a region header row, which the click handler ignores.
			cities.add(null);
			for (MM_Tree tree : kind.trees) {
				// The indent sets cities apart from headers. For example, region A with cities B
				// and C gives rows A, "    B" and "    C", and cities null, "A|B" and "A|C".
				rows.add("    " + tree.name);
				cities.add(kind.kindName + "|" + tree.name);
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (cities.get(position) != null) {
					setResult(RESULT_OK, new Intent().putExtra("city", cities.get(position)));
					finish();
				}
			}
		});
		setContentView(list);
	}

	/**
	 * Reads the asset lz_region.json: [{"kindName":..,"trees":[{"name":..}]}].
	 */
	private List loadRegions() {
		List regions = new ArrayList();
		try {
			InputStream in = getAssets().open("lz_region.json");
			// The \A delimiter matches only the start of input, so next() returns the whole file
			// as one string.
			JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			for (int i = 0; i < array.length(); i++) {
				JSONObject region = array.getJSONObject(i);
				MM_Kind kind = new MM_Kind();
				kind.kindName = region.getString("kindName");
				kind.trees = new ArrayList<MM_Tree>();
				JSONArray trees = region.getJSONArray("trees");
				for (int j = 0; j < trees.length(); j++) {
					MM_Tree tree = new MM_Tree();
					tree.name = trees.getJSONObject(j).getString("name");
					kind.trees.add(tree);
				}
				regions.add(kind);
			}
		} catch (Exception e) {
			return new ArrayList();
		}
		return regions;
	}
}
