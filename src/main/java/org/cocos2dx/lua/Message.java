/*
 * Serializable holder for one scheduled notification: title, content, a time in seconds since the
 * epoch, an id, and a loop flag where 0 means once and any other value means daily, as
 * MyNotification reads them.
 */
package org.cocos2dx.lua;

import java.io.Serializable;

public class Message implements Serializable{

    private String title;
    private String content;
    private int time;
    private int messageId;
    private int loop;
    
    Message () {
    	super();
    }
    
	Message (String title,String content,int time,int messageId,int loop){
		super();
		this.title = title;
		this.content = content;
		this.time = time;
		this.messageId = messageId;
		this.loop = loop;
	}
	public String GetTitle() {
		return title;
	}
	public String GetContent() {
		return content;
	}
	public int GetTime() {
		return time;
	}
	public int GetMessageId() {
		return messageId;
	}
	public int GetLoop() {
		return loop;
	}
}
