/*
 * Plain holder pairing a result code and error message with NetResponseData.
 */
package com.jaltabex.lxy.moments.netdao;

public class NetResponse{
  public int resultCode;
  public String errorMsg;
  public NetResponseData data;
}
