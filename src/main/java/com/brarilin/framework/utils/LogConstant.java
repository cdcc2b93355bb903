package com.brarilin.framework.utils;

/**
 * 描 述 : log配置类
 */
public interface LogConstant {
  /*====日志级别定义=====*/
  //verbose
  int V = 0x1;
  //debug
  int D = 0x2;
  //info
  int I = 0x3;
  //warn
  int W = 0x4;
  //error
  int E = 0x5;
  //assert
  int A = 0x6;
  //xml
  int XML = 0x8;

  /**
   * Text used in place of an empty message.
   */
  String DEFAULT_MESSAGE = "execute";
  //输出提示 当前输出的日志对象为空
  String NULL_TIPS = "Log with null object";
  //行分隔符
  String LINE_SEPARATOR = System.getProperty("line.separator");
}
