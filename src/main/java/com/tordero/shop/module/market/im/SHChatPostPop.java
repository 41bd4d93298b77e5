/*
 * Declares SHChatPostPop, a class with no fields or methods.
 */
package com.tordero.shop.module.market.im;

public class SHChatPostPop {

}
