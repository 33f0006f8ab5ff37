/*
 * String status codes found in server responses: "1" means success, and the dotted codes name
 * login, registration and SMS failures. Compare them with equals, not ==.
 */
package com.beldador.nothing.util;

public class ServerErrorCodes {
	//服务器返回的系统常用状态码
	public static final String CODE_OK = "1";
	
	public static final String USER_NOT_FOUND = "user.notfound";
	public static final String PASSWORD_ERROR = "user.password.error";
	public static final String NAME_REPEAT = "user.name.repeat";
	public static final String REGISTER_ERROR = "user.register.error";
	public static final String SMS_ERROR = "sms.error";

}
