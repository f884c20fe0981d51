/*
 * Clears the module's htmlIsShowing flag each time it runs, on whatever thread runs it.
 */
package com.dalrator.sdk.ui.module.base;

/**
 * Runnable that sets htmlIsShowing back to false.
 */
class HtmlShowingResetRunnable implements Runnable
{
  final SpotliveModule module;

  HtmlShowingResetRunnable(SpotliveModule module)
  {
    this.module = module;
  }
  
  @Override
  public void run()
  {
    this.module.htmlIsShowing = false;
  }
}
