/*
 * Thread that runs a given Runnable and carries a boolean flag, true at start, that callers set
 * and read.
 */
package vn.sydabex.sdkv2.utils;

public class MyThread extends Thread{
	
	boolean isRuning = true;
	
	public MyThread(Runnable run) {
		super(run);
	}

	public boolean isRuning() {
		return isRuning;
	}

	public void setRuning(boolean isRuning) {
		this.isRuning = isRuning;
	}

}
