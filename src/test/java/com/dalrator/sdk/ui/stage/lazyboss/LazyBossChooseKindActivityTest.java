package com.dalrator.sdk.ui.stage.lazyboss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyBossChooseKindActivityTest {

    @Test
    public void tappedCityIsReturnedWithItsProvince() {
        Activity activity = Robolectric.buildActivity(LazyBossChooseKindActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("浙江|宁波", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
