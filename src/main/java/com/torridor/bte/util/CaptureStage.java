package com.torridor.bte.util;

/** 采集阶段  */
public enum CaptureStage{
	/** 采集准备阶段  */
	PREPARED , 
	/** 执行拍照  */
	TAKE_PHOTO ,  
	/** 执行录像   */
	RECORD ,  
	/** 拍照完成   */
	PHOTO_COMPLETE , 
	/** 录像完成   */
	RECORD_COMPLETE ;
}
