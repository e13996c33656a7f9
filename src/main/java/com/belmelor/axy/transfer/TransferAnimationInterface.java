/*
 * Declares setEnterSwichLayout and setExitSwichLayout for implementers to provide.
 */
package com.belmelor.axy.transfer;

public interface TransferAnimationInterface {
	
	public void setEnterSwichLayout();
	public void setExitSwichLayout();
}
