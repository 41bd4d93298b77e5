/*
 * Declares an empty class with no fields or methods.
 */
package com.tordero.shop.common.webview;

public class JavascriptInterfaceImp {
}
