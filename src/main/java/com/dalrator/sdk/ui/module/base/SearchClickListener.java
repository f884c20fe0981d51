/*
 * On a guarded click, opens the search screen through MousekeTools.displayNextUi. On the home page
 * the id passed is the first type "22" item's id; elsewhere it is the transaction's own id. The
 * parent id always comes from the transaction.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.CurrentApp;
import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.engine.SpotLiveEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.settings.DalratorConfSetting;
import com.dalrator.sdk.tools.AvoidDoubleClick;

import java.util.List;

/**
 * Click handler that opens the search view for the current transaction, using the first item of type
 * "22".
 */
class SearchClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  SearchClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble())
    {
      Long id = this.module.transaction.getTransactionId();
      // The lookup runs on every click, though its result is used only on the home page.
      List items = MousekeTools.getItemsFromType(id, "22", 0);
      // on the home page the search item itself is opened, when there is one
      if (id.longValue() == DalratorConfSetting.HomePageId.longValue() && items.size() > 0) {
        id = ((Item)items.get(0)).getItemId();
      }
      // Off the home page the transaction id itself is passed on, not the item id.
      MousekeTools.displayNextUi(id, this.module.transaction.getParentId(), CurrentApp.ayUiType.SEARCH, "", null, SpotLiveEngine.userInfo, this.module.context);
    }
  }
}
