package com.torridor.bte.util;

/**
 * FrameProcessor mirrors frames only for FRONT.
 */
public enum CameraFacing{
	
	  /** the front camera facing direction */
	  FRONT,
      /** the back camera facing direction */
	  BACK;


}
