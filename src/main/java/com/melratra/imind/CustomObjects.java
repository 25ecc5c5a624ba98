package com.melratra.imind;

/**
 * Small value types of the user interface.
 */
public class CustomObjects {
	
	/**
	 * The time left to answer, as shown, and whether it is shown in red.
	 */
	public static class TimeLeftItem {
		public String TextTimeLeft;
		public boolean IsRed;
		
		public TimeLeftItem(String TextTimeLeft, boolean IsRed){
			this.TextTimeLeft = TextTimeLeft;
			this.IsRed = IsRed;
		}
	}
}
