/*
 * An empty class with no fields or methods and no declared superclass.
 */
package com.netease.youhuiquan.responses;

public class MalaShareAwardResponse {
}
