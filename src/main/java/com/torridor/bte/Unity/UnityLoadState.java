package com.torridor.bte.Unity;

/**
 * Stages come in start/done pairs, in load, initialize, then render order.
 */
public enum UnityLoadState{
	/**
	 * 正在导入工程.
	 */
	LoadLevelStart,
	
	/**
	 * 导入完成.
	 */
	LoadLevelDone,

	/**
	 * 正在初始化场景.
	 */
	InitializeStart,
	
	/**
	 * 场景初始化完成.
	 */
	InitializeDone,

	/**
	 * 正在渲染场景.
	 */
	RenderingStart,
	
	/**
	 * 场景渲染完成.
	 */
	RenderingDone,
}
