/*
 * Plain holder of one chat message; text defaults to an empty string rather than null.
 */
package com.selrodor.app;

// 一条聊天消息
public class ChatMessage {
	public String text = "";

	public boolean mine;

	public boolean failed;

	public long time;
}
