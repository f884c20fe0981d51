/*
 * Takes the first type "22" item of the current transaction and picks a destination from its
 * title. Two pairs of titles open screens through MousekeTools.displayNextUi, using the engine's
 * userInfo and the module's context. Any other title goes to the module's own displayNextLevel
 * with level "22". Every route passes the item's id and parent id.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AvoidDoubleClick;

import java.util.List;

/**
 * Routes the first type "22" item by its title. The product-search titles open the search view, the
 * merchant-search titles open 10095, and any other title opens the next level.
 */
class SearchByTitleClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  SearchByTitleClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble())
    {
      List items = MousekeTools.getItemsFromType(this.module.transaction.getTransactionId(), "22", 0);
      // With no type "22" items the click does nothing.
      if (items.size() == 0) {
        return;
      }
      Item item = (Item)items.get(0);
      // The title must not be null, because equals is called on it in the checks below.
      String title = item.getTitle();
      // Titles must match exactly, so any other wording, including extra spaces, falls through to
      // displayNextLevel.
      if ((title.equals("搜索云商品")) || (title.equals("搜索商品-懒掌柜")))
      {
        MousekeTools.displayNextUi(item.getItemId(), item.getParentId(), CurrentApp.ayUiType.SEARCH, "", null, SpotLiveEngine.userInfo, this.module.context);
        return;
      }
      if ((title.equals("搜索云商家")) || (title.equals("搜索商家-懒掌柜")))
      {
        // This route passes 10095 as a raw ui type number, where the search route uses
        // CurrentApp.ayUiType.SEARCH.
        MousekeTools.displayNextUi(item.getItemId(), item.getParentId(), 10095, "", null, SpotLiveEngine.userInfo, this.module.context);
        return;
      }
      this.module.displayNextLevel(item.getItemId(), item.getParentId(), "22", "", null);
    }
  }
}
