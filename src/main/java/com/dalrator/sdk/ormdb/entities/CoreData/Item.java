/*
 * Exposes one row held in ContentValues through typed getters and a few setters. The setters write
 * into the same map that was passed to the constructor, so its owner sees every change. The class
 * also starts loading an item's image into a view and builds an HTML page from its description.
 */
package com.dalrator.sdk.ormdb.entities.CoreData;

import android.content.ContentValues;
import android.content.Context;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.helpers.PostImageState;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.imagecache.SpotliveImageView;

/** One row of the items table; the keys are the column names. */
public class Item {
    private final ContentValues values;

    public Item(ContentValues values) {
        this.values = values;
    }

    /**
     * A missing or null column reads as "", so the text getters never return null; the Long and
     * Integer getters return null instead.
     */
    private String text(String key) {
        String value = values.getAsString(key);
        return value == null ? "" : value;
    }

    public Long getItemId() {
        return values.getAsLong("itemId");
    }

    public Long getParentId() {
        return values.getAsLong("parentId");
    }

    public String getTitle() {
        return text("title");
    }

    public String getScreentitle() {
        return text("screentitle");
    }

    public String getSubtitle() {
        return text("subtitle");
    }

    public String getDescription() {
        return text("description");
    }

    public String getType() {
        return text("type");
    }

    public void setType(String type) {
        values.put("type", type);
    }

    public Long getSpotLayout() {
        return values.getAsLong("spotLayout");
    }

    public void setSpotLayout(Long spotLayout) {
        values.put("spotLayout", spotLayout);
    }

    public String getOption0() {
        return text("option0");
    }

    public String getOption1() {
        return text("option1");
    }

    public void setOption1(String option1) {
        values.put("option1", option1);
    }

    public String getOption3() {
        return text("option3");
    }

    public String getOption5() {
        return text("option5");
    }

    public String getOption7() {
        return text("option7");
    }

    public String getOptions() {
        return text("options");
    }

    public String getTime() {
        return text("time");
    }

    public String getShowPrice() {
        return text("showPrice");
    }

    public String getSellPrice() {
        return text("sellPrice");
    }

    public Integer getNext_access_level() {
        return values.getAsInteger("next_access_level");
    }

    public void showImg(SpotliveImageView view, String style, Item parent) {
        // If itemId is missing, String.valueOf turns it into "null". The request uses
        // backGroundImageSize, and getTime is passed to makeImageUrl.
        PostImageState pis = MousekeTools.getImagePis(String.valueOf(getItemId()), "0",
                DalratorConfSetting.backGroundImageSize, style, "0_0");
        // Loading runs in the background through SpotliveImageView, and the view keeps its current
        // image when the load fails.
        view.setImageUrl("true", MousekeTools.makeImageUrl(null, getTime(), pis), pis, null, null);
    }

    public static String getShowDescFromItem(Item item, Context context, int screenWidth) {
        // The viewport tag and the img max-width rule fit the page and its images to the screen
        // width; a null item gives an empty body.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>img{max-width:100%;height:auto}</style></head><body>"
                + (item == null ? "" : item.getDescription()) + "</body></html>";
    }
}
