/*
 * Empty marker interface with no methods to implement.
 */
package com.dalrator.sdk.ui.stage.protocole;

public interface DalratorStageDelegate {
}
