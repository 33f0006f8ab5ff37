package com.beldador.nothing.version2.base;

/**
 * V2Model基类
 */
public class BaseModel {
}
