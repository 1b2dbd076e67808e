/*
 * Carries a HomePreTestInfo as an event object; it has no setter, so the no-argument form always
 * holds null.
 */
package com.velvora.toelfzj.Models;

public class EventNeedTest {
	
	private HomePreTestInfo preTestInfo;
	
	public EventNeedTest() {}
	
	public EventNeedTest(HomePreTestInfo preTestInfo) {
		super();
		this.preTestInfo = preTestInfo;
	}
	
	public HomePreTestInfo getPreTestInfo() {
		return preTestInfo;
	}
	
}
