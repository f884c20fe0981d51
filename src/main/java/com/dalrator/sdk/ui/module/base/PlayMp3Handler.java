/*
 * Handles messages on the looper this Handler is bound to. For the playMp3 code, it looks up the
 * first type "510" item of the current transaction and passes it to initMusicPlayer.
 */
package com.dalrator.sdk.ui.module.base;

import android.os.Handler;
import android.os.Message;

import com.dalrator.sdk.engine.MousekeTools;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;

import java.util.List;

/**
 * Handler where message playMp3 sets up the music player from the first type "510" item. All other
 * message codes are ignored.
 */
class PlayMp3Handler extends Handler
{
  final SpotliveModule module;

  PlayMp3Handler(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    // A case label needs a compile-time constant, so playMp3 must be a static final int in
    // SpotliveModule.
    case SpotliveModule.playMp3:
    {
      List itemsFromType = MousekeTools.getItemsFromType(this.module.transaction.getTransactionId(), "510", 0);
      // If there is no type "510" item, no player is set up.
      if (itemsFromType.size() > 0)
      {
        Item item = (Item)itemsFromType.get(0);
        this.module.initMusicPlayer(item);
      }
      break;
    }
    default:
      break;
    }
  }
}
