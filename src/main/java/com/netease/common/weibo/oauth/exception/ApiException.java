/*
 * Empty checked exception type with no fields or constructors declared.
 */
package com.netease.common.weibo.oauth.exception;

public class ApiException extends Exception{
}
