/*
 * Declares a callback that switches modules, given a current id and a second id.
 */
package com.raltetix.news.zunyirb.app;

/**
 * @Description 模块切换
 */
public interface ModuleSwitch {
	public void switchModule(int curModuleID, int SacondID);
}
