/*
 * Event with no fields; only its type carries meaning to whoever receives it.
 */
package com.tordero.shop.module.main.event;

public class ShopShareEvent {
}
