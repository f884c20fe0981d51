package com.dalrator.sdk.ui.module.base;

/**
 * Runnable that sets htmlIsShowing back to false.
 */
class SpotliveModule$27 implements Runnable
{
  final SpotliveModule module;

  SpotliveModule$27(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void run()
  {
    this.module.htmlIsShowing = false;
  }
}
