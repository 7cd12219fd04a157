package com.torridor.bte.util;

/** 一共有 6 种状态 */
enum PlayerState{
	/** 初始状态 */
    START , 
    /** 媒体文件准备工作完成 */
    PREPARED , 
    /** 播放中 */
    PLAYING , 
    /** 暂停 */
    PAUSE , 
    /** 播放结束 */
    END , 
    /** 出错状态 */
    ERROR ; 
}
