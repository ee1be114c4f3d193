/*
 * Receives SlipButton's new state, only when a finger release actually changes it.
 */
package com.brivolio.apheadset.view;

/**
 * 自定义单选按钮的接口，多次开关切换过程中会发生变化时触发该方法
 */
public interface OnToggleListener {
	
	public void onToggle(boolean on);
	
}
