/*
 * On a guarded click, looks up type "18" items in the current transaction and opens the first one
 * as level "10018". The dazibaoModule flag is set only after displayNextLevel returns.
 */
package com.dalrator.sdk.ui.module.base;

import android.view.View;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.AvoidDoubleClick;

import java.util.List;

/**
 * Opens the first type "18" item as level "10018" and then sets dazibaoModule.
 */
class DazibaoClickListener implements View.OnClickListener
{
  final SpotliveModule module;

  DazibaoClickListener(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void onClick(View view)
  {
    if (AvoidDoubleClick.clickAble())
    {
      // The module's transaction must be set before any click, because its id is read here.
      List itemsFromType = MousekeTools.getItemsFromType(this.module.transaction.getTransactionId(), "18", 0);
      // With no type "18" items the click does nothing and dazibaoModule stays unchanged.
      if (itemsFromType.size() > 0)
      {
        Item item = (Item)itemsFromType.get(0);
        this.module.displayNextLevel(item.getItemId(), item.getParentId(), "10018", "", null);
        this.module.dazibaoModule = true;
      }
    }
  }
}
