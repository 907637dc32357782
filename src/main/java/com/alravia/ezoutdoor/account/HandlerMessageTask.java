/*
 * Posted to the handler by HandlerActionTask; sends message 2000 and then counts down the latch,
 * swallowing any send exception so the waiting worker thread is always released.
 */
package com.alravia.ezoutdoor.account;

import java.util.concurrent.CountDownLatch;

class HandlerMessageTask implements Runnable {
	final HandlerActionTask parent;
	private final CountDownLatch preparelatch;

	HandlerMessageTask(HandlerActionTask parent,CountDownLatch preparelatch) {
		this.parent = parent;
		this.preparelatch = preparelatch;
	}

	 public void run()
     {
        
         try
         {
             this.parent.handler.sendMessage(this.parent.handler.obtainMessage(2000));
         }
         catch (Exception localException)
         {
         }
         this.preparelatch.countDown();
     }
}
