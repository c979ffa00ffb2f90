/*
 * Callback that receives the Action requested on a given Element.
 */
package com.lorbenor.master.backend;

import com.lorbenor.master.models.Action;
import com.lorbenor.master.models.Element;

public interface ActionsInterface {
    void onActionRequested(Element element, Action action);
}
