/*
 * Callback for reporting a view change, passed as an int.
 */
package com.common.scroll;

public interface OnViewChangeListener {
    
    public void OnViewChange(int view);
}
