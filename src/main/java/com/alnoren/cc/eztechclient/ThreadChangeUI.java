/*
 * Polls the shared static Information string on its own loop once a second. When it holds more
 * than five characters, it sends a what=1 message to the handler and clears the string.
 */
package com.alnoren.cc.eztechclient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ThreadChangeUI implements Runnable{
	private int num = 0;
	private Handler handler;
	public static volatile String Information = "";
	public ThreadChangeUI(Handler handler){
		this.handler = handler;
	}
	public void run() {
		while(true){
			try {
				Thread.sleep(1000);
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				// num grows every second whether or not a message is sent; the bundle carries the
				// value before the increment.
				bundle.putInt("num", num ++);
				System.out.println("num---------->"+num);
				msg.setData(bundle);
				if(Information.length()>5) //每秒检查一次
				{
				   handler.sendMessage(msg);
				   Information="";
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("thread error...");
				if(e instanceof InterruptedException) return;//被中断时结束线程
			}
		}
	}
}
