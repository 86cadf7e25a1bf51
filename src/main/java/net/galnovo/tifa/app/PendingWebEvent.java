/*
 * Holds the name and data of a JS event queued until the page finishes loading.
 */
package net.galnovo.tifa.app;

class PendingWebEvent {
	
	String eventName;
	String eventData;
	public PendingWebEvent(String name, String data) {
		this.eventName = name;
		this.eventData = data;
	}
	
}
