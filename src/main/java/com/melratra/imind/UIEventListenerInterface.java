/*
 * A callback contract through which UI events pass a command string and its content.
 */
package com.melratra.imind;

public interface UIEventListenerInterface {
	 void UIEventCallback(String Command, String Content);
}
