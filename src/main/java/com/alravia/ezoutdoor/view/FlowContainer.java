/*
 * Contract for a ViewFlowListener that can also be given bounds and attached to a ViewFlow.
 */
package com.alravia.ezoutdoor.view;

public interface FlowContainer extends ViewFlowListener {
    public void setBounds(final int l, final int t, final int r, final int b);
    
    public void setViewFlow(ViewFlow viewFlow);
}
