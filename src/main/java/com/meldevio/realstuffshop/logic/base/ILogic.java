/*
 * Empty marker interface that BaseLogic implements; it declares no methods.
 */
package com.meldevio.realstuffshop.logic.base;

public interface ILogic {
}
