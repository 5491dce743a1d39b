/*
 * Common reply shape: a numeric result code and a message, which HYBRequestListener reads from
 * each parsed subclass.
 */
package com.valvalio.haiyibao.util.net;

import java.io.Serializable;

public class BaseResponse implements Serializable{
	/** 结果代码(1-成功;-1-登陆失败;其他-失败) */
	public int resultCode;
	public String resultMsg;
	
}
